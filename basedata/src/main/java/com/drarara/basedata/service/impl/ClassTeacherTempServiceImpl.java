/*
 * Copies pending tutor class-teacher rows for one tenant from the staging temp table into the
 * class-teacher table, and applies staged deletions. syncClassTeacher first loads the tenant's
 * teachers by number, classes by code and existing tutor relations into three instance maps. check
 * reads those maps to validate each row and writes the failure status and remark back to the temp
 * table. Valid additions are buffered and flushed in groups of 500: role grant, identity
 * registration, batch insert, then temp rows marked synced. check and addRole read maps that only
 * syncClassTeacher fills, so they rely on a prior sync call on the same instance.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.ClassTeacherTemp;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.mapper.ClassTeacherTempMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IClassTeacherTempService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassTeacherVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 班级老师临时表 服务实现类
 *
 */
@Service
public class ClassTeacherTempServiceImpl extends ServiceImpl<ClassTeacherTempMapper, ClassTeacherTemp> implements IClassTeacherTempService {

	private static final Logger log = LoggerFactory.getLogger(ClassTeacherTempServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	@Autowired
	private ITeacherService teacherService;

	@Autowired
	private IClassService classService;

	@Autowired
	private IClassTeacherService classTeacherService;

	@Autowired
	private StuWorkTeamFeign stuWorkTeamFeign;

	/**
	 * Teachers of the current tenant keyed by teacher number, rebuilt at the start of each sync
	 * run.
	 */
	private Map<String,Teacher> teacherNoMap;

	/**
	 * Classes of the current tenant keyed by class code; with duplicate codes the last listed
	 * class wins.
	 */
	private Map<String,Class> classCodeMap;

	/**
	 * Relations keyed by teacher number, class code and type joined with no separator; only the
	 * keys are ever tested, so a value may be null.
	 */
	private Map<String,ClassTeacherVO> classTeacherVOMap;

	/**
	 * Synchronized so that two runs on this instance cannot overwrite each other's shared maps
	 * while one is still validating. Always returns true; per-row failures are recorded on the
	 * temp rows instead.
	 */
	@Override
	public synchronized boolean syncClassTeacher(String tenantId) {
		//获取教师信息
		teacherNoMap = new HashMap<>();
		List<Teacher> teacherList = teacherService.list(
			Wrappers.<Teacher>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId)
		);
		teacherList.forEach(
			teacher -> teacherNoMap.put(teacher.getTeacherNo(), teacher)
		);
		//获取班级信息
		classCodeMap = new HashMap<>();
		List<Class> classList = classService.list(
			Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId)
		);
		classList.forEach(
			classs -> classCodeMap.put(classs.getClassCode(), classs)
		);
		//获取班级教师关系信息
		classTeacherVOMap = new HashMap<>();
		// Only the type is passed here, no tenant id, so the relation map holds whatever that call
		// returns for the tutor type.
		List<ClassTeacherVO> classTeacherList = classTeacherService.getClassTeacherVOList(CommonConstant.TUTOR_CLASS);
		classTeacherList.forEach(
			classTeacher -> classTeacherVOMap.put(classTeacher.getTeacherNo() + classTeacher.getClassCode() + classTeacher.getType(), classTeacher)
		);
		//同步操作用户
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId(UserAdminConstant.DEPT_ID);
		//tutor角色id
		String roleId = SysCache.getRoleIdByAlias("tutor");
		String identity = "tutor";
		//获取未同步班级教师数据（更新和新增）
		List<ClassTeacherTemp> tempList = this.list(Wrappers.<ClassTeacherTemp>lambdaQuery()
			.eq(ClassTeacherTemp::getTenantId, tenantId)
			.eq(ClassTeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		//需要新增的信息
		List<ClassTeacher> needAddList = new ArrayList<>();
		List<Long> needAddIds = new ArrayList<>();

		Set<Long> tutorSet = new HashSet<>();
		List<Map<String, String>> userIdList = new ArrayList<>();
		// A null or empty result skips straight to the deletion pass.
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(
				classTeacherTemp -> {
					//校验是否可同步
					if (check(classTeacherTemp,0)) {
						Teacher teacher = teacherNoMap.get(classTeacherTemp.getTeacherNo());
						Class aClass = classCodeMap.get(classTeacherTemp.getClassCode());
						ClassTeacher classTeacher = new ClassTeacher();
						// Both lookups are non-null because check rejected rows whose teacher
						// number or class code is absent from the maps.
						classTeacher.setTeacherId(teacher.getId());
						classTeacher.setClassId(aClass.getId());
						classTeacher.setType(classTeacherTemp.getType());
						classTeacher.setIsDeleted(0);
						classTeacher.setCreateTime(DateUtil.now());
						classTeacher.setCreateUser(admin.getUserId());

						Map<String, String> map = new HashMap<>();
						map.put("teacherId", String.valueOf(teacher.getId()));
						map.put("jobType", "01");
						//需要同步的信息
						needAddList.add(classTeacher);
						needAddIds.add(classTeacherTemp.getId());
						// The set keeps one id per teacher across the batch, while userIdList gets
						// one entry per accepted row.
						tutorSet.add(teacher.getId());
						userIdList.add(map);
						// Marking the key as present makes a later row of the same run with
						// identical number, code and type fail the existence check.
						classTeacherVOMap.put(classTeacherTemp.getTeacherNo() + classTeacherTemp.getClassCode() + classTeacherTemp.getType(), null);

						// Flush order is roles, identity, insert, then temp status. The four lists
						// are cleared afterwards and reused for the next batch.
						if (needAddList.size() >= 500) {
							//为人员加角色
							addRole(new ArrayList<>(tutorSet), roleId);
							//为人员加身份
							stuWorkTeamFeign.addIdentityBatch(admin.getUserId(), identity, userIdList);
							//将临时表的数据更新至班级教师表
							this.classTeacherService.saveBatch(needAddList);
							this.update(
								Wrappers.<ClassTeacherTemp>lambdaUpdate().in(ClassTeacherTemp::getId, needAddIds)
									.set(ClassTeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
									.set(ClassTeacherTemp::getRemark, null)
							);
							//清空变量
							needAddList.clear();
							needAddIds.clear();
							tutorSet.clear();
							userIdList.clear();
						}
					}
				}
			);

			// Flushes the remainder. With 1203 valid rows, batches of 500 and 500 go out inside
			// the loop and the last 203 go out here.
			if (needAddList.size() > 0) {
				//为人员加角色
				addRole(new ArrayList<>(tutorSet), roleId);
				//为人员加身份
				stuWorkTeamFeign.addIdentityBatch(admin.getUserId(), identity, userIdList);
				//将临时表的数据更新至班级教师表
				this.classTeacherService.saveBatch(needAddList);

				this.update(
					Wrappers.<ClassTeacherTemp>lambdaUpdate().in(ClassTeacherTemp::getId, needAddIds)
						.set(ClassTeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
						.set(ClassTeacherTemp::getRemark, null)
				);
			}
		}
		//获取已删除待同步数据
		List<ClassTeacherTemp> delTempList = this.baseMapper.selectDelClassTeacherTempList(tenantId, SyncConstant.SYNC_STATUS_UNSYNC, 1);
		//处理已删除待同步数据
		if (delTempList != null && delTempList.size() > 0) {
			// Deletions go row by row with no batching. check with flag 1 requires the relation
			// key to exist already.
			delTempList.forEach(
				delClassTeacherTemp -> {
					if (check(delClassTeacherTemp,1)) {
						Teacher teacher = teacherNoMap.get(delClassTeacherTemp.getTeacherNo());
						Class aClass = classCodeMap.get(delClassTeacherTemp.getClassCode());
						// Removes by class id and teacher id only; the type is not passed to the
						// delete call.
						this.classTeacherService.deleteOneClassTeacher(String.valueOf(aClass.getId()), String.valueOf(teacher.getId()));
						// A successful deletion marks the temp row synced and clears its remark.
						this.baseMapper.updateClassTeacherTemp(delClassTeacherTemp.getId(),SyncConstant.SYNC_STATUS_ALREADY,null);
					}
				}
			);
		}

		return Boolean.TRUE;
	}

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		// Delegates to the mapper and returns whatever latest update time it reports for the
		// tenant.
		return this.baseMapper.selectMaxUpdateTime(tenantId);
	}

	/**
	 * 校验方法
	 */
	private boolean check(ClassTeacherTemp classTeacherTemp,int isDeleted){
		// Every rule is evaluated, so one row can collect several messages. Example: a blank class
		// code with a wrong type gives "班级代码不能为空；带班类型不正确；".
		boolean result = true;
		String errorMsg = "";

		//校验用户是否存在
		User user = UserCache.getUser(classTeacherTemp.getTenantId(),classTeacherTemp.getTeacherNo());
		if(Objects.isNull(user)){
			errorMsg +="用户不存在；";
			result = false;
		}

		//校验教师工号信息是否存在
		if (StrUtil.isBlank(classTeacherTemp.getTeacherNo())) {
			errorMsg += "教师工号不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(classTeacherTemp.getTeacherNo()) && !teacherNoMap.containsKey(classTeacherTemp.getTeacherNo())) {
			errorMsg += "教师工号不存在；";
			result = false;
		}

		//校验班级信息是否存在
		if (StrUtil.isBlank(classTeacherTemp.getClassCode())) {
			errorMsg += "班级代码不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(classTeacherTemp.getClassCode()) && !classCodeMap.containsKey(classTeacherTemp.getClassCode())) {
			errorMsg += "班级代码不存在；";
			result = false;
		}

		//校验带班类型
		if (StrUtil.isBlank(classTeacherTemp.getType())) {
			errorMsg += "带班类型不能为空；";
			result = false;
		}
		// A blank type fails this test as well, so it yields both type messages.
		if(!CommonConstant.TUTOR_CLASS.equals(classTeacherTemp.getType())){
			errorMsg += "带班类型不正确；";
			result = false;
		}

		//校验该老师在该班级是否已经存在
		if(0==isDeleted){
			// The relation map is updated as rows are added during a run. The existence test
			// also covers rows accepted earlier in the same run.
			if (classTeacherVOMap.containsKey(classTeacherTemp.getTeacherNo() + classTeacherTemp.getClassCode() + classTeacherTemp.getType())) {
				errorMsg += "教师班级已存在；";
				result = false;
			}
		}else if(1==isDeleted){
			if (!classTeacherVOMap.containsKey(classTeacherTemp.getTeacherNo() + classTeacherTemp.getClassCode() + classTeacherTemp.getType())) {
				errorMsg += "教师班级不存在；";
				result = false;
			}
		}

		if(!result){
			// The failure is also set on the in-memory object, not only in the database.
			classTeacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			classTeacherTemp.setRemark(errorMsg);
			if(0==isDeleted) {
				// For additions the failure is written to every not yet synced temp row of the
				// tenant with the same teacher number, class code and type, not just this row's id.
				this.update(
					Wrappers.<ClassTeacherTemp>lambdaUpdate()
						.eq(ClassTeacherTemp::getTenantId, classTeacherTemp.getTenantId())
						.ne(ClassTeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
						.eq(ClassTeacherTemp::getTeacherNo, classTeacherTemp.getTeacherNo())
						.eq(ClassTeacherTemp::getClassCode, classTeacherTemp.getClassCode())
						.eq(ClassTeacherTemp::getType, classTeacherTemp.getType())
						.set(ClassTeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
						.set(ClassTeacherTemp::getRemark, errorMsg)
				);
			}
			if(1==isDeleted) {
				// Deletion failures update only this row, looked up by its id.
				this.baseMapper.updateClassTeacherTemp(classTeacherTemp.getId(),SyncConstant.SYNC_STATUS_FAIL,errorMsg);
			}
		}
		return result;
	}

	/**
	 * 为人员加角色
	 * @param teacherIds
	 * @param roleId
	 * @return
	 */
	public boolean addRole(List<Long> teacherIds, String roleId) {
		// The guard tests the teacher map filled by the sync run, not teacherIds, and returns true
		// without any remote call when that map is empty.
		if (CollUtil.isEmpty(teacherNoMap)) {
			return true;
		}
		List<User> userList = new ArrayList<>();
		for (Long teacherId : teacherIds) {
			// Looks up the cached user by the teacher's id.
			User user = UserCache.getUser(teacherId);
			String userRole = user.getRoleId();
			if (StrUtil.isBlank(userRole)) {
				userRole = roleId;
			} else if (userRole.contains(roleId)) {
				continue;
			} else {
				// Appends with a comma, so existing roles "11" plus role "22" become "11,22".
				userRole = userRole.concat(",").concat(roleId);
			}
			user.setRoleId(userRole);
			userList.add(user);
		}
		// The batch update is sent even when no user needed a change.
		R<?> r = userClient.updateUserRoleBatch(userList);
		// The user cache is cleared whatever the result, so later reads fetch fresh role data.
		CacheUtil.clear("blade:user");
		// Callers in this class ignore this return value.
		if (r.isSuccess()) {
			return true;
		} else {
			return false;
		}
	}
}
