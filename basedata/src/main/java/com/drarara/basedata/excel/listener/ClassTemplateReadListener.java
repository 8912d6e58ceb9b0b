/*
 * Validates the rows of a class (班级) import sheet before they are saved through IClassService.
 * afterInit caches two dictionary value sets and the tenant's valid college_major_direction
 * combinations. verifyHandler checks required fields, dictionary values and numeric fields, and
 * checks that the college, major and direction combination exists. It also checks that neither the
 * class code nor the college_major_grade_class combination repeats within the sheet. saveDataBase
 * and importExcel both forward a list to classService.importExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.service.IClassService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class ClassTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ClassTemplateReadListener.class);
    private IClassService classService;

    /**
     * Keys of the map returned by getYxZyZyfx, compared against strings built as college + "_" +
     * major + "_" + direction.
     */
    private Set<String> yxZySetForSql = new HashSet<>();
    /**
     * College_major_grade_class strings already seen in this sheet.
     */
    private Set<String> yxZyNjBjSetForImport = new HashSet<>();
    /**
     * Class codes already seen in this sheet.
     */
    private Set<String> classCodeForImport = new HashSet<>();

    private Set<String> classTypeSet = new HashSet<>();
    private Set<String> yesOrNoSet = new HashSet<>();

    public ClassTemplateReadListener(BladeUser user, IClassService classService) {
        super(user);
        this.classService = classService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "basedata:class:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 班级类型字典值
        classTypeSet = new HashSet<>(DictCache.getValueList("bjlx"));
        // 是否字典值
        yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));

        // Only the map keys are kept; the values are discarded and the map is cleared. A null or
        // empty map leaves the set empty, so every row with both college and major filled fails
        // the combination check.
        Map<String, String> yxZyZyfx = classService.getYxZyZyfx(user.getTenantId());
        if (yxZyZyfx != null && yxZyZyfx.size() > 0) {
            yxZyZyfx.forEach((k, v) -> yxZySetForSql.add(k));
            yxZyZyfx.clear();
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ClassTemplate> successList, BladeUser user) {
        return classService.importExcel(successList, user);
    }

    /**
     * Forwards the list straight to the service with no per-row verification; saveDataBase makes
     * the same call.
     */
    public boolean importExcel(List<ClassTemplate> list, BladeUser user) {
        return classService.importExcel(list, user);
    }

    @Override
    public boolean verifyHandler(ClassTemplate entity) {
        // All checks run; each failure appends a message, and the row fails if any one of them
        // does.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getClassCode())) {
            setErrorMessage(entity, "[班级代码]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getDeptName())) {
            setErrorMessage(entity, "[学院]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getMajor())) {
            setErrorMessage(entity, "[专业]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getGrade())) {
            setErrorMessage(entity, "[年级]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassName())) {
            setErrorMessage(entity, "[班级名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassType())) {
            setErrorMessage(entity, "[班级类型]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getClassType()) && !classTypeSet.contains(entity.getClassType())) {
            setErrorMessage(entity, "[班级类型]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getEnable()) && !yesOrNoSet.contains(entity.getEnable())) {
            setErrorMessage(entity, "[是否启用]验证不通过;");
            isSuccess = false;
        }
        // Validator.isNumber accepts a grade such as "2023" and rejects "2023级".
        if (StrUtil.isNotBlank(entity.getGrade()) && !Validator.isNumber(entity.getGrade())) {
            setErrorMessage(entity, "[年级]必须为数字;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getSort()) && !NumberUtil.isNumber(entity.getSort())) {
            setErrorMessage(entity, "[排序]验证不通过;");
            isSuccess = false;
        }
        // Runs only when both college and major are non-blank, so a missing value is reported once
        // by the required checks and not again as a failed combination.
        if (!StrUtil.hasBlank(entity.getDeptName(), entity.getMajor())) {
            // A blank direction becomes an empty string. College Eng and major CS without a
            // direction therefore give the key "Eng_CS_", with a trailing underscore.
            String zyfx = "";
            if (StrUtil.isNotBlank(entity.getMajorDirection())) {
                zyfx = entity.getMajorDirection();
            }
            String yxZy = entity.getDeptName() + "_" + entity.getMajor() + "_" + zyfx;
            if (!yxZySetForSql.contains(yxZy)) {
                String msg = "[学院_专业]验证不通过;";
                // The message names the direction only when one was given, matching the key that
                // was checked.
                if (StrUtil.isNotBlank(entity.getMajorDirection())) {
                    msg = "[学院_专业_专业方向]验证不通过;";
                }
                setErrorMessage(entity, msg);
                isSuccess = false;
            }
        }
        // The code is recorded even if the row fails elsewhere, so the first row with a given code
        // claims it and every later row with that code is flagged.
        if (StrUtil.isNotBlank(entity.getClassCode())) {
            if (classCodeForImport.contains(entity.getClassCode())) {
                setErrorMessage(entity, "[班级代码]在表格中已存在;");
                isSuccess = false;
            }
            classCodeForImport.add(entity.getClassCode());
        }
        // Grade and class name are part of the key, so a class name may repeat across grades. For
        // example, Eng_CS_2023_1 and Eng_CS_2024_1 are both accepted.
        if (!StrUtil.hasBlank(entity.getDeptName(), entity.getMajor(), entity.getGrade(), entity.getClassName())) {
            String yxZyNjBj = entity.getDeptName() + "_" + entity.getMajor() + "_" + entity.getGrade() + "_" + entity.getClassName();
            if (yxZyNjBjSetForImport.contains(yxZyNjBj)) {
                setErrorMessage(entity, "[学院_专业_年级_班级]在表格中已存在;");
                isSuccess = false;
            }
            yxZyNjBjSetForImport.add(yxZyNjBj);
        }
        return isSuccess;
    }
}
