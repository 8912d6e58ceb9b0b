/*
 * Copies teacher rows from a per-tenant staging table into the teacher table. A sync call first
 * loads the tenant's existing teacher numbers and the lookup maps it needs into instance fields.
 * It then reads the staging rows still marked unsynced and passes each one through check or
 * checkSimple, which write any failure onto that staging row. Each row that passes becomes a new
 * Teacher with its labels turned into stored values through the maps, is queued for insert or
 * update depending on whether its number already exists, and is flushed in groups of 500 through
 * dealSaveBatch or dealUpdateBatch, which also mark the staging rows as synced. The maps and sets
 * are fields reused from one call to the next, so both sync methods are synchronized on the
 * instance and cannot overwrite each other's state mid-run.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherTemp;
import com.drarara.basedata.mapper.TeacherTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.ITeacherTempService;
import com.drarara.basedata.util.ConvertIdCardxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* 老师中间表 服务实现类
*
*/
@Service
public class TeacherTempServiceImpl extends ServiceImpl<TeacherTempMapper, TeacherTemp> implements ITeacherTempService {
    //老师服务类
    @Autowired
    private ITeacherService teacherService;
    //部门编码导入
    @Autowired
    private DeptExcelService deptExcelService;
    // 用户请求client
    @Autowired
    private IUserClient userClient;
    /**
     * Supplies the campus map, which is keyed by campus name and built for the admin user
     * assembled at the start of a sync.
     */
    @Autowired
    private IAreasService areasService;
    /**
     * The dictionary maps below are replaced at the start of each sync call and read by both the
     * validation methods and the mapping loop. By their use here, each map is keyed by the text
     * found in a staging row and yields the value stored on Teacher, so containsKey decides
     * validity and get decides the stored value.
     */
    private Map<String, String> politicsCodeMap;
    private Map<String, String> certificateTypeMap;
    private Map<String, String> sexMap;
    private Map<String, String> nationMap;
    private Map<String, String> nationalityMap;
    private Map<String, String> educationMap;
    private Map<String, String> degreeMap;
    /**
     * Department name to department id, from teacherService.getDeptMap. It resolves the main
     * department when only a name is given, and each entry of the comma-separated sub-department
     * list.
     */
    private Map<String, Long> deptMap;
    private Map<Long, Dept> deptIdMap;
    /**
     * Department code to department id, built from the tenant's department list. The staging field
     * getDeptId is looked up here, so that field carries a code, not an id.
     */
    private Map<String, Long> deptCodeMap;
    private Map<String, String> teacherTypeMap;
    private Map<String, String> titleMap;
    private Map<String, String> jzgzwMap;
    private Map<String, String> aurhTypeMap;
    private Map<String, String> teacherStateMap;
    private Map<String, String> gatqwMap;
    private Map<String, String> jobTypeMap;
    private Map<String, String> religionMap;
    private Map<String, String> healthConditionMap;
    private Map<String, String> bloodTypeMap;
    /**
     * One province and city map from BaseCache serves all five place fields: native, birth,
     * registered, archives and current place.
     */
    private Map<String, String> provinceCityMap;
    /**
     * The values are Long ids, so the mapping loop appends an empty string to turn each one into
     * the text stored in the campus field.
     */
    private Map<String, Long> campusMap;
    private Map<String, String> chargeWorkMap;
    private Map<String, String> yesNoMap;
    private Map<String, String> administrativeLevelMap;
    //已有老师工号集合
    private Set<String> teacherNoSet;
    //重复老师工号集合
    private Set<String> teacherNoRepeatSet;

    /**
     * 从老师临时表中把老师同步老师表
     *
     * @param tenantId 租户ID
     * @return 是否成功
     */
    @Override
    public synchronized boolean syncTeacher(String tenantId) {
        // Batch saves and updates run on behalf of this user. The tenant comes from the argument,
        // the user id and the dept id from UserAdminConstant.
        BladeUser admin = new BladeUser();
        // The tenant set here is also what dealSaveBatch and dealUpdateBatch use to limit the
        // staging rows they mark as synced.
        admin.setTenantId(tenantId);
        admin.setUserId(UserAdminConstant.USER_ID);
        admin.setDeptId(UserAdminConstant.DEPT_ID);
        //把现有老师查询出来进行判断老师是新的老师还是要更新的老师
        List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, tenantId));
        // A fresh set on each call keeps numbers from another tenant's earlier run from turning
        // inserts into updates.
        teacherNoSet = new HashSet<>();
        if(teacherList != null && teacherList.size() > 0) {
            teacherList.forEach(t->{
                teacherNoSet.add(t.getTeacherNo());
            });
            // Only the numbers are kept, so the full teacher list is emptied right after the set
            // is built.
            teacherList.clear();
        }

        //获取缓存信息
        politicsCodeMap = DictCache.getValueKeyMap("politics_code");
        certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
        sexMap = DictCache.getValueKeyMap("sex");
        nationMap = DictCache.getValueKeyMap("nation");
        nationalityMap = DictCache.getValueKeyMap("nationality");
        educationMap = DictCache.getValueKeyMap("education");
        degreeMap = DictCache.getValueKeyMap("degree");
        // Both department maps have to be filled before any row is checked, because check rejects
        // a name or code that is missing from them.
        deptMap = teacherService.getDeptMap(tenantId);
        deptIdMap = new HashMap<>();
        deptCodeMap = new HashMap<>();
        List<Dept> deptListByTenantId = deptExcelService.getDeptListByTenantId(tenantId);
        if (deptListByTenantId != null && !deptListByTenantId.isEmpty()) {
            deptListByTenantId.forEach(d -> {
                deptIdMap.put(d.getId(), d);
                deptCodeMap.put(d.getDeptCode(), d.getId());
            });
        }
        teacherTypeMap = DictCache.getValueKeyMap("teacher_type");
        titleMap = DictCache.getValueKeyMap("zyjszw");
        jzgzwMap = DictCache.getValueKeyMap("jzgzw");
        aurhTypeMap = DictCache.getValueKeyMap("aurh_type");
        teacherStateMap = DictCache.getValueKeyMap("teacher_state");
        gatqwMap = DictCache.getValueKeyMap("gatqw");
        jobTypeMap = DictCache.getValueKeyMap("job_type");
        religionMap = DictCache.getValueKeyMap("religion");
        healthConditionMap = DictCache.getValueKeyMap("health_condition");
        bloodTypeMap = DictCache.getValueKeyMap("blood_type");
        chargeWorkMap = DictCache.getValueKeyMap("charge_work");
        yesNoMap = DictCache.getValueKeyMap("yes_no");
        provinceCityMap = BaseCache.getProvinceCityValKeyMap();
        // Campus lookup goes through the areas service with the admin user instead of the
        // dictionary cache, which is why admin is built before the maps.
        campusMap = areasService.getCampusMap(admin);
        administrativeLevelMap = DictCache.getValueKeyMap("administrative_level");
        // Tracks the teacher numbers already seen during this run, so a second staging row with
        // the same number fails validation.
        teacherNoRepeatSet = new HashSet<>();
        List<TeacherTemp> tempList = null;
        // When this system parameter is "true" in any letter case, or "1", the rows come from the
        // mapper's view query; when it is null or holds anything else, the staging table is
        // queried directly. Both sources take only unsynced rows of this tenant.
        String enable_v_base_teacher_temp = SysCache.getParamByKey("enable_v_base_teacher_temp");
        if(enable_v_base_teacher_temp != null && (enable_v_base_teacher_temp.equalsIgnoreCase("true") || enable_v_base_teacher_temp.equals("1"))){
            tempList = baseMapper.selectTeacherTempView(tenantId,SyncConstant.SYNC_STATUS_UNSYNC);
        } else{
            tempList = this.list(Wrappers.<TeacherTemp>lambdaQuery().eq(TeacherTemp::getTenantId,tenantId).eq(TeacherTemp::getSyncStatus,SyncConstant.SYNC_STATUS_UNSYNC));
        }
        List<Teacher> needAddList = new ArrayList<>();
        List<Teacher> needUpdateList = new ArrayList<>();
        if(tempList != null && tempList.size() > 0) {
            // Rows are handled one at a time in list order. A duplicate number therefore fails on
            // its later occurrence, while the earlier row goes on to sync.
            tempList.forEach(teacherTemp -> {
                // Rows that fail are already written back as failed inside check, so here they are
                // just skipped and never reach a batch.
                if(check(teacherTemp)) {
                    // Only teacher number and name are always copied. Every other field is set
                    // only when the staging value is not blank, and the remaining Teacher fields
                    // stay null.
                    Teacher teacher = new Teacher();
                    teacher.setTeacherNo(teacherTemp.getTeacherNo());
                    teacher.setTeacherName(teacherTemp.getTeacherName());
                    //以下所有的值取出来都要进行缓存校验
                    if(StrUtil.isNotBlank(teacherTemp.getTeacherNameSpell())) {
                        teacher.setTeacherNameSpell(teacherTemp.getTeacherNameSpell());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getSex())) {
                        // Because check rejected any label not in sexMap, get returns a mapped
                        // value here rather than null; the same holds for the other dictionary
                        // lookups that check validates.
                        teacher.setSex(sexMap.get(teacherTemp.getSex()));
                    }
                    if (Func.notNull(teacherTemp.getBirthday())) {
                        teacher.setBirthday(teacherTemp.getBirthday());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIdType())) {
                        teacher.setIdType(certificateTypeMap.get(teacherTemp.getIdType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIdNo())) {
                        teacher.setIdNo(teacherTemp.getIdNo());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIdValid())) {
                        // Slashes become hyphens, so a value written as yyyy/MM/dd is stored as
                        // yyyy-MM-dd; any other text is kept unchanged.
                        teacher.setIdValid(teacherTemp.getIdValid().replaceAll("/", "-"));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getNation())) {
                        teacher.setNation(nationMap.get(teacherTemp.getNation()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getPoliticsCode())) {
                        teacher.setPoliticsCode(politicsCodeMap.get(teacherTemp.getPoliticsCode()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getNativePlace())) {
                        teacher.setNativePlace(provinceCityMap.get(teacherTemp.getNativePlace()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getBirthPlace())) {
                        teacher.setBirthPlace(provinceCityMap.get(teacherTemp.getBirthPlace()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getRegisteredPlace())) {
                        teacher.setRegisteredPlace(provinceCityMap.get(teacherTemp.getRegisteredPlace()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getArchivesPlace())) {
                        teacher.setArchivesPlace(provinceCityMap.get(teacherTemp.getArchivesPlace()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getNowPlace())) {
                        teacher.setNowPlace(provinceCityMap.get(teacherTemp.getNowPlace()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getNationality())) {
                        teacher.setNationality(nationalityMap.get(teacherTemp.getNationality()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getEducation())) {
                        teacher.setEducation(educationMap.get(teacherTemp.getEducation()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getDegree())) {
                        teacher.setDegree(degreeMap.get(teacherTemp.getDegree()));
                    }
                    //所属单位可传名称或者单位编码
                    if(StrUtil.isNotBlank(teacherTemp.getDeptId())) {
                        teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
                    } else if(StrUtil.isNotBlank(teacherTemp.getDeptName())) {
                        teacher.setDeptId(deptMap.get(teacherTemp.getDeptName()));
                    }
                    //附属单位也只记录id
                    if(StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
                        // Builds a comma-joined id list. For example, "A,B" with A mapped to 11
                        // and B to 12 first builds "11,12," and then drops the trailing comma to
                        // give "11,12".
                        String ids = "";
                        String[] names = teacherTemp.getDeptSubName().split(",");
                        for(String name : names) {
                            if(Func.notNull(deptMap.get(name))) {
                                ids = ids + deptMap.get(name) + ",";
                            }
                        }
                        // The trim runs only if at least one name resolved. If none did, the empty
                        // string is stored.
                        if(StrUtil.isNotBlank(ids)) {
                            ids = ids.substring(0, ids.length()-1);
                        }
                        teacher.setDeptSubId(ids);
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getTeacherType())) {
                        teacher.setTeacherType(teacherTypeMap.get(teacherTemp.getTeacherType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getCurrentTitle())) {
                        teacher.setCurrentTitle(titleMap.get(teacherTemp.getCurrentTitle()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getCurrentPosition())) {
                        teacher.setCurrentPosition(jzgzwMap.get(teacherTemp.getCurrentPosition()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getAurhType())) {
                        teacher.setAurhType(aurhTypeMap.get(teacherTemp.getAurhType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getState())) {
                        teacher.setState(teacherStateMap.get(teacherTemp.getState()));
                    }
                    if(Func.notNull(teacherTemp.getToDate())) {
                        teacher.setToDate(teacherTemp.getToDate());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getEmpJobDate())) {
                        // Same slash-to-hyphen rewrite as the ID validity field, applied to the
                        // employment date.
                        teacher.setEmpJobDate(teacherTemp.getEmpJobDate().replaceAll("/", "-"));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getJobType())) {
                        teacher.setJobType(jobTypeMap.get(teacherTemp.getJobType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getPhone())) {
                        teacher.setPhone(teacherTemp.getPhone());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getOfficeTel())) {
                        teacher.setOfficeTel(teacherTemp.getOfficeTel());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getOpenBank())) {
                        teacher.setOpenBank(teacherTemp.getOpenBank());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getBankNumber())) {
                        teacher.setBankNumber(teacherTemp.getBankNumber());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getGatqw())) {
                        teacher.setGatqw(gatqwMap.get(teacherTemp.getGatqw()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getReligion())) {
                        teacher.setReligion(religionMap.get(teacherTemp.getReligion()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getCampus())) {
                        // The mapped Long is turned into text by concatenation, so an id of 3 is
                        // stored as "3".
                        teacher.setCampus(campusMap.get(teacherTemp.getCampus()) + "");
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getOfficeAddress())) {
                        teacher.setOfficeAddress(teacherTemp.getOfficeAddress());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getHealthCondition())) {
                        teacher.setHealthCondition(healthConditionMap.get(teacherTemp.getHealthCondition()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getHeight())) {
                        teacher.setHeight(teacherTemp.getHeight());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getWeight())) {
                        teacher.setWeight(teacherTemp.getWeight());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getBloodType())) {
                        teacher.setBloodType(bloodTypeMap.get(teacherTemp.getBloodType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getArchivesNo())) {
                        teacher.setArchivesNo(teacherTemp.getArchivesNo());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getDetailPlace())) {
                        teacher.setDetailPlace(teacherTemp.getDetailPlace());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getWechat())) {
                        teacher.setWechat(teacherTemp.getWechat());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getQq())) {
                        teacher.setQq(teacherTemp.getQq());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getEmail())) {
                        teacher.setEmail(teacherTemp.getEmail());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getGraduateUniversity())) {
                        teacher.setGraduateUniversity(teacherTemp.getGraduateUniversity());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getChargeWork())) {
                        // Each comma-separated label is mapped on its own and the results are
                        // joined. With two labels mapped to "1" and "4" the loop builds "1,4,",
                        // and the last character is cut to give "1,4". check has already confirmed
                        // that every label exists in the map.
                        String[] chargeWorkAry = teacherTemp.getChargeWork().split(",");
                        String chargeWorkKey = "";
                        for(String cw : chargeWorkAry) {
                            chargeWorkKey = chargeWorkKey + chargeWorkMap.get(cw) + ",";
                        }
                        chargeWorkKey = chargeWorkKey.substring(0, chargeWorkKey.length()-1);
                        teacher.setChargeWork(chargeWorkKey);
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getInstructorYear())) {
                        teacher.setInstructorYear(teacherTemp.getInstructorYear());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getSendWord())) {
                        teacher.setSendWord(teacherTemp.getSendWord());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getMottoWord())) {
                        teacher.setMottoWord(teacherTemp.getMottoWord());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIsStuDorm())) {
                        teacher.setIsStuDorm(yesNoMap.get(teacherTemp.getIsStuDorm()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getShortPhone())) {
                        teacher.setShortPhone(teacherTemp.getShortPhone());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getAdministrativeLevel())) {
                        teacher.setAdministrativeLevel(administrativeLevelMap.get(teacherTemp.getAdministrativeLevel()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getExtdesc())) {
                        // The staging row's extra description is stored in the teacher's remark
                        // field.
                        teacher.setRemark(teacherTemp.getExtdesc());
                    }
                    // Numbers not already held by the tenant are inserted; the others update the
                    // existing teacher.
                    if(!teacherNoSet.contains(teacherTemp.getTeacherNo())) {
                        needAddList.add(teacher);
                        // A list is flushed once it reaches 500 entries and is then emptied for
                        // reuse. For 1203 new teachers this gives two flushes of 500 inside the
                        // loop and a final one of 203 after it.
                        if(needAddList.size() >= 500){
                            dealSaveBatch(needAddList, admin);
                            needAddList.clear();
                        }
                    } else {
                        needUpdateList.add(teacher);
                        if(needUpdateList.size() >= 500){
                            dealUpdateBatch(needUpdateList, admin);
                            needUpdateList.clear();
                        }
                    }
                }
            });
            //一起处理多个数据
            if(needAddList.size()>0){
                dealSaveBatch(needAddList,admin);
                needAddList.clear();
            }
            if(needUpdateList.size() > 0) {
                dealUpdateBatch(needUpdateList, admin);
                needUpdateList.clear();
            }
        }
        // Returns true whenever the method completes, including when some rows failed validation;
        // those failures appear only as status and remark on the staging rows.
        return Boolean.TRUE;
    }

    /**
     * Validates one staging row against the maps and sets loaded by the sync method that calls it,
     * so it must run after those fields are filled in the same call. Every rule is evaluated,
     * without stopping at the first error, so the remark lists each problem, each ending in a
     * full-width semicolon. The row's number is then recorded for the duplicate check. A failing
     * row gets the fail status and the joined message, both on the object and in the database. A
     * valid ID card number may be rewritten on the object. Returns whether the row passed.
     */
    public boolean check(TeacherTemp teacherTemp) {
        boolean result = true;
        String errorMsg = "";
        if(StrUtil.isBlank(teacherTemp.getTeacherNo())) {
            errorMsg += "教工号不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(teacherTemp.getTeacherName())) {
            errorMsg += "姓名不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(teacherTemp.getSex())) {
            errorMsg += "性别不能为空；";
            result = false;
        }
        // A department by name or by code is enough; only both being blank fails.
        if(StrUtil.isBlank(teacherTemp.getDeptName()) && StrUtil.isBlank(teacherTemp.getDeptId())) {
            errorMsg += "所属单位或者所属单位编码不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(teacherTemp.getState())) {
            errorMsg += "当前状态不能为空；";
            result = false;
        }
        // Blank values were handled by the required-field checks above; from here on, each
        // optional value is checked only when present, and must then be a key of its map.
        if(StrUtil.isNotBlank(teacherTemp.getSex()) && !sexMap.containsKey(teacherTemp.getSex())) {
            errorMsg += "性别不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(teacherTemp.getPoliticsCode()) && !politicsCodeMap.containsKey(teacherTemp.getPoliticsCode())) {
            errorMsg += "政治面貌不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(teacherTemp.getPhone()) && !Validator.isMobile(teacherTemp.getPhone())) {
            errorMsg += "手机号码不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getIdType()) && !certificateTypeMap.containsKey(teacherTemp.getIdType())) {
            errorMsg += "证件类型不正确；";
            result = false;
        }
        // The ID number is verified only when the certificate type label equals
        // CERTIFICATE_TYPE_SFZH_NAME; for other types any number is accepted.
        if(CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(teacherTemp.getIdType())) {
            if(StrUtil.isNotBlank(teacherTemp.getIdNo())) {
                if (!IdcardUtil.isValidCard(teacherTemp.getIdNo())) {
                    errorMsg += "身份证号不正确；";
                    result = false;
                } else {
                    // The row is changed in place, so the mapping loop copies the value returned
                    // by ConvertIdCardxUtil.upperCaseX instead of the raw input.
                    teacherTemp.setIdNo(ConvertIdCardxUtil.upperCaseX(teacherTemp.getIdNo()));
                }
            }
        }
        if (StrUtil.isNotBlank(teacherTemp.getNation()) && !nationMap.containsKey(teacherTemp.getNation())) {
            errorMsg += "民族不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getNationality()) && !nationalityMap.containsKey(teacherTemp.getNationality())) {
            errorMsg += "国籍不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getEducation()) && !educationMap.containsKey(teacherTemp.getEducation())) {
            errorMsg += "学历不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getDegree()) && !degreeMap.containsKey(teacherTemp.getDegree())) {
            errorMsg += "学位不正确；";
            result = false;
        }
        // When both name and code are given, each has to resolve on its own, even though the
        // mapping uses only the code.
        if (StrUtil.isNotBlank(teacherTemp.getDeptName()) && !deptMap.containsKey(teacherTemp.getDeptName())) {
            errorMsg += "所属单位不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getDeptId()) && !deptCodeMap.containsKey(teacherTemp.getDeptId())) {
            errorMsg += "所属单位编码不正确；";
            result = false;
        }
        // Every comma-separated sub-department name must be in deptMap; one unknown name fails the
        // whole field.
        if (StrUtil.isNotBlank(teacherTemp.getDeptSubName()) && !Arrays.stream(teacherTemp.getDeptSubName().split(",")).allMatch(deptMap::containsKey)) {
            errorMsg += "附属单位不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getTeacherType()) && !teacherTypeMap.containsKey(teacherTemp.getTeacherType())) {
            errorMsg += "教工类别不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getCurrentTitle()) && !titleMap.containsKey(teacherTemp.getCurrentTitle())) {
            errorMsg += "当前职称不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getCurrentPosition()) && !jzgzwMap.containsKey(teacherTemp.getCurrentPosition())) {
            errorMsg += "当前岗位不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getAurhType()) && !aurhTypeMap.containsKey(teacherTemp.getAurhType())) {
            errorMsg += "编制类别不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getState()) && !teacherStateMap.containsKey(teacherTemp.getState())) {
            errorMsg += "当前状态不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getGatqw()) && !gatqwMap.containsKey(teacherTemp.getGatqw())) {
            errorMsg += "港澳台侨外不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getJobType()) && !jobTypeMap.containsKey(teacherTemp.getJobType())) {
            errorMsg += "工作类型不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getReligion()) && !religionMap.containsKey(teacherTemp.getReligion())) {
            errorMsg += "宗教信仰不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getHealthCondition()) && !healthConditionMap.containsKey(teacherTemp.getHealthCondition())) {
            errorMsg += "健康状况不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getBloodType()) && !bloodTypeMap.containsKey(teacherTemp.getBloodType())) {
            errorMsg += "血型不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getNativePlace()) && !provinceCityMap.containsKey(teacherTemp.getNativePlace())) {
            errorMsg += "籍贯不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getBirthPlace()) && !provinceCityMap.containsKey(teacherTemp.getBirthPlace())) {
            errorMsg += "出生地不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getRegisteredPlace()) && !provinceCityMap.containsKey(teacherTemp.getRegisteredPlace())) {
            errorMsg += "户口所在地不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getArchivesPlace()) && !provinceCityMap.containsKey(teacherTemp.getArchivesPlace())) {
            errorMsg += "档案所在地不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getNowPlace()) && !provinceCityMap.containsKey(teacherTemp.getNowPlace())) {
            errorMsg += "现居住地不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getCampus()) && !campusMap.containsKey(teacherTemp.getCampus())) {
            errorMsg += "校区不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getChargeWork())) {
            String[] chargeWorkAry = teacherTemp.getChargeWork().split(",");
            for(String cw : chargeWorkAry) {
                if(!chargeWorkMap.containsKey(cw)) {
                    errorMsg += "分管工作不正确；";
                    result = false;
                    // The loop stops at the first unknown label, so this message is added at most
                    // once however many labels are wrong.
                    break;
                }
            }
        }
        if (StrUtil.isNotBlank(teacherTemp.getIsStuDorm()) && !yesNoMap.containsKey(teacherTemp.getIsStuDorm())) {
            errorMsg += "是否入住学生公寓；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getAdministrativeLevel()) && !administrativeLevelMap.containsKey(teacherTemp.getAdministrativeLevel())) {
            errorMsg += "行政级别不正确；";
            result = false;
        }
        // Only numbers seen earlier in this run count here; numbers already in the teacher table
        // are handled as updates, not as duplicates.
        if(teacherNoRepeatSet.contains(teacherTemp.getTeacherNo())) {
            errorMsg += "教工号重复；";
            result = false;
        }
        // The number is recorded whether or not the row passed, so a third row with the same
        // number also fails.
        teacherNoRepeatSet.add(teacherTemp.getTeacherNo());
        // The update matches on the row id, so only this temp row gets the fail status and the
        // joined message.
        if(!result) {
            teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            teacherTemp.setRemark(errorMsg);
            this.update(Wrappers.<TeacherTemp>lambdaUpdate()
                    .eq(TeacherTemp::getId, teacherTemp.getId())
                    .set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(TeacherTemp::getRemark, errorMsg));
        }
        return result;
    }

    /**
     * 从老师临时表中把老师同步老师表（简化版，只同步部分字段）
     *
     * @param tenantId 租户ID
     * @return 是否成功
     */
    @Override
    public synchronized boolean syncTeacherSimple(String tenantId) {
        // A reduced sync: it loads only the sex, politics, certificate type and department
        // lookups, validates with checkSimple, and copies a small set of fields. It otherwise
        // follows the same add-or-update and batching flow as syncTeacher.
        BladeUser admin = new BladeUser();
        admin.setTenantId(tenantId);
        admin.setUserId(UserAdminConstant.USER_ID);
        admin.setDeptId(UserAdminConstant.DEPT_ID);
        //把现有老师查询出来进行判断老师是新的老师还是要更新的老师
        List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, tenantId));
        // Rebuilt on each call for the same reason as in syncTeacher: it decides insert versus
        // update for this tenant.
        teacherNoSet = new HashSet<>();
        if(teacherList != null && teacherList.size() > 0) {
            teacherList.forEach(t->{
                teacherNoSet.add(t.getTeacherNo());
            });
            teacherList.clear();
        }

        //获取缓存信息
        sexMap = DictCache.getValueKeyMap("sex");
        deptMap = teacherService.getDeptMap(tenantId);
        //获取缓存信息
        politicsCodeMap = DictCache.getValueKeyMap("politics_code");
        certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
        sexMap = DictCache.getValueKeyMap("sex");
        deptMap = teacherService.getDeptMap(tenantId);
        deptIdMap = new HashMap<>();
        deptCodeMap = new HashMap<>();
        List<Dept> deptListByTenantId = deptExcelService.getDeptListByTenantId(tenantId);
        if (deptListByTenantId != null && !deptListByTenantId.isEmpty()) {
            deptListByTenantId.forEach(d -> {
                deptIdMap.put(d.getId(), d);
                deptCodeMap.put(d.getDeptCode(), d.getId());
            });
        }
        // A fresh duplicate tracker for this run, read and filled by checkSimple.
        teacherNoRepeatSet = new HashSet<>();
        // This method reads only the staging table; the view setting used by syncTeacher is not
        // consulted.
        List<TeacherTemp> tempList = this.list(Wrappers.<TeacherTemp>lambdaQuery().eq(TeacherTemp::getTenantId,tenantId).eq(TeacherTemp::getSyncStatus,SyncConstant.SYNC_STATUS_UNSYNC));
        List<Teacher> needAddList = new ArrayList<>();
        List<Teacher> needUpdateList = new ArrayList<>();
        if(tempList != null && tempList.size() > 0) {
            tempList.forEach(teacherTemp -> {
                // checkSimple does not require sex or state and does not check the dictionary
                // fields that are not copied here.
                if(checkSimple(teacherTemp)) {
                    Teacher teacher = new Teacher();
                    teacher.setTeacherNo(teacherTemp.getTeacherNo());
                    teacher.setTeacherName(teacherTemp.getTeacherName());
                    //以下所有的值取出来都要进行缓存校验
                    if(StrUtil.isNotBlank(teacherTemp.getTeacherNameSpell())) {
                        teacher.setTeacherNameSpell(teacherTemp.getTeacherNameSpell());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getSex())) {
                        teacher.setSex(sexMap.get(teacherTemp.getSex()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIdType())) {
                        teacher.setIdType(certificateTypeMap.get(teacherTemp.getIdType()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getIdNo())) {
                        teacher.setIdNo(teacherTemp.getIdNo());
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getPhone())) {
                        teacher.setPhone(teacherTemp.getPhone());
                    }
                    //所属单位可传名称或者单位编码
                    if(StrUtil.isNotBlank(teacherTemp.getDeptId())) {
                        teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
                    }
                    if(StrUtil.isNotBlank(teacherTemp.getDeptId())) {
                        teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
                    } else if(StrUtil.isNotBlank(teacherTemp.getDeptName())) {
                        teacher.setDeptId(deptMap.get(teacherTemp.getDeptName()));
                    }
                    //附属单位也只记录id
                    if(StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
                        String ids = "";
                        String[] names = teacherTemp.getDeptSubName().split(",");
                        for(String name : names) {
                            if(Func.notNull(deptMap.get(name))) {
                                ids = ids + deptMap.get(name) + ",";
                            }
                        }
                        if(StrUtil.isNotBlank(ids)) {
                            ids = ids.substring(0, ids.length()-1);
                        }
                        teacher.setDeptSubId(ids);
                    }
                    // New teachers get TEACHER_STATUS_SCHOOL as their state, since no state is
                    // taken from the row. Updated teachers have no state set on the Teacher object
                    // sent to the update.
                    if(!teacherNoSet.contains(teacherTemp.getTeacherNo())) {
                        teacher.setState(CommonConstant.TEACHER_STATUS_SCHOOL);
                        needAddList.add(teacher);
                        if(needAddList.size() >= 500){
                            dealSaveBatch(needAddList, admin);
                            needAddList.clear();
                        }
                    } else {
                        needUpdateList.add(teacher);
                        if(needUpdateList.size() >= 500){
                            dealUpdateBatch(needUpdateList, admin);
                            needUpdateList.clear();
                        }
                    }
                }
            });
            //一起处理多个数据
            if(needAddList.size()>0){
                dealSaveBatch(needAddList,admin);
                needAddList.clear();
            }
            if(needUpdateList.size() > 0) {
                dealUpdateBatch(needUpdateList, admin);
                needUpdateList.clear();
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Saves the new teachers first, then marks the tenant's unsynced temp rows with those teacher
     * numbers as synced and clears their remark. The marking only happens after saveTeacherList
     * has returned. A null or empty list does nothing and still returns true.
     */
    @Override
    @Transactional
    public boolean dealSaveBatch(List<Teacher> teacherList, BladeUser currentUser) {
        if(teacherList != null && teacherList.size() > 0) {
            teacherService.saveTeacherList(teacherList, currentUser);
            // The status update matches on teacher number, tenant and unsynced status. Rows that
            // check had already marked as failed are skipped, but every other unsynced row of the
            // tenant with one of these numbers is marked.
            List<String> needAddNos = teacherList.stream().map(t->{return t.getTeacherNo();}).collect(Collectors.toList());
            // The remark is set to null so that any earlier message on the row is removed once the
            // row syncs.
            this.update(Wrappers.<TeacherTemp>lambdaUpdate().eq(TeacherTemp::getTenantId, currentUser.getTenantId())
                    .eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC).in(TeacherTemp::getTeacherNo, needAddNos)
                    .set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY).set(TeacherTemp::getRemark, null));
        }
        return Boolean.TRUE;
    }

    /**
     * Same as dealSaveBatch for existing teachers. The update runs first, then the tenant's
     * unsynced temp rows with those numbers are marked as synced with their remark cleared. A null
     * or empty list does nothing.
     */
    @Override
    @Transactional
    public boolean dealUpdateBatch(List<Teacher> teacherList, BladeUser currentUser) {
        if(teacherList != null && teacherList.size() > 0) {
            teacherService.updateTeacherList(teacherList, currentUser);
            // Same matching rule as in dealSaveBatch: tenant, unsynced status, and a teacher
            // number in this batch.
            List<String> needUpdateNos = teacherList.stream().map(t->{return t.getTeacherNo();}).collect(Collectors.toList());
            this.update(Wrappers.<TeacherTemp>lambdaUpdate().eq(TeacherTemp::getTenantId, currentUser.getTenantId())
                    .eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC).in(TeacherTemp::getTeacherNo, needUpdateNos)
                    .set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY).set(TeacherTemp::getRemark, null));
        }
        return Boolean.TRUE;
    }

    /**
     * Returns what the mapper's selectMaxUpdateTime gives for the tenant, without changing it.
     */
    @Override
    public Date getMaxUpdateTime(String tenantId) {
        return baseMapper.selectMaxUpdateTime(tenantId);
    }

    /**
     * A smaller form of check, used by syncTeacherSimple. It requires number, name and a
     * department name or code, and validates phone, certificate type, ID card, sex and
     * departments. Like check, it updates the shared duplicate set and writes failures to the
     * staging row. It needs certificateTypeMap, sexMap, deptMap and deptCodeMap to be loaded
     * first.
     */
    public boolean checkSimple(TeacherTemp teacherTemp) {
        boolean result = true;
        String errorMsg = "";
        if(StrUtil.isBlank(teacherTemp.getTeacherNo())) {
            errorMsg += "教工号不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(teacherTemp.getTeacherName())) {
            errorMsg += "姓名不能为空；";
            result = false;
        }
        if(StrUtil.isBlank(teacherTemp.getDeptName()) && StrUtil.isBlank(teacherTemp.getDeptId())) {
            errorMsg += "所属单位或者所属单位编码不能为空；";
            result = false;
        }
        if(StrUtil.isNotBlank(teacherTemp.getPhone()) && !Validator.isMobile(teacherTemp.getPhone())) {
            errorMsg += "手机号码不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(teacherTemp.getIdType()) && !certificateTypeMap.containsKey(teacherTemp.getIdType())) {
            errorMsg += "证件类型不正确；";
            result = false;
        }
        // As in check, the ID number is verified only for CERTIFICATE_TYPE_SFZH_NAME and is
        // replaced in place when valid.
        if(CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(teacherTemp.getIdType())) {
            if(StrUtil.isNotBlank(teacherTemp.getIdNo())) {
                if(!IdcardUtil.isValidCard(teacherTemp.getIdNo())) {
                    errorMsg += "身份证号不正确；";
                    result = false;
                } else {
                    teacherTemp.setIdNo(ConvertIdCardxUtil.upperCaseX(teacherTemp.getIdNo()));
                }
            }
        }
        // Sex is optional here, but a value that is given still has to be a known label.
        if(StrUtil.isNotBlank(teacherTemp.getSex()) && !sexMap.containsKey(teacherTemp.getSex())) {
            errorMsg += "性别不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getDeptName()) && !deptMap.containsKey(teacherTemp.getDeptName())) {
            errorMsg += "所属单位不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getDeptId()) && !deptCodeMap.containsKey(teacherTemp.getDeptId())) {
            errorMsg += "所属单位编码不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(teacherTemp.getDeptSubName()) && !Arrays.stream(teacherTemp.getDeptSubName().split(",")).allMatch(deptMap::containsKey)) {
            errorMsg += "附属单位不正确；";
            result = false;
        }
        // The duplicate rule matches check: a later row with a number already seen in this run
        // fails, and the number is recorded whatever the outcome.
        if(teacherNoRepeatSet.contains(teacherTemp.getTeacherNo())) {
            errorMsg += "教工号重复；";
            result = false;
        }
        teacherNoRepeatSet.add(teacherTemp.getTeacherNo());
        // The failure is stored by row id, so only this staging row gets the fail status and the
        // message.
        if(!result) {
            teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            teacherTemp.setRemark(errorMsg);
            this.update(Wrappers.<TeacherTemp>lambdaUpdate()
                    .eq(TeacherTemp::getId, teacherTemp.getId())
                    .set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(TeacherTemp::getRemark, errorMsg));
        }
        return result;
    }
}
