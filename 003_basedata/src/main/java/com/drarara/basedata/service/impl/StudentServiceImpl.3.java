package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.IStudentSubinfoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Student service: batch saving, updating and lookup of students together
 * with their connection, sub-info, enrolment and snapshot records.
 */
@Service
@AllArgsConstructor
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	/** 用户客户端 */
	private IUserClient userClient;
	/** 学生联系信息服务 */
	private IStudentConnectionService studentConnectionService;
	/** 学生扩展信息服务 */
	private IStudentSubinfoService studentSubInfoService;
	/** 学生-新生信息服务 */
	private IStudentEnrolService studentEnrolService;
	/** 学生快照服务 */
	private IStudentSnapshotService studentSnapshotService;

	@Override
	@Transactional
	public Map<String, Long> updateStudentDTOList(List<StudentDTO> studentDTOList,BladeUser currentUser){
		Map<String, Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}
		List<UserDTO> updateUserList = new ArrayList<>(studentDTOList.size());
		List<Student> studentList = new ArrayList<>(studentDTOList.size());
		List<StudentConnection> studentConnectionList = new ArrayList<>(studentDTOList.size());
		List<StudentEnrol> studentEnrolList = new ArrayList<>(studentDTOList.size());
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());

		Map<String, Long> userAccountIdMap = new HashMap<>();
		// The account-to-id map for the whole tenant is fetched once and used for every DTO.
		// Without it no row can be keyed, so a failed call aborts before anything is written.
		R<Map<String, Long>> userAccountIdMapR = userClient.userAccountIdMap(currentUser.getTenantId());
		if (userAccountIdMapR.isSuccess()){
			userAccountIdMap = userAccountIdMapR.getData();
			Date now = DateUtil.now();
			for (StudentDTO studentDTO : studentDTOList){
				Student student=  BeanUtil.copyProperties(studentDTO, Student.class);
				student.setUpdateTime(now);
				student.setUpdateUser(currentUser.getUserId());
				studentList.add(student);

				UserDTO user = new UserDTO();
				// With save type "1", a student whose number is not yet an account is matched by
				// candidate number instead, so a user created under the candidate number is found
				// and updated.
				if ("1".equals(studentDTO.getSaveType()) && !userAccountIdMap.containsKey(student.getStudentNo())){
					user.setAccount(studentDTO.getCandidateNo());
				}else {
					user.setAccount(student.getStudentNo());
				}
				// The user id becomes the shared primary key of the student, connection, enrol and
				// sub-info rows below. An account missing from the map gives a null id for all
				// four.
				user.setId(userAccountIdMap.get(user.getAccount()));

				user.setRealName(student.getStudentName());
				user.setName(student.getStudentName());
				user.setPhone(student.getPhone());
				if (StrUtil.isNotBlank(student.getSex())) {
					user.setSex(Integer.parseInt(student.getSex()));
				}
				if (Objects.nonNull(student.getBirthday())) {
					user.setBirthday(student.getBirthday());
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(student.getCreateTime());
				user.setTenantId(currentUser.getTenantId());
				updateUserList.add(user);

				student.setId(user.getId());

				StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(now);
				studentConnection.setId(user.getId());
				studentConnectionList.add(studentConnection);

				// 新生信息
				StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
				studentEnrol.setUpdateTime(now);
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setId(user.getId());
				studentEnrolList.add(studentEnrol);

				// 学生扩展信息
				StudentSubinfo studentSubinfo = studentSubInfoService.convertToStudentSubInfo(studentDTO, currentUser);
				studentSubinfo.setId(user.getId());
				studentSubinfoList.add(studentSubinfo);

			}

			// Local tables are written only after the user service accepts the batch. A rejected
			// batch throws before any student row changes.
			R userUpdateR = userClient.updateBatchUser(updateUserList, currentUser.getTenantId());
			if (userUpdateR.isSuccess()){
				updateStudentListAndCacheById(studentList);
				studentConnectionService.updateBatchById(studentConnectionList);
				studentEnrolService.updateBatchById(studentEnrolList);
				studentSubInfoService.updateBatchById(studentSubinfoList);

				// Returns the map fetched before the update, not ids reported back by the user
				// service.
				return userAccountIdMap;
			}else {
				throw new ServiceException("保存用户信息失败");
			}

		}else {
			throw new ServiceException("获取账号映射失败");
		}
	}

	@Override
	@Transactional
	public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		}

		List<User> userList = new ArrayList<>();
		String roleIds = SysCache.getRoleIdByAlias("student");
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();

		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSnapshot> needInsertSnapshotList = new ArrayList<>();

		studentDTOList.forEach(student -> {
			student.setCreateTime(DateUtil.now());
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			User user = new User();
			user.setAccount(student.getStudentNo());
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			user.setPhone(student.getPhone());
			// A non-numeric sex value throws NumberFormatException, which rolls back the whole
			// batch.
			if (StrUtil.isNotBlank(student.getSex())) {
				user.setSex(Integer.parseInt(student.getSex()));
			}
			user.setRoleId(roleIds);
			if (Objects.nonNull(student.getBirthday())) {
				user.setBirthday(student.getBirthday());
			}
			user.setCreateUser(currentUser.getUserId());
			user.setCreateTime(student.getCreateTime());
			// The last six characters of the ID card become the password only when the card is
			// present and the ID type is "1". Otherwise the tenant's configured initial password
			// is used. An 18-character card ending in "123456" gives "123456". A card shorter than
			// six characters makes substring throw.
			if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals("1", student.getIdType())) {
				user.setPassword(SysCache.getParamByKey("account.initPassword")
);
			} else {
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			}
			// A null dept id becomes the string "null" here.
			user.setDeptId(student.getDeptId() + "");
			userList.add(user);

			StudentConnection studentConnection = new StudentConnection();
			studentConnection.setPersonalTel(student.getPhone());
			studentConnection.setFamilyAddress(student.getFamilyAddress());
			studentConnection.setFamilyDetailAddress(student.getFamilyDetailAddress());
			studentConnection.setFamilyTel(student.getFamilyTel());
			studentConnection.setCreateTime(DateUtil.now());
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setStudentNo(student.getStudentNo());
			studentConnectionList.add(studentConnection);

			// A sub-info row is built only when at least one of by1 to by3 has text. Only
			// non-blank values are copied onto it.
			if (StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2()) || StrUtil.isNotBlank(student.getBy3())) {
				StudentSubinfo entity = new StudentSubinfo();
				entity.setStudentNo(student.getStudentNo());
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(currentUser.getUserId());
				entity.setIsDeleted(0);
				if (StrUtil.isNotBlank(student.getBy1())) {
					entity.setBy1(student.getBy1());
				}
				if (StrUtil.isNotBlank(student.getBy2())) {
					entity.setBy2(student.getBy2());
				}
				if (StrUtil.isNotBlank(student.getBy3())) {
					entity.setBy3(student.getBy3());
				}
				studentSubInfoList.add(entity);
			}
			StudentEnrol studentEnrol = new StudentEnrol();
			studentEnrol.setCandidateNo(student.getCandidateNo());
			studentEnrol.setCandidateType(student.getCandidateType());
			studentEnrol.setPreSchool(student.getPreSchool());
			studentEnrol.setEnrollQuarter(student.getEnrollQuarter());
			studentEnrol.setEntrancewayType(student.getEntrancewayType());
			studentEnrol.setChineseScore(student.getChineseScore());
			studentEnrol.setMathScores(student.getMathScores());
			studentEnrol.setForeignLanguagesScore(student.getForeignLanguagesScore());
			studentEnrol.setSynthesizeScore(student.getSynthesizeScore());
			studentEnrol.setCountScore(student.getCountScore());
			studentEnrol.setNoticeNo(student.getNoticeNo());
			studentEnrol.setStudentNo(student.getStudentNo());
			studentEnrol.setSubjectCategory(student.getSubjectCategory());
			studentEnrol.setEnrollmentYear(student.getEnrollmentYear());
			studentEnrol.setEnrollmentMonth(student.getEnrollmentMonth());
			studentEnrol.setCreateTime(DateUtil.now());
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);
		});

		// Users are created first because their returned ids, keyed by student number, become the
		// ids of the student and all related rows. Duplicate student numbers in one batch share
		// one key.
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
		if (userIdMapR.isSuccess()) {
			Map<String, Long> userIdMap = userIdMapR.getData();

			// Snapshots are built only after ids are assigned, so each one refers to the new
			// student id.
			studentDTOList.forEach(student -> {
				student.setId(
						userIdMap.get(student.getStudentNo())
				);
				StudentSnapshot studentSnapshot = constructSnapshotEntity(student, nowSchoolTerm);
				needInsertSnapshotList.add(studentSnapshot);
			});

			// The cast relies on every DTO element also being a Student instance.
			List<Student> studentList = studentDTOList.stream().map(v -> (Student) v).collect(Collectors.toList());
			saveStudentListAndCache(studentList);

			studentSnapshotService.saveBatch(needInsertSnapshotList);

			// Connection, sub-info and enrol rows are keyed by student number until now. Each
			// takes the user id of its student as both id and student id.
			if (studentConnectionList.size() > 0) {
				studentConnectionList.forEach(studentConnection -> {
					studentConnection.setId(
							userIdMap.get(studentConnection.getStudentNo())
					);
					studentConnection.setStudentId(studentConnection.getId());
				});
				studentConnectionService.saveBatch(studentConnectionList);
			}

			if (studentSubInfoList.size() > 0) {
				studentSubInfoList.forEach(studentSubinfo -> {
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
					studentSubinfo.setStudentId(studentSubinfo.getId());
				});
				studentSubInfoService.saveBatch(studentSubInfoList);
			}

			if (studentEnrolList.size() > 0) {
				studentEnrolList.forEach(studentEnrol -> {
					studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
				});
				studentEnrolService.saveBatch(studentEnrolList);
			}
		} else {
			throw new ServiceException("保存用户信息失败");
		}
		return Boolean.TRUE;
	}

	@Override
	public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		}
		List<String> studentNoList = studentDTOList.stream()
				.map(s -> s.getStudentNo())
				.collect(Collectors.toList());
		// The whole student cache region is cleared before any lookup or write.
		RedisCacheUtils.clearAll("basedata:student");
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// Every student number in the batch must already exist for this tenant. A missing one
		// leaves oldStudent null and the loop fails.
		Map<String, Student> accountStudentMap = getAccountStudentMap(studentNoList, currentUser.getTenantId());
		List<UserDTO> userList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSnapshot> needInsertSnapshotList = new ArrayList<>();
		studentDTOList.forEach(student -> {
			Student oldStudent = accountStudentMap.get(student.getStudentNo());
			Long oldClassId = oldStudent.getClassId();
			// A snapshot of the old record is kept only when a new class id is given and differs
			// from the stored one. It captures the class before the change. A null class id in the
			// DTO never creates a snapshot.
			if (student.getClassId() != null && !student.getClassId().equals(oldClassId)) {
				StudentSnapshot studentSnapshot = constractSnapshotEntity(oldStudent, nowSchoolTerm);
				studentSnapshot.setCreateUser(currentUser.getUserId());
				needInsertSnapshotList.add(studentSnapshot);
			}
			student.setId(oldStudent.getId());
			student.setUpdateTime(DateUtil.now());
			student.setUpdateUser(currentUser.getUserId());
			UserDTO user = new UserDTO();
			user.setId(oldStudent.getId());
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setPhone(student.getPhone());
			if (StrUtil.isNotBlank(student.getSex())) {
				user.setSex(Integer.parseInt(student.getSex()));
			}
			if (Objects.nonNull(student.getBirthday())) {
				user.setBirthday(student.getBirthday());
			}
			user.setUpdateUser(currentUser.getUserId());
			user.setUpdateTime(DateUtil.now());
			user.setDeptId(student.getDeptId() + "");
			// The previous department is sent alongside the new one so the user service can see a
			// department change.
			user.setOriginalDept(oldStudent.getDeptId() + "");
			user.setAccount(student.getStudentNo());
			userList.add(user);

			StudentConnection studentConnection = new StudentConnection();
			studentConnection.setPersonalTel(student.getPhone());
			studentConnection.setFamilyAddress(student.getFamilyAddress());
			studentConnection.setFamilyDetailAddress(student.getFamilyDetailAddress());
			studentConnection.setFamilyTel(student.getFamilyTel());
			studentConnection.setUpdateTime(DateUtil.now());
			studentConnection.setUpdateUser(currentUser.getUserId());
			studentConnection.setStudentId(oldStudent.getId());
			studentConnection.setId(oldStudent.getId());
			studentConnectionList.add(studentConnection);

			// As on save, a sub-info update is issued only when at least one of by1 to by3 has
			// text, and blank fields are not set.
			if (StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2()) || StrUtil.isNotBlank(student.getBy3())
			) {
				StudentSubinfo entity = new StudentSubinfo();
				entity.setId(oldStudent.getId());
				entity.setStudentNo(student.getStudentNo());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(currentUser.getUserId());
				if (StrUtil.isNotBlank(student.getBy1())) {
					entity.setBy1(student.getBy1());
				}
				if (StrUtil.isNotBlank(student.getBy2())) {
					entity.setBy2(student.getBy2());
				}
				if (StrUtil.isNotBlank(student.getBy3())) {
					entity.setBy3(student.getBy3());
				}
				studentSubInfoList.add(entity);
			}
			StudentEnrol studentEnrol = new StudentEnrol();
			studentEnrol.setId(oldStudent.getId());
			studentEnrol.setCandidateNo(student.getCandidateNo());
			studentEnrol.setCandidateType(student.getCandidateType());
			studentEnrol.setPreSchool(student.getPreSchool());
			studentEnrol.setEnrollQuarter(student.getEnrollQuarter());
			studentEnrol.setEntrancewayType(student.getEntrancewayType());
			studentEnrol.setChineseScore(student.getChineseScore());
			studentEnrol.setMathScores(student.getMathScores());
			studentEnrol.setForeignLanguagesScore(student.getForeignLanguagesScore());
			studentEnrol.setSynthesizeScore(student.getSynthesizeScore());
			studentEnrol.setCountScore(student.getCountScore());
			studentEnrol.setNoticeNo(student.getNoticeNo());
			studentEnrol.setStudentNo(student.getStudentNo());
			studentEnrol.setSubjectCategory(student.getSubjectCategory());
			studentEnrol.setEnrollmentYear(student.getEnrollmentYear());
			studentEnrol.setEnrollmentMonth(student.getEnrollmentMonth());
			studentEnrol.setUpdateTime(DateUtil.now());
			studentEnrol.setUpdateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);

		});
		R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
		if (userR.isSuccess()) {
			List<Student> studentList = studentDTOList.stream().map(v -> (Student) v).collect(Collectors.toList());
			updateStudentListAndCacheById(studentList);

			if(studentConnectionList.size() > 0) {
				studentConnectionService.updateBatchById(studentConnectionList);
			}

			if (studentSubInfoList.size() > 0) {
				studentSubInfoService.updateBatchById(studentSubInfoList);
			}

			if (studentEnrolList.size() > 0) {
				studentEnrolService.updateBatchById(studentEnrolList);
			}

			// Snapshots are inserted after the student rows are updated. An empty list is still
			// passed through.
			studentSnapshotService.saveBatch(needInsertSnapshotList);
		} else {
			throw new ServiceException("更新用户信息失败");
		}
		return Boolean.TRUE;
	}

	/**
	 * Maps student number to student for the given tenant. If several rows share a number, the
	 * last one read wins. Numbers with no row are simply absent.
	 */
	public Map<String, Student> getAccountStudentMap(List<String> accountList, String tenantId) {
		Map<String, Student> studentMap = new HashMap<>();
		List<Student> studentList = list(
				Wrappers.<Student>lambdaQuery()
						.eq(Student::getTenantId, tenantId)
						.in(Student::getStudentNo, accountList)
		);
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(s -> {
				studentMap.put(s.getStudentNo(), s);
			});
		}
		return studentMap;
	}

	/**
	 * True when a non-deleted student in the tenant holds this ID card number. The status filter
	 * applies only when status is non-blank. A non-blank studentId excludes that student, so a
	 * record does not match itself. studentId must parse as a long.
	 */
	private boolean selectIsExistsIdNo(String idNo, String tenantId, String studentId, String status) {
		LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery()
				.eq(Student::getIdCard, idNo)
				.eq(BasicEntity::getIsDeleted, 0)
				.eq(TenantBasicEntity::getTenantId, tenantId);
		if (StrUtil.isNotBlank(status)) {
			wrapper.eq(Student::getStatus, status);
		}
		if (StrUtil.isNotBlank(studentId)) {
			wrapper.ne(BasicEntity::getId, Long.parseLong(studentId));
		}
		Integer integer = baseMapper.selectCount(wrapper);
		return integer > 0;
	}
}
