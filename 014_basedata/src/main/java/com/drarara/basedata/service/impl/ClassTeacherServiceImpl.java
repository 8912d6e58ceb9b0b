/*
 * Manages the rows that link a teacher to a class, each holding a teacher id, a class id and a
 * type code. Write methods clear the "basedata:classTeacher" cache first, and several delete a
 * teacher's existing links before saving new ones. Read methods load link rows and then resolve
 * teacher or class details through the teacher and class services. The Excel import maps numbers
 * and class names to ids within the user's tenant, grants roles through the user client, then
 * replaces the links of the imported types.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.ClassTeacherMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 班级带班教师 实现类
 *
 */
@Service
public class ClassTeacherServiceImpl extends ServiceImpl<ClassTeacherMapper, ClassTeacher> implements IClassTeacherService {

	@Autowired
	private ITeacherService teacherService;
	@Autowired
	private IClassService classService;
	@Autowired
	private IUserClient userClient;
	/**
	 * Injected as a lazy proxy, so the student service bean is looked up on first use rather than
	 * when this bean is built.
	 */
	@Autowired
	@Lazy
	private IStudentService studentService;

	/**
	 * Type codes compared with ClassTeacher.type; getStrings matches them with LIKE, so any stored
	 * type containing the code counts.
	 */
	private static final String COUNSELOR_TYPE = "16";
	private static final String HEAD_TEACHER_TYPE = "18";

	/**
	 * Builds one row per class id with the same teacher, type and acting user, then deletes every
	 * existing row for this teacher in those classes before batch-saving. The teacher is left with
	 * only the new type there: teacherId 5, classIds [1,2] and type 18 leave exactly (5,1,18) and
	 * (5,2,18). A non-numeric id makes Long.parseLong throw before anything is deleted.
	 */
	@Override
	public boolean addTeacherToManyClass(String teacherId,List<String> classIds,String type,String userId){
		CacheUtil.clear("basedata:classTeacher");
		List<ClassTeacher> list = new ArrayList<>();
		for(int i =0;i<classIds.size();i++){
			ClassTeacher classTeacher = new ClassTeacher();
			classTeacher.setTeacherId(Long.parseLong(teacherId));
			classTeacher.setClassId(Long.parseLong(classIds.get(i)));
			classTeacher.setType(type);
			classTeacher.setIsDeleted(0);
			classTeacher.setCreateUser(Long.parseLong(userId));
			classTeacher.setCreateTime(DateUtil.now());
			classTeacher.setUpdateTime(DateUtil.now());
			classTeacher.setUpdateUser(Long.parseLong(userId));
			list.add(classTeacher);
		}

		//首先，删除该老师在该班级下的所有身份（比如在该班级下，既是班主任又有带班教师）
		deletedByClassIdsAndTeacherId(teacherId,classIds);

		return saveBatch(list);
	}

	/**
	 * Returns true only when at least one row was removed, so false can just mean the teacher had
	 * no link to those classes.
	 */
	@Override
	public boolean deletedByClassIdsAndTeacherId(String teacherId, List<String> classIds){
		CacheUtil.clear("basedata:classTeacher");
		int result = baseMapper.delete(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getTeacherId,teacherId).in(ClassTeacher::getClassId,classIds));
		return result >=1 ? true : false;
	}

	/**
	 * Takes creator and updater from the logged-in user, not from an argument; existing links are
	 * kept, so a repeat call adds another row.
	 */
	@Override
	public boolean addOneTeacherToClass(String teacherId, String classId,String type){
		CacheUtil.clear("basedata:classTeacher");
		BladeUser user = SecureUtil.getUser();
		ClassTeacher classTeacher = new ClassTeacher();
		classTeacher.setClassId(Long.parseLong(classId));
		classTeacher.setTeacherId(Long.parseLong(teacherId));
		classTeacher.setType(type);
		classTeacher.setIsDeleted(0);
		classTeacher.setCreateUser(user.getUserId());
		classTeacher.setCreateTime(DateUtil.now());
		classTeacher.setUpdateTime(DateUtil.now());
		classTeacher.setUpdateUser(user.getUserId());
		return save(classTeacher);
	}

	/**
	 * Removes every link between this class and teacher, whatever its type, and returns the
	 * deleted row count.
	 */
	@Override
	public int deleteOneClassTeacher(String classId, String teacherId){
		CacheUtil.clear("basedata:classTeacher");
		return baseMapper.delete(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getClassId,classId).eq(ClassTeacher::getTeacherId,teacherId));
	}

	/**
	 * Removes all of the teacher's links of every type and returns the deleted row count.
	 */
	@Override
	public int deleteTeacherUnderClass(String teacherId){
		CacheUtil.clear("basedata:classTeacher");
		return baseMapper.delete(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getTeacherId,Long.parseLong(teacherId)));
	}
	/**
	 * classIds is a comma-separated string turned into longs by Func.toLongList; true only if at
	 * least one link was removed.
	 */
	@Override
	public boolean deleteClassUnderTeacher(String classIds){
		CacheUtil.clear("basedata:classTeacher");
		int result = baseMapper.delete(Wrappers.<ClassTeacher>query().lambda().in(ClassTeacher::getClassId, Func.toLongList(classIds)));
		return result >=1 ? true : false;
	}

	/**
	 * Joins the head-teacher names with commas and drops the trailing one: names [Li, Wang] give
	 * "Li,Wang"; no match gives an empty string.
	 */
	@Override
	public String selectTeacherNameByClassId(String classId){
		List<String> strings = getStrings(classId,HEAD_TEACHER_TYPE);
		StringBuilder teacherName = new StringBuilder();
		if(strings.size()>0){
			for(String s:strings){
				teacherName.append(s).append(",");
			}
			int i = teacherName.lastIndexOf(",");
			teacherName.deleteCharAt(i);
		}
		return teacherName.toString();
	}

	@Override
	public List<String> selectInstructorNameByClassId(String classId){
		return getStrings(classId,COUNSELOR_TYPE);
	}

	/**
	 * Loads the class's link rows whose type contains the code and fetches each teacher by id, one
	 * query per row. A teacher linked twice is listed twice, and each linked teacher row must
	 * exist, since its name is read straight from getById.
	 */
	private List<String> getStrings(String classId, String type) {
		List<ClassTeacher> classTeachers = baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getClassId, classId).like(ClassTeacher::getType,type));
		List<String> list = new ArrayList<>();
		if(classTeachers != null && classTeachers.size()>0){
			classTeachers.forEach(classTeacher -> {
				list.add(teacherService.getById(classTeacher.getTeacherId()).getTeacherName());
			});
		}
		return list;
	}

	/**
	 * Groups link rows by class id as a string, to match the keys of the class-name map, then runs
	 * one teacher query per class. Each teacher becomes a view object carrying the class name, its
	 * department name from SysCache and its position label from the jzgzw dictionary. A teacher
	 * linked to two of the classes yields two entries; no links give an empty list.
	 */
	@Override
	public List<TeacherClassVO> selectTeacherByClassIds(String classIds)
	{
		BladeUser user = SecureUtil.getUser();
		List<ClassTeacher> classTeachers = baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().in((ClassTeacher::getClassId), Func.toLongList(classIds)));
		Map<String, String> stringMap = classService.selectClassIdToClassNameMap(user);
		List<TeacherClassVO> list = new ArrayList<>();
		if(classTeachers != null && classTeachers.size()>0) {

			Map<String, List<Long>> listMap = new HashMap<>();

			classTeachers.forEach(classTeacher -> {
				String classId = classTeacher.getClassId() + "";
				if (listMap.containsKey(classId)) {
					listMap.get(classId).add(classTeacher.getTeacherId());
				} else {
					List<Long> teacherIds = new ArrayList<>();
					teacherIds.add(classTeacher.getTeacherId());
					listMap.put(classId, teacherIds);
				}
			});
			if (listMap.size() > 0) {
				listMap.forEach((k, v) -> {
					List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().in(Teacher::getId, v));
					if(teacherList!=null && teacherList.size()>0){
						teacherList.forEach(teacher -> {

							TeacherClassVO teacherClassVO = BeanUtil.copyProperties(teacher, TeacherClassVO.class);
							teacherClassVO.setClassId(k);
							teacherClassVO.setClassName(stringMap.get(k));
							teacherClassVO.setDeptName(SysCache.getDeptName(teacherClassVO.getDeptId()));
							teacherClassVO.setCurrentPositionName(DictCache.getValue("jzgzw", teacherClassVO.getCurrentPosition()));
							list.add(teacherClassVO);
						});
					}
				});
			}
		}
		return list;
	}

	/**
	 * Returns null, not an empty list, when the text is blank or no teacher's name or number
	 * contains it; otherwise all link rows of every matching teacher.
	 */
	@Override
	public List<ClassTeacher> selectClassByTeacher(String teacherNameOrTeacherNo) {
		if(StrUtil.isBlank(teacherNameOrTeacherNo)){
			return null;
		}

		List<Teacher> list = teacherService.list(Wrappers.<Teacher>lambdaQuery().like(Teacher::getTeacherName, teacherNameOrTeacherNo).or().like((Teacher::getTeacherNo), teacherNameOrTeacherNo));
		if(list!=null && list.size()>0){
			List<Long> longList = new ArrayList<>();
			list.forEach(teacher -> {
				longList.add(teacher.getId());
			});
			return baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().in(ClassTeacher::getTeacherId, longList));
		}

		return null;
	}

	/**
	 * A HashSet lists a class linked under two types once, with no order kept; null when the
	 * teacher has no links.
	 */
	@Override
	public List<Long> selectClassIdListByTeacherId(Long teacherId) {
		List<ClassTeacher> classTeachers = baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getTeacherId, teacherId));
		if(classTeachers!=null && classTeachers.size()>0){
			Set<Long> ids = new HashSet<>(classTeachers.size());
			classTeachers.forEach(classTeacher -> {
				ids.add(classTeacher.getClassId());
			});
			return new ArrayList<>(ids);
		}
		return null;
	}

	/**
	 * Ids may repeat here, but listByIds queries with IN, so each class comes back once; null when
	 * the teacher has no links.
	 */
	@Override
	public List<Class> selectClassListByTeacherId(Long teacherId){
		List<ClassTeacher> classTeachers = baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getTeacherId, teacherId));
		if(classTeachers!=null && classTeachers.size()>0){

			List<Long> ids = new ArrayList<>(classTeachers.size());
			classTeachers.forEach(classTeacher -> {
				ids.add(classTeacher.getClassId());
			});

			Collection<Class> classes = classService.listByIds(ids);

			return new ArrayList<>(classes);
		}
		return null;
	}

	/**
	 * Passes the teacher's class ids to classService.getClassListByIds and returns its result as
	 * is; null when the teacher has no links.
	 */
	@Override
	public List<ClassVO> selectClassWithCntByTeacherId(Long teacherId) {
		List<ClassTeacher> classTeachers = baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda().eq(ClassTeacher::getTeacherId, teacherId));
		if(classTeachers!=null && classTeachers.size()>0){

			List<Long> ids = new ArrayList<>(classTeachers.size());
			classTeachers.forEach(classTeacher -> {
				ids.add(classTeacher.getClassId());
			});

				List<ClassVO> classList = classService.getClassListByIds(ids);

				return classList;
		}
		return null;
	}

	/**
	 * retBool gives true when the mapper's count is at least 1 and false when it is null or below
	 * 1.
	 */
	@Override
	public Boolean checkTutor(Long studentId, Long teacherId) {
		return retBool(baseMapper.checkTutor(studentId, teacherId));
	}

	/**
	 * Returns false without writing when the template list is empty, and again later if no row
	 * produced a link.
	 */
	@Override
	public boolean importExcel(List<ClassTeacherTemplate> successList, BladeUser user) {
		if(successList==null || successList.isEmpty()){
			return false;
		}
		//工号查找教师
		List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, user.getTenantId()));
		// Teacher numbers map to teacher ids within the tenant. The student loop below adds
		// student numbers to the same map, so a row's number may resolve to either, and a student
		// number equal to a teacher number replaces that teacher's id.
		Map<String,Long> teacherMap = new HashMap<>();
		if(teacherList!=null && !teacherList.isEmpty()){
			teacherList.forEach(teacher -> {
				Long l = teacherMap.put(teacher.getTeacherNo(), teacher.getId());
			});
		}
		//学号查找学生
		List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, user.getTenantId()));
		if(studentList != null && studentList.size() != 0)

			for (Student student : studentList) {
				if (Objects.isNull(student)) {
					continue;
				}
				teacherMap.put(student.getStudentNo(), student.getId());
			}

		// Class names map to ids within the tenant; with duplicate names the last class read wins.
		// The list is cleared once the map is built.
		Map<String,Long> classNameByMap = new HashMap<>();
		List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, user.getTenantId()));
		if(classList!=null && !classList.isEmpty()){
			classList.forEach(aClass -> {
				classNameByMap.put(aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}
		// Value-to-key view of the jzgzw dictionary, turning a row's type label into the stored
		// type code.
		Map<String,String> jzgzw = DictCache.getValueKeyMap("jzgzw");

		// Teachers whose old links of type 16 or 18 are deleted before the new rows are saved.
		List<Long> teacher16IdList = new ArrayList<>();
		List<Long> teacher18IdList = new ArrayList<>();


		List<ClassTeacher> list = new ArrayList<>();
		String tutorRoleId = SysCache.getRoleIdByAlias("tutor");
		String masterRoleId = SysCache.getRoleIdByAlias("headmaster");
		// Each row with a class name is passed through covertString and split on commas, adding
		// one link per distinct non-blank name, looked up by its trimmed name. "A,B,A" gives two
		// links, to A and B. An unknown number or class name leaves a null id in that link.
		successList.forEach(classTeacherTemplate -> {
			if(StrUtil.isNotBlank(classTeacherTemplate.getClassName())){

				String classNames = classTeacherTemplate.getClassName();

				classNames = ValidAndConvertUtils.covertString(classNames);

				Long teacherId = teacherMap.get(classTeacherTemplate.getTeacherNo());

				String[] split = classNames.split(",");
				if(split.length>0){
					Set<String> set = new HashSet<>();
					for (String s : split) {
						if(!StrUtil.isBlank(s) && !set.contains(s)){
							set.add(s);
							//包含多个班级则导入多条记录
							ClassTeacher classTeacher = new ClassTeacher();
							classTeacher.setClassId(classNameByMap.get(s.trim()));
							classTeacher.setTeacherId(teacherId);
							classTeacher.setType(jzgzw.get(classTeacherTemplate.getType()));
							classTeacher.setIsDeleted(0);
							classTeacher.setCreateTime(new Date());
							classTeacher.setCreateUser(user.getUserId());
							list.add(classTeacher);
						}
					}

					//判断该教师的职务是什么，分别赋予相应角色(角色id)
					if ("辅导员".equals(classTeacherTemplate.getType())) {
						// Roles are granted as each row is read, before the batch is checked or
						// saved; a teacher in several rows is granted and listed again each time.
						userClient.addRoleIdByUserId(tutorRoleId, teacherId);
						teacher16IdList.add(teacherId);
					}
					if ("班主任".equals(classTeacherTemplate.getType())) {
						userClient.addRoleIdByUserId(masterRoleId, teacherId);
						teacher18IdList.add(teacherId);
					}
				}

			}
		});
		// Returns before clearing the cache or deleting any old link.
		if(list.isEmpty()){
			return false;
		}
		CacheUtil.clear("basedata:classTeacher");
		// Only old links of the imported type are deleted, so a teacher imported as type 16 keeps
		// any type 18 links.
		if(CollUtil.isNotEmpty(teacher16IdList)) {
			remove(Wrappers.<ClassTeacher>lambdaQuery().in(ClassTeacher::getTeacherId,teacher16IdList).eq(ClassTeacher::getType,"16"));
		}
		if(CollUtil.isNotEmpty(teacher18IdList)) {
			remove(Wrappers.<ClassTeacher>lambdaQuery().in(ClassTeacher::getTeacherId,teacher18IdList).eq(ClassTeacher::getType,"18"));
		}
		// All new links go in one batch, including any with a null class or teacher id.
		return saveBatch(list);
	}

	/**
	 * Two sample rows for the import sheet: the first has instructions in each column with type
	 * 辅导员, the second only the type 班主任.
	 */
	@Override
	public List<ClassTeacherTemplate> getExcelImportHelp() {
		List<ClassTeacherTemplate> list = new ArrayList<>();
		for( int i=0;i< 2;i++){
			ClassTeacherTemplate template = new ClassTeacherTemplate();
			if(i==0){
				template.setClassName("班级名称如果为多个以逗号分割；注意，导入操作会将之前该教职工的带班信息全部删除，请谨慎操作");
				template.setType("辅导员");
				template.setTeacherNo("教职工工号，如果辅导员或班主任是在校学生，则为该学生学号");
			}
			if(i==1){
				template.setType("班主任");
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public List<TeacherVO> getMyTeacher(Long classId) {
		return baseMapper.getMyTeacher(classId);
	}

	/**
	 * Selects only distinct TEACHER_ID and CLASS_ID pairs, so every other field of the returned
	 * entities is null.
	 */
	@Override
	public List<ClassTeacher> listByClassIds(List<Long> classIdList) {
		QueryWrapper<ClassTeacher> queryWrapper=new QueryWrapper<>();
		queryWrapper.select("distinct TEACHER_ID,CLASS_ID");
		queryWrapper.in("CLASS_ID",classIdList);
		return this.list(queryWrapper);
	}

	/**
	 * Passes the teacher id and type straight to the mapper query.
	 */
	@Override
	public List<Long> queryClassIdByTeacher(Long teacherId, String type) {
		return baseMapper.selectClassIdByTeacher(teacherId, type);
	}

	@Override
	public List<Long> getDeptListByTeacherId(Long teacherId, String type) {
		return baseMapper.getDeptListByTeacherId(teacherId, type);
	}

}
