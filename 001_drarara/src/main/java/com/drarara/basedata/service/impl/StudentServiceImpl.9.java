package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentComponentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * With refresh scope the bean is rebuilt when the configuration is refreshed, so the snapshot flag
 * can change without a restart.
 */
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
	@Autowired
	private IStudentConnectionService studentConnectionService;
	@Autowired
	private IStudentPhotoService studentPhotoService;
	@Autowired
	private IStudentSubinfoService studentSubInfoService;
	@Autowired
	private IClassTeacherService classTeacherService;
	@Autowired
	private IStudentFamilyService studentFamilyService;
	@Autowired
	private IStudentEnrolService studentEnrolService;
	@Autowired
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	@Autowired
	private IDeptManagerClient deptManagerClient;

	@Override
	public List<Long> getStudentListByTeacher(Long teacherId,List<Long> deptIdList) {
		String deptIds = null;
		// A single department id of 0 means no department filter, so deptIds stays null; any other
		// list, including an empty one, becomes a quoted list. deptIdList must not be null.
		if (deptIdList.size() == 1 && deptIdList.get(0).equals(0L)) {
		} else {
			// The ids go in as literal text for the mapper, for example [3, 7] gives "3', '7" and
			// then "('3', '7')". An empty list gives "('')".
			deptIds = CollUtil.join(deptIdList, "', '");
			deptIds  = StrUtil.format("('{}')", deptIds);
		}
		return baseMapper.getStudentListByTeacher(teacherId,deptIds);
	}

	@Override
	public void fillVO(StudentVO studentVO) {
		// A VO without an id is left unchanged. Each section below is filled only when its cached
		// list is non-empty, so the VO's existing values stay otherwise.
		if (studentVO == null || studentVO.getId() == null) {
			return;
		}
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentFamilyList)) {
			StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		}
		// 填充实习经历
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentInternList)) {
			StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		}
		// 填充教育经历
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentEduList)) {
			StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		}
		// 填充培训经历
		List<StudentTrain> studentTrainList = BaseCache.getStudentTrainList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentTrainList)) {
			StudentWrapperUtils.convertTrainToStudentVO(studentVO, studentTrainList);
		}
		// 填充工作经历
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentWorkList)) {
			StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);
		}
		// 填充论文
		List<StudentPaper> studentPaperList = BaseCache.getStudentPaperList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPaperList)) {
			StudentWrapperUtils.convertPaperToStudentVO(studentVO, studentPaperList);
		}
		// 填充社会关系
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentSocialList)) {
			StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		}
		// 填充入学前荣誉
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPreHonorList)) {
			StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		}

	}

	/**
	 * Related rows are removed before the student row. The connection, photo, sub-info and enrol
	 * tables are removed by the student ids directly, while family rows are matched on their
	 * studentId column.
	 */
	@Override
	public boolean deletedByIds(List<Long> ids) {

		// 学生连接表
		studentConnectionService.removeByIds(ids);
		// 学生照片表
		studentPhotoService.removeByIds(ids);
		// 学生附属表
		studentSubInfoService.removeByIds(ids);
		// 学生家庭成员表
		studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, ids));
		// 学生入学信息表
		studentEnrolService.removeByIds(ids);
		return removeByIds(ids);
	}

	/**
	 * 保存单个学生，并放入缓存
	 * @param student
	 * @return
	 */
	private boolean saveStudentAndCache(Student student){
		// The cache entry is built before save, while the id is still unset, so the generated id
		// is copied in after a successful save.
		StudentCache entity = getStudentCache(student);
		boolean save = save(student);
		if(save && StrUtil.isNotBlank(entity.getStudentNo())){
			entity.setId(student.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			// The "import_student_no_student" hash is keyed by student number. A student with a
			// blank number is not cached.
			bladeRedis.hSet("import_student_no_student",entity.getStudentNo(),entity);
		}
		return save;
	}

	@Override
	public boolean updateStudentByIdAndCache(Student student) {
		StudentCache entity = getStudentCache(student);
		boolean save = updateById(student);
		if(save){
			//清除学生基础信息缓存
			String redisKey = "basedata:student".concat("::")
				.concat("studentBase:id:").concat(student.getId() + "");
			String redisKey2 = "basedata:student".concat("::")
				.concat("classLeader:studentId:").concat(student.getId() + "");
			RedisCacheUtils.clearOne(redisKey);
			RedisCacheUtils.clearOne(redisKey2);
			// The number-keyed import cache is rewritten rather than cleared.
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				entity.setId(student.getId());
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hSet("import_student_no_student",entity.getStudentNo(),entity);
			}
		}
		return save;
	}

	@Override
	public StuNosVO getStudentNosById(Long id) {
		return this.baseMapper.getStudentNosById(id);
	}

	@Override
	public List<Long> selectStudentListForPrint(StudentDTO student) {
		List<Long> deptIds = getDeptIdList(student);
		// Filters are wrapped in % for LIKE matching. This changes the caller's DTO, so passing
		// the same DTO again wraps the values twice. Only queryKey is trimmed.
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
		// A null page is passed, so every matching row is returned, not a page.
		List<Student> studentList = baseMapper.selectStudentPage(null, student, deptIds);
		List<Long> studentIdList = studentList.stream().map(Student::getId).collect(Collectors.toList());
		return studentIdList;
	}

	/**
	 * 批量保存学生，并放入缓存
	 * @param list
	 * @return
	 */
	private boolean saveStudentListAndCache(List<Student> list){
		boolean save = saveBatch(list);
		if (save) {
			List<String> noList = new ArrayList<>();
			list.forEach(student -> {
				if(StrUtil.isNotBlank(student.getStudentNo())){
					noList.add(student.getStudentNo());
				}
			});
			if(noList.size() > 0){
				Map<Object , Object> map = new HashMap<>();
				// Cache values are built from the rows re-read by student number. If two rows
				// share a number, the last one read wins.
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(Student::getStudentNo,noList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						map.put(student.getStudentNo(),getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hMset("import_student_no_student", map);
			}
		}
		return save;
	}


	/**
	 * 批量更新学生，并放入缓存
	 * @param list
	 * @return
	 */
	private boolean updateStudentListAndCacheById(List<Student> list){
		boolean save = updateBatchById(list);
		if (save) {
			List<Long> idList = new ArrayList<>();
			list.forEach(student -> {
				// Only students sent with a non-blank number are re-read. Cached values come from
				// the stored row, not the incoming object.
				if(StrUtil.isNotBlank(student.getStudentNo())){
					idList.add(student.getId());
				}
			});
			if(CollectionUtil.isNotEmpty(idList)){
				Map<Object , Object> map = new HashMap<>();
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(Student::getId,idList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						map.put(student.getStudentNo(),getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hMset("import_student_no_student", map);
			}
		}
		return save;
	}

	/**
	 * 组装StudentCache
	 * @param student
	 * @return
	 */
	private StudentCache getStudentCache(@NotNull Student student){
		// Only id, name, number and ID card are copied into the cache entry.
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}

	@Override
	public List<String> listStudentNo(String tenantId) {
		return this.baseMapper.listStudentNo(tenantId);
	}

	/**
	 * 批量更新年级
	 */
	@Transactional
	@Override
	public boolean updateGradeBatch(List<StudentDTO> studentDTOList, BladeUser currentUser){
		if(CollectionUtil.isNotEmpty(studentDTOList)){
			// The whole "basedata:student" cache is cleared before any row changes.
			CacheUtil.clear("basedata:student");
			// The first element's grade is applied to every student. Each student's class is set
			// to null, and currentUser must not be null.
			Integer grade = studentDTOList.get(0).getGrade();
			Date nowDate = new Date();
			studentDTOList.forEach(s -> {
				this.update(null,Wrappers.<Student>lambdaUpdate()
						.set(Student::getUpdateUser,currentUser.getUserId())
						.set(Student::getUpdateTime,nowDate)
						.set(Student::getClassId,null)
						.set(Student::getGrade,grade)
						.eq(Student::getId,s.getId()));
			});
		}
		studentDTOList = null;
		return Boolean.TRUE;
	}

	@Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// A null or empty list does nothing and still returns true.
		if(studentDTOList != null && studentDTOList.size() > 0){
			saveStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}
	@Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if(studentDTOList != null && studentDTOList.size() > 0){
			updateStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}

	@Override
	public List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList) {
		// The runtime flag chooses between the snapshot query and the live student query.
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			return this.baseMapper.getSnapshotStudentListByClassId(classIdList);
		} else {
			return this.baseMapper.getStudentListByClassId(classIdList);
		}
	}

	@Override
	public Map<String,StudentSnapshotCache> getStudentSnapshot(){
		Map<String,StudentSnapshotCache> map = new HashMap<>();
		List<StudentSnapshotCache> studentList = new ArrayList<>();
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			// null is passed as the class list.
			studentList = this.baseMapper.getSnapshotStudentListByClassId(null);
		} else {
			studentList = this.baseMapper.getStudentListByClassId(null);
		}
		if(studentList != null ){
			studentList.forEach(s -> {
				// Rows with a blank student number are dropped, and a later duplicate number
				// replaces an earlier one. The returned map is never null.
				if(StrUtil.isNotBlank(s.getStudentNo())){
					map.put(s.getStudentNo(),s);
				}
			});
		}
		return map;
	}

	@Override
	public List<TeacherVO> getMyCollegeCommittee(Long deptId) {
		return this.baseMapper.getMyCollegeCommittee(deptId);
	}

	@Override
	public List<StudentComponentVO> selectStudentComponentList(StudentDTO student) {
		List<Long> deptIdList = getDeptIdList(student);
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey().trim() + "%");
		}
		if(StrUtil.isNotBlank(student.getNation())){
			student.setNationList(Func.toStrList(student.getNation()));
		}
		return baseMapper.selectStudentComponentList(student,deptIdList);
	}


	@Override
	public IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student) {
		// This needs a logged-in user whose role name is not null.
		BladeUser currentUser = AuthUtil.getUser();
		System.out.println("currentUser :"+currentUser);
		String roleName = currentUser.getRoleName();
		List<Long> classIdList = new ArrayList();
		List<Long> deptIdList = new ArrayList<>();
		//多角色情况
		if(roleName.contains(",")){
			// A comma in the role name means the user has several roles. A department manager who
			// is also a tutor or instructor is scoped by managed departments; contains("tutor")
			// also matches "tutor_parttime".
			if(roleName.contains("dept_manager") && (roleName.contains("tutor")||roleName.contains("instructor")) ){
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
				deptIdList = managerDeptId.getData();
			} else if (roleName.contains("tutor") && !roleName.contains("dept_manager") && !roleName.equals("teacher") && !roleName.equals("instructor")) {
				//辅导员角色
				List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
				for(com.drarara.basedata.entity.Class aClass : classes){
					classIdList.add(aClass.getId());
				}
			}
		} else {
			// These single roles always get an empty page, and the mapper is not called.
			if(roleName.equals("student") || roleName.equals("teacher") || roleName.equals("instructor") || roleName.equals("worker")
					|| roleName.equals("visitor") || roleName.equals("workflow")){
				return page.setRecords(new ArrayList<>());
			}
			// Class-level roles see only the students of the classes they teach.
			if(roleName.equals("tutor") || roleName.equals("tutor_parttime") || roleName.equals("headmaster")) {
				List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
				for(com.drarara.basedata.entity.Class aClass : classes){
					classIdList.add(aClass.getId());
				}
			}
			if(roleName.equals("dept_manager")){
				//院系管理员
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
				deptIdList = managerDeptId.getData();
			}
		}
		// deptIds comes from the query filter and is separate from deptIdList, which is derived
		// from the role. Any other single role leaves both role lists empty.
		List<Long> deptIds = getDeptIdList(student);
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
		return page.setRecords(baseMapper.selectStudentPageForApp(page, student, deptIds,classIdList,deptIdList));
	}





}
