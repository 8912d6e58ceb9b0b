/*
 * Validates the rows of an Excel import that assigns teachers to classes, then hands the accepted
 * rows to the class-teacher service for saving. The constructor runs afterInit once. It loads
 * tenant-scoped reference data: teacher numbers filtered by configured position and state lists,
 * student numbers, class names and ids, dictionary maps, per-class limits and the current role's
 * menu permissions. verifyHandler is then called once per row and reads those caches. It also
 * keeps per-file state: the teacher numbers already seen and running per-class assignment counts.
 * These counts are seeded from the database the first time a class is used, so later rows in the
 * same file take earlier accepted rows into account.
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
 * 辅导员/班主任带班导入监听器
 */
public class ClassTeacherTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTeacherTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ClassTeacherTemplateReadListener.class);
    private ITeacherService teacherService;
    private IClassService classService;
    private IClassTeacherService classTeacherService;
    private IStudentService studentService;
    /**
     * Teacher numbers of the tenant that match the optional position and state filters; a number
     * missing here is checked against student numbers instead.
     */
    private Set<String> teacherNoByDbSet = new HashSet<>();
    /**
     * Teacher numbers already met in this file; the first row adds its number and any later row
     * with the same number fails.
     */
    private Set<String> teacherNoExSet = new HashSet<>();
    private Set<String> classCodeByDbSet = new HashSet<>();
    private Set<String> classNameByDbSet = new HashSet<>();
    /**
     * Class name to id; if two classes share a name, HashMap.put keeps the one listed last.
     */
    private Map<String, Long> classMap = new HashMap<>();
    /**
     * Accepted assignments per class id, starting from the database count and raised only by rows
     * that pass.
     */
    private Map<Long, Integer> classTutorNumberMap = new HashMap<>();// 班级-辅导员数量
    private Map<Long, Integer> classHeadMasterNumberMap = new HashMap<>();// 班级-班主任数量
    /**
     * Stays 0 when the parameter is blank or not a number, and 0 turns the limit check off for
     * that type.
     */
    private Integer classTutorLimitNumber = 0;
    private Integer classHeadMasterLimitNumber = 0;
    private List<String> studentNoByDbList = new LinkedList<>();
    private Map<String, String> jzgzwVKMap;
    private Map<String, String> yes_noMap;
    /**
     * Stays true when the user has no role id, so the student-number fallback is then allowed for
     * both types.
     */
    private boolean isTutorChooseRole = true;
    private boolean isHeadTeacherChooseRole = true;

    /**
     * 构造方法
     */
    public ClassTeacherTemplateReadListener(BladeUser user, ITeacherService teacherService, IClassTeacherService classTeacherService, IClassService classService, IStudentService studentService) {
        super(user);
        this.teacherService = teacherService;
        this.classService = classService;
        this.classTeacherService = classTeacherService;
        this.studentService = studentService;
        // afterInit queries the services assigned above, so it must run after them.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The user id is appended directly, with no separator after the prefix.
        return "basedata:classTeacher" + this.user.getUserId();
    }

    @Override
    public void afterInit() {
        // Both parameters are comma-separated lists, and split does not trim. "a,b" becomes [a,
        // b], while "a, b" gives " b". A blank parameter leaves its list empty and drops that
        // filter.
        String classTeacherType = SysCache.getParamByKey("class_teacher_type");
        String classTeacherState = SysCache.getParamByKey("class_teacher_state");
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
        //获取当前单位符合参数配置的教职工教工号
        LambdaQueryWrapper<Teacher> queryWrapper = Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, user.getTenantId());
        // With neither list set, every teacher of the tenant is loaded.
        if (typeList.size() > 0) {
            queryWrapper.in(Teacher::getCurrentPosition, typeList);
        }
        if (stateList.size() > 0) {
            queryWrapper.in(Teacher::getState, stateList);
        }
        List<Teacher> teacherList = teacherService.list(queryWrapper);
        if (teacherList != null && !teacherList.isEmpty()) {
            teacherList.forEach(teacher -> {
                teacherNoByDbSet.add(teacher.getTeacherNo());
            });
            // Only the numbers are kept, so the entity list is cleared once the set is filled.
            teacherList.clear();
        }
        // 获取有效的学生学号，兼任班主任需要校验学号是否存在
        studentNoByDbList = studentService.listStudentNo(user.getTenantId());
        //获取当前班级
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(aClass -> {
                classCodeByDbSet.add(aClass.getClassCode());
                classNameByDbSet.add(aClass.getClassName());
                classMap.put(aClass.getClassName(), aClass.getId());//班级名称--id map
            });
            classList.clear();
        }
        //辅导员校验表格value key
        jzgzwVKMap = DictCache.getValueKeyMap("jzgzw");
        // 是否校验异常
        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        // An empty or missing dictionary is logged and replaced by an empty map.
        if (yes_noMap != null && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        } else {
            log.error("\u8f85\u5bfc\u5458/\u73ed\u4e3b\u4efb\u5e26\u73ed\u5bfc\u5165\uff0c\u521d\u59cb\u5316\u662f\u5426\u5b57\u5178[yes_no]\u51fa\u9519\uff0c\u672a\u83b7\u53d6\u5230\u6570\u636e\uff0c\u8bf7\u68c0\u67e5");
            this.yes_noMap = new HashMap<>();
        }

        // 辅导员 班主任 设置的数量
        String classTutorLimitNumberStr = SysCache.getParamByKey("class_tutor_limit_number");
        String classHeadMasterLimitNumberStr = SysCache.getParamByKey("class_head_master_limit_number");
        // A value that cannot be parsed is logged and the limit keeps its default of 0.
        if (StrUtil.isNotBlank(classTutorLimitNumberStr)) {
            try {
                classTutorLimitNumber = Integer.parseInt(classTutorLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("\u73ed\u7ea7\u5141\u8bb8\u8bbe\u7f6e\u7684\u8f85\u5bfc\u5458\u6570\u91cf\u53c2\u6570\u8bbe\u7f6e\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u3002");
            }
        }
        if (StrUtil.isNotBlank(classHeadMasterLimitNumberStr)) {
            try {
                classHeadMasterLimitNumber = Integer.parseInt(classHeadMasterLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("\u73ed\u7ea7\u5141\u8bb8\u8bbe\u7f6e\u7684\u73ed\u4e3b\u4efb\u6570\u91cf\u53c2\u6570\u8bbe\u7f6e\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u3002");
            }
        }

        // 当前角色是否拥有辅导员/班主任选班菜单权限
        if (StrUtil.isNotBlank(user.getRoleId())) {
            // 辅导员
            isTutorChooseRole = classTeacherService.getMenuCountByRoleId(Long.valueOf(user.getRoleId()), "stuwork_counselor_chooserole");
            // 班主任
            isHeadTeacherChooseRole = classTeacherService.getMenuCountByRoleId(Long.valueOf(user.getRoleId()), "stuwork_headTeacher_chooserole");
        }

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ClassTeacherTemplate> successList, BladeUser user) {

        // The full list of rows that passed verifyHandler is passed in a single call.
        classTeacherService.importExcel(successList, user);// 批量入库
        return false;
    }


    /**
     * Runs every check instead of stopping at the first failure, so one row can collect several
     * error messages. Returns true only if none of them failed.
     */
    @Override
    public boolean verifyHandler(ClassTeacherTemplate entity) {
        boolean isSuccess = true;
        // Per-row buffers. A row naming several classes that fails on one of them does not raise
        // the counts of the others.
        Map<Long, Integer> pendingTutorNumberMap = new HashMap<>();
        Map<Long, Integer> pendingHeadMasterNumberMap = new HashMap<>();

        //校验必填项
        if (StrUtil.isBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[\u6559\u5de5\u53f7]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassName())) {
            setErrorMessage(entity, "[\u73ed\u7ea7\u540d\u79f0]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getType())) {
            setErrorMessage(entity, "[\u5e26\u73ed\u7c7b\u578b]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }

        // The type is checked against the dictionary only when a teacher number is also present.
        if (StrUtil.isNotBlank(entity.getType()) && StrUtil.isNotBlank(entity.getTeacherNo())) {
            //验证带班类型
            if (!jzgzwVKMap.containsKey(entity.getType())) {
                setErrorMessage(entity, "[\u5e26\u73ed\u7c7b\u578b]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
                isSuccess = false;
            }
        }

        //检查教工号是否存在内存中和db中
        if (StrUtil.isNotBlank(entity.getTeacherNo())) {
            // 检查教工号是否存在内存中
            if (teacherNoExSet.contains(entity.getTeacherNo())) {
                setErrorMessage(entity, "[\u6559\u5de5\u53f7] \u5728\u6587\u4ef6\u4e2d\u5df2\u7ecf\u5b58\u5728");
                isSuccess = false;
            } else {
                teacherNoExSet.add(entity.getTeacherNo());
            }
            // 检查教工号在不在教职工信息中
            if (!teacherNoByDbSet.contains(entity.getTeacherNo())) {
                //按带班类型取对应的选班权限
                boolean isChooleRole = true;// 是否选班
                if (jzgzwVKMap.containsKey(entity.getType())) {
                    if (jzgzwVKMap.get(entity.getType()).equals("16")) {
                        isChooleRole = isTutorChooseRole;
                    } else if (jzgzwVKMap.get(entity.getType()).equals("18")) {
                        isChooleRole = isHeadTeacherChooseRole;
                    }
                }
                if (isChooleRole) {
                    // 兼任班主任需要校验学号是否存在
                    if (!studentNoByDbList.contains(entity.getTeacherNo())) {
                        setErrorMessage(entity, "[\u6559\u5de5\u53f7]\u6821\u9a8c\u4e0d\u901a\u8fc7\uff0c\u8bf7\u68c0\u67e5\u6559\u5de5\u53f7\u662f\u5426\u5b58\u5728\u6216\u8005\u68c0\u67e5\u7cfb\u7edf\u53c2\u6570\u914d\u7f6e;");
                        isSuccess = false;
                    }
                } else {
                    setErrorMessage(entity, "[\u6559\u5de5\u53f7]\u6821\u9a8c\u4e0d\u901a\u8fc7\uff0c\u8bf7\u68c0\u67e5\u6559\u5de5\u53f7\u662f\u5426\u5b58\u5728\u6216\u8005\u68c0\u67e5\u7cfb\u7edf\u53c2\u6570\u914d\u7f6e;");
                    isSuccess = false;
                }
            }
        }

        if (StrUtil.isNotBlank(entity.getClassName())) {
            String classNames = entity.getClassName();
            // The cell is normalised by covertString and then split on commas. Each non-blank part
            // is trimmed before lookup, but the error message shows it untrimmed.
            classNames = ValidAndConvertUtils.covertString(classNames);
            String[] split = classNames.split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (!StrUtil.isBlank(s)) {
                        boolean contains = classNameByDbSet.contains(s.trim());
                        if (!contains) {
                            setErrorMessage(entity, StrUtil.format("[\u73ed\u7ea7\u540d\u79f0]\u7cfb\u7edf\u4e2d\u4e0d\u5b58\u5728\u6b64\u73ed\u7ea7\u540d\u79f0:{};", s));
                            isSuccess = false;
                        } else {
                            Long classId = classMap.get(s.trim());
                            // A type missing from the dictionary gives null here, so neither
                            // branch runs and no limit is applied.
                            String type = jzgzwVKMap.get(entity.getType());

                            if ("16".equals(type)) {
                                if (classTutorLimitNumber > 0) {
                                    Integer classTeacherNumber = 0;
                                    if (classTutorNumberMap.containsKey(classId)) {
                                        classTeacherNumber = classTutorNumberMap.get(classId);
                                    } else {
                                        // Queried only the first time a class appears with this
                                        // type; later rows read the cached count.
                                        classTeacherNumber = classTeacherService.selectClassTeacherNumber(type, classId);
                                    }
                                    // Example with limit 2 and 1 assignment in the database: the
                                    // first row sees 1 and stores 2, and the next row for that
                                    // class sees 2 and fails. The count rises only when the whole
                                    // row passes its checks.
                                    if (classTeacherNumber >= classTutorLimitNumber) {
                                        setErrorMessage(entity, s.trim() + "\u5df2\u8bbe\u7f6e " + classTutorLimitNumber + " \u4f4d\u8f85\u5bfc\u5458\uff0c\u65e0\u6cd5\u7ee7\u7eed\u6dfb\u52a0;");
                                        isSuccess = false;
                                    } else {
                                        pendingTutorNumberMap.put(classId, classTeacherNumber + 1);
                                    }
                                    // The count read, not the incremented one, is cached, so a
                                    // failing row leaves the class count unchanged.
                                    classTutorNumberMap.put(classId, classTeacherNumber);
                                }
                            } else if ("18".equals(type)) {
                                if (classHeadMasterLimitNumber > 0) {
                                    Integer classTeacherNumber = 0;
                                    if (classHeadMasterNumberMap.containsKey(classId)) {
                                        classTeacherNumber = classHeadMasterNumberMap.get(classId);
                                    } else {
                                        // Same lazy seeding as for code "16", but kept in the
                                        // separate map for code "18".
                                        classTeacherNumber = classTeacherService.selectClassTeacherNumber(type, classId);
                                    }
                                    if (classTeacherNumber >= classHeadMasterLimitNumber) {
                                        setErrorMessage(entity, s.trim() + "\u5df2\u8bbe\u7f6e " + classHeadMasterLimitNumber + " \u4f4d\u73ed\u4e3b\u4efb\uff0c\u65e0\u6cd5\u7ee7\u7eed\u6dfb\u52a0;");
                                        isSuccess = false;
                                    } else {
                                        pendingHeadMasterNumberMap.put(classId, classTeacherNumber + 1);
                                    }
                                    // Caches the count read, as in the "16" branch.
                                    classHeadMasterNumberMap.put(classId, classTeacherNumber);
                                }
                            }
                        }
                    }
                }
            }
        }


        // Pending increments are applied only here, for a row that passed every check.
        if (isSuccess) {
            classTutorNumberMap.putAll(pendingTutorNumberMap);
            classHeadMasterNumberMap.putAll(pendingHeadMasterNumberMap);
        }
        return isSuccess;
    }
}
