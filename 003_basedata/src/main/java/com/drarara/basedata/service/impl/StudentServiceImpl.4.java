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
import com.drarara.basedata.entity.StudentSnapshot;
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
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This service updates a student's own tables and keeps the linked user account in step with them.
 * It records a class snapshot when the class changes.
 */
@Service
@AllArgsConstructor
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	/**
	 * These fields are filled through the constructor that Lombok generates.
	 */
	private IUserClient userClient;
	private IStudentConnectionService studentConnectionService;
	private IStudentPhotoService studentPhotoService;
	private IStudentSubinfoService studentSubInfoService;
	private IStudentFamilyService studentFamilyService;
	private IStudentEnrolService studentEnrolService;
	private IStudentInternService studentInternService;
	private IStudentEduService studentEduService;
	private IStudentTrainService studentTrainService;
	private IStudentWorkService studentWorkService;
	private IStudentPaperService studentPaperService;
	private IStudentEconomicsService studentEconomicsService;
	private IStudentSocialService studentSocialService;
	private IStudentPreHonorService studentPreHonorService;
	private IStudentExpandService studentExpandService;
	private IStudentSnapshotService studentSnapshotService;

	@Override
	@Transactional
	public boolean updateStudent(StudentDTO studentDTO) {
		//先失效掉缓存
		RedisCacheUtils.clearAll("basedata:student");
		covertStudentDTO(studentDTO);
		BladeUser currentUser = AuthUtil.getUser();
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		//先校验StudentNo
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			// The student number must be unique among all students except this one. A blank number
			// skips the check.
			int stuNoCount = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()).ne(BasicEntity::getId,studentDTO.getId()));
			if(stuNoCount > 0){
				throw new ServiceException("该学号已存在");
			}
		}

		// A blank id card is rejected here, so the duplicate check below always runs in this
		// method.
		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		}
		// Only id type "1" is checked against the national id rules. Other types are accepted as
		// given.
		if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			boolean validCard = IdcardUtil.isValidCard(studentDTO.getIdCard());
			if (!validCard) {
				throw new ServiceException("身份证号不正确");
			}
			//检验加转大写
			String x = ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard());
			// The upper-cased number is stored back into the DTO, so the duplicate check and the
			// saved record both use it.
			studentDTO.setIdCard(x);
		}
		//证件号不能与其他学生重复
		if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId() + "", studentDTO.getStatus())) {
			throw new ServiceException("该证件号已存在");
		}
		//验证个人电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}

		// The snapshot is built from the stored record before copyProperties overwrites it, so it
		// holds the class and other details from before this update.
		Student student = getById(studentDTO.getId());
		StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
		studentSnapshot.setCreateTime(DateUtil.now());
		studentSnapshot.setCreateUser(currentUser.getUserId());
		// A null department becomes the string "null" here, and the same happens with the new
		// department below.
		String originalDept = student.getDeptId() + "";
		//修改以前所在的班级和更改过班级之后对比做个快照记录
		String tenantId = student.getTenantId();
		Long oldClassId = student.getClassId();
		// Every matching property of the DTO is copied onto the loaded student. The tenant, class
		// and department read above must be captured before this line.
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		// The stored tenant is put back, so an update can never move a student to another tenant.
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(currentUser.getUserId());
		//将学生信息同步到用户表
		R<User> r = userClient.userInfoById(studentDTO.getId());
		if (!r.isSuccess() || r.getData() == null || r.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		// With save type "1" and no student number yet, the candidate number becomes the login
		// account.
		if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if (studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		// The password read from the user service is cleared so it is not sent back in the update.
		user.setPassword(null);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(student.getSex())) {
			// Sex must be a numeric string. Any other value throws NumberFormatException before
			// anything is written.
			user.setSex(Integer.parseInt(student.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(currentUser.getUserId());
		// A null deptId in the DTO is sent as the string "null".
		user.setDeptId(studentDTO.getDeptId() + "");
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		// This is a remote call, so the local transaction cannot roll it back. If a later step
		// throws, for example the duplicate candidate number check, the account update stays while
		// the student tables roll back.
		R userR = userClient.updateById(userDTO);
		if (!userR.isSuccess()) {
			throw new ServiceException("更新用户信息失败");
		}
		//更新学生基础表 并同时修改缓存
		updateStudentByIdAndCache(student);
		//更新学生联系信息表
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(currentUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//更新学生其他信息表
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,currentUser);
		//保存或更新学生照片补充表
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
		//删除学生家庭成员关系表（学生）
		studentFamilyService.deleteByStudentId(student.getId());
		//添加学生家庭成员关系表
		if(studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(sf -> {
				// Family rows are replaced as a whole: the old rows are deleted first and these
				// are inserted as new rows with cleared ids. A null or empty list leaves the
				// student with no family rows.
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//保存或更新学生入学信息表，先移除逻辑删
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(currentUser.getUserId());
		// A logically deleted enrolment row is revived here instead of a second row being
		// inserted.
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			// The candidate number must be unique among enrolment rows other than this one. The
			// check runs after the student and the account have already been written.
			int search = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
				.eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(BasicEntity::getId,studentEnrol.getId()));
			if(search > 0){
				throw new ServiceException("考生号已存在");
			}
		}
		studentEnrolService.saveOrUpdate(studentEnrol);
		//保存学生扩展信息表
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//若学生班级信息改变,生成快照数据
		if(student.getClassId() != null &&!student.getClassId().equals(oldClassId)){
			// A snapshot is written only when the new class is non-null and differs from the old
			// one. It keeps the old data but takes the new student number.
			studentSnapshot.setStudentNo(studentDTO.getStudentNo());
			studentSnapshotService.save(studentSnapshot);
		}

		return Boolean.TRUE;
	}

	/**
	 * This works like updateStudent, and also replaces the intern, education, training, work,
	 * paper, social and honour lists and the economics record. A blank id card is accepted here,
	 * and then the duplicate check is skipped.
	 */
	@Override
	@Transactional
	public boolean updateStudentArchives(StudentDTO studentDTO) {
		RedisCacheUtils.clearAll("basedata:student");
		covertStudentDTO(studentDTO);
		BladeUser currentUser = SecureUtil.getUser();
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		//先校验StudentNo
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			int stuNoCount = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()).ne(BasicEntity::getId,studentDTO.getId()));
			if(stuNoCount > 0){
				throw new ServiceException("该学号已存在");
			}
		}
		if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			boolean validCard = IdcardUtil.isValidCard(studentDTO.getIdCard());
			if (!validCard) {
				throw new ServiceException("身份证号不正确");
			}
			//检验加转大写
			String x = ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard());
			studentDTO.setIdCard(x);
		}
		//证件号不能与其他学生重复
		if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId() + "", studentDTO.getStatus())) {
			throw new ServiceException("该证件号已存在");
		}
		//验证个人电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}
		Student student = getById(studentDTO.getId());
		StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
		studentSnapshot.setCreateTime(DateUtil.now());
		studentSnapshot.setCreateUser(currentUser.getUserId());
		//修改以前所在的班级和更改过班级之后对比做个快照记录
		String originalDept = student.getDeptId() + "";
		String tenantId = student.getTenantId();
		Long oldClassId = student.getClassId();
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(currentUser.getUserId());
		//将学生信息同步到用户表
		R<User> r = userClient.userInfoById(studentDTO.getId());
		if (!r.isSuccess() || r.getData() == null || r.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if (studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		user.setPassword(null);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(student.getSex())) {
			user.setSex(Integer.parseInt(student.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(currentUser.getUserId());
		user.setDeptId(studentDTO.getDeptId() + "");
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		R userR = userClient.updateById(userDTO);
		if (!userR.isSuccess()) {
			throw new ServiceException("更新用户信息失败");
		}
		//更新学生基础表 并同时修改缓存
		updateStudentByIdAndCache(student);
		//更新学生联系信息表
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(currentUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//更新学生其他信息表
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,currentUser);
		//保存或更新学生照片补充表
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
		//删除学生家庭成员关系表（学生）
		studentFamilyService.deleteByStudentId(student.getId());
		//添加学生家庭成员关系表
		if(studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//保存或更新学生入学信息表，先移除逻辑删
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(currentUser.getUserId());
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			int search = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
				.eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(BasicEntity::getId,studentEnrol.getId()));
			if(search > 0){
				throw new ServiceException("考生号已存在");
			}
		}
		studentEnrolService.saveOrUpdate(studentEnrol);
		//保存学生扩展信息表
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//删除学生在校实习
		studentInternService.remove(Wrappers.<StudentIntern>lambdaQuery().eq(StudentIntern::getStudentId, student.getId()));
		//添加学生在校实习
		if(studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
			List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
			studentInternList.forEach(sf -> {
				// Each history list below follows the same rule: the old rows are removed, and the
				// incoming rows are inserted as new with ids cleared and tied to this student. A
				// null or empty list leaves none.
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentInternService.saveBatch(studentInternList);
		}
		//移除之前学生教育履历
		studentEduService.remove(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId,student.getId()));
		//保存学生教育履历
		if(studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0){
			List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
			studentEduList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentEduService.saveBatch(studentEduList);
		}
		//移除之前学生培训经历
		studentTrainService.remove(Wrappers.<StudentTrain>lambdaQuery().eq(StudentTrain::getStudentId,student.getId()));
		//保存学生培训经历
		if(studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0){
			List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
			studentTrainList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentTrainService.saveBatch(studentTrainList);
		}
		//移除之前学生工作经历
		studentWorkService.remove(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId,student.getId()));
		//保存学生工作经历
		if(studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0){
			List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
			studentWorkList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentWorkService.saveBatch(studentWorkList);
		}
		//移除之前学生论文
		studentPaperService.remove(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId,student.getId()));
		//保存学生论文
		if(studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0){
			List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
			studentPaperList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentPaperService.saveBatch(studentPaperList);
		}
		//保存学生经济信息
		StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
		studentEconomics.setStudentId(student.getId());
		studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
		studentEconomics.setFamilyType(studentDTO.getFamilyType());
		// Without a current term the school year stays null when the economics record is saved.
		if(nowSchoolTerm != null){
			studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
		//移除之前学生社会工作
		studentSocialService.remove(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId,student.getId()));
		//保存学生社会工作
		if(CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
			List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
			studentSocialList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentSocialService.saveBatch(studentSocialList);
		}
		//移除之前学生荣誉记录
		studentPreHonorService.remove(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId,student.getId()));
		//保存学生荣誉记录
		if(CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
			List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
			studentPreHonorList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentPreHonorService.saveBatch(studentPreHonorList);
		}
		//若学生班级信息改变,生成快照数据
		if(student.getClassId() != null &&!student.getClassId().equals(oldClassId)){
			// Unlike updateStudent, this snapshot keeps the student number from before the update.
			studentSnapshotService.save(studentSnapshot);
		}
		return Boolean.TRUE;
	}

}
