package com.drarara.basedata.service.impl;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IBusinessRoleService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.StudentOnCampusStaticsVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.stereotype.Service;

/**
 * Student service. The statistics methods return a map with "status" and "message" string entries,
 * plus "obj" on success. An SQLException becomes status "500" rather than being thrown.
 */
@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	private IClassTeacherService classTeacherService;
	private CommonExcelService excelService;
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	private IDeptManagerClient deptManagerClient;
	private IBusinessRoleService businessRoleService;

	/**
	 * 获取学生快照数据
	 */
	@Override
	public Map<String, StudentSnapshotCache> getStudentSnapshot(){
		// The map is keyed by student number. Rows with a blank number are dropped. If two rows
		// share a number, the later one replaces the earlier. A null list from the mapper yields
		// an empty map.
		Map<String, StudentSnapshotCache> map = new HashMap<>();
		List<StudentSnapshotCache> studentList=new ArrayList<>();
		// When snapshots are enabled, this reads the snapshot data. Otherwise it runs a live query
		// over the whole table.
		if(studentSnapshotConfiguration.isSnapshotEnabled()==true){
			studentList = this.baseMapper.getSnapshotStudentListByClassId(null);
		}
		else{//进行全表实时查询
			studentList = this.baseMapper.getStudentListByClassId(null);
		}
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					map.put(s.getStudentNo(), s);
				}
			});
		}
		return map;
	}

	@Override
	public List<TeacherVO> getMyCollegeCommittee(Long deptId) {
		return this.baseMapper.getMyCollegeCommittee(deptId);
	}

	/**
	 * 获取班级信息和班主任信息
	 * @param classId
	 * @return
	 */
	@Override
	public List<StudentVO> getClassStudentMaster(String classId){
		return this.baseMapper.getClassStudentMaster(classId);
	}

	/**
	 * 生源地信息统计
	 * @param map
	 * @return
	 */
	@Override
	public Map<String, Object> reportOriginPlace(Map map) {
		Map<String, Object> resultMap = new HashMap();

		String modelCode = (String)map.get("modelCode");

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		//查询字典数据
		try {
			// The rows are changed in place. Each one gains ORIGIN_PLACE_NAME, resolved through a
			// temporary Student and StudentVO. Every row must carry ORIGIN_PLACE, because toString
			// on a missing value throws.
			List<Map<String, Object>> maps = excelService.exportDataForMap(modelCode, null);
			for (int i = 0; i < maps.size(); i++) {
				Student student = new Student();
				StudentVO studentVO = new StudentVO();
				student.setOriginPlace(maps.get(i).get("ORIGIN_PLACE").toString());
				StudentWrapperUtils.convertToStudentVO(studentVO,student);
				maps.get(i).put("ORIGIN_PLACE_NAME", studentVO.getOriginPlaceName());
			}

			resultMap.put("message", "OK");
			resultMap.put("status", "200");
			resultMap.put("obj", maps);
		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;
	}


	/**
	 * 学生基本信息统计（按年级、年龄、政治面貌、培养层次）
	 * @param map
	 * @return
	 */
	@Override
	public Map<String, Object> reportBaseInfo(Map map) {
		Map<String, Object> resultMap = new HashMap();
		String modelCode = (String)map.get("modelCode");

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		try {

			// Each block below keeps one row per distinct "value;count" string and orders rows by
			// that string. For example, rows (2021,300), (2021,300), (2022,280) give two grade
			// rows. Each kept row is then cut down to its own two or three keys.
			List<Map<String, Object>> list = excelService.exportDataForMap(modelCode, null);

			//年级聚合
			List<Map<String, Object>> gradeList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("GRADE") + ";" + s.get("GRADE_COUNT")))), ArrayList::new));

			gradeList = gradeList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("GRADE", s.get("GRADE"));
				tempMap.put("GRADE_COUNT", s.get("GRADE_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());

			//年龄聚合
			List<Map<String, Object>> ageList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("AGE") + ";" + s.get("AGE_COUNT")))), ArrayList::new));

			ageList = ageList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("AGE", s.get("AGE"));
				tempMap.put("AGE_COUNT", s.get("AGE_COUNT"));
				tempMap.put("AGE_ORDER", s.get("AGE_ORDER"));
				return tempMap;
			}).sorted((s1, s2) -> {
					// AGE_ORDER is compared as text, so "10" sorts before "9". Every row must have
					// an AGE_ORDER.
					return s1.get("AGE_ORDER").toString().compareTo(s2.get("AGE_ORDER").toString());
			}).collect(Collectors.toList());


			//政治面貌聚合
			List<Map<String, Object>> pcList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("POLITICS_CODE") + ";" + s.get("PC_COUNT")))), ArrayList::new));

			pcList = pcList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("POLITICS_CODE", s.get("POLITICS_CODE"));
				tempMap.put("PC_COUNT", s.get("PC_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());


			//培养层次聚合
			List<Map<String, Object>> levelList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("TRAINING_LEVEL") + ";" + s.get("TRAINING_LEVEL_COUNT")))), ArrayList::new));

			levelList = levelList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("TRAINING_LEVEL", s.get("TRAINING_LEVEL"));
				tempMap.put("TRAINING_LEVEL_COUNT", s.get("TRAINING_LEVEL_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());

			Map<String, Object> obj = new HashMap<>();
			obj.put("age", ageList);
			obj.put("grade", gradeList);
			obj.put("trainingLevel", levelList);
			obj.put("politics", pcList);

			resultMap.put("message", "OK");
			resultMap.put("status", "200");
			resultMap.put("obj", obj);
		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;

	}

	/**
	 * 获取学生分页(APP)
	 * @param page
	 * @param student
	 * @return
	 */
	@Override
	public IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student) {
		BladeUser currentUser = AuthUtil.getUser();
		// Users who are not student-info managers get the page back with an empty record list.
		if(!businessRoleService.isStudentInfoMgr(currentUser)){
			return page.setRecords(new ArrayList<Student>());
		}

		// 当前用户班级权限
		List<Long> classIdList = new ArrayList<Long>();

		// 当前用户学院权限
		List<Long> deptIdList = new ArrayList<Long>();

		// 判断当前用户角色是否包含辅导员
		if (businessRoleService.isTutor(currentUser) && !businessRoleService.isDeptManager(currentUser)) {
			List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
			// An empty class list is not caught here. Only a null list returns an empty page.
			if (classes == null) {
				return page.setRecords(new ArrayList<Student>());
			}
			for(com.drarara.basedata.entity.Class aClass : classes) {
				classIdList.add(aClass.getId());
			}
		}

		if (businessRoleService.isDeptManager(currentUser)) {
			R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
			if(managerDeptId == null) {
				return page.setRecords(new ArrayList<Student>());
			}
			deptIdList = managerDeptId.getData();
		}

		List<Long> deptIds = getDeptIdList(student);

		// These wraps change the caller's DTO so the values can be used as LIKE patterns, e.g.
		// "abc" becomes "%abc%". Only the query key is trimmed. Passing the same DTO again would
		// wrap it twice.
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey().trim() + "%");
		}

		if (StrUtil.isNotBlank(student.getPreSchool())) {
			student.setPreSchool("%" + student.getPreSchool() + "%");
		}
		if (StrUtil.isNotBlank(student.getNativePlace())) {
			student.setNativePlace("%" + student.getNativePlace() + "%");
		}
		if (StrUtil.isNotBlank(student.getHouseholdPlace())) {
			student.setHouseholdPlace("%" + student.getHouseholdPlace() + "%");
		}
		if (StrUtil.isNotBlank(student.getBirthPlace())) {
			student.setBirthPlace("%" + student.getBirthPlace() + "%");
		}
		if (StrUtil.isNotBlank(student.getFamilyAddress())) {
			student.setFamilyAddress("%" + student.getFamilyAddress() + "%");
		}
		if (StrUtil.isNotBlank(student.getResidentialAddress())) {
			student.setResidentialAddress("%" + student.getResidentialAddress() + "%");
		}
		if (StrUtil.isNotBlank(student.getOriginPlace())) {
			student.setOriginPlace("%" + student.getOriginPlace() + "%");
		}
		return page.setRecords(baseMapper.selectStudentPageForApp(page, student, deptIds, classIdList, deptIdList));

	}



	/**
	 * 按年级、班级、专业下在校生数量统计
	 * @param modelCode
	 * @return
	 */
	@Override
	public Map<String, Object> getInSchoolStudent(StudentVO studentVO, String modelCode) {
		Map<String, Object> resultMap = new HashMap();

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		try {

			//获取学生总数
			List<Map<String, Object>> countList = excelService.exportDataForMap(modelCode, null);

			//按学生院系统计
			Map<String, String> queryMap = new HashMap<>();
			if(studentVO.getDeptId() != null){
				queryMap.put("deptId", studentVO.getDeptId().toString());
			}
			List<Map<String, Object>> deptCountList = excelService.exportDataForMap(modelCode, queryMap);

			// queryMap is reused, so the class query also keeps the deptId filter added above.
			if(studentVO.getMajorId() != null){
				queryMap.put("majorId", studentVO.getMajorId().toString());
			}

			if(studentVO.getClassId() != null){
				queryMap.put("classId", studentVO.getClassId().toString());
			}

			if(studentVO.getGrade() != null){
				queryMap.put("grade", studentVO.getGrade().toString());
			}
			List<Map<String, Object>> list = excelService.exportDataForMap(modelCode, queryMap);

			//总数赋值
			int boyCount = 0;
			int girlCount = 0;
			int stuCount = 0;
			// The total keys are only set when the unfiltered query returns rows. Count columns
			// must hold integer text, or parseInt throws.
			if (countList != null && countList.size() > 0) {
				for (Map<String, Object> map : countList) {
					boyCount += Integer.parseInt(map.get("MAN_COUNT").toString());
					girlCount += Integer.parseInt(map.get("WOMAN_COUNT").toString());
					stuCount += Integer.parseInt(map.get("STU_COUNT").toString());
				}

				resultMap.put("boyCount", boyCount);
				resultMap.put("girlCount", girlCount);
				resultMap.put("stuCount", stuCount);
			}

			if (deptCountList != null && deptCountList.size() > 0) {
				//按院系统计
				Map<String, List<Map<String, Object>>> deptCountMap = deptCountList.stream().collect(Collectors.groupingBy(m -> m.get("DEPT_ID").toString()));

				Map<String, List<Map<String, Object>>> deptMap = new HashMap<>();
				// deptMap is never null here, so every department is added below. A department
				// with no class rows simply has no "child" entry.
				if (list.size() > 0) {
					deptMap = list.stream().collect(Collectors.groupingBy(m -> m.get("DEPT_ID").toString()));
				}

				List<Map<String, Object>> deptTreeList = new ArrayList<>();
				for (Map.Entry<String, List<Map<String, Object>>> entry : deptCountMap.entrySet()) {
					Map<String, Object> deptTreeMap = new HashMap<>();

					int deptBoyCount = 0;
					int deptGirlCount = 0;
					int deptStuCount = 0;

					for (Map<String, Object> m : entry.getValue()) {
						deptBoyCount += Integer.parseInt(m.get("MAN_COUNT").toString());
						deptGirlCount += Integer.parseInt(m.get("WOMAN_COUNT").toString());
						deptStuCount += Integer.parseInt(m.get("STU_COUNT").toString());
					}
					deptTreeMap.put("boyCount", deptBoyCount);
					deptTreeMap.put("girlCount", deptGirlCount);
					deptTreeMap.put("stuCount", deptStuCount);
					deptTreeMap.put("deptId", entry.getKey());
					deptTreeMap.put("deptName", entry.getValue().get(0).get("DEPT_NAME").toString());
					//子级label、value
					deptTreeMap.put("label", entry.getValue().get(0).get("DEPT_NAME").toString());
					deptTreeMap.put("value", entry.getKey());


					if (deptMap != null) {
						//班级
						List<Map<String, Object>> deptList = deptMap.get(entry.getKey());
						if (deptList != null && deptList.size() > 0) {
							List<Map<String, Object>> classTreeList = new ArrayList<>();
							for (Map<String, Object> m : deptList) {
								Map<String, Object> classTreeMap = new HashMap<>();
								classTreeMap.put("classId", m.get("CLASS_ID").toString());
								classTreeMap.put("className", m.get("CLASS_NAME").toString());
								classTreeMap.put("majorId", m.get("MAJOR_ID").toString());
								classTreeMap.put("majorName", m.get("MAJOR_NAME").toString());
								// Class-level counts are stored as strings. Department and total
								// counts are stored as ints.
								classTreeMap.put("boyCount", m.get("MAN_COUNT").toString());
								classTreeMap.put("girlCount", m.get("WOMAN_COUNT").toString());
								classTreeMap.put("stuCount", m.get("STU_COUNT").toString());
								classTreeMap.put("educationalSystem", m.get("EDUCATIONAL_SYSTEM").toString());
								classTreeMap.put("grade", m.get("GRADE").toString());

								classTreeMap.put("parentId", entry.getKey());
								classTreeList.add(classTreeMap);
							}
							deptTreeMap.put("child", classTreeList);
						}

						deptTreeList.add(deptTreeMap);
					}
				}

				resultMap.put("deptList", deptTreeList);
			}


		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;
	}

	/**
	 * 获取在校生统计分析
	 * @return Map<String, Object>
	 */
	@Override
	public Map<String, Object> getStudentCountStaticsDetail() {
		Map<String, Object> data = new HashMap<>();
		Map<String,Integer> trainingLevelValue = this.baseMapper.getTrainingLevelStaticData();
		data.put("trainingLevelStaticData", trainingLevelValue);
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		// This falls back to the calendar year when no current term is cached. A cached school
		// year must parse as an integer.
		Integer currentSchoolYear = schoolCalendar == null ? LocalDate.now().getYear() : Integer.valueOf(schoolCalendar.getSchoolYear());
		// This covers four grades ending at the current year, e.g. 2024 gives 2024, 2023, 2022,
		// 2021.
		List<String> gradeParam = new ArrayList<String>() {
			{
				add(String.valueOf(currentSchoolYear));
				add(String.valueOf(currentSchoolYear - 1));
				add(String.valueOf(currentSchoolYear - 2));
				add(String.valueOf(currentSchoolYear - 3));
			}
		};
		List<StudentOnCampusStaticsVO> gradeValue = this.baseMapper.getGradeStaticData(gradeParam);
		data.put("gradeStaticData", gradeValue);
		List<StudentOnCampusStaticsVO> politicsValue = this.baseMapper.getPoliticsStaticData();
		// The sum unboxes each count, so every row needs a non-null count here, even though the
		// percentage step below tolerates null.
		int allPoliticsStudentCount = politicsValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		// Each percentage is count / total × 100, rounded half-up to two places. For example, 1 of
		// 3 gives 33.33. A zero total or a zero count gives 0.00. Because of rounding, the
		// percentages need not add up to exactly 100.
		politicsValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allPoliticsStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allPoliticsStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("politicsStaticData", politicsValue);
		List<StudentOnCampusStaticsVO> sexValue = this.baseMapper.getSexStaticData();
		int allSexStudentCount = sexValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		sexValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allSexStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allSexStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("sexStaticData", sexValue);
		List<StudentOnCampusStaticsVO> ageValue = this.baseMapper.getAgeStaticData();
		data.put("ageStaticData", ageValue);
		List<StudentOnCampusStaticsVO> nationValue = this.baseMapper.getNationlStaticData();
		int allNationStudentCount = nationValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		nationValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allNationStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allNationStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("nationlStaticData", nationValue);
		return data;
	}

	/**
	 * 更新学生基本信息
	 */
	@Override
	public Boolean updateBaseInfo(Student student){
		// This clears cached entries under "basedata:student" before the row is written.
		RedisCacheUtils.clearAll("basedata:student");
		// Every listed column is set, even when the argument's value is null. Callers must
		// therefore send the full set of base fields. Columns not listed stay unchanged. The
		// update time comes from the server clock, not from the argument.
		return update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, student.getId())
			.set(Student::getDeptId, student.getDeptId())
			.set(Student::getMajorId, student.getMajorId())
			.set(Student::getClassId, student.getClassId())
			.set(Student::getGrade, student.getGrade())
			.set(Student::getStudentType, student.getStudentType())
			.set(Student::getIsAbsentee, student.getIsAbsentee())
			.set(Student::getTrainingLevel, student.getTrainingLevel())
			.set(Student::getStatus, student.getStatus())
			.set(Student::getEducationalSystem, student.getEducationalSystem())
			.set(Student::getUpdateUser, student.getUpdateUser())
			.set(Student::getUpdateTime, DateUtil.now())
		);
	}

	/**
	 * 查询宿舍用户信息
	 */
	@Override
	public Student queryDormStu(String studentNo) {
		return this.baseMapper.queryDormStu(studentNo);
	}

	/**
	 * 查询宿舍用户信息
	 */
	@Override
	public List<Student> queryDormStuList(String studentNo) {
		return this.baseMapper.queryDormStuList(studentNo);
	}
}
