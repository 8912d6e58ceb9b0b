/*
 * Checks each row of a major import sheet and passes accepted rows to majorService.importExcel.
 * afterInit loads the dictionary values for major type, training level and system, plus the
 * tenant's department names, and runs at the end of either constructor once the services are set.
 * verifyHandler checks one row, collecting all failures instead of stopping at the first, and
 * tracks major codes already seen so repeats within the sheet are caught. When a repeat setting is
 * given, it also queries existing majors and rejects names already in the system, either under the
 * same training level or at any level.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;

public class MajorTemplateReadListener extends ExcelTemplateReadListenerV1<MajorTemplate> {

    private static final Logger log = LoggerFactory.getLogger(MajorTemplateReadListener.class);
    private IMajorService majorService;
    private DeptExcelService deptExcelService;

    /**
     * Department names of the tenant; a row's department must be one of them.
     */
    private Set<String> deptSetForSql = new HashSet<>();

    /**
     * Major codes seen so far in this sheet, kept for the listener's lifetime.
     */
    private Set<String> majorCodeForImport = new HashSet<>();

    private Set<String> majorTypeSet = new HashSet<>();;

    private Set<String> majorLevelSet = new HashSet<>();

    private Set<String> majorSystemSet = new HashSet<>();

    /**
     * Left null by the three-argument constructor, which makes the training level optional and
     * skips the existing-name query.
     */
    private String isPermitMajorRepeat;

    private List<Dict> trainingLevelList = new ArrayList<>();

    public MajorTemplateReadListener(BladeUser user, IMajorService majorService, DeptExcelService deptExcelService) {
        super(user);
        this.majorService = majorService;
        this.deptExcelService = deptExcelService;
        afterInit();
    }

    public MajorTemplateReadListener(BladeUser user,
                                     IMajorService majorService,
                                     DeptExcelService deptExcelService,
                                     String isPermitMajorRepeat) {
        super(user);
        this.majorService = majorService;
        this.deptExcelService = deptExcelService;
        this.isPermitMajorRepeat = isPermitMajorRepeat;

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

        // Only the names of the returned departments are kept, and the list is cleared after they
        // are copied.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId("1",user.getTenantId());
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

        // Each failed check adds a message and clears this flag; no check returns early.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getMajorCode())) {
            setErrorMessage(entity,"[专业代码]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getMajorName())) {
            setErrorMessage(entity,"[专业名称]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getDeptName())) {
            setErrorMessage(entity,"[学院]不能为空;");
            isSuccess = false;
        }

        // Skipped for a blank department, so only the empty-value message appears.
        if (StrUtil.isNotBlank(entity.getDeptName()) && !deptSetForSql.contains(entity.getDeptName())) {
            setErrorMessage(entity,"[学院]验证不通过;");
            isSuccess = false;
        }

        // Same training level rule as the class import: the level is required only when the
        // setting is "1".
        if ("1".equals(isPermitMajorRepeat)) {
            if (StrUtil.isBlank(entity.getMajorLevel())) {
                setErrorMessage(entity, "[培养层次]允许专业重名设置为开启时培养层次为必填");
                isSuccess = false;
            } else if (!majorLevelSet.contains(entity.getMajorLevel())) {
                setErrorMessage(entity, "[培养层次]验证不通过;");
                isSuccess = false;
            }
        } else {
            if (StrUtil.isNotBlank(entity.getMajorLevel()) && !majorLevelSet.contains(entity.getMajorLevel())) {
                setErrorMessage(entity, "[培养层次]验证不通过;");
                isSuccess = false;
            }
        }

        // System and major type are optional; a value is checked against its dictionary only when
        // present.
        if (StrUtil.isNotBlank(entity.getMajorSystem()) && !majorSystemSet.contains(entity.getMajorSystem())) {
            setErrorMessage(entity,"[学制]验证不通过;");
            isSuccess = false;
        }

        if (StrUtil.isNotBlank(entity.getMajorType()) && !majorTypeSet.contains(entity.getMajorType())) {
            setErrorMessage(entity,"[专业类别]验证不通过;");
            isSuccess = false;
        }

        if (StrUtil.isNotBlank(entity.getSort())) {
            if (!NumberUtil.isNumber(entity.getSort())) {
                setErrorMessage(entity,"[排序]验证不通过;");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getMajorCode())) {
            if (majorCodeForImport.contains(entity.getMajorCode())) {
                setErrorMessage(entity,"[专业代码]在表格中已存在;");
                isSuccess = false;
            }

            // The first row with a code passes this check and each later row with that code fails,
            // even if the first row failed elsewhere.
            majorCodeForImport.add(entity.getMajorCode());
        }

        if (StringUtil.isNotBlank(entity.getMajorName()) && StringUtil.isNotBlank(isPermitMajorRepeat)) {
            // Reloaded from the cache on every row.
            trainingLevelList = DictCache.getList("training_level");
            String majorTrainingLevelCode = null;
            // A level value found in the dictionary supplies its key for the query; a blank or
            // unknown value leaves the code null.
            List<Dict> majorLevelList = trainingLevelList.stream().filter(dict -> dict.getDictValue().equals(entity.getMajorLevel())).collect(Collectors.toList());

            if (majorLevelList.size() > 0) {
                majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
            }
            // Here a count above zero is the failure, since a new major must not already exist:
            // under the same level for "1", under any level for "0"; other values skip the query.
            switch (isPermitMajorRepeat) {
                case "1" :
                    long count = majorService.count(Wrappers.<Major>lambdaQuery()
                        .eq(Major::getMajorName, entity.getMajorName())
                        .eq(Major::getMajorLevel, majorTrainingLevelCode));
                    if (count > 0) {
                        setErrorMessage(entity, "[专业名称]系统相同培养层次下已存在该专业名称;");
                        isSuccess = false;
                    }
                    break;
                case "0" :
                    count = majorService
                        .count(Wrappers.<Major>lambdaQuery()
                            .eq(Major::getMajorName, entity.getMajorName()));
                    if (count > 0) {
                        setErrorMessage(entity, "[专业名称]系统已存在该专业名称;");
                        isSuccess = false;
                    }
                    break;
                default:
                    break;
            }
        }

        return isSuccess;
    }
}
