/*
 * Validates spreadsheet rows that assign counselors and head teachers to classes, then passes the
 * rows that pass validation on to be saved. The constructor stores the services and runs
 * afterInit, which loads this tenant's eligible teacher numbers, student numbers, class names,
 * dictionaries and role flags into memory. verifyHandler checks each row against those caches and
 * against a set of teacher-and-class keys already seen in the file. saveDataBase hands the
 * validated rows to classTeacherService.importExcelSingle in a single call.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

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
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

/**
 * 辅导员/班主任带班导入，自定义监听器
 */
public class ClassTeacherSingleTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTeacherSingleTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ClassTeacherSingleTemplateReadListener.class);

    private ITeacherService teacherService;
    private IClassService classService;
    private IClassTeacherService classTeacherService;
    private IStudentService studentService;

    /**
     * Teacher numbers of the tenant whose current position and state match the system parameters;
     * a row's teacher number is checked here first.
     */
    private Set<String> teacherNoByDbSet = new HashSet<>();
    private Set<String> classCodeByDbSet = new HashSet<>();
    private Set<String> classNameByDbSet = new HashSet<>();
    /**
     * Class name to class id; if two classes share a name, the id put last wins.
     */
    private Map<String, Long> classMap = new HashMap<>();
    private Map<Long, Integer> classTutorNumberMap = new HashMap<>();
    private Map<Long, Integer> classHeadMasterNumberMap = new	HashMap<>();
    private Integer classTutorLimitNumber = 0;
    private Integer classHeadMasterLimitNumber = 0;
    private List<String> studentNoByDbList = new LinkedList<>();
    /**
     * 教职工职务 key-value
     */
    private Map<String, String> jzgzwVKMap;
    /**
     * 是非--key-value
     */
    private Map<String, String> yes_noMap;

    /**
     * Both flags default to true and stay true when the user has no role id, so student numbers
     * are then accepted for either type.
     */
    private boolean isTutorChooseRole = true;
    private boolean isHeadTeacherChooseRole = true;

    /**
     * Teacher number concatenated with class name for every earlier row of the file that had both
     * values.
     */
    private Set<String> teacherNoExSet = new HashSet<>();


    /**
     * afterInit runs last, after super(user) and the service fields are set, because its queries
     * use both.
     */
    public ClassTeacherSingleTemplateReadListener(BladeUser user, ITeacherService teacherService, IClassTeacherService classTeacherService, IClassService classService, IStudentService studentService) {
        super(user);
        this.teacherService = teacherService;
        this.classService = classService;
        this.classTeacherService = classTeacherService;
        this.studentService = studentService;
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // The user id is appended with no separator; user id 5 gives
        // "basedata:classTeacherSingle5".
        return "basedata:classTeacherSingle" + user.getUserId();
    }

    public void afterInit() {

        //获取系统参数
        String classTeacherType = SysCache.getParamByKey("class_teacher_type"); //可认为是班主任
        String classTeacherState = SysCache.getParamByKey("class_teacher_state"); //可认为是班主任

        // A comma-separated parameter such as "a,b" becomes [a, b]; a blank parameter leaves the
        // list empty.
        List<String> typeList = new ArrayList();
        if (StrUtil.isNotBlank(classTeacherType) && StrUtil.isNotBlank(classTeacherType)) {
            String[] split = classTeacherType.split(",");
            Collections.addAll(typeList, split);
        }

        List<String> stateList = new ArrayList();
        if (StrUtil.isNotBlank(classTeacherState) && StrUtil.isNotBlank(classTeacherState)) {
            String[] split = classTeacherState.split(",");
            Collections.addAll(stateList, split);
        }

        LambdaQueryWrapper<Teacher> queryWrapper = Wrappers.<Teacher>lambdaQuery()
                .eq(Teacher::getTenantId, user.getTenantId());
        // Each IN filter is added only for a non-empty list; with both lists empty, every teacher
        // of the tenant is loaded.
        if (typeList.size() > 0) {
            queryWrapper.in(Teacher::getCurrentPosition, typeList);
        }
        if (stateList.size() > 0) {
            queryWrapper.in(Teacher::getState, stateList);
        }
        List<Teacher> teacherList = teacherService.list(queryWrapper);
        if (teacherList != null && !teacherList.isEmpty()) {
            teacherList.forEach(s -> {
                teacherNoByDbSet.add(s.getTeacherNo());
            });
            teacherList.clear();
        }

        studentNoByDbList = studentService.listStudentNo(user.getTenantId());
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
                .eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(s -> {
                classCodeByDbSet.add(s.getClassCode());
                classNameByDbSet.add(s.getClassName());
                classMap.put(s.getClassName(), s.getId());
            });
            classList.clear();
        }
        // The dictionary maps the type label written in the sheet to its key, which verifyHandler
        // compares with "16" and "18".
        jzgzwVKMap = DictCache.getValueKeyMap("jzgzw");
        // If the dictionary is missing, the error is logged and an empty map is kept in its place.
        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        if (null != yes_noMap && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        } else {
            log.error("辅导员/班主任带班导入，初始化是否字典[yes_no]出错，未获取到数据，请检查");
            this.yes_noMap = new HashMap<>();
        }

        // The flags are queried only when a role id is present; each checks the role against the
        // named menu code.
        if(StrUtil.isNotBlank(user.getRoleId())){
            this.isTutorChooseRole = classTeacherService.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_counselor_chooserole");
            this.isHeadTeacherChooseRole = classTeacherService.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_headTeacher_chooserole");
        }
    }

    public void importEnd() {
    }

    public boolean saveDataBase(List<ClassTeacherSingleTemplate> successList, BladeUser bladeUser) {
        classTeacherService.importExcelSingle(successList, bladeUser);
        return false;
    }

    @Override
    public boolean verifyHandler(ClassTeacherSingleTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[教工号]不能为空;");
            isSuccess = false;
        }

        // A number not found among teachers may still pass as a student number, but only when the
        // role flag for the row's type allows it.
        if (StrUtil.isNotBlank(entity.getTeacherNo()) && !teacherNoByDbSet.contains(entity.getTeacherNo().trim())) {
            // A student number is still accepted where the role may choose students for this type, as the save allows.
            String typeKey = jzgzwVKMap.get(entity.getType());
            // Key "16" uses the tutor flag and key "18" the head teacher flag; any other key, or a
            // label missing from the dictionary, counts as allowed. Example: the type maps to "18"
            // and isHeadTeacherChooseRole is false, so the row fails even when the number belongs
            // to a student.
            boolean isChooseRole = "16".equals(typeKey) ? isTutorChooseRole : ("18".equals(typeKey) ? isHeadTeacherChooseRole : true);
            if (!isChooseRole || !studentNoByDbList.contains(entity.getTeacherNo().trim())) {
                setErrorMessage(entity, StrUtil.format("[教工号]系统中不存在此教工号或职务不符:{};", entity.getTeacherNo()));
                isSuccess = false;
            }
        }

        if (StrUtil.isBlank(entity.getClassName())) {
            setErrorMessage(entity, "[班级名称]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getType())) {
            setErrorMessage(entity, "[带班类型]不能为空;");
            isSuccess = false;
        }

        // The type is checked against the dictionary only when a teacher number is also present.
        if (StrUtil.isNotBlank(entity.getType()) && StrUtil.isNotBlank(entity.getTeacherNo())
            && !jzgzwVKMap.containsKey(entity.getType())) {
            setErrorMessage(entity, "[带班类型]验证不通过;");
            isSuccess = false;
        }

        // The name is trimmed before lookup, so " Class1 " matches "Class1".
        if (StrUtil.isNotBlank(entity.getClassName()) && !classNameByDbSet.contains(entity.getClassName().trim())) {
            setErrorMessage(entity, StrUtil.format("[班级名称]系统中不存在此班级名称:{};", entity.getClassName()));
            isSuccess = false;
        }

        //文件内重复记录校验，教工号+班级名称重复的记录不允许导入
        if (StrUtil.isNotBlank(entity.getTeacherNo()) && StrUtil.isNotBlank(entity.getClassName())) {
            // The key is the untrimmed concatenation, e.g. "T01" + "Class1" gives "T01Class1". The
            // second row with that pair fails and the first is kept. A row that fails other checks
            // still records its key.
            if (teacherNoExSet.contains(entity.getTeacherNo() + entity.getClassName())) {
                setErrorMessage(entity, "[教工号+班级名称] 在文件中已经存在");
                isSuccess = false;
            } else {
                teacherNoExSet.add(entity.getTeacherNo() + entity.getClassName());
            }
        }

        return isSuccess;
    }
}
