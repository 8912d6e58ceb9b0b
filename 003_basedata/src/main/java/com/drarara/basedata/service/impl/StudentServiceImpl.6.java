package com.drarara.basedata.service.impl;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	private IStudentConnectionService studentConnectionService;

	private IStudentPhotoService studentPhotoService;

	private IClassTeacherService classTeacherService;

	private IStudentEconomicsService studentEconomicsService;

	private ISchoolCalendarService schoolCalendarService;

	private DormStayFeign dormStayFeign;

	@Override
	@Transactional
	public boolean importGraduateExcel(List<StudentGraduateTemplate> list,BladeUser currentUser,Map<String, Object> map) {
		// Any failure in the loop is caught here and rethrown as one ServiceException with a fixed
		// message, so the caller never sees the original cause.
		try {
			Map<String, String> studentGraduateMap = DictBizCache.getValueKeyMap("student_graduate");
			Set<String> studentNoSet = new HashSet<>();
			// Only student numbers already known for the current tenant are accepted. Rows with
			// any other number are dropped without error.
			Map<String,StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
			if(studentMapNoToStudent!=null && studentMapNoToStudent.size()>0) {
				studentMapNoToStudent.forEach((k,student) -> {
					studentNoSet.add(student.getStudentNo());
				});
				// The numbers are copied into studentNoSet first, so clearing this map does not
				// affect the membership check below.
				studentMapNoToStudent.clear();
			}
			List<StudentDTO> needUpdateList = new ArrayList<>();
			for (StudentGraduateTemplate template : list) {
				StudentDTO student = new StudentDTO();
				if (StrUtil.isNotBlank(template.getStudentName())) {
					student.setStudentName(template.getStudentName());
				}
				if (StrUtil.isNotBlank(template.getStudentNo())) {
					student.setStudentNo(template.getStudentNo());
				}
				if (StrUtil.isNotBlank(template.getStudentGraduate())) {
					// The sheet holds the dictionary label. This turns it back into its stored
					// key. An unknown label leaves the status null.
					student.setStudentGraduate(studentGraduateMap.get(template.getStudentGraduate()));
				}
				if(studentNoSet.contains(student.getStudentNo())) {
					needUpdateList.add(student);
					// Updates are flushed every 500 matched rows to keep each batch bounded. For
					// example, 1,234 matches give batches of 500, 500 and 234.
					if(needUpdateList.size()>=500) {
						this.dealUpdateBatch(needUpdateList,currentUser);
						needUpdateList.clear();
					}
				}
			}
			// This flushes the last partial batch. It is skipped when the match count is an exact
			// multiple of 500 or zero.
			if(needUpdateList.size()>0) {
				this.dealUpdateBatch(needUpdateList,currentUser);
				needUpdateList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("导入学生保存失败");
		}
		return Boolean.TRUE;

	}

	@Override
	public List<StudentGraduateTemplate> getGraduateExcelImportHelp() {
		List<String> studentGraduateList = DictBizCache.getValueList("student_graduate");
		// The array has one element, so max is simply the number of dictionary values. An empty
		// dictionary yields an empty help list.
		int[] arrayTemp = new int[]{studentGraduateList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];
		List<StudentGraduateTemplate> list = new ArrayList<StudentGraduateTemplate>(max);
		for(int i=0;i<max;i++) {
			StudentGraduateTemplate template = new StudentGraduateTemplate();
			// Only the first help row carries the student-number hint. Every row shows one allowed
			// graduate value.
			if(i==0) {
				template.setStudentNo("学号唯一");
			}
			template.setStudentGraduate(studentGraduateList.get(i));
			list.add(template);
		}
		return list;
	}

	@Override
	@Deprecated
	public R<List<StudentVO>> getListByKeyword(String keyword) {
		List<StudentVO> resList = new ArrayList<>();
		// A default MyBatis-Plus Page is used, so only its first page of matches is returned.
		Page<QueryStudentVO> page = new Page<>();
		QueryStudentVO query = new QueryStudentVO();
		query.setQueryKey(keyword);
		IPage<QueryStudentVO> studentPage = this.getStudentListByQuery(page, query);
		if (CollectionUtil.isNotEmpty(studentPage.getRecords())) {
			studentPage.getRecords().forEach(p -> {
				StudentVO studentVO = BeanUtil.copy(p, StudentVO.class);
				studentVO.setSexValue(p.getSexName());
				resList.add(studentVO);
			});
		}

		return R.data(resList);
	}

	@Override
	public StudentVO getDetailById(String studentId) {
		String paramByKey = SysCache.getParamByKey("student_photo_type");
		StudentVO studentVO = baseMapper.getDetailById(studentId);
		if (studentVO != null && StrUtil.isNotBlank(paramByKey)) {
			// The photo is looked up only when the photo-type parameter is configured. studentId
			// must be numeric here or Long.valueOf throws.
			String photo = studentPhotoService.getStudentPhotoByType(Long.valueOf(studentId), paramByKey);
			studentVO.setPhoto(photo);
		}

		if (studentVO != null) {
			// Age is derived only for ID type "1" with at least 15 characters, which covers both
			// 15- and 18-digit ID cards.
			if (StrUtil.equals("1", studentVO.getIdType()) && StrUtil.isNotBlank(studentVO.getIdCard()) && studentVO.getIdCard().length() >= 15) {
				studentVO.setAge(IdcardUtil.getAgeByIdCard(studentVO.getIdCard()));
			}
			String isPovertyStudent = baseMapper.selectIsPovertyStudent(studentId);
			studentVO.setIsPovertyStudent(isPovertyStudent);
			String isProblemStudent = baseMapper.selectIsProblemStudent(studentId);
			studentVO.setIsProblemStudent(isProblemStudent);
		}

		// The connection row shares its id with the student, so it is fetched by the student id.
		StudentConnection studentConnection = studentConnectionService.getOne(Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getId, studentId));

		// Connection values overwrite the detail row only when non-empty. Empty ones keep whatever
		// the detail query returned.
		if (studentVO != null && studentConnection != null) {
			if (StrUtil.isNotEmpty(studentConnection.getPersonalTel())) {
				studentVO.setPersonalTel(studentConnection.getPersonalTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				studentVO.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyTel())) {
				studentVO.setFamilyTel(studentConnection.getFamilyTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyDetailAddress())) {
				studentVO.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				studentVO.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialAddress())) {
				studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialDetailAddress())) {
				studentVO.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
			}
			if(StrUtil.isNotEmpty(studentConnection.getFamilyAddress())){
				studentVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
			}
		}

		if (studentVO != null) {
			if (StrUtil.isNotBlank(studentVO.getNation())) {
				studentVO.setNationValue(DictCache.getValue("nation", studentVO.getNation()));
			}
			if (StrUtil.isNotBlank(studentVO.getSex())) {
				studentVO.setSexValue(DictCache.getValue("sex", studentVO.getSex()));
			}
			if (StrUtil.isNotBlank(studentVO.getPoliticsCode())) {
				studentVO.setPoliticsCodeName(DictCache.getValue("politics_code", studentVO.getPoliticsCode()));
			}
			if (StrUtil.isNotBlank(studentVO.getEducation())) {
				studentVO.setEducationName(DictCache.getValue("education", studentVO.getEducation()));
			}
			if (StrUtil.isNotBlank(studentVO.getDegree())) {
				studentVO.setDegreeName(DictCache.getValue("degree", studentVO.getDegree()));
			}
			if (StrUtil.isNotBlank(studentVO.getEducationalSystem())) {
				studentVO.setEducationalSystemName(DictCache.getValue("system", studentVO.getEducationalSystem()));
			}
			if (StrUtil.isNotBlank(studentVO.getTrainingLevel())) {
				studentVO.setTrainingLevelName(DictCache.getValue("training_level", studentVO.getTrainingLevel()));
			}
			if (StrUtil.isNotBlank(studentVO.getStatus())) {
				studentVO.setStatusName(DictCache.getValue("student_state", studentVO.getStatus()));
			}

			if (StrUtil.isNotBlank(studentVO.getStudentType())) {
				studentVO.setStudentTypeName(DictCache.getValue("student_type", studentVO.getStudentType()));
			}

			if (StrUtil.isNotBlank(studentVO.getOriginPlace())) {
				studentVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(studentVO.getOriginPlace()));
			}
			if (StrUtil.isNotBlank(studentVO.getNativePlace())) {
				studentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(studentVO.getNativePlace()));
			}
			if (studentVO.getGrade() != null) {
				SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
				if (schoolCalendar != null) {
					String schoolYear = schoolCalendar.getSchoolYear();
					// The school year must parse as an integer or this throws. For example, a
					// school year of 10 and grade 7 give a year of 3.
					Integer year = Integer.parseInt(schoolYear) - studentVO.getGrade();
					studentVO.setYear(year.toString());
				}
			}
			if(StrUtil.isNotBlank(studentVO.getReligion())){
				studentVO.setReligionName(DictCache.getValue("religion", studentVO.getReligion()));
			}
			if(StrUtil.isNotBlank(studentVO.getMaritalStatus())){
				studentVO.setMaritalStatusName(DictCache.getValue("marital_status", studentVO.getMaritalStatus()));
			}
		}

		// Bed info is built only when all six location parts are present. The unit is optional and
		// goes between building and floor, as in Campus-Park-Bldg-Unit-Floor-Room-Bed.
		if (null != studentVO
				&& Func.isNotEmpty(studentVO.getCampusName()) && Func.isNotEmpty(studentVO.getParkName()) && Func.isNotEmpty(studentVO.getBuildingName())
				&& Func.isNotEmpty(studentVO.getFloorName()) && Func.isNotEmpty(studentVO.getRoomName()) && Func.isNotEmpty(studentVO.getBedName())) {
			if (Func.isNotEmpty(studentVO.getUnitName())) {
				studentVO.setBedInfo(studentVO.getCampusName() + "-" + studentVO.getParkName() + "-" + studentVO.getBuildingName() + "-" + studentVO.getUnitName() + "-" + studentVO.getFloorName() + "-" + studentVO.getRoomName() + "-" + studentVO.getBedName());
			} else {
				studentVO.setBedInfo(studentVO.getCampusName() + "-" + studentVO.getParkName() + "-" + studentVO.getBuildingName() + "-" + studentVO.getFloorName() + "-" + studentVO.getRoomName() + "-" + studentVO.getBedName());
			}
		}

		return studentVO;
	}

	@Override
	public StudentVO getDetailByIdSimple(String studentId) {
		return baseMapper.getDetailById(studentId);
	}

	/**
	 * 动态创建专业
	 * @param currentUser 当前用户
	 */
	private Major getCreateMajor(BladeUser currentUser, StudentDTO template, Student student) {
		Major mEntity = new Major();
		// 创建专业
		String MajorName = template.getMajorName(); // 专业
		// Each call makes a new id, so calling twice for the same major creates two distinct
		// records.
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

	/**
	 * 动态创建班级
	 * @param currentUser 当前用户
	 */
	private com.drarara.basedata.entity.Class getCreateClass(BladeUser currentUser, StudentDTO template, Student student) {
		com.drarara.basedata.entity.Class cEntity = new com.drarara.basedata.entity.Class();
		cEntity.setClassCode(template.getClassCode());
		cEntity.setClassName(template.getClassName());
		cEntity.setDeptId(student.getDeptId());
		cEntity.setEnable("1");
		cEntity.setSort(0);
		cEntity.setIsDeleted(0);
		// This reads the student's major id, so the student's major must be set before the class
		// is built.
		cEntity.setMajorId(student.getMajorId());
		cEntity.setClassType("0");
		// A null grade on the template throws NullPointerException here.
		cEntity.setGrade(template.getGrade().intValue());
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
		// Student numbers and ID cards share one key space. A duplicate key keeps the id of the
		// student listed last.
		List<Student> list = list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, user.getTenantId())
				.eq(Student::getIsDeleted, 0));
		if (list != null && list.size() > 0) {
			list.forEach(student -> {
				studentNoAndIdCardsMap.put(student.getStudentNo(), student.getId());
				studentNoAndIdCardsMap.put(student.getIdCard(), student.getId());
			});
		}
		return studentNoAndIdCardsMap;
	}

	@Override
	public List<DeptTreeVO> classTree() {
		List<StudentTemplate> studentList = exportExcelByQuery(new StudentDTO());

		// Only rows with dept, major, grade and class all set are kept. The TreeSet keyed on
		// "dept;major;grade;class" leaves one row per class.
		List<StudentTemplate> distinctStudentList = studentList.stream().filter(studentTemplate ->
				Func.notNull(studentTemplate.getDeptId()) &&
						Func.notNull(studentTemplate.getMajorId()) &&
						Func.notNull(studentTemplate.getGrade()) &&
						Func.notNull(studentTemplate.getClassId())
		).collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.getDeptId() + ";" + s.getMajorId() + ";" + s.getGrade() + ";" + s.getClassId()))), ArrayList::new));

		List<DeptTreeVO> deptTreeVOList = distinctStudentList
				.stream()
				.map(studentTemplate -> {
					DeptTreeVO deptTreeVO = new DeptTreeVO();
					deptTreeVO.setTitle(studentTemplate.getDeptName());
					deptTreeVO.setValue(studentTemplate.getDeptId());
					deptTreeVO.setId(studentTemplate.getDeptId());
					deptTreeVO.setKey(studentTemplate.getDeptId());
					deptTreeVO.setParentId(0L);
					deptTreeVO.setLevel("LEVEL_DEPT");
					return deptTreeVO;
				})
				.distinct()
				.collect(Collectors.toList());
		// The three passes run in order, so every major is added before any grade and every grade
		// before any class.
		distinctStudentList.forEach(studentTemplate -> {
			this.appendMajorToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			this.appendGradeToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			this.appendClassToDeptTree(studentTemplate, deptTreeVOList);
		});
		return deptTreeVOList;
	}

	@Override
	public StudentVO getStudentByNoOrIdCard(String keyword, String sex) {
		StudentVO vo=baseMapper.getStudentByNoOrIdCard(keyword,sex);
		if (vo != null) {
			vo.setInstructorName(BaseCache.getInstructorNames(vo.getClassId()));
		}
		return vo;
	}
	@Override
	public int getStudentNumByClassId(Long classId){
		int num = baseMapper.getStudentNumByClassId(classId);
		// A negative count from the mapper is reported as 0.
		return Math.max(num, 0);
	}

	@Override
	public List<TeacherVO> getMyTeacher(Long userId) {
		// This returns an empty list, not null, when the student is missing or has no class.
		List<TeacherVO> list = new ArrayList<>();
		Student student = baseMapper.selectById(userId);
		if (student != null && student.getClassId()!= null){
			list = classTeacherService.getMyTeacher(student.getClassId());
		}
		return list;
	}

	/**
	 * 通过学生id获取学生信息
	 */
	@Override
	public StudentVO getStudentById(Long studentId) {
		Student dbStudent = baseMapper.getBaseStudentById(studentId);
		// A missing student yields an empty StudentVO rather than null, so callers cannot test for
		// null.
		if(dbStudent == null || dbStudent.getId() == null){
			return new StudentVO();
		}

		// The existence check reads the database, but the returned fields come from BaseCache.
		Student baseStudent = BaseCache.getBaseStudentById(studentId);

		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		StudentExpand studentExpand = BaseCache.getStudentExpand(studentId);
		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		//当前学年的学生经济情况
		StudentEconomics query = new StudentEconomics();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
		// Without a current term, no school-year filter is set and economics rows from any year
		// may match. Only the first row is used.
		if(schoolCalendar != null){
			query.setSchoolYear(schoolCalendar.getSchoolYear());
		}
		query.setStudentId(studentId);
		StudentEconomics studentEconomics = null;
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
		if(studentEconomicsList != null && !studentEconomicsList.isEmpty()){
			studentEconomics = studentEconomicsList.get(0);
		}

		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentId);
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentId);
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentId);
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentId);

		StudentVO studentVO = new StudentVO();
		StudentWrapperUtils.convertToStudentVO(studentVO,baseStudent);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentPhoto);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentSubInfo);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentConnection);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEnrol);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentFamilyList);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEconomics);
		StudentWrapperUtils.convertInternToStudentVO(studentVO,studentInternList);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentExpand);
		StudentWrapperUtils.convertEduToStudentVO(studentVO,studentEduList);
		StudentWrapperUtils.convertWorkToStudentVO(studentVO,studentWorkList);
		StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);

		// This runs after every conversion, so it sees all fields merged from the parts above.
		StudentWrapperUtils.toArray(studentVO);
		R infoByStudentId = dormStayFeign.getInfoByStudentId(studentId.toString());
		// Bed info from the dorm service is used only when the call succeeds with non-empty data.
		// Otherwise the field keeps its value from the conversions.
		if (Func.isNotEmpty(infoByStudentId) &&infoByStudentId.isSuccess()&& Func.isNotEmpty(infoByStudentId.getData())){
			studentVO.setBedInfo(infoByStudentId.getData().toString());
		}
		return studentVO;
	}

}
