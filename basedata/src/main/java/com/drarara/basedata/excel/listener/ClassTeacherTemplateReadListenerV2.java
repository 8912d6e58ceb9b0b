/*
 * Validates rows of a spreadsheet that assigns teachers to classes, checking them against data
 * preloaded for the importing user's tenant. saveDataBase hands a row list to the class-teacher
 * service. The constructor runs afterInit once. afterInit fills the lookup sets, dictionary maps,
 * per-class limits and role flags that verifyHandler reads for every row. verifyHandler also keeps
 * state across rows: teacher numbers already seen in the file and running teacher counts per
 * class. Because of this, a row's result can depend on the rows before it. Rows that pass have
 * their job type and management flag text replaced by the matching dictionary map values.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.ClassTeacherTemplateV2;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

public class ClassTeacherTemplateReadListenerV2 extends ExcelTemplateReadListenerV1<ClassTeacherTemplateV2> {
    private static final Logger log = LoggerFactory.getLogger(ClassTeacherTemplateReadListenerV2.class);

    private ITeacherService teacherService;
    private IClassService classService;
    private IClassTeacherService classTeacherService;
    private IStudentService studentService;


    /**
     * Teacher numbers of the tenant whose position and state match the class_teacher_type and
     * class_teacher_state parameters; filled once in afterInit.
     */
    private Set<String> teacherNoByDbSet = new HashSet<>();
    /**
     * Teacher numbers already met in this file; it grows across verifyHandler calls, so a later
     * row repeating a number is rejected.
     */
    private Set<String> teacherNoExSet = new HashSet<>();
    private Set<String> classCodeByDbSet = new HashSet<>();
    /**
     * Class names of the tenant, used to check each name in a row's class list.
     */
    private Set<String> classNameByDbSet = new HashSet<>();
    /**
     * Class name to class id; if two classes share a name, the id put last wins.
     */
    private Map<String, Long> classMap = new HashMap<>();
    /**
     * Per class id, the running tutor count (type code 16): taken from the database the first time
     * a class appears, then carried between rows.
     */
    private Map<Long, Integer> classTutorNumberMap = new HashMap<>();
    private Map<Long, Integer> classHeadMasterNumberMap = new HashMap<>();
    /**
     * Both limits stay zero when the parameter is blank or fails to parse, and zero turns the
     * limit check off.
     */
    private Integer classTutorLimitNumber = 0;
    private Integer classHeadMasterLimitNumber = 0;
    /**
     * Student numbers of the tenant; a teacher number missing from teacherNoByDbSet can still pass
     * when it appears here.
     */
    private List<String> studentNoByDbList = new LinkedList<>();
    /**
     * Keyed by the type text in the file; verifyHandler treats the value 16 as tutor and 18 as
     * head teacher.
     */
    private Map<String, String> jzgzwVKMap;
    /**
     * Both maps are keyed by cell text; afterInit falls back to an empty map when the dictionary
     * is missing, so every non-blank value then fails validation.
     */
    private Map<String, String> yes_noMap;
    private Map<String, String> job_typeMap;


    /**
     * Both default to true and stay true when the user has no role id; otherwise afterInit asks
     * the service whether the role holds the matching menu permission.
     */
    private boolean isTutorChooseRole = true;
    private boolean isHeadTeacherChooseRole = true;


    /**
     * The services must be assigned before afterInit runs, since it queries them; all lookups are
     * loaded once per listener instance.
     */
    public ClassTeacherTemplateReadListenerV2(BladeUser user, ITeacherService teacherService, IClassTeacherService classTeacherService,
                                              IClassService classService, IStudentService studentService) {
        super(user);
        this.teacherService = teacherService;
        this.classService = classService;
        this.classTeacherService = classTeacherService;
        this.studentService = studentService;
        afterInit();
    }

    /**
     * The user id is appended directly with no separator, e.g. user 42 gives
     * basedata:classTeacher42.
     */
    public String getRedisKeyPrefix() {
        return "basedata:classTeacher" + this.user.getUserId();
    }

    public void afterInit() {
        String classTeacherType = SysCache.getParamByKey("class_teacher_type");
        String classTeacherState = SysCache.getParamByKey("class_teacher_state");

        // A blank parameter leaves the list empty, and an empty list adds no filter, so every
        // teacher of the tenant then counts as known.
        List<String> typeList = new ArrayList<>();
        if (StrUtil.isNotBlank(classTeacherType) && StrUtil.isNotBlank(classTeacherType)) {
            String[] split = classTeacherType.split(",");
            Collections.addAll(typeList, split);
        }

        List<String> stateList = new ArrayList<>();
        if (StrUtil.isNotBlank(classTeacherState) && StrUtil.isNotBlank(classTeacherState)) {
            String[] split = classTeacherState.split(",");
            Collections.addAll(stateList, split);
        }

        LambdaQueryWrapper<Teacher> queryWrapper = Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, this.user.getTenantId());

        if (typeList.size() > 0) {
            queryWrapper.in(Teacher::getCurrentPosition, typeList);
        }

        if (stateList.size() > 0) {
            queryWrapper.in(Teacher::getState, stateList);
        }

        // Only teacher numbers are kept; the entity list is cleared once they are copied.
        List<Teacher> teacherList = teacherService.list(queryWrapper);
        if (teacherList != null && !teacherList.isEmpty()) {
            teacherList.forEach(teacher -> teacherNoByDbSet.add(teacher.getTeacherNo()));
            teacherList.clear();
        }
        studentNoByDbList = studentService.listStudentNo(this.user.getTenantId());



        // Loads every class of the tenant to build the name set, the code set and the name-to-id
        // map.
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, this.user.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(aClass -> {
                classCodeByDbSet.add(aClass.getClassCode());
                classNameByDbSet.add(aClass.getClassName());
                classMap.put(aClass.getClassName(), aClass.getId());
            });
            classList.clear();
        }

        this.jzgzwVKMap = DictCache.getValueKeyMap("jzgzw");

        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        if (yes_noMap != null && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        } else {
            log.error("辅导员/班主任带班导入，初始化是否字典[yes_no]出错，未获取到数据，请检查");
            this.yes_noMap = new HashMap<>();
        }

        Map<String, String> job_typeMap = DictCache.getValueKeyMap("team_manager_job_type");
        if (job_typeMap != null && !job_typeMap.isEmpty()) {
            this.job_typeMap = job_typeMap;
        } else {
            log.error("辅导员/班主任带班导入，初始化是否字典[job_type]出错，未获取到数据，请检查");
            this.job_typeMap = new HashMap<>();
        }

        // 获取参数设置中班级允许设置的辅导员和班主任数量
        String classTutorLimitNumberStr = SysCache.getParamByKey("class_tutor_limit_number");
        String classHeadMasterLimitNumberStr = SysCache.getParamByKey("class_head_master_limit_number");
        // A value that fails to parse is logged and leaves the limit at zero, which disables that
        // check.
        if (StrUtil.isNotBlank(classTutorLimitNumberStr)) {
            try {
                this.classTutorLimitNumber = Integer.parseInt(classTutorLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的辅导员数量参数设置有误，请检查。");
            }
        }
        if (StrUtil.isNotBlank(classHeadMasterLimitNumberStr)) {
            try {
                this.classHeadMasterLimitNumber = Integer.parseInt(classHeadMasterLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的班主任数量参数设置有误，请检查。");
            }
        }


        //查看此教务员是否有选择辅导员身份权限
        if (StrUtil.isNotBlank(this.user.getRoleId())) {
            isTutorChooseRole = this.classTeacherService.getMenuCountByRoleId(Long.valueOf(this.user.getRoleId()), "stuwork_counselor_chooserole");
            //查看此教务员是否有选择班主任身份权限
            isHeadTeacherChooseRole = this.classTeacherService.getMenuCountByRoleId(Long.valueOf(this.user.getRoleId()), "stuwork_headTeacher_chooserole");
        }
    }

    public void importEnd() {
    }

    /**
     * Passes the whole list and the user to importExcelV2 in one call and returns false.
     */
    public boolean saveDataBase(List<ClassTeacherTemplateV2> successList, BladeUser user) {
        this.classTeacherService.importExcelV2(successList, user);
        return false;
    }

    @Override
    public boolean verifyHandler(ClassTeacherTemplateV2 entity) {
        // Each check appends its own message and clears isSuccess instead of returning, so one row
        // can collect several errors.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[教工号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getType())) {
            setErrorMessage(entity, "[带班类型]不能为空;");
            isSuccess = false;
        }


        // The type is checked against the dictionary only when the teacher number is also present.
        if (StrUtil.isNotBlank(entity.getType()) && StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (!this.jzgzwVKMap.containsKey(entity.getType())) {
                setErrorMessage(entity, "[带班类型]验证不通过;");
                isSuccess = false;
            }
        }
        // A blank value gets the empty message; otherwise the text must be a key of job_typeMap.
        if (StrUtil.hasBlank(entity.getJobType())) {
            setErrorMessage(entity, "[工作类型]不能为空;");
            isSuccess = false;
        } else if (!this.job_typeMap.containsKey(entity.getJobType())) {
            setErrorMessage(entity, "[工作类型]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getIsManage())) {
            setErrorMessage(entity, "[是否主管学生工作]不能为空;");
            isSuccess = false;
        } else if (!this.yes_noMap.containsKey(entity.getIsManage())) {
            setErrorMessage(entity, "[是否主管学生工作]验证不通过;");
            isSuccess = false;
        }

        // 教工号验证
        if (StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (this.teacherNoExSet.contains(entity.getTeacherNo())) {
                setErrorMessage(entity, "[教工号] 在文件中已经存在");
                isSuccess = false;
            } else {
                this.teacherNoExSet.add(entity.getTeacherNo());
            }

            // 教工号去数据库验证是否正常
            if (!this.teacherNoByDbSet.contains(entity.getTeacherNo())) {
                boolean isChooleRole = true;                                                                  //先默认可以选择该角色
                if (this.jzgzwVKMap.containsKey(entity.getType())){
                    if (this.jzgzwVKMap.get(entity.getType()).equals("16")){                //若是辅导员身份，则查看是否有辅导员身份选择权限
                        isChooleRole = this.isTutorChooseRole;
                    }else if (this.jzgzwVKMap.get(entity.getType()).equals("18")){          //若是班主任身份，则查看是否有班主任身份选择权限
                        isChooleRole = this.isHeadTeacherChooseRole;
                    }
                }
                if (isChooleRole){                                                                                   //有该身份权限
                    if (!studentNoByDbList.contains(entity.getTeacherNo())){                                         //在学生表中判断不到
                        setErrorMessage(entity, "[教工号]校验不通过，请检查教工号是否存在或者检查系统参数配置;");
                        isSuccess = false;
                    }
                }else{
                    setErrorMessage(entity, "[教工号]校验不通过，请检查教工号是否存在或者检查系统参数配置;");
                    isSuccess = false;
                }
            }
        }

        // 班级名称验证
        if (StrUtil.isNotBlank(entity.getClassName())) {
            String classNames = entity.getClassName();
            classNames = ValidAndConvertUtils.covertString(classNames);
            // The text is passed through covertString and then split on commas; blank pieces are
            // skipped.
            String[] split = classNames.split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (!StrUtil.isBlank(s)) {
                        // Names are trimmed for lookup, while the error message shows the piece as
                        // written.
                        if (!this.classNameByDbSet.contains(s.trim())) {
                            setErrorMessage(entity, StrUtil.format("[班级名称]系统中不存在此班级名称:{};", s));
                            isSuccess = false;
                        }else{
                            //验证班级是否超过限制名额
                            Long classId = classMap.get(s.trim());
                            // type is null when the row's type text is blank or unknown, so
                            // neither limit branch runs.
                            String type = this.jzgzwVKMap.get(entity.getType());
                            // Example: the limit is 2 and the database already holds 1 tutor for
                            // class A. The first row has 1 < 2, so it passes and 2 is stored. The
                            // next row for A has 2 >= 2, so it fails.
                            if ("16".equals(type)) {
                                if (classTutorLimitNumber > 0) {
                                    Integer classTeacherNumber = 0;
                                    if (classTutorNumberMap.containsKey(classId)) {
                                        classTeacherNumber = classTutorNumberMap.get(classId);
                                    } else {
                                        classTeacherNumber = this.classTeacherService.selectClassTeacherNumber(type, classId);
                                    }
                                    if (classTeacherNumber >= classTutorLimitNumber) {
                                        setErrorMessage(entity, s.trim() + "已设置 " + classTutorLimitNumber + " 位辅导员，无法继续添加;");
                                        isSuccess = false;
                                    } else {
                                        Integer previousNumber = classTeacherNumber;
                                        classTeacherNumber = classTeacherNumber + 1;
                                    }
                                    // The count is written back even when the limit is hit, so
                                    // later rows for the same class keep seeing the full count.
                                    classTutorNumberMap.put(classId, classTeacherNumber);
                                }

                            } else if ("18".equals(type)) {
                                if (classHeadMasterLimitNumber > 0) {
                                    Integer classTeacherNumber = 0;
                                    if (classHeadMasterNumberMap.containsKey(classId)) {
                                        classTeacherNumber = classHeadMasterNumberMap.get(classId);
                                    } else {
                                        classTeacherNumber = this.classTeacherService.selectClassTeacherNumber(type, classId);
                                    }
                                    if (classTeacherNumber >= classHeadMasterLimitNumber) {
                                        setErrorMessage(entity, s.trim() + "已设置 " + classHeadMasterLimitNumber + " 位班主任，无法继续添加;");
                                        isSuccess = false;
                                    } else {
                                        Integer previousNumber = classTeacherNumber;
                                        classTeacherNumber = classTeacherNumber + 1;
                                    }
                                    classHeadMasterNumberMap.put(classId, classTeacherNumber);
                                }
                            }
                        }
                    }
                }
            }
        }


        // Mapping happens only for accepted rows, so rejected rows keep the text as typed.
        if (isSuccess) {
            entity.setJobType(this.job_typeMap.get(entity.getJobType()));
            entity.setIsManage(this.yes_noMap.get(entity.getIsManage()));
        }

        return isSuccess;
    }
}
