package com.drarara.basedata.service.impl;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentVO;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
	@Autowired
	private IClassService classService;
	@Autowired
	private IMajorService majorService;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IStudentConnectionService studentConnectionService;
	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private ISysClient sysClient;
	@Autowired
	private DeptExcelService deptExcelService;
	@Autowired
	private ISchoolCalendarService schoolCalendarService;
	@Autowired
	private IStudentExpandService studentExpandService;

	@Override
	public StudentVO getDetailById(String studentId) {
		String photoType = SysCache.getParamByKey("student_photo_type");
		StudentVO student = baseMapper.getDetailById(studentId);
		StudentSubinfo studentSubinfo = baseMapper.getTeacherNoByStudentId(Long.valueOf(studentId));
		if (studentSubinfo != null) {
			if (StrUtil.isNotEmpty(studentSubinfo.getTeacherNo())) {
				student.setTutorNo(studentSubinfo.getTeacherNo());
			}
			if (StrUtil.isNotEmpty(studentSubinfo.getMaritalStatus())) {
				student.setMaritalStatus(studentSubinfo.getMaritalStatus());
				student.setMaritalStatusName(DictCache.getValue("marital_status", student.getMaritalStatus()));
			}
		}
		StudentConnection studentConnection = studentConnectionService.getOne(Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getId, studentId));
		if (studentConnection != null) {
			if (StrUtil.isNotEmpty(studentConnection.getPersonalTel())) {
				student.setPersonalTel(studentConnection.getPersonalTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				student.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyTel())) {
				student.setFamilyTel(studentConnection.getFamilyTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyDetailAddress())) {
				student.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyPostalCode())) {
				student.setFamilyPostalCode(studentConnection.getFamilyPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialAddress())) {
				student.setResidentialAddress(studentConnection.getResidentialAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialDetailAddress())) {
				student.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
			}
		}
		if (student != null && StrUtil.isNotBlank(photoType)) {
			String photo = studentPhotoService.getStudentPhotoByType(Long.valueOf(studentId), photoType);
			student.setPhoto(photo);
		}
		StudentExpand studentExpand = studentExpandService.getById(studentId);
		if (studentExpand != null) {
			if (StrUtil.isNotEmpty(studentExpand.getCourseCatalogue())) {
				student.setCourseCatalogue(studentExpand.getCourseCatalogue());
			}
			if (StrUtil.isNotEmpty(studentExpand.getStudyMode())) {
				student.setStudyMode(studentExpand.getStudyMode());
			}
		}
		if (student != null) {
			if (StrUtil.isNotBlank(student.getNativePlace())) {
				student.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
			}
			if (StrUtil.isNotBlank(student.getNation())) {
				student.setNationValue(DictCache.getValue("nation", student.getNation()));
			}
			if (StrUtil.isNotBlank(student.getSex())) {
				student.setSexValue(DictCache.getValue("sex", student.getSex()));
			}
			if (StrUtil.isNotBlank(student.getPoliticsCode())) {
				student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
			}
			if (StrUtil.isNotBlank(student.getEducation())) {
				student.setEducationName(DictCache.getValue("education", student.getEducation()));
			}
			if (StrUtil.isNotBlank(student.getDegree())) {
				student.setDegreeName(DictCache.getValue("degree", student.getDegree()));
			}
			if (StrUtil.isNotBlank(student.getEducationalSystem())) {
				student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
			}
			if (StrUtil.isNotBlank(student.getTrainingLevel())) {
				student.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
			}
			if (StrUtil.isNotBlank(student.getStatus())) {
				student.setStatusName(DictCache.getValue("student_state", student.getStatus()));
			}
			if (StrUtil.isNotBlank(student.getStudentType())) {
				student.setStudentTypeName(DictCache.getValue("student_type", student.getStudentType()));
			}
			if (StrUtil.isNotBlank(student.getOriginPlace())) {
				student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
			}
			if (student.getGrade() != null) {
				SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
				if (schoolCalendar != null) {
					String schoolYear = schoolCalendar.getSchoolYear();
					Integer year = Integer.parseInt(schoolYear) - student.getGrade();
					student.setYear(year.toString());
				}
			}
			if (StrUtil.isNotBlank(student.getHouseholdType())) {
				student.setHouseholdTypeName(DictCache.getValue("household_type", student.getHouseholdType()));
			}
			if (StrUtil.isNotBlank(student.getCourseCatalogue())) {
				student.setCourseCatalogueName(DictCache.getValue("course_catalogue", student.getCourseCatalogue()));
			}
		}
		return student;
	}

	@Override
	@Transactional
	public Map<String, Long> importExcelByLeave(List<StudentDTO> list, Long userId) {
		R<User> r = userClient.userInfoById(userId);
		String roleIds = SysCache.getRoleIdByAlias("student");
		BladeUser currentUser = new BladeUser();
		if (r.isSuccess() && r.getData() != null) {
			User user = r.getData();
			currentUser.setUserId(userId);
			currentUser.setTenantId(user.getTenantId());
			currentUser.setDeptId(user.getDeptId());
		}
		RedisCacheUtils.clearAll("basedata:student", currentUser.getTenantId());
		//学院map
		Map<String, Long> yxMaps = new HashMap<>();
		Map<Long, String> yxIdMaps = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", currentUser.getTenantId());
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				yxMaps.put(dept.getDeptName(), dept.getId());
				yxIdMaps.put(dept.getId(), dept.getDeptName());
			});
		}
		//专业map
		Map<String, Long> zyMap = new HashMap<>();
		Map<Long, String> zyIdMap = new HashMap<>();
		List<Major> zyList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId,
				currentUser.getTenantId()));

		if (zyList != null && !zyList.isEmpty()) {
			zyList.forEach(zy -> {
				//学院名称_专业名称
				zyMap.put(yxIdMaps.get(zy.getDeptId()) + "_" + zy.getMajorName(), zy.getId());
				zyIdMap.put(zy.getId(), zy.getMajorName());
			});
		}
		//班级map
		Map<String, Long> classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId,
				currentUser.getTenantId()));
		if (classList != null && !classList.isEmpty()) {
			classList.forEach(bj -> {
				classMap.put(yxIdMaps.get(bj.getDeptId()) + "_" + zyIdMap.get(bj.getMajorId()) + "_" + bj.getGrade() + "_" + bj.getClassName(), bj.getId());
			});
		}
		List<com.drarara.basedata.entity.Class> createClassList = new ArrayList<>();
		List<Major> createMajorList = new ArrayList<>();
		List<Dept> createDeptList = new ArrayList<>();
		List<Student> studentList = new ArrayList<>(list.size());
		List<User> userList = new ArrayList<>(list.size());
		for (StudentDTO studentDTO : list) {
			Student student = new Student();
			student.setStudentName(studentDTO.getStudentName());
			student.setStudentNo(studentDTO.getStudentNo());
			student.setRemark(studentDTO.getRemark());
			student.setSex(studentDTO.getSex());
			student.setIdType("Z");
			student.setIdCard(studentDTO.getStudentNo());
			student.setIsAbsentee("1");
			student.setEnrollmentDate(studentDTO.getEnrollmentDate());
			student.setExpectedGraduationDate(studentDTO.getExpectedGraduationDate());
			student.setTrainingLevel(studentDTO.getTrainingLevel());
			student.setStatus(studentDTO.getStatus());
			student.setCreateTime(DateUtil.now());
			student.setUpdateTime(DateUtil.now());
			student.setCreateUser(currentUser.getUserId());
			student.setUpdateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			//判断学院是否存在
			if (yxMaps.containsKey(studentDTO.getDeptName())) {
				student.setDeptId(yxMaps.get(studentDTO.getDeptName()));
				String deptName_majorName = studentDTO.getDeptName() + "_" + studentDTO.getMajorName();
				//判断专业是否存在
				if (zyMap.containsKey(deptName_majorName)) {
					student.setMajorId(zyMap.get(deptName_majorName));
					//学院_专业_年级_班级
					String deptMajorGradeClass = studentDTO.getDeptName() + "_" + studentDTO.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
					//判断班级是否存在
					if (classMap.containsKey(deptMajorGradeClass)) {
						student.setGrade(studentDTO.getGrade());
						student.setClassId(classMap.get(deptMajorGradeClass));
					} else {
						//生成班级
						com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
						//需要批量保存的班级
						createClassList.add(cEntity);
						student.setClassId(cEntity.getId());
						student.setGrade(cEntity.getGrade());
						//保存到map
						classMap.put(deptMajorGradeClass, cEntity.getId());
					}
				} else {
					//生成专业
					Major mEntity = getCreateMajor(currentUser, studentDTO, student);
					zyMap.put(studentDTO.getDeptName() + "_" + studentDTO.getMajorName(), mEntity.getId());
					//需要批量保存的专业
					createMajorList.add(mEntity);
					student.setMajorId(mEntity.getId());
					//生成班级
					com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
					//需要批量保存的班级
					createClassList.add(cEntity);
					student.setClassId(cEntity.getId());
					student.setGrade(cEntity.getGrade());
					//保存到map
					String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
					classMap.put(deptMajorGradeClass, cEntity.getId());
				}
			} else {
				//生成学院
				Dept dept = new Dept();
				dept.setId(IdWorker.getId());
				dept.setSfqy("1");
				dept.setParentId(BladeConstant.TOP_PARENT_ID);
				dept.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
				dept.setClasses("1");
				dept.setDeptCode(studentDTO.getDeptCode());
				dept.setDeptName(studentDTO.getDeptName());
				dept.setSort(0);
				dept.setIsDeleted(0);
				dept.setCreateTime(DateUtil.now());
				dept.setCreateUser(currentUser.getUserId());
				dept.setTenantId(currentUser.getTenantId());
				student.setDeptId(dept.getId());
				//需要批量保存的学院对象
				createDeptList.add(dept);
				//保存到map
				yxMaps.put(dept.getDeptName(), dept.getId());
				//生成专业
				Major mEntity = getCreateMajor(currentUser, studentDTO, student);
				student.setMajorId(mEntity.getId());
				//需要批量保存的专业
				createMajorList.add(mEntity);
				//保存到map
				zyMap.put(dept.getDeptName() + "_" + mEntity.getMajorName(), mEntity.getId());
				//生成班级
				com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
				//需要批量保存的班级
				createClassList.add(cEntity);
				student.setClassId(cEntity.getId());
				student.setGrade(cEntity.getGrade());
				//保存到map
				String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
				classMap.put(deptMajorGradeClass, cEntity.getId());
			}
			//生成用户
			User user = new User();
			user.setAccount(student.getStudentNo());
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			if (StrUtil.isNotBlank(student.getSex())) {
				user.setSex(Integer.parseInt(student.getSex()));
			}
			user.setTenantId(currentUser.getTenantId());
			user.setCreateTime(DateUtil.now());
			user.setUpdateTime(DateUtil.now());
			user.setCreateUser(currentUser.getUserId());
			user.setUpdateUser(currentUser.getUserId());
			user.setDeptId(String.valueOf(student.getDeptId()));
			user.setRoleId(roleIds);
			user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
			user.setCreateTime(student.getCreateTime());
			//密码
			if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals("身份证", student.getIdType())) {
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			} else {
				//获取身份证后6位
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			}
			userList.add(user);
			studentList.add(student);
		}
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
		if (userIdMapR.isSuccess()) {
			Map<String, Long> userIdMap = userIdMapR.getData();
			studentList.forEach(student -> {
				student.setId(userIdMap.get(student.getStudentNo()));
			});
			R deptR = sysClient.saveBatchDept(createDeptList);
			boolean deptSaved = deptR.isSuccess() && deptR.getData() != null;

			boolean majorSaved = createMajorList.isEmpty() || majorService.saveBatch(createMajorList);

			boolean classSaved = createClassList.isEmpty() || classService.saveBatch(createClassList);

			boolean studentSaved = saveStudentListAndCache(studentList);

			if (deptSaved && majorSaved && classSaved && studentSaved) {
				return userIdMap;
			}
		} else {
			throw new ServiceException("保存用户信息失败");
		}

		throw new ServiceException("保存学生信息失败");
	}


	private Major getCreateMajor(BladeUser currentUser, StudentDTO template, Student student) {
		Major mEntity = new Major();
		String MajorName = template.getMajorName();
		mEntity.setId(IdWorker.getId());
		mEntity.setMajorName(MajorName);
		mEntity.setMajorCode(template.getMajorCode());
		mEntity.setDeptId(student.getDeptId());
		mEntity.setEnable("1");
		mEntity.setSort(0);
		mEntity.setIsDeleted(0);
		mEntity.setMajorLevel(student.getTrainingLevel());
		mEntity.setMajorSystem(student.getEducationalSystem());
		mEntity.setCreateTime(DateUtil.now());
		mEntity.setUpdateTime(DateUtil.now());
		mEntity.setCreateUser(currentUser.getUserId());
		mEntity.setUpdateUser(currentUser.getUserId());
		mEntity.setTenantId(currentUser.getTenantId());
		return mEntity;
	}

	private com.drarara.basedata.entity.Class getCreateClass(BladeUser currentUser, StudentDTO template, Student student) {
		com.drarara.basedata.entity.Class cEntity = new com.drarara.basedata.entity.Class();
		cEntity.setClassCode(template.getClassCode());
		cEntity.setClassName(template.getClassName());
		cEntity.setDeptId(student.getDeptId());
		cEntity.setEnable("1");
		cEntity.setSort(0);
		cEntity.setIsDeleted(0);
		cEntity.setMajorId(student.getMajorId());
		cEntity.setClassType("0");
		cEntity.setGrade(template.getGrade());
		cEntity.setCreateTime(DateUtil.now());
		cEntity.setUpdateTime(DateUtil.now());
		cEntity.setCreateUser(currentUser.getUserId());
		cEntity.setUpdateUser(currentUser.getUserId());
		cEntity.setTenantId(currentUser.getTenantId());
		cEntity.setId(IdWorker.getId());
		return cEntity;
	}

	@Override
	public Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user) {
		Map<String, Long> studentNoAndIdCardsMap = new HashMap<>();
		List<Student> list = this.list(Wrappers.<Student>lambdaQuery()
			.eq(Student::getTenantId, user.getTenantId())
			.eq(Student::getIsDeleted, 0)
		);

		if (list != null && list.size() > 0) {
			list.forEach(student -> {
				studentNoAndIdCardsMap.put(student.getStudentNo(), student.getId());
				studentNoAndIdCardsMap.put(student.getIdCard(), student.getId());
			});

		}
		return studentNoAndIdCardsMap;
	}

	// 树形结构
	@Override
	public List<DeptTreeVO> classTree() {
		List<StudentTemplate> studentList = this.exportExcelByQuery(new StudentDTO());
		//去重 依据deptid majorid grade classid
		List<StudentTemplate> distinctStudentList = studentList.stream().filter(studentTemplate -> {
			return Func.notNull(studentTemplate.getDeptId()) && Func.notNull(studentTemplate.getMajorId()) && Func.notNull(studentTemplate.getGrade()) && Func.notNull(studentTemplate.getClassId());
		}).collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(
			s -> s.getDeptId() + ";" + s.getMajorId() + ";" + s.getGrade() + ";" + s.getClassId()))), ArrayList::new));
		List<DeptTreeVO> deptTreeVOList = distinctStudentList.stream().map(studentTemplate -> {
			DeptTreeVO deptTreeVO = new DeptTreeVO();
			deptTreeVO.setTitle(studentTemplate.getDeptName());
			deptTreeVO.setValue(studentTemplate.getDeptId());
			deptTreeVO.setId(studentTemplate.getDeptId());
			deptTreeVO.setKey(studentTemplate.getDeptId());
			deptTreeVO.setParentId(0L);
			deptTreeVO.setLevel("LEVEL_DEPT");
			return deptTreeVO;
		}).distinct().collect(Collectors.toList());
		distinctStudentList.forEach(studentTemplate -> {
			appendMajorToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			appendGradeToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			appendClassToDeptTree(studentTemplate, deptTreeVOList);
		});
		return deptTreeVOList;
	}

}
