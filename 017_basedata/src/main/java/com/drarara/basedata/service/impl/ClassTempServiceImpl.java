/*
 * Copies unsynced rows of the class staging table into the class table for one tenant: a row whose
 * class code is new becomes an insert, and a row whose code already exists becomes an update.
 * syncClass first loads the tenant's majors, major directions and existing classes into maps keyed
 * by code, plus a class-type dictionary map, all kept in fields. check reads those same fields, so
 * it only works after syncClass has filled them. Valid rows are buffered and written in batches of
 * 500, and each write marks the matching staging rows as synced; rows that fail check are marked
 * failed with their reasons.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.mapper.ClassTempMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTempService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 班级临时表 服务实现类
 *
 */
@Service
public class ClassTempServiceImpl extends ServiceImpl<ClassTempMapper, ClassTemp> implements IClassTempService {
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IMajorService majorService;
	@Autowired
	private IMajorDirectionService majorDirectionService;
	@Autowired
	private IClassService classService;

	/**
	 * Filled by each syncClass call; check tests a non-blank staging class type for membership
	 * here, and the mapped value is what gets stored as the class type.
	 */
	private Map<String, String> classTypeMap;
	/**
	 * Rebuilt from scratch at the start of every syncClass call for the given tenant only, so a
	 * code from another tenant counts as unknown in check.
	 */
	private Map<String, Major> majorCodeMap;
	private Map<String, MajorDirection> majorDirectionCodeMap;
	private Map<String, com.drarara.basedata.entity.Class> classCodeMap;

	@Override
	public synchronized boolean syncClass(String tenantId) {
		// 获取专业列表
		this.majorCodeMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		majorList.forEach(major -> majorCodeMap.put(major.getMajorCode(), major));

		// 获取专业方向列表
		this.majorDirectionCodeMap = new HashMap<>();
		List<MajorDirection> majorDirectionList = majorDirectionService.list(Wrappers.<MajorDirection>lambdaQuery().eq(MajorDirection::getTenantId, tenantId));
		majorDirectionList.forEach(majorDirection -> majorDirectionCodeMap.put(majorDirection.getDirectionCode(), majorDirection));

		// 获取班级列表
		this.classCodeMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		// If two stored classes share a code, the later one in the list overwrites the earlier one
		// in the map.
		classList.forEach(classs -> classCodeMap.put(classs.getClassCode(), classs));

		// 字典缓存
		this.classTypeMap = DictCache.getValueKeyMap("bjlx");

		// 创建用户默认管理员
		BladeUser admin = new BladeUser();
		// Its user id is written as the create user of new classes and the update user of changed
		// ones.
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");

		List<ClassTemp> tempList = null;

		// 临时表视图
		String enable_3_temp_view = SysCache.getParamByKey("enable_3_temp_view");
		// The parameter counts as on when it is "true" in any letter case or exactly "1"; a
		// missing key or any other value reads the staging table directly. Both paths ask only for
		// unsynced rows.
		if (enable_3_temp_view != null && (enable_3_temp_view.equalsIgnoreCase("true") || enable_3_temp_view.equals("1"))) {
			tempList = baseMapper.selectClassTempView(tenantId, SyncConstant.SYNC_STATUS_UNSYNC);
		} else {
			tempList = this.list(Wrappers.<ClassTemp>lambdaQuery()
				.eq(ClassTemp::getTenantId, tenantId)
				.eq(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		}

		List<com.drarara.basedata.entity.Class> needAddList = new ArrayList<>();
		List<String> needAddCodes = new ArrayList<>();
		List<com.drarara.basedata.entity.Class> needUpdateList = new ArrayList<>();
		List<String> needUpdateCodes = new ArrayList<>();

		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(classTemp -> {
				// 数据校验
				if (check(classTemp)) {
					com.drarara.basedata.entity.Class classs = new com.drarara.basedata.entity.Class();
					classs.setClassCode(classTemp.getClassCode());
					classs.setClassName(classTemp.getClassName());
					if (StrUtil.isNotBlank(classTemp.getClassType())) {
						// check has already confirmed that a non-blank type is a key of
						// classTypeMap, so the lookup finds a value.
						classs.setClassType(classTypeMap.get(classTemp.getClassType()));
					}
					classs.setGrade(classTemp.getGrade());
					if (StrUtil.isNotBlank(classTemp.getMajorCode())) {
						// The department comes from the major, not from the staging row.
						Major major = majorCodeMap.get(classTemp.getMajorCode());
						if (major != null) {
							classs.setMajorId(major.getId());
							classs.setDeptId(major.getDeptId());
						}
					}
					if (StrUtil.isNotBlank(classTemp.getDirectionCode())) {
						MajorDirection majorDirection = majorDirectionCodeMap.get(classTemp.getDirectionCode());
						if (majorDirection != null) {
							classs.setMajorDirectionId(majorDirection.getId());
						}
					}

					// 班级代码查重
					com.drarara.basedata.entity.Class oldClass = classCodeMap.get(classTemp.getClassCode());
					// A code not among the stored classes becomes an insert with defaults: not
					// deleted, enabled "1", sort 0, created now.
					if (oldClass == null) {
						classs.setIsDeleted(0);
						classs.setTenantId(tenantId);
						classs.setCreateTime(DateUtil.now());
						classs.setCreateUser(admin.getUserId());
						classs.setEnable("1");
						classs.setSort(0);
						// A later row whose code is already waiting for insert replaces the
						// pending entity at the same index, so each code is inserted once and the
						// last row wins; for example, two rows with code C01 yield one class built
						// from the second.
						int pending = needAddCodes.indexOf(classTemp.getClassCode());
						if (pending >= 0) {
							needAddList.set(pending, classs);
							// Returning inside the forEach lambda only ends this row; the loop
							// goes on to the next one.
							return;
						}
						needAddList.add(classs);
						needAddCodes.add(classTemp.getClassCode());
						// At 500 pending inserts the batch is saved and the new classes are added
						// to classCodeMap, so a later row with the same code takes the update path
						// instead of inserting a duplicate.
						if (needAddList.size() >= 500) {
							classService.saveBatch(needAddList);
							needAddList.forEach(added -> classCodeMap.put(added.getClassCode(), added));
							// The match is by tenant and code, so every staging row with one of
							// these codes is marked synced and has its remark cleared.
							this.update(Wrappers.<ClassTemp>lambdaUpdate()
								.eq(ClassTemp::getTenantId, tenantId)
								.in(ClassTemp::getClassCode, needAddCodes)
								.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
								.set(ClassTemp::getRemark, null));
							// Both lists are cleared together so that index i of needAddCodes
							// always matches index i of needAddList, which the indexOf lookup
							// relies on.
							needAddList.clear();
							needAddCodes.clear();
						}
					} else {
						// Tenant, deletion flag, creation audit, enable flag and sort are copied
						// from the stored class, so the update keeps them; name, type, grade,
						// major and direction come from the staging row.
						classs.setId(oldClass.getId());
						classs.setUpdateTime(DateUtil.now());
						classs.setUpdateUser(admin.getUserId());
						classs.setIsDeleted(oldClass.getIsDeleted());
						classs.setTenantId(oldClass.getTenantId());
						classs.setCreateTime(oldClass.getCreateTime());
						classs.setCreateUser(oldClass.getCreateUser());
						classs.setEnable(oldClass.getEnable());
						classs.setSort(oldClass.getSort());
						// Unlike inserts, duplicate codes are not merged here, so two rows with
						// the same existing code add two entries for the same id.
						needUpdateList.add(classs);
						needUpdateCodes.add(classTemp.getClassCode());
						// Same 500-row flush as for inserts, followed by marking the matching
						// staging rows as synced.
						if (needUpdateList.size() >= 500) {
							classService.updateBatchById(needUpdateList);
							this.update(Wrappers.<ClassTemp>lambdaUpdate()
								.eq(ClassTemp::getTenantId, tenantId)
								.in(ClassTemp::getClassCode, needUpdateCodes)
								.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
								.set(ClassTemp::getRemark, null));
							needUpdateList.clear();
							needUpdateCodes.clear();
						}
					}
				}
			});

			// Whatever remains below 500 after the loop is written here, with the same status
			// marking.
			if (needAddList.size() > 0) {
				classService.saveBatch(needAddList);
				this.update(Wrappers.<ClassTemp>lambdaUpdate()
					.eq(ClassTemp::getTenantId, tenantId)
					.in(ClassTemp::getClassCode, needAddCodes)
					.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
					.set(ClassTemp::getRemark, null));
			}

			if (needUpdateList.size() > 0) {
				classService.updateBatchById(needUpdateList);
				this.update(Wrappers.<ClassTemp>lambdaUpdate()
					.eq(ClassTemp::getTenantId, tenantId)
					.in(ClassTemp::getClassCode, needUpdateCodes)
					.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
					.set(ClassTemp::getRemark, null));
			}
		}

		// The result is true whenever no exception is thrown, even if every row failed check or
		// nothing was pending.
		return Boolean.TRUE;
	}

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		// Passes the tenant to the mapper's max-update-time query and returns its result
		// unchanged.
		return baseMapper.selectMaxUpdateTime(tenantId);
	}

	/**
	 * 数据校验
	 *
	 * @param classTemp 班级临时数据
	 * @return 校验是否通过
	 */
	private boolean check(ClassTemp classTemp) {
		// Every rule is tested rather than stopping at the first failure, so errorMsg collects all
		// the reasons; for example, a row with a blank name and an unknown direction code gets
		// both messages.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(classTemp.getClassCode())) {
			errorMsg += "班级代码不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(classTemp.getClassName())) {
			errorMsg += "班级名称不能为空；";
			result = false;
		}
		if (Func.isNull(classTemp.getGrade())) {
			errorMsg += "年级不能为空；";
			result = false;
		}
		// A blank major code fails only this check, because the lookup check below skips blank
		// codes, so it records one reason, not two.
		if (StrUtil.isBlank(classTemp.getMajorCode())) {
			errorMsg += "专业代码不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(classTemp.getClassType()) && !classTypeMap.containsKey(classTemp.getClassType())) {
			errorMsg += "班级类型不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(classTemp.getMajorCode()) && !majorCodeMap.containsKey(classTemp.getMajorCode())) {
			errorMsg += "专业代码不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(classTemp.getDirectionCode()) && !majorDirectionCodeMap.containsKey(classTemp.getDirectionCode())) {
			errorMsg += "专业方向代码不正确；";
			result = false;
		}
		// 校验失败，更新同步状态
		if (!result) {
			// Sets the status on the in-memory object as well as writing it to the table below.
			classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			classTemp.setRemark(errorMsg);
			// The update matches by tenant and class code, so all staging rows of the tenant that
			// share this code receive the failed status and message.
			this.update(Wrappers.<ClassTemp>lambdaUpdate()
				.eq(ClassTemp::getTenantId, classTemp.getTenantId())
				.eq(ClassTemp::getClassCode, classTemp.getClassCode())
				.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(ClassTemp::getRemark, errorMsg));
		}
		return result;
	}
}
