package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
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
import com.drarara.basedata.entity.StudentSubinfo;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	/** 用户管理feign接口 */
	private IUserClient userClient;
	/** 学生信息相关的联系方式 */
	private IStudentConnectionService studentConnectionService;
	/**学生照片*/
	private IStudentPhotoService studentPhotoService;
	/**学生信息扩展（辅修、双学位、学位）*/
	private IStudentSubinfoService studentSubInfoService;
	/**学生信息——学生家庭信息*/
	private IStudentFamilyService studentFamilyService;
	/**招生信息*/
	private IStudentEnrolService studentEnrolService;
	/**实习就业表服务类*/
	private IStudentInternService studentInternService;
	/**学生教育经历*/
	private IStudentEduService studentEduService;
	/**学生培训经历*/
	private IStudentTrainService studentTrainService;
	/**学生工作经历*/
	private IStudentWorkService studentWorkService;
	/**学生证件信息*/
	private IStudentPaperService studentPaperService;
    /**学生经济情况*/
	private IStudentEconomicsService studentEconomicsService;
	/**学生社会关系表服务类*/
	private IStudentSocialService studentSocialService;
	private IStudentPreHonorService studentPreHonorService;
	/**扩展数据*/
	private IStudentExpandService studentExpandService;
	/**学籍快照*/
	private IStudentSnapshotService studentSnapshotService;


	@Override
	public Long saveStudentByUser(StudentDTO studentDTO, BladeUser bladeUser) {
		covertStudentDTO(studentDTO);
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			int count=this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()));
			if(count>0){
				throw new ServiceException("该学号已存在");
			}
		}
		if(StrUtil.isBlank(studentDTO.getIdCard())){
			throw new ServiceException("证件号不能为空");
		}
		if("1".equals(studentDTO.getIdType())&&StrUtil.isNotBlank(studentDTO.getIdCard())){
			if(!IdcardUtil.isValidCard(studentDTO.getIdCard())){
				throw new ServiceException("身份证号不正确");
			}
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}
		if(StrUtil.isNotBlank(studentDTO.getIdCard()) &&
				selectIsExistsIdNo(studentDTO.getIdCard(),bladeUser.getTenantId(),null,null)){
			throw new ServiceException("该证件号已存在");
		}
		if(StrUtil.isNotBlank(studentDTO.getPersonalTel())){
			if(!Validator.isMobile(studentDTO.getPersonalTel())){
				throw new ServiceException("个人电话不正确");
			}
		}
		if(StrUtil.isNotBlank(studentDTO.getEmergencyTel())){
			if(!Validator.isMobile(studentDTO.getEmergencyTel())){
				throw new ServiceException("紧急联系电话不正确");
			}
		}

		Student student = BeanUtil.copyProperties(studentDTO, Student.class);
		student.setCreateTime(DateUtil.now());
		student.setCreateUser(bladeUser.getUserId());
		student.setTenantId(bladeUser.getTenantId());
		User user = new User();
		if("1".equals(studentDTO.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
			user.setAccount(studentDTO.getCandidateNo());
		}else{
			user.setAccount(student.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if(StrUtil.isNotBlank(studentDTO.getSex())){
			user.setSex(Integer.parseInt(studentDTO.getSex()));
		}
		if(StrUtil.isNotBlank(studentDTO.getPhoto())){
			user.setAvatar(studentDTO.getPhoto());
		}
		String roleIds = SysCache.getRoleIdByAlias("student");
		user.setRoleId(roleIds);
		if(student.getBirthday()!=null){
			user.setBirthday(student.getBirthday());
		}
		user.setCreateTime(student.getCreateTime());
		// 设置用户密码
		if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
			user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
		} else {
			user.setPassword(SysCache.getParamByKey("account.initPassword"));
		}
		user.setDeptId(studentDTO.getDeptId() + "");
		List<User> userList = new ArrayList<>();
		userList.add(user);
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList,bladeUser.getTenantId());
		if(userIdMapR.isSuccess()){
			// 返回的用户ID以账号为键
			Map<String, Long> userIdMap = userIdMapR.getData();
			student.setId(userIdMap.get(user.getAccount()));
			saveStudentAndCache(student);
			studentDTO.setId(student.getId());
			studentDTO.setId(userIdMap.get(user.getAccount()));
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(bladeUser.getUserId());
			studentConnection.setCreateTime(DateUtil.now());
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,bladeUser);
			//学生照片信息
			studentPhotoService.saveOrUpdateStudentPhoto(studentDTO,bladeUser);

			//学生家庭信息
			if(studentDTO.getStudentFamily()!=null&&studentDTO.getStudentFamily().size()>0){
				List<StudentFamily> studentFamilyList=studentDTO.getStudentFamily();
				studentFamilyList.forEach(sf->{
					sf.setStudentId(student.getId());
					sf.setCreateTime(DateUtil.now());
					sf.setCreateUser(bladeUser.getUserId());
				});
				studentFamilyService.saveBatchStudentFamily(studentFamilyList);
			}
			//招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateUser(bladeUser.getUserId());
			studentEnrol.setCreateTime(DateUtil.now());
			studentEnrol.setIsDeleted(0);
			if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
				int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo,studentEnrol.getCandidateNo()));
				if(candidateNoRepeatCount>0){
					throw new ServiceException("考生号已存在");
				}
			}
			studentEnrolService.save(studentEnrol);
			//扩展信息
			studentExpandService.saveOrUpdateStudentExpand(studentDTO);

			//实习就业
			if(studentDTO.getStudentInternList()!=null&&studentDTO.getStudentInternList().size()>0){
				List<StudentIntern> studentInternList=studentDTO.getStudentInternList();
				studentInternList.forEach(stdintern ->{
					stdintern.setStudentId(student.getId());
					stdintern.setCreateTime(DateUtil.now());
					stdintern.setCreateUser(bladeUser.getUserId());
				});
				studentInternService.saveBatch(studentInternList);
			}
			//教育经历
			if(studentDTO.getStudentEduList()!=null&&studentDTO.getStudentEduList().size()>0){
				List<StudentEdu> studentEduList=studentDTO.getStudentEduList();
				studentEduList.forEach(studentEdu ->{
					studentEdu.setStudentId(student.getId());
					studentEdu.setCreateTime(DateUtil.now());
					studentEdu.setCreateUser(bladeUser.getUserId());
				});
				studentEduService.saveBatch(studentEduList);
			}
			//培训经历
			if(studentDTO.getStudentTrainList()!=null&&studentDTO.getStudentTrainList().size()>0){
				List<StudentTrain> studentTrainList=studentDTO.getStudentTrainList();
				studentTrainList.forEach(studentTrain ->{
					studentTrain.setStudentId(student.getId());
					studentTrain.setCreateTime(DateUtil.now());
					studentTrain.setCreateUser(bladeUser.getUserId());
				});
				studentTrainService.saveBatch(studentTrainList);
			}
			//工作经历
			if(studentDTO.getStudentWorkList()!=null&&studentDTO.getStudentWorkList().size()>0){
				List<StudentWork> studentWorkList=studentDTO.getStudentWorkList();
				studentWorkList.forEach(studentWork ->{
					studentWork.setStudentId(student.getId());
					studentWork.setCreateTime(DateUtil.now());
					studentWork.setCreateUser(bladeUser.getUserId());
				});
				studentWorkService.saveBatch(studentWorkList);
			}
			//证件信息
			if(studentDTO.getStudentPaperList()!=null&&studentDTO.getStudentPaperList().size()>0){
				List<StudentPaper> studentPaperList=studentDTO.getStudentPaperList();
				studentPaperList.forEach(studentPaper ->{
					studentPaper.setStudentId(student.getId());
					studentPaper.setCreateTime(DateUtil.now());
					studentPaper.setCreateUser(bladeUser.getUserId());
				});
				studentPaperService.saveBatch(studentPaperList);
			}
			//贫困生认定信息
			StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
			studentEconomics.setStudentId(student.getId());
			studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
			studentEconomics.setFamilyType(studentDTO.getFamilyType());
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
			studentEconomics.setCreateTime(DateUtil.now());
			studentEconomics.setCreateUser(bladeUser.getUserId());
			studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
			//学生社会关系
			if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
				List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
				studentSocialList.forEach(studentSocial -> {
					studentSocial.setStudentId(student.getId());
					studentSocial.setCreateTime(DateUtil.now());
					studentSocial.setCreateUser(bladeUser.getUserId());
				});
				studentSocialService.saveBatch(studentSocialList);
			}


			if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
				List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
				studentPreHonorList.forEach(preHonor -> {
					preHonor.setStudentId(student.getId());
					preHonor.setCreateTime(DateUtil.now());
					preHonor.setCreateUser(bladeUser.getUserId());
				});
				studentPreHonorService.saveBatch(studentPreHonorList);
			}


			//学籍快照
			StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
			studentSnapshotService.save(studentSnapshot);
		}else{
			throw new ServiceException("保存用户信息失败");
		}
		return studentDTO.getId();
	}

	private StudentSnapshot constractSnapshotEntity(Student student, SchoolCalendar nowSchoolTerm) {
		StudentSnapshot studentSnapshot = new StudentSnapshot();
			studentSnapshot.setStudentId(student.getId());
			studentSnapshot.setStudentNo(student.getStudentNo());
			studentSnapshot.setDeptId(student.getDeptId());
			studentSnapshot.setMajorId(student.getMajorId());
			studentSnapshot.setClassId(student.getClassId());
			studentSnapshot.setGrade(student.getGrade().longValue());
			studentSnapshot.setSchoolYear(nowSchoolTerm==null||nowSchoolTerm.getSchoolYear()==null?"":nowSchoolTerm.getSchoolYear());
			studentSnapshot.setCreateUser(student.getCreateUser());
			studentSnapshot.setCreateTime(DateUtil.now());
			studentSnapshot.setTenantId("000000");
		return studentSnapshot;
	}


	@Override
	@Transactional
	public Map<String, Long> saveStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		Map<String, Long> idMap = new HashMap<>();
		if (CollUtil.isEmpty(studentDTOList)) {
			return idMap;
		}
		String roleIds = SysCache.getRoleIdByAlias("student");

		Date now = DateUtil.now();
		List<User> userList = new ArrayList<>();
		List<Student> studentList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());
		studentDTOList.forEach(studentDTO -> {
			Student student = new Student();
			BeanUtil.copyProperties(studentDTO,student);
			student.setCreateTime(now);
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			studentList.add(student);

			// 构建用户对象
			User user = new User();
			if("1".equals(studentDTO.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
				user.setAccount(studentDTO.getCandidateNo());
			}else{
				user.setAccount(student.getStudentNo());
			}
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			user.setPhone(student.getPhone());
			if(StrUtil.isNotBlank(student.getSex())){
				user.setSex(Integer.parseInt(student.getSex()));
			}
			user.setRoleId(roleIds);
			if(student.getBirthday()!=null){
				user.setBirthday(student.getBirthday());
			}
			user.setCreateUser(currentUser.getUserId());
			user.setCreateTime(student.getCreateTime());
			// 设置用户密码
			if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			} else {
				user.setPassword(SysCache.getParamByKey("account.initPassword"));
			}
			user.setDeptId(student.getDeptId() + "");
			userList.add(user);
			/** 学生联系表 start*/
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setCreateTime(now);
			studentConnectionList.add(studentConnection);
			//招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateTime(now);
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);
			/** 学生信息扩展 start*/
			StudentSubinfo subinfo = studentSubInfoService.convertToStudentSubInfo(studentDTO, currentUser);
			subinfo.setIsDeleted(0);
			studentSubinfoList.add(subinfo);
		});
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
		if(userIdMapR.isSuccess() && userIdMapR.getData()!=null && userIdMapR.getData().size()>0){
			Map<String, Long> userIdMap = userIdMapR.getData();

			studentList.forEach(student -> {
				if("1".equals(student.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
					student.setId(userIdMap.get(student.getCandidateNo()));
				}else{
					student.setId(userIdMap.get(student.getStudentNo()));
				}
			});
			saveStudentListAndCache(studentList);

			studentConnectionList.forEach(studentConnection -> {
				if("1".equals(studentConnection.getSaveType())&&StrUtil.isBlank(studentConnection.getStudentNo())){
					studentConnection.setId(userIdMap.get(studentConnection.getCandidateNO()));
				}else{
					studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
				}
				studentConnection.setStudentId(studentConnection.getId());
			});
			studentConnectionService.saveBatch(studentConnectionList);

			studentEnrolList.forEach(studentEnrol -> {
				if("1".equals(studentEnrol.getSaveType())&&StrUtil.isBlank(studentEnrol.getStudentNo())){
					studentEnrol.setId(userIdMap.get(studentEnrol.getCandidateNo()));
				}else{
					studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
				}
			});
			studentEnrolService.saveBatch(studentEnrolList);
			studentSubinfoList.forEach(studentSubinfo -> {
				if("1".equals(studentSubinfo.getSaveType())&&StrUtil.isBlank(studentSubinfo.getStudentNo())){
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getCandidateNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getCandidateNo()));
				}else{
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getStudentNo()));
				}
			});
			studentSubInfoService.saveBatch(studentSubinfoList);
			idMap=userIdMap;
		}else{
			throw new ServiceException("保存用户信息失败");
		}
		return idMap;
	}
}
