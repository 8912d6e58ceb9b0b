/*
 * Copies the tenant's unsynced rows from the major staging table into its major records, inserting
 * new codes and updating existing ones. syncMajor first fills the instance lookup maps
 * (departments by code, stored majors by code, and three dictionary value-to-key maps), which both
 * check and the sync loop read. Because these maps are fields, the method is synchronized, so one
 * run at a time uses them. Rows that pass check are converted and queued, then saved in batches of
 * 500, and their staging rows are marked synced. Rows that fail are marked failed by check, with
 * their error text.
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
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业临时表 服务实现类
 *
 */
@Service
public class MajorTempServiceImpl extends ServiceImpl<MajorTempMapper, MajorTemp> implements IMajorTempService {
	@Autowired
	private DeptExcelService deptExcelServiceImpl;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IMajorService majorService;
	/**
	 * Dictionary value-to-key maps for training level, system and major type, refilled at the
	 * start of each syncMajor; check uses them to validate staged values and syncMajor uses them
	 * to turn those values into stored keys.
	 */
	private Map<String, String> levelMap;
	private Map<String, String> systemMap;
	private Map<String, String> majorTypeMap;

	/**
	 * Lookup maps for this tenant's departments and majors by code; majorCodeMap also gains majors
	 * saved by mid-loop flushes, so later rows with those codes take the update path.
	 */
	private Map<String, Dept> deptCodeMap;
	private Map<String, Major> majorCodeMap;

	/**
	 * 系统数据字典值重名校验时所需数据对象
	 */
	private List<Dict> trainingLevelList =new ArrayList<>();

	@Override
	@Transactional
	public synchronized boolean syncMajor(String tenantId) {
		deptCodeMap = new HashMap<>();
		List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
		// With a null or empty department list the map stays empty, and check then fails every
		// row, since department code is required and must be in this map.
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptCodeMap.put(dept.getDeptCode(), dept);
			});
		}
		majorCodeMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		majorList.forEach(major -> {
			majorCodeMap.put(major.getMajorCode(), major);
		});
		levelMap = DictCache.getValueKeyMap("training_level");
		systemMap = DictCache.getValueKeyMap("system");
		majorTypeMap = DictCache.getValueKeyMap("major_type");

		// Only the user id of this synthetic user is read later, as creator or updater of the
		// majors written.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");
		List<MajorTemp> tempList = null;
		String enable_3_temp_view = SysCache.getParamByKey("enable_3_temp_view");
		// 判断是否开启三表临时表
		if (enable_3_temp_view != null && (enable_3_temp_view.equalsIgnoreCase("true") || enable_3_temp_view.equals("1"))){
			tempList = baseMapper.selectMajorTempView(tenantId, SyncConstant.SYNC_STATUS_UNSYNC);
		}else {
			tempList = list(Wrappers.<MajorTemp>lambdaQuery().eq(MajorTemp::getTenantId, tenantId).eq(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		}
		List<Major> needAddList = new ArrayList<>();
		List<String> needAddCodes = new ArrayList<>();
		List<Major> needUpdateList = new ArrayList<>();
		List<String> needUpdateCodes = new ArrayList<>();
		// With no staged rows nothing is written and the method still returns true.
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(majorTemp -> {
				boolean check = check(majorTemp);
				if (check) {
					Major major = new Major();
					major.setMajorCode(majorTemp.getMajorCode());
					major.setMajorName(majorTemp.getMajorName());
					// A blank level, system or type leaves the field null; a non-blank one already
					// passed check, so its key is found.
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
					// Codes are matched against this tenant's majors loaded at the start and those
					// flushed since. A new code already queued replaces the queued major, so two
					// unsynced rows with the same new code give one insert.
					Major oldMajor=majorCodeMap.get(majorTemp.getMajorCode());
					if(oldMajor==null){
						// Defaults for a new major: not deleted, enabled "1", sort 0, created now
						// by the admin user.
						major.setIsDeleted(0);
						major.setTenantId(tenantId);
						major.setCreateTime(DateUtil.now());
						major.setCreateUser(admin.getUserId());
						major.setEnable("1");
						major.setSort(0);
						// needAddList and needAddCodes stay aligned by index, which this
						// replacement relies on; for example, with codes [A, B] queued, a second
						// row with B overwrites slot 1 and both lists keep size 2.
						int pendingIndex = needAddCodes.indexOf(majorTemp.getMajorCode());
						if (pendingIndex >= 0) {
							needAddList.set(pendingIndex, major);
						} else {
							needAddList.add(major);
							needAddCodes.add(majorTemp.getMajorCode());
						}
						// After saveBatch, the saved majors go into majorCodeMap, so a later row
						// with the same code is treated as an update. The staging rows with these
						// codes are marked synced and their remarks cleared before both queues are
						// emptied.
						if(needAddList.size()>=500){
							majorService.saveBatch(needAddList);
							needAddList.forEach(added -> majorCodeMap.put(added.getMajorCode(), added));
							update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId,tenantId).in(MajorTemp::getMajorCode,needAddCodes).set(MajorTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY).set(MajorTemp::getRemark,null));
							needAddList.clear();
							needAddCodes.clear();
						}
					}else{
						// The id, delete flag, tenant, creation fields, enable flag and sort are
						// copied from the stored major, so updateBatchById keeps them and changes
						// only the staged fields and the update time and user.
						major.setId(oldMajor.getId());
						major.setUpdateTime(DateUtil.now());
						major.setUpdateUser(admin.getUserId());
						major.setIsDeleted(oldMajor.getIsDeleted());
						major.setTenantId(oldMajor.getTenantId());
						major.setCreateTime(oldMajor.getCreateTime());
						major.setCreateUser(oldMajor.getCreateUser());
						major.setEnable(oldMajor.getEnable());
						major.setSort(oldMajor.getSort());
						needUpdateList.add(major);
						needUpdateCodes.add(majorTemp.getMajorCode());
						// Updates flush at the same 500-row threshold, marking their staging rows
						// synced the same way.
						if(needUpdateList.size()>=500){
							majorService.updateBatchById(needUpdateList);
							update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId,tenantId).in(MajorTemp::getMajorCode,needUpdateCodes).set(MajorTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY).set(MajorTemp::getRemark,null));
							needUpdateList.clear();
							needUpdateCodes.clear();
						}
					}
				}
			});
			// Remaining queued adds and updates, fewer than 500 each, are flushed after the loop.
			if(needAddList.size()>0){
				majorService.saveBatch(needAddList);
				update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId,tenantId).in(MajorTemp::getMajorCode,needAddCodes).set(MajorTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY).set(MajorTemp::getRemark,null));
			}
			if(needUpdateList.size()>0){
				majorService.updateBatchById(needUpdateList);
				update(Wrappers.<MajorTemp>lambdaUpdate().eq(MajorTemp::getTenantId,tenantId).in(MajorTemp::getMajorCode,needUpdateCodes).set(MajorTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY).set(MajorTemp::getRemark,null));
			}
		}
		// The result is always true; per-row failures show only in the staging rows' status and
		// remark.
		return Boolean.TRUE;
	}

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return baseMapper.selectMaxUpdateTime(tenantId);
	}

	/**
	 * Collects every failed rule into one message rather than stopping at the first. For example,
	 * a blank name plus an unknown system gives "专业名称不能为空；学制不正确；".
	 */
	private boolean check(MajorTemp majorTemp) {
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
		// Dictionary checks run only for non-blank values, so a blank level, system or type
		// passes.
		if (StrUtil.isNotBlank(majorTemp.getMajorLevel())) {
			if (!levelMap.containsKey(majorTemp.getMajorLevel())) {
				errorMsg += "培养层次不正确；";
				result = false;
			}
		}
		if (StrUtil.isNotBlank(majorTemp.getMajorSystem())) {
			if (!systemMap.containsKey(majorTemp.getMajorSystem())) {
				errorMsg += "学制不正确；";
				result = false;
			}
		}
		if (StrUtil.isNotBlank(majorTemp.getMajorType())) {
			if (!majorTypeMap.containsKey(majorTemp.getMajorType())) {
				errorMsg += "专业类别不正确；";
				result = false;
			}
		}
		if (StrUtil.isNotBlank(majorTemp.getDeptCode())) {
			if (!deptCodeMap.containsKey(majorTemp.getDeptCode())) {
				errorMsg += "院系代码不正确；";
				result = false;
			}
		}

		// Parameter "1" makes level required and requires name, level and system together to be
		// new. "0" requires the name alone to be new. Any other non-blank value runs neither
		// count, and a blank value skips the duplicate check entirely.
		String isPermitMajorRepeat = SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		if ("1".equals(isPermitMajorRepeat) && StrUtil.isBlank(majorTemp.getMajorLevel())) {
			errorMsg += "[培养层次]允许专业重名设置为开启时培养层次为必填；";
			result = false;
		}

		if (StringUtil.isNotBlank(majorTemp.getMajorName()) && StringUtil.isNotBlank(isPermitMajorRepeat)) {
			//专业层次
			trainingLevelList = DictCache.getList("training_level");
			String majorTrainingLevelCode = null;
			// The staged level is matched against dictionary values to get its key; with no match
			// the key stays null.
			List<Dict> majorLevelList = trainingLevelList.stream().filter(dict->dict.getDictValue().equals(majorTemp.getMajorLevel())).collect(Collectors.toList());
			if (majorLevelList.size() > 0){
				majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
			}
			// For an existing code, that major's own id is excluded from the count, so re-syncing
			// an unchanged major does not clash with itself. For example, a stored major with id 7
			// and name X, staged again as X, counts 0. New codes add no exclusion.
			Major existingMajor = majorCodeMap.get(majorTemp.getMajorCode());
			switch (isPermitMajorRepeat) {
				case "1":
					// System is compared by its dictionary key when given, otherwise by the raw
					// blank value.
					int count =majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName,majorTemp.getMajorName()).eq(Major::getMajorLevel, majorTrainingLevelCode).eq(Major::getMajorSystem,StrUtil.isNotBlank(majorTemp.getMajorSystem()) ? systemMap.get(majorTemp.getMajorSystem()) : majorTemp.getMajorSystem()).ne(existingMajor != null, Major::getId, existingMajor != null ? existingMajor.getId() : null));
					if(count > 0){
						errorMsg+= "[专业名称]系统相同培养层次下已存在该专业名称；";
						result = false;
					}
					break;
				case "0":
					int count1 =majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName,majorTemp.getMajorName()).ne(existingMajor != null, Major::getId, existingMajor != null ? existingMajor.getId() : null));
					if(count1 > 0){
						errorMsg+= "[专业名称]系统已存在该专业名称；";
						result = false;
					}
					break;
			}
		}

		// The failure status and joined message are written to every staging row of this tenant
		// with this code, and are also set on the in-memory row.
		if (!result) {
			majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			majorTemp.setRemark(errorMsg);
			update(Wrappers.<MajorTemp>lambdaUpdate()
				.eq(MajorTemp::getTenantId, majorTemp.getTenantId())
				.eq(MajorTemp::getMajorCode, majorTemp.getMajorCode())
				.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(MajorTemp::getRemark, errorMsg));
		}

		return result;
	}
}
