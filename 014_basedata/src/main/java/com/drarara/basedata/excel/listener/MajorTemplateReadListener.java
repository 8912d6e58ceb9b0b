/*
 * Validates the rows of a major (专业) import sheet and passes the rows that pass to IMajorService
 * for saving. The constructor stores both services and then runs afterInit, which fills lookup
 * sets from the dictionary cache and from the tenant's department names. verifyHandler checks each
 * row against those sets and against codes already seen in the sheet. saveDataBase hands the
 * passing rows to majorService.importExcel. majorCodeForImport keeps growing across calls, so
 * reusing one instance for a second sheet would flag codes from the first sheet as duplicates.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IMajorService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;

public class MajorTemplateReadListener extends ExcelTemplateReadListenerV1<MajorTemplate> {
    private static final Logger log = LoggerFactory.getLogger(MajorTemplateReadListener.class);

    private IMajorService majorService;
    private DeptExcelService deptExcelService;

    /**
     * Department names for the user's tenant, filled once in afterInit; a row's 学院 must match one
     * of them exactly.
     */
    private Set<String> deptSetForSql = new HashSet<>();
    /**
     * Major codes seen so far in this sheet, used to reject repeats.
     */
    private Set<String> majorCodeForImport = new HashSet<>();

    private Set<String> majorTypeSet = new HashSet<>();
    private Set<String> majorLevelSet = new HashSet<>();
    private Set<String> majorSystemSet = new HashSet<>();

    public MajorTemplateReadListener(BladeUser user, IMajorService majorService, DeptExcelService deptExcelService) {
        super(user);
        this.majorService = majorService;
        this.deptExcelService = deptExcelService;
        // Runs only after both services are assigned, because afterInit queries deptExcelService.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "basedata:Major:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        majorTypeSet = new HashSet<>(DictCache.getValueList("major_type"));
        majorLevelSet = new HashSet<>(DictCache.getValueList("training_level"));
        majorSystemSet = new HashSet<>(DictCache.getValueList("system"));

        // Only the names are kept, and the list is cleared afterwards. A null or empty result
        // leaves deptSetForSql empty, so every non-blank 学院 then fails validation.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", user.getTenantId());
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(dept -> deptSetForSql.add(dept.getDeptName()));
            deptList.clear();
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<MajorTemplate> successList, BladeUser user) {
        return majorService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(MajorTemplate entity) {
        // The checks do not return early: each failing rule adds its own message, so one row can
        // collect several errors, and isSuccess ends false if any check fails.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getMajorCode())) {
            setErrorMessage(entity, "[专业代码]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getMajorName())) {
            setErrorMessage(entity, "[专业名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getDeptName())) {
            setErrorMessage(entity, "[学院]不能为空;");
            isSuccess = false;
        }
        // A blank 学院 is already reported above, so this membership check runs only on non-blank
        // values and does not add a second message.
        if (StrUtil.isNotBlank(entity.getDeptName()) && !deptSetForSql.contains(entity.getDeptName())) {
            setErrorMessage(entity, "[学院]验证不通过;");
            isSuccess = false;
        }
        // This is an optional dictionary field: a blank value passes, and a non-blank value must
        // be one of the cached dictionary values.
        if (StrUtil.isNotBlank(entity.getMajorLevel()) && !majorLevelSet.contains(entity.getMajorLevel())) {
            setErrorMessage(entity, "[培养层次]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getMajorSystem()) && !majorSystemSet.contains(entity.getMajorSystem())) {
            setErrorMessage(entity, "[学制]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getMajorType()) && !majorTypeSet.contains(entity.getMajorType())) {
            setErrorMessage(entity, "[专业类别]验证不通过;");
            isSuccess = false;
        }
        // NumberUtil.isNumber accepts numeric strings such as "3" or "2.5"; "abc" fails.
        if (StrUtil.isNotBlank(entity.getSort()) && !NumberUtil.isNumber(entity.getSort())) {
            setErrorMessage(entity, "[排序]验证不通过;");
            isSuccess = false;
        }
        // The code is recorded even when the row fails other checks. With codes A, B, A, the third
        // row is flagged even if the first A was rejected for a blank name.
        if (StrUtil.isNotBlank(entity.getMajorCode())) {
            if (majorCodeForImport.contains(entity.getMajorCode())) {
                setErrorMessage(entity, "[专业代码]在表格中已存在;");
                isSuccess = false;
            }
            majorCodeForImport.add(entity.getMajorCode());
        }
        return isSuccess;
    }
}
