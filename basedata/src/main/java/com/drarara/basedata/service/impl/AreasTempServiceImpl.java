/*
 * Copies pending rows from the area staging table into the real area tree for one tenant, creating
 * any missing campus, garden, building and unit nodes. syncAreas loads the unsynced rows and calls
 * initData to rebuild in-memory lookup maps from the existing tree. checkData then validates each
 * row against those maps and marks failures, and saveToAreas inserts the missing levels from the
 * top down. The lookup maps, the running sort counter and the sync user are instance fields shared
 * by these private methods, so initData must run before any row is checked or saved. Map keys are
 * full paths joined by colons, so the same building name under two gardens stays distinct.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.AreasTemp;
import com.drarara.basedata.mapper.AreasMapper;
import com.drarara.basedata.mapper.AreasTempMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IAreasTempService;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 区域表临时表 服务实现类
 *
 */
@Service
public class AreasTempServiceImpl extends ServiceImpl<AreasTempMapper, AreasTemp> implements IAreasTempService {

	@Autowired
	private IAreasService areasService;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private AreasMapper areasMapper;

	/**
	 * Sync user built by setCurrentUser; its user id stamps the create and update columns, and its
	 * tenant id goes on every new area.
	 */
	private BladeUser currentUser;

	/**
	 * Highest sort value among the tenant's areas when the sync starts; toAreas pre-increments it,
	 * so with a maximum of 10 the new nodes get 11, 12 and so on.
	 */
	private int areaMaxSort;

	// 分隔符
	private static final String AREAS_SEPARATOR = ":";

	/**
	 * The IN maps go from area id to path name and the NI maps go the other way; a path is the
	 * names from campus down joined by ':', so campus North, garden A, building B1 gives
	 * 'North:A:B1', while a node directly under the root has only its own name.
	 */
	Map<Long, String> campusINMap = new HashMap<>();
	Map<Long, String> gardenINMap = new HashMap<>();
	Map<Long, String> buildINMap = new HashMap<>();
	Map<Long, String> unitINMap = new HashMap<>();
	Map<String, Long> campusNIMap = new HashMap<>();
	Map<String, Long> gardenNIMap = new HashMap<>();
	Map<String, Long> buildNIMap = new HashMap<>();
	Map<String, Long> unitNIMap = new HashMap<>();
	/**
	 * The toString() text of each row already checked in this run, used to flag repeats within the
	 * same batch.
	 */
	Set<String> areasTempSet = new HashSet<>();
	/**
	 * Building-type dictionary from value to key; staging rows carry the value and new areas store
	 * the key.
	 */
	Map<String, String> buildingTypeVKMap = new HashMap<>();

	/**
	 * Synchronized because every step reads and writes the shared instance maps; one transaction
	 * covers the inserts, the failure updates and the final status change.
	 */
	@Override
	@Transactional
	public synchronized Boolean syncAreas(String tenantId) {
		LambdaQueryWrapper<AreasTemp> queryWrapper = Wrappers.<AreasTemp>lambdaQuery()
			.eq(AreasTemp::getTenantId, tenantId)
			.eq(AreasTemp::getIsDeleted, 0)
			.eq(AreasTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC);
		// 按条件获取待同步数据
		List<AreasTemp> areasTempList = super.list(queryWrapper);
		// Nothing pending: return before the sync user or the existing tree is loaded.
		if (CollUtil.isEmpty(areasTempList)) {
			return Boolean.TRUE;
		}
		// 待同步数据备份集合 + tenantId 校验
		initData(tenantId);
		// Each row is checked and then saved before the next one, so nodes created for one row are
		// already in the maps when later rows look them up.
		for (AreasTemp areasTemp : areasTempList) {
			if (Objects.isNull(areasTemp)) {
				continue;
			}
			// 数据完整性 + 合法性 校验
			if (!this.checkData(areasTemp)) {
				continue;
			}
			// 插入新关系路径的数据
			this.saveToAreas(areasTemp);
		}
		// 同步完成设置已同步状态
		LambdaUpdateWrapper<AreasTemp> updateWrapper = Wrappers.<AreasTemp>lambdaUpdate()
			.eq(AreasTemp::getTenantId, tenantId)
			.eq(AreasTemp::getIsDeleted, 0)
			.eq(AreasTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
			.set(AreasTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
			.set(AreasTemp::getRemark, null)
			.set(BasicEntity::getUpdateUser, currentUser.getUserId())
			.set(BasicEntity::getUpdateTime, new Date());
		// Rows that failed checkData were already moved to the fail status by updateById, so this
		// bulk update flips only the rows still unsynced, including every row that passed the
		// checks, and clears their remark.
		super.update(updateWrapper);
		return Boolean.TRUE;
	}

	/**
	 * 数据备份集合 + tenantId 的校验及录入
	 *
	 * @Param tenantId
	 */
	private void initData(String tenantId) {
		// 获取同步用户 + 设置当前同步tenantId
		setCurrentUser(tenantId);
		// Cleared on every run so that ids and paths from an earlier run or another tenant do not
		// carry over.
		campusINMap.clear();
		gardenINMap.clear();
		buildINMap.clear();
		unitINMap.clear();
		campusNIMap.clear();
		gardenNIMap.clear();
		buildNIMap.clear();
		unitNIMap.clear();
		areasTempSet.clear();

		// 楼栋类型 Value-Key 字典获取
		buildingTypeVKMap = DictCache.getValueKeyMap("building_type");

		// 获取区域实表当前最大序号
		areaMaxSort = areasMapper.selectMaxSort(currentUser.getTenantId());

		// 校区信息
		List<Areas> campusList = areasService.list(Wrappers.<Areas>lambdaQuery()
			.eq(Areas::getTenantId, tenantId)
			.eq(Areas::getIsDeleted, 0)
			.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS));
		if (CollUtil.isNotEmpty(campusList)) {
			for (Areas campus : campusList) {
				if (Objects.isNull(campus)) {
					continue;
				}
				// 更新 N-I 对照表
				campusNIMap.put(campus.getAreaName(), campus.getId());
				// 更新 I-N 对照表
				campusINMap.put(campus.getId(), campus.getAreaName());
			}
		}

		// 园区信息
		List<Areas> gardenList = areasService.list(Wrappers.<Areas>lambdaQuery()
			.eq(Areas::getTenantId, tenantId)
			.eq(Areas::getIsDeleted, 0)
			.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN));
		if (CollUtil.isNotEmpty(gardenList)) {
			for (Areas garden : gardenList) {
				if (Objects.isNull(garden)) {
					continue;
				}
				String gardenName;
				// Gardens directly under the root are keyed by their own name; the others are
				// prefixed with their campus path, which is why campuses are loaded first.
				if (Objects.equals(garden.getParentId(), TreeConstant.LEVEL_ROOT)) {
					gardenName = garden.getAreaName();
				} else {
					gardenName = campusINMap.get(garden.getParentId()) + AREAS_SEPARATOR + garden.getAreaName();
				}
				// 更新 N-I 对照表
				gardenNIMap.put(gardenName, garden.getId());
				// 更新 I-N 对照表
				gardenINMap.put(garden.getId(), gardenName);
			}
		}
		// 楼栋信息
		List<Areas> buildList = areasService.list(Wrappers.<Areas>lambdaQuery()
			.eq(Areas::getTenantId, tenantId)
			.eq(Areas::getIsDeleted, 0)
			.like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING));
		// The building and unit queries match the level with like rather than equality, so any
		// level value containing the constant's text is loaded.
		if (CollUtil.isNotEmpty(buildList)) {
			for (Areas build : buildList) {
				if (Objects.isNull(build)) {
					continue;
				}
				String buildName;
				// A building's parent may be the root, a garden or a campus; the garden map is
				// tried first, and its entries already hold full paths.
				if (Objects.equals(build.getParentId(), TreeConstant.LEVEL_ROOT)) {
					buildName = build.getAreaName();
				} else if (gardenINMap.containsKey(build.getParentId())) {
					buildName = gardenINMap.get(build.getParentId()) + AREAS_SEPARATOR + build.getAreaName();
				} else {
					buildName = campusINMap.get(build.getParentId()) + AREAS_SEPARATOR + build.getAreaName();
				}
				// 更新 I-N 对照表
				buildINMap.put(build.getId(), buildName);
				// 更新 N-I 对照表
				buildNIMap.put(buildName, build.getId());
			}
		}
		// 单元信息
		List<Areas> unitList = areasService.list(Wrappers.<Areas>lambdaQuery()
			.eq(Areas::getTenantId, tenantId)
			.eq(Areas::getIsDeleted, 0)
			.like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_UNIT));
		if (CollUtil.isNotEmpty(unitList)) {
			for (Areas unit : unitList) {
				if (Objects.isNull(unit)) {
					continue;
				}
				String unitName;
				// Units are always keyed under their building path, so buildings have to be loaded
				// before units.
				unitName = buildINMap.get(unit.getParentId()) + AREAS_SEPARATOR + unit.getAreaName();
				// 更新 I-N 对照表
				unitINMap.put(unit.getId(), unitName);
				// 更新 N-I 对照表
				unitNIMap.put(unitName, unit.getId());
			}
		}
	}

	/**
	 * 数据基本完整性及唯一性校验
	 *
	 * @Param areasTemp
	 */
	private Boolean checkData(AreasTemp areasTemp) {
		// 默认为导入成功
		boolean isSuccess = true;
		// 错误信息拼接缓存
		StringBuilder remark = new StringBuilder();
		// Campus and garden names are required only when the tenant already has at least one
		// campus or garden; a tenant with none may import buildings at the root.
		if (campusNIMap.size() > 0 && StrUtil.isBlank(areasTemp.getCampusName())) {
			isSuccess = false;
			remark.append(",[校区] 不能为空");
		}
		if (gardenNIMap.size() > 0 && StrUtil.isBlank(areasTemp.getGardenName())) {
			isSuccess = false;
			remark.append(",[园区] 不能为空");
		}
		if (StrUtil.isBlank(areasTemp.getBuildingName())) {
			isSuccess = false;
			remark.append(",[楼栋]不能为空");
		}
		if (StrUtil.isBlank(areasTemp.getBuildingType())) {
			isSuccess = false;
			remark.append(",[楼栋类型]不能为空");
		}
		// The type must be one of the dictionary's display values, which saveToAreas later turns
		// into the stored key.
		if (!buildingTypeVKMap.containsKey(areasTemp.getBuildingType())) {
			isSuccess = false;
			remark.append(",[楼栋类型]验证不通过");
		}
		//校验是否重复
		if (areasTempSet.contains(areasTemp.toString())) {
			isSuccess = false;
			remark.append(",重复数据");
		}
		// Rows without a unit are checked against existing buildings and rows with a unit against
		// existing units, using the path format built by getAreasName.
		if (StrUtil.isBlank(areasTemp.getUnitName())) {
			String buildName = getAreasName(areasTemp);
			if (buildNIMap.containsKey(buildName)) {
				isSuccess = false;
				remark.append(",数据库中已经存在");
			}
		} else {
			String unitName = getAreasName(areasTemp);
			if (unitNIMap.containsKey(unitName)) {
				isSuccess = false;
				remark.append(",数据库中已经存在");
			}
		}
		//记录已校验的数据，用于重复校验
		areasTempSet.add(areasTemp.toString());
		// 校验失败更新区域临时表相关状态
		if (!isSuccess) {
			areasTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			// substring(1) drops the leading comma that starts every message, so ',a,b' becomes
			// 'a,b'.
			areasTemp.setRemark(remark.toString().substring(1));
			areasTemp.setUpdateUser(currentUser.getUserId());
			areasTemp.setUpdateTime(new Date());
			// 更新
			super.updateById(areasTemp);
		}
		return isSuccess;
	}

	/**
	 * 获取区域名称
	 *
	 * @Param areasTemp
	 */
	private String getAreasName(AreasTemp areasTemp) {
		// Each non-blank name is prefixed with the separator and the first separator is cut off,
		// so a blank campus, garden A and building B1 give ':A:B1' and then 'A:B1', matching the
		// keys built in initData.
		StringBuilder sb = new StringBuilder();
		if (StrUtil.isNotBlank(areasTemp.getCampusName())) {
			sb.append(AREAS_SEPARATOR).append(areasTemp.getCampusName());
		}
		if (StrUtil.isNotBlank(areasTemp.getGardenName())) {
			sb.append(AREAS_SEPARATOR).append(areasTemp.getGardenName());
		}
		if (StrUtil.isNotBlank(areasTemp.getBuildingName())) {
			sb.append(AREAS_SEPARATOR).append(areasTemp.getBuildingName());
		}
		if (StrUtil.isNotBlank(areasTemp.getUnitName())) {
			sb.append(AREAS_SEPARATOR).append(areasTemp.getUnitName());
		}
		// 所有名称均为空时返回空串
		if (sb.length() == 0) {
			return "";
		}
		return sb.toString().substring(1);
	}

	/**
	 * AreasTemp 转成 Areas 并保存
	 *
	 * @Param areasTemp
	 */
	private void saveToAreas(AreasTemp areasTemp) {
		// 校区-校区表不存在
		if (StrUtil.isNotBlank(areasTemp.getCampusName()) && !campusNIMap.containsKey(areasTemp.getCampusName())) {
			// An unknown campus is created under the root, and both maps are updated so that later
			// rows in the same run reuse it; campus.getId() is read after save, so the save has to
			// fill in the id.
			Areas campus = toAreas(areasTemp, AreaConstant.AREA_LEVEL_CAMPUS, TreeConstant.LEVEL_ROOT);
			areasService.save(campus);
			// 更新 N-I 对照表
			campusNIMap.put(campus.getAreaName(), campus.getId());
			// 更新 I-N 对照表
			campusINMap.put(campus.getId(), campus.getAreaName());
		}
		// 园区-园区表不存在
		String gardenName;
		Long gardenPID;
		// With a campus, the garden key is prefixed by it and its parent is the campus id found or
		// just created above; without one, the garden sits under the root.
		if (StrUtil.isNotBlank(areasTemp.getCampusName())) {
			gardenName = areasTemp.getCampusName() + AREAS_SEPARATOR + areasTemp.getGardenName();
			gardenPID = campusNIMap.get(areasTemp.getCampusName());
		} else {
			gardenName = areasTemp.getGardenName();
			gardenPID = TreeConstant.LEVEL_ROOT;
		}
		if (StrUtil.isNotBlank(areasTemp.getGardenName()) && !gardenNIMap.containsKey(gardenName)) {
			Areas garden = toAreas(areasTemp, AreaConstant.AREA_LEVEL_GARDEN, gardenPID);
			areasService.save(garden);
			// 更新 I-N 对照表
			gardenINMap.put(garden.getId(), gardenName);
			// 更新 N-I 对照表
			gardenNIMap.put(gardenName, garden.getId());
		}
		// 楼栋-楼栋表不存在
		String buildName;
		Long buildPID;
		// 带园区
		if (StrUtil.isNotBlank(areasTemp.getGardenName())) {
			buildName = gardenName + AREAS_SEPARATOR + areasTemp.getBuildingName();
			buildPID = gardenNIMap.get(gardenName);
		// 不带园区
		} else if (StrUtil.isNotBlank(areasTemp.getCampusName()) && StrUtil.isBlank(areasTemp.getGardenName())){
			buildName = areasTemp.getCampusName() + AREAS_SEPARATOR + areasTemp.getBuildingName();
			buildPID = campusNIMap.get(areasTemp.getCampusName());
		} else {
			buildName = areasTemp.getBuildingName();
			buildPID = TreeConstant.LEVEL_ROOT;
		}
		if (StrUtil.isNotBlank(areasTemp.getBuildingName()) && !buildNIMap.containsKey(buildName)) {
			String buildType = buildingTypeVKMap.get(areasTemp.getBuildingType());
			String level;
			// A building becomes the dorm level when the dictionary key for the row's type equals
			// the dorm constant; toAreas fills both building levels the same way.
			if (!Objects.isNull(areasTemp.getBuildingType())
				&& Objects.equals(buildType, AreaConstant.BUILDING_TYPE_DORM)) {
				level = AreaConstant.AREA_LEVEL_BUILDING_DORM;
			} else {
				level = AreaConstant.AREA_LEVEL_BUILDING;
			}
			Areas build = toAreas(areasTemp, level, buildPID);
			areasService.save(build);
			buildNIMap.put(buildName, build.getId());
			// 更新 I-N 对照表
			buildINMap.put(build.getId(), buildName);
		}
		// 单元-单元表不存在
		String unitName = buildName + AREAS_SEPARATOR + areasTemp.getUnitName();
		// The unit's parent is the id of the building path just resolved or created above.
		Long unitPID = buildNIMap.get(buildName);
		if (StrUtil.isNotBlank(areasTemp.getUnitName()) && !unitNIMap.containsKey(unitName)) {
			Areas unit = toAreas(areasTemp, AreaConstant.AREA_LEVEL_UNIT, unitPID);
			areasService.save(unit);
			unitINMap.put(unit.getId(), unitName);
			unitNIMap.put(unitName, unit.getId());
		}
	}

	/**
	 * AreasTemp 转成 Areas
	 *
	 * @Param areasTemp
	 * @Param level
	 * @Param parentId
	 */
	private Areas toAreas(AreasTemp areasTemp, String level, Long parentId) {
		// A null level yields an empty Areas with no fields set.
		if (Objects.isNull(level)) {
			return new Areas();
		}
		Areas areas = new Areas();
		areas.setCreateUser(currentUser.getUserId());
		areas.setCreateTime(new Date());
		areas.setTenantId(currentUser.getTenantId());
		areas.setSort(++areaMaxSort);
		areas.setAreaLevel(level);
		areas.setParentId(parentId);
		areas.setIsDeleted(0);
		// Only the name for the requested level is copied; an unknown level leaves the name unset.
		switch (level) {
			case AreaConstant.AREA_LEVEL_CAMPUS:
				areas.setAreaName(areasTemp.getCampusName());
				break;
			case AreaConstant.AREA_LEVEL_GARDEN:
				areas.setAreaName(areasTemp.getGardenName());
				break;
			case AreaConstant.AREA_LEVEL_BUILDING:
			case AreaConstant.AREA_LEVEL_BUILDING_DORM:
				areas.setAreaName(areasTemp.getBuildingName());
				areas.setBuildingType(buildingTypeVKMap.get(areasTemp.getBuildingType()));
				break;
			case AreaConstant.AREA_LEVEL_UNIT:
				areas.setAreaName(areasTemp.getUnitName());
				break;
			default:
				break;
		}
		return areas;
	}

	/**
	 * 获取管理员用户信息作为当前同步用户
	 */
	private void setCurrentUser(String tenantId) {
		// The sync user is a fixed admin account looked up through the user client, not the
		// caller; a failed call or empty data throws ServiceException, which stops the sync before
		// any row is checked or written.
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		if (!r.isSuccess() || r.getData() == null) {
			throw new ServiceException("未获取到用户信息");
		}
		UserInfo userInfo = r.getData();
		BladeUser currentUser = new BladeUser();
		// The tenant id comes from the sync argument rather than the admin account, so new areas
		// are stamped with the tenant being synced.
		currentUser.setTenantId(tenantId);
		currentUser.setUserId(userInfo.getUser().getId());
		currentUser.setDeptId(userInfo.getUser().getDeptId());
		this.currentUser = currentUser;
	}

}
