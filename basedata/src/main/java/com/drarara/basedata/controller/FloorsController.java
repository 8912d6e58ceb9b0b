/*
 * Serves the REST endpoints for floors that sit under areas, plus the student admins linked to
 * each floor. Floor writes clear the floor, room and bed caches before touching the database.
 * submit checks the parent area and that the floor name is unique within that area, stamps audit
 * fields, saves, and then writes a history entry. remove refuses when any chosen floor has rooms;
 * otherwise it reads the rows, deletes them and logs each one. saveBatchFloors creates or
 * refreshes numbered floors across the leaf areas below a given area.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ResourcesConstants;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.FloorsStuadmin;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IFloorsStuadminService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.vo.FloorsStuadminVO;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 楼层 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/floors")
@Api(value = "楼层", tags = "楼层接口")
public class FloorsController extends BladeController {

	private IFloorsService floorsService;
	private IAreasService areasService;
    private IRoomsService roomsService;
    private IResourcesHistoryService resourcesHistoryService;
	private IFloorsStuadminService floorsStuadminService;
    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入floors")
    public R<Floors> detail(Floors floors) {
        // The query matches on the fields set in the request. MyBatis-Plus getOne raises an error
        // if more than one row matches, rather than picking one.
        Floors detail = floorsService.getOne(Condition.getQueryWrapper(floors));
        return R.data(detail);
    }

    /**
     * 分页 楼层
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入floors")
    public R<IPage<Floors>> list(Floors floors, Query query) {
        IPage<Floors> pages = floorsService.page(Condition.getPage(query), Condition.getQueryWrapper(floors));
        return R.data(pages);
    }

    /**
     * 自定义分页 楼层
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入floors")
    public R<IPage<FloorsVO>> page(FloorsVO floors, Query query) {
        IPage<FloorsVO> pages = floorsService.selectFloorsPage(Condition.getPage(query), floors);
        return R.data(pages);
    }

    /**
     * 新增 楼层
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入floors")
    public R save(@Valid @RequestBody Floors floors) {
        // The caches are cleared before the save runs, so they are emptied even when the save
        // fails.
        CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
        CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
        CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
        return R.status(floorsService.save(floors));
    }

    /**
     * 修改 楼层
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入floors")
    public R update(@Valid @RequestBody Floors floors) {
        CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
        CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
        CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
        return R.status(floorsService.updateById(floors));
    }

    /**
     * 新增或修改 楼层
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入floors")
    public R submit(@Valid @RequestBody Floors floors) {
        CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
        CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
        CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
        // Area rules apply only when an areaId is given. Campus and garden areas are rejected
        // outright. Building-level areas are rejected once they have any child area. Other levels
        // pass through unchecked.
        if(floors.getAreaId()!=null){
            Areas areas=areasService.getOne(Wrappers.<Areas>lambdaQuery().eq(Areas::getId,floors.getAreaId()));
            if(areas==null){
                return R.fail("所选区域不存在！");
            }
            if(AreaConstant.AREA_LEVEL_CAMPUS.equals(areas.getAreaLevel())){
                return R.fail("校区不能添加楼层！");
            }else if(AreaConstant.AREA_LEVEL_GARDEN.equals(areas.getAreaLevel())){
                return R.fail("园区不能添加楼层！");
            }else if(AreaConstant.AREA_LEVEL_BUILDING.equals(areas.getAreaLevel())||AreaConstant.AREA_LEVEL_BUILDING_DORM.equals(areas.getAreaLevel())){
                long unitAreas= areasService.count(Wrappers.<Areas>lambdaQuery().eq(Areas::getParentId,floors.getAreaId()));
                if(unitAreas>0){
                    return R.fail("已有下属单元的楼宇不能添加楼层！");
                }
            }
        }

        // isUpdate follows whether the request carried an id. oldFloos keeps the row as it was
        // before the edit, so its former name can go into history.
        boolean isUpdate = true;
        Floors oldFloos =null;
        if (floors.getId() == null) {   //新增
            if (StrUtil.isNotBlank(floors.getFloorName())) {
                // Name uniqueness is scoped to the area, so the same name such as "3层" may exist
                // in different areas.
                long count = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName, floors.getFloorName())
                        .eq(Floors::getAreaId, floors.getAreaId()));
                if (count > 0) {
                    return R.fail("所选区域已存在该楼层名称！");
                }
            }
            isUpdate = false;
        }
        else {
            if (StrUtil.isNotBlank(floors.getFloorName())) {
                // ne on the id excludes the floor itself, so saving a floor under its current name
                // is not counted as a duplicate.
                long count = floorsService.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName, floors.getFloorName())
                        .eq(Floors::getAreaId, floors.getAreaId()).ne(Floors::getId, floors.getId()));
                if (count > 0) {
                    return R.fail("所选区域已存在该楼层名称！");
                }
            }
            // The old row is read before saveOrUpdate overwrites it. If it is missing, the request
            // fails and nothing is saved.
            oldFloos = floorsService.getById(floors.getId());
            if (oldFloos == null) {
                return R.fail("所选楼层不存在！");
            }
        }

        // Creation fields are set only on insert and update fields only on edit. Tenant and user
        // both come from the logged-in user.
        if(floors.getId() == null) {
            floors.setCreateTime(DateUtil.now());
            floors.setCreateUser(getUser().getUserId());
            floors.setTenantId(getUser().getTenantId());
        }else {
            floors.setUpdateTime(DateUtil.now());
            floors.setUpdateUser(getUser().getUserId());
        }

        // After an insert, MyBatis-Plus fills in the generated id, so floors.getId() is valid for
        // the history entry. A creation is logged with a literal type code and an empty former
        // name.
        if (floorsService.saveOrUpdate(floors)) {
            if(isUpdate) {
                resourcesHistoryService.saveFloorHis(floors.getId(),ResourcesConstants.OPERATION_TYPE_EDIT,oldFloos.getFloorName());
            } else {
                resourcesHistoryService.saveFloorHis(floors.getId(),"2","");
            }
            return R.status(true);
        }
        return R.status(false);
    }

    /**
     * 删除 楼层
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        CacheUtil.clear(CacheConstant.FLOOR_ALL_CACHE);
        CacheUtil.clear(CacheConstant.ROOM_ALL_CACHE);
        CacheUtil.clear(CacheConstant.BED_ALL_CACHE);
        String [] keys = ids.split(",");

        // A single floor with rooms blocks the whole batch, and nothing is deleted.
        Integer count = floorsService.checkRoomsByFloors(Func.toStrList(ids));
        if(count >0) {
            return R.fail("所选楼层下有房间，请先删除房间！");
        }

        // The rows are read before deletion so their ids and names are still available for
        // history. History is written only when removeByIds reports success, yet the endpoint
        // returns true either way.
        List<Floors> list = floorsService.list(Wrappers.<Floors>lambdaQuery().
                in(Floors::getId, Func.toStrList(ids)));

        if(floorsService.removeByIds(Func.toLongList(ids))){
            list.forEach(i->{
                resourcesHistoryService.saveFloorHis(i.getId(),ResourcesConstants.OPERATION_TYPE_DEL,i.getFloorName());
            });
        }
        return R.status(true);
    }

    /**
     * 按区域获取楼层列表
     */
    @GetMapping("/getByArea")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入floors")
    public R getByArea(Floors floors) {
		// Without an areaId, an empty list is returned rather than every floor. Results are
		// ordered by sort.
		List<Floors> list = new ArrayList<>();
    	if(floors != null && floors.getAreaId()!=null){
			list = floorsService.list(Wrappers.<Floors>lambdaQuery().eq(Floors::getAreaId,floors.getAreaId()).orderByAsc(Floors::getSort));
		}
        return R.data(list);
    }
    /**
     * 树形结构
     */
    @GetMapping("/tree")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R tree() {
        return R.data(floorsService.tree());
    }

	/**
	 * 树形结构
	 */
	@GetMapping("/dormTree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R dormTree() {
		return R.data(floorsService.dormTree());
	}

	/**
	 * 批量添加楼层
	 */
	@GetMapping("/saveBatchFloors")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量添加楼层", notes = "批量添加楼层")
	public R saveBatchFloors(Long areaId,Integer floorBeginNum,Integer floorEndNum) {
		// This clears the tree caches by literal key. Unlike the other writes, it does not clear
		// the floor, room and bed caches held in CacheConstant.
		CacheUtil.clear("floor:tree");
		CacheUtil.clear("floor:dormTree");
		// The area tree is built once and reused for every child lookup in the loop.
		List<ResourceTreeVO> list = areasService.tree();
		List<Areas> areasChildrens = areasService.getAreasChildrens(areaId,list);
		List<Long> areaIds = areasChildrens.stream().map(o->o.getId()).collect(Collectors.toList());
		for (Long area : areaIds) {
			List<Areas> li = areasService.getAreasChildrens(area,list);
			// 只给没有下级区域的区域添加楼层
			if(li!=null && li.size()>1) {
				continue;
			}
			Areas ar =  areasService.getById(area);
			// Floors are generated only for building, dorm-building and unit areas. Other leaf
			// areas are passed over.
			if(AreaConstant.AREA_LEVEL_BUILDING.equals(ar.getAreaLevel())|| AreaConstant.AREA_LEVEL_BUILDING_DORM.equals(ar.getAreaLevel())||AreaConstant.AREA_LEVEL_UNIT.equals(ar.getAreaLevel())) {
				// Example: begin 1 and end 3 give names "1层", "2层" and "3层" with sort values 1, 2
				// and 3. If begin is greater than end, nothing is written for that area.
				for(int i = floorBeginNum;i<=floorEndNum;i++) {
					Floors floors = new Floors();
					floors.setFloorName(i+"层");
					floors.setAreaId(area);
					// The lookup uses the generated name plus the areaId. A floor that already
					// exists only has its sort and update fields refreshed, so running the batch
					// again does not create duplicates.
					Floors floor =floorsService.getOne(Condition.getQueryWrapper(floors));
					if (floor!=null) {
						floor.setUpdateTime(DateUtil.now());
						floor.setUpdateUser(getUser().getUserId());
						floor.setSort(i);
						floorsService.saveOrUpdate(floor);
						continue;
					}else {
						floors.setSort(i);
						floors.setCreateTime(DateUtil.now());
						floors.setCreateUser(getUser().getUserId());
						floors.setTenantId(getUser().getTenantId());
						floorsService.save(floors);
					}
				}
			}
		}
		return R.status(true);
	}

	/**
     * 详情
     */
    @GetMapping("/queryDetailById")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "详情-根据ID获取楼层详情",notes = "")
    public R<Floors> queryDetailById(Long id) {
		// When no row has this id, getById gives null, and that null is wrapped as the data.
		Floors detail = floorsService.getById(id);
        return R.data(detail);
    }

	/**
	 * 资源列表
	 */
	@GetMapping("/queryFloorStuPage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "资源列表",notes = "")
	public R<IPage<FloorsStuadminVO>> queryFloorStuPage(FloorsStuadminVO vo, Query query) {
		// Paging here goes through floorsService, whereas floorStuPage further down pages through
		// floorsStuadminService.
		IPage<FloorsStuadminVO> pages=floorsService.queryFloorStuPage(Condition.getPage(query),vo);
		return R.data(pages);
	}

	/**
	 * 批量添加楼层学生管理员，已存在的跳过
	 */
	@PostMapping("/batchSaveFloorStu")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "",notes = "")
	public R<FloorsStuadminVO> batchSaveFloorStu(@Valid @RequestBody FloorsStuadminVO us) {
		// userIds is a comma-separated id string. Each (floor, student) pair is looked up first
		// and saved only when absent. Because every save happens before the next lookup, an id
		// repeated within one request is stored once.
		if(us!=null) {
			List<Long> idList = Func.toLongList(us.getUserIds());
			for (Long id : idList) {
				FloorsStuadmin detail=floorsStuadminService.selectUserById(us.getFloorId(),id);
				if (detail==null){
					detail = new FloorsStuadmin();
					detail.setFloorId(us.getFloorId());
					detail.setStudentId(id);
					floorsStuadminService.save(detail);
				}
			}
		}
		return R.status(true);
	}

	/**
	 * 资源列表
	 */
	@GetMapping("/floorStuPage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "资源列表",notes = "")
	public R<IPage<FloorsStuadminVO>> floorStuPage(FloorsStuadminVO vo, Query query) {
		// This endpoint pages the floor–student records directly through the student-admin
		// service.
		IPage<FloorsStuadminVO> pages=floorsStuadminService.floorStuPage(Condition.getPage(query),vo);
		return R.data(pages);
	}

	/**
	 * 删除
	 */
	@PostMapping("/removeStu")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R removeStu(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Records are deleted one id at a time, and the endpoint reports true without checking
		// each deletion's result.
		List<Long> idList = Func.toLongList(ids);
		for(Long id:idList){
			floorsStuadminService.deleteFloorStu(id);
		}
		return R.status(true);
	}
}
