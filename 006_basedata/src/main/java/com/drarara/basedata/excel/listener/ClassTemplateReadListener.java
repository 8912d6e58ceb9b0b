/*
 * Validates rows of a class import and passes the rows that pass to classService.importExcel.
 * afterInit, called from the constructor, loads the bjlx and yes_no dictionary values, the codes
 * of all classes from classService.list(), strings built from each getYxZyNjBjList entry's
 * toString, and the keys of the tenant's getYxZyZyfx map. verifyHandler checks required fields,
 * dictionary membership and number formats. It then checks that the dept_major_direction key
 * exists and that the class code and the dept_major_grade_class key are unique, both against the
 * database and against earlier rows of the file. The two "ForImport" sets grow as rows are
 * verified, so row order affects which row is reported as the duplicate.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.dto.YxzynjbjDTO;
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

/**
 * 班级信息导入监听器
 **/
public class ClassTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ClassTemplateReadListener.class);

    private IClassService classService;

    /**
     * Holds each DTO's toString; verifyHandler compares it with dept_major_grade_className joined
     * by underscores, so a row matches only when toString produces that same format.
     */
    private Set<String> yxZyNjBjSetForSql;

    /**
     * Keys of the getYxZyZyfx map, compared with deptName_major_direction, where a missing
     * direction leaves a trailing underscore.
     */
    private Set<String> yxZySetForSql;

    /**
     * Composite keys from earlier rows of the file. A key is added even when its row fails, so a
     * later row with the same key also fails.
     */
    private Set<String> yxZyNjBjSetForImport;


    private Set<String> classCodeForSql;

    /**
     * Class codes from earlier rows of the file, filled the same way as yxZyNjBjSetForImport.
     */
    private Set<String> classCodeForImport;

    private Set<String> classTypeSet;

    private Set<String> yesOrNoSet;

    public ClassTemplateReadListener(BladeUser user, IClassService classService) {
        super(user);
        this.yxZyNjBjSetForSql = new HashSet<>();
        this.yxZySetForSql = new HashSet<>();
        this.yxZyNjBjSetForImport = new HashSet<>();
        this.classCodeForSql = new HashSet<>();
        this.classCodeForImport = new HashSet<>();
        this.classTypeSet = new HashSet<>();
        this.yesOrNoSet = new HashSet<>();
        this.classService = classService;
        afterInit();
    }

    public String getRedisKeyPrefix() {
        return "basedata:class:" + this.user.getUserId();

    }

    public void afterInit() {
        // Replaces the empty sets created in the constructor with the current dictionary values.
        this.classTypeSet = new HashSet<>(DictCache.getValueList("bjlx"));
        this.yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));


        List<com.drarara.basedata.entity.Class> list = classService.list();
        if (list != null && list.size() > 0) {
            for (com.drarara.basedata.entity.Class bj : list) {
                this.classCodeForSql.add(bj.getClassCode());
            }
            list.clear();
        }
        List<YxzynjbjDTO> yxZyNjBjList = classService.getYxZyNjBjList();
        if (yxZyNjBjList != null && yxZyNjBjList.size() > 0) {
            yxZyNjBjList.forEach(each -> this.yxZyNjBjSetForSql.add(each.toString()));
            yxZyNjBjList.clear();
        }

        Map<String, String> yxZyZyfx = classService.getYxZyZyfx(user.getTenantId());
        if (yxZyZyfx != null && yxZyZyfx.size() > 0) {
            // Only the keys are kept; the map values are not used in validation.
            yxZyZyfx.forEach((k, v) -> this.yxZySetForSql.add(k));
            yxZyZyfx.clear();
        }
    }

    public void importEnd() {
        return;
    }

    public boolean saveDataBase(List<ClassTemplate> successList, BladeUser user) {
        boolean res = classService.importExcel(successList, user);
        return res;
    }

    /**
     * Delegates exactly like saveDataBase, for callers that pass a list directly.
     */
    public boolean importExcel(List<ClassTemplate> list, BladeUser user) {
        boolean res = classService.importExcel(list, user);
        return res;
    }


    @Override
    public boolean verifyHandler(ClassTemplate temp) {
        boolean isSuccess = true;

        ClassTemplate entity = temp;
        if (StrUtil.isBlank(entity.getClassCode())) {
            this.setErrorMessage(entity, "[班级代码]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getDeptName())) {
            this.setErrorMessage(entity, "[学院]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getMajor())) {
            this.setErrorMessage(entity, "[专业]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getGrade())) {
            this.setErrorMessage(entity, "[年级]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassName())) {
            this.setErrorMessage(entity, "[班级名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassType())) {
            this.setErrorMessage(entity, "[班级类型]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isNotBlank(entity.getClassType())) {
            if (!this.classTypeSet.contains(entity.getClassType())) {
                this.setErrorMessage(entity, "[班级类型]验证不通过;");
                isSuccess = false;
            }
        }
        if (StrUtil.isNotBlank(entity.getEnable())) {
            if (!this.yesOrNoSet.contains(entity.getEnable())) {
                this.setErrorMessage(entity, "[是否启用]验证不通过;");
                isSuccess = false;
            }
        }
        // Validator.isNumber accepts a plain numeric string such as "2021" and rejects text with
        // other characters. The sort field is checked with NumberUtil.isNumber instead.
        if (StrUtil.isNotBlank(entity.getGrade())) {
            if (!Validator.isNumber(entity.getGrade())) {
                this.setErrorMessage(entity, "[年级]必须为数字;");
                isSuccess = false;
            }
        }
        if (StrUtil.isNotBlank(entity.getSort())) {
            if (!NumberUtil.isNumber(entity.getSort())) {
                this.setErrorMessage(entity, "[排序]验证不通过;");
                isSuccess = false;
            }
        }


        // For dept "D" and major "M", the key is "D_M_" without a direction and "D_M_X" with
        // direction "X". The message names the direction only when one was given.
        if (!StrUtil.hasBlank(entity.getDeptName(), entity.getMajor())) {
            String zyfx = "";
            if (StrUtil.isNotBlank(entity.getMajorDirection())) {
                zyfx = entity.getMajorDirection();
            }
            String yxZy = entity.getDeptName() + "_" + entity.getMajor() + "_" + zyfx;
            if (!this.yxZySetForSql.contains(yxZy)) {
                String msg = "[学院_专业]验证不通过;";
                if (StrUtil.isNotBlank(entity.getMajorDirection())) {
                    msg = "[学院_专业_专业方向]验证不通过;";
                }

                this.setErrorMessage(entity, msg);
                isSuccess = false;
            }
        }


        // The database check and the file check are independent, so a code that is in both sources
        // gets two messages.
        if (StrUtil.isNotBlank(entity.getClassCode())) {
            if (this.classCodeForSql.contains(entity.getClassCode())) {
                this.setErrorMessage(entity, "[班级代码]在数据库中已存在;");
                isSuccess = false;
            }
            if (this.classCodeForImport.contains(entity.getClassCode())) {
                this.setErrorMessage(entity, "[班级代码]在表格中已存在;");
                isSuccess = false;
            }
            this.classCodeForImport.add(entity.getClassCode());
        }

        // Runs only when all four parts are non-blank; otherwise the required-field messages above
        // already cover the row.
        if (!StrUtil.hasBlank(entity.getDeptName(), entity.getMajor(), entity.getGrade(), entity.getClassName())) {
            String yxZyNjBj = entity.getDeptName() + "_" + entity.getMajor() + "_" + entity.getGrade() + "_" + entity.getClassName();
            if (this.yxZyNjBjSetForSql.contains(yxZyNjBj)) {
                this.setErrorMessage(entity, "[学院_专业_年级_班级]在数据库中已存在;");
                isSuccess = false;
            }
            if (this.yxZyNjBjSetForImport.contains(yxZyNjBj)) {
                this.setErrorMessage(entity, "[学院_专业_年级_班级]在表格中已存在;");
                isSuccess = false;
            }
            this.yxZyNjBjSetForImport.add(yxZyNjBj);
        }


        return isSuccess;
    }

}
