/*
 * Keeps one row per user holding two comma-separated code strings, a team identity and an on-duty
 * identity, and brings those rows and user roles in line with teacher data from the mapper. The
 * single and batch add/delete methods change one code at a time through addTeamIdentity,
 * cutTeamIdentity and checkContains. The batch methods split users into rows to insert and rows to
 * update, and do both writes in one transaction. Each sync method loads an admin account, builds
 * id lists from mapper queries and from the current rows, then calls the batch methods and grants
 * or removes roles one user at a time. A failed remote call throws ServiceException, which rolls
 * back the transaction. Row id and user id are always set to the same value, so getById and
 * listByIds look rows up by user.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.CommonConstant;
import com.drarara.basedata.sync.entity.ClassTeacher;
import com.drarara.basedata.sync.entity.DeptManager;
import com.drarara.basedata.sync.entity.TeamManager;
import com.drarara.basedata.sync.mapper.TeamManagerMapper;
import com.drarara.basedata.sync.service.IDeptManagerService;
import com.drarara.basedata.sync.service.ITeamManagerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学工老师表 服务实现类
 * </p>
 */
@Service
public class TeamManagerServiceImpl extends BasicServiceImpl<TeamManagerMapper, TeamManager> implements ITeamManagerService {

	private static final Logger log = LoggerFactory.getLogger(TeamManagerServiceImpl.class);

	/**
	 * Remote user service: loads the admin account for every sync and adds or removes one role id
	 * per user; the sync methods check each result for success and non-null data.
	 */
	@Autowired
	private IUserClient userClient;

	/**
	 * Reads and writes dept manager rows; only syncDeptManager uses it.
	 */
	@Autowired
	private IDeptManagerService deptManagerService;

	/**
	 * Because id equals user id, counting by id checks whether this user already has a row. An
	 * existing row goes to updateIdentity, which takes the updater from the security context
	 * rather than from the passed user. A new row takes its user type from the mapper and its
	 * tenant from the passed user, and sets only the team identity.
	 */
	@Override
	public Boolean addIdentity(Long userId, String identity, BladeUser user) {
		long count = super.count(Wrappers.<TeamManager>lambdaQuery()
			.eq(TeamManager::getId, userId));
		if (count > 0) {
			return updateIdentity(userId, identity);
		}
		TeamManager saveData = new TeamManager();
		saveData.setId(userId);
		saveData.setUserId(userId);
		saveData.setTeamIdentity(identity);
		saveData.setUserType(baseMapper.selectUserType(userId));
		saveData.setTenantId(user.getTenantId());
		return super.save(saveData);
	}

	/**
	 * Same flow as addIdentity, except that a new row gets the code in both the team and on-duty
	 * fields, and an existing row goes to updateIdentityOnDuty, which merges the code into both.
	 */
	@Override
	public Boolean addIdentityOnDuty(Long userId, String identity, BladeUser user) {
		long count = super.count(Wrappers.<TeamManager>lambdaQuery()
			.eq(TeamManager::getId, userId));
		if (count > 0) {
			return updateIdentityOnDuty(userId, identity);
		}
		TeamManager saveData = new TeamManager();
		saveData.setId(userId);
		saveData.setUserId(userId);
		saveData.setTeamIdentity(identity);
		saveData.setUserType(baseMapper.selectUserType(userId));
		saveData.setTenantId(user.getTenantId());
		saveData.setIdentityOnDuty(identity);
		return super.save(saveData);
	}

	/**
	 * One selectMap query, keyed by user id, splits the input. Users without a row are created by
	 * saveBatch; users with a row have the code merged by addTeamIdentity. For example, "a,b" plus
	 * "c" becomes "a,b,c", while "a,b" plus "b" stays "a,b" but is still written with a new update
	 * time. The insert and the update share the method's transaction.
	 */
	@Override
	@Transactional
	public Boolean addIdentityBatch(List<Long> userIdList, String identity, BladeUser user) {
		Map<Long, TeamManager> teamManagerMap = baseMapper.selectMap(userIdList);
		List<Long> addIdList = new ArrayList<>(teamManagerMap.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerMap.size());
		for (Long userId : userIdList) {
			TeamManager teamManager = teamManagerMap.get(userId);
			if (Objects.isNull(teamManager)) {
				addIdList.add(userId);
			} else {
				String newIdentity = addTeamIdentity(teamManager.getTeamIdentity(), identity);
				teamManager.setTeamIdentity(newIdentity);
				teamManager.setUpdateUser(user.getUserId());
				teamManager.setUpdateTime(new Date());
				updateList.add(teamManager);
			}
		}
		if (CollUtil.isNotEmpty(addIdList)) {
			saveBatch(addIdList, identity, user);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * Works like addIdentityBatch, but merges the code into both the team and the on-duty strings
	 * of existing rows, and creates new rows through saveOnDutyBatch, which fills both fields.
	 */
	@Override
	@Transactional
	public Boolean addIdentityOnDutyBatch(List<Long> userIdList, String identity, BladeUser user) {
		Map<Long, TeamManager> teamManagerMap = baseMapper.selectMap(userIdList);
		List<Long> addIdList = new ArrayList<>(teamManagerMap.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerMap.size());
		for (Long userId : userIdList) {
			TeamManager teamManager = teamManagerMap.get(userId);
			if (Objects.isNull(teamManager)) {
				addIdList.add(userId);
			} else {
				String newIdentity = addTeamIdentity(teamManager.getTeamIdentity(), identity);
				String newIdentityOnDuty = addTeamIdentity(teamManager.getIdentityOnDuty(), identity);
				teamManager.setTeamIdentity(newIdentity);
				teamManager.setUpdateUser(user.getUserId());
				teamManager.setUpdateTime(new Date());
				teamManager.setIdentityOnDuty(newIdentityOnDuty);
				updateList.add(teamManager);
			}
		}
		if (CollUtil.isNotEmpty(addIdList)) {
			saveOnDutyBatch(addIdList, identity, user);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * Three cases. A blank team identity is replaced by the code. A code already present as a
	 * whole item needs no write and returns true. Otherwise ",code" is appended, so "a" plus "b"
	 * gives "a,b". The update wrapper sets only the identity and the audit columns for this id.
	 */
	@Override
	public Boolean updateIdentity(Long userId, String identity) {
		// The updater comes from the user bound to the current request, so calls made outside a
		// request context depend on what SecureUtil returns there.
		BladeUser currentUser = SecureUtil.getUser();
		TeamManager teamManager = super.getById(userId);
		if (StrUtil.isBlank(teamManager.getTeamIdentity())) {
			return super.update(Wrappers.<TeamManager>lambdaUpdate()
				.set(TeamManager::getTeamIdentity, identity)
				.set(TeamManager::getUpdateUser, currentUser.getUserId())
				.set(TeamManager::getUpdateTime, new Date())
				.eq(TeamManager::getId, userId));
		} else if (checkContains(teamManager.getTeamIdentity(), identity)) {
			// 已存在则不处理
			return true;
		} else {
			String newIdentity = teamManager.getTeamIdentity().concat(",").concat(identity);
			return super.update(Wrappers.<TeamManager>lambdaUpdate()
				.set(TeamManager::getTeamIdentity, newIdentity)
				.set(TeamManager::getUpdateUser, currentUser.getUserId())
				.set(TeamManager::getUpdateTime, new Date())
				.eq(TeamManager::getId, userId));
		}
	}

	/**
	 * Applies the same three-case merge to the team and on-duty strings independently, then writes
	 * both in a single update even when neither changed. For example, team "a,b" and on-duty ""
	 * with code "b" give team "a,b" and on-duty "b".
	 */
	@Override
	public Boolean updateIdentityOnDuty(Long userId, String identity) {
		BladeUser currentUser = SecureUtil.getUser();
		TeamManager teamManager = super.getById(userId);
		String newIdentity = "";
		String newIdentityOnDuty = "";

		if (StrUtil.isBlank(teamManager.getTeamIdentity())) {
			newIdentity = identity;
		} else if (checkContains(teamManager.getTeamIdentity(), identity)) {
			// 已存在则不处理
			newIdentity = teamManager.getTeamIdentity();
		} else {
			newIdentity = teamManager.getTeamIdentity().concat(",").concat(identity);
		}

		if (StrUtil.isBlank(teamManager.getIdentityOnDuty())) {
			newIdentityOnDuty = identity;
		} else if (checkContains(teamManager.getIdentityOnDuty(), identity)) {
			// 已存在则不处理
			newIdentityOnDuty = teamManager.getIdentityOnDuty();
		} else {
			newIdentityOnDuty = teamManager.getIdentityOnDuty().concat(",").concat(identity);
		}

		return super.update(Wrappers.<TeamManager>lambdaUpdate()
			.set(TeamManager::getTeamIdentity, newIdentity)
			.set(TeamManager::getIdentityOnDuty, newIdentityOnDuty)
			.set(TeamManager::getUpdateUser, currentUser.getUserId())
			.set(TeamManager::getUpdateTime, new Date())
			.eq(TeamManager::getId, userId));

	}

	/**
	 * Handles one code at a time, so any input containing a comma returns false. A missing row
	 * also returns false. A code that is absent returns true without a write. If the team identity
	 * is exactly the code, the whole row is deleted; otherwise the code is cut, so "a,b" minus "a"
	 * gives "b". The on-duty string is never changed here.
	 */
	@Override
	public Boolean deleteIdentity(Long userId, String identity) {
		if (identity.contains(",")) {
			// 单个删除只允许传入单个权限
			return false;
		}
		TeamManager teamManager = super.getById(userId);
		if (Objects.isNull(teamManager)) {
			return false;
		}
		String teamIdentity = teamManager.getTeamIdentity();
		if (!checkContains(teamIdentity, identity)) {
			return true;
		} else {
			if (Objects.equals(teamIdentity, identity)) {
				return baseMapper.deleteByUserId(Collections.singleton(userId)) > 0;
			} else {
				teamManager.setTeamIdentity(cutTeamIdentity(teamIdentity, identity));
				return super.updateById(teamManager);
			}
		}
	}

	/**
	 * listByIds returns only existing rows, so user ids without a row are skipped. A row whose
	 * team identity equals the code exactly is deleted by user id. Every other row is rewritten
	 * with the cut string, including rows that never held the code, because cutTeamIdentity
	 * returns those unchanged. Update audit fields are not set here.
	 */
	@Override
	@Transactional
	public Boolean deleteIdentityBatch(Collection<Long> userIdColl, String identity) {
		List<TeamManager> teamManagerList = super.listByIds(userIdColl);
		if (CollUtil.isEmpty(teamManagerList)) {
			return true;
		}
		List<Long> removeIdList = new ArrayList<>(teamManagerList.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerList.size());
		for (TeamManager teamManager : teamManagerList) {
			if (Objects.isNull(teamManager)) {
				continue;
			}
			if (Objects.equals(teamManager.getTeamIdentity(), identity)) {
				removeIdList.add(teamManager.getId());
			} else {
				String newIdentity = cutTeamIdentity(teamManager.getTeamIdentity(), identity);
				teamManager.setTeamIdentity(newIdentity);
				updateList.add(teamManager);
			}
		}
		if (CollUtil.isNotEmpty(removeIdList)) {
			baseMapper.deleteByUserId(removeIdList);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * One selectUserTypeMap query covers all the ids. A user missing from that map still gets a
	 * row, with the user type left unset. Each row gets the id, the tenant and creator of the
	 * passed user, the current time and isDeleted 0, and all rows go through a single saveBatch.
	 */
	private void saveBatch(List<Long> userIdList, String identity, BladeUser user) {
		Map<Long, TeamManager> userTypeMap = baseMapper.selectUserTypeMap(userIdList);
		Set<TeamManager> addSet = new HashSet<>(userIdList.size());
		for (Long userId : userIdList) {
			TeamManager userType = userTypeMap.get(userId);
			TeamManager teamManager = new TeamManager();
			// 不存在则没选择权限，跳过
			if (!Objects.isNull(userType)) {
				teamManager.setUserType(userType.getUserType());
			}
			teamManager.setId(userId);
			teamManager.setUserId(userId);
			teamManager.setTeamIdentity(identity);
			teamManager.setTenantId(user.getTenantId());
			teamManager.setCreateUser(user.getUserId());
			teamManager.setCreateTime(DateUtil.now());
			teamManager.setIsDeleted(0);
			addSet.add(teamManager);
		}
		super.saveBatch(addSet);
	}

	/**
	 * Same as saveBatch, except that each new row also gets the code as its on-duty identity.
	 */
	private void saveOnDutyBatch(List<Long> userIdList, String identity, BladeUser user) {
		Map<Long, TeamManager> userTypeMap = baseMapper.selectUserTypeMap(userIdList);
		Set<TeamManager> addSet = new HashSet<>(userIdList.size());
		for (Long userId : userIdList) {
			TeamManager userType = userTypeMap.get(userId);
			TeamManager teamManager = new TeamManager();
			// 不存在则没选择权限，跳过
			if (!Objects.isNull(userType)) {
				teamManager.setUserType(userType.getUserType());
			}
			teamManager.setId(userId);
			teamManager.setUserId(userId);
			teamManager.setTeamIdentity(identity);
			teamManager.setIdentityOnDuty(identity);
			teamManager.setTenantId(user.getTenantId());
			teamManager.setCreateUser(user.getUserId());
			teamManager.setCreateTime(DateUtil.now());
			teamManager.setIsDeleted(0);
			addSet.add(teamManager);
		}
		super.saveBatch(addSet);
	}

	/**
	 * Four cases. An absent code returns the input. A leading code is stripped together with its
	 * comma: "a,b,c" minus "a" gives "b,c". An exact match gives "". Otherwise the string is split
	 * and rebuilt, so "a,b,c" minus "b" gives "a,c".
	 */
	private String cutTeamIdentity(String teamIdentity, String identity) {
		if (!checkContains(teamIdentity, identity)) {
			return teamIdentity;
		} else if (teamIdentity.startsWith(identity.concat(","))) {
			return teamIdentity.substring(identity.length() + 1);
		} else if (Objects.equals(teamIdentity, identity)) {
			return "";
		} else {
			// 按完整的值移除，避免误删以该值为前缀的其他身份
			List<String> identityList = new ArrayList<>(Func.toStrList(",", teamIdentity));
			// removeIf drops every item equal to the code, and it compares whole items, so "ab,b"
			// minus "b" gives "ab".
			identityList.removeIf(item -> Objects.equals(item, identity));
			return String.join(",", identityList);
		}
	}

	/**
	 * Merges one code into a comma list. A null or empty string becomes the code, a code already
	 * present as a whole item leaves the string unchanged, and anything else gets ",code"
	 * appended. Unlike updateIdentity, this checks only for null or empty, not for blank.
	 */
	private String addTeamIdentity(String teamIdentity, String identity) {
		if (teamIdentity == null || teamIdentity.isEmpty()) {
			return identity;
		} else if (checkContains(teamIdentity, identity)) {
			return teamIdentity;
		} else {
			return teamIdentity.concat(",").concat(identity);
		}
	}

	/**
	 * 检查多值的字符串是否包含单个值。
	 * @param multiValue 多值的字符串，使用逗号分隔。
	 * @param toCheckSingleValue 需要检查的单个值。
	 * @return 如果包含则返回true，否则返回false。
	 */
	private boolean checkContains(String multiValue, String toCheckSingleValue) {
		// Splits on commas and compares whole items, so "a,b" contains "b", but "ab,c" does not
		// contain "a".
		return Func.toStrList(",", multiValue).contains(toCheckSingleValue);
	}

	/**
	 * Same input guards as deleteIdentity, but the row is never deleted. An exact match sets the
	 * on-duty string to "", and any other match cuts the code out; the team identity is never
	 * touched. A missing row returns false, and an absent code returns true without a write.
	 */
	@Override
	public Boolean deleteIdentityOnDuty(Long userId, String identity) {
		if (identity.contains(",")) {
			// 单个删除只允许传入单个权限
			return false;
		}
		TeamManager teamManager = super.getById(userId);
		if (Objects.isNull(teamManager)) {
			return false;
		}
		String identityOnDuty = teamManager.getIdentityOnDuty();
		if (!checkContains(identityOnDuty, identity)) {
			return true;
		} else {
			if (Objects.equals(identityOnDuty, identity)) {
				teamManager.setIdentityOnDuty("");
			} else {
				teamManager.setIdentityOnDuty(cutTeamIdentity(identityOnDuty, identity));
			}
			return super.updateById(teamManager);
		}
	}

	/**
	 * For existing rows only the on-duty field is merged; the team identity is left alone. Users
	 * without a row are created through saveOnDutyBatch.
	 */
	@Override
	@Transactional
	public Boolean saveIdentityOnDutyBatch(List<Long> userIdList, String identity, BladeUser user) {
		Map<Long, TeamManager> teamManagerMap = baseMapper.selectMap(userIdList);
		List<Long> addIdList = new ArrayList<>(teamManagerMap.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerMap.size());
		for (Long userId : userIdList) {
			TeamManager teamManager = teamManagerMap.get(userId);
			if (Objects.isNull(teamManager)) {
				addIdList.add(userId);
			} else {
				// A code already present leaves the on-duty string as it was, but the row is still
				// written with the new updater and time.
				String newIdentityOnDuty = addTeamIdentity(teamManager.getIdentityOnDuty(), identity);
				teamManager.setIdentityOnDuty(newIdentityOnDuty);
				teamManager.setUpdateUser(user.getUserId());
				teamManager.setUpdateTime(new Date());
				updateList.add(teamManager);
			}
		}
		if (CollUtil.isNotEmpty(addIdList)) {
			saveOnDutyBatch(addIdList, identity, user);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * Every loaded row is written. An on-duty string equal to the code becomes "", and any other
	 * string goes through cutTeamIdentity, so rows without the code are written back unchanged.
	 * The team identity and the row itself are kept.
	 */
	@Override
	@Transactional
	public Boolean deleteIdentityOnDutyBatch(Collection<Long> userIdColl, String identity) {
		List<TeamManager> teamManagerList = super.listByIds(userIdColl);
		if (CollUtil.isEmpty(teamManagerList)) {
			return true;
		}
		List<TeamManager> updateList = new ArrayList<>(teamManagerList.size());
		for (TeamManager teamManager : teamManagerList) {
			if (Objects.isNull(teamManager)) {
				continue;
			}
			String newIdentityOnDuty = "";
			if (!Objects.equals(teamManager.getIdentityOnDuty(), identity)) {
				newIdentityOnDuty = cutTeamIdentity(teamManager.getIdentityOnDuty(), identity);
			}
			teamManager.setIdentityOnDuty(newIdentityOnDuty);
			updateList.add(teamManager);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}


	/**
	 * 一次性删除多个身份在职批量
	 */
	@Override
	@Transactional
	public Boolean deleteIdentityOnDutyBatch(Collection<Long> userIdColl, List<String> identityList) {
		// Rows with a blank on-duty string are skipped and not written. Other rows have each
		// listed code cut in turn. For example, "a,b,c" with [a, c] becomes "b,c" after the first
		// cut, then "b".
		List<TeamManager> teamManagerList = super.listByIds(userIdColl);
		if (CollUtil.isEmpty(teamManagerList)) {
			return true;
		}
		List<TeamManager> updateList = new ArrayList<>(teamManagerList.size());
		for (TeamManager teamManager : teamManagerList) {
			if (Objects.isNull(teamManager)) {
				continue;
			}
			String identityOnDuty = teamManager.getIdentityOnDuty();
			if (StrUtil.isNotBlank(identityOnDuty)) {
				for (String identity : identityList) {
					identityOnDuty = cutTeamIdentity(identityOnDuty, identity);
				}
				teamManager.setIdentityOnDuty(identityOnDuty);
				updateList.add(teamManager);
			}
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	/**
	 * 同步辅导员
	 */
	@Override
	@Transactional(readOnly = false,rollbackFor = {Error.class,Exception.class})
	public boolean syncTutor(String tenantId) {
		//获取用户信息
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		//判断结果是否正确
		if (!r.isSuccess() || r.getData()==null) {
			// The account found by the fixed tenant and account constants supplies the user id
			// written as creator and updater on the rows below; without it the sync stops before
			// any write.
			throw new ServiceException("未获取到用户信息");
		}
		//辅导员兼职角色
		String tutorParttimeRole = SysCache.getRoleIdByAlias("tutor_parttime");
		//创建用户
		UserInfo userInfo = r.getData();
		// Acting user handed to the batch methods: the tenant comes from the parameter and the id
		// from the loaded account, so new rows take this tenant.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());

		//获取班级老师数据-辅导员
		List<ClassTeacher> classTeacherList =  baseMapper.selectTutorList();

		// Example: rows A (full-time code) and B (part-time code), and the view lists A and C. A
		// goes to tutorOnDutyList. C gets the part-time identity and role. B is left in
		// allTutorList, so its on-duty tutor codes are cut.
		List<Long> allTutorList = new ArrayList<>(); //待判断的所有辅导员
		List<Long> tutorList = new ArrayList<>(); //他们中是专职辅导的
		List<Long> tutorParttimeList = new ArrayList<>(); //他们中是兼职辅导的
		List<Long> tutorOnDutyList = new ArrayList<>();//他们中任班级辅导员在岗的
		List<Long> tutorParttimeOnDutList = new ArrayList<>();//他们中任班级兼职辅导员在岗的
		//获取team_manager数据
		List<TeamManager> teamManagerList = list();
		// list() loads all rows; the three lists are filled by whole-item matches on the team
		// identity, so a user holding both codes is in all three.
		if (teamManagerList!=null && teamManagerList.size()>0) {
			//对老师进行筛选，如果是辅导员或兼职辅导员，则加入allTutorList
			teamManagerList.forEach(teamManager -> {
				if (checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR) || checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR_PARTTIME)) {
					allTutorList.add(teamManager.getUserId());
				}
				if (checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR)) {
					tutorList.add(teamManager.getUserId());
				}
				if (checkContains(teamManager.getTeamIdentity(), CommonConstant.TUTOR_PARTTIME)) {
					tutorParttimeList.add(teamManager.getUserId());
				}
			});
		}
		log.info("视图来源的辅导员数量" + classTeacherList.size());
		log.info("所有的辅导员" + allTutorList.size());
		allTutorList.forEach(id -> {
			log.info("" + id);
		});
		//对班级老师数据进行筛选，看有没有allTutorList已经存在的，有的去除，没的则进入addTutorParttimeList兼职辅导员
		List<Long> addTutorParttimeList = new ArrayList<>();
		if (classTeacherList!=null && classTeacherList.size()>0) {
			classTeacherList.forEach(classTeacher -> {
				if(classTeacher.getTeacherId() != null){
					// These checks use tutorList and tutorParttimeList, which are never changed
					// here, so removing ids from allTutorList does not affect the outcome.
					if (!tutorList.contains(classTeacher.getTeacherId()) && !tutorParttimeList.contains(classTeacher.getTeacherId())) {
						addTutorParttimeList.add(classTeacher.getTeacherId());
					}
					if (allTutorList.contains(classTeacher.getTeacherId())) {
						// The id is removed as an object, not as an index, and only its first
						// occurrence goes.
						allTutorList.remove(classTeacher.getTeacherId());
					}
					if (tutorList.contains(classTeacher.getTeacherId())) {
						tutorOnDutyList.add(classTeacher.getTeacherId());
					}
					if (tutorParttimeList.contains(classTeacher.getTeacherId())) {
						tutorParttimeOnDutList.add(classTeacher.getTeacherId());
					}
				}
			});
			//对于需要添加兼职辅导员角色的那些人，将其与角色关联
			if (addTutorParttimeList.size()>0) {
				//将其身份补上tutor_parttime
				addIdentityOnDutyBatch(addTutorParttimeList, CommonConstant.TUTOR_PARTTIME, admin);
				// 更改其角色
				addTutorParttimeList.forEach(userId -> {
					// One remote grant per user. A failure throws, and since rollbackFor covers
					// every Exception, the local identity writes made in this transaction roll
					// back.
					R result = userClient.addRoleIdByUserId(tutorParttimeRole, userId);
					if (!result.isSuccess() || result.getData()==null) {
						throw new ServiceException("授予兼职辅导员角色失败");
					}
				});
			}

			//对于那些不在岗的辅导员，移除其在岗的辅导员身份
			if (allTutorList.size()>0) {
				log.info("不在岗的辅导员" + allTutorList.size());
				allTutorList.forEach(id -> {
					log.info("" + id);
				});
				//那些曾经辅导过班级但最近不辅导班级的人，移除其在岗的辅导员身份
				List<String> identityList = new ArrayList<>();
				identityList.add(CommonConstant.TUTOR);
				identityList.add(CommonConstant.TUTOR_PARTTIME);
				// Cuts both tutor codes from the on-duty string only; the team identity and the
				// role stay, so these users can come back on duty in a later run.
				deleteIdentityOnDutyBatch(allTutorList, identityList);
				//不更改其角色
			}
			//对于那些在岗的辅导员，添加其在岗的辅导员身份，角色已经有了
			if (tutorOnDutyList.size()>0) {
				log.info("在岗的专职辅导员" + tutorOnDutyList.size());
				// These users already hold the full-time team code, so only the on-duty string is
				// merged.
				saveIdentityOnDutyBatch(tutorOnDutyList, CommonConstant.TUTOR, admin);
			}
			if (tutorParttimeOnDutList.size()>0) {
				log.info("在岗的兼职辅导员" + tutorParttimeOnDutList.size());
				// Same as above, for users holding the part-time team code.
				saveIdentityOnDutyBatch(tutorParttimeOnDutList, CommonConstant.TUTOR_PARTTIME, admin);
			}

		}
		// 返回true
		return Boolean.TRUE;
	}

	@Override
	@Transactional(readOnly = false,rollbackFor = {Error.class,Exception.class})
	public boolean syncHeadmaster(String tenantId) {
		//获取用户信息
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		//判断结果是否正确
		if (!r.isSuccess() || r.getData()==null) {
			throw new ServiceException("未获取到用户信息");
		}
		//班主任角色
		String headmasterRole = SysCache.getRoleIdByAlias("headmaster");
		//创建用户
		UserInfo userInfo = r.getData();
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		// Unlike syncTutor, the acting user here also carries the account's dept id.
		admin.setDeptId(userInfo.getUser().getDeptId());

		//班级老师视图里班主任的数据

		List<ClassTeacher> classTeacherList =  baseMapper.selectHeadMasterList();
		// Starts with every user whose on-duty string has the headmaster code. Teachers found in
		// the view are removed from it, so what remains are headmasters no longer in the view.
		List<Long> headmasterOnDutyList = new ArrayList<>();//他们中任班主任在岗的

		//获取team_manager数据
		List<TeamManager> teamManagerList = list();
		//对老师进行筛选，如果是班主任在岗，则加入headmasterOnDutyList
		if (teamManagerList!=null && teamManagerList.size()>0) {
			teamManagerList.forEach(teamManager -> {
				if (checkContains(teamManager.getIdentityOnDuty(), CommonConstant.HEADMASTER)) {
					headmasterOnDutyList.add(teamManager.getUserId());
				}
			});
		}

		//对班级老师视图的老师进行筛选，如果是班主任，看onduty有没有，有就从onduty里去掉，。没有就在onduty里加上
		List<Long> headmasterTeacherIdList = new ArrayList<>();
		if (classTeacherList!=null && classTeacherList.size()>0) {
			classTeacherList.forEach(classTeacher -> {
				if(classTeacher.getTeacherId() != null){
					if (headmasterOnDutyList.contains(classTeacher.getTeacherId())) {
						// Each user has at most one row, so a single object removal clears that
						// teacher from the list.
						headmasterOnDutyList.remove(classTeacher.getTeacherId());
						//不用加自己的角色数据，角色没变
					}
					// Deduplicates teachers who head several classes; every distinct teacher gets
					// the identity and the role, including those who already had them.
					if (!headmasterTeacherIdList.contains(classTeacher.getTeacherId())) {
						headmasterTeacherIdList.add(classTeacher.getTeacherId());
					}
				}
			});
			//加入这批老师给其班主任身份赋予其在岗的身份。同时赋予其角色
			if (headmasterTeacherIdList.size()>0) {
				// Adds the headmaster code to both the team and on-duty strings, creating rows
				// where needed.
				addIdentityOnDutyBatch(headmasterTeacherIdList, CommonConstant.HEADMASTER, admin);
				headmasterTeacherIdList.forEach(userId -> {
					R result = userClient.addRoleIdByUserId(headmasterRole, userId);
					if (!result.isSuccess() || result.getData()==null) {
						throw new ServiceException("授予班主任角色失败");
					}
				});
			}
		}
		//对于那些不在岗的班主任，剔除其班主任在岗的身份
		if (headmasterOnDutyList.size()>0) {
			// This runs outside the view check, so an empty or null view removes the on-duty
			// headmaster code from everyone who has it.
			deleteIdentityOnDutyBatch(headmasterOnDutyList,CommonConstant.HEADMASTER);
		}
		return Boolean.TRUE;
	}

	@Override
	@Transactional(readOnly = false,rollbackFor = {Error.class,Exception.class})
	public boolean syncDeptManager(String tenantId) {
		//获取用户信息
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		//判断结果是否正确
		if (!r.isSuccess() || r.getData()==null) {
			throw new ServiceException("未获取到用户信息");
		}
		//院系管理员角色
		String deptManagerRole = SysCache.getRoleIdByAlias("dept_manager");
		//创建用户
		UserInfo userInfo = r.getData();
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		admin.setDeptId(userInfo.getUser().getDeptId());

		//获取院系管理员的数据
		List<DeptManager> deptManagerList =  baseMapper.selectDeptManagerList();

		//查询目前院系管理员的数据
		List<DeptManager> deptManagers = deptManagerService.list();
		// Builds keys as teacherId_deptId from existing dept manager rows, for example teacher 7
		// in dept 3 gives "7_3", so the same teacher in two depts counts as two pairs.
		Set<String> deptManagerSet = new HashSet<>();
		if (deptManagers!=null && deptManagers.size()>0) {
			deptManagers.forEach(deptManager -> {
				if (!deptManagerSet.contains(deptManager.getTeacherId()+"_"+deptManager.getDeptId())) {
					deptManagerSet.add(deptManager.getTeacherId()+"_"+deptManager.getDeptId());
				}
			});
		}

		List<Long> deptManagerOnDutyList = new ArrayList<>();//他们中任院系管理员在岗的
		//获取team_manager数据
		List<TeamManager> teamManagerList = list();
		//对院系管理员老师进行筛选，如果是院系管理员在岗，则加入deptManagerOnDutyList
		if (teamManagerList!=null && teamManagerList.size()>0) {
			teamManagerList.forEach(teamManager -> {
				// Users whose on-duty string has the dept manager code; teachers found in the
				// source data are removed below, leaving those to be taken off duty.
				if (checkContains(teamManager.getIdentityOnDuty(), CommonConstant.DEPT_MANAGER)) {
					deptManagerOnDutyList.add(teamManager.getUserId());
				}
			});
		}

		List<DeptManager> needAddList = new ArrayList<>();

		//剔除已有的院系管理员，再加入onduty
		List<Long> deptManagerTeacherIdList = new ArrayList<>();
		if (deptManagerList!=null && deptManagerList.size()>0) {
			deptManagerList.forEach(deptManager -> {
				if(deptManager.getTeacherId() != null){
					if (deptManagerOnDutyList.contains(deptManager.getTeacherId())) {
						deptManagerOnDutyList.remove(deptManager.getTeacherId());
					}
					//判断目前的院系管理员数据里是否已有该老师和院系，有的话就设为有效
					if (deptManagerSet.contains(deptManager.getTeacherId()+"_"+deptManager.getDeptId())) {
						LambdaUpdateWrapper<DeptManager> updateWrapper = new LambdaUpdateWrapper<DeptManager>();
						updateWrapper.eq(DeptManager::getTeacherId,deptManager.getTeacherId());
						updateWrapper.eq(DeptManager::getDeptId,deptManager.getDeptId());
						updateWrapper.set(DeptManager::getStatus,"1");
						deptManagerService.update(updateWrapper);
					}else {
						//没有的话就添加
						DeptManager addDeptManager = new DeptManager();
						addDeptManager.setTeacherId(deptManager.getTeacherId());
						addDeptManager.setDeptId(deptManager.getDeptId());
						addDeptManager.setStatus("1");
						addDeptManager.setCreateTime(DateUtil.now());
						addDeptManager.setCreateUser(admin.getUserId());
						addDeptManager.setIsDeleted(0);
						needAddList.add(addDeptManager);
					}
					// Deduplicates by teacher, so someone who manages several depts gets the
					// identity and the role once.
					if (!deptManagerTeacherIdList.contains(deptManager.getTeacherId())) {
						deptManagerTeacherIdList.add(deptManager.getTeacherId());
					}
				}
			});

			//批量保存要新增的院系管理员
			if (needAddList.size() > 0) {
			    deptManagerService.saveBatch(needAddList);
			}

			//加入这批老师给其院系管理员身份赋予其在岗的身份。同时赋予其角色
			if (deptManagerTeacherIdList.size()>0) {
				// Adds the dept manager code to both identity strings, then grants the role per
				// user; a failed grant throws and rolls back the local writes.
				addIdentityOnDutyBatch(deptManagerTeacherIdList, CommonConstant.DEPT_MANAGER, admin);
				deptManagerTeacherIdList.forEach(userId -> {
					R result = userClient.addRoleIdByUserId(deptManagerRole, userId);
					if (!result.isSuccess() || result.getData()==null) {
						throw new ServiceException("授予院系管理员角色失败");
					}
				});
			}
			//对于那些不在岗的院系管理员，剔除其院系管理员在岗的身份
			if (deptManagerOnDutyList.size()>0) {
				// Unlike syncHeadmaster, this removal sits inside the non-empty source check, so
				// an empty source list leaves every on-duty code in place.
				deleteIdentityOnDutyBatch(deptManagerOnDutyList,CommonConstant.DEPT_MANAGER);
			}
		}


		return Boolean.TRUE;
	}

	@Override
	@Transactional(readOnly = false,rollbackFor = {Error.class,Exception.class})
	public boolean syncInstructor(String tenantId) {
		//获取用户信息
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		//判断结果是否正确
		if (!r.isSuccess() || r.getData()==null) {
			throw new ServiceException("未获取到用户信息");
		}
		//导师角色
		String instructorRole = SysCache.getRoleIdByAlias("instructor");
		//创建用户
		UserInfo userInfo = r.getData();
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		admin.setDeptId(userInfo.getUser().getDeptId());

		//需要移除导师角色的老师数据

		List<ClassTeacher> removeInstructorList =  baseMapper.selectRemoveInstructorList(instructorRole);
		List<Long> removeInstructorTeacherIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(removeInstructorList)){
			removeInstructorList.forEach(classTeacher -> {
				// The contains check keeps each teacher once, so each teacher gets at most one
				// remote call.
				if(!removeInstructorTeacherIdList.contains(classTeacher.getTeacherId())){
					removeInstructorTeacherIdList.add(classTeacher.getTeacherId());
				}
			});
		}

		//移除掉这些老师的导师角色
		if(CollectionUtil.isNotEmpty(removeInstructorTeacherIdList)){
			removeInstructorTeacherIdList.forEach(userId -> {
				// A failed removal throws before any grant is attempted.
				R result = userClient.removeRoleIdByUserId(instructorRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("删除导师角色失败");
				}
			});
		}

		//需要授予导师角色的老师数据


		List<ClassTeacher> addInstructorList =  baseMapper.selectAddInstructorList(instructorRole);
		List<Long> addInstructorTeacherIdList = new ArrayList<>();

		if(CollectionUtil.isNotEmpty(addInstructorList)){
			addInstructorList.forEach(classTeacher -> {
				if(!addInstructorTeacherIdList.contains(classTeacher.getTeacherId())){
					addInstructorTeacherIdList.add(classTeacher.getTeacherId());
				}
			});

		}else {
			// An empty grant list ends the method here; the removals above have already been sent.
			return Boolean.TRUE;
		}


		if(CollectionUtil.isNotEmpty(addInstructorTeacherIdList)){
			addInstructorTeacherIdList.forEach(userId -> {
				R result = userClient.addRoleIdByUserId(instructorRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("授予导师角色失败");
				}
			});
		}

		return Boolean.TRUE;
	}

	/**
	 * Handles two roles independently. Both removal passes run before either grant pass, and each
	 * pass deduplicates teacher ids and throws on the first failed remote call.
	 */
	@Override
	@Transactional(readOnly = false,rollbackFor = {Error.class,Exception.class})
	public boolean syncLeader(String tenantId) {
		//获取用户信息
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		//判断结果是否正确
		if (!r.isSuccess() || r.getData()==null) {
			throw new ServiceException("未获取到用户信息");
		}
		//学校领导角色
		String schoolLeaderRole = SysCache.getRoleIdByAlias("school_leader");
		//学院领导角色
		String collegeLeaderRole = SysCache.getRoleIdByAlias("college_leader");

		//需要移除学校领导角色的数据
		List<ClassTeacher> removeSchoolLeaderList =  baseMapper.selectRemoveSchoolLeaderList(schoolLeaderRole);
		//需要移除学院领导角色的数据
		List<ClassTeacher> removeCollegeLeaderList =  baseMapper.selectRemoveCollegeLeaderList(collegeLeaderRole);

		List<Long> removeSchoolLeaderIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(removeSchoolLeaderList)){
			removeSchoolLeaderList.forEach(classTeacher -> {
				if(!removeSchoolLeaderIdList.contains(classTeacher.getTeacherId())){
					removeSchoolLeaderIdList.add(classTeacher.getTeacherId());
				}
			});

		}
		//移除掉这些老师的学校领导角色
		if(CollectionUtil.isNotEmpty(removeSchoolLeaderIdList)){
			removeSchoolLeaderIdList.forEach(userId -> {
				R result = userClient.removeRoleIdByUserId(schoolLeaderRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("删除校领导角色失败");
				}
			});
		}

		List<Long> removeCollegeLeaderIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(removeCollegeLeaderList)){
			removeCollegeLeaderList.forEach(classTeacher -> {
				if(!removeCollegeLeaderIdList.contains(classTeacher.getTeacherId())){
					removeCollegeLeaderIdList.add(classTeacher.getTeacherId());
				}
			});

		}
		//移除掉这些老师的学院领导角色
		if(CollectionUtil.isNotEmpty(removeCollegeLeaderIdList)){
			removeCollegeLeaderIdList.forEach(userId -> {
				R result = userClient.removeRoleIdByUserId(collegeLeaderRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("删除学院领导角色失败");
				}
			});
		}

		// The grant queries run only after both removal passes have finished.
		List<ClassTeacher> addSchoolLeaderList =  baseMapper.selectAddSchoolLeaderList(schoolLeaderRole);
		List<ClassTeacher> addCollegeLeaderList =  baseMapper.selectAddCollegeLeaderList(collegeLeaderRole);

		List<Long> addSchoolLeaderIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(addSchoolLeaderList)){
			addSchoolLeaderList.forEach(classTeacher -> {
				if(!addSchoolLeaderIdList.contains(classTeacher.getTeacherId())){
					addSchoolLeaderIdList.add(classTeacher.getTeacherId());
				}
			});
		}
		// Logs the deduplicated school leader ids before the grants are sent.
		log.info("校领导 ："+addSchoolLeaderIdList);
		if(CollectionUtil.isNotEmpty(addSchoolLeaderIdList)){
			addSchoolLeaderIdList.forEach(userId -> {
				R result = userClient.addRoleIdByUserId(schoolLeaderRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("授予校领导角色失败");
				}
			});
		}

		List<Long> addCollegeLeaderIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(addCollegeLeaderList)){
			addCollegeLeaderList.forEach(classTeacher -> {
				if(!addCollegeLeaderIdList.contains(classTeacher.getTeacherId())){
					addCollegeLeaderIdList.add(classTeacher.getTeacherId());
				}
			});
		}
		// Logs the deduplicated college leader ids before the grants are sent.
		log.info("学院领导 ："+addCollegeLeaderIdList);

		if(CollectionUtil.isNotEmpty(addCollegeLeaderIdList)){
			addCollegeLeaderIdList.forEach(userId -> {
				R result = userClient.addRoleIdByUserId(collegeLeaderRole, userId);
				if (!result.isSuccess() || result.getData()==null) {
					throw new ServiceException("授予学院领导角色失败");
				}
			});
		}
		return Boolean.TRUE;
	}

}
