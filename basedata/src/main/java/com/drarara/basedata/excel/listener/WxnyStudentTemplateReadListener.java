/*
 * Checks each row of a student Excel import and turns its display values (sex, nation, yes/no
 * flags, college, major, class names) into stored keys and ids before the rows are saved. When
 * constructed, it builds name-to-id lookup maps from the dictionary and department caches and from
 * the major and class lists it is given. It then empties those lists. verifyHandler runs once per
 * row against these maps and the two sets of values already seen in the file. saveDataBase hands
 * the rows that passed to the service.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.service.IWxnyStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class WxnyStudentTemplateReadListener extends ExcelTemplateReadListenerV1<WxnyStudentImportTemplate> {


    /**
     * Only used in saveDataBase, which passes it the rows that passed and the importing user.
     */
    private IWxnyStudentService wxnyStudentService;
    private List<Major> majorList;
    private List<com.drarara.basedata.entity.Class> classList;
    private Map<String,String> sexVKMap;
    private Map<String,String> nationVKMap;
    private Map<String,String> yesnoVKMap;
    private Map<String,Long> deptVKMap;
    private Map<String,Long> majorVKMap;
    /**
     * Keys are college name and major name joined by an underscore, so a major only matches under
     * the college that owns it.
     */
    private Map<String,Long> deptMajorVKMap;
    private Map<String,Long> classVKMap;
    /**
     * Keys are college, major, class and grade joined by underscores, for example
     * "CollegeA_Software_Class1_2021".
     */
    private Map<String,Long> deptMajorClassVKMap;
    /**
     * excel中的身份证
     */
    private Set<String> idCardSetByExcel = new HashSet<>();

    /**
     * excel中的学号
     */
    private Set<String> studentNoSetByExcel = new HashSet<>();

    /**
     * The lists are kept before afterInit runs because afterInit reads them and then clears them,
     * so the caller's lists are empty once this returns.
     */
    public WxnyStudentTemplateReadListener(BladeUser user, IWxnyStudentService wxnyStudentService, List<Major> majorList, List<com.drarara.basedata.entity.Class> classList) {
        super(user);
        this.wxnyStudentService = wxnyStudentService;
        this.majorList = majorList;
        this.classList = classList;
        afterInit();
    }


    @Override
    public String getRedisKeyPrefix() {
        // Adds the user id so that imports run by different users use different keys.
        return "basedata:wxnyStudent:"+user.getUserId();
    }

    @Override
    public void afterInit() {
        sexVKMap = DictCache.getValueKeyMap("sex");
        nationVKMap = DictCache.getValueKeyMap("nation");
        yesnoVKMap = DictCache.getValueKeyMap("yes_no");
        // The college names and ids read here are also used to build the college part of the major
        // and class keys below.
        List<Dept> deptList = SysCache.getDeptList("1");
        Map<String, Long> deptMap = new HashMap<>();
        Map<Long, String> deptIdMaps = new HashMap<>();
        if(deptList!=null&&deptList.size()>0){
            deptList.forEach(dept -> {
                deptMap.put(dept.getDeptName(),dept.getId());
                deptIdMaps.put(dept.getId(),dept.getDeptName());
            });
            deptVKMap = deptMap;
            deptList.clear();
        }

        Map<String,Long> majorMap = new HashMap<>();
        Map<Long,String> majorIdMap = new HashMap<>();
        Map<String,Long> deptMajorMap = new HashMap<>();
        if(majorList!=null&&majorList.size()>0){
            majorList.forEach(aMajor -> {
                // Maps are filled with put, so if two majors share a name, the later one's id
                // replaces the earlier one in majorMap.
                majorMap.put(aMajor.getMajorName(), aMajor.getId());
                majorIdMap.put(aMajor.getId(),aMajor.getMajorName());
                // The major's department id is turned into a college name through deptIdMaps. An
                // id missing from that map gives a key that starts with "null_".
                deptMajorMap.put(deptIdMaps.get(aMajor.getDeptId())+"_"+aMajor.getMajorName(), aMajor.getId());
            });
            majorList.clear();
        }
        majorVKMap = majorMap;
        deptMajorVKMap = deptMajorMap;

        //班级
        Map<String,Long> classMap = new HashMap<>();
        Map<String,Long> deptClassMap = new HashMap<>();
        if(classList!=null&&classList.size()>0){
            classList.forEach(aClass -> {
                classMap.put(aClass.getClassName(),aClass.getId());
                // The major part of the key comes from majorIdMap, so the major list must be read
                // first. A class whose major or college is unknown gets "null" in that part of its
                // key.
                deptClassMap.put(deptIdMaps.get(aClass.getDeptId())+"_"+majorIdMap.get(aClass.getMajorId())
                        +"_"+aClass.getClassName()+"_"+aClass.getGrade(),aClass.getId());
            });
            classList.clear();
        }
        classVKMap = classMap;
        deptMajorClassVKMap = deptClassMap;
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<WxnyStudentImportTemplate> successList, BladeUser user) {
        return wxnyStudentService.importExcel(successList,user);
    }

    @Override
    public boolean verifyHandler(WxnyStudentImportTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.hasBlank(entity.getStudentName())) {
            this.setErrorMessage(entity, "[姓名]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getSexValue())) {
            this.setErrorMessage(entity, "[性别]不能为空");
            isSuccess = false;
        }else {
            if (!sexVKMap.containsKey(entity.getSexValue())) {
                this.setErrorMessage(entity, "[性别]填写错误");
                isSuccess = false;
            } else {
                entity.setSex(sexVKMap.get(entity.getSexValue()));
            }
        }


        // Nation is optional. It is only checked against the dictionary when a value is given.
        if(StrUtil.isNotBlank(entity.getNationValue())) {
            if (!nationVKMap.containsKey(entity.getNationValue())) {
                this.setErrorMessage(entity, ("[民族]填写错误"));
                isSuccess = false;
            } else {
                entity.setNation(nationVKMap.get(entity.getNationValue()));
            }
        }
        if(StrUtil.hasBlank(entity.getIdCard())){
            this.setErrorMessage(entity,("[身份证号码]不能为空"));
            isSuccess = false;
        }
        // An error has already been recorded for a blank student number, so the row still fails.
        // Copying the ID card number in means the duplicate check below tests that number as the
        // student number. For example, a row with a blank student number and ID card "X" has "X"
        // stored in both sets.
        if(StrUtil.hasBlank(entity.getStudentNo())){
            if(!StrUtil.hasBlank(entity.getIdCard())) {
                entity.setStudentNo(entity.getIdCard());
            }
        }
        if (StrUtil.hasBlank(entity.getDeptName())) {
            this.setErrorMessage(entity, ("[学院]不能为空"));
            isSuccess = false;
        } else {
            if (!deptVKMap.containsKey(entity.getDeptName())) {
                this.setErrorMessage(entity, ("[学院]不存在;"));
                isSuccess = false;
            } else {
                entity.setDeptId(deptVKMap.get(entity.getDeptName()));
            }
        }

        // Built before the blank check, so a missing name shows up in the key as "null". It is
        // only used once both names have passed their checks.
        String deptMajor = entity.getDeptName()+"_"+entity.getMajorName();
        if (StrUtil.hasBlank(entity.getMajorName())) {
            this.setErrorMessage(entity, ("[专业]不能为空"));
            isSuccess = false;
        } else {
            if (!majorVKMap.containsKey(entity.getMajorName())) {
                this.setErrorMessage(entity, ("[专业]不存在;"));
                isSuccess = false;
            } else if (!deptMajorVKMap.containsKey(deptMajor)) {
                this.setErrorMessage(entity, ("[学院]和[专业]不匹配;"));
                isSuccess = false;
            } else {
                // The id comes from the department-qualified map used in the check above.
                entity.setMajorId(deptMajorVKMap.get(deptMajor));
            }
        }

        if (StrUtil.hasBlank(entity.getGrade())) {
            this.setErrorMessage(entity, ("[年级]不能为空"));
            isSuccess = false;
        }

        if(StrUtil.isNotBlank(entity.getClassName())){
            // Uses the grade as typed, even if the grade check above failed. The plain class-name
            // lookup comes first so that an unknown class gets its own message before the full key
            // is compared.
            String deptMajorClassGrade = entity.getDeptName()+"_"+entity.getMajorName()+"_"+entity.getClassName()+"_"+entity.getGrade();
            if (!classVKMap.containsKey(entity.getClassName())) {
                this.setErrorMessage(entity, ("[班级]不存在;"));
                isSuccess = false;
            } else if (!deptMajorClassVKMap.containsKey(deptMajorClassGrade)) {
                this.setErrorMessage(entity, ("[学院]、[专业]、[班级]、[年级]不匹配;"));
                isSuccess = false;
            } else {
                entity.setClassId(deptMajorClassVKMap.get(deptMajorClassGrade));
            }
        }

        if (StrUtil.hasBlank(entity.getIsStudyWorkAlternateValue())) {
            this.setErrorMessage(entity, ("[是否学工交替]不能为空"));
            isSuccess = false;
        } else {
            if (!yesnoVKMap.containsKey(entity.getIsStudyWorkAlternateValue())) {
                this.setErrorMessage(entity, ("[是否学工交替]填写错误"));
                isSuccess = false;
            } else {
                // The yes_no dictionary keys are parsed with Integer.parseInt, so they must be
                // numeric strings or this throws NumberFormatException.
                entity.setIsStudyWorkAlternate(Integer.parseInt(yesnoVKMap.get(entity.getIsStudyWorkAlternateValue())));
            }
        }
        if(!StrUtil.hasBlank(entity.getIsEducationSycnValue())) {
            if (!yesnoVKMap.containsKey(entity.getIsEducationSycnValue())) {
                this.setErrorMessage(entity, ("[是否与教务同步]填写错误"));
                isSuccess = false;
            } else {
                entity.setIsEducationSycn(Integer.parseInt(yesnoVKMap.get(entity.getIsEducationSycnValue())));
            }
        }

        String idCard = entity.getIdCard();
        String studentNo = entity.getStudentNo();
        if(StrUtil.isNotBlank(idCard)){
            // The sets keep values across all rows this listener reads, so the first row with a
            // given value passes and every later row with it fails. The value is added even when
            // the row is a duplicate.
            if(idCardSetByExcel.contains(idCard)){
                this.setErrorMessage(entity,("[身份证号码]在表格中已存在;"));
                isSuccess = false;
            }
            idCardSetByExcel.add(idCard);
        }
        if(StrUtil.isNotBlank(studentNo)){
            if(studentNoSetByExcel.contains(studentNo)){
                this.setErrorMessage(entity,("[学号]在表格中已存在;"));
                isSuccess = false;
            }
            studentNoSetByExcel.add(studentNo);
        }


        return isSuccess;
    }
}
