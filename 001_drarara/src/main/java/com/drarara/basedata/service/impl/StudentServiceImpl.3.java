package com.drarara.basedata.service.impl;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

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
    public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        // A null or empty list returns false. Any other call either returns true or throws.
        if(studentDTOList == null || studentDTOList.isEmpty()) return false;

        List<String> studentNoList = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
        //清除redis缓存
        RedisCacheUtils.clearAll("basedata:student");
        // The students are looked up by student number within the caller's tenant. Each DTO's
        // student number is expected to match one of these rows, because its id is reused for
        // every record built below.
        Map<String, Student> accountStudentMap = getAccountStudentMap(studentNoList, currentUser.getTenantId());
        List<UserDTO> userList = new ArrayList<>();
        List<StudentConnection> studentConnectionList = new ArrayList<>();
        List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentExpand> studentExpandList = new ArrayList<>();
        studentDTOList.forEach(student -> {
            Student oldStudent = accountStudentMap.get(student.getStudentNo());
            if (oldStudent == null) {
                throw new ServiceException("学号不存在: " + student.getStudentNo());
            }
            student.setId(oldStudent.getId());
            student.setUpdateTime(DateUtil.now());
            student.setUpdateUser(currentUser.getUserId());
            //封装用户信息到userList
            UserDTO user = new UserDTO();
            user.setId(oldStudent.getId());
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            user.setPhone(student.getPhone());
            if (StrUtil.isNotBlank(student.getSex())){
                // Sex must be a numeric string. A non-numeric value throws NumberFormatException
                // while the lists are still being built, before anything is written.
                user.setSex(Integer.parseInt(student.getSex()));
            }
            if(student.getBirthday()!=null){
                user.setBirthday(student.getBirthday());
            }
            user.setUpdateUser(currentUser.getUserId());
            user.setUpdateTime(DateUtil.now());
            if (student.getDeptId() != null) {
                user.setDeptId(student.getDeptId()+"");
                // The department read from the database is sent next to the new one, so the user side
                // gets both the original and the target department.
                user.setOriginalDept(oldStudent.getDeptId()+"");
            }
            user.setAccount(student.getStudentNo());
            userList.add(user);
            //封装联系信息到studentConnectionList
            if(StrUtil.isNotBlank(student.getPhone())){
                StudentConnection studentConnection = new StudentConnection();
                studentConnection.setPersonalTel(student.getPhone());
                studentConnection.setUpdateTime(DateUtil.now());
                studentConnection.setUpdateUser(currentUser.getUserId());
                studentConnection.setStudentId(oldStudent.getId());
                // The contact record uses the student's id as its own id. This lets
                // saveOrUpdateBatch hit the same row for each student.
                studentConnection.setId(oldStudent.getId());
                // A contact record is only built when a phone number is given.
                studentConnectionList.add(studentConnection);
            }
            //封装附属信息到studentSubInfo
            if(StrUtil.isNotBlank(student.getBy1())
                    || StrUtil.isNotBlank(student.getBy2())
                    || StrUtil.isNotBlank(student.getBy3())
                    || StrUtil.isNotBlank(student.getEnglishName())
                    || StrUtil.isNotBlank(student.getTutorName())
                    || StrUtil.isNotBlank(student.getTeacherNo())){
                StudentSubinfo entity = new StudentSubinfo();
                // The sub-info record also uses the student's id as its own id. It is only built
                // when at least one of its six fields is non-blank.
                entity.setId(oldStudent.getId());
                entity.setStudentId(oldStudent.getId());
                entity.setStudentNo(student.getStudentNo());
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(currentUser.getUserId());
                // Blank fields are left null instead of being copied, so only the supplied values
                // are carried into the update.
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
			//封装拓展信息
			if(StrUtil.isNotBlank(student.getStudyMode())
					|| StrUtil.isNotBlank(student.getTrainingMode())
					|| StrUtil.isNotBlank(student.getCourseCatalogue())
					|| StrUtil.isNotBlank(student.getCommissionedCompany())){
				StudentExpand entity = new StudentExpand();
				// The expand record is keyed by the student's id and is only built when one of its
				// four fields is non-blank.
				entity.setId(oldStudent.getId());
				entity.setStudentNo(student.getStudentNo());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(currentUser.getUserId());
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

			//封装入学信息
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

        // The user accounts are updated through the remote client first. Only when that call
        // succeeds are the local student, contact, sub-info, enrolment and expand records written.
        // A failed call throws ServiceException, so none of these local rows are touched.
        R userR = userClient.updateBatchUser(userList,currentUser.getTenantId());
        if(userR.isSuccess()){
            // Each StudentDTO is cast to Student and passed on as that same object, not copied.
            List<Student> studentList = studentDTOList.stream().map(dto -> (Student) dto).collect(Collectors.toList());
            updateStudentListAndCacheById(studentList);
            if(studentConnectionList.size()>0){
                studentConnectionService.saveOrUpdateBatch(studentConnectionList);
            }
            if(studentSubInfoList.size()>0){
                studentSubInfoService.saveOrUpdateBatch(studentSubInfoList);
            }
			if(studentEnrolList.size()>0){
				studentEnrolService.saveOrUpdateBatch(studentEnrolList);
			}
			if(studentExpandList.size()>0){
				studentExpandService.saveOrUpdateBatch(studentExpandList);
			}
        }else{
            throw new ServiceException("更新用户信息失败");
        }

        return Boolean.TRUE;
    }

    /**
     * This maps student number to student for the given tenant. If a number matches more than one
     * row, the last row returned wins. When nothing matches, the map is empty.
     */
    public  Map<String,Student> getAccountStudentMap(List<String> accountList, String tenantId) {
        Map<String, Student> studentMap = new HashMap<>();
        List<Student> studentList = this.list(Wrappers.<Student>lambdaQuery()
                .eq(Student::getTenantId, tenantId)
                .in(Student::getStudentNo, accountList)
        );
        if (studentList != null && studentList.size() > 0) {
            studentList.forEach(s -> studentMap.put(s.getStudentNo(), s));
        }
        return studentMap;
    }

    /**
     * This reports whether a non-deleted student in the tenant already holds this ID card number.
     * When studentId is given, that student is excluded so a record is not counted against itself.
     * studentId must parse as a long.
     */
    private boolean selectIsExistsIdNo(String idNo,String tenantId,String studentId){
        LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery()
                .eq(Student::getIdCard, idNo)
                .eq(Student::getIsDeleted, 0)
                .eq(Student::getTenantId, tenantId);
        if(StrUtil.isNotBlank(studentId)) {
            wrapper.ne(Student::getId, Long.parseLong(studentId));
        }
        Integer integer = baseMapper.selectCount(wrapper);
        return integer>0;
    }
}
