/*
 * Validates the rows of a department (机构) import sheet and saves the passing rows through
 * DeptExcelService. afterInit caches the yes/no and department-type dictionary values, the names
 * of existing departments, and the strings from getJglbAndDeptList. verifyHandler checks each row
 * against those caches and against names and codes already seen in the sheet. saveDataBase
 * forwards the rows to deptExcelService.importExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.service.DeptExcelService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;

public class DeptTemplateReadListener extends ExcelTemplateReadListenerV1<DeptTemplate> {
    private DeptExcelService deptExcelService;
    private Set<String> yesOrNoSet;
    private Set<String> deptTypeSet;
    /**
     * Names of departments already in the system; a parent named in the sheet must be one of them.
     */
    private Set<String> deptSet = new HashSet<>();
    /**
     * Strings from getJglbAndDeptList, matched against the row's type + "_" + parent name.
     */
    private Set<String> deptTypeAndDeptSet = new HashSet<>();
    /**
     * Department names seen so far in this sheet; deptCodeSetForExcel does the same for codes.
     */
    private Set<String> deptSetForExcel = new HashSet<>();
    private Set<String> deptCodeSetForExcel = new HashSet<>();

    public DeptTemplateReadListener(BladeUser user, DeptExcelService deptExcelService) {
        super(user);
        this.deptExcelService = deptExcelService;
        // Runs after deptExcelService is set, because afterInit reads from it.
        afterInit();
    }

    /**
     * 获取redis key前缀
     */
    @Override
    public String getRedisKeyPrefix() {
        return "system:dept:" + user.getUserId();
    }

    /**
     * 初始化
     */
    @Override
    public void afterInit() {
        yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));
        deptTypeSet = new HashSet<>(DictCache.getValueList("dwlbm"));
        // deptSet is built only from this list, so a parent department that appears only in an
        // earlier row of the same sheet is reported as not existing.
        List<Dept> list = deptExcelService.getDeptList();
        if (list != null && list.size() > 0) {
            list.forEach(dept -> deptSet.add(dept.getDeptName()));
            list.clear();
        }
        List<String> jglbAndDeptList = deptExcelService.getJglbAndDeptList();
        deptTypeAndDeptSet.addAll(jglbAndDeptList);
        jglbAndDeptList.clear();
    }

    /**
     * 导入完成后回调
     */
    @Override
    public void importEnd() {

    }

    /**
     * 数据保存到数据库
     */
    @Override
    public boolean saveDataBase(List<DeptTemplate> successList, BladeUser user) {
        return deptExcelService.importExcel(successList, user);
    }

    /**
     * 对象验证
     */
    @Override
    public boolean verifyHandler(DeptTemplate entity) {
        // Every check runs; each failure adds a message, and the row fails if any check does.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getDeptName())) {
            setErrorMessage(entity, "[机构名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClasses())) {
            setErrorMessage(entity, "[机构类别]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getDeptCode())) {
            setErrorMessage(entity, "[机构代码]不能为空;");
            isSuccess = false;
        }
        // length() counts UTF-16 chars, so 200 Chinese characters pass and 201 fail.
        if (StrUtil.isNotBlank(entity.getIntro()) && entity.getIntro().length() > 200) {
            setErrorMessage(entity, "[机构介绍]不能超过200字;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getClasses()) && !deptTypeSet.contains(entity.getClasses())) {
            setErrorMessage(entity, "[机构类别]验证不通过;");
            isSuccess = false;
        }
        if (StrUtil.isNotBlank(entity.getSort()) && !NumberUtil.isNumber(entity.getSort())) {
            setErrorMessage(entity, "[排序]验证不通过;");
            isSuccess = false;
        }
        // The parent is optional. When it is given, all three checks below apply and each adds its
        // own message.
        if (StrUtil.isNotBlank(entity.getParentDeptName())) {
            /** 上级机构是否是自己 */
            if (StrUtil.equals(entity.getParentDeptName(), entity.getDeptName())) {
                setErrorMessage(entity, "[上级机构]不能和子机构相同;");
                isSuccess = false;
            }
            /** 上级机构是否在系统中存在 */
            if (!deptSet.contains(entity.getParentDeptName())) {
                setErrorMessage(entity, "[上级机构]在系统中不存在;");
                isSuccess = false;
            }
            /** 上级机构是否属于 此机构类别 */
            if (!deptTypeAndDeptSet.contains(entity.getClasses() + "_" + entity.getParentDeptName())) {
                setErrorMessage(entity, "[上级机构]不属于此机构类别;");
                isSuccess = false;
            }
        }
        if (StrUtil.isNotBlank(entity.getSfqy()) && !yesOrNoSet.contains(entity.getSfqy())) {
            setErrorMessage(entity, "[是否启用]验证不通过;");
            isSuccess = false;
        }
        // Validator.isMobile applies hutool's mobile-number pattern, so landline numbers fail.
        if (StrUtil.isNotBlank(entity.getPrincipalPhone()) && !Validator.isMobile(entity.getPrincipalPhone())) {
            setErrorMessage(entity, "[负责人电话]验证不通过;");
            isSuccess = false;
        }

        // Names and codes are recorded even when the row fails other checks, so the first
        // occurrence claims them and every later repeat is flagged.
        if (StrUtil.isNotBlank(entity.getDeptName())) {
            if (deptSetForExcel.contains(entity.getDeptName())) {
                setErrorMessage(entity, "[机构名称]在表格中已存在;");
                isSuccess = false;
            }
            deptSetForExcel.add(entity.getDeptName());
        }
        if (StrUtil.isNotBlank(entity.getDeptCode())) {
            if (deptCodeSetForExcel.contains(entity.getDeptCode())) {
                setErrorMessage(entity, "[机构代码]在表格中已存在;");
                isSuccess = false;
            }
            deptCodeSetForExcel.add(entity.getDeptCode());
        }
        return isSuccess;
    }

}
