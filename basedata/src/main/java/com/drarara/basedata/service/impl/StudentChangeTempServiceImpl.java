/*
 * Applies student status changes ("异动") to student records in two ways. syncStudentChange loads
 * dictionaries and name-to-id maps into instance fields, sends each unsynced temp row through
 * check, rewrites the student's placement, status and absentee flag, saves a StudentChange record
 * and marks the temp row synced. check reads those same fields, so syncStudentChange must fill
 * them before check runs. syncStudentChange is synchronized, so two runs cannot replace the shared
 * maps while one of them is still using them. syncxjStudentChange works on StuChangeSync rows
 * instead and passes each valid one to studentChangeService.submit.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StuChangeSync;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.mapper.StuChangeSyncMapper;
import com.drarara.basedata.mapper.StudentChangeTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTempService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentChangeTempVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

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
    @Autowired
    private StuChangeSyncMapper stuChangeSyncMapper;


    /**
     * Department id to department name; used only to build the department prefix of the major and
     * class keys.
     */
    private Map<Long, String> deptIdMaps;
    /**
     * 院系名称映射
     */
    private Map<String, Long> deptMaps;
    /**
     * 专业名称映射
     */
    private Map<String, Long> majorMap;
    /**
     * 班级名称映射
     */
    private Map<String, Long> classMap;
    /**
     * 异动类型字典
     */
    private Map<String, String> retainChangeCodeMap;
    /**
     * 异动原因
     */
    private Map<String, Long> studentChangeReasonMap;
    /**
     * 学生状态
     */
    private Map<String, String> statusMap;
    /**
     * 是否在籍
     */
    private Map<String, String> yes_noMap;


    @Override
    public synchronized boolean syncStudentChange(String tenantId) {
        // The dictionaries are reloaded on every run, so changes to them apply to the next sync.
        // check looks up the temp row's type, status and absentee text in these maps.
        retainChangeCodeMap = DictBizCache.getValueKeyMap("retain_change_type");
        statusMap = DictCache.getValueKeyMap("student_state");
        yes_noMap = DictCache.getValueKeyMap("yes_no");
        studentChangeReasonMap = new HashMap<>();
        // Reason name to id; if two reasons share a name, the one listed last wins.
        List<StudentChangeReason> changeReasonList = studentChangeReasonService.list();
        if (changeReasonList != null && changeReasonList.size() > 0) {
            changeReasonList.forEach(changeReason -> {
                studentChangeReasonMap.put(changeReason.getReasonName(), changeReason.getId());
            });
            changeReasonList.clear();
        }
        deptMaps = new HashMap<>();
        // The tenant's departments fill both directions of the name/id mapping; duplicate
        // department names keep only the last id.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
        deptIdMaps = new HashMap<>();
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(dept -> {
                deptMaps.put(dept.getDeptName(), dept.getId());
                deptIdMaps.put(dept.getId(), dept.getDeptName());
            });
            deptList.clear();
        }
        majorMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
        // Local major id to name map, needed only to build the class keys below.
        Map<Long, String> majorIdMap = new HashMap<>();
        if (majorList != null && majorList.size() > 0) {
            majorList.forEach(major -> {
                // Major key is department name plus major name, e.g. "Science_Physics". The major
                // lookups in the sync loop below must build it the same way.
                majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
                majorIdMap.put(major.getId(), major.getMajorName());
            });
            majorList.clear();
        }
        classMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, tenantId));
        if (classList != null && classList.size() > 0) {
            classList.forEach(aClass -> {
                // Class key is department_major_grade_class, e.g. "Science_Physics_2021_1". The
                // class lookups in the sync loop and in check(), and the comparison in check(),
                // depend on this exact format.
                classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
            });
            classList.clear();
        }
        // Only this tenant's unsynced rows are processed; synced and failed rows are left alone.
        List<StudentChangeTemp> tempList = list(Wrappers.<StudentChangeTemp>lambdaQuery().eq(StudentChangeTemp::getTenantId, tenantId).eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
        if (tempList != null && tempList.size() > 0) {
            // Removes rows that are equal under StudentChangeTemp's equals before sorting.
            tempList = tempList.stream().distinct().collect(Collectors.toList());
            // Applies changes oldest first, so a student ends up with the placement from the
            // latest change. Text in "yyyy-MM-dd HH:mm:ss" sorts in time order. Rows without a
            // change time come first.
            tempList.sort(Comparator.comparing(StudentChangeTemp::getChangeTime, Comparator.nullsFirst(Comparator.naturalOrder())));
            // Rows that fail check have already been marked failed inside check and are skipped
            // here.
            tempList.forEach(changeTemp -> {
                if(check(changeTemp)){
                    // check has already confirmed that a student with this number exists.
                    Student stu = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
                    StudentChange studentChange = new StudentChange();
                    studentChange.setStudentId(stu.getId());
                    //设置学生异动表信息
                    if (StrUtil.isNotBlank(changeTemp.getChangeType())) {
                        // check has confirmed the type text is a key of retainChangeCodeMap, so
                        // this lookup finds an entry.
                        studentChange.setChangeType(retainChangeCodeMap.get(changeTemp.getChangeType()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getChangeRemark())) {
                        // A remark that matches no reason name leaves reasonId null.
                        studentChange.setReasonId(studentChangeReasonMap.get(changeTemp.getChangeRemark()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewDept())) {
                        studentChange.setNewDept(deptMaps.get(changeTemp.getNewDept()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewMajor())) {
                        // Builds the same department_major key as majorMap, e.g.
                        // "Science_Physics".
                        studentChange.setNewMajor(majorMap.get(changeTemp.getNewDept() + "_" + changeTemp.getNewMajor()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"")) {
                        // check() has already rejected a year that is not an integer.
                        studentChange.setNewGrade(Integer.parseInt(changeTemp.getNewSchoolYear()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewClass())) {
                        String yxZyNjBj = changeTemp.getNewDept() + "_" + changeTemp.getNewMajor() + "_" + changeTemp.getNewSchoolYear() + "_" + changeTemp.getNewClass();
                        // check has confirmed this key is in classMap, so the new class id is
                        // found.
                        studentChange.setNewClass(classMap.get(yxZyNjBj));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewStatus())) {
                        studentChange.setNewStatus(statusMap.get(changeTemp.getNewStatus()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getNewIsAbsentee())) {
                        studentChange.setNewIsAbsentee(yes_noMap.get(changeTemp.getNewIsAbsentee()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldDept())) {
                        studentChange.setOldDept(deptMaps.get(changeTemp.getOldDept()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldMajor())) {
                        studentChange.setOldMajor(majorMap.get(changeTemp.getOldDept() + "_" + changeTemp.getOldMajor()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"")) {
                        studentChange.setOldGrade(Integer.parseInt(changeTemp.getOldSchoolYear()));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getOldClass())) {
                        String yxZyNjBj = changeTemp.getOldDept() + "_" + changeTemp.getOldMajor() + "_" + changeTemp.getOldSchoolYear() + "_" + changeTemp.getOldClass();
                        // Same key format as the new class; check also required it to equal the
                        // student's current placement.
                        studentChange.setOldClass(classMap.get(yxZyNjBj));
                    }
                    if (StrUtil.isNotBlank(changeTemp.getChangeTime())) {
                        // Change time text is parsed with the same pattern the sort relies on.
                        studentChange.setChangeDate(DateUtil.parse(changeTemp.getChangeTime(),"yyyy-MM-dd HH:mm:ss"));
                    }
                    //修改班级
                    stu.setDeptId(studentChange.getNewDept());
                    // Department, major, grade and class are always overwritten with the new
                    // values, while status and absentee flag change only when the row supplies
                    // them, so blank ones keep the student's current values.
                    stu.setMajorId(studentChange.getNewMajor());
                    stu.setGrade(studentChange.getNewGrade());
                    stu.setClassId(studentChange.getNewClass());
                    if (StrUtil.isNotBlank(studentChange.getNewStatus())) {
                        stu.setStatus(studentChange.getNewStatus());
                    }
                    if (StrUtil.isNotBlank(studentChange.getNewIsAbsentee())) {
                        stu.setIsAbsentee(studentChange.getNewIsAbsentee());
                    }
                    // The change record and the synced status are written only if the student
                    // update succeeds; otherwise the temp row stays unsynced and is picked up
                    // again on the next run.
                    if(studentService.updateById(stu)){
                        // The status update that follows matches on student number, tenant, change
                        // type, change time (only when non-blank) and unsynced status, so all
                        // unsynced copies of the same change are marked synced together.
                        studentChangeService.save(studentChange);
                        //同步完更新同步状态
                        update(Wrappers.<StudentChangeTemp>lambdaUpdate()
                                .eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
                                .eq(StudentChangeTemp::getTenantId, changeTemp.getTenantId())
                                .eq(StudentChangeTemp::getChangeType, changeTemp.getChangeType())
                                .eq(StrUtil.isNotBlank(changeTemp.getChangeTime()), StudentChangeTemp::getChangeTime, changeTemp.getChangeTime())
                                .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                                .set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
                    }
                }
            });}
        // Returns true whatever happened to the individual rows.
        return true;
    }

    @Override
    public List<StudentChangeTempVO> studentChangeDetail(String studentNo) {
        // Passes the student number straight to the mapper's studentChangeDetail query.
        return baseMapper.studentChangeDetail(studentNo);
    }

    /**
     * Validates one temp row and collects every problem into one message, rather than stopping at
     * the first. On failure it writes the fail status and message to this unsynced temp row and
     * returns false.
     */
    public boolean check(StudentChangeTemp changeTemp) {
        // Each failed rule appends a message ending in "；" and clears result; e.g. an unknown type
        // plus old grade "2021级" gives "异动类型不正确；原年级不正确；".
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(changeTemp.getStudentNo())) {
            errorMsg += "学号不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getChangeType())) {
            errorMsg += "异动类型不能为空；";
            result = false;
        }else if(!retainChangeCodeMap.containsKey(changeTemp.getChangeType())){
            errorMsg += "异动类型不正确；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldDept())) {
            errorMsg += "原学院不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldMajor())) {
            errorMsg += "原专业不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldClass())) {
            errorMsg += "原班级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getOldSchoolYear())) {
            errorMsg += "原年级不能为空；";
            result = false;
        }else if(!NumberUtil.isInteger(changeTemp.getOldSchoolYear())){
            errorMsg += "原年级不正确；";
            result = false;
        }

        if (StrUtil.isBlank(changeTemp.getNewDept())) {
            errorMsg += "原学院不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewMajor())) {
            errorMsg += "原专业不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewClass())) {
            errorMsg += "原班级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(changeTemp.getNewSchoolYear())) {
            errorMsg += "原年级不能为空；";
            result = false;
        }else if(!NumberUtil.isInteger(changeTemp.getNewSchoolYear())){
            errorMsg += "新年级不正确；";
            result = false;
        }

        // This lookup runs even when earlier rules have failed, so a missing student adds its own
        // message to the others.
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
        if (student == null) {
            errorMsg += "[学号]学号信息不匹配；";
            result = false;
        }
        // Builds the old department_major_grade_class key only when all four parts are non-blank.
        // The key must exist in classMap and must equal the student's current placement from
        // getDetailById; e.g. "Science_Physics_2021_1" against a student in
        // "Science_Physics_2022_1" fails.
        if (StrUtil.isNotBlank(changeTemp.getOldDept()) && StrUtil.isNotBlank(changeTemp.getOldMajor()) && StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"") && StrUtil.isNotBlank(changeTemp.getOldClass())) {
            String yxZyNjBj = changeTemp.getOldDept() + "_" + changeTemp.getOldMajor() + "_" + changeTemp.getOldSchoolYear() + "_" + changeTemp.getOldClass();
            if(!classMap.containsKey(yxZyNjBj)){
                errorMsg += "[原院系专业年级班级]不匹配;";
                result = false;
            }else{
                if(student != null){
                    StudentVO vo = studentService.getDetailById(String.valueOf(student.getId()));
                    if(vo != null){
                        String stuYxZyNjBj = vo.getDeptName() + "_" + vo.getMajorName() + "_" + vo.getGrade() + "_" + vo.getClassName();
                        if(!stuYxZyNjBj.equals(yxZyNjBj)){
                            errorMsg += "[原院系专业年级班级]与学生信息不匹配;";
                            result = false;
                        }
                    }else{
                        errorMsg += "[学号]学号信息不匹配；";
                        result = false;
                    }
                }
            }
        }
        if (StrUtil.isNotBlank(changeTemp.getNewDept()) && StrUtil.isNotBlank(changeTemp.getNewMajor()) && StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"") && StrUtil.isNotBlank(changeTemp.getNewClass())) {
            String yxZyNjBj = changeTemp.getNewDept() + "_" + changeTemp.getNewMajor() + "_" + changeTemp.getNewSchoolYear() + "_" + changeTemp.getNewClass();
            // The new placement only has to exist in classMap; it is not compared with the
            // student.
            if(!classMap.containsKey(yxZyNjBj)){
                errorMsg += "[新院系专业年级班级]不匹配;";
                result = false;
            }
        }

        // Status and absentee flag are optional, but when given they must be keys of their
        // dictionaries.
        if(StrUtil.isNotBlank(changeTemp.getNewStatus())&&!statusMap.containsKey(changeTemp.getNewStatus())){
            errorMsg += "新学生状态不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(changeTemp.getNewIsAbsentee())&&!yes_noMap.containsKey(changeTemp.getNewIsAbsentee())){
            errorMsg += "新是否在籍不正确；";
            result = false;
        }
        // On failure the in-memory row and every unsynced row matching student, tenant, type and
        // time are set to failed with the collected message; type and time are left out of the
        // match when blank.
        if (!result) {
            //更新异动验证结果
            changeTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            changeTemp.setRemark(errorMsg);
            //更新异常
            update(Wrappers.<StudentChangeTemp>lambdaUpdate()
                    .eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
                    .eq(StudentChangeTemp::getTenantId, changeTemp.getTenantId())
                    .eq(StrUtil.isNotBlank(changeTemp.getChangeType()), StudentChangeTemp::getChangeType, changeTemp.getChangeType())
                    .eq(StrUtil.isNotBlank(changeTemp.getChangeTime()), StudentChangeTemp::getChangeTime, changeTemp.getChangeTime())
                    .eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                    .set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                    .set(StudentChangeTemp::getRemark, errorMsg)
            );
        }
        return result;
    }

    /**
     * Applies the tenant's unsynced rows of the sync service's 学籍异动同步表 as status changes
     * of the students with their numbers, through the status change's own submit (its record,
     * the student's status and absentee flag from the change type). Each row is marked synced, or
     * failed with the reasons.
     */
    @Override
    public boolean syncxjStudentChange(String tenantId) {
        // Keyed by change type code, so a row is accepted only if its RetainChangeTypeCode is a
        // dictionary key.
        Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
        // Reads the tenant's unsynced rows from the StuChangeSync table rather than the temp table
        // that syncStudentChange uses.
        List<StuChangeSync> syncList = stuChangeSyncMapper.selectList(Wrappers.<StuChangeSync>lambdaQuery().eq(StuChangeSync::getTenantId, tenantId).eq(StuChangeSync::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
        syncList.forEach(changeSync -> {
            String errorMsg = "";
            Student stu = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeSync.getStudentNo()));
            // Both checks run, so an unknown student and a bad type are reported together in one
            // remark.
            if (stu == null) {
                errorMsg += "[学号]学号信息不匹配；";
            }
            if (!changeTypeMap.containsKey(changeSync.getRetainChangeTypeCode())) {
                errorMsg += "异动类型不正确；";
            }
            // An empty message means both checks passed, so stu is non-null here.
            if (errorMsg.isEmpty()) {
                StudentChangeVO change = new StudentChangeVO();
                change.setStudentId(stu.getId());
                change.setStudentNo(stu.getStudentNo());
                change.setChangeType(changeSync.getRetainChangeTypeCode());
                change.setChangeRemark(changeSync.getRetainChangeRemark());
                change.setChangeDate(changeSync.getRetainChangeTime());
                // submit takes a blank new grade as the old one, so the student keeps their grade.
                change.setOldGrade(stu.getGrade());
                change.setTenantId(tenantId);
                boolean submitted = studentChangeService.submit(stu, change);
                // A false result from submit marks the row failed without writing a remark.
                changeSync.setSyncStatus(submitted ? SyncConstant.SYNC_STATUS_ALREADY : SyncConstant.SYNC_STATUS_FAIL);
            } else {
                changeSync.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
                changeSync.setRemark(errorMsg);
            }
            // Writes the status, and the remark on failure, back to this one row by id.
            stuChangeSyncMapper.updateById(changeSync);
        });
        // Returns true whatever the per-row outcomes were.
        return Boolean.TRUE;
    }
}
