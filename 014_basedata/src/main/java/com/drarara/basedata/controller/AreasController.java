/*
 * Serves the /areas REST endpoints for area records, whose levels are campus, garden, building,
 * dorm building and unit. Reads are passed to IAreasService. submit and remove first check floors
 * and child areas, and they record history through IResourcesHistoryService. Every write endpoint
 * except importBuildingExcel first clears the area, floor, room and bed cache groups. The two
 * import endpoints build a read listener from the current user and the services, then return
 * whatever ExcelImportUtils produces for the uploaded file.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.excel.listener.AreasBuildingTemplateReadingListener;
import com.drarara.basedata.excel.listener.AreasTemplateReadListener;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.wrapper.AreasWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 区域表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/areas")
@Api(value = "区域", tags = "区域接口")
public class AreasController extends BladeController {

    private IAreasService areasService;

    /**
     * Used by submit to count floors under a building, by remove to find floors under each area,
     * and by the area Excel import.
     */
    private IFloorsService floorsService;

    /**
     * Only the area Excel import listener uses this; no endpoint here calls it directly.
     */
    private IRoomsService roomsService;

    /**
     * Records area history: submit passes "1" after a successful edit, and remove passes "0" after
     * each successful delete.
     */
    private IResourcesHistoryService resourcesHistoryService;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入areas")
    public R<Areas> detail(Areas areas) {
        // The query is built from the request fields bound into areas, so the caller's filters
        // decide which row getOne returns.
        Areas detail = areasService.getOne(Condition.getQueryWrapper(areas));
        return R.data(detail);
    }

    /**
     * 楼栋管理分页 区域
     */
    @GetMapping("/buildingList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "楼栋管理列表", notes = "传入areas")
    public R<IPage<AreasVO>> buildingList(AreasVO areas, Query query) {
        // Condition.getPage turns the paging parameters in query into a page object, and
        // selectAreasList fills it using the filters in areas.
        IPage<AreasVO> list = areasService.selectAreasList(Condition.getPage(query), areas);
        return R.data(list);
    }

    /**
     * 区域列表
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "区域列表", notes = "传入areas")
    public R list(Areas area) {
        // Each of the three filters is optional and is skipped when blank. Each uses like, a
        // substring match, so filtering by AREA_LEVEL_BUILDING also returns
        // AREA_LEVEL_BUILDING_DORM rows.
        LambdaQueryWrapper<Areas> lambdaQuery = Wrappers.lambdaQuery();
        //区域名称
        if(StrUtil.isNotBlank(area.getAreaName())){
            lambdaQuery.like(Areas::getAreaName,area.getAreaName());
        }
        //区域等级
        if(StrUtil.isNotBlank(area.getAreaLevel())){
            lambdaQuery.like(Areas::getAreaLevel,area.getAreaLevel());
        }
        // 楼栋类型
        if(StrUtil.isNotBlank(area.getBuildingType())){
            lambdaQuery.like(Areas::getBuildingType,area.getBuildingType());
        }
        // Newest records come first; the list is not paged.
        lambdaQuery.orderByDesc(Areas::getCreateTime);
        List<Areas> list = areasService.list(lambdaQuery);
        // The whole matching list is converted through AreasWrapper before it is returned.
        return R.data(AreasWrapper.build().listNodeVO(list));
    }

    /**
     * 分页 区域表
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入areas")
    public R<IPage<AreasVO>> page(AreasVO areas, Query query) {
        // Same paging setup as buildingList, but the rows come from the service's selectAreasPage
        // query.
        IPage<AreasVO> pages = areasService.selectAreasPage(Condition.getPage(query), areas);
        return R.data(pages);
    }

    /**
     * 新增 区域表
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入areas")
    public R save(@Valid @RequestBody Areas areas) {
        // The caches are cleared before the write runs, so they are dropped even when the save
        // then fails.
        CacheUtil.clear("basedata:area");
        CacheUtil.clear("basedata:floor");
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        return R.status(areasService.save(areas));
    }

    /**
     * 修改 区域表
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入areas")
    public R update(@Valid @RequestBody Areas areas) {
        // Same four cache groups as save, also cleared before the update whatever its outcome.
        CacheUtil.clear("basedata:area");
        CacheUtil.clear("basedata:floor");
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        return R.status(areasService.updateById(areas));
    }

    /**
     * 新增或修改 区域表
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入areas")
    public R submit(@Valid @RequestBody Areas areas) {
        CacheUtil.clear("basedata:area");
        CacheUtil.clear("basedata:floor");
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        // 当parendId为null时，表示区域为最顶级
        if (areas.getParentId() == null) {
            // 0 marks a top-level area. Later checks and child lookups compare parentId with ids,
            // so it must not stay null.
            areas.setParentId(0L);
        }

        // 若添加的为单元，找到该楼栋id，判断楼栋是否有楼层，有楼层则不能添加单元
        if (StrUtil.isNotBlank(areas.getAreaLevel()) && "AREA_LEVEL_UNIT".equals(areas.getAreaLevel())){
            // A unit is refused when its parent building already has floors. For example, a unit
            // under building 12, which has 3 floors, fails here.
            int floors = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getAreaId,areas.getParentId()));
            if (floors > 0){
                return R.fail("楼宇已有楼层，无法添加单元！");
            }
        }

        // 楼栋类型不为空时，按楼栋类型设置区域等级
        if(StrUtil.isNotBlank(areas.getBuildingType())) {
            // A non-blank building type overrides any incoming area level: "02" gives the dorm
            // level and any other value gives the ordinary building level. This runs after the
            // unit check, so a request sent as a unit with a building type set is stored as a
            // building.
            if ("02".equals(areas.getBuildingType())) {
                // 设置区域等级为`AREA_LEVEL_BUILDING_DORM`
                areas.setAreaLevel("AREA_LEVEL_BUILDING_DORM");
            } else {
                // 设置区域等级为`AREA_LEVEL_BUILDING`
                areas.setAreaLevel("AREA_LEVEL_BUILDING");

            }
        }

        // true means the request is an edit. Only edits reach the history call below, so new areas
        // get no history entry here.
        boolean bool = true;
        //id为空新增，否则为编辑
        if (areas.getId() == null) {
            // 区域编码不为空时，区域编码不能重复
            if (StrUtil.isNotBlank(areas.getAreaCode())) {
                // For a new area, any existing row with the same code blocks the insert.
                int count = areasService.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaCode, areas.getAreaCode()));
                if (count > 0) {
                    return R.fail("系统已存在该区域编码！");
                }
            }
            // Creator, creation time and tenant come from the logged-in user. The tenant is set
            // only on insert and is not touched on edit.
            areas.setCreateTime(DateUtil.now());
            areas.setCreateUser(getUser().getUserId());
            areas.setTenantId(getUser().getTenantId());
            bool = false;
        } else {
            // 区域编码不为空时，区域编码不能重复
            if (StrUtil.isNotBlank(areas.getAreaCode())) {
                // The record's own id is excluded, so an edit that keeps its current code passes.
                // Another row with that code still fails.
                int count = areasService.count(Wrappers.<Areas>lambdaQuery()
                        .eq(Areas::getAreaCode, areas.getAreaCode())
                        .ne(BasicEntity::getId, areas.getId()));
                if (count > 0) {
                    return R.fail("系统已存在该区域编码！");
                }
            }
            // Update time and updating user are refreshed on every edit.
            areas.setUpdateTime(DateUtil.now());
            areas.setUpdateUser(getUser().getUserId());
        }

        // saveOrUpdate inserts when the id is null and otherwise updates the row with that id.
        boolean bools = areasService.saveOrUpdate(areas);
        if (bools) {
            if (bool) {
                resourcesHistoryService.saveAreaHis(areas.getId(), "1");
            }
            return R.status(true);
        } else {
            return R.status(false);
        }
    }

    /**
     * 删除 区域表
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        CacheUtil.clear("basedata:area");
        CacheUtil.clear("basedata:floor");
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");

        // ids is comma-separated, and each entry goes through Long.valueOf, so a blank or
        // non-numeric entry such as the middle of "1,,2" throws NumberFormatException.
        String[] str = ids.split(",");
        boolean b = false;

        // An area is deleted only when it has no floors and no child areas; others are skipped
        // without notice. The result is true if at least one delete succeeded: for "5,6", where 5
        // has floors, only 6 is removed and success is still returned.
        for (int i = 0; i < str.length; i++) {
            // 根据区域查询下面的楼层
            List<FloorsVO> list = floorsService.queryListByAreasId(Long.valueOf(str[i]));
            // 根据区域查询下面的单元
            int count = areasService.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getParentId, Long.valueOf(str[i])));
            // 如果没有下面楼层则删除
            if (list.size() == 0 && count == 0) {
                Long id = Long.valueOf(str[i]);
                if (areasService.removeById(id)) {
                    b = true;
                    // History is written with "0" only for ids whose delete actually succeeded.
                    resourcesHistoryService.saveAreaHis(id, "0");
                }
            }
        }
        return R.status(b);
    }

    /**
     * 树形结构
     */
    @GetMapping("/tree")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R tree() {
        // The tree is built entirely by the service.
        return R.data(areasService.tree());
    }

    /**
     * 树形结构：宿舍楼
     */
    @GetMapping("/dormTree")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "宿管区域树", notes = "宿管区域树")
    public R dormTree() {
        // The dorm variant of the tree is also built by the service; this endpoint adds nothing.
        return R.data(areasService.dormTree());
    }

    /**
     * 获取所有区域
     */
    @GetMapping("/getAll")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取所有区域", notes = "传入areas")
    public R list() {
        // Returns the service's full list, with no filters or paging.
        List<Areas> list = areasService.getAllList();
        return R.data(list);
    }

    @PostMapping("/importExcel")
    public R importArea(@RequestParam("file") MultipartFile file) {
        // The caches are cleared before the file is read, whether or not the import succeeds.
        CacheUtil.clear("basedata:area");
        CacheUtil.clear("basedata:floor");
        CacheUtil.clear("basedata:room");
        CacheUtil.clear("basedata:bed");
        BladeUser user = SecureUtil.getUser();

        // The listener gets the current user from the security context together with the area,
        // floor and room services it needs.
        AreasTemplateReadListener areasReadListener = new AreasTemplateReadListener(user, areasService, floorsService, roomsService);
        // The AreaTemplate instance describes the expected rows; the result of ExcelImportUtils is
        // returned unchanged.
        return ExcelImportUtils.importExcel(file, areasReadListener, new AreaTemplate());
    }

    @PostMapping("/importBuildingExcel")
    public R importAreaBuilding(@RequestParam("file") MultipartFile file) {
        // Unlike importExcel, this import clears no caches, and its listener gets only the area
        // service.
        BladeUser user = SecureUtil.getUser();
        AreasBuildingTemplateReadingListener areasBuildingReadListener = new AreasBuildingTemplateReadingListener(user, areasService);
        return ExcelImportUtils.importExcel(file, areasBuildingReadListener, new AreaBuildingTemplate());
    }

    /**
     * 获取区域等级
     */
    @GetMapping("/getAreaLevel")
    @ApiOperationSupport(order = 10)
    @ApiOperation("获取区域等级")
    public R getAreaLevel() {
        // Fixed list of the five level codes, in the order campus, garden, building, dorm
        // building, unit. These are the same strings that submit and checkArea compare against.
        List<DictItemVO> areaLevelList = new ArrayList<>();
        DictItemVO campus = new DictItemVO();
        campus.setValue("AREA_LEVEL_CAMPUS");
        campus.setLabel("校区");
        DictItemVO garden = new DictItemVO();
        garden.setValue("AREA_LEVEL_GARDEN");
        garden.setLabel("园区");
        DictItemVO building = new DictItemVO();
        building.setValue("AREA_LEVEL_BUILDING");
        building.setLabel("楼栋");
        DictItemVO buildingDorm = new DictItemVO();
        buildingDorm.setValue("AREA_LEVEL_BUILDING_DORM");
        buildingDorm.setLabel("宿舍楼");
        DictItemVO unit = new DictItemVO();
        unit.setValue("AREA_LEVEL_UNIT");
        unit.setLabel("单元");
        areaLevelList.add(campus);
        areaLevelList.add(garden);
        areaLevelList.add(building);
        areaLevelList.add(buildingDorm);
        areaLevelList.add(unit);
        return R.data(areaLevelList);
    }

    /**
     * 获取校区
     */
    @GetMapping("/getCampus")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取校区", notes = "")
    public R getCampus() {
        // The current user is passed in so the service can choose which campuses to return.
        List<Areas> list = areasService.getCampusList(getUser());
        return R.data(list);
    }

    /**
     * 校验区域
     */
    @GetMapping("/checkArea")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "检验区域", notes = "")
    public R checkArea(Long areaId) {
        // A missing or unknown areaId is reported as a failure before its level is read.
        Areas areas = areasService.getOne(Wrappers.<Areas>lambdaQuery().eq(BasicEntity::getId, areaId));
        if (areas == null) {
            return R.fail("区域不存在！");
        }
        // Campus and garden return their own code. A building or dorm building with child areas
        // returns "AREA_LEVEL_UNIT". Every other case returns true, for example a building with no
        // units, a unit, or a blank level.
        if ("AREA_LEVEL_CAMPUS".equals(areas.getAreaLevel())) {
            return R.data("AREA_LEVEL_CAMPUS");
        } else if ("AREA_LEVEL_GARDEN".equals(areas.getAreaLevel())) {
            return R.data("AREA_LEVEL_GARDEN");
        } else if ("AREA_LEVEL_BUILDING".equals(areas.getAreaLevel()) || "AREA_LEVEL_BUILDING_DORM".equals(areas.getAreaLevel())) {
            int unitAreas = areasService.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getParentId, areaId));
            if (unitAreas > 0) {
                return R.data("AREA_LEVEL_UNIT");
            }
        }

        return R.data(true);
    }

    /**
     * 获取区域管理部门
     */
    @GetMapping("/getAreaManagerDept")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取区域管理单位", notes = "")
    public R getAreaManagerDept() {
        // The query and the shape of the result are both defined in the service.
        List<AreasVO> list = areasService.getAreaManagerDept();
        return R.data(list);
    }

    /**
     * 获取区域树
     */
    @ApiLog("根据性别获取区域树")
    @GetMapping("/areaSexTree")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "根据性别获取区域树", notes = "根据性别获取区域树")
    public R areaSexTree(String sex) {
        // Same service call as areaSexTreeCount, differing only in the flag: "0" here and "1"
        // there.
        return R.data(areasService.queryAreasTree(sex,"0"));
    }

    /**
     * 获取计数后的区域树
     */
    @ApiLog("根据性别获取区域树")
    @GetMapping("/areaSexTreeCount")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "根据性别获取区域树", notes = "根据性别获取区域树")
    public R areaSexTreeCount(String sex) {
        // Passes "1" to queryAreasTree; sex is forwarded unchecked and may be null when the
        // parameter is absent.
        return R.data(areasService.queryAreasTree(sex,"1"));
    }
}
