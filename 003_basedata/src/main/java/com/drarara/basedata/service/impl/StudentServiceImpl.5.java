package com.drarara.basedata.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {


    private IAreasService areasService;

    private IMajorService majorService;

    private IClassService classService;


    @Override
    public boolean addOrUpdateStudent(StudentDTO studentDTO) {
        // A DTO without an id is inserted and always reports true. One with an id reports the
        // update result.
        if(studentDTO.getId()==null){
            saveStudent(studentDTO);
            return Boolean.TRUE;
        }else {
            return updateStudent(studentDTO);
        }
    }

    /**
     * The map must carry every lookup map under the keys read below. A missing map only fails with
     * a NullPointerException when a row has a value in that column. A label not found in its map
     * leaves the field null instead of failing.
     */
    @Override
    @Transactional
    public boolean importExcel(List<StudentTemplate> list, BladeUser currentUser,Map<String,Object> map) {
        try {

        //国籍
        Map<String, String> nationalityMap = (Map<String, String>) map.get("nationalityMap");
        //民族
        Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
        //政治面貌
        Map<String, String> politicsCodeMap = (Map<String, String>) map.get("politicsCodeMap");
        //证件类型
        Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
        //省份
        Map<String, String> provinceMap = (Map<String, String>) map.get("provinceMap");
        //省份市
        Map<String, String> provinceCityMap = (Map<String, String>) map.get("provinceCityMap");
        //性别
        Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");

        //学历
        Map<String, String> educationMap = (Map<String, String>) map.get("educationMap");
        //学位
        Map<String, String> degreeMap = (Map<String, String>) map.get("degreeMap");

        //学生类型
        Map<String, String> studentTypeMap = (Map<String, String>) map.get("studentTypeMap");
        //学生状态
        Map<String, String> studentStatusMap = (Map<String, String>) map.get("studentStatusMap");
        //培养层次
        Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
        //学制
        Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");
        //是否异地办学
        Map<String, String> isAbsenteeMap = (Map<String, String>) map.get("isAbsenteeMap");
        //是否双学位
        Map<String, String> isDoubleDegreeMap = (Map<String, String>) map.get("isDoubleDegreeMap");
        //户籍类型
        Map<String, String> householdTypeMap = (Map<String, String>) map.get("householdTypeMap");

        //校区
        Map<String, Long> campusMap = (Map<String, Long>) map.get("campusMap");
        //院系
        Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
        //专业
        Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
        //班级
        Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");

        //生源地类别
        Map<String, String> candidateTypeMap = (Map<String, String>) map.get("candidateTypeMap");

        //入学时间（季节）
        Map<String, String> enrollQuarterMap = (Map<String, String>) map.get("enrollQuarterMap");

        //入学方式
        Map<String, String> entrancewayTypeMap = (Map<String, String>) map.get("entrancewayTypeMap");

        //科目种类
        Map<String, String> subjectCategoryMap = (Map<String, String>) map.get("subjectCategoryMap");


        final List<StudentDTO> needUpdateList  = new ArrayList<>();
        final List<StudentDTO> needAddList  = new ArrayList<>();
        //存放所有存在的学号
        Set<String> studentNoSet =new HashSet<String>();
        //先取出所有的学号
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
        // With no cached students for the tenant, every row is treated as new and goes to the add
        // list.
        if(studentMapNoToStudent!=null && studentMapNoToStudent.size() >0){
            studentMapNoToStudent.forEach((k,student)->{
                studentNoSet.add(student.getStudentNo());
            });
            studentMapNoToStudent.clear();
        }
        for (StudentTemplate studentTemplate : list) {
            StudentDTO studentDTO = new StudentDTO();


            if (StrUtil.isNotBlank(studentTemplate.getStudentName())){
                studentDTO.setStudentName(studentTemplate.getStudentName());
            }

            if (StrUtil.isNotBlank(studentTemplate.getStudentNo())){
                studentDTO.setStudentNo(studentTemplate.getStudentNo());
            }

            //系部ID
            if (StrUtil.isNotBlank(studentTemplate.getDeptName())) {
                // A department name that is not in deptMap leaves deptId null without an error.
                studentDTO.setDeptId(deptMap.get(studentTemplate.getDeptName()));
            }

            //专业ID
            if (StrUtil.isNotBlank(studentTemplate.getMajorName())) {
                // The major key is department name plus "_" plus major name, e.g. "A_B", so the
                // same major name under two departments maps to different ids.
                String zynj = studentTemplate.getDeptName()+"_"+studentTemplate.getMajorName();
                studentDTO.setMajorId(majorMap.get(zynj));
            }

            //年级
            if (StrUtil.isNotBlank(studentTemplate.getGrade())) {
                // A non-numeric grade throws NumberFormatException here, which fails the whole
                // import through the catch below.
                studentDTO.setGrade(Integer.valueOf(studentTemplate.getGrade()));
            }

            //班级ID
            if (StrUtil.isNotBlank(studentTemplate.getClassName())) {
                // The class key joins department, major, grade and class name with "_", e.g.
                // "A_B_2020_1", and must match the keys the caller put in classMap. A missing part
                // is concatenated as the text "null", so that key normally finds no class and
                // classId stays null.
                String yxZyNjBj = studentTemplate.getDeptName()+"_"+studentTemplate.getMajorName()+"_"+studentTemplate.getGrade() + "_" + studentTemplate.getClassName();
                studentDTO.setClassId(classMap.get(yxZyNjBj));
            }

            //身份证号码
            if (StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                studentDTO.setIdCard(studentTemplate.getIdCard().trim());
            }

            String birthday="";
            //出生日期
            if (StrUtil.isNotBlank(studentTemplate.getBirthday())) {
                // The parse pattern assumes the converter returns dates as yyyy/MM/dd. The
                // expected graduation and enrollment dates below rely on the same rule.
                birthday = ValidAndConvertUtils.convertOneDate(studentTemplate.getBirthday());
                studentDTO.setBirthday(DateUtil.parse(birthday,"yyyy/MM/dd"));
            }

            // The birthday is taken from the ID card only when the birthday column is blank and
            // the type column holds exactly the resident ID card label. The birthday column always
            // wins. Hutool returns the ID card birth date as yyyyMMdd, hence the different parse
            // pattern.
            if(StrUtil.isBlank(studentTemplate.getBirthday()) && StrUtil.equals("居民身份证",studentTemplate.getIdType()) && StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                birthday = IdcardUtil.getBirthByIdCard(studentTemplate.getIdCard());
                studentDTO.setBirthday(DateUtil.parse(birthday,"yyyyMMdd"));
            }

            //政治面貌
            if (StrUtil.isNotBlank(studentTemplate.getPoliticsCode())) {
                studentDTO.setPoliticsCode(politicsCodeMap.get(studentTemplate.getPoliticsCode()));
            }

            //籍贯
            if (StrUtil.isNotBlank(studentTemplate.getNativePlace())) {
                studentDTO.setNativePlace(provinceCityMap.get(studentTemplate.getNativePlace()));
            }

            //性别
            if (StrUtil.isNotBlank(studentTemplate.getSex())) {
                studentDTO.setSex(sexMap.get(studentTemplate.getSex()));
            }

            //备注
            if (StrUtil.isNotBlank(studentTemplate.getRemark())) {
                studentDTO.setRemark(studentTemplate.getRemark());
            }

            //学生姓名拼音
            if (StrUtil.isNotBlank(studentTemplate.getNamePinyin())) {
                studentDTO.setNamePinyin(studentTemplate.getNamePinyin());
            }

            //曾用名
            if (StrUtil.isNotBlank(studentTemplate.getUsedName())) {
                studentDTO.setUsedName(studentTemplate.getUsedName());
            }

            //证件类型
            if (StrUtil.isNotBlank(studentTemplate.getIdType())) {
                studentDTO.setIdType(certificateTypeMap.get(studentTemplate.getIdType()));
            }

            //证件有效期
            if (StrUtil.isNotBlank(studentTemplate.getIdValidity())) {
                studentDTO.setIdValidity(ValidAndConvertUtils.covertTwoDateString(studentTemplate.getIdValidity()));
            }

            //预计毕业日期
            if (StrUtil.isNotBlank(studentTemplate.getExpectedGraduationDate())) {
                String expectedGraduationDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getExpectedGraduationDate());
                studentDTO.setExpectedGraduationDate(DateUtil.parse(expectedGraduationDate,"yyyy/MM/dd"));
            }

            //入学日期
            if (StrUtil.isNotBlank(studentTemplate.getEnrollmentDate())) {
                String enrollmentDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getEnrollmentDate());
                studentDTO.setEnrollmentDate(DateUtil.parse(enrollmentDate,"yyyy/MM/dd"));
            }

            if (StrUtil.isNotBlank(studentTemplate.getAge())) {
                // Same rule as the grade: a non-numeric age fails the whole import.
                studentDTO.setAge(Integer.valueOf(studentTemplate.getAge()));
            }

            // Same fallback as the birthday: an explicit age column wins. Otherwise, for a
            // resident ID card, the age is computed from the card's birth date as of today.
            if(StrUtil.isBlank(studentTemplate.getAge()) && StrUtil.equals("居民身份证",studentTemplate.getIdType()) && StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                studentDTO.setAge(IdcardUtil.getAgeByIdCard(studentTemplate.getIdCard()));
            }

            //民族
            if (StrUtil.isNotBlank(studentTemplate.getNation())) {
                studentDTO.setNation(nationMap.get(studentTemplate.getNation()));
            }

            //国籍
            if (StrUtil.isNotBlank(studentTemplate.getNationality())) {
                studentDTO.setNationality(nationalityMap.get(studentTemplate.getNationality()));
            }

            //学院
            if (StrUtil.isNotBlank(studentTemplate.getAcademy())) {
                studentDTO.setAcademy(studentTemplate.getAcademy());
            }

            //校区
            if (StrUtil.isNotBlank(studentTemplate.getCampus())) {
                // The campus id is a Long in the map but is stored on the DTO as its string form.
                studentDTO.setCampus(String.valueOf(campusMap.get(studentTemplate.getCampus())));
            }

            //培养层次
            if (StrUtil.isNotBlank(studentTemplate.getTrainingLevel())) {
                studentDTO.setTrainingLevel(trainingLevelMap.get(studentTemplate.getTrainingLevel()));
            }

            //学制
            if (StrUtil.isNotBlank(studentTemplate.getEducationalSystem())) {
                studentDTO.setEducationalSystem(systemMap.get(studentTemplate.getEducationalSystem()));
            }

            //学生类别
            if (StrUtil.isNotBlank(studentTemplate.getStudentType())) {
                studentDTO.setStudentType(studentTypeMap.get(studentTemplate.getStudentType()));
            }

            //学生状态
            if (StrUtil.isNotBlank(studentTemplate.getStatus())) {
                studentDTO.setStatus(studentStatusMap.get(studentTemplate.getStatus()));
            }

            //学历
            if (StrUtil.isNotBlank(studentTemplate.getEducation())) {
                studentDTO.setEducation(educationMap.get(studentTemplate.getEducation()));
            }

            //学位
            if (StrUtil.isNotBlank(studentTemplate.getDegree())) {
                studentDTO.setDegree(degreeMap.get(studentTemplate.getDegree()));
            }

            //是否异地办学
            if (StrUtil.isNotBlank(studentTemplate.getIsAbsentee())) {
                studentDTO.setIsAbsentee(isAbsenteeMap.get(studentTemplate.getIsAbsentee()));
            }

            //是否双学位
            if (StrUtil.isNotBlank(studentTemplate.getIsDoubleDegree())) {
                studentDTO.setIsDoubleDegree(isDoubleDegreeMap.get(studentTemplate.getIsDoubleDegree()));
            }

            //户口类型
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdType())) {
                studentDTO.setHouseholdType(householdTypeMap.get(studentTemplate.getHouseholdType()));
            }

            //出生地
            if (StrUtil.isNotBlank(studentTemplate.getBirthPlace())) {
                studentDTO.setBirthPlace(provinceCityMap.get(studentTemplate.getBirthPlace()));
            }
            //生源地
            if (StrUtil.isNotBlank(studentTemplate.getOriginPlace())) {
                studentDTO.setOriginPlace(provinceCityMap.get(studentTemplate.getOriginPlace()));
            }

            //户口所在地
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdPlace())) {
                studentDTO.setHouseholdPlace(provinceCityMap.get(studentTemplate.getHouseholdPlace()));
            }

            //开户银行
            if (StrUtil.isNotBlank(studentTemplate.getBankName())) {
                studentDTO.setBankName(studentTemplate.getBankName());
            }

            //银行卡
            if (StrUtil.isNotBlank(studentTemplate.getBankNumber())) {
                studentDTO.setBankNumber(studentTemplate.getBankNumber());
            }

            //家庭住址
            if (StrUtil.isNotBlank(studentTemplate.getFamilyAddress())) {
                studentDTO.setFamilyAddress(provinceCityMap.get(studentTemplate.getFamilyAddress()));
            }

            //家庭详细住址
            if (StrUtil.isNotBlank(studentTemplate.getFamilyDetailAddress())) {
                studentDTO.setFamilyDetailAddress(studentTemplate.getFamilyDetailAddress());
            }

            //家庭联系电话
            if (StrUtil.isNotBlank(studentTemplate.getFamilyTel())) {
                studentDTO.setFamilyTel(studentTemplate.getFamilyTel());
            }

            //个人联系电话
            if (StrUtil.isNotBlank(studentTemplate.getPersonalTel())) {
                studentDTO.setPhone(studentTemplate.getPersonalTel());
            }

            //电子邮箱
            if (StrUtil.isNotBlank(studentTemplate.getEmail())) {
                studentDTO.setEmail(studentTemplate.getEmail());
            }

            //考生号
            studentDTO.setCandidateNo(studentTemplate.getCandidateNo());

            //考生类型
            if (StrUtil.isNotBlank(studentTemplate.getCandidateType())) {
                studentDTO.setCandidateType(candidateTypeMap.get(studentTemplate.getCandidateType()));
            }

            //毕业学校
            studentDTO.setPreSchool(studentTemplate.getPreSchool());

            //入学日期（季节）
            if (StrUtil.isNotBlank(studentTemplate.getEnrollQuarter())) {
                studentDTO.setEnrollQuarter(enrollQuarterMap.get(studentTemplate.getEnrollQuarter()));
            }

            //入学方式
            if (StrUtil.isNotBlank(studentTemplate.getEntrancewayType())) {
                studentDTO.setEntrancewayType(entrancewayTypeMap.get(studentTemplate.getEntrancewayType()));
            }

            //语文成绩
            studentDTO.setChineseScore(studentTemplate.getChineseScore());

            //数学成绩
            studentDTO.setMathScores(studentTemplate.getMathScores());

            //外语成绩
            studentDTO.setForeignLanguagesScore(studentTemplate.getForeignLanguagesScore());

            //综合成绩
            studentDTO.setSynthesizeScore(studentTemplate.getSynthesizeScore());

            //总分
            studentDTO.setCountScore(studentTemplate.getCountScore());

            //通知书号
            studentDTO.setNoticeNo(studentTemplate.getNoticeNo());

            //学号
            studentDTO.setStudentNo(studentTemplate.getStudentNo());

            //科目种类
            if (StrUtil.isNotBlank(studentTemplate.getSubjectCategory())) {
                studentDTO.setSubjectCategory(subjectCategoryMap.get(studentTemplate.getSubjectCategory()));
            }

            //入学年份
            //入学月份
            if (StrUtil.isNotBlank(studentTemplate.getEnrollmentDate())) {
                // Converts the enrollment date a second time just to split out year and month.
                // This only runs when the column is non-blank, so both fields stay null otherwise.
                String enrollmentDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getEnrollmentDate());
                // The converted date is expected in yyyy/MM/dd form, so characters 0-3 are the
                // year and 5-6 the month, e.g. "2021/09/01" gives year "2021" and month "2021-09".
                // A shorter converted string makes substring throw, which aborts the whole import.
                studentDTO.setEnrollmentYear(enrollmentDate.substring(0,4));
                studentDTO.setEnrollmentMonth(studentDTO.getEnrollmentYear() +"-"+enrollmentDate.substring(5,7));
            }




            // The add/update choice uses only the number set built before the loop, so two rows
            // with the same new student number in one file both go to the add list. A row whose
            // number is blank is treated as new unless the cached set holds a null number.
            if(!studentNoSet.contains(studentDTO.getStudentNo())){
                //新增的
                needAddList.add(studentDTO);
                // Rows are flushed in batches of 500 to bound memory. Each list is cleared after
                // its flush and then refilled, so the same list object is passed to every batch
                // call.
                if(needAddList.size()>=500){
                    dealSaveBatch(needAddList,currentUser);
                    needAddList.clear();
                }
            }else{
                //更新的
                needUpdateList.add(studentDTO);
                if(needUpdateList.size()>=500){
                    dealUpdateBatch(needUpdateList,currentUser);
                    needUpdateList.clear();
                }
            }
        }


            // Writes the rows left over after the last full batch, e.g. 1203 new rows are saved as
            // 500, 500 and 203.
            if(needAddList.size() >0){
                dealSaveBatch(needAddList,currentUser);
                needAddList.clear();
            }
            if(needUpdateList.size() >0){
                dealUpdateBatch(needUpdateList,currentUser);
                needUpdateList.clear();
            }
        }catch (Exception e){
            // Any failure in any row, such as a bad number or date, ends the whole import with one
            // generic message. The underlying cause is only printed to the console.
            e.printStackTrace();
            throw new ServiceException("导入学生保存失败");
        }

        // Reached only when every batch was written, since any failure throws above.
        return Boolean.TRUE;
    }

    /**
     * Builds a placement snapshot of the student for the given term. The grade must be non-null or
     * longValue throws. Without a term or school year, the school year is stored as an empty
     * string. The tenant is always the fixed literal below, not taken from the DTO.
     */
    private StudentSnapshot constructSnapshotEntity(StudentDTO studentDTO, SchoolCalendar nowSchoolTerm) {
        StudentSnapshot studentSnapshot = new StudentSnapshot();
        studentSnapshot.setStudentId(studentDTO.getId());
        studentSnapshot.setStudentNo(studentDTO.getStudentNo());
        studentSnapshot.setDeptId(studentDTO.getDeptId());
        studentSnapshot.setMajorId(studentDTO.getMajorId());
        studentSnapshot.setClassId(studentDTO.getClassId());
        // Grade is an Integer on the DTO but a Long on the snapshot.
        studentSnapshot.setGrade(studentDTO.getGrade().longValue());
        studentSnapshot.setSchoolYear(nowSchoolTerm != null && nowSchoolTerm.getSchoolYear() != null ? nowSchoolTerm.getSchoolYear() : "");
        studentSnapshot.setCreateUser(studentDTO.getCreateUser());
        studentSnapshot.setCreateTime(DateUtil.now());
        studentSnapshot.setTenantId("000000");
        return studentSnapshot;
    }


    /**
     * The export is limited to the departments from getDeptIdList. Address codes are turned back
     * into readable province/city/county names, so the sheet can be re-imported through the name
     * maps.
     */
    @Override
    public List<StudentTemplate> exportExcelByQuery(StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            // This mutates the caller's DTO. The key is trimmed and wrapped for a LIKE match, e.g.
            // " abc " becomes "%abc%".
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        List<StudentTemplate> studentTemplates = baseMapper.exportExcelByQueryList(student, deptIds);
        // Only these four address fields are converted from codes to names.
        for (StudentTemplate studentTemplate : studentTemplates) {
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
        }
        return studentTemplates;
    }

    /**
     * Builds the import help sheet. Row i holds the i-th allowed value of each dictionary or list,
     * so every column lists its choices top to bottom and shorter columns are left empty. Row 0
     * also carries the format hints.
     */
    @Override
    public List<StudentTemplate> getExcelImportHelp() {
        BladeUser currentUser = SecureUtil.getUser();
        //国籍
        List<String> nationalityList=DictCache.getValueList("nationality");
        //民族
        List<String> nationList=DictCache.getValueList("nation");
        //政治面貌
        List<String> politicsCodeList=DictCache.getValueList("politics_code");
        //证件类型
        List<String> certificateTypeList=DictCache.getValueList("certificate_type");
        //省市
        List<String> provinceCityList=BaseCache.getProvinceCityValList();
        List<String> provinceList=BaseCache.getProvinceValList();
        //性别
        List<String> sexList=DictCache.getValueList("sex");

        //学院专业年级班级
        List<YxzynjbjDTO> deptMajorGradeClass=classService.getYxZyNjBjList();
        //学历
        List<String> educationList=DictCache.getValueList("education");
        //学位
        List<String> degreeList=DictCache.getValueList("degree");
        //学生类型
        List<String> studentTypeList=DictCache.getValueList("student_type");
        //学生状态
        List<String> studentStateList=DictCache.getValueList("student_state");
        //培养层次
        List<String> studentTrainingLevelList=DictCache.getValueList("training_level");
        //学制
        List<String> studentSystemLevelList=DictCache.getValueList("system");
        //是否异地办学
        List<String> isAbsenteeList=DictCache.getValueList("yes_no");
        //是否双学位
        List<String> isDoubleDegreeList=DictCache.getValueList("yes_no");
        //户籍类型
        List<String> householdTypeList=DictCache.getValueList("household_type");
        //校区
        List<String> campusStringList=areasService.getCampusStringList(currentUser);
        //专业
        List<String> majorNameList=new ArrayList<>();
        // Scoped to the current user, like the campus list above.
        List<Major> majorList= majorService.selectListByCurrentUser(currentUser);
        majorList.forEach(major -> {
            majorNameList.add(major.getMajorName());
        });
        //生源地类别
        List<String>  candidateTypeList=DictCache.getValueList("candidate_type");
        //入学时间（季节）
        List<String>  enrollQuarterList=DictCache.getValueList("enroll_quarter");
        //入学方式
        List<String>  entrancewayTypeList=DictCache.getValueList("entranceway_type");
        //科目种类
        List<String>  subjectCategoryList=DictCache.getValueList("subject_category");


        // One entry per help column. After sorting, the last element is the longest list, and that
        // length is the number of rows generated. For sizes 2, 56 and 3 the sheet gets 56 rows. If
        // every list is empty, max is 0 and not even the hint row is produced.
        int[] arrayTemp=new int[]{nationalityList.size(),nationList.size(),politicsCodeList.size(),certificateTypeList.size(),provinceList.size(),provinceCityList.size(),sexList.size(),deptMajorGradeClass.size()
                ,educationList.size(),degreeList.size(),studentTypeList.size(),studentStateList.size(),
                studentTrainingLevelList.size(),studentSystemLevelList.size(),isAbsenteeList.size(),isDoubleDegreeList.size()
                ,householdTypeList.size(),campusStringList.size(),majorNameList.size(),candidateTypeList.size(),enrollQuarterList.size(),
                entrancewayTypeList.size(),subjectCategoryList.size()};
        Arrays.sort(arrayTemp);
        int max=arrayTemp[arrayTemp.length-1];
        List<StudentTemplate> list =new ArrayList<>(max);
        for(int i=0;i<max;i++){
            StudentTemplate studentTemplate=new StudentTemplate();
            //设置提示文字
            if(i==0){
                //学号
                studentTemplate.setStudentNo("学号唯一");
                //出生日期
                studentTemplate.setBirthday("YYYY/mm/dd");
                //入校日期
                studentTemplate.setEnrollmentDate("YYYY/mm/dd");
                //预计毕业日期
                studentTemplate.setExpectedGraduationDate("YYYY/mm/dd");
                //证件有效期
                studentTemplate.setIdValidity("yyyy-mm-dd,yyyy-mm-dd");
                //入学时间
                studentTemplate.setEnrollmentDate("YYYY/mm/dd");
            }
            //国籍
            if(i<nationalityList.size()){
                studentTemplate.setNationality(nationalityList.get(i));
            }
            //民族
            if(i<nationList.size()){
                studentTemplate.setNation(nationList.get(i));
            }
            //政治面貌
            if(i<politicsCodeList.size()){
                studentTemplate.setPoliticsCode(politicsCodeList.get(i));
            }
            //证件类型
            if(i<certificateTypeList.size()){
                studentTemplate.setIdType(certificateTypeList.get(i));
            }


            //籍贯
            if(i<provinceCityList.size()){
                // One province/city list feeds all five address columns, since they are all
                // resolved through provinceCityMap on import.
                studentTemplate.setNativePlace(provinceCityList.get(i));
            }
            //生源地
            if(i<provinceCityList.size()){
                studentTemplate.setOriginPlace(provinceCityList.get(i));
            }
            //出生地
            if(i<provinceCityList.size()){
                studentTemplate.setBirthPlace(provinceCityList.get(i));
            }
            //户口所在地
            if(i<provinceCityList.size()){
                studentTemplate.setHouseholdPlace(provinceCityList.get(i));
            }
            //家庭地址
            if(i<provinceCityList.size()){
                studentTemplate.setFamilyAddress(provinceCityList.get(i));
            }



            //性别
            if(i<sexList.size()){
                studentTemplate.setSex(sexList.get(i));
            }
            //部门专业年级班级
            if(i<deptMajorGradeClass.size()){
                // All four columns come from the same entry, so each help row shows a valid
                // department/major/grade/class combination. These are the parts joined into the
                // import lookup keys.
                studentTemplate.setDeptName(deptMajorGradeClass.get(i).getDeptName());
                studentTemplate.setMajorName(deptMajorGradeClass.get(i).getZyName());
                studentTemplate.setGrade(deptMajorGradeClass.get(i).getNjName());
                studentTemplate.setClassName(deptMajorGradeClass.get(i).getBjName());
            }

            //学历
            if(i<educationList.size()){
                studentTemplate.setEducation(educationList.get(i));
            }
            //学位
            if(i<degreeList.size()){
                studentTemplate.setDegree(degreeList.get(i));
            }
            //学生类型
            if(i<studentTypeList.size()){
                studentTemplate.setStudentType(studentTypeList.get(i));
            }
            //学生状态
            if(i<studentStateList.size()){
                studentTemplate.setStatus(studentStateList.get(i));
            }
            //培养层次
            if(i<studentTrainingLevelList.size()){
                studentTemplate.setTrainingLevel(studentTrainingLevelList.get(i));
            }
            //学制
            if(i<studentSystemLevelList.size()) {
                studentTemplate.setEducationalSystem(studentSystemLevelList.get(i));
            }
            //是否异地办学
            if(i<isAbsenteeList.size()) {
                studentTemplate.setIsAbsentee(isAbsenteeList.get(i));
            }
            //是否双学位
            if(i<isDoubleDegreeList.size()) {
                studentTemplate.setIsDoubleDegree(isDoubleDegreeList.get(i));
            }
            //户籍类型
            if(i<householdTypeList.size()) {
                studentTemplate.setHouseholdType(householdTypeList.get(i));
            }
            //校区
            if(i<campusStringList.size()) {
                studentTemplate.setCampus(campusStringList.get(i));
            }
            //辅修专业
            if(i<majorNameList.size()) {
                // The minor column offers the majors visible to the current user, not a
                // dictionary.
                studentTemplate.setMinorName(majorNameList.get(i));
            }
            //生源地类别
            if(i<candidateTypeList.size()){
                studentTemplate.setCandidateType(candidateTypeList.get(i));
            }
            //入学时间（季节）
            if(i<enrollQuarterList.size()){
                studentTemplate.setEnrollQuarter(enrollQuarterList.get(i));
            }
            //入学方式
            if(i<entrancewayTypeList.size()){
                studentTemplate.setEntrancewayType(entrancewayTypeList.get(i));
            }
            //科目种类
            if(i<subjectCategoryList.size()){
                studentTemplate.setSubjectCategory(subjectCategoryList.get(i));
            }
            list.add(studentTemplate);
        }

        return list;
    }
}
