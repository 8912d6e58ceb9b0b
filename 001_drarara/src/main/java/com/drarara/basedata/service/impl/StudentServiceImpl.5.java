package com.drarara.basedata.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Refresh scope lets the bean be rebuilt when the configuration is refreshed. The injected
 * services below are resolved again at that point.
 */
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

    @Autowired
    private IClassService classService;

    @Autowired
    private IMajorService majorService;

    @Autowired
    private IAreasService areasService;

    /**
     * 学生excel导入
     *
     * @param list       excelStudentTemplate
     * @param currentUser currentUser
     * @return isImportSuccess
     */
    @SuppressWarnings("unchecked")
    @Override
    @Transactional
	public boolean importExcel(List<StudentTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        // Each lookup map is taken by a fixed key from the caller's map, with an unchecked cast. A
        // key the caller did not supply gives a null map, and the first row using that column then
        // throws.
        Map<String, String> nationalityMap = (Map<String, String>) map.get("nationalityMap");
        Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
        Map<String, String> politicsCodeMap = (Map<String, String>) map.get("politicsCodeMap");
        Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
        Map<String, String> provinceMap = (Map<String, String>) map.get("provinceMap");
        Map<String, String> provinceCityMap = (Map<String, String>) map.get("provinceCityMap");
        Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
        Map<String, String> educationMap = (Map<String, String>) map.get("educationMap");
        Map<String, String> degreeMap = (Map<String, String>) map.get("degreeMap");
        Map<String, String> studentTypeMap = (Map<String, String>) map.get("studentTypeMap");
        Map<String, String> studentStatusMap = (Map<String, String>) map.get("studentStatusMap");
        Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
        Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");
        Map<String, String> isAbsenteeMap = (Map<String, String>) map.get("isAbsenteeMap");
        Map<String, String> isDoubleDegreeMap = (Map<String, String>) map.get("isDoubleDegreeMap");
        Map<String, String> householdTypeMap = (Map<String, String>) map.get("householdTypeMap");
        Map<String, Long> campusMap = (Map<String, Long>) map.get("campusMap");
        Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
        Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
        Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");
        Map<String, String> candidateTypeMap = (Map<String, String>) map.get("candidateTypeMap");
        Map<String, String> enrollQuarterMap = (Map<String, String>) map.get("enrollQuarterMap");
        Map<String, String> entrancewayTypeMap = (Map<String, String>) map.get("entrancewayTypeMap");
        Map<String, String> subjectCategoryMap = (Map<String, String>) map.get("subjectCategoryMap");
        // Every list below is pre-sized to the row count. Of them, only needAddList and
        // needUpdateList are filled; the batch methods receive those two.
        List<StudentDTO> saveList = new ArrayList<>(list.size());
        List<StudentDTO> cacheList = new ArrayList<>(list.size());
        List<StudentDTO> repeatList = new ArrayList<>(list.size());
        List<StudentDTO> updateList = new ArrayList<>(list.size());

        //获取所有已存在的学号
        Set<String> studentNoSet = new HashSet<>();
        // Student numbers already stored for the current tenant. Each row is routed to insert or
        // update by whether its number is in this set. The set does not grow as rows are queued,
        // so routing depends only on numbers known before the import started.
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
        if (studentMapNoToStudent != null && studentMapNoToStudent.size() > 0) {
            studentMapNoToStudent.forEach((k, v) -> studentNoSet.add(v.getStudentNo()));
            studentMapNoToStudent.clear();
        }

        //需要添加的学生列表
        List<StudentDTO> needAddList = new ArrayList<>();
        //需要更新的学生列表
        List<StudentDTO> needUpdateList = new ArrayList<>();

        //需要保存的学生列表和修改的学生列表
        for (StudentTemplate template : list) {
            StudentDTO student = new StudentDTO();
			if (StrUtil.isNotBlank(template.getStudentName())) {
                student.setStudentName(template.getStudentName());
            }
			if (StrUtil.isNotBlank(template.getStudentNo())) {
                student.setStudentNo(template.getStudentNo());
            }
			if (StrUtil.isNotBlank(template.getDeptName())) {
                student.setDeptId((deptMap.get(template.getDeptName())));
            }
			if (StrUtil.isNotBlank(template.getMajorName())) {
                student.setMajorId(majorMap.get(template.getDeptName() + "_" + template.getMajorName()));
            }
			if (StrUtil.isNotBlank(template.getGrade())) {
                // The grade must be an integer text. Otherwise Integer.valueOf throws, and because
                // the method is transactional, every batch already written in this call is rolled
                // back.
                student.setGrade(Integer.valueOf(template.getGrade()));
            }
			if (StrUtil.isNotBlank(template.getClassName())) {
                // Class lookup key joins the raw department, major, grade and class texts with
                // "_". For example, "Science_Physics_2021_Class 1". The major key at line 122 is
                // the same without the last two parts. Both must match how the caller built
                // majorMap and classMap.
                String yxZyNjBj = template.getDeptName() + "_" + template.getMajorName()+ "_" + template.getGrade()+ "_" + template.getClassName();
                student.setClassId(classMap.get(yxZyNjBj));
            }
			if (StrUtil.isNotBlank(template.getIdCard())) {
                student.setIdCard(template.getIdCard().trim());
            }
			if (StrUtil.isNotBlank(template.getBirthday())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getBirthday());
                student.setBirthday(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            // Fallback only when the birthday column is blank. It compares the raw
            // certificate-type label from the sheet, not the mapped code, so it only runs when the
            // label is exactly "身份证" and an ID number is present.
            if (StrUtil.isBlank(template.getBirthday()) && StrUtil.equals("身份证", template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                student.setBirthday(DateUtil.parse(IdcardUtil.getBirthByIdCard(template.getIdCard()), "yyyyMMdd"));
            }
			// Dictionary columns are translated from the label shown in the sheet to the stored
			// code. A label missing from its map leaves the field null rather than failing the
			// row.
			if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                student.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
            }
			if (StrUtil.isNotBlank(template.getNativePlace())) {
                student.setNativePlace(provinceCityMap.get(template.getNativePlace()));
            }
			if (StrUtil.isNotBlank(template.getSex())) {
                student.setSex(sexMap.get(template.getSex()));
            }
			if (StrUtil.isNotBlank(template.getRemark())) {
                student.setRemark(template.getRemark());
            }
			if (StrUtil.isNotBlank(template.getNamePinyin())) {
                student.setNamePinyin(template.getNamePinyin());
            }
			if (StrUtil.isNotBlank(template.getUsedName())) {
                student.setUsedName(template.getUsedName());
            }
			if (StrUtil.isNotBlank(template.getIdType())) {
                student.setIdType(certificateTypeMap.get(template.getIdType()));
            }
			if (StrUtil.isNotBlank(template.getIdValidity())) {
                student.setIdValidity(ValidAndConvertUtils.covertTwoDateString(template.getIdValidity()));
            }
			if (StrUtil.isNotBlank(template.getExpectedGraduationDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getExpectedGraduationDate());
                student.setExpectedGraduationDate(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
			if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
                student.setEnrollmentDate(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
			if (StrUtil.isNotBlank(template.getAge())) {
                // A non-numeric age throws here, with the same rollback effect as the grade.
                student.setAge(Integer.valueOf(template.getAge()));
            }
			// Same fallback as for the birthday: age is computed from the ID number only when the
			// age column is blank and the raw type label is "身份证".
			if (StrUtil.isBlank(template.getAge()) && StrUtil.equals("身份证", template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                student.setAge(IdcardUtil.getAgeByIdCard(template.getIdCard()));
            }
			if (StrUtil.isNotBlank(template.getNation())) {
                student.setNation(nationMap.get(template.getNation()));
            }
			if (StrUtil.isNotBlank(template.getNationality())) {
                student.setNationality(nationalityMap.get(template.getNationality()));
            }
			if (StrUtil.isNotBlank(template.getAcademy())) {
                student.setAcademy(template.getAcademy());
            }
			if (StrUtil.isNotBlank(template.getCampus())) {
                Long campusId = campusMap.get(template.getCampus());
                student.setCampus(campusId == null ? null : String.valueOf(campusId));
            }
			if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                student.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
            }
			if (StrUtil.isNotBlank(template.getEducationalSystem())) {
                student.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
            }
			if (StrUtil.isNotBlank(template.getStudentType())) {
                student.setStudentType(studentTypeMap.get(template.getStudentType()));
            }
			if (StrUtil.isNotBlank(template.getStatus())) {
                student.setStatus(studentStatusMap.get(template.getStatus()));
            }
			if (StrUtil.isNotBlank(template.getEducation())) {
                student.setEducation(educationMap.get(template.getEducation()));
            }
			if (StrUtil.isNotBlank(template.getDegree())) {
                student.setDegree(degreeMap.get(template.getDegree()));
            }
			if (StrUtil.isNotBlank(template.getIsAbsentee())) {
                student.setIsAbsentee(isAbsenteeMap.get(template.getIsAbsentee()));
            }
			if (StrUtil.isNotBlank(template.getIsDoubleDegree())) {
                student.setIsDoubleDegree(isDoubleDegreeMap.get(template.getIsDoubleDegree()));
            }
			if (StrUtil.isNotBlank(template.getHouseholdType())) {
                student.setHouseholdType(householdTypeMap.get(template.getHouseholdType()));
            }
			if (StrUtil.isNotBlank(template.getBirthPlace())) {
                student.setBirthPlace(provinceCityMap.get(template.getBirthPlace()));
            }
			if (StrUtil.isNotBlank(template.getOriginPlace())) {
                student.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
            }
			if (StrUtil.isNotBlank(template.getHouseholdPlace())) {
                student.setHouseholdPlace(provinceCityMap.get(template.getHouseholdPlace()));
            }
			if (StrUtil.isNotBlank(template.getBankName())) {
                student.setBankName(template.getBankName());
            }
			if (StrUtil.isNotBlank(template.getBankNumber())) {
                student.setBankNumber(template.getBankNumber());
            }
			if (StrUtil.isNotBlank(template.getFamilyAddress())) {
                student.setFamilyAddress(provinceCityMap.get(template.getFamilyAddress()));
            }
			if (StrUtil.isNotBlank(template.getFamilyDetailAddress())) {
                student.setFamilyDetailAddress(template.getFamilyDetailAddress());
            }
			if (StrUtil.isNotBlank(template.getFamilyTel())) {
                student.setFamilyTel(template.getFamilyTel());
            }
			if (StrUtil.isNotBlank(template.getPersonalTel())) {
                student.setPhone(template.getPersonalTel());
            }
			if (StrUtil.isNotBlank(template.getEmail())) {
                student.setEmail(template.getEmail());
            }
			student.setCandidateNo(template.getCandidateNo());
			if (StrUtil.isNotBlank(template.getCandidateType())) {
                student.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
            }
			student.setPreSchool(template.getPreSchool());
			if (StrUtil.isNotBlank(template.getEnrollQuarter())) {
                student.setEnrollQuarter(enrollQuarterMap.get(template.getEnrollQuarter()));
            }
			if (StrUtil.isNotBlank(template.getEntrancewayType())) {
                student.setEntrancewayType(entrancewayTypeMap.get(template.getEntrancewayType()));
            }
			student.setChineseScore(template.getChineseScore());
			student.setMathScores(template.getMathScores());
			student.setForeignLanguagesScore(template.getForeignLanguagesScore());
			student.setSynthesizeScore(template.getSynthesizeScore());
			student.setCountScore(template.getCountScore());
			student.setNoticeNo(template.getNoticeNo());
			student.setStudentNo(template.getStudentNo());
			if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                student.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
			// Year and month are sliced by position from the normalized "yyyy/MM/dd" text. For
			// example, "2021/09/01" gives year "2021" and month "2021-09".
			if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
                student.setEnrollmentYear(dataStr.substring(0, 4));
                student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
            }
			//判断该学生是否存在，若存在需要走修改接口，若不存在走新增接口
			if (!studentNoSet.contains(student.getStudentNo())) {
                needAddList.add(student);
                // Rows are flushed in groups of 500, and each list is cleared after its flush.
                // This keeps memory bounded for large sheets. All flushes still share the one
                // transaction of this method.
                if (needAddList.size() >= 500) {
                    dealSaveBatch(needAddList, currentUser);
                    needAddList.clear();
                }
            } else {
                needUpdateList.add(student);
                if (needUpdateList.size() >= 500) {
                    dealUpdateBatch(needUpdateList, currentUser);
                    needUpdateList.clear();
                }
            }
        }
        // Flush the final partial groups, which hold fewer than 500 rows. Without this, trailing
        // rows would be silently dropped.
        if (needAddList.size() > 0) {
            dealSaveBatch(needAddList, currentUser);
            needAddList.clear();
        }
        if (needUpdateList.size() > 0) {
            dealUpdateBatch(needUpdateList, currentUser);
            needUpdateList.clear();
        }
        // Always reports success once all batches return. A failure can only surface as an
        // exception, which also rolls the transaction back.
        return Boolean.TRUE;
    }

    /**
     * 条件导出学生数据
     * @param student student
     * @return studentExcelVOList
     */
    @Override
    public List<StudentTemplate> exportExcelByQuery(StudentDTO student) {
        List<Long> deptIds = this.getDeptIdList(student);
        // Wraps the keyword for a SQL LIKE match, for example " Li " becomes "%Li%". This changes
        // the caller's DTO in place.
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        List<StudentTemplate> studentTemplates = baseMapper.exportExcelByQueryList(student,deptIds);
        // Place columns come back from the query as area codes and are replaced with readable
        // province/city/county names. Blank values are left as they are.
        studentTemplates.forEach(studentTemplate -> {
            if (StrUtil.isNotBlank(studentTemplate.getFamilyAddress())){
                studentTemplate.setFamilyAddress(BaseCache.getProvinceCityCountyName(studentTemplate.getFamilyAddress()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getNativePlace())){
                studentTemplate.setNativePlace(BaseCache.getProvinceCityCountyName(studentTemplate.getNativePlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdPlace())){
                studentTemplate.setHouseholdPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getHouseholdPlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getOriginPlace())){
                studentTemplate.setOriginPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getOriginPlace()));
            }
        });
        return studentTemplates;
    }

    /**
     * getExcelImportHelp
     *
     * @return list
     */
    @Override
    public List<StudentTemplate> getExcelImportHelp() {
        // Builds sample rows for the import help sheet. Column k of row i holds the i-th allowed
        // value for that column, or stays empty once its list runs out.
        BladeUser currentUser = SecureUtil.getUser();
        List<String> nationalityList = DictCache.getValueList("nationality");
        List<String> nationList = DictCache.getValueList("nation");
        List<String> politicsCodeList = DictCache.getValueList("politics_code");
        List<String> certificateTypeList = DictCache.getValueList("certificate_type");
        List<String> provinceCityList = BaseCache.getProvinceCityValList();
        List<String> provinceList = BaseCache.getProvinceValList();
        List<String> sexList = DictCache.getValueList("sex");
        List<YxzynjbjDTO> deptMajorGradeClass = classService.getYxZyNjBjList();
        List<String> educationList = DictCache.getValueList("education");
        List<String> degreeList = DictCache.getValueList("degree");
        List<String> studentTypeList = DictCache.getValueList("student_type");
        List<String> studentStateList = DictCache.getValueList("student_state");
        List<String> studentTrainingLevelList = DictCache.getValueList("training_level");
        List<String> studentSystemLevelList = DictCache.getValueList("system");
        // Both yes/no columns use the same "yes_no" dictionary.
        List<String> isAbsenteeList = DictCache.getValueList("yes_no");
        List<String> isDoubleDegreeList = DictCache.getValueList("yes_no");
        List<String> householdTypeList = DictCache.getValueList("household_type");
        List<String> campusStringList = areasService.getCampusStringList(currentUser);
        List<String> majorNameList = new ArrayList<>();
        List<Major> majorList = majorService.selectListByCurrentUser(currentUser);
        majorList.forEach(major -> {
            majorNameList.add(major.getMajorName());
        });
        List<String> candidateTypeList = DictCache.getValueList("candidate_type");
        List<String> enrollQuarterList = DictCache.getValueList("enroll_quarter");
        List<String> entrancewayTypeList = DictCache.getValueList("entranceway_type");
        List<String> subjectCategoryList = DictCache.getValueList("subject_category");


        // Sorting only serves to find the longest list, which sets how many rows are produced. If
        // every list is empty, max is 0 and an empty list is returned.
        int[] arrayTemp = new int[]{
                nationalityList.size(), nationList.size(), politicsCodeList.size(), certificateTypeList.size(),
                provinceList.size(), provinceCityList.size(), sexList.size(), deptMajorGradeClass.size(),
                educationList.size(), degreeList.size(), studentTypeList.size(), studentStateList.size(),
                studentTrainingLevelList.size(), studentSystemLevelList.size(), isAbsenteeList.size(),
                isDoubleDegreeList.size(), householdTypeList.size(), campusStringList.size(),majorNameList.size(),
                candidateTypeList.size(),enrollQuarterList.size(),entrancewayTypeList.size(),subjectCategoryList.size(),

        };

        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        List<StudentTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            StudentTemplate template = new StudentTemplate();
            // Only the first row carries the format hints for unique student numbers and date
            // layouts. These are the layouts the importer's date conversion expects.
            if (i == 0) {
                template.setStudentNo("学号唯一");
                template.setBirthday("YYYY/mm/dd");
                template.setEnrollmentDate("YYYY/mm/dd");
                template.setExpectedGraduationDate("YYYY/mm/dd");
                template.setIdValidity("yyyy-mm-dd,yyyy-mm-dd");
                template.setEnrollmentDate("YYYY/mm/dd");
            }
            if (i < nationalityList.size()) {
                template.setNationality(nationalityList.get(i));
            }
            if (i < nationList.size()) {
                template.setNation(nationList.get(i));
            }
            if (i < politicsCodeList.size()) {
                template.setPoliticsCode(politicsCodeList.get(i));
            }
            if (i < certificateTypeList.size()) {
                template.setIdType(certificateTypeList.get(i));
            }
            if (i < provinceCityList.size()) {
                template.setNativePlace(provinceCityList.get(i));
                template.setOriginPlace(provinceCityList.get(i));
                template.setBirthPlace(provinceCityList.get(i));
                template.setHouseholdPlace(provinceCityList.get(i));
                template.setFamilyAddress(provinceCityList.get(i));
            }

            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            // Each row lists a valid department, major, grade and class combination together. This
            // shows how the importer builds its class lookup key from the four columns.
            if (i < deptMajorGradeClass.size()) {
                template.setDeptName(deptMajorGradeClass.get(i).getDeptName());
                template.setMajorName(deptMajorGradeClass.get(i).getZyName());
                template.setGrade(deptMajorGradeClass.get(i).getNjName());
                template.setClassName(deptMajorGradeClass.get(i).getBjName());
            }
            if (i < educationList.size()) {
                template.setEducation(educationList.get(i));
            }
            if (i < degreeList.size()) {
                template.setDegree(degreeList.get(i));
            }
            if (i < studentTypeList.size()) {
                template.setStudentType(studentTypeList.get(i));
            }
            if (i < studentStateList.size()) {
                template.setStatus(studentStateList.get(i));
            }
            if (i < studentTrainingLevelList.size()) {
                template.setTrainingLevel(studentTrainingLevelList.get(i));
            }
            if (i < studentSystemLevelList.size()) {
                template.setEducationalSystem(studentSystemLevelList.get(i));
            }
            if (i < isAbsenteeList.size()) {
                template.setIsAbsentee(isAbsenteeList.get(i));
            }
            if (i < isDoubleDegreeList.size()) {
                template.setIsDoubleDegree(isDoubleDegreeList.get(i));
            }
            if (i < householdTypeList.size()) {
                template.setHouseholdType(householdTypeList.get(i));
            }
            if (i < campusStringList.size()) {
                template.setCampus(campusStringList.get(i));
            }
            // Major names are offered as choices for the minor column.
            if (i < majorNameList.size()) {
                template.setMinorName(majorNameList.get(i));
            }
            if (i < candidateTypeList.size()){
                template.setCandidateType(candidateTypeList.get(i));
            }
            if (i < enrollQuarterList.size()){
                template.setEnrollQuarter(enrollQuarterList.get(i));
            }
            if (i < entrancewayTypeList.size()){
                template.setEntrancewayType(entrancewayTypeList.get(i));
            }
            if (i < subjectCategoryList.size()){
                template.setSubjectCategory(subjectCategoryList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 根据关键字查询学生列表
     *
     * @param keyword 关键字
     * @return R
     */
    @Override
    @Deprecated
    public R<List<StudentVO>> getListByKeyword(String keyword) {
        List<StudentVO> resList = new ArrayList<>();
        // A fresh Page with no size or number set is passed, so only the first page of matches is
        // converted and returned.
        Page<QueryStudentVO> page = new Page<>();
        QueryStudentVO query = new QueryStudentVO();
        query.setQueryKey(keyword);
        IPage<QueryStudentVO> studentPage = this.getStudentListByQuery(page, query);
        if (CollectionUtil.isNotEmpty(studentPage.getRecords())) {
            studentPage.getRecords().forEach(p -> {
                StudentVO studentVO = BeanUtil.copy(p, StudentVO.class);
                // The sex display name comes from the query result, because the bean copy does not
                // map it onto sexValue.
                studentVO.setSexValue(p.getSexName());
                resList.add(studentVO);
            });
        }
        return R.data(resList);
    }
}
