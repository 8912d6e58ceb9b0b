/*
 * Serves the mobile app and portal with student records, photos, assigned teachers, paged student
 * searches and in-school statistics. Most endpoints pick whose data to read from the logged-in
 * user's id, taken from SecureUtil or AuthUtil. A few take an explicit id or student number
 * instead. Each request is handed to IStudentService, to IClassTeacherService for a teacher's
 * class list, or to BaseCache for photos, and the result is wrapped in R. The controller keeps no
 * state of its own beyond the two injected services, so no call order between endpoints is needed.
 */
package com.drarara.basedata.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.StudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 学生Controller
 */

@RestController
@RequestMapping("/v1/api/basedata/student")
@Api(value = "app 学生表", tags = "app 学生表接口")
@AllArgsConstructor
public class ApiStudentController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(ApiStudentController.class);

    /**
     * Both service fields are set through the constructor that Lombok's AllArgsConstructor
     * generates, which lets Spring inject them without field annotations.
     */
    private IStudentService studentService;

    private IClassTeacherService classTeacherService;

    /**
     * 根据关键字查询学生信息列表
     */
    @PreAuth(value = "permissionAllV2()")
    @ApiLog("根据关键字查询学生信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<List<StudentVO>> getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        // The keyword goes straight to the service, which already builds the R, so the controller
        // adds no wrapping of its own.
        return studentService.getListByKeyword(keyword);
    }


    /**
     * 根据关键字查询学生信息列表
     */
    @PreAuth(value = "permissionAllV2()")
    @ApiLog("根据关键字查询学生信息列表 辅导员")
    @GetMapping("/getListByKeywordByTutor")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息 辅导员", notes = "关键字")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<List<StudentVO>> getListByKeywordByTutor(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {

        // This makes the same service call as getListByKeyword, so for a given keyword both
        // endpoints return the same result.
        return studentService.getListByKeyword(keyword);
    }


    /**
     * 教职工获取学生个人信息
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("教职工获取学生个人信息")
    @GetMapping("/getStudentInfoById")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "教职工获取学生个人信息", notes = "教职工获取学生个人信息")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<StudentVO> getStudentInfoById(Long studentId) {
        // Hutool's Assert throws IllegalArgumentException when the id is missing, so a request
        // without studentId never reaches the service.
        Assert.notNull(studentId, "学生id不能为空");
        StudentVO studentVO = studentService.getStudentById(studentId);
        // getStudentById gives the base view object, and fillVO then completes it in place. The
        // filled object is what gets returned.
        studentService.fillVO(studentVO);
        return R.data(studentVO);
    }

    /**
     * 教职工获取学生个人信息
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("教职工获取学生个人信息")
    @GetMapping("/getStudentInfoByIdDes")
    @ApiOperation(value = "教职工获取学生个人信息", notes = "教职工获取学生个人信息")
    @ApiEncryptAes
    public R<StudentVO> getStudentInfoByIdDes(@ApiDecryptAes Long studentId) {
        // The id arrives AES-encrypted and is decrypted by the parameter annotation before this
        // call, so the shared logic always receives a plain Long.
        return getStudentInfoById(studentId);
    }

    /**
     * 更新学生档案信息
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("更新学生档案信息")
    @PostMapping("updateArchives")
    @ApiOperationSupport(order = 3)
    @ApiOperation("更新学生档案信息")
    public R<String> updateArchives(@RequestBody StudentDTO studentDTO) {
        // The photo type is cleared before the update, so any value the client sends for it is
        // never passed on to updateStudentArchives.
        studentDTO.setPhotoType(null);
        return R.status(studentService.updateStudentArchives(studentDTO));
    }

    /**
     * 获取学生照片
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("获取学生照片")
    @GetMapping("/getStudentPhoto")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生获取我的个人信息", notes = "根据照片类型，获取学生照片")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<String> getStudentPhoto(@ApiParam("photoType:01 高考，02 人脸，03 在校，04 生活，05 毕业") String photoType) {

        // Photos are looked up for the caller only. With no id parameter, a student can only read
        // their own photo by type, for example type 02 for the current user.
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        return R.data(BaseCache.getStudentPhotoByType(userId, photoType));
    }

    /**
     * 获取单个学生所有照片
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("获取单个学生所有照片")
    @GetMapping("/getStudentAllPhoto")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生获取我的个人信息", notes = "根据照片类型，获取学生照片")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<StudentPhoto> getStudentAllPhoto(Long studentId) {
        Long userId = null;
        // A null id or the sentinel -1 both mean "the current user". Any other value, such as
        // 1001, reads that student's photos. The null check must come first, because comparing a
        // null Long with -1 would unbox it and throw a NullPointerException.
        if (studentId != null && studentId != -1) {
            userId = studentId;
        } else {
            userId = SecureUtil.getUserId();
        }
        // This assertion covers only the fallback branch in practice, where no user id could be
        // resolved from the security context.
        Assert.notNull(userId, "未获取到id");
        return R.data(BaseCache.getStudentPhoto(userId));
    }

    /**
     * 获取学生辅导员
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("获取学生辅导员")
    @GetMapping("/getMyTeacher")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生辅导员", notes = "获取学生辅导员")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<List<TeacherVO>> getMyTeacher() {

        Long userId = SecureUtil.getUserId();
        // The service receives the raw user id with no null check here, so any missing-user
        // handling is left to the service.
        return R.data(studentService.getMyTeacher(userId));
    }

    /**
     * 学生获取我的个人信息
     */
    @PreAuth("permissionAllV2()")
    @GetMapping("/getMyInfo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生获取我的个人信息", notes = "学生获取我的个人信息")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<StudentVO> getMyInfo() {

        Long userId = AuthUtil.getUserId();
        // This runs the same two steps as getStudentInfoById, but for the logged-in user, whose id
        // comes from AuthUtil.
        StudentVO studentVO = studentService.getStudentById(userId);
        studentService.fillVO(studentVO);
        return R.data(studentVO);
    }

    /**
     * 学生获取我的个人信息
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("学生获取我的个人信息")
    @GetMapping("/getStudentInfo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生获取我的个人信息", notes = "学生获取我的个人信息")
    public R<StudentVO> getStudentInfo() {

        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Unlike getMyInfo, the object is not passed to fillVO. Only what getStudentById returns
        // is sent back.
        return R.data(studentService.getStudentById(userId));
    }

    /**
     * 快捷查询学生基本信息 分页
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("快捷查询学生基本信息 分页")
    @GetMapping("/getBaseStudent")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<QueryStudentVO>> getBaseStudent(Query query, QueryStudentVO queryStudentVO) {
        // Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, and the
        // service fills in the matching QueryStudentVO rows.
        return R.data(studentService.getStudentListByQuery(Condition.getPage(query), queryStudentVO));
    }

    /**
     * 快捷查询当前教师带班学生基本信息 分页
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("快捷查询学生基本信息 分页")
    @GetMapping("/getStudentPageByTeacherId")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<QueryStudentVO>> getStudentPageByTeacherId(Query query, QueryStudentVO queryStudentVO) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // The class ids of the classes this teacher leads become the filter for the student query
        // that follows.
        List<Long> classIds = classTeacherService.selectClassIdListByTeacherId(userId);

        // A teacher with no classes gets a failure response instead of an empty page, so callers
        // can tell "no classes" apart from "no matching students".
        if (classIds == null || classIds.isEmpty()) {
            return R.fail("当前教师未获取到带班信息");
        }
        // Any classIdList the client supplied is overwritten here, so results are always limited
        // to this teacher's own classes.
        queryStudentVO.setClassIdList(classIds);
        return R.data(
                studentService.selectStudentByQueryKey(Condition.getPage(query), queryStudentVO)
        );
    }

    /**
     * 门户请求 定制接口辅导员查询学生列表 分页
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("门户请求 定制接口辅导员查询学生列表 分页")
    @GetMapping("/getStudentPage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "快捷查询学生基本信息 分页", notes = "快捷查询学生基本信息 分页")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<QueryStudentDormVO>> getStudentPage(Query query, QueryStudentDormVO queryStudentDormVO) {
        Long userId = AuthUtil.getUserId();
        // Requests without a resolvable user id are rejected before any paging query runs.
        Assert.notNull(userId, "未获取到当前用户的id");

        return R.data(
                studentService.getStudentPage(Condition.getPage(query), queryStudentDormVO)
        );
    }

    /**
     * 门户卡片页请求 定制接口获取学生个人数据
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("门户卡片页请求 定制接口获取学生个人数据")
    @GetMapping("/getPortalStudentInfo")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "门户卡片页请求 ", notes = "定制接口获取学生个人数据")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<PortalStudentVO> getPortalStudentInfo() {
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // The portal card data is always for the logged-in user. No other student can be chosen
        // through this endpoint.
        return R.data(studentService.getPortalStudentInfo(userId));
    }

    /**
     * 获取学生乘车区间
     */
    @ApiLog(" 获取学生乘车区间")
    @GetMapping("/getTravelRangeByStudentNo")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取学生乘车区间 ", notes = "传入学号")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<String> getTravelRangeByStudentNo(String studentNo) {
        // Only null is rejected here. An empty string passes and simply finds no matching student.
        Assert.notNull(studentNo, "参数studentNo不能为空");
        // MyBatis-Plus getOne with a wrapper throws if more than one row matches. This assumes
        // each student number belongs to at most one student.
        Student one = studentService.getOne(
                Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo)
        );
        if (one == null) {
            return R.fail("未获取到该学生信息");
        }
        // The travel range is looked up by the primary key of the student that was just found, not
        // by the student number.
        return R.data(studentService.getTravelRangeByStudentId(one.getId()));
    }

    /**
     * 获取辅导员带班学生
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("  获取辅导员带班学生的树维ui人员选择控件树")
    @GetMapping("/getStudentTreeSelector")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取学生树 ", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<List<SelectorVO>> getStudentTreeSelector(Long teacherId) {
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户id不能为空");
        // The same sentinel rule as the photo endpoint applies here. A null or -1 teacherId
        // becomes the caller's own id, while an explicit id such as 42 builds the tree for that
        // teacher. The caller's id is still required in both cases.
        if (teacherId == null || teacherId == -1) {
            teacherId = userId;
        }
        return R.data(studentService.getStudentTreeSelector(teacherId));
    }




    /**
     * 分页
     */
    @PreAuth("permissionAllV2()")
    @GetMapping("/appList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入student")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<IPage<StudentVO>> pageApp(StudentDTO student, Query query) {
        // The service returns a page of entities. StudentWrapper then maps each record to
        // StudentVO and keeps the paging totals.
        IPage<Student> pages = studentService.selectStudentPageForApp(Condition.getPage(query), student);
        IPage<StudentVO> pageVO = StudentWrapper.build().pageVO(pages);
        return R.data(pageVO);
    }

    /**
     * 在校生报表移动端统计查询-学院/学校不筛选年级
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("在校生报表移动端统计查询-学院/学校不筛选年级")
    @GetMapping("/getInSchoolStudent")
    @ApiOperation(value = "在校生报表移动端统计查询-学院/学校筛选年级", notes = "传入student")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R getInSchoolStudent(StudentVO studentVO, @RequestParam("modelCode") String modelCode) {
        // modelCode is a required request parameter, so Spring rejects the call before this line
        // runs if it is absent. The filters bound into studentVO are passed on together with it.
        return R.data(studentService.getInSchoolStudent(studentVO, modelCode));
    }

    /**
     * 在校生报表移动端统计查询-学院/学校筛选年级
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("在校生报表移动端统计查询-学院/学校筛选年级")
    @GetMapping("/getInSchoolStudentByGrade")
    @ApiOperation(value = "在校生报表移动端统计查询-学院/学校筛选年级", notes = "传入student")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R getInSchoolStudentByGrade(StudentVO studentVO, @RequestParam("modelCode") String modelCode) {
        // This is the grade-filtered version of the statistics query, taking the same two inputs
        // as getInSchoolStudent.
        return R.data(studentService.getInSchoolStudentByGrade(studentVO, modelCode));
    }

    /**
     * 获取学生的教工信息
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("获取学生的教工信息")
    @GetMapping("/getTeacherInfo")
    @ApiOperation(value = "获取指定学生的教工信息", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R<TeacherVO> getTeacherInfo() {
        // No id is passed. Which teacher record is returned depends entirely on how the service
        // resolves the current context.
        TeacherVO info = studentService.getTeacherInfo();
        return R.data(info);
    }

}
