/*
 * Manages a per-student extension record holding undergraduate details, keyed by the id of a base
 * student that the student service manages. submit writes the base student first, then inserts or
 * updates the extension row under that same id. importExcel finds students by number through the
 * tenant's student cache and touches only extension rows. Deletion removes the base student, the
 * user account with the same id and the extension row, in that order. Detail reads through the
 * mapper and adds inspection data from the dorm service.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.mapper.WxnyStudentMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IWxnyStudentService;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * WxnyStudent 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class WxnyStudentServiceImpl extends BasicServiceImpl<WxnyStudentMapper, WxnyStudent> implements IWxnyStudentService {

    private IStudentService studentService;
    private IClassTeacherService classTeacherService;
    private IUserClient userClient;
    private DormStayFeign dormStayFeign;

    /**
     * Returns null without calling the dorm service when no row matches. Otherwise it fetches the
     * inspection list with the id of the passed query object, not the id of the loaded detail.
     */
    @Override
    public WxnyStudentVO getWxnyStudentDetail(WxnyStudent wxnyStudent) {
        WxnyStudentVO wxnyStudentDetail = baseMapper.getWxnyStudentDetail(wxnyStudent);
        if (wxnyStudentDetail == null) {
            return null;
        }
        wxnyStudentDetail.setInspection_wxny(dormStayFeign.getStudentInspectionList(wxnyStudent.getId()).getData());
        return wxnyStudentDetail;
    }

    @Override
    public IPage<WxnyStudentVO> selectWxnyStudentPage(IPage<WxnyStudentVO> page, WxnyStudentVO wxnyStudent) {
        // Wraps the keyword for a LIKE match in the mapper, e.g. "Li" becomes "%Li%". This changes
        // the caller's object, and a blank keyword is left as given.
        if (StrUtil.isNotBlank(wxnyStudent.getQueryKey())) {
            wxnyStudent.setQueryKey("%" + wxnyStudent.getQueryKey() + "%");
        }
        // The mapper receives the page for paging, and the rows it returns become the records of
        // that same page object.
        return page.setRecords(baseMapper.selectWxnyStudentPage(page, wxnyStudent));
    }

    @Transactional
    @Override
    public boolean submit(WxnyStudentVO wxnyStudentVO) {
        // Empty input counts as success, and nothing is written.
        if (Func.isEmpty(wxnyStudentVO)) {
            return true;
        }

        //基础信息
        StudentDTO studentDTO = new StudentDTO();
        studentDTO.setStudentName(wxnyStudentVO.getStudentName());
        // A student without a number uses the id card as the number, e.g. a blank number with id
        // card X gives number X.
        if (Func.isNotEmpty(wxnyStudentVO.getStudentNo())) {
            studentDTO.setStudentNo(wxnyStudentVO.getStudentNo());
        } else {
            studentDTO.setStudentNo(wxnyStudentVO.getIdCard());
        }
        studentDTO.setSex(wxnyStudentVO.getSex());
        studentDTO.setNation(wxnyStudentVO.getNation());
        studentDTO.setIdCard(wxnyStudentVO.getIdCard());
        studentDTO.setPersonalTel(wxnyStudentVO.getPersonalTel());
        studentDTO.setEmergencyPerson(wxnyStudentVO.getEmergencyPerson());
        studentDTO.setEmergencyTel(wxnyStudentVO.getEmergencyTel());
        studentDTO.setFamilyDetailAddress(wxnyStudentVO.getFamilyDetailAddress());
        studentDTO.setBankNumber(wxnyStudentVO.getBankNumber());
        studentDTO.setDeptId(wxnyStudentVO.getDeptId());
        studentDTO.setMajorId(wxnyStudentVO.getMajorId());
        studentDTO.setClassId(wxnyStudentVO.getClassId());
        studentDTO.setGrade(wxnyStudentVO.getGrade());

        //本硕信息
        WxnyStudent wxnyStudent = new WxnyStudent();
        wxnyStudent.setUndergraduateDept(wxnyStudentVO.getUndergraduateDept());
        wxnyStudent.setUndergraduateMajor(wxnyStudentVO.getUndergraduateMajor());
        wxnyStudent.setUndergraduateClass(wxnyStudentVO.getUndergraduateClass());
        wxnyStudent.setUndergraduateHeadmaster(wxnyStudentVO.getUndergraduateHeadmaster());
        wxnyStudent.setUndergraduateGrade(wxnyStudentVO.getUndergraduateGrade());
        wxnyStudent.setIsEducationSycn(wxnyStudentVO.getIsEducationSycn());

        //数据逻辑
        if (Func.isNotEmpty(wxnyStudentVO.getId())) {
            //修改逻辑
            studentDTO.setId(wxnyStudentVO.getId());
            // Update path: the given id names the base student, and the extension row reuses it as
            // both its key and its studentId.
            wxnyStudent.setId(wxnyStudentVO.getId());
            wxnyStudent.setStudentId(wxnyStudentVO.getId());

            //更新学生基础信息(本硕)
            studentService.updateStudent(studentDTO);

            //判断WxnyStudent表中是否存在该学生信息
            long count = this.count(Wrappers.<WxnyStudent>lambdaQuery()
                    .eq(WxnyStudent::getId, wxnyStudentVO.getId()));
            // A base student can exist without an extension row, so the count decides between
            // update and insert.
            if (count > 0) {
                this.updateById(wxnyStudent);
            } else {
                this.save(wxnyStudent);
            }

        } else {
            //新增逻辑
            Long studentId = studentService.saveStudent(studentDTO);
            // If saveStudent returns no id, no extension row is written and the method still
            // returns true. A runtime exception in this @Transactional method rolls back both
            // writes.
            if (Func.isNotEmpty(studentId)) {
                wxnyStudent.setId(studentId);
                wxnyStudent.setStudentId(studentId);
                this.save(wxnyStudent);
            }

        }
        return true;
    }

    /**
     * Writes only extension rows. A row whose student number is not in the tenant's cache is
     * skipped without notice, and each call returns true. Unlike submit, this method also copies
     * isStudyWorkAlternate.
     */
    @Override
    public boolean importExcel(List<WxnyStudentImportTemplate> list, BladeUser user) {
        if (Func.isEmpty(list)) {
            return true;
        }
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        for (WxnyStudentImportTemplate vo : list) {
            //本硕信息
            WxnyStudent wxnyStudent = new WxnyStudent();
            wxnyStudent.setUndergraduateDept(vo.getUndergraduateDept());//本科院系
            wxnyStudent.setUndergraduateMajor(vo.getUndergraduateMajor());//本科专业
            wxnyStudent.setUndergraduateClass(vo.getUndergraduateClass());//本科班级
            wxnyStudent.setUndergraduateHeadmaster(vo.getUndergraduateHeadmaster());//本科班主任
            wxnyStudent.setUndergraduateGrade(vo.getUndergraduateGrade());//本科年级
            wxnyStudent.setIsStudyWorkAlternate(vo.getIsStudyWorkAlternate());
            wxnyStudent.setIsEducationSycn(vo.getIsEducationSycn());

            StudentCache studentCache = studentMapNoToStudent.get(vo.getStudentNo());
            if (studentCache == null) {
                continue;
            }
            Long studentId = studentCache.getId();
            // An existing extension row is updated under its own id. Otherwise a new row is
            // inserted, keyed by the student's id.
            WxnyStudentVO wxnyStudentVO = baseMapper.selectWxnyStudentById(studentId);
            if (wxnyStudentVO != null) {
                wxnyStudent.setId(wxnyStudentVO.getId());
                wxnyStudent.setStudentId(studentId);
                this.updateById(wxnyStudent);
            } else {
                wxnyStudent.setId(studentId);
                wxnyStudent.setStudentId(studentId);
                this.save(wxnyStudent);
            }
        }
        return true;
    }

    @Transactional
    @Override
    public R deleteByIds(List<Long> ids) {
        // The counts follow deleteById, whose result reflects only the removal of the extension
        // row. E.g. three ids where one has no extension row report 2 deleted and 1 failed.
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id : ids) {
            boolean res = this.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条。", cntSuccess, cntFail));
    }

    /**
     * 按班级查询班主任
     *
     * @param classId
     * @return
     */
    @Override
    public String getHeadmaster(String classId) {
        // Joins the class's instructor names with commas and drops the trailing comma, e.g. [A, B]
        // gives "A,B". A null or empty list gives an empty string.
        List<String> list = classTeacherService.selectInstructorNameByClassId(classId);
        StringBuilder teacherName = new StringBuilder();
        if (Func.isNotEmpty(list) && list.size() > 0) {
            for (String s : list) {
                teacherName.append(s).append(",");
            }
            teacherName.deleteCharAt(teacherName.lastIndexOf(","));
        }
        return teacherName.toString();
    }

    @Override
    public R changeClass(WxnyStudentVO wxnyStudent) {
        // Splits the ids string into longs and gives each student the same dept, major and class.
        // Only those fields and the id are set on each Student. Reports success unless an update
        // throws.
        Func.toLongList(wxnyStudent.getIds()).forEach(
                id -> {
                    Student student = new Student();
                    student.setId(id);//根据student中的id更新
                    student.setDeptId(wxnyStudent.getDeptId());
                    student.setMajorId(wxnyStudent.getMajorId());
                    student.setClassId(wxnyStudent.getClassId());
                    studentService.updateById(student);
                }
        );

        return R.status(true);
    }

    @Override
    public List<WxnyStudentVO> getStudentByIsEducationSycn() {
        return baseMapper.getStudentByIsEducationSycn();
    }

    /**
     * Removes the base student, then the user account whose id string matches, then the extension
     * row. Only the last removal decides the returned value.
     */
    @Transactional
    boolean deleteById(Long id) {
        //模块删除
        studentService.removeById(id);
        userClient.removeUser(id.toString());
        return removeById(id);
    }

    /**
     * These three option lists come straight from mapper queries, with no filtering here.
     */
    @Override
    public List<String> getBkNjSelect() {
        return baseMapper.getBkNjSelect();
    }


    @Override
    public List<String> getBkDeptSelect() {
        return baseMapper.getBkDeptSelect();
    }

    @Override
    public List<String> getBkMajorSelect() {
        return baseMapper.getBkMajorSelect();
    }

}
