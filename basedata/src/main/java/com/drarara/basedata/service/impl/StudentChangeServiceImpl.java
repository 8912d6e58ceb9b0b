/*
 * Manages student status change records and applies each change to the student row it concerns.
 * List, page and detail reads come from the mapper or, when the system parameter
 * student_change_custom is "1", from the custom remote client; converParam then fills in the
 * department, major and class names. Single submits and Excel imports first save the change rows
 * and then write the new department, major, class, grade, status and absentee values onto the
 * student through updateBaseStudent or updateBaseStudentV1. The export methods build template rows
 * from dictionaries, change types and reasons. The apply lists resolve a display name for each
 * approval status, asking the workflow for the pending task when the status is "2".
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ChangeConstant;
import com.drarara.basedata.dto.StudentChangeDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.excel.template.StudentChangeTemplateV1;
import com.drarara.basedata.feign.IBaseDataCustomClient;
import com.drarara.basedata.mapper.StudentChangeMapper;
import com.drarara.basedata.mapper.StudentChangeReasonMapper;
import com.drarara.basedata.mapper.StudentChangeTypeMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeNewVO;
import com.drarara.basedata.vo.StudentChangeReasonVO;
import com.drarara.basedata.vo.StudentChangeTypeVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentChangeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学籍异动 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentChangeServiceImpl extends BasicServiceImpl<StudentChangeMapper, StudentChange> implements IStudentChangeService {

    /**
     * Records the student_change_custom value each time one of the V1 paths branches on it.
     */
    private static final Logger log = LoggerFactory.getLogger(StudentChangeServiceImpl.class);

    /**
     * Writes student rows in both update methods and loads each student during the imports.
     */
    @Autowired
    private IStudentService studentService;
    /**
     * Supplies the tenant's department list that converParam uses to turn department ids into
     * names.
     */
    private ISysClient sysClient;
    private IMajorService majorService;
    private IClassService classService;
    /**
     * Provides the reasons that drive both template exports.
     */
    private StudentChangeReasonMapper reasonMapper;
    /**
     * Checks in submitV1 that a change type is configured, and lists every change type for
     * exportTemplateV1.
     */
    private StudentChangeTypeMapper changeTypeMapper;
    /**
     * Remote client used in place of the local mapper for paging, submitting and importing
     * whenever student_change_custom is "1".
     */
    private IBaseDataCustomClient baseDataCustomClient;

    // 补全参数
    public void converParam(StudentChangeVO studentChangeVO) {
        // Fills only the name fields whose id is set, and writes nothing else. The department list
        // is fetched once per call, using tenant "000000" when the current tenant id is blank.
        // Majors and classes are each loaded by id, so every call costs one remote call plus up to
        // four queries. The page methods run it once per row.
        R<List<Dept>> deptR = sysClient.getDeptListByTenantId(null, StrUtil.isNotBlank(AuthUtil.getTenantId()) ? AuthUtil.getTenantId() : "000000");
        List<Dept> deptList = new ArrayList<>();
        List<Dept> newDeptList, oldDeptList;
        // If the remote call fails or returns no departments, deptList stays empty and both
        // department names are left unset instead of raising an error.
        if (deptR.isSuccess() && CollectionUtil.isNotEmpty(deptR.getData())) {
            deptList = deptR.getData();
        }
        if (Func.isNotEmpty(studentChangeVO.getNewDept()) && deptList.size() > 0) {
            // Matches by equals on the department id and takes the first match. When no department
            // matches, newDeptName stays unset.
            newDeptList = deptList.stream().filter(d -> d.getId().equals(studentChangeVO.getNewDept())).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(newDeptList)) {
                studentChangeVO.setNewDeptName(newDeptList.get(0).getDeptName());
            }
        }
        if (Func.isNotEmpty(studentChangeVO.getOldDept()) && deptList.size() > 0) {
            oldDeptList = deptList.stream().filter(d -> d.getId().equals(studentChangeVO.getOldDept())).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(oldDeptList)) {
                studentChangeVO.setOldDeptName(oldDeptList.get(0).getDeptName());
            }
        }
        // A major id with no matching row leaves the name unset. The same applies to the old major
        // and to both class lookups.
        if (Func.isNotEmpty(studentChangeVO.getNewMajor())) {
            Major major = majorService.getById(studentChangeVO.getNewMajor());
            if (ObjectUtil.isNotEmpty(major)) {
                studentChangeVO.setNewMajorName(major.getMajorName());
            }
        }
        if (Func.isNotEmpty(studentChangeVO.getOldMajor())) {
            Major oldMajor = majorService.getById(studentChangeVO.getOldMajor());
            if (ObjectUtil.isNotEmpty(oldMajor)) {
                studentChangeVO.setOldMajorName(oldMajor.getMajorName());
            }
        }
        if (Func.isNotEmpty(studentChangeVO.getNewClass())) {
            // The entity is written fully qualified because the simple name Class would resolve to
            // java.lang.Class.
            com.drarara.basedata.entity.Class classDetail = classService.getById(studentChangeVO.getNewClass());
            if (ObjectUtil.isNotEmpty(classDetail)) {
                studentChangeVO.setNewClassName(classDetail.getClassName());
            }
        }
        if (Func.isNotEmpty(studentChangeVO.getOldClass())) {
            com.drarara.basedata.entity.Class oldClass = classService.getById(studentChangeVO.getOldClass());
            if (ObjectUtil.isNotEmpty(oldClass)) {
                studentChangeVO.setOldClassName(oldClass.getClassName());
            }
        }
    }

    @Override
    public IPage<StudentChangeVO> selectStudentChangePage(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
        // Turns the keyword into a LIKE pattern, so "abc" becomes "%abc%". The caller's VO is
        // modified in place.
        if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
            studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
        }
        // The mapper receives the page, so paging and the total are applied there. Names are
        // resolved only for the rows that were returned.
        List<StudentChangeVO> list = baseMapper.selectStudentChangePage(page, studentChange);
        list.forEach(vo -> converParam(vo));
        return page.setRecords(list);
    }

    @Override
    public IPage<StudentChangeVO> selectStudentChangePageV1(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
        if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
            studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
        }
        List<StudentChangeVO> list = new ArrayList<>();
        // Only the exact value "1" selects the remote path. A blank or missing parameter uses the
        // local mapper.
        String customFlag = ParamCache.getValue("student_change_custom");
        log.info("【学籍异动列表查询：是否定制student_change_custom = {}】",customFlag);
        if (Objects.equals("1",customFlag)){
            // The query fields are copied into the remote VO. Page size and current page number
            // are narrowed from long to int.
            StudentChangeNewVO studentChangeNewVO = BeanUtil.toBean(studentChange, StudentChangeNewVO.class);
            studentChangeNewVO.setSize((int)page.getSize());
            studentChangeNewVO.setCurrent((int) page.getCurrent());
            R<List<StudentChangeNewVO>> listR = baseDataCustomClient.getStudentChangePage(studentChangeNewVO);
            if (ObjectUtil.isNotEmpty(listR.getData())){
                // Each remote row carries the overall total, so it is read from the first row. For
                // example, ten rows that each carry total 57 give a page total of 57. Empty data
                // leaves the list empty and the total unchanged.
                page.setTotal(listR.getData().get(0).getTotal());
                list = listR.getData().stream().map(tmp ->BeanUtil.toBean(tmp,StudentChangeVO.class)).collect(Collectors.toList());
            }
        }else {
            list = baseMapper.selectStudentChangePageV1(page, studentChange);
        }

        // Names are filled in whichever source supplied the rows.
        list.forEach(vo -> converParam(vo));
        return page.setRecords(list);
    }

    @Override
    public List<StudentChangeVO> selectStudentChangeList(StudentChangeVO studentChange) {
        if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
            studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
        }
        // The ID card number is matched as a substring, just like the keyword.
        if (StrUtil.isNotBlank(studentChange.getIdCard())) {
            studentChange.setIdCard("%" + studentChange.getIdCard() + "%");
        }
        // A null page makes the mapper return every matching row with no paging.
        return baseMapper.selectStudentChangePage(null, studentChange);
    }

    @Override
    public List<StudentChangeVO> selectStudentChangeListV1(StudentChangeVO studentChange) {
        if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
            studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(studentChange.getIdCard())) {
            studentChange.setIdCard("%" + studentChange.getIdCard() + "%");
        }
        return baseMapper.selectStudentChangePageV1(null, studentChange);
    }

    @Override
    public StudentChangeVO getOneDetail(StudentChange studentChange) {
        // Loads the joined record by id and then adds the resolved department, major and class
        // names.
        StudentChangeVO studentChangeVO = baseMapper.getOneDetail(studentChange.getId());
        converParam(studentChangeVO);

        return studentChangeVO;
    }

    @Override
    public StudentChangeVO getOneDetailV1(StudentChange studentChange) {
        // Same as getOneDetail but reads through the V1 mapper query.
        StudentChangeVO studentChangeVO = baseMapper.getOneDetailV1(studentChange.getId());

        converParam(studentChangeVO);

        return studentChangeVO;
    }

    @Override
    @Transactional
    public boolean submit(Student student, StudentChangeVO studentChangeVO) {

        boolean isSuccess = false;
        // Copies the request status into newStatus. As a result, updateBaseStudent works out a
        // status from the change type only when the request status is blank.
        studentChangeVO.setNewStatus(studentChangeVO.getStatus());
        String[] changeZaiji = ChangeConstant.CHANGE_ZAIJI_ARR;
        String[] changeBuzaiji = ChangeConstant.CHANGE_BUZAIJI_ARR;
        // Change types in CHANGE_ZAIJI_ARR set newIsAbsentee to "1" and those in
        // CHANGE_BUZAIJI_ARR set it to "0". A type in both lists ends as "0" because that check
        // runs second. A type in neither keeps whatever value was sent.
        if (Arrays.asList(changeZaiji).contains(studentChangeVO.getChangeType())) {
            studentChangeVO.setNewIsAbsentee("1");
        }
        if (Arrays.asList(changeBuzaiji).contains(studentChangeVO.getChangeType())) {
            studentChangeVO.setNewIsAbsentee("0");
        }

        // The student is updated only after the change row saves. A runtime exception from either
        // step rolls back both, but a false return from the student update does not.
        if (saveOrUpdate(studentChangeVO)) {
            isSuccess = updateBaseStudent(student, studentChangeVO);
        }
        return isSuccess;
    }

    @Override
    public boolean updateBaseStudent(Student student, StudentChangeVO studentChangeVO) {

        // studentStatus is looked up by the status constants and by values from
        // retain_change_type, and it returns the status stored on the student. retainChangeType is
        // looked up by change type.
        Map<String, String> studentStatus = DictCache.getValueKeyMap("student_state");
        Map<String, String> retainChangeType = DictBizCache.getKeyValueMap("retain_change_type");  // 异动类型与学籍状态互相转换
        String changeType = studentChangeVO.getChangeType();
        String[] deptChangeArr = ChangeConstant.DEPT_CHANGE_ARR; // 专业或者班级或者年级或者系部的异动常量数组

        String[] statusChangeZaixiao = ChangeConstant.STATUS_CHANGE_ZAIXIAO;
        // 学籍对应的属性都变成新属性
        if (studentChangeVO.getNewDept() != null && !studentChangeVO.getNewDept().equals("")) {
            student.setDeptId(studentChangeVO.getNewDept());
        }
        if (studentChangeVO.getNewMajor() != null && !studentChangeVO.getNewMajor().equals("")) {
            student.setMajorId(studentChangeVO.getNewMajor());
        }
        if (studentChangeVO.getNewClass() != null && !studentChangeVO.getNewClass().equals("")) {
            student.setClassId(studentChangeVO.getNewClass());
        }
        if (studentChangeVO.getNewGrade() != null && !studentChangeVO.getNewGrade().equals("")) {
            student.setGrade(studentChangeVO.getNewGrade());
        } else if (studentChangeVO.getOldGrade() != null) {
            // Unlike dept, major and class, a blank new grade does not keep the student's current
            // grade. It is overwritten with the change record's old grade when that is set.
            student.setGrade(studentChangeVO.getOldGrade());
        }


        // 更新学籍状态
        if (StrUtil.isBlank(studentChangeVO.getNewStatus())) {
            // Used only when newStatus is blank. The fallbacks are tried in order: in-school
            // change types map to the in-school status; then the change type's retain_change_type
            // value, if it is a student_state entry; then the not-in-school status; then the other
            // status. If none of them apply, the status is left unchanged.
            if (Arrays.asList(statusChangeZaixiao).contains(changeType)) {  // 在校的异动类型转成 在校
                student.setStatus(studentStatus.get(ChangeConstant.STATUS_IN_SCHOOL));
            } else if (studentStatus.containsKey(retainChangeType.get(changeType))) {  // 不在校的异动类型kv 转成 学籍状态
                student.setStatus(studentStatus.get(retainChangeType.get(changeType)));
            } else if (studentStatus.containsKey(ChangeConstant.STATUS_NO_IN_SCHOOL)) { //其余不在校转成学籍的不在校
                student.setStatus(studentStatus.get(ChangeConstant.STATUS_NO_IN_SCHOOL));
            } else if (studentStatus.containsKey(ChangeConstant.STATUS_OTHER)) { //其余不在校转成学籍的其他
                student.setStatus(studentStatus.get(ChangeConstant.STATUS_OTHER));
            }
        } else {
            student.setStatus(studentChangeVO.getNewStatus()); //  新属性
        }

        // Written only when set, so a blank newIsAbsentee keeps the stored flag.
        if (StrUtil.isNotBlank(studentChangeVO.getNewIsAbsentee())) {
            student.setIsAbsentee(studentChangeVO.getNewIsAbsentee()); //  新属性
        }
        // Writes all six columns from the in-memory student plus the update user and time. Any
        // column not changed above is written back as loaded, so the student passed in must hold
        // its current values, or a null field would be stored.
        return studentService.update(Wrappers.<Student>lambdaUpdate().eq(Student::getId, student.getId())
            .set(Student::getDeptId, student.getDeptId())
            .set(Student::getMajorId, student.getMajorId())
            .set(Student::getClassId, student.getClassId())
            .set(Student::getGrade, student.getGrade())
            .set(Student::getStatus, student.getStatus())
            .set(Student::getIsAbsentee, student.getIsAbsentee())
            .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
            .set(BasicEntity::getUpdateTime, new Date()));
    }

    @Override
    public List<StudentChangeTemplate> exportTemplate() {
        // Produces one row per pair of change type and reason, and a type with no reasons produces
        // no rows. For example, a type with two reasons followed by a type with one reason gives
        // three rows. The date format hint appears only on the first row, and only if the first
        // type has at least one reason.
        List<StudentChangeTemplate> templates = new ArrayList<>();
        Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
        String[] changeTypeArr = ChangeConstant.CHANGE_TYPE_ARR;
        for (int i = 0, size = changeTypeArr.length; i < size; i++) {
            List<StudentChangeReasonVO> reasonList = reasonMapper.reasonList(changeTypeArr[i], "retain_change_type");
            for (int j = 0; j < reasonList.size(); j++) {
                StudentChangeTemplate template = new StudentChangeTemplate();
                // The change type column holds the dictionary label for the key.
                // importStudentChange maps that label back to the key.
                template.setChangeType(changeTypeMap.get(changeTypeArr[i]));
                template.setReasonName(reasonList.get(j).getReasonName());
                if (i == 0 && j == 0) {
                    template.setChangeDateStr("yyyy-MM-dd 格式,如2022-06-06");
                }
                templates.add(template);
            }
        }

        return templates;
    }

    @Override
    @Transactional(rollbackFor = {Error.class, Exception.class})  // 处理异常
    public boolean importStudentChange(List<StudentChangeTemplate> templates, BladeUser user) {

        boolean isSuccess = false;
        // Maps an imported label back to its change type key. A label that is not in the
        // dictionary stores a null change type.
        Map<String, String> changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
        List<StudentChange> list = templates.stream().map(m -> {
            StudentChange studentChange = new StudentChange();
            studentChange.setStudentId(m.getStudentId());
            studentChange.setReasonId(m.getReasonId());
            studentChange.setChangeType(changeTypeMap.get(m.getChangeType()));
            studentChange.setOldDept(m.getOldDeptId());
            studentChange.setOldMajor(m.getOldMajorId());
            studentChange.setOldClass(m.getOldClassId());
            if (StrUtil.isNotEmpty(m.getOldGrade())) {
                // A grade that is not numeric throws NumberFormatException. Because rollbackFor
                // covers Exception, the whole import is then rolled back.
                studentChange.setOldGrade(Integer.parseInt(m.getOldGrade()));
            }
            if (StrUtil.isNotEmpty(m.getDocumentNumber())) {
                studentChange.setDocumentNumber(m.getDocumentNumber());
            }
            studentChange.setNewDept(m.getNewDeptId());
            studentChange.setNewMajor(m.getNewMajorId());
            studentChange.setNewClass(m.getNewClassId());
            if (StrUtil.isNotEmpty(m.getNewGrade())) {
                studentChange.setNewGrade(Integer.parseInt(m.getNewGrade()));
            }
            studentChange.setNewIsAbsentee(m.getNewIsAbsentee());
            studentChange.setNewStatus(m.getNewStatus());
            // Dates written with slashes are accepted, so "2022/06/06" is parsed as 2022-06-06.
            // The change date cell must be present, since the value is dereferenced before it is
            // parsed.
            studentChange.setChangeDate(DateUtil.parse(m.getChangeDateStr().replace("/", "-"), "yyyy-MM-dd"));
            if (StrUtil.isNotBlank(m.getNote())) {
                studentChange.setNote(m.getNote());
            }

            // Imported rows are stored directly with the import approval status, and the students
            // are updated in the same call.
            studentChange.setApprovalStatus(ChangeConstant.APPROVAL_STATUS_PASS_IMPORT);
            // Audit and tenant fields come from the user passed in rather than from the request
            // context.
            studentChange.setCreateUser(user.getUserId());
            studentChange.setCreateTime(new Date());
            studentChange.setTenantId(user.getTenantId());
            studentChange.setIsDeleted(0);

            return studentChange;
        }).collect(Collectors.toList());

        // Students are updated only after every change row is saved. The returned flag is false
        // if any student update fails.
        isSuccess = this.saveBatch(list);
        if (isSuccess) {
            for (StudentChange obj : list) {
                // Loads the stored student so that the columns not touched by the change are
                // written back with their current values.
                Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId, obj.getStudentId()));
                // Grade and absentee follow updateBaseStudent: a blank new grade falls back to the
                // old grade when set, and a blank absentee flag keeps the stored one.
                isSuccess = updateBaseStudent(student, StudentChangeWrapper.build().entityVO(obj)) && isSuccess;
            }
        }

        return isSuccess;
    }

    @Transactional
    @Override
    public R submitV1(Student student, StudentChangeVO studentChangeVO) {
        // Order of steps: check that the change type exists, fill in the year and term, copy the
        // configured flags, save locally or remotely, then update the student.
        boolean isSuccess = false;

        // 类型校验
        StudentChangeType param = new StudentChangeType();
        param.setChangeType(studentChangeVO.getChangeType());
        // A change type with no configuration row returns a failure before anything is saved.
        StudentChangeTypeVO changeTypeEntity = changeTypeMapper.getOneDetail(param);
        if (changeTypeEntity == null) {
            return R.fail("[异动类型]" + studentChangeVO.getChangeType() + "未设置!");
        }

        // 学年学期校验，为空则自动补充
        SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
        if(StrUtil.isBlank(studentChangeVO.getSchoolYear())){
            studentChangeVO.setSchoolYear(schoolCalendar.getSchoolYear());
        }
        if(StrUtil.isBlank(studentChangeVO.getSchoolTerm())){
            studentChangeVO.setSchoolTerm(schoolCalendar.getSchoolTerm());
        }

        // Status, absentee and in-school values are taken from the change type configuration and
        // replace any that came with the request.
        studentChangeVO.setNewStatus(changeTypeEntity.getStatus());
        studentChangeVO.setNewIsAbsentee(changeTypeEntity.getIsAbsentee());
        studentChangeVO.setNewIsInschool(changeTypeEntity.getIsInschool());

        String customFlag = ParamCache.getValue("student_change_custom");
        log.info("【学籍异动编辑：是否定制student_change_custom = {}】",customFlag);
        boolean submitBool = false;
        if (Objects.equals("1",customFlag)){
            StudentChangeNewVO vo = BeanUtil.toBean(studentChangeVO, StudentChangeNewVO.class);
            // Counts as saved only when the remote data is Boolean TRUE. Null data or a false
            // result skips the student update.
            submitBool = Boolean.TRUE.equals(baseDataCustomClient.submitStudentChange(vo).getData());
        }else {
            submitBool = saveOrUpdate(studentChangeVO);
        }

        if (submitBool) {
            isSuccess = updateBaseStudentV1(student, studentChangeVO);
        }
        // Returns a success or failure result that reflects whether both the save and the student
        // update succeeded.
        return R.status(isSuccess);
    }

    @Transactional
    @Override
    public boolean updateBaseStudentV1(Student student, StudentChangeVO studentChangeVO) {
        Map<String, String> studentStatus = DictCache.getValueKeyMap("student_state");
        Map<String, String> retainChangeType = DictBizCache.getKeyValueMap("retain_change_type");
        String changeType = studentChangeVO.getChangeType();

        // 学籍对应的属性都变成新属性
        if (Func.isNotEmpty(studentChangeVO.getNewDept())) {
            student.setDeptId(studentChangeVO.getNewDept());
        }
        if (Func.isNotEmpty(studentChangeVO.getNewMajor())) {
            student.setMajorId(studentChangeVO.getNewMajor());
        }
        if (Func.isNotEmpty(studentChangeVO.getNewClass())) {
            student.setClassId(studentChangeVO.getNewClass());
        }
        if (Func.isNotEmpty(studentChangeVO.getNewGrade())) {
            student.setGrade(studentChangeVO.getNewGrade());
        }
        // Status is taken from newStatus, or from the request's status field when newStatus is
        // blank. Every blank field here keeps the student's current value, unlike updateBaseStudent.
        if (StrUtil.isNotBlank(studentChangeVO.getNewStatus())) {
            student.setStatus(studentChangeVO.getNewStatus());
        } else if (StrUtil.isNotBlank(studentChangeVO.getStatus())) {
            student.setStatus(studentChangeVO.getStatus());
        }
        if (StrUtil.isNotBlank(studentChangeVO.getNewIsAbsentee())) {
            student.setIsAbsentee(studentChangeVO.getNewIsAbsentee());
        }
        // The in-school flag is copied only here. updateBaseStudent does not write it.
        if (StrUtil.isNotBlank(studentChangeVO.getNewIsInschool())) {
            student.setIsInSchool(studentChangeVO.getNewIsInschool());
        }
        // Writes seven student columns plus the update audit fields. The user comes from AuthUtil
        // and the time from DateUtil.now.
        return studentService.update(Wrappers.<Student>lambdaUpdate().eq(Student::getId, student.getId())
            .set(Student::getDeptId, student.getDeptId())
            .set(Student::getMajorId, student.getMajorId())
            .set(Student::getClassId, student.getClassId())
            .set(Student::getGrade, student.getGrade())
            .set(Student::getStatus, student.getStatus())
            .set(Student::getIsAbsentee, student.getIsAbsentee())
            .set(Student::getIsInSchool, student.getIsInSchool())
            .set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
            .set(BasicEntity::getUpdateTime, DateUtil.now()));
    }

    @Override
    public List<StudentChangeTemplateV1> exportTemplateV1() {
        List<StudentChangeTemplateV1> templates = new ArrayList<>();
        StudentChangeTypeVO query = new StudentChangeTypeVO();
        // A null page returns every change type. The reasons, school years and school terms are
        // also loaded in full.
        List<StudentChangeTypeVO> changeTypeList = changeTypeMapper.selectStudentChangeTypePage(null, query);
        List<StudentChangeReasonVO> reasonList = reasonMapper.reasonList(null, "retain_change_type");
        List<String> schoolYearList = DictCache.getValueList("school_year");
        List<String> schoolTermList = DictCache.getValueList("school_term");
        List<StudentChangeReasonVO> keyReasonList;
        StudentChangeTemplateV1 template, reasonTemplate;
        int size;
        // 获取数据量最大的集合
        size = changeTypeList.size() > schoolYearList.size() ? changeTypeList.size() > schoolTermList.size() ? changeTypeList.size() : schoolTermList.size() :
            schoolYearList.size() > schoolTermList.size() ? schoolYearList.size() : schoolTermList.size();
        // Row i carries year i, term i and type i side by side. These columns are independent
        // lists, and a list shorter than size leaves its cell blank on the later rows.
        for (int i = 0; i < size; i++) {
            template = new StudentChangeTemplateV1();
            if (i < schoolYearList.size()) {
                template.setSchoolYear(schoolYearList.get(i));
            }
            if (i < schoolTermList.size()) {
                template.setSchoolTerm(schoolTermList.get(i));
            }
            if (i == 0) {
                template.setChangeDateStr("yyyy-MM-dd 格式,如2022-06-06");
            }
            if (i < changeTypeList.size()) {
                template.setChangeTypeName(changeTypeList.get(i).getChangeTypeName());
                String dictKey = changeTypeList.get(i).getChangeType();
                // Reasons are matched to the row's type by change type key, compared with equals.
                keyReasonList = reasonList.stream().filter(obj -> obj.getChangeType().equals(dictKey)).collect(Collectors.toList());
                if (keyReasonList.size() > 0) {
                    // The first reason is placed on the base row. Each further reason adds a row
                    // that has only the type name and the reason. For example, a type with reasons
                    // r1 and r2 gives the base row with r1, then a row with r2, and then row i+1.
                    for (int j = 0; j < keyReasonList.size(); j++) {
                        if (j == 0) {
                            template.setReasonName(keyReasonList.get(j).getReasonName());
                            templates.add(template);
                        } else {
                            reasonTemplate = new StudentChangeTemplateV1();
                            reasonTemplate.setChangeTypeName(changeTypeList.get(i).getChangeTypeName());
                            reasonTemplate.setReasonName(keyReasonList.get(j).getReasonName());
                            templates.add(reasonTemplate);
                        }
                    }
                } else {
                    templates.add(template);
                }
            } else {
                templates.add(template);
            }
        }
        return templates;
    }

    @Override
    @Transactional(rollbackFor = {Error.class, Exception.class})  // 处理异常
    public boolean importStudentChangeV1(List<StudentChangeTemplateV1> templates, BladeUser user) {
        boolean isSuccess = false;
        // The current term is the fallback for any row whose year or term is blank or not found in
        // the dictionary.
        SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
        // These maps turn the year and term labels written in the template back into dictionary
        // keys.
        Map<String, String> schoolYearMap = DictCache.getValueKeyMap("school_year");
        Map<String, String> schoolTermMap = DictCache.getValueKeyMap("school_term");
        List<StudentChange> list = templates.stream().map(m -> {
            StudentChange studentChange = new StudentChange();
            studentChange.setStudentId(m.getStudentId());
            studentChange.setStudentNo(m.getStudentNo());
            studentChange.setReasonId(m.getReasonId());
            studentChange.setChangeRemark(m.getReasonName());
            // Unlike importStudentChange, the change type is stored as written, with no dictionary
            // mapping.
            studentChange.setChangeType(m.getChangeType());
            studentChange.setOldDept(m.getOldDeptId());
            studentChange.setOldMajor(m.getOldMajorId());
            studentChange.setOldClass(m.getOldClassId());
            if (StrUtil.isNotEmpty(m.getOldGrade())) {
                studentChange.setOldGrade(Integer.parseInt(m.getOldGrade()));
            }
            if (StrUtil.isNotEmpty(m.getDocumentNumber())) {
                studentChange.setDocumentNumber(m.getDocumentNumber());
            }
            studentChange.setNewDept(m.getNewDeptId());
            studentChange.setNewMajor(m.getNewMajorId());
            studentChange.setNewClass(m.getNewClassId());
            if (StrUtil.isNotEmpty(m.getNewGrade())) {
                studentChange.setNewGrade(Integer.parseInt(m.getNewGrade()));
            }
            studentChange.setNewIsAbsentee(m.getNewIsAbsentee());
            studentChange.setNewStatus(m.getNewStatus());
            studentChange.setNewIsInschool(m.getNewIsInSchool());
            studentChange.setOldIsAbsentee(m.getOldIsAbsentee());
            studentChange.setOldStatus(m.getOldStatus());
            studentChange.setOldIsInschool(m.getOldIsInSchool());
            studentChange.setChangeDate(DateUtil.parse(m.getChangeDateStr().replace("/", "-"), "yyyy-MM-dd"));
            if (StrUtil.isNotBlank(m.getNote())) {
                studentChange.setNote(m.getNote());
            }
            // A known year label is stored as its dictionary key. A blank or unknown label falls
            // back to the current school year.
            if(StrUtil.isNotBlank(m.getSchoolYear()) && schoolYearMap != null && schoolYearMap.containsKey(m.getSchoolYear())){
                studentChange.setSchoolYear(schoolYearMap.get(m.getSchoolYear()));
            }else {
                studentChange.setSchoolYear(schoolCalendar.getSchoolYear());
            }
            if(StrUtil.isNotBlank(m.getSchoolTerm()) && schoolTermMap != null && schoolTermMap.containsKey(m.getSchoolTerm())){
                studentChange.setSchoolTerm(schoolTermMap.get(m.getSchoolTerm()));
            }else {
                studentChange.setSchoolTerm(schoolCalendar.getSchoolTerm());
            }

            studentChange.setApprovalStatus(ChangeConstant.APPROVAL_STATUS_PASS_IMPORT);
            // A row without an id is inserted with create audit fields and the tenant. A row with
            // an id keeps it, gets update audit fields, and is updated by saveOrUpdateBatch.
            if (m.getId() == null) {
                studentChange.setCreateUser(user.getUserId());
                studentChange.setCreateTime(DateUtil.now());
                studentChange.setTenantId(user.getTenantId());
                studentChange.setIsDeleted(0);
            } else {
                studentChange.setId(m.getId());
                studentChange.setUpdateUser(user.getUserId());
                studentChange.setUpdateTime(DateUtil.now());
            }
            return studentChange;
        }).collect(Collectors.toList());

        String customFlag = ParamCache.getValue("student_change_custom");
        log.info("【学籍异动导入：是否定制student_change_custom = {}】",customFlag);
        if (Objects.equals("1",customFlag)){
            // An empty import sends nothing to the remote client and leaves isSuccess false.
            if (ObjectUtil.isNotEmpty(list)){
                List<StudentChangeNewVO> customList = list.stream().map(tmp -> BeanUtil.toBean(tmp, StudentChangeNewVO.class)).collect(Collectors.toList());
                isSuccess = Boolean.TRUE.equals(baseDataCustomClient.importStudentChange(customList).getData());
            }
        }else {
            // Inserts the rows that have no id and updates the rows that have one, all in a single
            // batch.
            isSuccess = this.saveOrUpdateBatch(list);
        }

        if (isSuccess) {
            for (StudentChange obj : list) {
                Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId, obj.getStudentId()));
                // Clears the full student cache once for each row, before that student is updated.
                CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
                // Student fields follow updateBaseStudentV1 rules: every blank field keeps the
                // student's current value.
                isSuccess = updateBaseStudentV1(student, StudentChangeWrapper.build().entityVO(obj)) && isSuccess;
            }
        }

        return isSuccess;
    }

    @Override
    public IPage<QueryStudentVO> getStudentByStatus(IPage<QueryStudentVO> page, StudentVO studentVO) {
        if (StrUtil.isNotBlank(studentVO.getQueryKey())) {
            studentVO.setQueryKey("%" + studentVO.getQueryKey() + "%");
        }

        // Passes a null page so that all matching students are loaded. The list is then cut to its
        // first 100 entries, and the page's size and current number are not used to select rows.
        List<QueryStudentVO> list = baseMapper.getStudentByStatus(null, studentVO);
        if (list.size() > 100) {
            list = list.subList(0, 100);
        }


        return page.setRecords(list);
    }

    @Override
    public R<List<StudentChangeDTO>> getMyApplyV1() {
        // Returns a failure result when no user is logged in. Otherwise it lists the applications
        // made by the current user.
        BladeUser user = AuthUtil.getUser();
        if (user == null) {
            return R.fail("未获取到当前用户!");
        }
        // An approval status of "2" is shown as "待" followed by the name of the workflow's current
        // task. Any other status uses its flow_approval_status label. If neither is found, the
        // name stays unset.
        List<StudentChangeDTO> list = baseMapper.getMyApplyV1(user.getUserId());
        Map<String, String> approvalStatusMap = DictBizCache.getKeyValueMap("flow_approval_status");
        for (StudentChangeDTO vo : list) {
            if (StrUtil.isNotBlank(vo.getApprovalStatus())) {
                if (vo.getApprovalStatus().equals("2")) {
                    if (StrUtil.isNotBlank(vo.getFlowId())) {
                        JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(vo.getFlowId(), user);
                        if (jsonObject != null) {
                            // The flag is compared as the string "true", and only the first task
                            // in the returned data is used.
                            if ("true".equals(jsonObject.getStr("flag"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.size() > 0) {
                                    String taskName = jsonArray.getJSONObject(0).getStr("taskName");
                                    if (StrUtil.isNotBlank(taskName)) {
                                        vo.setApproveStatusName("待" + taskName);
                                    }
                                }
                            }
                        }
                    }
                } else if (approvalStatusMap != null && approvalStatusMap.containsKey(vo.getApprovalStatus())) {
                    vo.setApproveStatusName(approvalStatusMap.get(vo.getApprovalStatus()));
                }
            }
        }
        return R.data(list);
    }

    @Override
    public IPage<StudentChangeDTO> getMyApplyByTeacherV1(IPage<StudentChangeDTO> page, StudentChangeVO studentChange) {
        // Works like getMyApplyV1, except that the mapper applies paging and filters by the query
        // VO, and there is no check for a missing user.
        BladeUser user = AuthUtil.getUser();
        List<StudentChangeDTO> list = baseMapper.getMyApplyByTeacherV1(page, studentChange);
        Map<String, String> approvalStatusMap = DictBizCache.getKeyValueMap("flow_approval_status");
        for (StudentChangeDTO vo : list) {
            if (StrUtil.isNotBlank(vo.getApprovalStatus())) {
                if (vo.getApprovalStatus().equals("2")) {
                    if (StrUtil.isNotBlank(vo.getFlowId())) {
                        JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(vo.getFlowId(), user);
                        if (jsonObject != null) {
                            if ("true".equals(jsonObject.getStr("flag"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.size() > 0) {
                                    String taskName = jsonArray.getJSONObject(0).getStr("taskName");
                                    if (StrUtil.isNotBlank(taskName)) {
                                        vo.setApproveStatusName("待" + taskName);
                                    }
                                }
                            }
                        }
                    }
                } else if (approvalStatusMap != null && approvalStatusMap.containsKey(vo.getApprovalStatus())) {
                    vo.setApproveStatusName(approvalStatusMap.get(vo.getApprovalStatus()));
                }
            }
        }
        return page.setRecords(list);
    }

    @Override
    public List<StudentChangeDTO> getApplyingData(Long studentId, String changeType, String approvalStatus) {
        // Returns the rows that match the student, change type and approval status, exactly as the
        // mapper provides them.
        return baseMapper.getApplyingData(studentId, changeType, approvalStatus);
    }
}
