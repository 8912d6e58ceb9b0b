/*
 * Copies a tenant's staged student rows into the student table. Text values become dictionary
 * codes, and department, major and class names or codes become ids. syncStudent and
 * syncStudentSimple each rebuild the lookup maps and duplicate sets kept in instance fields, then
 * read the unsynced staging rows and validate each one with check or checkSimple. Rows that pass
 * become StudentDTOs, split into inserts or updates by whether the student number already exists.
 * Batches of up to 500 go to dealSaveBatch or dealUpdateBatch, which write the students and mark
 * the matching staging rows synced. Rows that fail are marked failed with a remark that collects
 * every message, and the check methods read fields that only a sync method fills in.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentTemp;
import com.drarara.basedata.mapper.StudentTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentTempService;
import com.drarara.basedata.service.IWxnyStudentService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.RegexUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a Spring singleton, so the lookup maps and duplicate sets below are shared instance
 * state that each sync run overwrites at its start. Both sync methods are synchronized on this
 * instance, so two runs cannot interleave and swap maps under each other's loops.
 */
@Service
public class StudentTempServiceImpl extends ServiceImpl<StudentTempMapper, StudentTemp> implements IStudentTempService {

    /**
     * The injected services supply the tenant's existing students, campuses, departments, majors
     * and classes, plus the education-side student records that syncStudentSimple can use to
     * override unit ids.
     */
    @Autowired
    private IStudentService studentService;

    @Autowired
    private IAreasService areasService;

    @Autowired
    private IUserClient userClient;

    @Autowired
    private IMajorService majorService;

    @Autowired
    private IClassService classService;

    @Autowired
    private DeptExcelService deptExcelService;

    @Autowired
    private IWxnyStudentService wxnyStudentService;

    // 学生历史数据中的学号，用于判断是新增还是更新
    private Set<String> studentNoSet;
    // 用来判断学号重复
    private Set<String> studentNoRepeatSet;
    // 用来判断高考考生号重复
    private Set<String> candidateNoRepeatset;
    // 国籍地区键值
    private Map<String, String> nationalityMap;
    // 民族键值
    private Map<String, String> nationMap;
    // 政治面貌键值
    private Map<String, String> politicsCodeMap;
    // 证件类型键值
    private Map<String, String> certificateTypeMap;
    // 省市键值
    private Map<String, String> provinceMap;
    // 省市县键值
    private Map<String, String> provinceCityMap;
    // 性别键值
    private Map<String, String> sexMap;
    // 院系名称-院系id
    private Map<String, Long> deptMaps;
    // 院系id-院系名称
    private Map<Long, String> deptIdMaps;
    // 院系代码-院系id
    private Map<String, Long> deptCodeMaps;
    // 专业名称-专业id
    private Map<String, Long> majorMap;
    // 专业名称-专业id(辅修专业)
    private Map<String, Long> majorNameMap;
    // 班级名称-班级id
    private Map<String, Long> classMap;
    // 学历键值
    private Map<String, String> educationMap;
    // 学位键值
    private Map<String, String> degreeMap;
    // 学生类别键值
    private Map<String, String> studentTypeMap;
    // 学生状态键值
    private Map<String, String> studentStatusMap;
    // 培养层次键值
    private Map<String, String> trainingLevelMap;
    // 学制键值
    private Map<String, String> systemMap;
    // 是否在籍键值
    private Map<String, String> isAbsenteeMap;
    // 双学位键值
    private Map<String, String> isDoubleDegreeMap;
    // 户口类型键值
    private Map<String, String> householdTypeMap;
    // 校区键值
    private Map<String, Long> campusMap;
    // 高考考生类别键值
    private Map<String, String> candidateTypeMap;
    // 招生季度
    private Map<String, String> enrollQuarterMap;
    // 入学方式键值
    private Map<String, String> entrancewayTypeMap;
    // 科类键值
    private Map<String, String> subjectCategoryMap;

    // 院系代码-院系id
    private Map<String, Long> deptCodeIdMap;
    // 专业代码-专业id
    private Map<String, Long> majorCodeIdMap;
    // 班级代码-班级id
    private Map<String, Long> classCodeIdMap;

    @Override
    @Transactional
    public synchronized boolean syncStudent(String tenantId){
        // Both duplicate sets are recreated for each run. A repeated student or candidate number
        // is therefore caught only among the rows of this run. Numbers already stored are handled
        // separately, through studentNoSet, as updates.
        studentNoRepeatSet = new HashSet<>();
        candidateNoRepeatset = new HashSet<>();
        // 生成admin用户
        BladeUser admin = new BladeUser();
        // A synthetic user is built here, holding the tenant, a fixed user id and a fixed dept id.
        // It is passed to the campus lookup and to every batch write as the acting user. Its
        // tenant id also scopes the staging status updates in dealSaveBatch and dealUpdateBatch.
        admin.setTenantId(tenantId);
        admin.setUserId(UserAdminConstant.USER_ID);
        admin.setDeptId("1242047750258851841");
        // 获取国籍地区键值
        nationalityMap = DictCache.getValueKeyMap("nationality");
        // 获取民族键值
        nationMap = DictCache.getValueKeyMap("nation");
        // 获取政治面貌键值
        politicsCodeMap = DictCache.getValueKeyMap("politics_code");
        // 获取证件类型键值
        certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
        // 获取省市键值
        provinceMap = BaseCache.getProvinceValKeyMap();
        // 获取省市县键值
        provinceCityMap = BaseCache.getProvinceCityValKeyMap();
        // 获取性别键值
        sexMap = DictCache.getValueKeyMap("sex");
        // 获取学历键值
        educationMap= DictCache.getValueKeyMap("education");
        // 获取学位键值
        degreeMap = DictCache.getValueKeyMap("degree");
        // 获取学生类别键值
        studentTypeMap = DictCache.getValueKeyMap("student_type");
        // 获取学生状态键值
        studentStatusMap = DictCache.getValueKeyMap("student_state");
        // 获取培养层次键值
        trainingLevelMap = DictCache.getValueKeyMap("training_level");
        // 获取学制键值
        systemMap = DictCache.getValueKeyMap("system");
        // 获取是否在籍键值
        isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
        // 获取双学位键值
        isDoubleDegreeMap = DictCache.getValueKeyMap("yes_no");
        // 获取户口性质键值
        householdTypeMap = DictCache.getValueKeyMap("household_type");
        // 获取校区id
        campusMap = areasService.getCampusMap(admin);
        // 获取院系名称-院系id
        deptMaps = new HashMap<>();
        // One department list feeds three maps: name to id for name lookups, id to name for
        // building major and class keys, and code to id for code lookups. Example: dept "Arts"
        // with id 7 and code "A01" yields "Arts"→7, 7→"Arts" and "A01"→7. If two departments share
        // a name or code, the one later in the list overwrites the earlier entry.
        deptCodeIdMap = new HashMap<>();
        List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
        // 获取院系id-院系名称
        deptIdMaps = new HashMap<>();
        if(deptList != null && deptList.size() >0){
            deptList.forEach(dept -> {
                deptMaps.put(dept.getDeptName(), dept.getId());
                deptIdMaps.put(dept.getId(),dept.getDeptName());
                deptCodeIdMap.put(dept.getDeptCode(), dept.getId());
            });
            // After the copy only the three maps are read, so the entity list is cleared.
            deptList.clear();
        }
        // 获取专业名称-专业id
        majorMap = new HashMap<>();
        majorCodeIdMap = new HashMap<>();
        majorNameMap = new HashMap<>();
        // Majors must be loaded after the department maps, because each key uses deptIdMaps to
        // turn the major's dept id into a name.
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
        // 获取专业id-专业名称
        Map<Long,String> majorIdMap = new HashMap<>();
        if(majorList != null && majorList.size() >0){
            majorList.forEach(major -> {
                // Joining the department name with the major name keeps equal major names in
                // different departments apart. Example: major "History" id 30 under dept 7
                // ("Arts") gives "Arts_History"→30. majorNameMap is keyed by the bare name, so a
                // later major with the same name overwrites an earlier one. That map is used only
                // for minors.
                majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
                majorIdMap.put(major.getId(),major.getMajorName());
                majorCodeIdMap.put(major.getMajorCode(), major.getId());
                majorNameMap.put(major.getMajorName(), major.getId());
            });
            majorList.clear();
        }
        // 获取班级名称-班级id
        classMap = new HashMap<>();
        classCodeIdMap = new HashMap<>();
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
        if(classList != null && classList.size()>0){
            classList.forEach(aClass -> {
                // The class key has four parts joined by underscores: dept name, major name, grade
                // and class name. Example: class "C1" of grade 2021 under Arts/History gives
                // "Arts_History_2021_C1". When a row has no class code, its fields are joined the
                // same way and looked up here.
                classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) +"_" + aClass.getGrade() +"_"+ aClass.getClassName(), aClass.getId());
                classCodeIdMap.put(aClass.getClassCode(), aClass.getId());
            });
            classList.clear();
        }
        candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
        enrollQuarterMap = DictCache.getValueKeyMap("enroll_quarter");
        entrancewayTypeMap = DictCache.getValueKeyMap("entranceway_type");
        subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
        // 获取学生信息
        studentNoSet = new HashSet<>();
        // Student numbers already stored, read with tenantId, decide below whether each row is
        // added or updated.
        List<StudentVO> studentList = studentService.getNoList(tenantId);
        // 记录已存在的学号
        if(studentList!=null && studentList.size()>0){
            // During row processing, a row whose number is in this set becomes an update and any
            // other row becomes an insert.
            studentList.forEach(student -> studentNoSet.add(student.getStudentNo()));
            studentList.clear();
        }
        // 查询出待同步数据
        List<StudentTemp> tempList = null;
        // The staging source depends on a system parameter. "true" in any case, or "1", reads
        // through the mapper's selectStudentTempView. Any other value, including a missing
        // parameter, queries the staging table directly. Both paths are limited to this tenant and
        // the unsynced status.
        String enable_v_base_student_temp = SysCache.getParamByKey("enable_v_base_student_temp");
        if(enable_v_base_student_temp != null && (enable_v_base_student_temp.equalsIgnoreCase("true") || enable_v_base_student_temp.equals("1"))) {
            tempList = this.baseMapper.selectStudentTempView(tenantId, SyncConstant.SYNC_STATUS_UNSYNC);
        } else {
            tempList = this.list(Wrappers.<StudentTemp>lambdaQuery()
                .eq(StudentTemp::getTenantId, tenantId)
                .eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
        }
        // These two lists are filled inside the lambda and flushed whenever one reaches 500
        // entries. They are local and effectively final, so the lambda can capture them.
        List<StudentDTO> needAddList = new ArrayList<>();
        List<StudentDTO> needUpdateList = new ArrayList<>();
        if(tempList != null && tempList.size() >0){
            tempList.forEach(studentTemp -> {
                // 数据校验
                if (this.check(studentTemp)){
                    StudentDTO student = new StudentDTO();
                    student.setStudentNo(studentTemp.getStudentNo());
                    student.setStudentName(studentTemp.getStudentName());
                    // Sex is required and checked against sexMap, so every row reaching this line
                    // has a key that is present.
                    student.setSex(sexMap.get(studentTemp.getSex()));

                    // A department code takes precedence over a name, which is the same precedence
                    // check applies. Whichever is used was verified to exist. Example: code "A01"
                    // with name "Arts" resolves by "A01", and the name is ignored.
                    if(StrUtil.isNotBlank(studentTemp.getDeptCode())){
                        student.setDeptId(deptCodeIdMap.get(studentTemp.getDeptCode()));
                    }else{
                        student.setDeptId(deptMaps.get(studentTemp.getDeptName()));
                    }
                    // Without a major code, the key is the row's dept name plus major name. It
                    // uses the dept name given on the row, not the department resolved by code
                    // above.
                    if(StrUtil.isNotBlank(studentTemp.getMajorCode())){
                        student.setMajorId(majorCodeIdMap.get(studentTemp.getMajorCode()));
                    }else{
                        String deptName = studentTemp.getDeptName();
                        student.setMajorId(majorMap.get(deptName + "_" + studentTemp.getMajorName()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getGrade() + "")){
                        student.setGrade(studentTemp.getGrade());
                    }
                    // A class code is looked up directly. Otherwise the four-part key is built
                    // from the row. The class is validated only when enable_check_class is "true",
                    // so with the switch off an unmatched class leaves classId unset.
                    if(StrUtil.isNotBlank(studentTemp.getClassCode())){
                        student.setClassId(classCodeIdMap.get(studentTemp.getClassCode()));
                    }else{
                        String deptName = studentTemp.getDeptName();
                        String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() +"_" +studentTemp.getGrade() +"_"+ studentTemp.getClassName();
                        student.setClassId(classMap.get(yxZyNjBj));
                    }

                    if(StrUtil.isNotBlank(studentTemp.getAge()+"")){
                        student.setAge(studentTemp.getAge());
                    }
                    if(Func.notNull(studentTemp.getBirthday())) {
                        student.setBirthday(studentTemp.getBirthday());
                    }
                    // Each dictionary field is copied only when non-blank, and then as the value
                    // the map holds for the row's text. check has already rejected any non-blank
                    // text missing from its map.
                    if(StrUtil.isNotBlank(studentTemp.getIdType())){
                        student.setIdType(certificateTypeMap.get(studentTemp.getIdType()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getIdCard())){
                        student.setIdCard(studentTemp.getIdCard());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getNation())){
                        student.setNation(nationMap.get(studentTemp.getNation()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getNationality())){
                        student.setNationality(nationalityMap.get(studentTemp.getNationality()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getUsedName())){
                        student.setUsedName(studentTemp.getUsedName());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getNamePinyin())){
                        student.setNamePinyin(studentTemp.getNamePinyin());
                    }
                    // The minor is resolved by major name alone, through majorNameMap, not through
                    // the department-qualified key.
                    if(StrUtil.isNotBlank(studentTemp.getMinorName())){
                        student.setMinorId(majorNameMap.get(studentTemp.getMinorName()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getStatus())){
                        student.setStatus(studentStatusMap.get(studentTemp.getStatus()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getStudentType())){
                        student.setStudentType(studentTypeMap.get(studentTemp.getStudentType()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getPoliticsCode())){
                        student.setPoliticsCode(politicsCodeMap.get(studentTemp.getPoliticsCode()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getAcademy())){
                        student.setAcademy(studentTemp.getAcademy());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getCampus())){
                        // The campus map returns an id, which is stored as a string. check rejects
                        // any non-blank campus missing from the map.
                        student.setCampus(campusMap.get(studentTemp.getCampus()) + "");
                    }
                    if(StrUtil.isNotBlank(studentTemp.getDegree())){
                        student.setDegree(degreeMap.get(studentTemp.getDegree()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getEducation())){
                        student.setEducation(educationMap.get(studentTemp.getEducation()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getEducationalSystem())){
                        student.setEducationalSystem(systemMap.get(studentTemp.getEducationalSystem()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getTrainingLevel())){
                        student.setTrainingLevel(trainingLevelMap.get(studentTemp.getTrainingLevel()));
                    }
                    if(Func.notNull(studentTemp.getEnrollmentDate())){
                        student.setEnrollmentDate(studentTemp.getEnrollmentDate());
                    }
                    if(Func.notNull(studentTemp.getExpectedGraduationDate())){
                        student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getIdValidity())){
                        student.setIdValidity(studentTemp.getIdValidity());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getIsAbsentee())){
                        student.setIsAbsentee(isAbsenteeMap.get(studentTemp.getIsAbsentee()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getIsDoubleDegree())){
                        student.setIsDoubleDegree(isDoubleDegreeMap.get(studentTemp.getIsDoubleDegree()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBankName())){
                        student.setBankName(studentTemp.getBankName());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBankNumber())){
                        student.setBankNumber(studentTemp.getBankNumber());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getPhone())){
                        student.setPhone(studentTemp.getPhone());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getHouseholdType())){
                        student.setHouseholdType(householdTypeMap.get(studentTemp.getHouseholdType()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getHouseholdPlace())){
                        // Household, birth and native places resolve only through the
                        // province-city map, matching what check accepts for them.
                        student.setHouseholdPlace(provinceCityMap.get(studentTemp.getHouseholdPlace()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBirthPlace())){
                        student.setBirthPlace(provinceCityMap.get(studentTemp.getBirthPlace()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getOriginPlace()) ){
                        // The origin place first tries the province-city map and falls back to the
                        // province map when that gives a blank value. Example: a value known only
                        // at province level gives null from provinceCityMap, so the province map
                        // supplies it.
                        if(StrUtil.isNotBlank(provinceCityMap.get(studentTemp.getOriginPlace()))){
                            student.setOriginPlace(provinceCityMap.get(studentTemp.getOriginPlace()));
                        } else {
                            student.setOriginPlace(provinceMap.get(studentTemp.getOriginPlace()));
                        }
                    }
                    if(StrUtil.isNotBlank(studentTemp.getNativePlace())){
                        student.setNativePlace(provinceCityMap.get(studentTemp.getNativePlace()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy1())){
                        student.setBy1(studentTemp.getBy1());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy2())){
                        student.setBy2(studentTemp.getBy2());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy3())){
                        student.setBy3(studentTemp.getBy3());
                    }
                    // Candidate number, previous school, scores and notice number are copied
                    // without blank checks, so nulls on the row stay null on the DTO.
                    student.setCandidateNo(studentTemp.getCandidateNo());
                    if(StrUtil.isNotBlank(studentTemp.getCandidateType())){
                        student.setCandidateType(candidateTypeMap.get(studentTemp.getCandidateType()));
                    }
                    student.setPreSchool(studentTemp.getPreSchool());
                    if(StrUtil.isNotBlank(studentTemp.getEnrollQuarter())){
                        student.setEnrollQuarter(enrollQuarterMap.get(studentTemp.getEnrollQuarter()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getEntrancewayType())){
                        student.setEntrancewayType(entrancewayTypeMap.get(studentTemp.getEntrancewayType()));
                    }
                    student.setChineseScore(studentTemp.getChineseScore());
                    student.setMathScores(studentTemp.getMathScores());
                    student.setForeignLanguagesScore(studentTemp.getForeignLanguagesScore());
                    student.setSynthesizeScore(studentTemp.getSynthesizeScore());
                    student.setCountScore(studentTemp.getCountScore());
                    student.setNoticeNo(studentTemp.getNoticeNo());
                    student.setStudentNo(studentTemp.getStudentNo());
                    if(StrUtil.isNotBlank(studentTemp.getSubjectCategory())){
                        student.setSubjectCategory(subjectCategoryMap.get(studentTemp.getSubjectCategory()));
                    }
                    // Year and month come from the formatted date. Example: an enrollment date of
                    // 2021-09-01 formats to "2021-09-01". Characters 0 to 4 give year "2021", and
                    // characters 5 to 7 give "09", so the month becomes "2021-09".
                    if(Func.notNull(studentTemp.getEnrollmentDate())){
                        String dataStr = DateUtil.format(studentTemp.getEnrollmentDate(), "yyyy-MM-dd");
                        student.setEnrollmentYear(dataStr.substring(0, 4));
                        student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getStudentGraduate())){
                        student.setStudentGraduate(studentTemp.getStudentGraduate());
                    }

                    // Batches are flushed at 500 to keep each write bounded. Example: 1201 new
                    // rows flush at 500 and at 1000, and the remaining 201 go in the final flush
                    // after the loop.
                    if (!studentNoSet.contains(studentTemp.getStudentNo())){
                        // 需新增
                        needAddList.add(student);
                        // 批量保存
                        if(needAddList.size() >= 500){
                            this.dealSaveBatch(needAddList, admin);
                            needAddList.clear();
                        }
                    } else {
                        // 需更新
                        needUpdateList.add(student);
                        // 批量更新
                        if(needUpdateList.size() >= 500){
                            this.dealUpdateBatch(needUpdateList,admin);
                            needUpdateList.clear();
                        }
                    }
                }
            });
            // 处理一下未到500条的数据
            if(needAddList.size() > 0){
                this.dealSaveBatch(needAddList,admin);
                needAddList.clear();
            }
            if(needUpdateList.size() > 0){
                this.dealUpdateBatch(needUpdateList,admin);
                needUpdateList.clear();
            }
        }
        // The result is TRUE even when rows failed or no rows were pending. Callers learn about
        // failures only from the staging rows.
        return Boolean.TRUE;
    }

    // 校验数据
    public boolean check(StudentTemp studentTemp){
        // Every rule is evaluated rather than stopping at the first failure, so the remark lists
        // all problems in the order checked. Example: a row with a blank name and a malformed
        // phone gets a remark of the name message followed by the phone message. This method
        // depends on the maps and sets filled in by syncStudent.
        boolean result = true;
        String errorMsg = "";

        // 校验学号不能为空
        if(StrUtil.isBlank(studentTemp.getStudentNo())){
            errorMsg += "学号不能为空；";
            result = false;
        }
        // 校验学号不重复
        if(studentNoRepeatSet.contains(studentTemp.getStudentNo())){
            errorMsg += "学号重复；";
            result = false;
        }
        // The number is recorded after the test, even when it is blank or the row fails other
        // checks. A later row with the same number is then rejected as a duplicate, while the
        // first is judged on its own merits.
        studentNoRepeatSet.add(studentTemp.getStudentNo());

        // 校验姓名不能为空
        if(StrUtil.isBlank(studentTemp.getStudentName())){
            errorMsg += "姓名不能为空；";
            result = false;
        }
        // 校验性别不能为空
        if(StrUtil.isBlank(studentTemp.getSex())){
            errorMsg += "性别不能为空；";
            result = false;
        }
        // When a dept code is given, only the code is checked, and the name is neither required
        // nor validated. Without a code, the name must be present and known.
        if(StrUtil.isNotBlank(studentTemp.getDeptCode())){
            if (!deptCodeIdMap.containsKey(studentTemp.getDeptCode())){
                errorMsg += "学工系统不存在该院系代码；";
                result = false;
            }
        }else{
            // 校验院系名称不能为空
            if(StrUtil.isBlank(studentTemp.getDeptName())){
                errorMsg += "院系名称、代码不能同时为空；";
                result = false;
            }
            // 校验院系名称是否存在
            if(StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName()) ){
                errorMsg += "学工系统不存在该院系名称；";
                result = false;
            }
        }

        // Major validation follows the same code-first rule. The name path builds the
        // dept-name-plus-major-name key, the same one the copy step looks up.
        if(StrUtil.isNotBlank(studentTemp.getMajorCode())){
            if (!majorCodeIdMap.containsKey(studentTemp.getMajorCode())){
                errorMsg += "学工系统不存在该专业代码；";
                result = false;
            }
        }else{
            // 校验专业名称不能为空
            if(StrUtil.isBlank(studentTemp.getMajorName())){
                errorMsg += "专业名称、代码不能同时为空；";
                result = false;
            }
            // 校验专业名称是否存在
            if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
                String deptName = studentTemp.getDeptName();
                String deptNameMajor = deptName + "_" + studentTemp.getMajorName();
                if (!majorMap.containsKey(deptNameMajor)) {
                    errorMsg += "学工系统不存在院系名称+专业名称对应的数据；";
                    result = false;
                }
            }
        }

        String enable_check_class = SysCache.getParamByKey("enable_check_class");
        // Class matching is checked only when the parameter equals "true" ignoring case; unlike
        // the other switches, "1" does not turn it on. With no class code, the four-part key is
        // tested only when dept name, major name, grade text and class name are all non-blank.
        if(StrUtil.isNotBlank(enable_check_class) && enable_check_class.equalsIgnoreCase("true")){
            if(StrUtil.isNotBlank(studentTemp.getClassCode())){
                if(!classCodeIdMap.containsKey(studentTemp.getClassCode())){
                    errorMsg += "学工系统不存在该班级代码；";
                    result = false;
                }
            }else if(StrUtil.isNotBlank(studentTemp.getDeptName()) &&StrUtil.isNotBlank(studentTemp.getMajorName()) && StrUtil.isNotBlank(studentTemp.getGrade()+"") && StrUtil.isNotBlank(studentTemp.getClassName())){
                String deptName = studentTemp.getDeptName();
                String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() +"_" +studentTemp.getGrade() +"_"+ studentTemp.getClassName();
                if(!classMap.containsKey(yxZyNjBj)){
                    errorMsg += "[院系专业年级班级]无法通过名称关联匹配;";
                    result = false;
                }
            }
        }

        // 校验性别
        if(StrUtil.isNotBlank(studentTemp.getSex()) && !sexMap.containsKey(studentTemp.getSex())){
            errorMsg += "性别不正确；";
            result = false;
        }

        // 校验政治面貌
        if(StrUtil.isNotBlank(studentTemp.getPoliticsCode()) && !politicsCodeMap.containsKey(studentTemp.getPoliticsCode())){
            errorMsg += "政治面貌不正确；";
            result = false;
        }

        // 校验籍贯
        if(StrUtil.isNotBlank(studentTemp.getNativePlace()) && !provinceCityMap.containsKey(studentTemp.getNativePlace())){
            errorMsg += "籍贯不正确；";
            result = false;
        }

        // 校验民族
        if(StrUtil.isNotBlank(studentTemp.getNation()) && !nationMap.containsKey(studentTemp.getNation())){
            errorMsg += "民族不正确；";
            result = false;
        }

        // 校验国籍
        if(StrUtil.isNotBlank(studentTemp.getNationality()) && !nationalityMap.containsKey(studentTemp.getNationality())){
            errorMsg += "国籍不正确；";
            result = false;
        }

        // 校验辅修专业
        if(StrUtil.isNotBlank(studentTemp.getMinorName()) && !majorNameMap.containsKey(studentTemp.getMinorName())){
            // The minor is a plain major name, matched against the tenant's majors by name alone.
            errorMsg += "辅修专业不正确；";
            result = false;
        }

        // 校验校区
        if(StrUtil.isNotBlank(studentTemp.getCampus()) && !campusMap.containsKey(studentTemp.getCampus())){
            errorMsg += "校区不正确；";
            result = false;
        }

        // 校验证件类型
        if(StrUtil.isNotBlank(studentTemp.getIdType()) && !certificateTypeMap.containsKey(studentTemp.getIdType())){
            errorMsg += "证件类型不正确；";
            result = false;
        }

        // 校验身份证件号
        if("居民身份证".equals(studentTemp.getIdType()) && StrUtil.isNotBlank(studentTemp.getIdCard())){
            // The card number is checked only when the type text equals the resident id card label
            // and a number is present. With enable_valid_card set to "true" or "1", hutool's
            // IdcardUtil.isValidCard decides. Otherwise a pattern accepts 15 digits, or 17 digits
            // followed by a digit or X. On success the row's number is replaced with the result of
            // ConvertIdCardxUtil.upperCaseX, which is what the copy step then stores.
            String enable_valid_card = SysCache.getParamByKey("enable_valid_card");
            if(enable_valid_card != null && (enable_valid_card.equalsIgnoreCase("true") || enable_valid_card.equals("1"))){
                if(!IdcardUtil.isValidCard(studentTemp.getIdCard())){
                    errorMsg += "身份证号不符合国标规则；";
                    result = false;
                }else{
                    studentTemp.setIdCard(ConvertIdCardxUtil.upperCaseX(studentTemp.getIdCard()));
                }
            }else{
                if(!RegexUtil.match("^\\d{15}$|^\\d{17}([0-9]|X)$", studentTemp.getIdCard())){
                    errorMsg += "身份证号不正确；";
                    result = false;
                }else{
                    studentTemp.setIdCard(ConvertIdCardxUtil.upperCaseX(studentTemp.getIdCard()));
                }
            }

        }

        // 校验培养层次
        if(StrUtil.isNotBlank(studentTemp.getTrainingLevel()) && !trainingLevelMap.containsKey(studentTemp.getTrainingLevel())){
            errorMsg += "培养层次不正确；";
            result = false;
        }

        // 校验学制
        if(StrUtil.isNotBlank(studentTemp.getEducationalSystem()) && !systemMap.containsKey(studentTemp.getEducationalSystem())){
            errorMsg += "学制不正确；";
            result = false;
        }

        // 校验学生类别
        if(StrUtil.isNotBlank(studentTemp.getStudentType()) && !studentTypeMap.containsKey(studentTemp.getStudentType())){
            errorMsg += "学生类别不正确；";
            result = false;
        }

        // 校验学生状态
        if(StrUtil.isNotBlank(studentTemp.getStatus()) && !studentStatusMap.containsKey(studentTemp.getStatus())){
            errorMsg += "学生状态不正确；";
            result = false;
        }

        // 校验学历
        if(StrUtil.isNotBlank(studentTemp.getEducation()) && !educationMap.containsKey(studentTemp.getEducation())){
            errorMsg += "学历不正确；";
            result = false;
        }

        // 校验学位
        if(StrUtil.isNotBlank(studentTemp.getDegree()) && !degreeMap.containsKey(studentTemp.getDegree())){
            errorMsg += "学位不正确；";
            result = false;
        }

        // 校验是否在籍
        if(StrUtil.isNotBlank(studentTemp.getIsAbsentee()) && !isAbsenteeMap.containsKey(studentTemp.getIsAbsentee())){
            errorMsg += "是否在籍不正确；";
            result = false;
        }

        // 校验是否双学位
        if(StrUtil.isNotBlank(studentTemp.getIsDoubleDegree()) && !isDoubleDegreeMap.containsKey(studentTemp.getIsDoubleDegree())){
            errorMsg += "是否双学位不正确；";
            result = false;
        }

        // 校验户口性质
        if(StrUtil.isNotBlank(studentTemp.getHouseholdType()) && !householdTypeMap.containsKey(studentTemp.getHouseholdType())){
            errorMsg += "户口性质不正确；";
            result = false;
        }

        // 校验出生地
        if(StrUtil.isNotBlank(studentTemp.getBirthPlace()) && !provinceCityMap.containsKey(studentTemp.getBirthPlace())){
            errorMsg += "出生地不正确；";
            result = false;
        }

        // 校验生源地
        if(StrUtil.isNotBlank(studentTemp.getOriginPlace())
                && !provinceCityMap.containsKey(studentTemp.getOriginPlace())
                && !provinceMap.containsKey(studentTemp.getOriginPlace())){
            errorMsg += "生源地不正确；";
            result = false;
        }

        // 校验户口所在地
        if(StrUtil.isNotBlank(studentTemp.getHouseholdPlace()) && !provinceCityMap.containsKey(studentTemp.getHouseholdPlace())){
            errorMsg += "户口所在地不正确；";
            result = false;
        }

        // 校验手机号
        if(StrUtil.isNotBlank(studentTemp.getPhone()) && !Validator.isMobile(studentTemp.getPhone())){
            // The phone must match hutool Validator's mobile-number rule. A blank phone skips the
            // check.
            errorMsg += "手机号不正确；";
            result = false;
        }

        // 校验高考考生号
        if(StrUtil.isNotBlank(studentTemp.getCandidateNo())){
            // Only non-blank candidate numbers are checked and recorded, so any number of rows
            // without one can pass.
            if(candidateNoRepeatset.contains(studentTemp.getCandidateNo())){
                errorMsg += "高考考生号重复；";
                result = false;
            }
            candidateNoRepeatset.add(studentTemp.getCandidateNo());
        }

        // 校验考生类别
        if(StrUtil.isNotBlank(studentTemp.getCandidateType()) && !candidateTypeMap.containsKey(studentTemp.getCandidateType())){
            errorMsg += "考生类别不正确；";
            result = false;
        }

        // 校验招生季度
        if(StrUtil.isNotBlank(studentTemp.getEnrollQuarter()) && !enrollQuarterMap.containsKey(studentTemp.getEnrollQuarter())){
            errorMsg += "招生季度不正确；";
            result = false;
        }

        // 校验入学方式
        if(StrUtil.isNotBlank(studentTemp.getEntrancewayType()) && !entrancewayTypeMap.containsKey(studentTemp.getEntrancewayType())){
            errorMsg += "入学方式不正确；";
            result = false;
        }

        // 校验科类
        if(StrUtil.isNotBlank(studentTemp.getSubjectCategory()) && !subjectCategoryMap.containsKey(studentTemp.getSubjectCategory())){
            errorMsg += "科类不正确；";
            result = false;
        }

        if(!result){
            // The in-memory row also gets the failed status and remark, and false tells the caller
            // to skip it. The remark written to the table is the same string, with every message
            // joined.
            studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            studentTemp.setRemark(errorMsg);
            // The failure update matches on this row's id within its tenant, so only this staging row
            // gets the failed status and the remark.
            this.update(Wrappers.<StudentTemp>lambdaUpdate()
                .eq(StudentTemp::getTenantId, studentTemp.getTenantId())
                .eq(StudentTemp::getId, studentTemp.getId())
                .set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                .set(StudentTemp::getRemark, errorMsg)
            );
        }
        return result;
    }

    @Override
    public synchronized boolean syncStudentSimple(String tenantId) {
        // Only the student number duplicate set is reset, because checkSimple does not check
        // candidate numbers.
        studentNoRepeatSet = new HashSet<>();

        // 生成admin用户
        BladeUser admin = new BladeUser();
        admin.setTenantId(tenantId);
        admin.setUserId(UserAdminConstant.USER_ID);
        admin.setDeptId("1242047750258851841");

        // 获取性别键值
        sexMap = DictCache.getValueKeyMap("sex");
        // 获取校区id
        campusMap = areasService.getCampusMap(admin);
        // 培养层次
        trainingLevelMap = DictCache.getValueKeyMap("training_level");
        // 学生状态
        studentStatusMap = DictCache.getValueKeyMap("student_state");
        // 是否在籍
        isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
        // 证件类型
        certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
        // 班级校验规则
        String gradeCheckOpen = SysCache.getParamByKey("SIMPLE_CLASS_GRADE_STU_GRADE");
        // 民族键值
        nationMap = DictCache.getValueKeyMap("nation");
        // 学生类型
        studentTypeMap = DictCache.getValueKeyMap("student_type");
        // 学制键值
        systemMap = DictCache.getValueKeyMap("system");

        // 教务数据同步开关
        String educationSycn = SysCache.getParamByKey("WXNY_EDUCATION_SYCN");

        // The education override is active only when WXNY_EDUCATION_SYCN is exactly "1". The
        // records are keyed by student number, and the merge function keeps the first record when
        // a number repeats. studentNos is the key set of that map. With the switch off, or no
        // records, both stay empty and no override happens.
        Map<String, WxnyStudentVO> studentMap = new HashMap<>();
        Set<String> studentNos = new HashSet<>();
        if (StringUtil.isNotBlank(educationSycn) && "1".equals(educationSycn)) {
            List<WxnyStudentVO> wxnyStudentVOS = wxnyStudentService.getStudentByIsEducationSycn();

            if (wxnyStudentVOS != null && wxnyStudentVOS.size() > 0) {
                studentMap = wxnyStudentVOS.stream().collect(Collectors.toMap(WxnyStudentVO::getStudentNo, vo -> vo, (k1, k2) -> k1));
                studentNos = studentMap.keySet();
            }
        }


        // 获取院系名称-院系id
        deptMaps = new HashMap<>();
        // Only the name-based department maps are built. The simple path never resolves a
        // department by code.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId("1",tenantId);
        // 获取院系id-院系名称
        deptIdMaps = new HashMap<>();
        if(deptList != null && deptList.size() >0){
            deptList.forEach(dept -> {
                deptMaps.put(dept.getDeptName(), dept.getId());
                deptIdMaps.put(dept.getId(),dept.getDeptName());
            });
            deptList.clear();
        }
        // 获取专业名称-专业id
        majorMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
        // 获取专业id-专业名称
        Map<Long,String> majorIdMap = new HashMap<>();
        if(majorList != null && majorList.size() >0){
            majorList.forEach(major -> {
                // Major keys use the same dept-name-plus-major-name scheme as the full sync, so
                // the row lookups below match in the same way.
                majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
                majorIdMap.put(major.getId(),major.getMajorName());
            });
            majorList.clear();
        }
        // 获取班级名称-班级id
        classMap = new HashMap<>();
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
        if(classList != null && classList.size()>0){
            classList.forEach(aClass -> {
                // The class key depends on SIMPLE_CLASS_GRADE_STU_GRADE. "1" includes the grade,
                // as in "Arts_History_2021_C1". "0" leaves it out, as in "Arts_History_C1". Any
                // other value, or a missing parameter, loads no classes; checkSimple then skips
                // class matching and classId is never set.
                if("1".equals(gradeCheckOpen)){
                    classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) +"_" + aClass.getGrade() +"_"+ aClass.getClassName() , aClass.getId());
                }else if("0".equals(gradeCheckOpen)){
                    classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_"+ aClass.getClassName(), aClass.getId());
                }
            });
            classList.clear();
        }
        // 获取学生信息
        studentNoSet = new HashSet<>();
        // Existing numbers are read with tenantId here too, and they decide add or update below.
        List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, tenantId));
        // Existing numbers come from the tenant's full student entities. A row with one of these
        // numbers goes to the update path.
        if(studentList!=null && studentList.size()>0){
            studentList.forEach(student -> studentNoSet.add(student.getStudentNo()));
            studentList.clear();
        }
        // 查询出待同步数据
        List<StudentTemp> tempList = this.list(Wrappers.<StudentTemp>lambdaQuery()
            .eq(StudentTemp::getTenantId, tenantId)
            .eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));


        List<StudentDTO> needAddList = new ArrayList<>();
        List<StudentDTO> needUpdateList = new ArrayList<>();
        if(tempList != null && tempList.size() >0){
            // A plain loop is used here; the full sync uses forEach with a lambda.
            for (StudentTemp studentTemp : tempList) {
                // 数据校验
                if (this.checkSimple(studentTemp)){
                    StudentDTO student = new StudentDTO();
                    student.setStudentNo(studentTemp.getStudentNo());
                    student.setStudentName(studentTemp.getStudentName());
                    // 性别
                    if(StrUtil.isNotBlank(studentTemp.getSex())){
                        // Sex is required by checkSimple, so this lookup always has a known key by
                        // this point.
                        student.setSex(sexMap.get(studentTemp.getSex()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getStudentName())){
                        student.setStudentName(studentTemp.getStudentName());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getStudentNo())){
                        student.setStudentNo(studentTemp.getStudentNo());
                    }
                    // 院系
                    if(StrUtil.isNotBlank(studentTemp.getDeptName())){
                        // The department is resolved by name only, because the simple check
                        // requires a known dept name.
                        student.setDeptId(deptMaps.get(studentTemp.getDeptName()));
                    }
                    //学制
                    if(StrUtil.isNotBlank(studentTemp.getEducationalSystem())){
                        student.setEducationalSystem(systemMap.get(studentTemp.getEducationalSystem()));
                    }
                    // 专业
                    if(StrUtil.isNotBlank(studentTemp.getMajorName())){
                        String deptName = studentTemp.getDeptName();
                        // The major key joins the row's dept name and major name, as in
                        // checkSimple, so a row that passed always finds an id.
                        student.setMajorId(majorMap.get(deptName + "_" + studentTemp.getMajorName()));
                    }
                    if(StrUtil.isNotBlank(studentTemp.getGrade()+"")){
                        student.setGrade(studentTemp.getGrade());
                    }
                    // 班级
                    if(StrUtil.isNotBlank(studentTemp.getClassName())){
                        // The class is resolved only when a class name is given, and the key is
                        // built by the same gradeCheckOpen rule that built classMap. Example: with
                        // "0", dept "Arts", major "History" and class "C1", the lookup is
                        // "Arts_History_C1".
                        String deptName = studentTemp.getDeptName();
                        if("1".equals(gradeCheckOpen)){
                            String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() +"_" +studentTemp.getGrade() +"_"+ studentTemp.getClassName();
                            student.setClassId(classMap.get(yxZyNjBj));
                        }else if("0".equals(gradeCheckOpen)){
                            String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() + "_"+ studentTemp.getClassName();
                            student.setClassId(classMap.get(yxZyNjBj));
                        }
                    }
                    // 培养层次
                    if(StrUtil.isNotBlank(studentTemp.getTrainingLevel())){
                        student.setTrainingLevel(trainingLevelMap.get(studentTemp.getTrainingLevel()));
                    }

                    // 预计毕业时间
                    if(studentTemp.getExpectedGraduationDate() != null){
                        student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
                    }

                    // 证件类型
                    if(StrUtil.isNotBlank(studentTemp.getIdType())){
                        student.setIdType(certificateTypeMap.get(studentTemp.getIdType()));
                    }else{
                        // When the id type is blank but a card number is present, the fixed value
                        // "1" is stored directly, without going through certificateTypeMap.
                        if(StrUtil.isNotBlank(studentTemp.getIdCard())){
                            student.setIdType("1");
                        }
                    }
                    // 证件号码
                    if(StrUtil.isNotBlank(studentTemp.getIdCard())){
                        student.setIdCard(studentTemp.getIdCard());
                    }

                    // 毕业证书编号
                    if(StrUtil.isNotBlank(studentTemp.getDiplomaNumber())){
                        student.setDiplomaNumber(studentTemp.getDiplomaNumber());
                    }

                    // 学生状态
                    if(StrUtil.isNotBlank(studentTemp.getStatus())){
                        student.setStatus(studentStatusMap.get(studentTemp.getStatus()));
                    }
                    // 学生类型
                    if(StrUtil.isNotBlank(studentTemp.getStudentType())){
                        student.setStudentType(studentTypeMap.get(studentTemp.getStudentType()));
                    }
                    // 校区
                    if(StrUtil.isNotBlank(studentTemp.getCampus()) && campusMap.containsKey(studentTemp.getCampus())){
                        student.setCampus(campusMap.get(studentTemp.getCampus()) + "");
                    }
                    // 民族
                    if(StrUtil.isNotBlank(studentTemp.getNation())){
                        student.setNation(nationMap.get(studentTemp.getNation()));
                    }
                    // 是否在籍
                    if(StrUtil.isNotBlank(studentTemp.getIsAbsentee())){
                        student.setIsAbsentee(isAbsenteeMap.get(studentTemp.getIsAbsentee()));
                    }

                    if(StrUtil.isNotBlank(studentTemp.getPhone())){
                        student.setPhone(studentTemp.getPhone());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy1())){
                        student.setBy1(studentTemp.getBy1());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy2())){
                        student.setBy2(studentTemp.getBy2());
                    }
                    if(StrUtil.isNotBlank(studentTemp.getBy3())){
                        student.setBy3(studentTemp.getBy3());
                    }
                    if (!studentNoSet.contains(studentTemp.getStudentNo())){
                        // 需新增
                        needAddList.add(student);
                        // 批量保存
                        if(needAddList.size() >= 500){
                            this.dealSaveBatch(needAddList, admin);
                            needAddList.clear();
                        }
                    } else {
                        // 按教务数据覆盖所属单位信息
                        if (StringUtil.isNotBlank(educationSycn) && "1".equals(educationSycn)) {
                            if (!studentMap.isEmpty() && studentNos.contains(studentTemp.getStudentNo())) {
                                WxnyStudentVO wxnyStudentVO = studentMap.get(studentTemp.getStudentNo());
                                student.setDeptId(wxnyStudentVO.getDeptId());
                                student.setMajorId(wxnyStudentVO.getMajorId());
                                student.setClassId(wxnyStudentVO.getClassId());
                            }
                        }

                        // 需更新
                        needUpdateList.add(student);
                        // 批量更新
                        if(needUpdateList.size() >= 500){
                            this.dealUpdateBatch(needUpdateList,admin);
                            needUpdateList.clear();
                        }
                    }
                }
            }
            // 处理一下未到500条的数据
            if(needAddList.size() > 0){
                this.dealSaveBatch(needAddList,admin);
                needAddList.clear();
            }
            if(needUpdateList.size() > 0){
                this.dealUpdateBatch(needUpdateList,admin);
                needUpdateList.clear();
            }
        }
        // The result is TRUE regardless of validation failures or an empty staging set.
        return Boolean.TRUE;
    }

    @Override
    @Transactional
    public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        // A null or empty list does nothing and still returns TRUE. The guard also keeps the IN
        // clause below from receiving an empty list.
        if(studentDTOList != null && studentDTOList.size()>0){
            // 保存数据表
            studentService.saveStudentList(studentDTOList, currentUser);

            // 更新成功同步状态
            List<String> needAddNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
            // Marks the unsynced staging rows of currentUser's tenant with these student numbers as
            // synced and clears their remark.
            this.update(Wrappers.<StudentTemp>lambdaUpdate()
                .eq(StudentTemp::getTenantId, currentUser.getTenantId())
                .eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                .in(StudentTemp::getStudentNo, needAddNos)
                .set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                .set(StudentTemp::getRemark, null)
            );
        }
        return Boolean.TRUE;
    }

    /**
     * Same transaction behaviour as dealSaveBatch. Unsynced staging rows of currentUser's tenant are
     * marked synced by student number after the student rows are updated.
     */
    @Override
    @Transactional
    public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        // The same null and empty guard as dealSaveBatch. The students are updated through
        // updateStudentList before any staging row changes status.
        if(studentDTOList != null && studentDTOList.size()>0){
            // 更新数据表
            studentService.updateStudentList(studentDTOList, currentUser);

            // 更新成功同步状态
            List<String> needUpdateNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
            this.update(Wrappers.<StudentTemp>lambdaUpdate()
                .eq(StudentTemp::getTenantId, currentUser.getTenantId())
                .eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
                .in(StudentTemp::getStudentNo, needUpdateNos)
                .set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
                .set(StudentTemp::getRemark, null)
            );
        }
        return Boolean.TRUE;
    }

    /**
     * This goes straight to the mapper's selectMaxUpdateTime for the tenant, with no caching, so
     * each call runs a query.
     */
    @Override
    public Date getMaxUpdateTime(String tenantId) {
        return this.baseMapper.selectMaxUpdateTime(tenantId);
    }

    // 学生数据校验(简版)
    private boolean checkSimple(StudentTemp studentTemp){
        // The class-key parameter is read again for every row. The key built below follows the
        // same "1" or "0" rule that syncStudentSimple used to fill classMap. With any other value,
        // no class rule is applied.
        String gradeCheckOpen = SysCache.getParamByKey("SIMPLE_CLASS_GRADE_STU_GRADE");
        boolean result = true;
        String errorMsg = "";

        // 校验学号不能为空
        if(StrUtil.isBlank(studentTemp.getStudentNo())){
            errorMsg += "学号不能为空；";
            result = false;
        }
        // 校验学号不重复
        if(studentNoRepeatSet.contains(studentTemp.getStudentNo())){
            errorMsg += "学号重复；";
            result = false;
        }
        // As in check, the number is recorded after the test, so only the second and later rows
        // with the same number fail as duplicates.
        studentNoRepeatSet.add(studentTemp.getStudentNo());

        // 校验姓名不能为空
        if(StrUtil.isBlank(studentTemp.getStudentName())){
            errorMsg += "姓名不能为空；";
            result = false;
        }
        // 校验性别不能为空
        if(StrUtil.isBlank(studentTemp.getSex())){
            errorMsg += "性别不能为空；";
            result = false;
        }
        // 校验院系名称不能为空
        if(StrUtil.isBlank(studentTemp.getDeptName())){
            errorMsg += "院系不能为空；";
            result = false;
        }
        // 校验院系名称是否存在
        if(StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName()) ){
            errorMsg += "院系不正确；";
            result = false;
        }

        // 校验专业名称不能为空
        if(StrUtil.isBlank(studentTemp.getMajorName())){
            errorMsg += "专业不能为空；";
            result = false;
        }
        // 校验专业名称是否存在
        if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
            String deptName = studentTemp.getDeptName();
            String deptNameMajor = deptName + "_" + studentTemp.getMajorName();
            if (!majorMap.containsKey(deptNameMajor)) {
                errorMsg += "专业不正确；";
                result = false;
            }
        }

        // 校验年级
        if(studentTemp.getGrade() == null || StrUtil.isBlank(studentTemp.getGrade()+"")){
            errorMsg += "年级不能为空；";
            result = false;
        }

        // A class is optional. It is matched only when dept, major, grade and class name are all
        // present, and the key shape follows gradeCheckOpen.
        if(StrUtil.isNotBlank(studentTemp.getDeptName()) &&StrUtil.isNotBlank(studentTemp.getMajorName()) && StrUtil.isNotBlank(studentTemp.getGrade()+"") && StrUtil.isNotBlank(studentTemp.getClassName())){
            String deptName = studentTemp.getDeptName();
            if("1".equals(gradeCheckOpen)){
                String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() +"_" +studentTemp.getGrade() +"_"+ studentTemp.getClassName();
                if(!classMap.containsKey(yxZyNjBj)){
                    errorMsg += "[院系专业年级班级]不匹配;";
                    result = false;
                }
            }else if("0".equals(gradeCheckOpen)){
                String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() +"_" + studentTemp.getClassName();
                if(!classMap.containsKey(yxZyNjBj)){
                    errorMsg += "[院系专业班级]不匹配;";
                    result = false;
                }
            }
        }
        // 校验性别
        if(StrUtil.isNotBlank(studentTemp.getSex()) && !sexMap.containsKey(studentTemp.getSex())){
            errorMsg += "性别不正确；";
            result = false;
        }
        // 培养层次
        if(StrUtil.isNotBlank(studentTemp.getTrainingLevel()) && !trainingLevelMap.containsKey((studentTemp.getTrainingLevel()))){
            errorMsg += "培养层次不正确；";
            result = false;
        }
        // 校验证件类型
        if(StrUtil.isNotBlank(studentTemp.getIdType()) && !certificateTypeMap.containsKey(studentTemp.getIdType())){
            errorMsg += "证件类型不正确；";
            result = false;
        }
        // For resident id cards, only hutool's IdcardUtil.isValidCard applies, with no switch and
        // no looser pattern as in check. A valid number is replaced with the converted form before
        // the copy step reads it.
        if("居民身份证".equals(studentTemp.getIdType()) && StrUtil.isNotBlank(studentTemp.getIdCard())){
            if(!IdcardUtil.isValidCard(studentTemp.getIdCard())){
                errorMsg += "身份证号不正确；";
                result = false;
            }else{
                studentTemp.setIdCard(ConvertIdCardxUtil.upperCaseX(studentTemp.getIdCard()));
            }

        }
        // 学制
        if(StrUtil.isNotBlank(studentTemp.getEducationalSystem()) && !systemMap.containsKey(studentTemp.getEducationalSystem())){
            errorMsg += "学制不正确；";
            result = false;
        }
        // 民族
        if(StrUtil.isNotBlank(studentTemp.getNation()) && !nationMap.containsKey(studentTemp.getNation())){
            errorMsg += "民族不正确；";
            result = false;
        }
        // 学生类别
        if(StrUtil.isNotBlank(studentTemp.getStudentType()) && !studentTypeMap.containsKey(studentTemp.getStudentType())){
            errorMsg += "学生类别不正确；";
            result = false;
        }
        // 学生状态
        if(StrUtil.isNotBlank(studentTemp.getStatus()) && !studentStatusMap.containsKey(studentTemp.getStatus())){
            errorMsg += "学生状态不正确；";
            result = false;
        }
        // 是否在籍
        if(StrUtil.isNotBlank(studentTemp.getIsAbsentee()) && !isAbsenteeMap.containsKey(studentTemp.getIsAbsentee())){
            errorMsg += "是否在籍不正确；";
            result = false;
        }
        // Same failure handling as check: only this staging row gets the failed status and the
        // joined remark.
        if(!result){
            studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            studentTemp.setRemark(errorMsg);
            this.update(Wrappers.<StudentTemp>lambdaUpdate()
                .eq(StudentTemp::getTenantId, studentTemp.getTenantId())
                .eq(StudentTemp::getId, studentTemp.getId())
                .set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
                .set(StudentTemp::getRemark, errorMsg)
            );
        }
        return result;
    }
}
