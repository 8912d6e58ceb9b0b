/*
 * Creates, updates, imports and lists simple student records, and keeps each one tied to a
 * platform user account whose id becomes the student id. The single-record paths convert and
 * validate the DTO first. They then call the remote user client, and only after a successful reply
 * write the student row and its related tables: connection, sub info, photo, family, enrolment,
 * expand and economics. The Excel import turns template labels into ids through lookup maps and
 * splits rows into inserts and updates by student number. It flushes each list in groups of 500
 * through the batch save or update methods. A Redis hash under
 * CacheConstant.IMPORT_STUDENT_NO_STUDENT maps student numbers to small StudentCache entries, and
 * the save and update paths refresh it. The update paths also clear the STUDENT_ALL_CACHE
 * namespace first.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.excel.template.SimStuClassEditTemplate;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.excel.template.SimStuParentPhoneEditTemplate;
import com.drarara.basedata.excel.template.SimStuTraEditTemplate;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.mapper.SimpleStudentMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleStudentVO;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 简易学生信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class SimpleStudentServiceImpl extends ServiceImpl<SimpleStudentMapper, SimpleStudent> implements ISimpleStudentService {

	/**
	 * The Lombok all-args constructor fills this and the other service fields, so Spring injects
	 * them through that constructor.
	 */
	private IClassService classService;

	/**
	 * Remote user-account service: every user creation, lookup and update in this class goes
	 * through it, and a failed R result makes the caller throw ServiceException.
	 */
	private IUserClient userClient;

	private IStudentService studentService;

	private IStudentConnectionService studentConnectionService;

	private IStudentSubinfoService studentSubInfoService;

	private IStudentPhotoService studentPhotoService;

	private IStudentFamilyService studentFamilyService;

	private IStudentEnrolService studentEnrolService;

	private IStudentEconomicsService studentEconomicsService;

	private IStudentExpandService studentExpandService;

	/**
	 * Used to parse enrolment and expected graduation dates from import rows, and written into the
	 * first help row so the sheet shows the expected year/month/day form with slashes.
	 */
	private static final String IMPORT_DATE_PATTERN = "yyyy/MM/dd";

	/**
	 * 保存或更新学生信息
	 * @param studentDTO 学生信息对象
	 * @return
	 */
	@Override
	@Transactional
	public boolean addOrUpdateStudent(StudentDTO studentDTO) {
		// A null id selects creation, otherwise update. The create branch can return TRUE
		// unconditionally because saveStudent throws on every failure instead of returning a flag.
		if (studentDTO.getId() == null) {// 保存学生信息
			this.saveStudent(studentDTO);
			return Boolean.TRUE;
		} else {// 更新学生信息
			return this.updateStudent(studentDTO);
		}
	}

	/**
	 * 保存学生信息
	 * @param studentDTO 学生信息对象
	 */
	@Transactional
	public Long saveStudent(StudentDTO studentDTO) {
		// Trims every string field and folds the array fields into their scalar forms before any
		// check, so uniqueness and format tests see the final stored values and the combined dept
		// id.
		this.covertStudentDTO(studentDTO);
		BladeUser currentUser = SecureUtil.getUser();

		// A blank student number skips this check. For the new-student save type the account then
		// falls back to the candidate number further down.
		if (StrUtil.isNotBlank(studentDTO.getStudentNo())) { // 判断学号是否存在
			long count = this.count(Wrappers.<SimpleStudent>lambdaQuery().eq(SimpleStudent::getStudentNo, studentDTO.getStudentNo()));
			if (count > 0) {
				throw new ServiceException("该学号已存在");
			}
		}

		// 判断证件号是否为空
		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		}

		// 证件类型为身份证判断证件号是否正确
		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			if (!IdcardUtil.isValidCard(studentDTO.getIdCard()))
				throw new ServiceException("身份证号不正确");
			// 大写转换
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}

		if (StrUtil.isNotBlank(studentDTO.getIdCard())) { // 判断证件号是否存在
			// Null as the excluded id means any non-deleted row in the caller's tenant with this
			// number counts as a clash.
			if (this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), null) == true) {
				throw new ServiceException("该证件号已存在");
			}
		}

		// A blank phone is allowed. A non-blank one must pass Hutool's mobile-number pattern, and
		// the same rule holds for the emergency number below.
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
			throw new ServiceException("个人电话不正确");
		}

		if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
			throw new ServiceException("紧急联系电话不正确");
		}

		// Copies into a fresh entity and stamps audit and tenant fields from the logged-in user,
		// whose tenant also scoped the ID-card check above.
		SimpleStudent student = BeanUtil.copyProperties(studentDTO, SimpleStudent.class);
		student.setCreateTime(DateUtil.now());
		student.setCreateUser(currentUser.getUserId());
		student.setTenantId(currentUser.getTenantId());

		// 设置学生状态
		student.setStatus(CommonConstant.STUDENT_STATUS_SCHOOL);
		// 设置缺席标记
		student.setIsAbsentee(CommonConstant.STUDENT_IS_ABSENTEE);

		User user = new User();
		// Example: save type new-student with a blank student number gives an account equal to the
		// candidate number. Any other combination uses the student number.
		if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && StrUtil.isBlank(student.getStudentNo())){ // 学号为空时，账号为考生号
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(student.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(studentDTO.getSex())) {
			// Sex must be a numeric dictionary code. Integer.parseInt throws NumberFormatException
			// on anything else, which aborts the save.
			user.setSex(Integer.parseInt(studentDTO.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		String roleIds = SysCache.getRoleIdByAlias("student");
		user.setRoleId(roleIds);
		user.setCreateTime(student.getCreateTime());
		// Password rule: if the ID card is blank or not the identity-card type, the configured
		// default password parameter is used. Otherwise the last six characters of the ID card are
		// used, so a number ending in 12345X gives the password 12345X.
		if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
			user.setPassword(ParamCache.getValue(CommonConstant.DEFAULT_PASSWORD));
		} else {
			user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
		}
		// String concatenation turns a null dept id into the text null instead of failing.
		user.setDeptId(studentDTO.getDeptId() + "");
		// 判断考生号是否存在
		if (StrUtil.isNotBlank(studentDTO.getCandidateNo())) {
			// The candidate number is checked before the remote account exists, so a duplicate
			// stops the save without a user being created.
			long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()));
			if (candidateNoCount > 0) {
				throw new ServiceException("考生号已存在");
			}
		}
		// 保存用户信息
		R<Long> userR = userClient.saveUser(user);
		// 保存用户信息成功，保存学生相关信息
		if (userR.isSuccess()) {
			// 学生id和用户id一致
			student.setId(userR.getData());
			// The student row reuses the remote user id as its primary key and is added to the
			// student-number hash in the same step.
			this.saveStudentAndCache(student);

			// The DTO now carries the shared id, so the related services called next key their
			// rows to this student.
			studentDTO.setId(student.getId());
			studentDTO.setId(userR.getData());
			// 保存学生联系方式
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setCreateTime(DateUtil.now());
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

			// 保存学生子信息
			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);
			// 保存学生照片信息
			studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);

			// 保存学生家庭成员
			if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
				List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
				// Each family member gets the new student id and audit fields before one batch
				// insert. An empty or null list inserts nothing.
				studentFamilyList.forEach(sf -> {
					sf.setStudentId(student.getId());
					sf.setCreateTime(DateUtil.now());
					sf.setCreateUser(currentUser.getUserId());
				});
				studentFamilyService.saveBatchStudentFamily(studentFamilyList);
			}

			// 保存学生招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setCreateTime(DateUtil.now());
			studentEnrol.setIsDeleted(0); // 设置未删除
			// Repeats the candidate-number count on the converted enrolment entity just before it
			// is inserted.
			if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
				long candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
				if (candidateNoRepeatCount > 0) {
					throw new ServiceException("考生号已存在");
				}
			}
			studentEnrolService.save(studentEnrol);

			// 保存学生扩展信息
			studentExpandService.saveOrUpdateStudentExpand(studentDTO);

			// 保存学生经济信息
			StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
			// The economics row is tagged with the current school year from BaseCache. When no
			// current term is cached, the school year stays unset.
			studentEconomics.setStudentId(student.getId());
			studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
			studentEconomics.setFamilyType(studentDTO.getFamilyType());
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();

			if (nowSchoolTerm != null) {
				studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear()); // 设置学年
			}
			studentEconomics.setCreateTime(DateUtil.now());
			studentEconomics.setCreateUser(currentUser.getUserId());
			studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

			// Returns the new student id, which equals the remote user id.
			return studentDTO.getId();

		} else {
			// ServiceException is unchecked (no throws clause is needed), so under @Transactional
			// it rolls back the local writes.
			throw new ServiceException("保存用户信息失败");
		}
	}

	/**
	 * 更新学生信息
	 * @param studentDTO 学生信息对象
	 * @return
	 */
	@Transactional
	public boolean updateStudent(StudentDTO studentDTO) {
		// 清空缓存
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);

		// Runs after the STUDENT_ALL_CACHE namespace is cleared, and uses the same
		// convert-then-validate order as saveStudent.
		this.covertStudentDTO(studentDTO);
		BladeUser currentUser = SecureUtil.getUser();

		if (StrUtil.isNotBlank(studentDTO.getStudentNo())) { // 判断学号是否存在
			// Excludes the student's own row, so keeping an unchanged number does not count as a
			// clash.
			long count = this.count(Wrappers.<SimpleStudent>lambdaQuery()
				.eq(SimpleStudent::getStudentNo, studentDTO.getStudentNo())
				.ne(SimpleStudent::getId,studentDTO.getId()));
			if (count > 0) throw new ServiceException("该学号已存在");
		}

		// 判断证件号是否为空
		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		}

		// 证件类型为身份证判断证件号是否正确
		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			if (!IdcardUtil.isValidCard(studentDTO.getIdCard()))
				throw new ServiceException("身份证号不正确");
			// 大写转换
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}

		if (StrUtil.isNotBlank(studentDTO.getIdCard())) { // 判断证件号是否存在
			// The own id goes in as a string, and selectIsExistsIdNo parses it back with
			// Long.parseLong to exclude that row.
			if (this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId()+"") == true) {
				throw new ServiceException("该证件号已存在");
			}
		}

		if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
			throw new ServiceException("个人电话不正确");
		}

		// Loaded after validation, then overwritten field by field from the DTO.
		SimpleStudent student = this.getById(studentDTO.getId());

		// Old dept and old student number are captured before the copy. The dept goes to the
		// remote update as originalDept, and the number is used to remove the stale cache field.
		String originalDept = student.getDeptId() + "";
		String originalStudentNo = student.getStudentNo();

		// The stored tenant is restored after the copy, so whatever tenant value the DTO carries
		// never replaces it.
		String tenantId = student.getTenantId();
		BeanUtil.copyProperties(studentDTO, student);

		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(currentUser.getUserId());

		// 获取用户信息
		R<User> r = userClient.userInfoById(studentDTO.getId());

		// The user shares the student id, so a missing user stops the update before anything is
		// written.
		if (!r.isSuccess() || r.getData() == null || r.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}

		User user = r.getData();
		// Same account rule as creation, but the test reads the DTO's student number.
		if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())){ // 学号为空时，账号为考生号
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if (studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		// The fetched password is not sent back with the update.
		user.setPassword(null);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(student.getSex())) {
			user.setSex(Integer.parseInt(student.getSex()));
		}
		if(StrUtil.isNotBlank(studentDTO.getPhoto())){
			user.setAvatar(studentDTO.getPhoto());
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(currentUser.getUserId());
		user.setDeptId(studentDTO.getDeptId() + "");
		// 调用远程方法更新用户信息
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		R userR = userClient.updateById(userDTO);
		if (userR.isSuccess()) {// 保存信息成功，添加其他关联表信息
			// Local row and cache are written only after the remote update succeeds.
			this.updateStudentByIdAndCache(student);
			// 学号变更时移除原学号缓存
			if (StrUtil.isNotBlank(originalStudentNo) && !StrUtil.equals(originalStudentNo, student.getStudentNo())) {
				RedisCacheUtils.getBladeRedis().hDel(CacheConstant.IMPORT_STUDENT_NO_STUDENT, originalStudentNo);
			}

			// 保存学生联系方式
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			// The connection row is rebuilt from the DTO, and the personal phone is set explicitly
			// from the DTO value.
			studentConnection.setUpdateUser(currentUser.getUserId());
			studentConnection.setPersonalTel(studentDTO.getPersonalTel());
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

			// 保存学生子信息
			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);
			// 保存学生照片信息
			studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);

			// 保存学生家庭成员
			// 清空已有学生家庭信息
			studentFamilyService.deleteByStudentId(student.getId());

			// Family members are replaced wholesale: every existing row is deleted first, then the
			// submitted list is inserted.
			if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
				List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
				studentFamilyList.forEach(sf -> {
					// Ids are cleared so each member is inserted as a new row, not matched to the
					// rows just deleted.
					sf.setId(null);
					sf.setStudentId(student.getId());
					sf.setCreateTime(DateUtil.now());
					sf.setCreateUser(currentUser.getUserId());
				});
				studentFamilyService.saveBatchStudentFamily(studentFamilyList);
			}

			// 保存学生招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setUpdateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0); // 设置未删除
			studentEnrol.setUpdateTime(DateUtil.now());
			if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
				// The duplicate check excludes this enrolment's own id, so its unchanged candidate
				// number passes.
				long candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()).ne(StudentEnrol::getId,studentEnrol.getId()));
				if (candidateNoRepeatCount > 0) {
					throw new ServiceException("考生号已存在");
				}
			}
			// Inserts or updates depending on whether the converted enrolment has an id.
			studentEnrolService.saveOrUpdate(studentEnrol);

			// 保存学生扩展信息
			studentExpandService.saveOrUpdateStudentExpand(studentDTO);

			// 保存学生经济信息
			StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
			studentEconomics.setStudentId(student.getId());
			studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
			studentEconomics.setFamilyType(studentDTO.getFamilyType());
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();

			if (nowSchoolTerm != null) {
				studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear()); // 设置学年
			}
			// Same economics payload as creation, but without create audit fields.
			studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
			return Boolean.TRUE;
		}else {
			throw new ServiceException("更新用户信息失败");
		}
	}

	/**
	 * 根据id更新学生缓存数据
	 *
	 * @param student 学生
	 * @return
	 */
	public boolean updateStudentByIdAndCache(SimpleStudent student) {
		//获取最新的学生缓存数据
		StudentCache entity = this.getStudentCache(student);
		// The cache entry is built from the in-memory entity before the update, so it reflects the
		// values just copied in.
		boolean save = this.updateById(student);
		if (save) {
			// Two per-student keys under STUDENT_ALL_CACHE are dropped: base info and class
			// leader. Each key is the namespace plus the separator, a key prefix and the numeric
			// id.
			String studentBaseKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_BASE_ID).concat(student.getId()+"");
			String classLeaderKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.CLASS_LEADER_BY_STUDENT_ID).concat(student.getId()+"");
			RedisCacheUtils.clearOne(studentBaseKey);
			RedisCacheUtils.clearOne(classLeaderKey);

			entity.setId(student.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			//保存到学生缓存
			if (StrUtil.isNotBlank(entity.getStudentNo())) {
				// The hash field is the student number. Without a number, no cache entry is
				// written.
				bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, entity.getStudentNo(), entity);
			}
		}
		return save;
	}

	/**
	 * 转换字段值
	 * @param studentDTO 学生信息对象
	 */
	private void covertStudentDTO(StudentDTO studentDTO) {
		// 去除对象属性值首尾空白
		BeanAttributeValueTrimUtils.trim(studentDTO);

		// Each non-empty array replaces its scalar field with the comma-joined value, for example
		// {"A","B","C"} becomes "A,B,C". A null or empty array leaves the scalar field as sent.
		if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
			studentDTO.setBirthPlace(StrUtil.join(",", studentDTO.getBirthPlaceArray()));
		}
		if (studentDTO.getHouseholdPlaceArray() != null && studentDTO.getHouseholdPlaceArray().length > 0) {
			studentDTO.setHouseholdPlace(StrUtil.join(",", studentDTO.getHouseholdPlaceArray()));
		}
		if (studentDTO.getOriginPlaceArray() != null && studentDTO.getOriginPlaceArray().length > 0) {
			studentDTO.setOriginPlace(StrUtil.join(",", studentDTO.getOriginPlaceArray()));
		}
		if (studentDTO.getFamilyAddressArray() != null && studentDTO.getFamilyAddressArray().length > 0) {
			studentDTO.setFamilyAddress(StrUtil.join(",", studentDTO.getFamilyAddressArray()));
		}
		if(studentDTO.getResidentialAddressArray()!=null && studentDTO.getResidentialAddressArray().length>0){
			studentDTO.setResidentialAddress(StrUtil.join(",", studentDTO.getResidentialAddressArray()));
		}
		if(studentDTO.getTravelRangeArray()!=null && studentDTO.getTravelRangeArray().length>0){
			studentDTO.setTravelRange(StrUtil.join(",", studentDTO.getTravelRangeArray()));
		}
		if(studentDTO.getNativePlaceArray()!=null && studentDTO.getNativePlaceArray().length>0){
			studentDTO.setNativePlace(StrUtil.join(",", studentDTO.getNativePlaceArray()));
		}
		if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
			// DeptUtil reduces the dept path array to one id string, which is parsed to Long. A
			// non-numeric result throws NumberFormatException.
			studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
		}
	}

	/**
	 * 根据证件号查询学生是否存在
	 *
	 * @param idNo       证件号码
	 * @param tenantId   租户id
	 * @param studentId  学生id
	 * @return
	 */
	private boolean selectIsExistsIdNo(String idNo, String tenantId, String studentId) {
		// Matches the ID number among non-deleted rows of the given tenant only.
		LambdaQueryWrapper<SimpleStudent> wrapper = Wrappers.<SimpleStudent>lambdaQuery()
			.eq(SimpleStudent::getIdCard, idNo)
			.eq(BasicEntity::getIsDeleted, 0)
			.eq(TenantBasicEntity::getTenantId, tenantId);
		// With a non-blank studentId that row is excluded, which is how an update keeps its own ID
		// number.
		if (StrUtil.isNotBlank(studentId)) {
			wrapper.ne(BasicEntity::getId, Long.parseLong(studentId));
		}
		long count = baseMapper.selectCount(wrapper);
		return count > 0 ? true : false;
	}

	/**
	 * 保存学生信息
	 * @param student
	 * @return
	 */
	private boolean saveStudentAndCache(SimpleStudent student) {
		//获取最新的学生缓存数据
		StudentCache entity = this.getStudentCache(student);
		// The cache entry was built before the insert. Its id is set afterwards from the entity,
		// which already carries the user id set by the caller.
		boolean save = this.save(student);
		if (save) {
			entity.setId(student.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			//保存到学生缓存
			if (StrUtil.isNotBlank(entity.getStudentNo())) {
				bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, entity.getStudentNo(), entity);
			}
		}
		return save;
	}

	/**
	 * 得到学生缓存数据实体
	 *
	 * @param student 学生
	 * @return
	 */
	private StudentCache getStudentCache(@NotNull SimpleStudent student) {
		// Only id, name, student number and ID card go into the cache entry. The overload below
		// builds the same four fields from a Student.
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}


	/**
	 * 得到学生缓存数据实体
	 *
	 * @param student 学生
	 * @return
	 */
	private StudentCache getStudentCache(@NotNull Student student) {
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}

	/**
	 * 分页获取简易学生列表
	 *
	 * @param page         分页参数
	 * @param student      学生信息对象
	 * @return
	 */
	@Override
	public IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO student) {
		// Wraps the trimmed key for a LIKE match: "abc " becomes "%abc%". A blank key is passed on
		// unchanged.
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey().trim() + "%");
		}
		// The mapper query receives the page, so paging applies to it. The returned rows are then
		// set as the page records.
		List<SimpleStudentVO> simpleStudents = baseMapper.selectSimpleStudentPage(page, student);
		if (simpleStudents != null && simpleStudents.size() > 0) {
			// 新增学生新增标记名字获取
			simpleStudents.forEach(vo -> {
				// 如果存在学生新增标记id，则根据数据字典id获取学生新增标记名字
				if(StrUtil.isNotBlank(vo.getStudentSign())){
					// Turns the sign code into its label through the STUDENT_SIGN dictionary. Rows
					// without a code keep no label.
					vo.setStudentSignName(BaseCache.getDictSysAndBiz("STUDENT_SIGN", vo.getStudentSign()));
				}
			});
		}
		return page.setRecords(simpleStudents);
	}

	/**
	 * 获取导入学生信息Excel帮助
	 * @return 导入学生信息Excel帮助
	 */
	@Override
	public List<SimpleStudentTemplate> getExcelImportHelp() {
		List<String> nationList = DictCache.getValueList("nation");
		List<String> certificateTypeList = DictCache.getValueList("certificate_type");
		List<String> sexList = DictCache.getValueList("sex");
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		List<String> systemList = DictCache.getValueList("system");
		List<YxzynjbjDTO> deptMajorGradeClass = classService.getYxZyNjBjList();
		// The row count is the largest of the nation, certificate-type, sex and
		// dept-major-grade-class list sizes. Sizes 56, 5, 3 and 120 sort to give 120 rows, and
		// each column is filled only while the index is inside its own list.
		int[] arrayTemp = {nationList.size(), certificateTypeList.size(), sexList.size(), deptMajorGradeClass.size()};
		Arrays.sort(arrayTemp);
		// 获取数组中最大值
		int max = arrayTemp[arrayTemp.length - 1];
		List<SimpleStudentTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			SimpleStudentTemplate template = new SimpleStudentTemplate();
			// Only the first row carries the date format hint for the two date columns.
			if (i == 0) {
				template.setEnrollmentDate(IMPORT_DATE_PATTERN);
				template.setExpectedGraduationDate(IMPORT_DATE_PATTERN);
			}
			if (i < nationList.size()) {
				template.setNation(nationList.get(i));
			}
			if (i < certificateTypeList.size()) {
				template.setIdType(certificateTypeList.get(i));
			}
			if (i < sexList.size()) {
				template.setSex(sexList.get(i));
			}
			if (i < deptMajorGradeClass.size()) {
				template.setDeptName(deptMajorGradeClass.get(i).getDeptName());
				template.setMajorName(deptMajorGradeClass.get(i).getZyName());
				template.setGrade(deptMajorGradeClass.get(i).getNjName());
				template.setClassName(deptMajorGradeClass.get(i).getBjName());
			}
			if (i < systemList.size()) {
				template.setEducationalSystem(systemList.get(i));
			}
			if (i < trainingLevelList.size()) {
				template.setTrainingLevel(trainingLevelList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * 获取导入简易学生培养层次Excel帮助
	 * @return 导入简易学生培养层次Excel帮助
	 */
	@Override
	public List<SimStuTraEditTemplate> getTrainingLevelHelp() {
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		// One template row per training-level dictionary value. An empty dictionary gives an empty
		// list.
		int max = trainingLevelList.size();
		List<SimStuTraEditTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			SimStuTraEditTemplate template = new SimStuTraEditTemplate();
			if (i < trainingLevelList.size()) {
				template.setTrainingLevel(trainingLevelList.get(i));
			}
			list.add(template);
		}
		return list;
	}


	/**
	 * 根据id查询简易学生
	 * @param id
	 * @return
	 */
	@Override
	public SimpleStudentVO querySimpleStudentById(Long id) {
		return baseMapper.selectSimpleStudentById(id);
	}


	/**
	 * 批量导入学生信息
	 *
	 * @param list      excel正确学生信息集合
	 * @param currentUser 当前登录用户
	 * @param map       字典及院系、专业、班级映射集合
	 * @return 是否成功入库
	 */
	@Override
	@Transactional
	public boolean importExcel(List<SimpleStudentTemplate> list, BladeUser currentUser, Map<String, Object> map) {
		// Unchecked casts. The caller must supply each named map, because a missing one leaves the
		// variable null and the first lookup on it throws.
		Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
		Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
		Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
		Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
		Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
		Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");
		Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
		Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");
		// Seeds the set of known numbers from the tenant's cached number-to-student map. The map
		// object is cleared after its numbers are copied.
		Set<String> studentNoSet = new HashSet<>();
		Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
		if (studentMapNoToStudent != null && studentMapNoToStudent.size() > 0) {
			studentMapNoToStudent.forEach((k, studentCache) -> {
				studentNoSet.add(studentCache.getStudentNo());
			});
			studentMapNoToStudent.clear();
		}
		// 缓存可能过期，只保留本租户库中存在的学号
		studentNoSet.retainAll(this.getAccountStudentMap(list.stream().map(SimpleStudentTemplate::getStudentNo).collect(Collectors.toList()), currentUser.getTenantId()).keySet());
		// Rows whose number is in the set become updates, and all others become inserts.
		List<StudentDTO> needAddList = new ArrayList<>();
		List<StudentDTO> needUpdateList = new ArrayList<>();

		for (SimpleStudentTemplate template : list) {
			StudentDTO student = new StudentDTO();
			BeanUtil.copy(template, student);
			// 拼接院系、专业、年级、班级键
			String majorName = template.getDeptName() + "_" + template.getMajorName();
			String yxZyNjBj = majorName + "_" + template.getGrade() + "_" + template.getClassName();
			student.setDeptId(deptMap.get(template.getDeptName()));
			student.setMajorId(majorMap.get(majorName));
			// Grade must be numeric text, or Integer.valueOf throws and the import fails.
			student.setGrade(Integer.valueOf(template.getGrade()));
			student.setClassId(classMap.get(yxZyNjBj));
			student.setSex(sexMap.get(template.getSex()));
			student.setIdType(certificateTypeMap.get(template.getIdType()));
			// The expected graduation date is always parsed with the slash pattern. The enrolment
			// date is parsed only when present.
			student.setExpectedGraduationDate(DateUtil.parse(template.getExpectedGraduationDate(),IMPORT_DATE_PATTERN));

			// 设置缺席标记
			student.setIsAbsentee(CommonConstant.STUDENT_IS_ABSENTEE);
			// 设置学生状态
			student.setStatus(CommonConstant.STUDENT_STATUS_SCHOOL);

			if (StrUtil.isNotBlank(template.getNation())){
				student.setNation(nationMap.get(template.getNation()));
			}
			if (StrUtil.isNotBlank(template.getTrainingLevel())){
				student.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
			}
			if (StrUtil.isNotBlank(template.getEducationalSystem())){
				student.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
			}
			if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
				student.setEnrollmentDate(DateUtil.parse(template.getEnrollmentDate(), IMPORT_DATE_PATTERN));
			}

			// Batches are flushed at 500 rows. These calls go through this, so Spring's proxy does
			// not intercept them and they run in importExcel's own transaction.
			if (!studentNoSet.contains(student.getStudentNo())) { // 学生缓存或库中不存在
				needAddList.add(student);
				if (needAddList.size() >= 500) {
					this.dealSaveBatch(needAddList, currentUser);
					needAddList.clear();
				}
			} else { // 学生缓存及库中存在
				needUpdateList.add(student);
				if (needUpdateList.size() >= 500) {
					this.dealUpdateBatch(needUpdateList, currentUser);
					needUpdateList.clear();
				}
			}
		}
		// Flushes the remainder that never reached 500 in either list.
		if (needAddList.size() > 0) {
			this.dealSaveBatch(needAddList, currentUser);
			needAddList.clear();
		}
		if (needUpdateList.size() > 0) {
			this.dealUpdateBatch(needUpdateList, currentUser);
			needUpdateList.clear();
		}
		return Boolean.TRUE;
	}

	/**
	 * 批量保存学生信息
	 *
	 * @param studentDTOList 学生信息集合
	 * @param currentUser    当前登录用户
	 * @return 是否保存成功
	 */
	@Override
	@Transactional
	public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// A null or empty list returns false without any remote call.
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		} else {
			// 保存用户信息
			List<User> userList = new ArrayList<>();
			// 获取学生用户角色id
			String roleIds = SysCache.getRoleIdByAlias("student");
			// 保存学生联系方式
			List<StudentConnection> studentConnectionList = new ArrayList<>();
			// One user and one connection row are built per student. Each user account is the
			// student number, and the connection keeps that number so the new id can be matched
			// later.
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
				if (StrUtil.isNotBlank(student.getSex())) {
					user.setSex(Integer.parseInt(student.getSex()));
				}

				user.setRoleId(roleIds);
				if (student.getBirthday() != null) {
					user.setBirthday(student.getBirthday());
				}
				user.setCreateUser(currentUser.getUserId());
				user.setCreateTime(student.getCreateTime());
				// Same password rule as the single save: the last six ID-card characters for the
				// identity-card type, otherwise the default password parameter.
				if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
					user.setPassword(ParamCache.getValue(CommonConstant.DEFAULT_PASSWORD));
				} else {
					user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
				}

				user.setDeptId(student.getDeptId() + "");
				userList.add(user);

				StudentConnection studentConnection =new StudentConnection();
				studentConnection.setPersonalTel(student.getPersonalTel());
				studentConnection.setCreateTime(DateUtil.now());
				studentConnection.setCreateUser(currentUser.getUserId());
				studentConnection.setStudentNo(student.getStudentNo());
				studentConnectionList.add(studentConnection);
			});
			// 批量保存用户信息
			R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
			// 保存用户信息成功，保存学生基本信息
			if (userIdMapR.isSuccess()) {
				// The remote reply maps student number to new user id. Ids are assigned by number,
				// so numbers are assumed unique within the batch.
				Map<String, Long> userIdMap = userIdMapR.getData();
				studentDTOList.forEach(student -> {
					student.setId(userIdMap.get(student.getStudentNo()));
				});
				// Students are saved only after the remote batch succeeds, each with its user id
				// as primary key.
				List<SimpleStudent> studentList = studentDTOList.stream().map(dto -> BeanUtil.copy(dto, SimpleStudent.class)).collect(Collectors.toList());
				// 批量保存学生信息和缓存
				this.saveStudentListAndCache(studentList);

				// 批量保存学生联系方式
				if(studentConnectionList.size() > 0){
					studentConnectionList.forEach(studentConnection -> {
						// Each connection row takes the user id as both its own id and its student
						// id.
						studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
						studentConnection.setStudentId(studentConnection.getId());
					});
					studentConnectionService.saveBatch(studentConnectionList);
				}
			} else {
				throw new ServiceException("保存用户信息失败");
			}
			return Boolean.TRUE;
		}
	}

	/**
	 * 批量更新学生信息
	 * @param studentDTOList 学生信息集合
	 * @param currentUser    当前登录用户
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		} else {
			// The numbers are collected once, to load the existing rows in a single tenant-scoped
			// query.
			List<String> studentNoList = studentDTOList.stream().map(Student::getStudentNo).collect(Collectors.toList());
			// 清空缓存
			RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
			final Map<String, SimpleStudent> accountStudentMap = getAccountStudentMap(studentNoList, currentUser.getTenantId());
			// 更新用户信息
			List<UserDTO> userList = new ArrayList<>();
			// 更新学生联系方式
			List<StudentConnection> studentConnectionList = new ArrayList<>();
			studentDTOList.forEach(student -> {
				// Every number must be in the map, or getId throws. importExcel routes only
				// numbers it found in the database here.
				SimpleStudent oldStudent = accountStudentMap.get(student.getStudentNo());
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
				if (student.getBirthday() != null) {
					user.setBirthday(student.getBirthday());
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(DateUtil.now());
				user.setDeptId(student.getDeptId() + "");
				// Old and new dept are both sent so the remote side sees the dept change.
				user.setOriginalDept(oldStudent.getDeptId() + "");
				user.setAccount(student.getStudentNo());
				userList.add(user);

				StudentConnection studentConnection =new StudentConnection();
				studentConnection.setPersonalTel(student.getPersonalTel());
				studentConnection.setUpdateTime(DateUtil.now());
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setStudentId(oldStudent.getId());
				// The connection id equals the student id, matching how saveStudentList keyed
				// these rows, so updateBatchById hits the same records.
				studentConnection.setId(oldStudent.getId());
				studentConnectionList.add(studentConnection);
			});
			// 批量更新用户信息
			R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
			// 更新用户信息成功，更新学生基本信息
			if (userR.isSuccess()) {
				// Students are written only after the remote batch update succeeds. Otherwise
				// ServiceException is thrown.
				List<SimpleStudent> studentList = studentDTOList.stream().map(dto -> BeanUtil.copy(dto, SimpleStudent.class)).collect(Collectors.toList());
				// 批量更新学生信息和缓存
				this.updateStudentListAndCacheById(studentList);
				// 批量更新学生联系方式
				if(studentConnectionList.size() > 0){
					studentConnectionService.updateBatchById(studentConnectionList);
				}
			} else {
				throw new ServiceException("更新用户信息失败");
			}
			return Boolean.TRUE;
		}
	}

	/**
	 * 获取学生账号实体map集合
	 *
	 * @param accountList
	 * @param tenantId
	 * @return 学生账号实体map集合
	 */
	public Map<String, SimpleStudent> getAccountStudentMap(List<String> accountList, String tenantId) {
		Map<String, SimpleStudent> studentMap = new HashMap<>();
		// Tenant-scoped lookup by student number. If several rows share a number, the last one put
		// into the map wins.
		List<SimpleStudent> studentList = this.list(Wrappers.<SimpleStudent>lambdaQuery()
			.eq(TenantBasicEntity::getTenantId, tenantId)
			.in(SimpleStudent::getStudentNo, accountList));
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(s -> studentMap.put(s.getStudentNo(), s));
		}
		return studentMap;
	}

	/**
	 * 批量保存学生信息，并且保存学生缓存数据
	 * @param list 学生信息集合
	 * @return 保存学生信息结果
	 */
	private boolean saveStudentListAndCache(List<SimpleStudent> list) {
		// After the batch insert, the rows are re-read by student number and all their cache
		// entries are written in one hMset. Rows without a number are skipped.
		boolean save = this.saveBatch(list);
		if (save) {
			List<String> noList = new ArrayList<>();
			list.forEach(student -> {
				if (StrUtil.isNotBlank(student.getStudentNo())) {
					noList.add(student.getStudentNo());
				}
			});
			if (noList.size() > 0) {
				Map<Object, Object> map = new HashMap<>();
				List<SimpleStudent> storedStudentList = this.list(Wrappers.<SimpleStudent>lambdaQuery().in(SimpleStudent::getStudentNo, noList));
				storedStudentList.forEach(student -> {
					if (StrUtil.isNotBlank(student.getStudentNo())) {
						map.put(student.getStudentNo(),this.getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hMset(CacheConstant.IMPORT_STUDENT_NO_STUDENT, map);
			}
		}
		return save;
	}

	/**
	 * 批量修改学生信息，并且修改学生缓存数据
	 * @param list 学生信息集合
	 * @return 保存学生信息结果
	 */
	private boolean updateStudentListAndCacheById(List<SimpleStudent> list) {
		// After the batch update, rows with a number are re-read by id so the cache holds the
		// stored values, then written with one hMset.
		boolean save = this.updateBatchById(list);
		if (save) {
			List<Long> idList = new ArrayList<>();
			list.forEach(student -> {
				if (StrUtil.isNotBlank(student.getStudentNo())) {
					idList.add(student.getId());
				}
			});
			if (CollectionUtil.isNotEmpty(idList)) {
				Map<Object, Object> map = new HashMap<>();
				List<SimpleStudent> storedStudentList = this.list(Wrappers.<SimpleStudent>lambdaQuery().in(SimpleStudent::getId, idList));
				storedStudentList.forEach(student -> {
					if (StrUtil.isNotBlank(student.getStudentNo())) {
						map.put(student.getStudentNo(),this.getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hMset(CacheConstant.IMPORT_STUDENT_NO_STUDENT, map);
			}
		}
		return save;
	}

	/**
	 * 批量处理保存数据
	 * @param studentDTOList 需要保存的学生信息集合
	 * @param currentUser    当前登录用户
	 * @return
	 */
	@Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// Does nothing for a null or empty list and always returns TRUE. Failures surface as
		// exceptions from saveStudentList.
		if (studentDTOList != null && studentDTOList.size() > 0) {
			// 批量保存学生信息
			this.saveStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}

	/**
	 * 批量处理更新数据
	 * @param studentDTOList 需要更新的学生信息集合
	 * @param currentUser    当前登录用户
	 * @return
	 */
	@Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// Mirrors dealSaveBatch for updates, delegating to updateStudentList.
		if (studentDTOList != null && studentDTOList.size() > 0) {
			// 批量更新学生信息
			this.updateStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}

	/**
	 * 以管理员身份保存新生信息
	 * @param studentDTO 新生信息对象
	 */
	@Override
	public Long saveNewStu(StudentDTO studentDTO) {
		// Builds an administrator identity from UserAdminConstant for the tenant, creator and dept
		// used by every write below. Unlike saveStudent, no uniqueness or format checks run first.
		BladeUser currentUser = new BladeUser();
		currentUser.setTenantId(UserAdminConstant.TENANT_ID);
		currentUser.setUserId(UserAdminConstant.USER_ID);
		currentUser.setDeptId(UserAdminConstant.DEPT_ID);
		this.covertStudentDTO(studentDTO);
		// The DTO's phone is kept aside and later stored as the connection's personal phone.
		String phone=studentDTO.getPhone();
		SimpleStudent student = BeanUtil.copyProperties(studentDTO, SimpleStudent.class);
		student.setCreateTime(DateUtil.now());
		// 创建人为管理员
		student.setCreateUser(UserAdminConstant.USER_ID);
		student.setTenantId(currentUser.getTenantId());

		// 设置学生状态为正常状态01
		student.setStatus(CommonConstant.STUDENT_STATUS_SCHOOL);
		// 设置缺席标记
		student.setIsAbsentee(CommonConstant.STUDENT_IS_ABSENTEE);

		User user = new User();
		user.setAccount(student.getStudentNo());
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPhone());
		if (StrUtil.isNotBlank(studentDTO.getSex())) {
			user.setSex(Integer.parseInt(studentDTO.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		String roleIds = SysCache.getRoleIdByAlias("student");
		user.setRoleId(roleIds);
		user.setCreateTime(student.getCreateTime());
		// The password is always the last six ID-card characters, so the ID card must be non-null
		// and at least six long, or substring throws.
		user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
		user.setDeptId(studentDTO.getDeptId() + "");
		// 保存用户信息
		R<Long> userR = userClient.saveNewUser(user);
		// 保存用户信息成功，保存学生相关信息
		if (userR.isSuccess()) {
			// 学生id和用户id一致
			student.setId(userR.getData());
			this.saveStudentAndCache(student);

			studentDTO.setId(student.getId());
			studentDTO.setId(userR.getData());
			// 保存学生联系方式
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(UserAdminConstant.USER_ID);
			studentConnection.setCreateTime(DateUtil.now());
			studentConnection.setPersonalTel(phone);
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

			// 保存学生子信息
			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);
			// 保存学生照片信息
			studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);

			// 保存学生家庭成员
			if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
				List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
				studentFamilyList.forEach(sf -> {
					sf.setStudentId(student.getId());
					sf.setCreateTime(DateUtil.now());
					sf.setCreateUser(currentUser.getUserId());
				});
				studentFamilyService.saveBatchStudentFamily(studentFamilyList);
			}

			// 保存学生招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setCreateTime(DateUtil.now());
			studentEnrol.setIsDeleted(0); // 设置未删除
			if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
				long candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
				if (candidateNoRepeatCount > 0) {
					throw new ServiceException("考生号已存在");
				}
			}
			studentEnrolService.save(studentEnrol);

			// 保存学生扩展信息
			studentExpandService.saveOrUpdateStudentExpand(studentDTO);

			// 保存学生经济信息
			StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
			studentEconomics.setStudentId(student.getId());
			studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
			studentEconomics.setFamilyType(studentDTO.getFamilyType());
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();

			if (nowSchoolTerm != null) {
				studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear()); // 设置学年
			}
			studentEconomics.setCreateTime(DateUtil.now());
			studentEconomics.setCreateUser(currentUser.getUserId());
			studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

			return studentDTO.getId();

		} else {
			throw new ServiceException("保存用户信息失败");
		}
	}

	/**
	 * 导入简易学生培养层次Excel
	 *
	 * @param successList success list
	 * @param user        user
	 * @param mapData     map Data
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean SimStuTraEditImportExcel(List<SimStuTraEditTemplate> successList, BladeUser user, Map<String, Object> mapData) {
		// This dictionary map turns the sheet's training-level label into its stored code. A label
		// not in it sets null.
		Map<String, String> trainingLevelMap = DictCache.getValueKeyMap("training_level");
		try {
			for (SimStuTraEditTemplate template : successList) {
				// One read and one update per row. A student id with no row makes getById return
				// null and the next line throw, which the catch handles.
				SimpleStudent student = this.getById(template.getStudentId());
				student.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
				this.updateById(student);
			}
			return true;
		} catch (Exception e) {
			log.error("导入简易学生培养层次失败", e);
			// The caught exception would not trigger Spring's rollback, so the transaction is
			// marked rollback-only. Every row updated earlier in the loop is then discarded, and
			// false is returned.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
	}

	/**
	 * 简易学生调整班级Excel导入
	 *
	 * @param successList success list
	 * @param user        user
	 * @param mapData     map Data
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean SimStuClassEditImportExcel(List<SimStuClassEditTemplate> successList, BladeUser user, Map<String, Object> mapData) {
		try {
			for (SimStuClassEditTemplate template : successList) {
				SimpleStudent student = this.getById(template.getStudentId());
				// Moves the student to the class id resolved for the row, with the same
				// rollback-on-any-failure handling as the training-level import.
				student.setClassId(template.getClassId());
				this.updateById(student);
			}
			return true;
		} catch (Exception e) {
			log.error("简易学生调整班级导入失败", e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
	}

	/**
	 * 家长手机号修改导入模板：只有学号、家长手机号两列，无下拉数据
	 */
	@Override
	public List<SimStuParentPhoneEditTemplate> getParentPhoneHelp() {
		// The parent-phone sheet has no drop-down help rows, so an empty list is returned.
		return new ArrayList<>();
	}

	/**
	 * 导入：修改学生经济情况中的家长手机号
	 */
	@Override
	@Transactional
	public boolean SimStuParentPhoneEditImportExcel(List<SimStuParentPhoneEditTemplate> list, BladeUser user) {
		try {
			for (SimStuParentPhoneEditTemplate template : list) {
				// Sets the parent phone on every economics row of that student, whatever the
				// school year. A student with no economics row is matched by nothing, and no error
				// is raised.
				studentEconomicsService.update(Wrappers.<StudentEconomics>lambdaUpdate()
					.set(StudentEconomics::getParentPhone, template.getParentPhone())
					.eq(StudentEconomics::getStudentId, template.getStudentId()));
			}
			return true;
		} catch (Exception e) {
			log.error("家长手机号导入失败", e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
	}
}
