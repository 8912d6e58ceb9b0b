/*
 * Validates rows of a class-teacher import against lookups loaded once when the listener is built,
 * then passes the rows that pass to classTeacherService.importExcel through saveDataBase. The
 * constructor stores the services and calls afterInit, which fills the tenant's teacher numbers
 * (filtered by two optional system parameters), student numbers, class codes and names, and a
 * dictionary value-to-key map. verifyHandler checks one row at a time against these lookups and
 * against teacherNoExSet, which grows as rows are checked. Because of that growing set, a row's
 * result depends on the rows verified before it, and one instance serves a single import.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

public class ClassTeacherTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTeacherTemplate> {

    private ITeacherService teacherService;

    private IClassService classService;

    private IClassTeacherService classTeacherService;

    private IStudentService studentService;

    /**
     * Teacher numbers of the user's tenant that also match the configured position and state
     * filters, filled once in afterInit.
     */
    private Set<String> teacherNoByDbSet;

    /**
     * Teacher numbers seen in earlier rows of this file; a number is added only on its first
     * appearance, so every later row with the same number fails.
     */
    private Set<String> teacherNoExSet;

    private Set<String> classCodeByDbSet;

    private Set<String> classNameByDbSet;

    private List<String> studentNoByDbList;

    /**
     * Built from DictCache.getValueKeyMap("jzgzw"); verifyHandler only tests whether a row's type
     * is one of its keys.
     */
    private Map<String, String> jzgzwVKMap;

    public ClassTeacherTemplateReadListener(BladeUser user, ITeacherService teacherService, IClassTeacherService classTeacherService, IClassService classService, IStudentService studentService) {
        super(user);
        this.teacherNoByDbSet = new HashSet<>();
        this.teacherNoExSet = new HashSet<>();
        this.classCodeByDbSet = new HashSet<>();
        this.classNameByDbSet = new HashSet<>();
        this.studentNoByDbList = new LinkedList<>();
        this.teacherService = teacherService;
        this.classService = classService;
        this.classTeacherService = classTeacherService;
        this.studentService = studentService;
        // Must run after the service fields are assigned, because afterInit queries them.
        afterInit();
    }

    /**
     * The prefix joins fixed text with the user's id, so imports by different users get different
     * prefixes.
     */
    public String getRedisKeyPrefix() {
        return "basedata:classTeacher" + this.user.getUserId();

    }

    public void afterInit() {
        String classTeacherType = SysCache.getParamByKey("class_teacher_type");
        String classTeacherState = SysCache.getParamByKey("class_teacher_state");

        // Each parameter is split on commas without trimming, so "a,b" gives ["a","b"] while "a,
        // b" keeps the leading space in " b". A blank parameter leaves its list empty.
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
        LambdaQueryWrapper<Teacher> eq = Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, user.getTenantId());
        // With an empty list no in() condition is added, so that filter does not narrow the
        // tenant's teachers.
        if (typeList.size() > 0) {
            eq.in(Teacher::getCurrentPosition, typeList);
        }
        if (stateList.size() > 0) {
            eq.in(Teacher::getState, stateList);
        }

        List<Teacher> teacherList = teacherService.list(eq);
        if (teacherList != null && !teacherList.isEmpty()) {
            teacherList.forEach(each -> this.teacherNoByDbSet.add(each.getTeacherNo()));
            teacherList.clear();
        }

        // Replaces the empty list from the constructor; verifyHandler uses it as a fallback when a
        // number is not among the teacher numbers.
        this.studentNoByDbList = this.studentService.listStudentNo(user.getTenantId());

        // Every class of the tenant is loaded; verifyHandler matches row class names against
        // classNameByDbSet.
        List<com.drarara.basedata.entity.Class> classList = this.classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(each -> {
                this.classCodeByDbSet.add(each.getClassCode());
                this.classNameByDbSet.add(each.getClassName());
            });
            classList.clear();
        }

        this.jzgzwVKMap = DictCache.getValueKeyMap("jzgzw");
    }

    public void importEnd() {
        return;
    }

    public boolean saveDataBase(List<ClassTeacherTemplate> successList, BladeUser user) {
        classTeacherService.importExcel(successList, user);
        return false;
    }


    /**
     * Each failed check calls setErrorMessage and clears isSuccess without returning early, so a
     * row gets a message for every problem it has.
     */
    @Override
    public boolean verifyHandler(ClassTeacherTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getTeacherNo())) {
            this.setErrorMessage(entity, "[教工号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassName())) {
            this.setErrorMessage(entity, "[班级名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getType())) {
            this.setErrorMessage(entity, "[带班类型]不能为空;");
            isSuccess = false;
        }

        // The dictionary check on type runs only when both the type and the teacher number are
        // filled in.
        if (StrUtil.isNotBlank(entity.getType()) && StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (!this.jzgzwVKMap.containsKey(entity.getType())) {
                this.setErrorMessage(entity, "[带班类型]验证不通过;");
                isSuccess = false;
            }
        }

        // A number passes the existence check if it is a teacher number from the filtered query or
        // a student number; the in-file duplicate check is separate, and both can fail for the
        // same row.
        if (StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (teacherNoExSet.contains(entity.getTeacherNo())) {
                this.setErrorMessage(entity, "[教工号] 在文件中已经存在");
                isSuccess = false;
            } else {
                teacherNoExSet.add(entity.getTeacherNo());
            }

            // 校验教师工号如果教师表中不存在,就去检验学生表中是否存在
            if (!this.teacherNoByDbSet.contains(entity.getTeacherNo()) && !this.studentNoByDbList.contains(entity.getTeacherNo())) {
                this.setErrorMessage(entity, "[教工号]校验不通过，请检查教工号是否存在或者检查系统参数配置;");
                isSuccess = false;
            }
        }

        // 班级名称可填多个，逐个校验
        if (StrUtil.isNotBlank(entity.getClassName())) {
            // The cell may hold several names; after covertString the value is split on commas,
            // blank pieces are skipped, and each piece is trimmed before lookup. For "A,,B", only
            // A and B are checked, and each unknown name adds its own message.
            String classNames = entity.getClassName();
            classNames = ValidAndConvertUtils.covertString(classNames);
            String[] split = classNames.split(",");
            if (split.length > 0) {
                for (String className : split) {
                    if (StrUtil.isBlank(className)) {
                        continue;
                    }
                    if (!this.classNameByDbSet.contains(className.trim())) {
                        this.setErrorMessage(entity, StrUtil.format("[班级名称]系统中不存在此班级名称:{};", className));
                        isSuccess = false;
                    }
                }
            }
        }

        return isSuccess;
    }

}
