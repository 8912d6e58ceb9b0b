package com.drarara.basedata.service.impl;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentInternService;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.vo.StudentEconomicsVO;
import java.util.Date;
import java.util.List;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for student records: keeps each student row in step with its user account and with the
 * student's linked detail tables.
 */
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	@Autowired
	private IUserClient userClient;
	@Autowired
	private IStudentConnectionService studentConnectionService;
	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private IStudentSubinfoService studentSubInfoService;
	@Autowired
	private IStudentFamilyService studentFamilyService;
	@Autowired
	private IStudentEnrolService studentEnrolService;
	@Autowired
	private IStudentInternService studentInternService;
	@Autowired
	private IStudentEduService studentEduService;
	@Autowired
	private IStudentTrainService studentTrainService;
	@Autowired
	private IStudentWorkService studentWorkService;
	@Autowired
	private IStudentPaperService studentPaperService;
	@Autowired
	private IStudentEconomicsService studentEconomicsService;
	@Autowired
	private IStudentSocialService studentSocialService;
	@Autowired
	private IStudentPreHonorService studentPreHonorService;
	@Autowired
	private IStudentExpandService studentExpandService;

	/**
	 * Updates one student, its user account and every linked record in one transaction. Any
	 * ServiceException rolls back the local writes. List-type details are replaced as a whole, so
	 * a null or empty list leaves the student with none of that kind.
	 */
	@Override
	@Transactional
	public boolean updateStudent(StudentDTO studentDTO) {
		// The cache is cleared before validation, so even a rejected update empties it.
		RedisCacheUtils.clearAll("basedata:student");
		//数据处理
		covertStudentDTO(studentDTO);
		//当前用户
		BladeUser bladeUser = SecureUtil.getUser();
		//验证学号
		if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
			// The student's own row is excluded, so keeping an unchanged student number is not a
			// duplicate.
			int count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo())
				.ne(Student::getId, studentDTO.getId()));
			if (count > 0) {
				throw new ServiceException("该学号已存在");
			}
		}
		//验证证件号
		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		} else if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			if (!IdcardUtil.isValidCard(studentDTO.getIdCard())) {
				throw new ServiceException("身份证号不正确");
			}
		}
		//验证电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}
		//处理学生主表
		Student student = this.getById(studentDTO.getId());
		// Read before copyProperties overwrites deptId, so the user service receives the
		// department the student is moving from.
		String originalDept = student.getDeptId() + "";
		String tenantId = student.getTenantId();
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		// Restores the stored tenant so the DTO cannot change or clear it.
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(bladeUser.getUserId());

		//获取用户
		R<User> retU = userClient.userInfoById(studentDTO.getId());
		if (!retU.isSuccess() || retU.getData() == null || retU.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = retU.getData();
		// 处理用户表
		if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if(studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		// Cleared so this update does not send a password value.
		user.setPassword(null);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(student.getSex())) {
			// Sex must be a numeric string here; anything else throws NumberFormatException.
			user.setSex(Integer.parseInt(student.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(bladeUser.getUserId());
		user.setDeptId(studentDTO.getDeptId() + "");
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()).ne(StudentEnrol::getId, studentDTO.getId())) > 0) {
			throw new ServiceException("考生号已存在");
		}
		R retR = userClient.updateById(userDTO);
		// The student row is written only after the user update succeeds, and a failure aborts the
		// whole method.
		if (retR.isSuccess()) {
			updateStudentByIdAndCache(student);
		} else {
			throw new ServiceException("更新用户信息失败");
		}

		//联系方式
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(bladeUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//扩展字段
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
		//添加学生图片
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
		//删除原有的家庭成员
		studentFamilyService.deleteByStudentId(student.getId());
		//添加家庭成员
		if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(studentFamily -> {
				// Ids are cleared so each entry is inserted as a new row, never matched to a
				// deleted one.
				studentFamily.setId(null);
				studentFamily.setStudentId(student.getId());
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setCreateUser(bladeUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//录取信息
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(bladeUser.getUserId());
		// Forces the row active, so a save revives an enrol record that was logically deleted.
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		//验证考生号
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			// The student's own enrol row is excluded from the duplicate check. The same check runs
			// before the user update, so a duplicate is refused before anything is written.
			int count = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(StudentEnrol::getId, studentEnrol.getId()));
			if (count > 0) {
				throw new ServiceException("考生号已存在");
			}
		}
		studentEnrolService.saveOrUpdate(studentEnrol);
		//扩展信息
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//实习经历
		studentInternService.remove(Wrappers.<StudentIntern>lambdaQuery().eq(StudentIntern::getStudentId, student.getId()));
		if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
			List<StudentIntern> list = studentDTO.getStudentInternList();
			list.forEach(studentIntern -> {
				studentIntern.setId(null);
				studentIntern.setStudentId(student.getId());
				studentIntern.setCreateTime(DateUtil.now());
				studentIntern.setCreateUser(bladeUser.getUserId());
			});
			studentInternService.saveBatch(list);
		}
		//教育经历
		studentEduService.remove(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, student.getId()));
		if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
			List<StudentEdu> list = studentDTO.getStudentEduList();
			list.forEach(studentEdu -> {
				studentEdu.setId(null);
				studentEdu.setStudentId(student.getId());
				studentEdu.setCreateTime(DateUtil.now());
				studentEdu.setCreateUser(bladeUser.getUserId());
			});
			studentEduService.saveBatch(list);
		}
		//培训经历
		studentTrainService.remove(Wrappers.<StudentTrain>lambdaQuery().eq(StudentTrain::getStudentId, student.getId()));
		if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
			List<StudentTrain> list = studentDTO.getStudentTrainList();
			list.forEach(studentTrain -> {
				studentTrain.setId(null);
				studentTrain.setStudentId(student.getId());
				studentTrain.setCreateTime(DateUtil.now());
				studentTrain.setCreateUser(bladeUser.getUserId());
			});
			studentTrainService.saveBatch(list);
		}
		//工作经历
		studentWorkService.remove(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId, student.getId()));
		if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
			List<StudentWork> list = studentDTO.getStudentWorkList();
			list.forEach(studentWork -> {
				studentWork.setId(null);
				studentWork.setStudentId(student.getId());
				studentWork.setCreateTime(DateUtil.now());
				studentWork.setCreateUser(bladeUser.getUserId());
			});
			studentWorkService.saveBatch(list);
		}
		//学术成果
		studentPaperService.remove(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId, student.getId()));
		if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
			List<StudentPaper> list = studentDTO.getStudentPaperList();
			list.forEach(studentPaper -> {
				studentPaper.setId(null);
				studentPaper.setStudentId(student.getId());
				studentPaper.setCreateTime(DateUtil.now());
				studentPaper.setCreateUser(bladeUser.getUserId());
			});
			studentPaperService.saveBatch(list);
		}
		//经济情况
		StudentEconomicsVO studentEconomicsVO = new StudentEconomicsVO();
		studentEconomicsVO.setStudentId(student.getId());
		studentEconomicsVO.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
		studentEconomicsVO.setFamilyType(studentDTO.getFamilyType());
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// With no current term cached, the economics record is saved without a school year.
		if (nowSchoolTerm != null) {
			studentEconomicsVO.setSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomicsVO);
		//社会实践
		studentSocialService.remove(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId, student.getId()));
		if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
			List<StudentSocial> list = studentDTO.getStudentSocialList();
			list.forEach(e -> {
				e.setId(null);
				e.setStudentId(student.getId());
				e.setCreateTime(DateUtil.now());
				e.setCreateUser(bladeUser.getUserId());
			});
			studentSocialService.saveBatch(list);
		}
		//学前获奖
		studentPreHonorService.remove(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, student.getId()));
		if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
			List<StudentPreHonor> list = studentDTO.getStudentPreHonorList();
			list.forEach(e -> {
				e.setId(null);
				e.setStudentId(student.getId());
				e.setCreateTime(DateUtil.now());
				e.setCreateUser(bladeUser.getUserId());
			});
			studentPreHonorService.saveBatch(list);
		}
		// Always true; failures surface only as exceptions.
		return true;
	}

	@Override
	public boolean addOrUpdateStudent(StudentDTO studentDTO) {
		// A null id means a new student. The result of saveStudent is not used, so this branch
		// always reports true.
		if (studentDTO.getId() == null) {
			this.saveStudent(studentDTO);
			return true;
		}
		return this.updateStudent(studentDTO);
	}

}
