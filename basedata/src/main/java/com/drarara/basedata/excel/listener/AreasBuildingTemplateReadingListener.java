/*
 * Validates building rows read from an Excel import and hands the rows that pass to the areas
 * service to be saved. Each row is checked for required fields, a date, two area figures, and
 * whether its garden and building already exist. Its building type label is then swapped for the
 * dictionary value before verification returns. The building-type dictionary is loaded once by
 * afterInit in the constructor, so verification relies on construction having finished.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.IAreasService;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class AreasBuildingTemplateReadingListener extends ExcelTemplateReadListenerV1<AreaBuildingTemplate> {

    private IAreasService areasService;

    private Map<String, String> buildingTypeMap;


    public AreasBuildingTemplateReadingListener(BladeUser user, IAreasService areasService) {
        super(user);
        this.areasService = areasService;
        // afterInit runs only after the service is assigned; until it runs, buildingTypeMap stays
        // null, and verifyHandler dereferences it.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix ends with the importing user's id, so each user gets a distinct prefix.
        return "basedata:areasbuilding:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        buildingTypeMap = DictCache.getValueKeyMap("building_type");
    }

    @Override
    public void importEnd() { }

    @Override
    public boolean saveDataBase(List<AreaBuildingTemplate> successList, BladeUser user) {

        return areasService.importBuildingExcel(successList,user);
    }


    @Override
    public boolean verifyHandler(AreaBuildingTemplate entity) {

        // Every check runs even after an earlier one fails, so one row can collect several error
        // messages.
        boolean isSuccess = true;
        if (StrUtil.hasBlank(entity.getGardenName())) {
            this.setErrorMessage(entity, "[园区]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getBuildingName())) {
            this.setErrorMessage(entity, "[楼宇]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getBuildingType())) {
            this.setErrorMessage(entity, "[楼栋类型]不能为空");
            isSuccess = false;
        }
        if (!ValidAndConvertUtils.validDateString(entity.getBuildingTime())) {
            this.setErrorMessage(entity, "[建楼时间]格式不正确");
            isSuccess = false;
        }

        // Accepts either a whole number of up to seven digits with no leading zero or a single 0,
        // optionally followed by one or two decimals. For example, "1234567.89" and "0.5" pass,
        // while "01", "12345678" and "1.234" fail.
        String pattern = "^(([1-9]{1}\\d{0,6})|(0{1}))(\\.\\d{1,2})?$";
        Pattern r = Pattern.compile(pattern);
        if (entity.getAreaAcreage() == null || !r.matcher(entity.getAreaAcreage()).matches()) {
            this.setErrorMessage(entity, "[建筑面积]不正确,请检查该字段限制");
            isSuccess = false;
        }
        if (entity.getAreaUseAcreage() == null || !r.matcher(entity.getAreaUseAcreage()).matches()) {
            this.setErrorMessage(entity, "[使用面积]不正确,请检查该字段限制");
            isSuccess = false;
        }
        // Looks for top-level gardens (parent id 0) with the row's garden name; more than one
        // match makes the name ambiguous.
        List<Areas> list =  areasService.list(Wrappers.<Areas>lambdaQuery()
                .eq(Areas::getAreaName, entity.getGardenName())
                .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN)
                .eq(Areas::getParentId, 0));
        if (list != null) {
            if (list.size() > 1) {
                //多于一条说明园区名重复了
                this.setErrorMessage(entity, "[园区]不正确,请检查是否已存在该园区名称");
                isSuccess = false;
            } else if (!list.isEmpty()) {
                Areas areas = list.get(0);
                List<Areas> areasList = areasService.list(Wrappers.<Areas>lambdaQuery()
                        .eq(Areas::getAreaName, entity.getBuildingName())
                        .like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING)
                        .eq(Areas::getParentId, areas.getId()));
                if(areasList != null&& !areasList.isEmpty()){
                    this.setErrorMessage(entity, "[楼栋]不正确,该园区已存在该楼栋,请检查该楼栋数据!");
                    isSuccess = false;
                }
            }
        }

        // Runs for failed rows too. A label missing from the dictionary maps to null.
        entity.setBuildingType(buildingTypeMap.get(entity.getBuildingType()));
        return isSuccess;

    }

}
