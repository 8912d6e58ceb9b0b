/*
 * Serves the /student REST endpoints: student lookup, paging, create, update and delete, Excel
 * import, keyword and id queries, class tree, grade list, travel range, print ids and two
 * statistics reports. Most endpoints delegate to IStudentService and convert entities to StudentVO
 * through StudentWrapper where needed. Every write path first clears the basedata:student cache.
 * Deletion is the one multi-step flow: inside one transaction it removes student rows and then the
 * matching user accounts through IUserClient, and afterwards it drops the students' numbers from a
 * Redis hash. Import gathers the tenant's majors, classes and campuses and hands them to the Excel
 * read listener.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.StudentTemplateReadListener;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生表 控制器
 *
 */
@RestController
@RequestMapping("/student")
@PreAuth("permissionAll()")
@Api(value = "学生表", tags = "学生表接口")
public class StudentController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(StudentController.class);
    private IStudentService studentService;
    private IClassService classService;
    private IMajorService majorService;
    private IAreasService areasService;
    /**
     * Used only by remove, to delete the user accounts for the removed ids.
     */
    private IUserClient userClient;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入student")
    public R<Student> detail(Student student) {
        // The query object's populated fields pick the single student, and the result is converted
        // to a VO so that display-only fields such as campusName can be set.
        Student detail = studentService.getOne(Condition.getQueryWrapper(student));
        StudentVO studentVO = StudentWrapper.build().entityVO(detail);
        // campus holds an area id as text, so it is matched against each campus id's string form:
        // a campus of "12" matches the area whose id is 12. Null entries are skipped and the first
        // match wins; with no match, campusName stays unset.
        if (StrUtil.isNotBlank(studentVO.getCampus())){
            // Only the campuses returned for the current user are searched.
            List<Areas> campusList = areasService.getCampusList(SecureUtil.getUser());
            if (CollUtil.isNotEmpty(campusList)){
                for (Areas campus : campusList) {
                    if (Objects.isNull(campus)){
                        continue;
                    }
                    if (Objects.equals(studentVO.getCampus(),campus.getId().toString())){
                        studentVO.setCampusName(campus.getAreaName());
                        break;
                    }
                }
            }
        }
        // 给studentVO填充属性
        studentService.fillVO(studentVO);
        // Returned after fillVO, so the response carries both the campus name and the fields the
        // service adds.
        return R.data(studentVO);
    }

    /**
     * 分页
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入student")
    public R<IPage<StudentVO>> page(StudentDTO student, Query query) {
        // Filtering on the DTO's fields is done inside selectStudentPage; the wrapper then
        // converts each entity on the page to a VO.
        IPage<Student> pages = studentService.selectStudentPage(Condition.getPage(query), student);
        IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
        return R.data(pageVO);
    }

    /**
     * 新增
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入student")
    public R save(@Valid @RequestBody StudentDTO student) {
        CacheUtil.clear("basedata:student");
        // Returns whatever saveStudent yields as data, unlike update and submit, which report only
        // a success flag.
        return R.data(studentService.saveStudent(student));
    }

    /**
     * 修改
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入student")
    public R update(@Valid @RequestBody StudentDTO student) {
    // The cache is cleared before the service call, so it is emptied even when the update then
    // fails.
    CacheUtil.clear("basedata:student");
        return R.status(studentService.updateStudent(student));
    }

    /**
     * 新增或修改
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入student")
    public R submit(@Valid @RequestBody StudentDTO student) {
        CacheUtil.clear("basedata:student");
        return R.status(studentService.addOrUpdateStudent(student));
    }


    /**
     * 删除
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    @Transactional(rollbackFor = Exception.class)
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Cleared before anything is deleted, so the cache is emptied even if the transaction
        // later rolls back.
        CacheUtil.clear("basedata:student");
        // Student rows are deleted first, in this transaction. User accounts are removed only if
        // that succeeds, and a failed account removal rolls the student delete back.
        // Student numbers are read before deletion so they are still available afterwards for
        // the Redis cleanup below.
        List<Student> students = studentService.listByIds(Func.toLongList(ids));
        // Collects one number per student found; ids with no row contribute nothing, so an empty
        // list skips the Redis step.
        List<String> list = new ArrayList<>();
        students.forEach(student -> {
            list.add(student.getStudentNo());
        });
        boolean e = studentService.deletedByIds(Func.toLongList(ids));
        // r stays null when the student delete fails; the final e && r.isSuccess() reads r only
        // when e is true.
        R r = null;
        if (e){
            // The same comma-separated id string is passed on unchanged, so user accounts are
            // addressed by the student ids.
            r = userClient.removeBatchUser(ids);
            if (!r.isSuccess()){
                // Marks the transaction rollback-only instead of throwing, so the student delete
                // is undone while the endpoint still returns normally with a false status.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            } else if (CollUtil.isNotEmpty(list)){
                // Redis access is taken from RedisCacheUtils at call time rather than injected.
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                // The deleted students' numbers are removed from the import_student_no_student
                // hash. This runs only when both steps succeeded and at least one number was
                // collected.
                bladeRedis.hDel("import_student_no_student",list.toArray());
            }
        }
        // The result is false when the student deletion failed, and otherwise the user removal result.
        return R.status(e && r.isSuccess());
    }

    /**
     * excel导入学生信息
     * @param file Excel文件
     * @return R<String>
     */
    @PostMapping("/importExcel")
    public R importExcel(@RequestParam("file") MultipartFile file) {
        CacheUtil.clear("basedata:student");
        // The current user supplies the tenant that scopes the majors and classes, and is also
        // passed to the campus lookup and the listener.
        BladeUser user = SecureUtil.getUser();
        //获取所有专业
        List<Major> majorsList = majorService.list(Wrappers.<Major>lambdaQuery()
                .eq(Major::getTenantId, user.getTenantId()));
        //获取所有班级
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
                .eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        //构造map
        Map<String, Long> campusMap = areasService.getCampusMap(user);
        // All three lookups are loaded once here, before parsing starts, and handed over in a
        // single map.
        Map<String, Object> map = new HashMap<>();
        map.put("majorsList",majorsList);
        map.put("classList",classList);
        map.put("campusMap",campusMap);
        // Built per request, carrying this call's user, the student service and the lookup map.
        StudentTemplateReadListener studentTemplateReadListener = new StudentTemplateReadListener(user,studentService,map);
        // ExcelImportUtils reads the uploaded file against the StudentTemplate layout and passes
        // the rows to the listener; its return value becomes the response.
        return ExcelImportUtils.importExcel(file, studentTemplateReadListener,new StudentTemplate());
    }


    /**
     * 根据关键字查询学生信息列表
     */
    @ApiLog("根据关键字查询学生信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
    public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword){
        // The service builds the full response itself, so its R is returned as is.
        return studentService.getListByKeyword(keyword);
    }

    /**
     * 根据id查询学生信息
     */
    @ApiLog("根据id查询学生信息")
    @GetMapping("/getDetailById")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "根据id查询学生信息", notes = "学生id")
    public R getDetailById(@ApiParam(value = "学生id", required = true) @RequestParam String studentId){
        return R.data(studentService.getDetailById(studentId));
    }


    /**
     * 获取班级树
     */
    @GetMapping("/classTree")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R<List<DeptTreeVO>> tree() {
        List<DeptTreeVO> tree = studentService.classTree();
        return R.data(tree);
    }

    /**
     * 查询学院下学生
     */
    @GetMapping("/getStudentByDept")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取学院下所有学生", notes = "获取学院下所有学生")
    public R<Integer> getStudentByDept(String detpIds){
        // The request parameter is bound by the name detpIds as spelled here; the service returns
        // the complete R.
        return studentService.getStudentByDept(detpIds);
    }

    /**
     * 获取年级列表
     */
    @ApiLog("获取年级列表")
    @GetMapping("/getGradeList")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "获取年级列表", notes = "关键字")
    public R getGradeList(){
        return R.data(studentService.getGradeList());
    }

    /**
     * 获取学生乘车区间
     */
    @ApiLog("根据学生id获取乘车区间")
    @GetMapping("/getTravelRangeByStudentId")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "根据学生id获取乘车区间", notes = "")
    public R getTravelRangeByStudentId(@RequestParam String studentId){
        // studentId must be numeric: Long.valueOf throws NumberFormatException for text such as
        // "abc".
        return R.data(studentService.getTravelRangeByStudentId(Long.valueOf(studentId)));
    }



    /**
     * 获取打印学籍卡的学生记录ID
     *
     */
    @GetMapping("/listForPrint")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取打印学籍卡的学生记录ID", notes = "传入student")
    public R<List<Long>> listForPrint(StudentDTO student) {
        // Returns only record ids for the DTO's filter, not full student rows.
        return R.data(studentService.selectStudentListForPrint(student));
    }

    /**
     * 学生生源地统计
     */
    @PostMapping(value = "/reportOriginPlace")
    @ApiOperation(value = "示例大学学生生源地统计", notes = "")
    public R reportOriginPlace(@RequestBody Map originPlace){
        Map<String, Object> resultMap = studentService.reportOriginPlace(originPlace);
        // The service reports its outcome in the map: status "200" returns the obj entry as data,
        // and any other status fails with the text of the message entry.
        if (resultMap.get("status").equals("200")){
           return R.data(resultMap.get("obj"));
        }else {
            return R.fail(resultMap.get("message").toString());
        }
    }

    /**
     * 学生基础信息统计分析
     */
    @PostMapping(value = "/reportBaseInfo")
    @ApiOperation(value = "示例大学学生基础信息统计分析", notes = "")
    public R reportBaseInfo(@RequestBody Map baseInfo){
        Map<String, Object> resultMap =  studentService.reportBaseInfo(baseInfo);
        // Same status handling as reportOriginPlace: "200" returns obj, and anything else fails
        // with message.
        if (resultMap.get("status").equals("200")){
            return R.data(resultMap.get("obj"));
        }else {
            return R.fail(resultMap.get("message").toString());
        }
    }

    /**
     * Spring injects all five collaborators through this only constructor.
     */
    public StudentController(final IStudentService studentService, final IClassService classService,
            final IMajorService majorService, final IAreasService areasService, final IUserClient userClient) {
        this.studentService = studentService;
        this.classService = classService;
        this.majorService = majorService;
        this.areasService = areasService;
        this.userClient = userClient;
    }

}
