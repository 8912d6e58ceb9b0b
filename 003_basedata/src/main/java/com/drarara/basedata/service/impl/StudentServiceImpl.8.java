package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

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
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
	private IStudentConnectionService studentConnectionService;
	private IStudentPhotoService studentPhotoService;
    private IStudentSubinfoService studentSubInfoService;

	private IStudentFamilyService studentFamilyService;

	private IStudentEnrolService studentEnrolService;

	private StudentSnapshotConfiguration studentSnapshotConfiguration;

	@Override
	public PortalStudentVO getPortalStudentInfo(Long studentId) {
		PortalStudentVO portalStudentVO = new PortalStudentVO();
		Student student = BaseCache.getBaseStudentById(studentId);
		// A student missing from the cache yields an empty VO, never null.
		if(student == null) {
			return portalStudentVO;
		}
//		学生照片
		String paramByKey = SysCache.getParamByKey("student_photo_type");
		// The photo is looked up only when the student_photo_type parameter is set.
		if(StrUtil.isNotBlank(paramByKey)){
			String studentPhoto = BaseCache.getStudentPhotoByType(studentId, paramByKey);
			portalStudentVO.setPhoto(studentPhoto);
		}
//		学生id
		portalStudentVO.setId(student.getId());
//		学生学号
		portalStudentVO.setStudentNo(student.getStudentNo());
//		学生姓名
		portalStudentVO.setStudentName(student.getStudentName());
//		学生班级,有班级时以班级名称覆盖院系名称
		if(student.getDeptId() != null) {
			portalStudentVO.setClassName(SysCache.getDeptName(student.getDeptId()));
		}
		if(student.getMajorId() != null) {
			portalStudentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
		}
		if(student.getClassId() != null) {
			portalStudentVO.setClassName(BaseCache.getClassName(student.getClassId()));
		}
//		性别
		if(StrUtil.isNotBlank(student.getSex())) {
			portalStudentVO.setSexName(DictCache.getValue("sex", student.getSex()));
		}
//		培养层次
		if(StrUtil.isNotBlank(student.getTrainingLevel())) {
			portalStudentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
		}
//		学制
		if(StrUtil.isNotBlank(student.getEducationalSystem())) {
			portalStudentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
		}
//		民族
		if(StrUtil.isNotBlank(student.getNation())) {
			portalStudentVO.setNationName(DictCache.getValue("nation", student.getNation()));
		}
//		籍贯
		if(StrUtil.isNotBlank(student.getNativePlace())) {
			portalStudentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
		}
//		入学日期
		if(student.getEnrollmentDate() != null) {
			portalStudentVO.setEnrollmentDateStr(DateUtil.formatDate(student.getEnrollmentDate()));
		}

		return portalStudentVO;
	}

	@Override
	public List<Student> getGradeList() {
		return baseMapper.getGradeList();
	}

	@Override
	public String getTravelRangeByStudentId(Long studentId) {
		final StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		// Never returns null: a missing sub-info record and a blank range both give "".
		if(null != studentSubInfo){
			final String trainStationRange = studentSubInfo.getTrainStationRange();//出行范围
			if(StrUtil.isNotBlank(trainStationRange)){
				return trainStationRange;
			}else{
				return "";
			}
		}else{
			return "";
		}
	}

	@Override
	public List<SelectorVO> getStudentTreeSelector(Long teacherId) {
		List<SelectorVO> list = new ArrayList<>();
		//1、获取所有专业班级信息
		List<DeptMajorClassVO> deptMajorClassVOS = baseMapper.getDeptMajorClass(teacherId);
		if(deptMajorClassVOS == null || deptMajorClassVOS.isEmpty()) {
			return list;
		}
		//设置总数
		AtomicInteger count = new AtomicInteger();
		//设置map用来判断是否存在对应的院、专业、班级信息
		Map<String, Integer> map = new HashMap<>();

		//2、创建虚拟的一级组织机构
		SelectorVO selectorVO = new SelectorVO();
		selectorVO.setEnable("1");
		selectorVO.setCode("0");
		// Id 0 matches the parentId given to every department node, which makes this the single
		// root.
		selectorVO.setId(0L);
		selectorVO.setTypeId("0");
		selectorVO.setTypeName("顶级");
		selectorVO.setName("组织机构");
		selectorVO.setParentCode("");
		selectorVO.setTotal(count.get());
		list.add(selectorVO);

		//第三、重新组装一级，二级，三级数据
		deptMajorClassVOS.forEach(deptMajorClassVO -> {
			// Map keys carry a level prefix, so a department, a major and a class with the same
			// numeric id stay apart in the one map.
			Long deptId = deptMajorClassVO.getDeptId();
			Long majorId = deptMajorClassVO.getMajorId();
			Long classId = deptMajorClassVO.getClassId();
			count.addAndGet(deptMajorClassVO.getStudentNum());
			//院系
			if(!map.containsKey("deptId_"+deptId)) {
				SelectorVO selectorVO1 = new SelectorVO();
				selectorVO1.setEnable("1");
				selectorVO1.setCode(deptMajorClassVO.getDeptCode());
				selectorVO1.setId(deptId);
				selectorVO1.setName(deptMajorClassVO.getDeptName());
				selectorVO1.setParentCode("");
				selectorVO1.setParentId(0L);
				selectorVO1.setTotal(deptMajorClassVO.getStudentNum());
				selectorVO1.setTypeId("1");
				selectorVO1.setTypeName("院系");

				list.add(selectorVO1);
				map.put("deptId_"+deptId, deptMajorClassVO.getStudentNum());
			}else {
				// Repeat rows for a department add to its running sum; e.g. rows of 10 and 5
				// students give that department a total of 15.
				Integer integer = map.get("deptId_" + deptId);
				integer += deptMajorClassVO.getStudentNum();
				map.put("deptId_"+deptId, integer);
			}
			//专业
			if(!map.containsKey("majorId_"+majorId)) {
				SelectorVO selectorVO2 = new SelectorVO();
				selectorVO2.setEnable("1");
				selectorVO2.setCode(deptMajorClassVO.getMajorCode());
				selectorVO2.setId(majorId);
				selectorVO2.setName(deptMajorClassVO.getMajorName());
				selectorVO2.setParentCode(deptMajorClassVO.getDeptCode());
				selectorVO2.setParentId(deptMajorClassVO.getDeptId());
				selectorVO2.setParentName(deptMajorClassVO.getDeptName());
				selectorVO2.setTotal(deptMajorClassVO.getStudentNum());
				selectorVO2.setTypeId("2");
				selectorVO2.setTypeName("专业");
				list.add(selectorVO2);
				map.put("majorId_"+majorId, deptMajorClassVO.getStudentNum());
			}else {
				Integer integer = map.get("majorId_" + majorId);
				integer += deptMajorClassVO.getStudentNum();
				map.put("majorId_"+majorId, integer);
			}
			//班级
			if(!map.containsKey("classId_"+classId)) {
				SelectorVO selectorVO3 = new SelectorVO();
				selectorVO3.setEnable("1");
				selectorVO3.setCode(deptMajorClassVO.getClassCode());
				selectorVO3.setId(classId);
				selectorVO3.setName(deptMajorClassVO.getClassName());
				selectorVO3.setParentCode(deptMajorClassVO.getMajorCode());
				selectorVO3.setParentId(deptMajorClassVO.getMajorId());
				selectorVO3.setParentName(deptMajorClassVO.getMajorName());
				selectorVO3.setTotal(deptMajorClassVO.getStudentNum());
				selectorVO3.setTypeId("3");
				selectorVO3.setTypeName("班级");
				list.add(selectorVO3);
				map.put("classId_"+classId, deptMajorClassVO.getStudentNum());
			}
		});

		//第四、补充map里面存的合计
		list.forEach(entity -> {
			// Second pass: the total set when a node was created held only its first row's count,
			// so it is replaced here by the sum kept in the map.
			if("1".equals(entity.getTypeId())) {
				Long deptId = entity.getId();
				if(map.containsKey("deptId_"+ deptId)) {
					Integer integer = map.get("deptId_" + deptId);
					entity.setTotal(integer);
				}
			}else if("2".equals(entity.getTypeId())){
				Long majorId = entity.getId();
				if(map.containsKey("majorId_"+ majorId)) {
					Integer integer = map.get("majorId_" + majorId);
					entity.setTotal(integer);
				}
			}else if("3".equals(entity.getTypeId())){
				Long classId = entity.getId();
				if(map.containsKey("classId_" + classId)) {
					Integer integer = map.get("classId_" + classId);
					entity.setTotal(integer);
				}
			}else {
				// The root was created with a total of 0 before any row was counted, so it gets
				// the grand total only here.
				if(entity.getId().equals(0L))
					entity.setTotal(count.get());
			}
		});
		return list;
	}

	@Override
	public List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIdList) {
		String deptIds;
		// A list holding only 0 means all departments and sends null, so the mapper gets no
		// department filter.
		if(deptIdList.size() ==1 && (deptIdList.get(0)).equals(0L)) {
			deptIds = null;
		}else {
			// Builds a quoted list, e.g. [3, 7] gives "('3', '7')"; an empty list gives "('')".
			deptIds = CollUtil.join(deptIdList, "', '");
			deptIds = StrUtil.format("('{}')", deptIds);
		}
		return baseMapper.getStudentListByTeacher(teacherId, deptIds);
	}

    @Override
    public void fillVO(StudentVO studentVO) {
		// A null VO, or one without an id, is left untouched.
		if (studentVO == null || studentVO.getId() == null) {
			return;
		}
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentVO.getId());
		// Each section is filled only when its cached list has entries.
		if (CollUtil.isNotEmpty(studentFamilyList)) {
			StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		}
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentInternList)) {
			StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		}
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentEduList)) {
			StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		}
		List<StudentTrain> studentTrainList = BaseCache.getStudentTrainList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentTrainList)) {
			StudentWrapperUtils.convertTrainToStudentVO(studentVO, studentTrainList);
		}
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentWorkList)) {
			StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);
		}
		List<StudentPaper> studentPaperList = BaseCache.getStudentPaperList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPaperList)) {
			StudentWrapperUtils.convertPaperToStudentVO(studentVO, studentPaperList);
		}
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentSocialList)) {
			StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		}
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPreHonorList)) {
			StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		}
    }

	/**
	 * Dependent rows go first and the student row last. Connection, photo, sub-info and enrolment
	 * rows are removed by the student ids themselves, family rows by their studentId column. Only
	 * the result of the last removal is returned; the earlier ones are not checked.
	 */
	@Override
	public boolean deletedByIds(List<Long> ids) {
		//1、删除与联系人表有关系的数据
		studentConnectionService.removeByIds(ids);
		//2、删除学生照片信息表有关系的数据
		studentPhotoService.removeByIds(ids);
		//3、删除学生扩展信息表有关系的数据
		studentSubInfoService.removeByIds(ids);
		//4、删除学生家庭信息表有关系的数据
		studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId,ids));
		//5、删除学生入学相关数据
		studentEnrolService.removeByIds(ids);
		//6、删除学生表有关系的数据
		return this.removeByIds(ids);
	}

	private boolean saveStudentAndCache(Student student){
		//获取缓存信息
		StudentCache entity = getStudentCache(student);
		// The cache entity was built before saving, so its id is still empty; it is set from the
		// student once save has assigned one.
		boolean save = this.save(student);
		if(save){
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				//获取缓存id
				entity.setId(student.getId());
				//存入redis缓存
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				// The hash is keyed by student number, so a later write for the same number
				// replaces the entry.
				bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
			}
		}
		return save;
	}

	@Override
	public boolean updateStudentByIdAndCache(Student student){
		//获取缓存信息
		StudentCache entity = getStudentCache(student);
		boolean save = this.updateById(student);
		if(save){
			//修改数据之后清理缓存信息
			String redisKey = "basedata:student".concat("::").concat("studentBase:id:").concat(student.getId()+"");
			String redisKey2 = "basedata:student".concat("::").concat("classLeader:studentId:").concat(student.getId()+"");
			RedisCacheUtils.clearOne(redisKey);
			RedisCacheUtils.clearOne(redisKey2);
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				//获取缓存id
				entity.setId(student.getId());
				//存入redis缓存
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
			}
		}
		return save;
	}

	@Override
	public boolean updateStudentByIdAndCacheBatch(List<Student> studentList) {
		// Cache work starts only after the whole batch update reports success.
		boolean updateBatchById = this.updateBatchById(studentList);
		if(updateBatchById){
			studentList.forEach(student ->{
				//获取缓存信息
				StudentCache entity = getStudentCache(student);
				//修改数据之后清理缓存信息
				String redisKey = "basedata:student".concat("::").concat("studentBase:id:").concat(student.getId()+"");
				String redisKey2 = "basedata:student".concat("::").concat("classLeader:studentId:").concat(student.getId()+"");
				RedisCacheUtils.clearOne(redisKey);
				RedisCacheUtils.clearOne(redisKey2);
				if(StrUtil.isNotBlank(entity.getStudentNo())){
					//获取缓存id
					entity.setId(student.getId());
					//存入redis缓存
					BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
					bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
				}
			});
		}
		return updateBatchById;
	}

	@Override
	public StuNosVO getStudentNosById(Long id) {
		return baseMapper.getStudentNosById(id);
	}

	@Override
	public List<Long> selectStudentListForPrint(StudentDTO student) {
		List<Long> deptIds = getDeptIdList(student);

		//前端默认查询添加模糊查
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			// These calls rewrite the caller's DTO, so passing the same DTO in twice wraps the
			// values in % twice. Only the query key is trimmed.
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

		// No page is passed, so the ids of all matching students are returned.
		List<Student> studentList = this.baseMapper.selectStudentPage(null, student, deptIds);
		return studentList.stream().map(BasicEntity::getId).collect(Collectors.toList());
	}

	private boolean saveStudentListAndCache(List<Student> list){
		boolean save = this.saveBatch(list);
		if(save){
			List<String> noList = new ArrayList<>();
			list.forEach(student -> {
				if(StrUtil.isNotBlank(student.getStudentNo())){
					noList.add(student.getStudentNo());
				}
			});
			// Saved rows are read back by student number, so the cached entries carry the stored
			// ids.
			if (noList.size() > 0) {
				//查询已保存的学生数据
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(Student::getStudentNo, noList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						//存入redis缓存
						BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
						bladeRedis.hSet("import_student_no_student", student.getStudentNo(), getStudentCache(student));
					}
				});
			}
		}
		return save;
	}

	private boolean updateStudentListAndCacheById(List<Student> list){
		boolean save = this.updateBatchById(list);
		if(save){
			List<Long> idList = new ArrayList<>();
			list.forEach(student -> {
				// Only students sent with a number are read back and cached.
				if(StrUtil.isNotBlank(student.getStudentNo())){
					idList.add(student.getId());
				}
			});
			// Rows are read back by id, so the cached entry holds the stored name, number and id
			// card, not just the fields sent in the update.
			if (CollectionUtil.isNotEmpty(idList)) {
				//查询已更新的学生数据
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(BasicEntity::getId, idList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						//存入redis缓存
						BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
						bladeRedis.hSet("import_student_no_student", student.getStudentNo(), getStudentCache(student));
					}
				});
			}
		}
		return save;
	}

	/**
	 * 生成StudentCache
	 */
	private StudentCache getStudentCache(@NotNull Student student){
		// Holds only id, name, number and id card, the fields written to the import hash.
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}

    @Override
	public List<String> listStudentNo( String tenantId) {
		return baseMapper.listStudentNo(tenantId);
  }

  @Override
  @Transactional
  public boolean updateGradeBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
      if (CollectionUtil.isNotEmpty(studentDTOList)) {

          // The whole student cache region is cleared up front, so no cached record keeps the old
          // grade or class.
          CacheUtil.clear("basedata:student");
          // The grade of the first entry is applied to every listed student, and each of them also
          // loses its class.
          Integer grade = studentDTOList.get(0).getGrade();
          // One timestamp is shared by all rows in the batch.
          Date nowDate = new Date();
          studentDTOList.forEach(studentDTO -> {
              this.update(null, Wrappers.<Student>lambdaUpdate().set(Student::getUpdateUser, currentUser.getUserId())
                  .set(Student::getUpdateTime, nowDate)
                  .set(Student::getClassId, null)
                  .set(Student::getGrade, grade)
                  .eq(BasicEntity::getId, studentDTO.getId()));
          });

      }
      studentDTOList = null;
      // Always true, also for a null or empty list, which changes nothing.
      return Boolean.TRUE;
  }

    @Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser bladeUser) {
		// Null or empty input is skipped; the result is true either way.
		if (studentDTOList != null && studentDTOList.size() > 0) {
			saveStudentList(studentDTOList, bladeUser);
		}
		return true;
	}

    @Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser bladeUser) {
		// Null or empty input is skipped; the result is true either way.
		if (studentDTOList != null && studentDTOList.size() > 0) {
			updateStudentList(studentDTOList, bladeUser);
		}
		return true;
	}

	@Override
	public List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList) {
		// The configuration flag picks snapshot rows over the live student rows.
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			return baseMapper.getSnapshotStudentListByClassId(classIdList);
		}
		return baseMapper.getStudentListByClassId(classIdList);
	}
}
