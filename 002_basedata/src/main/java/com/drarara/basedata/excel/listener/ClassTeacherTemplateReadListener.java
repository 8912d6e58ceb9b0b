/*
 * Checks each row of a spreadsheet that assigns teachers to classes, then saves the rows that pass
 * through the class-teacher service. The constructor loads the lookup data once for the user's
 * tenant: teacher numbers filtered by the position and state parameters, student numbers, class
 * names with their ids, the type dictionary and the per-class limits. verifyHandler checks each
 * row against these caches and also keeps state across rows: the teacher numbers already seen in
 * the file and the running count of teachers per class. Rows must therefore be verified one after
 * another by the same instance, in file order.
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
 * 班级与教师关系导入
 */


public class ClassTeacherTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTeacherTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ClassTeacherTemplateReadListener.class);
    // 教师service
    private ITeacherService teacherService;
    // 班级Service
    private IClassService classService;
    //班级与教师关系Service
    private IClassTeacherService classTeacherService;

    /**
     * Used only in afterInit, to load the tenant's student numbers.
     */
    private IStudentService studentService;
    // 文档中已存在的教工号去重
    private Set<String> teacherNoExSet = new HashSet<>();
    // 系统中已存在的班级编码
    private Set<String> classCodeByDbSet = new HashSet<>();
    // 系统中已存在的班级名称与班级Id
    private Map<String, Long> classMap = new HashMap<>();
    // 各班级已设置的辅导员/班主任数量
    private Map<Long, Integer> classTutorNumberMap = new HashMap<>();
    /**
     * Works like the tutor map, but for type "18". A class's count is read from the database the
     * first time that class appears, and after that it is kept up to date in memory.
     */
    private Map<Long, Integer> classHeadMasterNumberMap = new HashMap<>();
    // 系统中已存在的教工号
    private Set<String> teacherNoByDbSet = new HashSet<>();
    /**
     * Used to check that a class name exists, while classMap supplies the id for the same name.
     */
    private Set<String> classNameByDbSet = new HashSet<>();

    /**
     * Zero means no limit. That is the value when the parameter is unset or cannot be parsed, and
     * verifyHandler runs its count checks only when a limit is above zero.
     */
    private Integer classTutorLimitNumber = 0;
    private Integer classHeadMasterLimitNumber = 0;

    // 系统中已存在的学号
    private List<String> studentNoByDbList = new LinkedList<>();

    // 辅导员/班主任 字典值valueKey
    private Map<String, String> jzgzwVKMap;

    // 是否 字典值valueKey
    private Map<String, String> yes_noMap;


    /**
     * afterInit runs last so that every service is assigned before it queries them. It runs once
     * per listener, so the caches show the database as it was when the listener was built.
     */
    public ClassTeacherTemplateReadListener(BladeUser user, ITeacherService teacherService, IClassTeacherService classTeacherService, IClassService classService, IStudentService studentService) {
        super(user);
        this.teacherService = teacherService;
        this.classService = classService;
        this.classTeacherService = classTeacherService;
        this.studentService = studentService;
        afterInit();
    }

    public String getRedisKeyPrefix() {
        return "basedata:classTeacher" + user.getUserId();
    }

    /**
     * Every query here is limited to the tenant of the importing user.
     */
    public void afterInit() {
        // 带班教师的职位类型参数
        String classTeacherType = SysCache.getParamByKey("class_teacher_type");
        // 带班教师的状态参数
        String classTeacherState = SysCache.getParamByKey("class_teacher_state");
        // 职位类型列表
        List<String> typeList = new ArrayList<>();
        // The parameter is comma-separated and each piece is added untrimmed, so "a, b" gives "a"
        // and " b".
        if (StrUtil.isNotBlank(classTeacherType) && StrUtil.isNotBlank(classTeacherType)) {
            String[] split = classTeacherType.split(",");
            Collections.addAll(typeList, split);
        }
        // 状态列表
        List<String> stateList = new ArrayList<>();
        if (StrUtil.isNotBlank(classTeacherState) && StrUtil.isNotBlank(classTeacherState)) {
            String[] split = classTeacherState.split(",");
            Collections.addAll(stateList, split);
        }
        // 缓存系统中符合条件的教工号
        LambdaQueryWrapper<Teacher> eq = Wrappers.<Teacher>lambdaQuery()
            .eq(Teacher::getTenantId, user.getTenantId());
        // An empty type or state list adds no filter, so all of the tenant's teachers are loaded.
        if (typeList.size() > 0) {
            eq.in(Teacher::getCurrentPosition, typeList);
        }
        if (stateList.size() > 0) {
            eq.in(Teacher::getState, stateList);
        }
        List<Teacher> teacherList = teacherService.list(eq);
        // Only the teacher numbers are kept, and the entity list is cleared afterwards.
        if (teacherList != null && !teacherList.isEmpty()) {
            teacherList.forEach(o -> {
                teacherNoByDbSet.add(o.getTeacherNo());
            });
            teacherList.clear();
        }
        // 系统中所有的学号列表
        studentNoByDbList = studentService.listStudentNo(user.getTenantId());

        // If two classes share a name, classMap keeps the id of whichever was returned last.
        List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery()
            .eq(com.drarara.basedata.entity.Class::getTenantId, user.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(aClass -> {
                classCodeByDbSet.add(aClass.getClassCode());
                classNameByDbSet.add(aClass.getClassName());
                classMap.put(aClass.getClassName(), aClass.getId());
            });
            classList.clear();
        }

        // The type column of each row must be a key of this map, and the value it maps to decides
        // which limit applies.
        jzgzwVKMap = DictCache.getValueKeyMap("jzgzw");
        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        if (yes_noMap != null && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        } else {
            log.error("辅导员/班主任带班导入，初始化是否字典[yes_no]出错，未获取到数据，请检查");
            this.yes_noMap = new HashMap<>();
        }
        // 班级可以设置的辅导员数量 不设置为0 或者 不限制
        String classTutorLimitNumberStr = SysCache.getParamByKey("class_tutor_limit_number");
        // 班级可以设置的班主任数量 不设置为0 或者 不限制
        String classHeadMasterLimitNumberStr = SysCache.getParamByKey("class_head_master_limit_number");

        // If parsing fails, the error is logged and the limit stays 0, so that type of teacher is
        // not limited.
        if (StrUtil.isNotBlank(classTutorLimitNumberStr)) {
            try {
                classTutorLimitNumber = Integer.parseInt(classTutorLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的辅导员数量参数设置有误，请检查。");
            }
        }

        if (StrUtil.isNotBlank(classHeadMasterLimitNumberStr)) {
            try {
                classHeadMasterLimitNumber = Integer.parseInt(classHeadMasterLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的班主任数量参数设置有误，请检查。");
            }
        }
    }

    public void importEnd() {

    }

    /**
     * Hands the whole list to the service in one call, and returns false whatever the service
     * does.
     */
    public boolean saveDataBase(List<ClassTeacherTemplate> successList, BladeUser user) {
        classTeacherService.importExcel(successList, user);
        return false;
    }

    @Override
    public boolean verifyHandler(ClassTeacherTemplate data) {
        // Every check runs even after one fails, so a row gathers all of its error messages.
        // isSuccess records whether any check failed.
        boolean isSuccess = true;
        // These lists hold the class ids whose cached counts this row raised, so the counts can be
        // lowered again if the row fails.
        List<Long> addedTutorClassIds = new ArrayList<>();
        List<Long> addedHeadMasterClassIds = new ArrayList<>();
        // 教工号校验
        if (StrUtil.isBlank(data.getTeacherNo())) {
            this.setErrorMessage(data, "[教工号]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(data.getClassName())) {
            this.setErrorMessage(data, "[班级名称]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(data.getType())) {
            this.setErrorMessage(data, "[带班类型]不能为空;");
            isSuccess = false;
        }

        // 带班类型校验
        if (StrUtil.isNotBlank(data.getType()) && StrUtil.isNotBlank(data.getTeacherNo())) {
            if (!jzgzwVKMap.containsKey(data.getType())) {
                this.setErrorMessage(data, "[带班类型]验证不通过;");
                isSuccess = false;
            }
        }

        // 教工号校验
        if (StrUtil.isNotBlank(data.getTeacherNo())) {
            // The first occurrence of a teacher number claims it even if that row fails other
            // checks, so any later row with the same number is reported as a duplicate.
            if (teacherNoExSet.contains(data.getTeacherNo())) {
                this.setErrorMessage(data, "[教工号] 在文件中已经存在");
                isSuccess = false;
            } else {
                teacherNoExSet.add(data.getTeacherNo());
            }
            // 系统中不存在
            if (!(teacherNoByDbSet.contains(data.getTeacherNo()) || studentNoByDbList.contains(data.getTeacherNo()))) {
                this.setErrorMessage(data, "[教工号]校验不通过，请检查教工号是否存在或者检查系统参数配置;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(data.getClassName())) {
            String classNames = data.getClassName();
            // One cell may name several classes separated by commas. Each piece is trimmed before
            // lookup and blank pieces are skipped, so "A,,B" checks A and B.
            classNames = ValidAndConvertUtils.covertString(classNames);
            String[] split = classNames.split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (StrUtil.isBlank(s)) {
                        continue;
                    }
                    // 系统中不存在
                    if (!classNameByDbSet.contains(s.trim())) {
                        this.setErrorMessage(data, StrUtil.format("[班级名称]系统中不存在此班级名称:{};", s));
                        isSuccess = false;
                    } else {
                        // 获取班级Id
                        Long classId = classMap.get(s.trim());
                        // 带班类型
                        String type = jzgzwVKMap.get(data.getType());
                        // 辅导员
                        if ("16".equals(type)) {
                            // 班级可设置的辅导员数量，未设置时不限制
                            if (this.classTutorLimitNumber > 0) {
                                // Reading from the map after the first lookup means that earlier
                                // rows of this file count toward the limit, not just the rows
                                // already in the database.
                                Integer classTeacherNumber = 0;
                                if (classTutorNumberMap.containsKey(classId)) {
                                    // 在缓存中获取
                                    classTeacherNumber = classTutorNumberMap.get(classId);
                                } else {
                                    // 在系统中获取
                                    classTeacherNumber = classTeacherService.selectClassTeacherNumber(type, classId);
                                }
                                // Example: the limit is 2 and the database holds 1. The first row
                                // gives 1 < 2, so it passes and 2 is cached. The next row for that
                                // class gives 2 >= 2, so it is rejected and the cache stays at 2.
                                if (classTeacherNumber >= this.classTutorLimitNumber) {
                                    this.setErrorMessage(data, s.trim() + "已设置 " + this.classTutorLimitNumber + " 位辅导员，无法继续添加;");
                                    isSuccess = false;
                                } else {
                                    classTeacherNumber++;
                                    addedTutorClassIds.add(classId);
                                }
                                // The count is stored even when it is unchanged, so the database
                                // is not queried again for this class. It rises when this limit
                                // check passes and is taken back if the row fails.
                                classTutorNumberMap.put(classId, classTeacherNumber);
                            }
                        } else if ("18".equals(type)) {
                            // Applies the same count and limit logic to type "18", using the
                            // head-master limit and its map.
                            if (this.classHeadMasterLimitNumber > 0) {
                                // 班主任
                                Integer classTeacherNumber = 0;
                                if (classHeadMasterNumberMap.containsKey(classId)) {
                                    // 在缓存中获取
                                    classTeacherNumber = classHeadMasterNumberMap.get(classId);
                                } else {
                                    // 在系统中获取
                                    classTeacherNumber = classTeacherService.selectClassTeacherNumber(type, classId);
                                }
                                if (classTeacherNumber >= this.classHeadMasterLimitNumber) {
                                    this.setErrorMessage(data, s.trim() + "已设置 " + this.classHeadMasterLimitNumber + " 位班主任，无法继续添加;");
                                    isSuccess = false;
                                } else {
                                    classTeacherNumber++;
                                    addedHeadMasterClassIds.add(classId);
                                }
                                classHeadMasterNumberMap.put(classId, classTeacherNumber);
                            }
                        }
                    }

                }
            }
        }
        // An id is listed once for each increment. Example: a row names classes A and B, A passes
        // its limit check but B is unknown. A's count is lowered back by one, so later rows are
        // judged against the earlier total.
        if (!isSuccess) {
            addedTutorClassIds.forEach(id -> classTutorNumberMap.merge(id, -1, Integer::sum));
            addedHeadMasterClassIds.forEach(id -> classHeadMasterNumberMap.merge(id, -1, Integer::sum));
        }
        return isSuccess;
    }
}
