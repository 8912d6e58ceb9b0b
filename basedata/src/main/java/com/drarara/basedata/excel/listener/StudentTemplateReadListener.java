/*
 * Checks each row of a student spreadsheet import against dictionaries and department, major,
 * class and campus lookups, then passes accepted rows to the student service. The constructor
 * takes major and class lists, a campus map and existing id-number pairs from the caller. It then
 * runs afterInit, which reads the major-repeat parameter, builds every lookup map through
 * getMapData, and collects student numbers already in the tenant's student cache. verifyHandler
 * checks one row and returns false if any rule fails. It also remembers the student numbers and
 * id/training-level pairs seen so far, so one listener serves one import. saveDataBase hands the
 * accepted rows, the user and the same lookup maps to IStudentService.importExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.ConvertIdCardxUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class StudentTemplateReadListener extends ExcelTemplateReadListenerV1<StudentTemplate>{

    private IStudentService studentService;

    /**
     * Majors supplied by the caller; getMapData indexes them into majorMap, majorRepeatMap and
     * majorNameMap, then empties this list.
     */
    private List<Major> majorsList;

    /**
     * Classes supplied by the caller; getMapData indexes them into classMap and classNameMap, then
     * empties this list.
     */
    private List<com.drarara.basedata.entity.Class> classList;

    /**
     * 政治面貌码表字典
     */
    private Map<String, String> politicsCodeMap;

    /**
     * 性别代码字典
     */
    private Map<String, String> sexMap;

    /**
     * Major name to id, checked for both the major and the minor cell; when two majors share a
     * name, the later one in majorsList wins.
     */
    private Map<String,Long> majorNameMap;

    /**
     * Class name to id; a repeated class name keeps the id of the last class indexed.
     */
    private Map<String,Long> classNameMap;

    /**
     * 证件类型字典值
     */
    private Map<String, String> certificateTypeMap;

    /**
     * 民族字典值
     */
    private Map<String, String> nationMap;
    /**
     * 国籍字典值
     */
    private Map<String, String> nationalityMap;

    /**
     * 省缓存
     */
    private Map<String,String> provinceMap;

    /**
     * 省市缓存
     */
    private Map<String,String> provinceCityMap;

    /**
     * Campus text to id, taken as given from the constructor's map and tested with containsKey
     * against the campus cell.
     */
    private Map<String, Long> campusMap;

    /**
     * Department name to id for the departments returned by SysCache.getDeptList("1").
     */
    private Map<String,Long> deptMap;

    /**
     * Keyed deptName_majorName; filled only when isPermitMajorRepeat is not "1".
     */
    private Map<String,Long> majorMap;

    /**
     * Keyed deptName_majorName_trainingLevel; filled only when isPermitMajorRepeat is "1", so one
     * major name under a department can appear once per training level.
     */
    private Map<String,Long> majorRepeatMap;

    /**
     * Keyed deptName_majorName_grade_className, built from ids turned back into names so it can be
     * compared with the text cells of a row.
     */
    private Map<String,Long> classMap;
    /**
     * 培养层次码表缓存
     */
    private Map<String,String> trainingLevelMap;
    /**
     * 学制码表缓存
     */
    private Map<String,String> systemMap;
    /**
     * 学生类别代码
     */
    private Map<String,String> studentTypeMap;
    /**
     * 在校状态
     */
    private Map<String,String> studentStatusMap;
    /**
     * 学历层次
     */
    private Map<String,String> educationMap;
    /**
     * 学位层次
     */
    private Map<String,String> degreeMap;
    /**
     * 是否判断值
     */
    private Map<String,String> yes_noMap;
    /**
     * 户口性质
     */
    private Map<String,String> householdTypeMap;
    /**
     * 是否判断值
     */
    private Map<String,String> isDoubleDegreeMap;

    /**
     * Dictionaries for candidate type, enrolment quarter, entrance way, subject category and
     * student source, each tested with containsKey against the matching cell text.
     */
    private Map<String, String> candidateTypeMap;
    private Map<String, String> enrollQuarterMap;
    private Map<String, String> entrancewayTypeMap;
    private Map<String, String> subjectCategoryMap;
    private Map<String, String> studentSourceCodeMap;



    /**
     * Pairs of id number and raw training-level text already seen in this sheet, joined with an
     * underscore.
     */
    private Set<String> idNoAndTrainingLevelSetByExcel = new HashSet<>();
    /**
     * Student numbers already seen in this sheet.
     */
    private Set<String> studentNoSetByExcel = new HashSet<>();

  	/**
  	 * Supplied by the caller; verifyHandler looks it up by idNo_trainingLevelCode and compares the
  	 * value with the row's student number.
  	 */
  	private Map<String, String> idNoAndTrainingLevelMap;

  	/**
  	 * Lookup maps built once by getMapData, kept so saveDataBase passes the same maps that
  	 * validation used.
  	 */
  	private Map<String,Object> mapData;

    /**
     * 同一专业是否允许存在两个或以上不同层级相同学院专业代码
     */
    private String isPermitMajorRepeat;

    /**
     * Student numbers already present in the tenant's student cache; a row whose number is here
     * skips the required-field checks.
     */
    Set<String> studentNoSet= new HashSet<>();

    /**
     * The map fields must be assigned before afterInit, because getMapData reads majorsList,
     * classList and campusMap. The unchecked casts assume the caller stored values of these types
     * under these keys.
     */
    public StudentTemplateReadListener(BladeUser user,IStudentService studentService,Map<String,Object> map) {
        super(user);
        this.studentService = studentService;
        this.majorsList = (List)map.get("majorsList");
        this.classList = (List) map.get("classList");
        this.campusMap = (Map<String,Long>) map.get("campusMap");
        this.idNoAndTrainingLevelMap = (Map<String,String>) map.get("idNoAndTrainingLevelMap");

        afterInit();
    }


    @Override
    public String getRedisKeyPrefix() {
        // The prefix includes the user id, so each user gets a separate key prefix.
        return "basedata:student:"+this.user.getUserId();
    }

    @Override
    public void afterInit(){
        // getMapData reads isPermitMajorRepeat while indexing majors, so it is assigned first.
        isPermitMajorRepeat = SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
        mapData=getMapData();
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if(studentMapNoToStudent!= null && studentMapNoToStudent.size()>0){
            // Only the student numbers are kept, so the later check for a known student is a set
            // lookup.
            studentMapNoToStudent.forEach((k,student)->studentNoSet.add(student.getStudentNo()));
            studentMapNoToStudent.clear();
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<StudentTemplate> successList,BladeUser user) {
        // Passes mapData, the maps verifyHandler checked against, along with the accepted rows.
        return studentService.importExcel(successList,user,this.mapData);
    }

    @Override
    public boolean verifyHandler(StudentTemplate entity) {
        // Every check runs even after a failure, so one row can receive several setErrorMessage
        // calls; the result is false if any single check failed.
        boolean isSuccess = true;
        //学号不能为空
        if(StrUtil.isBlank(entity.getStudentNo())){
            setErrorMessage(entity,"[学号]不能为空;");
            isSuccess = false;
        }
        //姓名不能为空
        if(StrUtil.isBlank(entity.getStudentName())){
            setErrorMessage(entity,"[姓名]不能为空;");
            isSuccess = false;
        }

        // Required-field checks apply only to student numbers not in studentNoSet. For a known
        // number, blank cells pass, while filled cells still go through the lookup and format
        // checks below.
        if(!studentNoSet.contains(entity.getStudentNo())){
            //性别不能为空
            if(StrUtil.isBlank(entity.getSex())){
                setErrorMessage(entity,"[性别]不能为空;");
                isSuccess = false;
            }
            //校区不能为空
            if(StrUtil.isBlank(entity.getCampus())){
                setErrorMessage(entity,"[校区]不能为空;");
                isSuccess = false;
            }
            //学院
            if(StrUtil.isBlank(entity.getDeptName())){
                setErrorMessage(entity,"[学院]不能为空;");
                isSuccess = false;
            }
            //专业
            if(StrUtil.isBlank(entity.getMajorName())){
                setErrorMessage(entity,"[专业]不能为空;");
                isSuccess = false;
            }
            //年级不能为空
            if(StrUtil.isBlank(entity.getGrade())){
                setErrorMessage(entity,"[年级]不能为空;");
                isSuccess = false;
            }
            //班级不能为空
            String enable_check_class = SysCache.getParamByKey("enable_check_class");
            if(StrUtil.isNotBlank(enable_check_class) && enable_check_class.equalsIgnoreCase("true") && StrUtil.isBlank(entity.getClassName())){
                setErrorMessage(entity,"[班级]不能为空;");
                isSuccess = false;
            }
            //培养层次是否为空
            if(StrUtil.isBlank(entity.getTrainingLevel())){
                setErrorMessage(entity,"[培养层次]不能为空;");
                isSuccess = false;
            }
            //学制不能为空
            if(StrUtil.isBlank(entity.getEducationalSystem())){
                setErrorMessage(entity,"[学制]不能为空;");
                isSuccess = false;
            }
            //毕业时间不能为空
            if(StrUtil.isBlank(entity.getExpectedGraduationDate())){
                setErrorMessage(entity,"[预毕业日期]不能为空;");
                isSuccess = false;
            }
            //状态不能为空
            if(StrUtil.isBlank(entity.getStatus())){
                setErrorMessage(entity,"[学生状态]不能为空;");
                isSuccess = false;
            }
            //是否在籍不能为空
            if(StrUtil.isBlank(entity.getIsAbsentee())){
                setErrorMessage(entity,"[是否在籍]不能为空;");
                isSuccess = false;
            }
            //是否在校不能为空
            if(StrUtil.isBlank(entity.getIsInSchool())){
                setErrorMessage(entity,"[是否在校]不能为空;");
                isSuccess = false;
            }

            //允许存在多层次相同专业时培养层次不能为空
            if(isPermitMajorRepeat.equals("1") &&StrUtil.isBlank(entity.getTrainingLevel())){
                setErrorMessage(entity,"[培养层次]不能为空;");
                isSuccess = false;
            }

        }

        //培养层次码表内是否存在
        if(StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())){
            setErrorMessage(entity,"[培养层次]验证不通过;");
            isSuccess = false;
        }
        //学院是否存在
        if(StrUtil.isNotBlank(entity.getDeptName()) && !deptMap.containsKey(entity.getDeptName())){
            setErrorMessage(entity,"[学院]该学院不存在;");
            isSuccess = false;
        }
        //专业是否存在
        if(StrUtil.isNotBlank(entity.getMajorName()) && !majorNameMap.containsKey(entity.getMajorName())){
            setErrorMessage(entity,"[专业]该专业不存在;");
            isSuccess = false;
        }
        //专业和学院是否匹配
        if(isPermitMajorRepeat.equals("1")){
            if(StrUtil.isNotBlank(entity.getMajorName()) && !majorRepeatMap.containsKey(entity.getDeptName()+"_"+entity.getMajorName()+"_"+entity.getTrainingLevel())){
                setErrorMessage(entity,"[专业]该专业和学院和培养层次不匹配;");
                isSuccess = false;
            }
        }else{
            if(StrUtil.isNotBlank(entity.getMajorName()) && !majorMap.containsKey(entity.getDeptName()+"_"+entity.getMajorName())){
                setErrorMessage(entity,"[专业]该专业和学院不匹配;");
                isSuccess = false;
            }
        }
        //出生日期
        if(StrUtil.isNotBlank(entity.getBirthday()) && !ValidAndConvertUtils.validDateString(entity.getBirthday())){
            setErrorMessage(entity,"[出生日期]验证不通过;");
            isSuccess = false;
        }
        //班级是否存在
        if(StrUtil.isNotBlank(entity.getClassName()) && !classNameMap.containsKey(entity.getClassName())){
            setErrorMessage(entity,"[班级]该班级不存在;");
            isSuccess = false;
        }
        //班级是否和学院专业年级匹配
        if(StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName()) && StrUtil.isNotBlank(entity.getGrade()) && StrUtil.isNotBlank(entity.getClassName())){
            String yxzynjbj = entity.getDeptName()+"_"+entity.getMajorName()+"_"+entity.getGrade()+"_"+entity.getClassName();
            if(! classMap.containsKey(yxzynjbj)){
                setErrorMessage(entity,"[班级]该班级和学院专业年级不匹配;");
                isSuccess = false;
            }
        }

        //个人电话
        if(StrUtil.isNotBlank(entity.getPersonalTel()) && !Validator.isMobile(entity.getPersonalTel())){
            setErrorMessage(entity,"[个人电话]验证不通过;");
            isSuccess = false;
        }
        //家庭电话
        if(StrUtil.isNotBlank(entity.getFamilyTel()) && !ValidAndConvertUtils.validTelString(entity.getFamilyTel())){
            setErrorMessage(entity,"[家庭电话]验证不通过;");
            isSuccess = false;
        }
        //政治面貌
        if(StrUtil.isNotBlank(entity.getPoliticsCode()) && !politicsCodeMap.containsKey(entity.getPoliticsCode())){
            setErrorMessage(entity,"[政治面貌]验证不通过;");
            isSuccess = false;
        }
        //性别
        if(StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())){
            setErrorMessage(entity,"[性别]验证不通过;");
            isSuccess = false;
        }
        //民族
        if(StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())){
            setErrorMessage(entity,"[民族]验证不通过;");
            isSuccess = false;
        }
        //国籍
        if(StrUtil.isNotBlank(entity.getNationality()) && !nationalityMap.containsKey(entity.getNationality())){
            setErrorMessage(entity,"[国籍]验证不通过;");
            isSuccess = false;
        }
        //所属校区缓存
        if(StrUtil.isNotBlank(entity.getCampus()) && !campusMap.containsKey(entity.getCampus())){
            setErrorMessage(entity,"[所属校区]验证不通过;");
            isSuccess = false;
        }
        //学制
        if(StrUtil.isNotBlank(entity.getEducationalSystem()) && !systemMap.containsKey(entity.getEducationalSystem())){
            setErrorMessage(entity,"[学制]验证不通过;");
            isSuccess = false;
        }
        //学生类别
        if(StrUtil.isNotBlank(entity.getStudentType()) && !studentTypeMap.containsKey(entity.getStudentType())){
            setErrorMessage(entity,"[学生类别]验证不通过;");
            isSuccess = false;
        }
        //学位
        if(StrUtil.isNotBlank(entity.getDegree()) && !degreeMap.containsKey(entity.getDegree())){
            setErrorMessage(entity,"[学位]验证不通过;");
            isSuccess = false;
        }
        //学历
        if(StrUtil.isNotBlank(entity.getEducation()) && !educationMap.containsKey(entity.getEducation())){
            setErrorMessage(entity,"[学历]验证不通过;");
            isSuccess = false;
        }
        //状态
        if(StrUtil.isNotBlank(entity.getStatus()) && !studentStatusMap.containsKey(entity.getStatus())){
            setErrorMessage(entity,"[学生状态]验证不通过;");
            isSuccess = false;
        }
        //在籍
        if(StrUtil.isNotBlank(entity.getIsAbsentee()) && !yes_noMap.containsKey(entity.getIsAbsentee())){
            setErrorMessage(entity,"[是否在籍]验证不通过;");
            isSuccess = false;
        }
        //在校
        if(StrUtil.isNotBlank(entity.getIsInSchool()) && !yes_noMap.containsKey(entity.getIsInSchool())){
            setErrorMessage(entity,"[是否在校]验证不通过;");
            isSuccess = false;
        }
        //出生地
        if(StrUtil.isNotBlank(entity.getBirthPlace()) && !provinceCityMap.containsKey(entity.getBirthPlace())){
            setErrorMessage(entity,"[出生地]验证不通过;");
            isSuccess = false;
        }
        //生源地
        if(StrUtil.isNotBlank(entity.getOriginPlace()) && !provinceCityMap.containsKey(entity.getOriginPlace())){
            setErrorMessage(entity,"[生源地]验证不通过;");
            isSuccess = false;
        }
        //户口所在地
        if(StrUtil.isNotBlank(entity.getHouseholdPlace()) && !provinceCityMap.containsKey(entity.getHouseholdPlace())){
            setErrorMessage(entity,"[户口所在地]验证不通过;");
            isSuccess = false;
        }
        //家庭地址
        if(StrUtil.isNotBlank(entity.getFamilyAddress()) && !provinceCityMap.containsKey(entity.getFamilyAddress())){
            setErrorMessage(entity,"[家庭地址]验证不通过;");
            isSuccess = false;
        }

        //是否双学位
        if(StrUtil.isNotBlank(entity.getIsDoubleDegree()) && !isDoubleDegreeMap.containsKey(entity.getIsDoubleDegree())){
            setErrorMessage(entity,"[是否双学位]验证不通过;");
            isSuccess = false;
        }

        //户口性质
        if(StrUtil.isNotBlank(entity.getHouseholdType()) && !householdTypeMap.containsKey(entity.getHouseholdType())){
            setErrorMessage(entity,"[户口性质]验证不通过;");
            isSuccess = false;
        }
        //证件类型
        if(StrUtil.isNotBlank(entity.getIdType()) && !certificateTypeMap.containsKey(entity.getIdType())){
            setErrorMessage(entity,"[证件类型]验证不通过;");
            isSuccess = false;
        }
        //身份证号
        if(CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdCard())){
            if(!IdcardUtil.isValidCard(entity.getIdCard())){
                setErrorMessage(entity,"[身份证号]验证不通过;");
                isSuccess = false;
            }else{
                // The converted number is written back before idNo is read below, so the duplicate
                // checks compare the converted form.
                entity.setIdCard(ConvertIdCardxUtil.upperCaseX(entity.getIdCard()));
            }
        }
        //附属专业
        if(StrUtil.isNotBlank(entity.getMinorName()) && !majorNameMap.containsKey(entity.getMinorName())){
            setErrorMessage(entity,"[附属专业]验证不通过;");
            isSuccess = false;
        }
        //预毕业日期
        if(StrUtil.isNotBlank(entity.getExpectedGraduationDate()) && !ValidAndConvertUtils.validDateString(entity.getExpectedGraduationDate())){
            setErrorMessage(entity,"[预毕业日期]验证不通过;");
            isSuccess = false;
        }
        //入学时间
        if(StrUtil.isNotBlank(entity.getEnrollmentDate()) && !ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())){
            setErrorMessage(entity,"[入学时间]验证不通过;");
            isSuccess = false;
        }
        if(StrUtil.isNotBlank(entity.getCandidateType()) && !candidateTypeMap.containsKey(entity.getCandidateType())){
            setErrorMessage(entity,"[考生类别]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getEnrollQuarter()) && !enrollQuarterMap.containsKey(entity.getEnrollQuarter())) {
            setErrorMessage(entity, "[招生季度]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getEntrancewayType()) && !entrancewayTypeMap.containsKey(entity.getEntrancewayType())) {
            setErrorMessage(entity, "[入学方式]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getSubjectCategory()) && !subjectCategoryMap.containsKey(entity.getSubjectCategory())) {
            setErrorMessage(entity, "[科类]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getStudentSourceCode()) && !studentSourceCodeMap.containsKey(entity.getStudentSourceCode())) {
            setErrorMessage(entity, "[学生来源]验证不通过;");
            isSuccess = false;
        }

        String idNo = entity.getIdCard();
        String trainingLevel = entity.getTrainingLevel();
        String studentNo = entity.getStudentNo();
        String candidateNo = entity.getCandidateNo();


        // The pair is recorded even when the row fails. If two rows share id A and level
        // Undergraduate, the first passes this test and the second is flagged. This check uses the
        // raw training-level text, not its code.
        if(StrUtil.isNotBlank(idNo)){
            if(idNoAndTrainingLevelSetByExcel.contains(idNo+"_"+trainingLevel)){
                setErrorMessage(entity,"[同一培养层次对应的证件号]在表格中已存在;");
                isSuccess = false;
            }
            idNoAndTrainingLevelSetByExcel.add(idNo+"_"+trainingLevel);
        }
        // Student numbers follow the same first-one-wins rule: the second and later rows with a
        // number get the error.
        if(StrUtil.isNotBlank(studentNo)){
            if(studentNoSetByExcel.contains(studentNo)){
                setErrorMessage(entity,"[学号]在表格中已存在;");
                isSuccess = false;
            }
            studentNoSetByExcel.add(studentNo);
        }

        // The database map is keyed by training-level code, so the sheet text is translated
        // through trainingLevelMap first. A level missing from the dictionary, or a null level,
        // leaves the code null.
        if(StrUtil.isNotBlank(idNo)){
            // 判断该身份证号和培养层次在库中是不是已存在
            String trainingLevelNo = null;
            if(!Objects.isNull(trainingLevel)){
                trainingLevelNo = trainingLevelMap.get(trainingLevel);
            }

            String idNoAndTrainingStr = StrUtil.format("{}_{}",idNo,trainingLevelNo);
            // A stored pair fails the row only when it belongs to a different student number. For
            // example, if the stored key for id A and its level maps to S1, a row with A, that
            // level and number S1 passes, and the same row with S2 fails.
            if(StringUtil.isNotBlank(idNoAndTrainingLevelMap.get(idNoAndTrainingStr)) && !idNoAndTrainingLevelMap.get(idNoAndTrainingStr).equals(entity.getStudentNo())){
                setErrorMessage(entity,"[同一培养层次对应的证件号]在数据库中已存在;");
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Fills each lookup field and puts it into the returned map under the field's name. It needs
     * isPermitMajorRepeat, majorsList, classList and campusMap to be set before it runs.
     */
    public Map<String,Object> getMapData(){
        Map<String,Object> map = new HashMap<>();
        nationalityMap = DictCache.getValueKeyMap("nationality");
        map.put("nationalityMap",nationalityMap);
        nationMap = DictCache.getValueKeyMap("nation");
        map.put("nationMap",nationMap);
        politicsCodeMap = DictCache.getValueKeyMap("politics_code");
        map.put("politicsCodeMap",politicsCodeMap);
        certificateTypeMap =  DictCache.getValueKeyMap("certificate_type");
        map.put("certificateTypeMap",certificateTypeMap);
        provinceMap = BaseCache.getProvinceValKeyMap();
        map.put("provinceMap",provinceMap);
        provinceCityMap = BaseCache.getProvinceCityValKeyMap();
        map.put("provinceCityMap",provinceCityMap);
        sexMap =  DictCache.getValueKeyMap("sex");
        map.put("sexMap",sexMap);
        //学历
        educationMap = DictCache.getValueKeyMap("education");
        map.put("educationMap",educationMap);
        //学位
        degreeMap = DictCache.getValueKeyMap("degree");
        map.put("degreeMap",degreeMap);
        //学生类别
        studentTypeMap = DictCache.getValueKeyMap("student_type");
        map.put("studentTypeMap",studentTypeMap);
        //在校状态
        studentStatusMap = DictCache.getValueKeyMap("student_state");
        map.put("studentStatusMap",studentStatusMap);
        //培养层次
        trainingLevelMap = DictCache.getValueKeyMap("training_level");
        map.put("trainingLevelMap",trainingLevelMap);
        //学制
        systemMap = DictCache.getValueKeyMap("system");
        map.put("systemMap",systemMap);
        //是否选项
        yes_noMap = DictCache.getValueKeyMap("yes_no");
        map.put("yes_noMap",yes_noMap);
        isDoubleDegreeMap = yes_noMap;
        map.put("isDoubleDegreeMap",yes_noMap);
        //户口性质
        householdTypeMap = DictCache.getValueKeyMap("household_type");
        map.put("householdTypeMap",householdTypeMap);
        //校区缓存
        map.put("campusMap",campusMap);
        //学院缓存
        deptMap = new HashMap<>();
        // Id to name, used only inside this method to turn the deptId of each major and class into
        // the department name a row carries.
        Map<Long, String> deptIdMaps = new HashMap<>();
        List<Dept> deptList = SysCache.getDeptList("1");
        if(deptList != null && deptList.size()>0){
            deptList.forEach(dept -> {
                deptMap.put(dept.getDeptName(),dept.getId());
                deptIdMaps.put(dept.getId(), dept.getDeptName());
            });
            deptList.clear();
        }
        map.put("deptMap",deptMap);
        //专业缓存
        majorMap = new HashMap<>();
        majorRepeatMap = new HashMap<>();
        majorNameMap= new HashMap<>();
        Map<Long, String> majorIdMap = new HashMap<>();
        if(majorsList != null && majorsList.size()>0){
            majorsList.forEach(major -> {
                // Only one of the two major maps is filled, matching the one verifyHandler
                // consults for the same parameter value.
                if(isPermitMajorRepeat.equals("1")){
                    // Translates major.getMajorLevel() through the key-to-value training-level map
                    // so the last part of the key can match the training-level cell; the map is
                    // fetched again for every major.
                    Map<String, String> trainingLevelKeyValueMap = DictCache.getKeyValueMap("training_level");
                    majorRepeatMap.put(deptIdMaps.get(major.getDeptId())+"_"+major.getMajorName()+"_"+trainingLevelKeyValueMap.get(major.getMajorLevel()),major.getId());
                }else{
                    majorMap.put(deptIdMaps.get(major.getDeptId())+"_"+major.getMajorName(),major.getId());
                }
                // majorIdMap lets the class loop below turn a class's majorId into a major name.
                majorIdMap.put(major.getId(),major.getMajorName());
                majorNameMap.put(major.getMajorName(),major.getId());
            });
            // After this clear, a second call would find majorsList empty and build empty major
            // maps; classList is cleared the same way below.
            majorsList.clear();
        }
        map.put("majorMap",majorMap);
        map.put("majorRepeatMap",majorRepeatMap);
        //班级缓存
        classMap = new HashMap<>();
        classNameMap = new HashMap<>();
        if(classList != null && classList.size()>0){
            classList.forEach(aClass -> {
                // A class whose department or major is missing from the id maps gets null in that
                // part of its key, so rows naming real departments and majors cannot match it.
                classMap.put(deptIdMaps.get(aClass.getDeptId())+"_"+majorIdMap.get(aClass.getMajorId())+"_"+aClass.getGrade()+"_"+aClass.getClassName(), aClass.getId());
                classNameMap.put(aClass.getClassName(), aClass.getId());
            });
            classList.clear();
        }
        map.put("classMap",classMap);
        candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
        map.put("candidateTypeMap",candidateTypeMap);
        enrollQuarterMap = DictCache.getValueKeyMap("enroll_quarter");
        map.put("enrollQuarterMap",enrollQuarterMap);
        entrancewayTypeMap = DictCache.getValueKeyMap("entranceway_type");
        map.put("entrancewayTypeMap",entrancewayTypeMap);
        subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
        map.put("subjectCategoryMap",subjectCategoryMap);
        // Unlike the other dictionaries, this one defaults to an empty map. verifyHandler's
        // containsKey call therefore never sees null, and every non-blank source code fails when
        // the dictionary is missing.
        studentSourceCodeMap = ObjectUtil.defaultIfNull(DictCache.getValueKeyMap("new_student_source_code"), new HashMap<>());
        map.put("studentSourceCodeMap",studentSourceCodeMap);
        return map;
    }
}
