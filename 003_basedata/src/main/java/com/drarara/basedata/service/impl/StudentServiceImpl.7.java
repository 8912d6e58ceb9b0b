package com.drarara.basedata.service.impl;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.stereotype.Service;

@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	private IUserClient userClient;
	private IStudentConnectionService studentConnectionService;
	private IStudentPhotoService studentPhotoService;
	private IStudentSubinfoService studentSubInfoService;
	private IStudentFamilyService studentFamilyService;
	private IStudentEnrolService studentEnrolService;

	@Override
	public boolean removeStudentAndUser(String ids) {
		// User accounts are removed first through the remote client. Student data is deleted only
		// if that call succeeds; otherwise a ServiceException carries the remote message and no
		// local rows are touched. ids is a comma-separated id list.
		R userR = userClient.removeBatchUser(ids);
		if (userR.isSuccess()) {
			RedisCacheUtils.clearAll("basedata:student");
			removeByIds(Func.toLongList(ids));
			studentConnectionService.removeByIds(Func.toLongList(ids));
			studentPhotoService.removeByIds(Func.toLongList(ids));
			studentSubInfoService.removeByIds(Func.toLongList(ids));
			// Family rows are matched by studentId, while the connection, photo, subinfo and enrol
			// rows are deleted by primary key equal to the student id.
			studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, Func.toLongList(ids)));
			studentEnrolService.removeByIds(Func.toLongList(ids));
			return Boolean.TRUE;
		} else {
			throw new ServiceException(userR.getMsg());
		}
	}

	@Override
	public boolean updateStatus(StudentDTO studentDTO) {
		// The student cache is cleared before the row is updated.
		CacheUtil.clear("basedata:student");
		BladeUser user = SecureUtil.getUser();
		Long userId = null;
		if (user != null) {
			userId = SecureUtil.getUser().getUserId();
		}
		// Status and enrollment date are both written as given, including null. updateUser stays
		// null when no user is logged in.
		return this.update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, studentDTO.getId())
			.set(Student::getStatus, studentDTO.getStatus())
			.set(Student::getEnrollmentDate, studentDTO.getEnrollmentDate())
			.set(Student::getUpdateTime, DateUtil.now())
			.set(Student::getUpdateUser, userId));
	}

	/**
	 * Candidate numbers and student numbers share one key space. If a value appears twice, the
	 * later row overwrites the earlier id. Blank numbers are skipped, and a null result gives an
	 * empty map.
	 */
	@Override
	public Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId) {
		Map<String, Long> noIdMap = new HashMap<>();
		List<Student> studentList = baseMapper.selectCandidateNoAndStudentNo(tenantId);
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getCandidateNo())) {
					noIdMap.put(s.getCandidateNo(), s.getId());
				}
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					noIdMap.put(s.getStudentNo(), s.getId());
				}
			});
		}
		return noIdMap;
	}

	@Override
	public Map<String, Long> getStudentNoAndId(String tenantId) {
		Map<String, Long> noIdMap = new HashMap<>();
		List<Student> studentList = baseMapper.getStudentNoAndId(tenantId);
		if (studentList != null) {
			studentList.forEach(s -> {
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					noIdMap.put(s.getStudentNo(), s.getId());
				}
			});
		}
		return noIdMap;
	}

	/**
	 * Keyed by student number. Duplicate numbers keep the last row, and blank numbers are left
	 * out.
	 */
	@Override
	public Map<String, StudentCache> getStudentNoToStudent(String tenantId) {
		Map<String, StudentCache> map = new HashMap<>();
		List<StudentCache> studentList = baseMapper.getStudentList(tenantId);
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
	public boolean updateBankInfo(Student student) {
		CacheUtil.clear("basedata:student");
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate();
		if (StrUtil.isNotBlank(student.getBankName())) {
			updateWrapper.set(Student::getBankName, student.getBankName());
		}
		if (StrUtil.isNotBlank(student.getBankNumber())) {
			updateWrapper.set(Student::getBankNumber, student.getBankNumber());
		}
		// Id takes precedence over student number. With neither present, the method throws, so the
		// update never runs without a where condition. Blank bank fields are left unchanged.
		if (Func.notNull(student.getId())) {
			updateWrapper.eq(Student::getId, student.getId());
		} else if (StrUtil.isNotBlank(student.getStudentNo())) {
			updateWrapper.eq(Student::getStudentNo, student.getStudentNo());
		} else {
			throw new ServiceException("学号或id不能为空");
		}
		return this.update(updateWrapper);
	}


	@Override
	public R<Integer> getStudentByDept(String detpIds) {
		// A blank dept list falls back to the current user's dept ids, which may be
		// comma-separated.
		if (StringUtil.isBlank(detpIds)) {
			BladeUser currentUser = SecureUtil.getUser();
			detpIds =  currentUser.getDeptId();
		}
		List<Long> deptList = Func.toLongList(detpIds);
		// An empty id list returns 0 without querying.
		if (deptList.size() == 0) {
			return R.data(0);
		}
		return R.data(baseMapper.getStudentByDept(deptList));
	}
	private void appendMajorToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		DeptTreeVO parentNode = getNodeById(studentTemplate.getDeptId(), null, deptTree);
		if (parentNode != null) {
			DeptTreeVO majorNode = new DeptTreeVO();
			majorNode.setTitle(studentTemplate.getMajorName());
			majorNode.setValue(studentTemplate.getMajorId());
			majorNode.setId(studentTemplate.getMajorId());
			majorNode.setKey(studentTemplate.getMajorId());
			majorNode.setParentId(studentTemplate.getDeptId());
			majorNode.setLevel("LEVEL_MAJOR");
			// contains relies on DeptTreeVO equality, so rows that repeat the same major do not
			// add a second child node.
			if (!parentNode.getChildren().contains(majorNode)) {
				parentNode.getChildren().add(majorNode);
			}
		}
	}

	/**
	 * 将年级插入班级树
	 * @param studentTemplate 学生对象
	 * @param deptTree 部门树
	 */
	private void appendGradeToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		// The major node must already be in the tree. If the lookup returns null, the grade is
		// silently skipped, so majors are appended before grades and grades before classes.
		DeptTreeVO parentNode = getNodeById(studentTemplate.getMajorId(), null, deptTree);
		if (parentNode != null) {
			DeptTreeVO gradeNode = new DeptTreeVO();
			gradeNode.setTitle(studentTemplate.getGrade());
			// Grade nodes use the grade text parsed as a Long for value, id and key, e.g. "2021"
			// gives 2021. A non-numeric grade throws NumberFormatException.
			gradeNode.setValue(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setId(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setKey(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setParentId(studentTemplate.getMajorId());
			gradeNode.setLevel("LEVEL_GRADE");
			if (!parentNode.getChildren().contains(gradeNode)) {
				parentNode.getChildren().add(gradeNode);
			}
		}
	}

	/**
	 * 将班级插入班级树
	 * @param studentTemplate 学生对象
	 * @param deptTree 部门树
	 */
	private void appendClassToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		// The grade node is found by grade number and major id together, so a class lands under
		// the grade of its own major and not a same-numbered grade of another major.
		DeptTreeVO parentNode = getNodeById(Long.valueOf(studentTemplate.getGrade()), studentTemplate.getMajorId(), deptTree);
		if (parentNode != null) {
			DeptTreeVO classNode = new DeptTreeVO();
			classNode.setTitle(studentTemplate.getClassName());
			classNode.setValue(studentTemplate.getClassId());
			classNode.setId(studentTemplate.getClassId());
			classNode.setKey(studentTemplate.getClassId());
			// The class's parentId is the found grade node's id, which is the grade number and not
			// a department id.
			classNode.setParentId(parentNode.getId());
			classNode.setLevel("LEVEL_CLASS");
			if (!parentNode.getChildren().contains(classNode)) {
				parentNode.getChildren().add(classNode);
			}
		}
	}

	/**
	 * 递归获取树节点
	 * @param id 节点id
	 * @param zyId 专业id，查找年级节点时使用
	 * @param tree 树
	 * @return DeptTreeVO
	 */
	private DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
		DeptTreeVO result = null;

		// Ids of the current level only. If the wanted id is among them, no child list at this
		// level is searched.
		List<Long> idList = tree.stream().map(node -> node.getId()).collect(Collectors.toList());

		for (DeptTreeVO treeNode: tree) {
			if (zyId == null && id.equals(treeNode.getId())) {
				result = treeNode;
				return result;
			} else if ("LEVEL_GRADE".equals(treeNode.getLevel()) && zyId != null && id.equals(treeNode.getId()) && zyId.equals(treeNode.getParentId())) {
				result = treeNode;
				return result;
			} else {
				if (!idList.contains(id)) {
					if (treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
						List<DeptTreeVO> children = treeNode.getChildren().stream().map(child -> (DeptTreeVO)child).collect(Collectors.toList());
						DeptTreeVO temp = getNodeById(id, zyId, children);
						if (temp != null) {
							result = temp;
							return result;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * student类型转换
	 * @param studentDTO 学生DTO
	 */
	private void covertStudentDTO(StudentDTO studentDTO) {
		// String fields are trimmed before the array fields are joined into comma-separated
		// strings. A null or empty array leaves the existing string field unchanged.
		BeanAttributeValueTrimUtils.trim(studentDTO);
		if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
			studentDTO.setBirthPlace(StrUtil.join(",", new Object[]{studentDTO.getBirthPlaceArray()}));
		}
		if (studentDTO.getHouseholdPlaceArray() != null && studentDTO.getHouseholdPlaceArray().length > 0) {
			studentDTO.setHouseholdPlace(StrUtil.join(",", new Object[]{studentDTO.getHouseholdPlaceArray()}));
		}
		if (studentDTO.getOriginPlaceArray() != null && studentDTO.getOriginPlaceArray().length > 0) {
			studentDTO.setOriginPlace(StrUtil.join(",", new Object[]{studentDTO.getOriginPlaceArray()}));
		}
		if (studentDTO.getFamilyAddressArray() != null && studentDTO.getFamilyAddressArray().length > 0) {
			studentDTO.setFamilyAddress(StrUtil.join(",", new Object[]{studentDTO.getFamilyAddressArray()}));
		}
		if (studentDTO.getResidentialAddressArray() != null && studentDTO.getResidentialAddressArray().length > 0) {
			studentDTO.setResidentialAddress(StrUtil.join(",", new Object[]{studentDTO.getResidentialAddressArray()}));
		}
		if (studentDTO.getTravelRangeArray() != null && studentDTO.getTravelRangeArray().length > 0) {
			studentDTO.setTravelRange(StrUtil.join(",", new Object[]{studentDTO.getTravelRangeArray()}));
		}
		if (studentDTO.getNativePlaceArray() != null && studentDTO.getNativePlaceArray().length > 0) {
			studentDTO.setNativePlace(StrUtil.join(",", new Object[]{studentDTO.getNativePlaceArray()}));
		}
		if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
			// DeptUtil must return a numeric string here; otherwise Long.valueOf throws.
			studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
		}
	}

	/**
	* @Title: getStudentNumByClasses
	* @Description: 查询班级人数
	* @param classIdList
	* @return Integer
	 */
	@Override
	public Integer getStudentNumByClasses(List<String> classIdList){
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.in(Student::getClassId,classIdList);
		return this.count(queryWrapper);
	}

	/**
	 * 按关键字查询班级学生
	 *
	 * @param keyword 关键字
	 * @param classIds 班级ids
	 * @return
	 */
	@Override
	public  List<StudentVO> getListByKeyword(String keyword,List<Long> classIds){
		// A non-blank keyword becomes a trimmed "%keyword%" LIKE pattern. A blank keyword is
		// passed through unchanged.
		if(StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword.trim()+"%";
		}
		return baseMapper.getStudentByClassIdAndKeyword(keyword, classIds);
	}

	/**
	 * 按租户查询学生编号
	 *
	 * @param tenantId 租户id
	 * @return
	 */
	@Override
	public List<StudentVO> getNoList(String tenantId) {
		return baseMapper.getNoList(tenantId);
	}

	@Override
	public Integer getStudentNumByTeacherId(Long teacherId){
		return baseMapper.getStudentNumByTeacherId(teacherId);
	}

	@Override
	public IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query) {


		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			// After conversion, a key with commas is treated as a list of exact student numbers
			// and the fuzzy key is cleared. For example, "a,b" gives the list [a, b]. A key
			// without commas becomes a LIKE pattern "%key%".
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		// 未指定状态时取系统参数配置的状态
		if (StrUtil.isEmpty(query.getStatus())) {
			// With no status given, the allowed statuses come from the INTERNAL_STUDENT_STATUS
			// parameter, with full-width commas normalised to ASCII. If the parameter is blank,
			// statusAry is left as it was.
			String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
			if (StringUtil.isNotBlank(status)) {
				String replaceAll = status.replaceAll("，", ",");
				String[] splitToArray = StrUtil.splitToArray(replaceAll, ',');
				query.setStatusAry(splitToArray);
			}
		} else if ("all".equals(query.getStatus())) {
			query.setStatusAry(null);
		}
		//自定义多种状态为数组
		else {
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}

		List<QueryStudentVO> studentListByQuery = baseMapper.getStudentListByQuery(page, query);
		if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
			studentListByQuery.forEach(student -> {
				if (StrUtil.isNotBlank(student.getSex())) {
					student.setSexName(DictCache.getValue("sex", student.getSex()));
				}
				// The photo type parameter is read again for every row.
				String studentPhotoType = SysCache.getParamByKey("student_photo_type");
				if (StrUtil.isNotBlank(studentPhotoType)) {
					student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
				}
			});
		}
		return page.setRecords(studentListByQuery);
	}

	@Override
	public IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query) {
		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		//默认筛选状态01、05
		if (StrUtil.isEmpty(query.getStatus())) {
			query.setStatusAry(new String[] {"01","05"});
		}else if("all".equals(query.getStatus())) {
			query.setStatusAry(null);
		}else {
			// 自定义多种状态为数组
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}
		//按typeId筛选，仅类型3有结果
		if(StrUtil.isNotBlank(query.getTypeId())){
			Long deptId = query.getDeptId();
			if(query.getTypeId().equals("3")){
				query.setDeptId(null);
				//类型3时deptId作为班级id查询
				query.setClassId(deptId);
			}else{
				return page.setRecords(new ArrayList<>());
			}

		}

		List<QueryStudentVO> studentListByQuery = baseMapper.selectStudentByQueryKey(page, query);
		if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
			studentListByQuery.forEach(student -> {
				if (StrUtil.isNotBlank(student.getSex())) {
					student.setSexName(DictCache.getValue("sex", student.getSex()));
				}
			});
		}
		return page.setRecords(studentListByQuery);
	}

	@Override
	public IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query) {
		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		// This page applies no default status; an empty status means no status filter.
		if (StrUtil.isNotEmpty(query.getStatus())) {
			//自定义多种状态为数组
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}

		// The caller's query object is modified in place to hold the LIKE pattern.
		if (StrUtil.isNotBlank(query.getOriginPlace())) {
			query.setOriginPlace("%"+query.getOriginPlace()+"%");
		}

		List<QueryStudentDormVO> studentListByQuery = baseMapper.getStudentPage(page, query);
		if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
			studentListByQuery.forEach(student -> {
				if (StrUtil.isNotBlank(student.getSex())) {
					student.setSexName(DictCache.getValue("sex", student.getSex()));
				}
				if (StrUtil.isNotBlank(student.getEducationalSystem())) {
					student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
				}

				if (StrUtil.isNotBlank(student.getPoliticsCode())) {
					student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
				}

				if (StrUtil.isNotBlank(student.getNation())) {
					student.setNationName(DictCache.getValue("nation", student.getNation()));
				}

				if (StrUtil.isNotBlank(student.getFamilyAddress())) {
					student.setFamilyAddressName(BaseCache.getProvinceCityCountyName(student.getFamilyAddress()));
				}

				if (StrUtil.isNotBlank(student.getOriginPlace())) {
					student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
				}

				String studentPhotoType = SysCache.getParamByKey("student_photo_type");
				if (StrUtil.isNotBlank(studentPhotoType)) {
					student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
				}

				if (StrUtil.isNotBlank(student.getStatus())) {
					student.setStatusName(DictCache.getValue("student_state", student.getStatus()));
				}

				if (StrUtil.isNotBlank(student.getIsAbsentee())){
					student.setIsAbsenteeName(DictCache.getValue("yes_no",student.getIsAbsentee()));
				}

				if (StrUtil.isNotBlank(student.getTrainingLevel())){
					student.setTrainingLevelName(DictCache.getValue("training_level",student.getTrainingLevel()));
				}

				if (StrUtil.isNotBlank(student.getStudentType())){
					student.setStudentTypeName(DictCache.getValue("student_type",student.getStudentType()));

				}



			});
		}

		return page.setRecords(studentListByQuery);
	}
}
