package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService{
	/**
	 * 注入用户服务
	 */
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IStudentConnectionService studentConnectionService;
	@Autowired
	private IStudentSubinfoService studentSubInfoService;
	@Autowired
	private IStudentEnrolService studentEnrolService;
	@Autowired
	private IStudentExpandService studentExpandService;
	@Override
	@Transactional
	public Map<String, Long> updateStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		Map<String,Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}
		List<UserDTO> updateUserList = new ArrayList<>(studentDTOList.size());
		List<Student> studentList = new ArrayList<>(studentDTOList.size());
		List<StudentConnection> studentConnectionList = new ArrayList<>(studentDTOList.size());
		List<StudentEnrol> studentEnrolList = new ArrayList<>(studentDTOList.size());
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());
		Map<String,Long> userAccountIdMap = new HashMap<>();
		R<Map<String,Long>> userAccountIdMapR = userClient.userAccountIdMap(currentUser.getTenantId());
		if(userAccountIdMapR.isSuccess()){
			userAccountIdMap = userAccountIdMapR.getData();
			Date now = DateUtil.now();
			for(StudentDTO studentDTO : studentDTOList){
				Student student = BeanUtil.copyProperties(studentDTO,Student.class);
				student.setUpdateTime(now);
				student.setUpdateUser(currentUser.getUserId());
				studentList.add(student);


				UserDTO user = new UserDTO();
				if("1".equals(studentDTO.getSaveType()) && !userAccountIdMap.containsKey(student.getStudentNo())){
					user.setAccount(studentDTO.getCandidateNo());
				}else{
					user.setAccount(student.getStudentNo());
				}
				user.setId(userAccountIdMap.get(user.getAccount()));
				user.setRealName(student.getStudentName());
				user.setName(student.getStudentName());
				user.setPhone(student.getPhone());
				if(StrUtil.isNotBlank(student.getSex())){
					user.setSex(Integer.parseInt(student.getSex()));
				}

				if(student.getBirthday()!=null){
					user.setBirthday(student.getBirthday());
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(now);

				updateUserList.add(user);
				student.setId(user.getId());

				StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(now);
				studentConnection.setId(user.getId());
				studentConnectionList.add(studentConnection);


				StudentEnrol  studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
				studentEnrol.setUpdateTime(now);
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setId(user.getId());
				studentEnrolList.add(studentEnrol);
				StudentSubinfo studentSubinfo =  studentSubInfoService.convertToStudentSubInfo(studentDTO,currentUser);
				studentSubinfo.setId(user.getId());
				studentSubinfoList.add(studentSubinfo);

			}
			R userUpdateR = userClient.updateBatchUser(updateUserList,currentUser.getTenantId());
			if(userUpdateR.isSuccess()){
				updateStudentListAndCacheById(studentList);
				studentConnectionService.updateBatchById(studentConnectionList);
				studentEnrolService.updateBatchById(studentEnrolList);
				studentSubInfoService.updateBatchById(studentSubinfoList);
			}else{
				throw new ServiceException("保存用户信息失败");
			}

		}else{
			throw new ServiceException("获取账号映射失败");
		}
		return userAccountIdMap;


	}


	@Override
	@Transactional
	public Map<String,Long> saveStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		Map<String,Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}

		String roleIds = SysCache.getRoleIdByAlias("student");
		Date now = DateUtil.now();
		List<User> userList = new ArrayList<>();
		List<Student> studentList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSubinfo> studentSubinfoList = new  ArrayList<>(studentDTOList.size());
		studentDTOList.forEach(studentDTO -> {

			Student student = new Student();
			BeanUtil.copyProperties(studentDTO,student);
			student.setCreateTime(now);
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			studentList.add(student);

			User user = new User();
			// save type "1" without a student number uses the candidate number as account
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
			user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
			user.setCreateTime(student.getCreateTime());
			if(!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1",student.getIdType())){
				user.setPassword(student.getIdCard().substring(student.getIdCard().length()-6));
			}else{
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			}
			user.setDeptId(student.getDeptId()+"");
			userList.add(user);
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setCreateTime(now);
			studentConnectionList.add(studentConnection);

			StudentEnrol  studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateTime(now);
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);

			StudentSubinfo studentSubinfo =  studentSubInfoService.convertToStudentSubInfo(studentDTO,currentUser);
			studentSubinfo.setIsDeleted(0);
			studentSubinfoList.add(studentSubinfo);
		});


		R<Map<String,Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
		if(userIdMapR.isSuccess() && userIdMapR.getData()!=null && userIdMapR.getData().size()>0){
			Map<String,Long> userIdMap = userIdMapR.getData();

			studentList.forEach(student ->{
				if("1".equals(student.getSaveType()) && StrUtil.isBlank(student.getStudentNo())){
					student.setId(userIdMap.get(student.getCandidateNo()));
				}else{
					student.setId(userIdMap.get(student.getStudentNo()));
				}

			} );
			saveStudentListAndCache(studentList);
			studentConnectionList.forEach(studentConnection ->{
				if("1".equals(studentConnection.getSaveType()) && StrUtil.isBlank(studentConnection.getStudentNo())){
					studentConnection.setId(userIdMap.get(studentConnection.getCandidateNO()));
				}else{
					studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
				}

				studentConnection.setStudentId(studentConnection.getId());
			});
			studentConnectionService.saveBatch(studentConnectionList);
			studentEnrolList.forEach(studentEnrol -> {
				if("1".equals(studentEnrol.getSaveType()) && StrUtil.isBlank(studentEnrol.getStudentNo())){
					studentEnrol.setId(userIdMap.get(studentEnrol.getCandidateNo()));
				}else{
					studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
				}
			});
			studentEnrolService.saveBatch(studentEnrolList);
			studentSubinfoList.forEach(studentSubinfo -> {
				if("1".equals(studentSubinfo.getSaveType()) && StrUtil.isBlank(studentSubinfo.getStudentNo())){
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getCandidateNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getCandidateNo()));
				}else{
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getStudentNo()));
				}

			});

			studentSubInfoService.saveBatch(studentSubinfoList);

			return userIdMap;
		}else{
			throw new ServiceException("保存用户信息失败");
		}
	}


	@Override
	@Transactional
	public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if(studentDTOList != null && !studentDTOList.isEmpty()){
			List<User> userList = new ArrayList<>();
			String roleIds = SysCache.getRoleIdByAlias("student");
			List<StudentConnection> studentConnectionList = new ArrayList<>();
			List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
			List<StudentEnrol> studentEnrolList = new ArrayList<>();
			List<StudentExpand> studentExpandList = new ArrayList<>();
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
				if(StrUtil.isNotBlank(student.getSex())){
					user.setSex(Integer.parseInt(student.getSex()));
				}
				user.setRoleId(roleIds);
				if(student.getBirthday()!=null){
					user.setBirthday(student.getBirthday());
				}
				user.setCreateUser(currentUser.getUserId());
				user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
				user.setCreateTime(student.getCreateTime());
				if(!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1",student.getIdType())){
					user.setPassword(student.getIdCard().substring(student.getIdCard().length()-6));
				}else{
					user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
				}
				user.setDeptId(student.getDeptId()+"");
				userList.add(user);
				if(StrUtil.isNotBlank(student.getPhone())){
					StudentConnection studentConnection = new StudentConnection();
					studentConnection.setPersonalTel(student.getPhone());
					studentConnection.setCreateTime(DateUtil.now());
					studentConnection.setCreateUser(currentUser.getUserId());
					studentConnection.setStudentNo(student.getStudentNo());
					studentConnectionList.add(studentConnection);
				}
				if(StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2())
						|| StrUtil.isNotBlank(student.getBy3()) || StrUtil.isNotBlank(student.getEnglishName())
						|| StrUtil.isNotBlank(student.getTutorName()) || StrUtil.isNotBlank(student.getTeacherNo())){
					StudentSubinfo entity = new StudentSubinfo();
					entity.setStudentNo(student.getStudentNo());
					entity.setCreateTime(DateUtil.now());
					entity.setCreateUser(currentUser.getUserId());
					entity.setIsDeleted(0);
					if(StrUtil.isNotBlank(student.getBy1())){
						entity.setBy1(student.getBy1());
					}
					if(StrUtil.isNotBlank(student.getBy2())){
						entity.setBy2(student.getBy2());
					}
					if(StrUtil.isNotBlank(student.getBy3())){
						entity.setBy3(student.getBy3());
					}
					if(StrUtil.isNotBlank(student.getEnglishName())){
						entity.setEnglishName(student.getEnglishName());
					}
					if(StrUtil.isNotBlank(student.getTutorName())){
						entity.setTutorName(student.getTutorName());
					}
					if(StrUtil.isNotBlank(student.getTeacherNo())){
						entity.setTeacherNo(student.getTeacherNo());
					}
					studentSubInfoList.add(entity);
				}
				if(StrUtil.isNotBlank(student.getStudyMode()) || StrUtil.isNotBlank(student.getTrainingMode())
						|| StrUtil.isNotBlank(student.getCourseCatalogue())
						|| StrUtil.isNotBlank(student.getCommissionedCompany())){
					StudentExpand entity = new StudentExpand();
					entity.setStudentNo(student.getStudentNo());
					entity.setCreateTime(DateUtil.now());
					entity.setCreateUser(currentUser.getUserId());
					entity.setIsDeleted(0);
					if(StrUtil.isNotBlank(student.getStudyMode())){
						entity.setStudyMode(student.getStudyMode());
					}
					if(StrUtil.isNotBlank(student.getTrainingMode())){
						entity.setTrainingMode(student.getTrainingMode());
					}
					if(StrUtil.isNotBlank(student.getCourseCatalogue())){
						entity.setCourseCatalogue(student.getCourseCatalogue());
					}
					if(StrUtil.isNotBlank(student.getCommissionedCompany())){
						entity.setCommissionedCompany(student.getCommissionedCompany());
					}
					studentExpandList.add(entity);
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
			R<Map<String,Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
			if(userIdMapR.isSuccess()){
				Map<String,Long> userIdMap = userIdMapR.getData();
				studentDTOList.forEach(student -> student.setId(userIdMap.get(student.getStudentNo())));
				List<Student> studentList = studentDTOList.stream().map(dto -> dto).collect(Collectors.toList());
				saveStudentListAndCache(studentList);
				if(studentConnectionList.size()>0){
					studentConnectionList.forEach(studentConnection -> {
						studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
						studentConnection.setStudentId(studentConnection.getId());
					});
					studentConnectionService.saveBatch(studentConnectionList);
				}
				if(studentSubInfoList.size()>0){
					studentSubInfoList.forEach(studentSubinfo -> {
						studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
						studentSubinfo.setStudentId(studentSubinfo.getId());
					});
					studentSubInfoService.saveBatch(studentSubInfoList);
				}
				if(studentEnrolList.size()>0){
					studentEnrolList.forEach(studentEnrol -> studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo())));
					studentEnrolService.saveBatch(studentEnrolList);
				}
				if(studentExpandList.size()>0){
					studentExpandList.forEach(studentExpand -> studentExpand.setId(userIdMap.get(studentExpand.getStudentNo())));
					studentExpandService.saveBatch(studentExpandList);
				}
				return Boolean.TRUE;
			}else{
				throw new ServiceException("保存用户信息失败");
			}
		}
		return false;
	}

}
