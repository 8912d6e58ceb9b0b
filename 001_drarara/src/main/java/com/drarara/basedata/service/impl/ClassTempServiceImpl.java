/*
 * Copies a tenant's unsynced rows from the class import staging table into the class table.
 * syncClass first fills instance-field lookup maps: departments by id, majors by major code plus
 * department code, directions by code, existing classes by origin id, and the class-type
 * dictionary. check reads those maps, so it only works after syncClass has filled them, and
 * synchronized stops a concurrent call from replacing them mid-run. Each valid row becomes a new
 * class, or an update of the class with the same origin id, written in batches of 500 while the
 * matching staging rows are marked synced. Invalid rows are marked failed, with the reasons.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.mapper.ClassTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTempService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName ClassTempServiceImpl
 * @Description 班级导入缓存表Service实现
 */
@Service
public class ClassTempServiceImpl extends ServiceImpl<ClassTempMapper, ClassTemp> implements IClassTempService {

	private static final Logger log = LoggerFactory.getLogger(ClassTempServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	@Autowired
	private IMajorService majorService;

	@Autowired
	private IMajorDirectionService majorDirectionService;

	@Autowired
	private IClassService classService;

	/**
	 * Built from the "bjlx" dictionary with getValueKeyMap; check rejects any staging class type
	 * that is not one of its keys, and syncClass stores the mapped value on the class.
	 */
	private Map<String, String> classTypeMap;
	private Map<String, Major> majorCodeMap;
	private Map<String, MajorDirection> majorDirectionCodeMap;
	/**
	 * Existing classes of the tenant by origin class id; this decides insert versus update, and if
	 * two classes share an origin id, the one listed last wins.
	 */
	private Map<String, Class> originClassIdMap;

	@Autowired
	private DeptExcelService deptExcelServiceImpl;

	/**
	 * Used only to turn a major's department id into the department code for the major key.
	 */
	private Map<Long, Dept> deptIdMap;

	@Override
	@Transactional
	public synchronized boolean syncClass(String tenantId) {
		// Every map is rebuilt on each call, so data loaded for an earlier tenant never serves
		// this one.
		deptIdMap = new HashMap<>();
		List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptIdMap.put(dept.getId(), dept);
			});
		}

		majorCodeMap = new HashMap<>();
		List<Major> majorList = majorService
			.list(Wrappers.<Major>lambdaQuery()
				.eq(Major::getTenantId, tenantId));
		majorList.forEach(major -> {
			// Majors are keyed by major code plus the owning department's code, e.g. major "0101"
			// in dept "03" gives "0101_03"; temp rows are looked up with the same shape. A major
			// whose department is not in the tenant's list has no code to key it and is left out.
			if (deptIdMap.containsKey(major.getDeptId())) {
				majorCodeMap.put(major.getMajorCode() + "_" + deptIdMap.get(major.getDeptId()).getDeptCode(), major);
			}
		});

		majorDirectionCodeMap = new HashMap<>();
		List<MajorDirection> majorDirectionList = majorDirectionService
			.list(Wrappers.<MajorDirection>lambdaQuery()
				.eq(MajorDirection::getTenantId, tenantId));
		majorDirectionList.forEach(majorDirection -> {
			// Directions are keyed by code alone, not per department, so a code used twice keeps
			// the last direction listed.
			majorDirectionCodeMap.put(majorDirection.getDirectionCode(), majorDirection);
		});

		originClassIdMap = new HashMap<>();
		List<Class> classList = classService
			.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getTenantId, tenantId));
		classList.forEach(classs -> {
			originClassIdMap.put(classs.getOriginClassId(), classs);
		});

		classTypeMap = DictCache.getValueKeyMap("bjlx");

		// The returned user's id and department fill createUser and updateUser for every written
		// class; the tenant id given to admin is the one being synced.
		R<UserInfo> r = userClient.userInfo("000000", "admin");
		if (r.isSuccess() && r.getData() != null) {
			UserInfo userInfo = r.getData();

			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(userInfo.getUser().getId());
			admin.setDeptId(userInfo.getUser().getDeptId());

			// Only unsynced rows are read, so rows already marked failed are not retried until
			// their status is changed.
			List<ClassTemp> tempList = list(Wrappers.<ClassTemp>lambdaQuery()
				.eq(ClassTemp::getTenantId, tenantId)
				.eq(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));

			List<Class> needAddList = new ArrayList<>();
			List<String> needAddOriginClassIDs = new ArrayList<>();
			List<Class> needUpdateList = new ArrayList<>();
			List<String> needUpdateOriginClassIDs = new ArrayList<>();

			if (tempList != null && tempList.size() > 0) {
				tempList.forEach(classTemp -> {
					// An invalid row is skipped here, and check has already written its failure
					// status.
					if (check(classTemp)) {
						Class classs = new Class();
						classs.setOriginClassId(classTemp.getOriginClassId());
						classs.setClassCode(classTemp.getClassCode());
						classs.setClassName(classTemp.getClassName());
						if (StrUtil.isNotBlank(classTemp.getClassType())) {
							// check has already ensured the type is a key of classTypeMap, so this
							// lookup finds a value.
							classs.setClassType(classTypeMap.get(classTemp.getClassType()));
						}
						classs.setGrade(classTemp.getGrade());
						if (StrUtil.isNotBlank(classTemp.getMajorCode()) && StrUtil.isNotBlank(classTemp.getDeptCode())) {
							// Same composite key shape as majorCodeMap; the class's department
							// comes from the major, not from the staging row's department code.
							Major major = majorCodeMap.get(classTemp.getMajorCode() + "_" + classTemp.getDeptCode());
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
						if (StrUtil.isNotBlank(classTemp.getEnable())) {
							classs.setEnable(classTemp.getEnable());
						} else {
							// A blank enable flag is stored as "0".
							classs.setEnable("0");
						}
						if (StrUtil.isNotBlank(classTemp.getEducationCode())) {
							classs.setEducationCode(classTemp.getEducationCode());
						}
						if (StrUtil.isNotBlank(classTemp.getEducationName())) {
							classs.setEducationName(classTemp.getEducationName());
						}
						if (StrUtil.isNotBlank(classTemp.getStudentTypeCode())) {
							classs.setStudentTypeCode(classTemp.getStudentTypeCode());
						}
						if (StrUtil.isNotBlank(classTemp.getStudentTypeName())) {
							classs.setStudentTypeName(classTemp.getStudentTypeName());
						}
						// Classes inserted earlier in this run are not added to originClassIdMap,
						// so this checks only classes that existed before the call.
						Class oldClass = originClassIdMap.get(classTemp.getOriginClassId());
						if (oldClass == null) {
							classs.setIsDeleted(0);
							classs.setTenantId(tenantId);
							classs.setCreateTime(DateUtil.now());
							classs.setCreateUser(admin.getUserId());
							classs.setSort(0);

							needAddList.add(classs);
							needAddOriginClassIDs.add(classTemp.getOriginClassId());
							// Flushing at 500 bounds batch size: with 1,203 new rows, batches go
							// out at 500 and 1,000, and the last 203 are written after the loop.
							// Each flush marks the staging rows synced by tenant and origin id.
							if (needAddList.size() >= 500) {
								classService.saveBatch(needAddList);
								update(Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, tenantId).in(ClassTemp::getOriginClassId, needAddOriginClassIDs).set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));

								needAddList.clear();
								needAddOriginClassIDs.clear();
							}
						} else {
							// The update reuses the existing id and carries over its deleted flag,
							// tenant, creation fields and sort order, so these keep their stored
							// values.
							classs.setId(oldClass.getId());

							classs.setUpdateTime(DateUtil.now());
							classs.setUpdateUser(admin.getUserId());
							classs.setIsDeleted(oldClass.getIsDeleted());
							classs.setTenantId(oldClass.getTenantId());
							classs.setCreateTime(oldClass.getCreateTime());
							classs.setCreateUser(oldClass.getCreateUser());
							classs.setSort(oldClass.getSort());

							needUpdateList.add(classs);
							needUpdateOriginClassIDs.add(classTemp.getOriginClassId());
							if (needUpdateList.size() >= 500) {
								classService.updateBatchById(needUpdateList);
								update(Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, tenantId).in(ClassTemp::getOriginClassId, needUpdateOriginClassIDs).set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));

								needUpdateList.clear();
								needUpdateOriginClassIDs.clear();
							}
						}
					}
				});

				// Writes the remainders smaller than 500 and marks their staging rows synced.
				if (needAddList.size() > 0) {
					classService.saveBatch(needAddList);
					update(Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, tenantId).in(ClassTemp::getOriginClassId, needAddOriginClassIDs).set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
				}
				if (needUpdateList.size() > 0) {
					classService.updateBatchById(needUpdateList);
					update(Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, tenantId).in(ClassTemp::getOriginClassId, needUpdateOriginClassIDs).set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
				}

				// Runs only when there were unsynced rows, after all batches, inside the same
				// transaction.
				baseMapper.removePartTimeClass();
			}

			return Boolean.TRUE;
		}

		// Reached only when the user lookup fails or returns no data; nothing has been written by
		// then.
		throw new ServiceException("未获取到用户信息");
	}

	/**
	 * Collects every broken rule into one message instead of stopping at the first. For example, a
	 * blank class name plus a major code not in majorCodeMap gives "班级名称不能为空；专业代码不正确；".
	 */
	private boolean check(ClassTemp classTemp) {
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

		if (StrUtil.isBlank(classTemp.getClassType())) {
			errorMsg += "班级类型不能为空；";
			result = false;
		}

		if (Func.isNull(classTemp.getGrade())) {
			errorMsg += "年级不能为空；";
			result = false;
		}

		if (StrUtil.isBlank(classTemp.getMajorCode())) {
			errorMsg += "专业代码不能为空；";
			result = false;
		}

		if (StrUtil.isBlank(classTemp.getDeptCode())) {
			errorMsg += "院系代码不能为空；";
			result = false;
		}

		// Value checks run only on non-blank fields, so a blank field reports only its "cannot be
		// empty" message.
		if (StrUtil.isNotBlank(classTemp.getClassType()) &&!classTypeMap.containsKey(classTemp.getClassType())) {
			errorMsg += "班级类型不正确；";
			result = false;
		}

		if (StrUtil.isNotBlank(classTemp.getMajorCode()) && StrUtil.isNotBlank(classTemp.getDeptCode()) && !majorCodeMap.containsKey(classTemp.getMajorCode() + "_" + classTemp.getDeptCode())) {
			errorMsg += "专业代码不正确；";
			result = false;
		}

		// The direction code is optional; it is checked only when present.
		if (StrUtil.isNotBlank(classTemp.getDirectionCode()) && !majorDirectionCodeMap.containsKey(classTemp.getDirectionCode())) {
			errorMsg += "专业方向代码不正确；";
			result = false;
		}

		if (!result) {
			// The in-memory row is updated too, though syncClass skips it after a false result.
			classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			classTemp.setRemark(errorMsg);

			// The match is by tenant and class code, so every temp row of this tenant sharing this
			// code gets the failure status and message.
			update(Wrappers.<ClassTemp>lambdaUpdate().eq(ClassTemp::getTenantId, classTemp.getTenantId()).eq(ClassTemp::getClassCode, classTemp.getClassCode()).set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(ClassTemp::getRemark, errorMsg));
		}
		return result;
	}

}
