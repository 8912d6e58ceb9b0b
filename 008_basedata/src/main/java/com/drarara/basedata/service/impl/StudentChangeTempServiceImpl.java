/*
 * Applies pending student change rows for one tenant to the student records. syncStudentChange
 * loads dictionary lookups and builds name-keyed maps of departments, majors and classes into
 * instance fields, then runs each unsynced row through check, which reads those same fields, so
 * check only works once a sync call has filled them. A row that passes has its names resolved to
 * ids, the student is moved to the new placement and a StudentChange record is saved. A row that
 * fails is marked failed with a message. The synchronized sync method keeps two runs from
 * rebuilding the shared maps at the same time.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.mapper.StudentChangeTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTempService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentChangeTempVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学生异动 服务实现类
 */
@Service
public class StudentChangeTempServiceImpl extends ServiceImpl<StudentChangeTempMapper, StudentChangeTemp> implements IStudentChangeTempService {

    @Autowired
    private IStudentService studentService;
    @Autowired
    private IClassService classService;
    @Autowired
    private IMajorService majorService;
    @Autowired
    private DeptExcelService deptExcelService;
    @Autowired
    private IStudentChangeService studentChangeService;
    @Autowired
    private IStudentChangeReasonService studentChangeReasonService;

    /**
     * Department id to department name, used to prefix major and class keys with their
     * department's name.
     */
    private Map<Long,String> deptIdMaps;
    /**
     * Department name to id; if two departments share a name, the one listed last wins.
     */
    private Map<String,Long> deptMaps;
    /**
     * Key is department name, underscore, major name, such as "Science_Physics".
     */
    private Map<String,Long> majorMap;
    /**
     * Key is department, major, grade and class name joined by underscores, such as
     * "Science_Physics_2021_Class 1"; check and sync build the same key from a temp row's text to
     * look a class up.
     */
    private Map<String,Long> classMap;
    /**
     * Change-type text from the dictionary mapped to the value stored on the change record; check
     * also uses it to reject unknown types.
     */
    private Map<String,String> retainChangeCodeMap;
    private Map<String,Long> studentChangeReasonMap;
    /**
     * Together with yes_noMap, validates and translates the optional new status and absentee
     * fields of a row.
     */
    private Map<String,String> statusMap;
    private Map<String,String> yes_noMap;

    @Override
    public synchronized boolean syncStudentChange(String tenantId) {
        // The dictionary lookups are reloaded on each call, so dictionary changes take effect
        // between runs.
        retainChangeCodeMap = DictBizCache.getValueKeyMap("retain_change_type");
        statusMap = DictCache.getValueKeyMap("student_state");
        yes_noMap = DictCache.getValueKeyMap("yes_no");
        // Reason names map to reason ids; a row's change remark is later looked up here by its
        // exact text.
        studentChangeReasonMap = new HashMap<>();
        List<StudentChangeReason> changeReasonList = studentChangeReasonService.list();
        if (changeReasonList != null && changeReasonList.size()>0){
            changeReasonList.forEach((changeReason)->{
                studentChangeReasonMap.put(changeReason.getReasonName(),changeReason.getId());
            });
            changeReasonList.clear();
        }
        deptMaps = new HashMap<>();
        // Departments are loaded first because the major and class keys built below take their
        // department names from deptIdMaps.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
        deptIdMaps = new HashMap<>();
        if (deptList != null && deptList.size()>0){
            deptList.forEach((dept)->{
                deptMaps.put(dept.getDeptName(),dept.getId());
                deptIdMaps.put(dept.getId(),dept.getDeptName());
            });
            deptList.clear();
        }
        majorMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
        // Local only: it supplies major names for the class keys.
        Map<Long,String> majorIdMap = new HashMap<>();
        if (majorList != null && majorList.size()>0){
            majorList.forEach((major)->{
                // A major whose department is not in the tenant's list gets a key starting with
                // "null".
                majorMap.put(deptIdMaps.get(major.getDeptId())+"_"+major.getMajorName(),major.getId());
                majorIdMap.put(major.getId(),major.getMajorName());
            });
            majorList.clear();
        }
        classMap = new HashMap<>();
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
        if (classList != null && classList.size()>0){
            classList.forEach((aClass)->{
                // The grade sits between major and class name, so the same class name in two
                // grades gives two keys.
                classMap.put(deptIdMaps.get(aClass.getDeptId())+"_"+majorIdMap.get(aClass.getMajorId())+"_"+aClass.getGrade()+"_"+aClass.getClassName(),aClass.getId());
            });
            classList.clear();
        }
        // Only rows still unsynced for this tenant are processed; synced and failed rows are
        // skipped.
        List<StudentChangeTemp> tempList = this.list(Wrappers.<StudentChangeTemp>lambdaQuery()
                .eq(StudentChangeTemp::getTenantId,tenantId)
                .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
        );
        // A one-element array lets the lambda below increment the count.
        int[] syncedCount = {0};
        if (tempList != null && tempList.size()>0){
            tempList.forEach((changeTemp)->{
                // A failing row has already been marked failed inside check, so nothing more is
                // done with it here.
                if (check(changeTemp)){
                    // check has confirmed that a student with this number exists.
                    Student stu = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
                    StudentChange student = new StudentChange();
                    student.setStudentId(stu.getId());
                    if (StrUtil.isNotBlank(changeTemp.getChangeType())){
                        student.setChangeType(retainChangeCodeMap.get(changeTemp.getChangeType()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getChangeRemark())){
                        // An unknown remark gives a null reason id rather than an error, since
                        // check does not validate remarks.
                        student.setReasonId(studentChangeReasonMap.get(changeTemp.getChangeRemark()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewDept())){
                        student.setNewDept(deptMaps.get(changeTemp.getNewDept()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewMajor())){
                        // The major is looked up together with the new department name, matching
                        // how majorMap keys are built.
                        student.setNewMajor(majorMap.get(changeTemp.getNewDept()+"_"+changeTemp.getNewMajor()));
                    }
                    // The year is copied as text; check has already rejected a blank new year.
                    if (StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"")){
                        student.setNewGrade(changeTemp.getNewSchoolYear());
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewClass())){
                        String yxZyNjBj = changeTemp.getNewDept()+"_"+changeTemp.getNewMajor()+"_"+changeTemp.getNewSchoolYear()+"_"+changeTemp.getNewClass();
                        student.setNewClass(classMap.get(yxZyNjBj));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewStatus())){
                        student.setNewStatus(statusMap.get(changeTemp.getNewStatus()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewIsAbsentee())){
                        student.setNewIsAbsentee(yes_noMap.get(changeTemp.getNewIsAbsentee()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldDept())){
                        // The old placement is only recorded on the change record; the student
                        // itself is moved to the new placement below.
                        student.setOldDept(deptMaps.get(changeTemp.getOldDept()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldMajor())){
                        student.setOldMajor(majorMap.get(changeTemp.getOldDept()+"_"+changeTemp.getOldMajor()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"")){
                        student.setOldGrade(changeTemp.getOldSchoolYear());
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldClass())){
                        String yxZyNjBj = changeTemp.getOldDept()+"_"+changeTemp.getOldMajor()+"_"+changeTemp.getOldSchoolYear()+"_"+changeTemp.getOldClass();
                        student.setOldClass(classMap.get(yxZyNjBj));
                    }
                    // Department, major, grade and class are always overwritten. check() requires
                    // all four new fields and an integer grade string.
                    stu.setDeptId(student.getNewDept());
                    stu.setMajorId(student.getNewMajor());
                    stu.setGrade(Integer.parseInt(student.getNewGrade()));
                    stu.setClassId(student.getNewClass());
                    // Status and absentee change only when the row supplies them; otherwise the
                    // student keeps its current values.
                    if (StrUtil.isNotBlank(student.getNewStatus())){
                        stu.setStatus(student.getNewStatus());
                    }
                    if (StrUtil.isNotBlank(student.getNewIsAbsentee())){
                        stu.setIsAbsentee(student.getNewIsAbsentee());
                    }
                    // The change record is saved and the row marked synced only after the student
                    // update returns true; if it returns false the row stays unsynced and is
                    // picked up again next run.
                    if (studentService.updateById(stu)){
                        studentChangeService.save(student);
                        // Marks the unsynced row with this student number as synced.
                        this.update(Wrappers.<StudentChangeTemp>lambdaUpdate()
                                .in(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
                                .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                                .set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                        );
                        // Counts only rows that were fully applied.
                        syncedCount[0]++;
                    }
                }
            });
        }

        // True when every unsynced row was applied; an empty list gives 0 == 0 and so true, while
        // any row that failed check or whose update failed makes it false.
        return tempList == null || syncedCount[0] == tempList.size();
    }

    @Override
    public List<StudentChangeTempVO> studentChangeDetail(String studentNo) {
        // Delegates to the mapper's query for the change rows of one student number.
        return baseMapper.studentChangeDetail(studentNo);
    }

    /**
     * Validates one temp row and collects every problem into a single message. On failure, all
     * unsynced rows of its tenant with the same student number are marked failed with that
     * message. Returns true only if no check failed.
     */
    public boolean check(StudentChangeTemp changeTemp) {
        // Every check runs even after one fails, so the message lists all problems, each ending
        // with a semicolon.
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(changeTemp.getStudentNo())){
            errorMsg += "学号不能为空；";
            result = false;
        }
        // More than one unsynced row for the same student is rejected, as is a row that is no
        // longer unsynced, so at most one change per student is applied in a run.
        List<StudentChangeTemp> tempList = this.list(Wrappers.<StudentChangeTemp>lambdaQuery()
                .eq(StudentChangeTemp::getStudentNo,changeTemp.getStudentNo())
                .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
        );
        // The query is not limited to the row's tenant, so unsynced rows with the same number in
        // another tenant also count.
        if (tempList.size() != 1){
            errorMsg += "同一学生有多条异动信息；";
            result = false;
        }

        if (StrUtil.isBlank(changeTemp.getChangeType())){
            errorMsg += "异动类型不能为空；";
            result = false;
        }else if (!retainChangeCodeMap.containsKey(changeTemp.getChangeType())){
            errorMsg += "异动类型不正确；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldDept())){
            errorMsg += "原学院不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldMajor())){
            errorMsg += "原专业不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldClass())){
            errorMsg += "原班级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldSchoolYear())){
            errorMsg += "原年级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewDept())){
            errorMsg += "新学院不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewMajor())){
            errorMsg += "新专业不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewClass())){
            errorMsg += "新班级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewSchoolYear())){
            errorMsg += "新年级不能为空；";
            result = false;
        }else if (!NumberUtil.isInteger(changeTemp.getNewSchoolYear())){
            errorMsg += "新年级不正确；";
            result = false;
        }
        // The student is found by number alone; null records a mismatch and skips the comparison
        // with the current placement below.
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
        if (student == null){
            errorMsg += "[学号]学号信息不匹配；";
            result = false;
        }
        // The old placement must both exist as a class and equal the student's current placement,
        // compared as the same underscore-joined names; a row naming Class 2 for a student now in
        // Class 1 fails with the second message.
        if (StrUtil.isNotBlank(changeTemp.getOldDept())&&StrUtil.isNotBlank(changeTemp.getOldMajor())&&StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"")&&StrUtil.isNotBlank(changeTemp.getOldClass())){
            String yxZyNjBj = changeTemp.getOldDept()+"_"+changeTemp.getOldMajor()+"_"+changeTemp.getOldSchoolYear()+"_"+changeTemp.getOldClass();
            if (!classMap.containsKey(yxZyNjBj)){
                errorMsg += "[原院系专业年级班级]不匹配;";
                result = false;
            }else if (student != null){
                // The detail lookup by id supplies the student's department, major and class
                // names; a null result is reported as a number mismatch.
                StudentVO vo = studentService.getDetailById(String.valueOf(student.getId()));
                if (vo != null){
                    String stuYxZyNjBj = vo.getDeptName()+"_"+vo.getMajorName()+"_"+vo.getGrade()+"_"+vo.getClassName();
                    if (!stuYxZyNjBj.equals(yxZyNjBj)){
                        errorMsg += "[原院系专业年级班级]与学生信息不匹配;";
                        result = false;
                    }
                }else {
                    errorMsg += "[学号]学号信息不匹配；";
                    result = false;
                }
            }
        }
        if (StrUtil.isNotBlank(changeTemp.getNewDept())&&StrUtil.isNotBlank(changeTemp.getNewMajor())&&StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"")&&StrUtil.isNotBlank(changeTemp.getNewClass())){
            String yxZyNjBj = changeTemp.getNewDept()+"_"+changeTemp.getNewMajor()+"_"+changeTemp.getNewSchoolYear()+"_"+changeTemp.getNewClass();
            // The new placement only has to exist as a class in classMap.
            if (!classMap.containsKey(yxZyNjBj)){
                errorMsg += "[新院系专业年级班级]不匹配;";
                result = false;
            }
        }
        // Status and absentee are optional, but when given they must be dictionary keys.
        if (StrUtil.isNotBlank(changeTemp.getNewStatus())
                && !statusMap.containsKey(changeTemp.getNewStatus())){
            errorMsg += "新学生状态不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(changeTemp.getNewIsAbsentee())
                && !yes_noMap.containsKey(changeTemp.getNewIsAbsentee())){
            errorMsg += "新是否在籍不正确；";
            result = false;
        }


        //更新不合法数据
        if (!result){
            // The object passed in is also updated in memory, though sync does nothing more with a
            // row that failed.
            changeTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            changeTemp.setRemark(errorMsg);
            // Updates by student number within the row's tenant, so other unsynced rows of that
            // tenant for the same student are failed along with this one.
            this.update(Wrappers.<StudentChangeTemp>lambdaUpdate()
                    .eq(StudentChangeTemp::getStudentNo,changeTemp.getStudentNo())
                    .eq(StudentChangeTemp::getTenantId,changeTemp.getTenantId())
                    .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                    .set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                    .set(StudentChangeTemp::getRemark, errorMsg)
            );
        }

        return result;
    }
}
