/*
 * Copies unsynced major records from a staging source into the major table for one tenant,
 * validating each row first and marking it failed with its reasons, or synced. syncMajor loads the
 * tenant's departments, existing majors and three dictionary maps into instance fields, and check
 * reads those same fields, so check only works after syncMajor has filled them. The method is
 * synchronized because every call shares this state. Passing rows become Major entities queued for
 * insert or update in batches of 500, and each flush also marks the matching temp rows as synced.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorTemp;
import com.drarara.basedata.mapper.MajorTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IMajorTempService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业临时表 服务实现类
 */
@Service
public class MajorTempServiceImpl extends ServiceImpl<MajorTempMapper, MajorTemp> implements IMajorTempService {

	@Autowired
	private DeptExcelService deptExcelServiceImpl;

	@Autowired
	private IUserClient userClient;

	@Autowired
	private IMajorService majorService;

	/** 培养层次 */
	private Map<String, String> levelMap;
	/** 学制 */
	private Map<String, String> systemMap;
	/** 专业类别 */
	private Map<String, String> majorTypeMap;
	/** 院系 */
	private Map<String, Dept>   deptCodeMap;
	/** 专业 */
	private Map<String, Major>  majorCodeMap;
	/** 培养层次字典 */
	private List<Dict>          trainingLevelList = new ArrayList<>();

	@Override
	@Transactional
	public synchronized boolean syncMajor(String tenantId) {
		// Controls the enable field below: "1" swaps the temp value, an empty value enables new
		// majors and keeps existing ones unchanged, and any other value leaves enable unset.
		String paramValue = ParamCache.getValue("sync_dept_major_flag_hhjt");
		// Rebuilt on every call so departments from an earlier tenant's run are not reused; keyed
		// by department code, so a later department with the same code replaces an earlier one.
		deptCodeMap = new HashMap<>();
		List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach((dept) -> {
				deptCodeMap.put(dept.getDeptCode(), dept);
			});
		}

		// Existing majors keyed by code decide below whether a temp row is inserted or updated.
		majorCodeMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		majorList.forEach((major) -> {
			majorCodeMap.put(major.getMajorCode(), major);
		});

		// Each map translates the text held in a temp row into the stored dictionary key; check
		// rejects any non-blank value missing from these maps.
		levelMap = DictCache.getValueKeyMap("training_level");
		systemMap = DictCache.getValueKeyMap("system");
		majorTypeMap = DictCache.getValueKeyMap("major_type");

		// This user only supplies the user id written as create or update user.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");
		List<MajorTemp> tempList = null;
		String enable_3_temp_view = SysCache.getParamByKey("enable_3_temp_view");
		// The mapper's view query is used only when the parameter is "true" in any case or "1";
		// null or any other value reads unsynced rows from the table.
		if (enable_3_temp_view == null || !(enable_3_temp_view.equalsIgnoreCase("true") || enable_3_temp_view.equals("1"))) {
			tempList = this.list(Wrappers.<MajorTemp>lambdaQuery()
					.eq(MajorTemp::getTenantId, tenantId)
					.eq(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
			);
		} else {
			tempList = baseMapper.selectMajorTempView(tenantId, SyncConstant.SYNC_STATUS_UNSYNC);
		}
		List<Major> needAddList = new ArrayList<>();
		List<String> needAddCodes = new ArrayList<>();
		List<Major> needUpdateList = new ArrayList<>();
		List<String> needUpdateCodes = new ArrayList<>();
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach((majorTemp) -> {
				// check records its own failure on the temp row, so failing rows are simply
				// skipped here.
				if (check(majorTemp)) {
					Major major = new Major();
					major.setMajorCode(majorTemp.getMajorCode());
					major.setMajorName(majorTemp.getMajorName());
					if (StrUtil.isNotBlank(majorTemp.getMajorLevel())) {
						major.setMajorLevel(levelMap.get(majorTemp.getMajorLevel()));
					}
					if (StrUtil.isNotBlank(majorTemp.getMajorSystem())) {
						major.setMajorSystem(systemMap.get(majorTemp.getMajorSystem()));
					}
					major.setMajorShort(majorTemp.getMajorShort());
					if (StrUtil.isNotBlank(majorTemp.getMajorType())) {
						major.setMajorType(majorTypeMap.get(majorTemp.getMajorType()));
					}
					major.setEducationCode(majorTemp.getEducationCode());
					major.setEducationName(majorTemp.getEducationName());
					if (StrUtil.isNotBlank(majorTemp.getDeptCode())) {
						Dept dept = deptCodeMap.get(majorTemp.getDeptCode());
						if (dept != null) {
							major.setDeptId(dept.getId());
						}
					}
					major.setMajorShort(majorTemp.getMajorShort());
					//是否启用
					if (StrUtil.isNotEmpty(paramValue) && "1".equals(paramValue)) {
						if ("1".equals(majorTemp.getEnable())) {
							major.setEnable("0");
						} else if ("0".equals(majorTemp.getEnable())) {
							major.setEnable("1");
						} else {
							major.setEnable(majorTemp.getEnable());
						}
					}

					// A code already in the map, either from the initial load or from an earlier
					// flushed insert batch, takes the update branch.
					Major oldMajor = majorCodeMap.get(majorTemp.getMajorCode());
					if (oldMajor == null) {
						major.setIsDeleted(0);
						major.setTenantId(tenantId);
						major.setCreateTime(DateUtil.now());
						major.setCreateUser(admin.getUserId());
						if (StrUtil.isEmpty(paramValue)) {
							major.setEnable("1");
						}
						major.setSort(0);

						// A code already waiting in the insert batch is replaced in place, so the
						// last temp row for that code wins and only one insert is made.
						int pendingIndex = needAddCodes.indexOf(majorTemp.getMajorCode());
						if (pendingIndex >= 0) {
							needAddList.set(pendingIndex, major);
						} else {
							needAddList.add(major);
							needAddCodes.add(majorTemp.getMajorCode());
						}
						// Batches flush at 500; with 1,200 new codes, inserts run at 500 and 1,000
						// and the last 200 are written after the loop.
						if (needAddList.size() >= 500) {
							majorService.saveBatch(needAddList);
							// Flushed majors join the map so a later temp row with the same code
							// is treated as an update, not a second insert.
							needAddList.forEach(added -> majorCodeMap.put(added.getMajorCode(), added));
							this.update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId, tenantId).in(MajorTemp::getMajorCode, needAddCodes)
									.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
									.set(MajorTemp::getRemark, null));

							needAddList.clear();
							needAddCodes.clear();
						}
					} else {
						// Identity, audit, deletion flag and sort are taken from the stored major
						// so the update keeps them.
						major.setId(oldMajor.getId());
						major.setUpdateTime(DateUtil.now());
						major.setUpdateUser(admin.getUserId());
						major.setIsDeleted(oldMajor.getIsDeleted());
						major.setTenantId(oldMajor.getTenantId());
						major.setCreateTime(oldMajor.getCreateTime());
						major.setCreateUser(oldMajor.getCreateUser());
						if (StrUtil.isEmpty(paramValue)) {
							major.setEnable(oldMajor.getEnable());
						}
						major.setSort(oldMajor.getSort());

						// Unlike inserts, a repeated code is queued again rather than replacing
						// the earlier entry.
						needUpdateList.add(major);
						needUpdateCodes.add(majorTemp.getMajorCode());
						if (needUpdateList.size() >= 500) {
							majorService.updateBatchById(needUpdateList);

							this.update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId, tenantId).in(MajorTemp::getMajorCode, needUpdateCodes)
									.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
									.set(MajorTemp::getRemark, null));

							needUpdateList.clear();
							needUpdateCodes.clear();
						}
					}
				}
			});

			// Flushes the partial batches left after the loop; without this, rows beyond the last
			// multiple of 500 would never be written or marked synced.
			if (needAddList.size() > 0) {
				majorService.saveBatch(needAddList);
				this.update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId, tenantId).in(MajorTemp::getMajorCode, needAddCodes)
						.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
						.set(MajorTemp::getRemark, null));
			}

			if (needUpdateList.size() > 0) {
				majorService.updateBatchById(needUpdateList);

				this.update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId, tenantId).in(MajorTemp::getMajorCode, needUpdateCodes)
						.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
						.set(MajorTemp::getRemark, null));
			}
		}
		// Always true; validation failures are only recorded on the temp rows, while a runtime
		// exception propagates and the @Transactional boundary rolls back this call's writes.
		return Boolean.TRUE;
	}

	/**
	 * Delegates to the mapper for the latest update time of the tenant's temp data.
	 */
	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return baseMapper.selectMaxUpdateTime(tenantId);
	}

	/**
	 * 校验同步数据
	 */
	private boolean check(MajorTemp majorTemp) {
		// Every rule is checked and its message appended, so a row reports all its problems at
		// once rather than only the first.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(majorTemp.getMajorCode())) {
			errorMsg += "专业代码不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(majorTemp.getMajorName())) {
			errorMsg += "专业名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(majorTemp.getDeptCode())) {
			errorMsg += "学院编码不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(majorTemp.getDeptCode())) {
			errorMsg += "院系代码不能为空；";
			result = false;
		}
		// These lookups use the maps filled by syncMajor, so check must not run before them.
		if (StrUtil.isNotBlank(majorTemp.getMajorLevel()) && !levelMap.containsKey(majorTemp.getMajorLevel())) {
			errorMsg += "培养层次不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(majorTemp.getMajorSystem()) && !systemMap.containsKey(majorTemp.getMajorSystem())) {
			errorMsg += "学制不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(majorTemp.getMajorType()) && !majorTypeMap.containsKey(majorTemp.getMajorType())) {
			errorMsg += "专业类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(majorTemp.getDeptCode()) && !deptCodeMap.containsKey(majorTemp.getDeptCode())) {
			errorMsg += "院系代码不正确；";
			result = false;
		}

		//专业重名验证
		String isPermitMajorRepeat = SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		// When duplicate names are allowed, the training level becomes required because it is part
		// of the uniqueness rule below.
		if ("1".equals(isPermitMajorRepeat) && StrUtil.isBlank(majorTemp.getMajorLevel())) {
			errorMsg += "[培养层次]允许专业重名设置为开启时培养层次为必填；";
			result = false;
		}
		if(StringUtil.isNotBlank(majorTemp.getMajorName()) && StringUtil.isNotBlank(isPermitMajorRepeat)){
			trainingLevelList = DictCache.getList("training_level");
			String majorTrainingLevelCode = null;
			// Translates the level text to its dictionary key the same way levelMap does; with no
			// match the key stays null.
			List<Dict> majorLevelList = trainingLevelList.stream().filter(a -> a.getDictValue().equals(majorTemp.getMajorLevel())).collect(Collectors.toList());
			if(majorLevelList.size() > 0){
				majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
			}
			// Only "1" and "0" run a name check; any other non-blank value skips it.
			switch (isPermitMajorRepeat){
				case "1":
					// Under "1", a name is a duplicate only if another code in the tenant shares
					// it with the same level key and the same system key.
					long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, majorTemp.getMajorName())
							.eq(Major::getTenantId, majorTemp.getTenantId()).ne(Major::getMajorCode, majorTemp.getMajorCode())
							.eq(Major::getMajorLevel, majorTrainingLevelCode).eq(Major::getMajorSystem, systemMap.get(StrUtil.nullToEmpty(majorTemp.getMajorSystem()))));
					if (count > 0){
						errorMsg += "[专业名称]系统相同培养层次下已存在该专业名称；";
						result = false;
					}
					break;
				case "0"://允许专业重名设置为关闭时，验证是否存在相同的专业名称
					// Under "0", any other code in the tenant with the same name is a duplicate.
					long count1 = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, majorTemp.getMajorName())
							.eq(Major::getTenantId, majorTemp.getTenantId()).ne(Major::getMajorCode, majorTemp.getMajorCode()));
					if (count1 > 0){
						errorMsg += "[专业名称]系统已存在该专业名称；";
						result = false;
					}
					break;
			}
		}

		// The failure is written by tenant and code, so every temp row with that code receives the
		// same status and remark.
		if (!result) {
			majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			majorTemp.setRemark(errorMsg);
			this.update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId, majorTemp.getTenantId()).eq(MajorTemp::getMajorCode, majorTemp.getMajorCode())
					.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
					.set(MajorTemp::getRemark, errorMsg));
		}
		return result;
	}

}
