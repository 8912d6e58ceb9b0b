/*
 * Records student status changes and applies them to the student table, and also serves queries,
 * Excel template export and Excel import for those changes. The read paths run a mapper query and
 * then pass each row through converParam, which fills in department, major and class names. The
 * write paths save the change row first. They then copy its new values onto the student, through
 * updateBaseStudent for submit and importStudentChange, or through updateBaseStudentV1 for
 * submitV1 and importStudentChangeV1. The imports batch-insert every change row, then reload and
 * update each student in turn inside one rolled-back-on-error transaction. The V1 methods pair
 * with the V1 mapper queries, the V1 template and the configured change-type table.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.ChangeConstant;
import com.drarara.basedata.dto.StudentChangeDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.excel.template.StudentChangeTemplateV1;
import com.drarara.basedata.mapper.StudentChangeMapper;
import com.drarara.basedata.mapper.StudentChangeReasonMapper;
import com.drarara.basedata.mapper.StudentChangeTypeMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeReasonVO;
import com.drarara.basedata.vo.StudentChangeTypeVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentChangeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生异动 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentChangeServiceImpl extends BasicServiceImpl<StudentChangeMapper, StudentChange> implements IStudentChangeService {

	/**
	 * Loads students during import and performs the student update in both updateBaseStudent
	 * variants.
	 */
	@Autowired
	private IStudentService studentService;

	/**
	 * Remote system client; converParam uses it to fetch the tenant's whole department list.
	 */
	private ISysClient sysClient;

	private IMajorService majorService;

	private IClassService classService;

	/**
	 * Supplies the reasons for each change type when building the export templates.
	 */
	private StudentChangeReasonMapper reasonMapper;

	/**
	 * Looks up the configured change type whose status, absentee and in-school flags drive
	 * submitV1.
	 */
	private StudentChangeTypeMapper changeTypeMapper;

	/**
	 * Fills the old and new department, major and class names on the VO in place. Department names
	 * come from a single remote call that returns every department of the current tenant, matched
	 * by ID, and the first match wins. If that call fails or returns no data, both department
	 * names stay unset. Major and class names each come from a getById for every non-empty ID.
	 * Page methods call this once per row, so a page of 20 rows makes 20 department-list calls.
	 */
	public void converParam(StudentChangeVO studentChangeVO){
		// A blank tenant ID falls back to the literal tenant "000000".
		R<List<Dept>> deptR = sysClient.getDeptListByTenantId(null, StrUtil.isNotBlank(AuthUtil.getTenantId())?AuthUtil.getTenantId():"000000");
		List<Dept> deptList = new ArrayList<>();
		if(deptR.isSuccess() && CollectionUtil.isNotEmpty(deptR.getData())){
			deptList = deptR.getData();
		}
		if(Func.isNotEmpty(studentChangeVO.getNewDept()) && deptList.size()>0){
			List<Dept> newDeptList = deptList.stream().filter(d->d.getId().equals(studentChangeVO.getNewDept())).collect(Collectors.toList());;
			if(CollectionUtil.isNotEmpty(newDeptList)){
				studentChangeVO.setNewDeptName(newDeptList.get(0).getDeptName());
			}
		}
		if(Func.isNotEmpty(studentChangeVO.getOldDept()) && deptList.size()>0){
			List<Dept> oldDeptList = deptList.stream().filter(d->d.getId().equals(studentChangeVO.getOldDept())).collect(Collectors.toList());
			if(CollectionUtil.isNotEmpty(oldDeptList)){
				studentChangeVO.setOldDeptName(oldDeptList.get(0).getDeptName());
			}
		}
		// Each non-empty major or class ID costs one database lookup.
		if(Func.isNotEmpty(studentChangeVO.getNewMajor())){
			Major major = majorService.getById(studentChangeVO.getNewMajor());
			studentChangeVO.setNewMajorName(major.getMajorName());
		}
		if(Func.isNotEmpty(studentChangeVO.getOldMajor())){
			Major oldMajor = majorService.getById(studentChangeVO.getOldMajor());
			studentChangeVO.setOldMajorName(oldMajor.getMajorName());
		}
		if(Func.isNotEmpty(studentChangeVO.getNewClass())){
			com.drarara.basedata.entity.Class classDetail = classService.getById(studentChangeVO.getNewClass());
			studentChangeVO.setNewClassName(classDetail.getClassName());
		}
		if(Func.isNotEmpty(studentChangeVO.getOldClass())){
			com.drarara.basedata.entity.Class oldClass = classService.getById(studentChangeVO.getOldClass());
			studentChangeVO.setOldClassName(oldClass.getClassName());
		}
	}
	/**
	 * Wraps the search key for a LIKE match, so "Li" becomes "%Li%". This changes the caller's VO.
	 * The mapper uses the page argument for paging, and its rows are then enriched with names and
	 * set as the page's records.
	 */
	@Override
	public IPage<StudentChangeVO> selectStudentChangePage(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
		if(StrUtil.isNotBlank(studentChange.getQueryKey())){
			studentChange.setQueryKey("%"+studentChange.getQueryKey()+"%");
		}
		List<StudentChangeVO> list =  baseMapper.selectStudentChangePage(page, studentChange);
		list.forEach(vo->{
			converParam(vo);
		});
		return page.setRecords(list);
	}

	/**
	 * Same flow as selectStudentChangePage, but runs the V1 mapper query.
	 */
	@Override
	public IPage<StudentChangeVO> selectStudentChangePageV1(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
		if(StrUtil.isNotBlank(studentChange.getQueryKey())){
			studentChange.setQueryKey("%"+studentChange.getQueryKey()+"%");
		}
		List<StudentChangeVO> list =  baseMapper.selectStudentChangePageV1(page, studentChange);
		list.forEach(vo->{
			converParam(vo);
		});
		return page.setRecords(list);
	}

	/**
	 * Passes a null page, so the mapper returns every match. The ID card value is also wrapped for
	 * a LIKE match. Unlike the page methods, rows are not run through converParam, so name fields
	 * stay as the query left them.
	 */
	@Override
	public List<StudentChangeVO> selectStudentChangeList(StudentChangeVO studentChange) {
		if(StrUtil.isNotBlank(studentChange.getQueryKey())){
			studentChange.setQueryKey("%"+studentChange.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(studentChange.getIdCard())){
			studentChange.setIdCard("%"+studentChange.getIdCard()+"%");
		}
		return baseMapper.selectStudentChangePage(null, studentChange);
	}

	/**
	 * Unpaged V1 query; wraps the key and ID card the same way and also skips name enrichment.
	 */
	@Override
	public List<StudentChangeVO> selectStudentChangeListV1(StudentChangeVO studentChange) {
		if(StrUtil.isNotBlank(studentChange.getQueryKey())){
			studentChange.setQueryKey("%"+studentChange.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(studentChange.getIdCard())){
			studentChange.setIdCard("%"+studentChange.getIdCard()+"%");
		}
		return baseMapper.selectStudentChangePageV1(null, studentChange);
	}

	/**
	 * Only the argument's ID is used; the row is then enriched with names.
	 */
	@Override
	public StudentChangeVO getOneDetail(StudentChange studentChange) {
		StudentChangeVO studentChangeVO = baseMapper.getOneDetail(studentChange.getId());
		converParam(studentChangeVO);
		return studentChangeVO;
	}

	@Override
	public StudentChangeVO getOneDetailV1(StudentChange studentChange) {
		StudentChangeVO studentChangeVO = baseMapper.getOneDetailV1(studentChange.getId());
		converParam(studentChangeVO);
		return studentChangeVO;
	}

	@Override
	@Transactional
	public boolean submit(Student student,StudentChangeVO studentChangeVO){
		boolean isSuccess = false;
		studentChangeVO.setNewStatus(studentChangeVO.getStatus());
		String[] changeZaiji = ChangeConstant.CHANGE_ZAIJI_ARR;
		String[] changeBuzaiji = ChangeConstant.CHANGE_BUZAIJI_ARR;
		// A type in both arrays ends up "0" because the second check runs last. A type in neither
		// keeps the incoming value, which updateBaseStudent writes to the student when set.
		if(Arrays.asList(changeZaiji).contains(studentChangeVO.getChangeType())){
			studentChangeVO.setNewIsAbsentee("1");
		}
		if(Arrays.asList(changeBuzaiji).contains(studentChangeVO.getChangeType())){
			studentChangeVO.setNewIsAbsentee("0");
		}

		if(this.saveOrUpdate(studentChangeVO)){
			isSuccess = this.updateBaseStudent(student,studentChangeVO);
		}
		return isSuccess;
	}

	/**
	 * Applies a change to the passed student object and then writes it. Department, major, class
	 * and grade change only for types in DEPT_CHANGE_ARR. A non-blank status on the VO is used as
	 * given. Otherwise types in STATUS_CHANGE_ZAIXIAO get the code of the 在校 state. Any other type
	 * looks up its own label from retain_change_type among the student_state labels, then tries
	 * 不在校, then 其他. If none of these exists, the student's status stays as loaded.
	 */
	@Override
	public boolean updateBaseStudent(Student student, StudentChangeVO studentChangeVO) {
		// student_state is read value-to-key so that labels resolve to stored codes;
		// retain_change_type is read key-to-value to get a change type's label.
		Map<String,String> studentStatus = DictCache.getValueKeyMap("student_state");
		Map<String,String> retainChangeType = DictBizCache.getKeyValueMap("retain_change_type");
		String changeType = studentChangeVO.getChangeType();
		String[] deptChangeArr = ChangeConstant.DEPT_CHANGE_ARR;
		String[] statusChangeZaixiao = ChangeConstant.STATUS_CHANGE_ZAIXIAO;
		if(Arrays.asList(deptChangeArr).contains(changeType)){
			if(studentChangeVO.getNewDept()!=null && !studentChangeVO.getNewDept().equals("")){
				student.setDeptId(studentChangeVO.getNewDept());
			}
			if(studentChangeVO.getNewMajor()!=null && !studentChangeVO.getNewMajor().equals("")){
				student.setMajorId(studentChangeVO.getNewMajor());
			}
			if(studentChangeVO.getNewClass()!=null && !studentChangeVO.getNewClass().equals("")){
				student.setClassId(studentChangeVO.getNewClass());
			}
			// With no new grade, a department-type change writes the old grade when that is set.
			if(studentChangeVO.getNewGrade()!=null && !studentChangeVO.getNewGrade().equals("")){
				student.setGrade(studentChangeVO.getNewGrade());
			}else if(studentChangeVO.getOldGrade()!=null){
				student.setGrade(studentChangeVO.getOldGrade());
			}
		}
		if(StrUtil.isBlank(studentChangeVO.getStatus())){
			if(Arrays.asList(statusChangeZaixiao).contains(changeType)){
				student.setStatus(studentStatus.get("在校"));
			}else{
				// Example: a type whose retain_change_type label also appears as a student_state
				// label gets that state's code.
				if(studentStatus.containsKey(retainChangeType.get(changeType))){
					student.setStatus(studentStatus.get(retainChangeType.get(changeType)));
				}else if(studentStatus.containsKey("不在校")){
					student.setStatus(studentStatus.get("不在校"));
				}else if(studentStatus.containsKey("其他")){
					student.setStatus(studentStatus.get("其他"));
				}
			}
		}else{
			student.setStatus(studentChangeVO.getStatus());
		}
		if(StrUtil.isNotBlank(studentChangeVO.getNewIsAbsentee())){
			student.setIsAbsentee(studentChangeVO.getNewIsAbsentee());
		}
		// Each column is set explicitly from the student object, so whatever it holds, null
		// included, is written. Callers must therefore pass a fully loaded student.
		return studentService.update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, student.getId())
			.set(Student::getDeptId,student.getDeptId())
			.set(Student::getMajorId,student.getMajorId())
			.set(Student::getClassId,student.getClassId())
			.set(Student::getGrade,student.getGrade())
			.set(Student::getStatus,student.getStatus())
			.set(Student::getIsAbsentee,student.getIsAbsentee())
			.set(BasicEntity::getUpdateUser,SecureUtil.getUserId())
			.set(BasicEntity::getUpdateTime,new Date()));
	}

	/**
	 * Builds one template row per pair of change type in CHANGE_TYPE_ARR and reason, with the type
	 * shown as its dictionary label. A type with no reasons yields no rows. Example: type A with 2
	 * reasons and type B with 1 give 3 rows.
	 */
	@Override
	public List<StudentChangeTemplate> exportTemplate() {
		List<StudentChangeTemplate> templates = new ArrayList<>();
		Map<String,String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
		String[] changeTypeArr = ChangeConstant.CHANGE_TYPE_ARR;
		for(int i=0,size=changeTypeArr.length;i<size;i++){
			List<StudentChangeReasonVO> reasonList = reasonMapper.reasonList(changeTypeArr[i],"retain_change_type");
			for(int j = 0;j<reasonList.size();j++){
				StudentChangeTemplate template = new StudentChangeTemplate();
				template.setChangeType(changeTypeMap.get(changeTypeArr[i]));
				template.setReasonName(reasonList.get(j).getReasonName());
				// The date-format hint goes only on the first reason of the first type, so it is
				// absent if that type has no reasons.
				if(i==0 && j== 0){
					template.setChangeDateStr("yyyy-MM-dd 格式,如2022-06-06");
				}
				templates.add(template);
			}
		}
		return templates;
	}

	/**
	 * Turns template rows into change rows and applies them. Change-type labels map back to keys
	 * through the value-to-key dictionary, so an unknown label stores a null type. Grades go
	 * through Integer.parseInt, so a non-numeric grade throws. rollbackFor then undoes the whole
	 * import, including rows already built.
	 */
	@Override
	@Transactional(
		rollbackFor = {Error.class,Exception.class}
	)
	public boolean importStudentChange(List<StudentChangeTemplate> templates,BladeUser user) {
		boolean isSuccess = false;
		Map<String,String> changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
		List<StudentChange> list = templates.stream().map(m->{
			StudentChange studentChange = new StudentChange();
			studentChange.setStudentId(m.getStudentId());
			studentChange.setReasonId(m.getReasonId());
			studentChange.setChangeType(changeTypeMap.get(m.getChangeType()));
			studentChange.setOldDept(m.getOldDeptId());
			studentChange.setOldMajor(m.getOldMajorId());
			studentChange.setOldClass(m.getOldClassId());
			if(StrUtil.isNotEmpty(m.getOldGrade())) {
				studentChange.setOldGrade(Integer.parseInt(m.getOldGrade()));
			}
			studentChange.setNewDept(m.getNewDeptId());
			studentChange.setNewMajor(m.getNewMajorId());
			studentChange.setNewClass(m.getNewClassId());
			if(StrUtil.isNotEmpty(m.getNewGrade())) {
				studentChange.setNewGrade(Integer.parseInt(m.getNewGrade()));
			}
			studentChange.setNewIsAbsentee(m.getNewIsAbsentee());
			studentChange.setNewStatus(m.getNewStatus());
			// Slashes become dashes before parsing, so "2022/06/06" reads as "2022-06-06".
			studentChange.setChangeDate(DateUtil.parse(m.getChangeDateStr().replace("/", "-"),"yyyy-MM-dd"));
			if(StrUtil.isNotBlank(m.getNote())) {
				studentChange.setNote(m.getNote());
			}
			// Every imported row gets approval status "12", and it is applied to the student
			// straight away in this method.
			studentChange.setApprovalStatus("12");
			studentChange.setCreateUser(user.getUserId());
			studentChange.setCreateTime(new Date());
			studentChange.setTenantId(user.getTenantId());
			studentChange.setIsDeleted(0);
			return studentChange;
		}).collect(Collectors.toList());
		// All change rows are inserted before any student is touched. The returned flag is false
		// if any student's update fails.
		isSuccess = this.saveBatch(list);
		if(isSuccess) {
			Student student;
			for (StudentChange obj: list) {
				// Each row reloads its student inside the same transaction. Several rows for one
				// student are therefore applied in list order, and the last row's values are
				// written last.
				student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId,obj.getStudentId()));
				isSuccess = this.updateBaseStudent(student, StudentChangeWrapper.build().entityVO(obj)) && isSuccess;
			}
		}
		return isSuccess;
	}

	/**
	 * Fails with a message naming the type if the change type has no configured entry. A blank
	 * school year or term defaults to the current school calendar term. The new status, absentee
	 * and in-school flags always come from the configured type. Returns the outcome as R.status.
	 */
	@Override
	@Transactional
	public R submitV1(Student student,StudentChangeVO studentChangeVO){
		boolean isSuccess = false;
		StudentChangeType param = new StudentChangeType();
		param.setChangeType(studentChangeVO.getChangeType());
		StudentChangeTypeVO changeTypeEntity = changeTypeMapper.getOneDetail(param);
		if(changeTypeEntity == null){
			return R.fail("[异动类型]"+studentChangeVO.getChangeType()+"未设置!");
		}
		SchoolCalendar calendar = BaseCache.getNowSchoolTerm();
		if(StrUtil.isBlank(studentChangeVO.getSchoolYear())){
			studentChangeVO.setSchoolYear(calendar.getSchoolYear());
		}
		if(StrUtil.isBlank(studentChangeVO.getSchoolTerm())){
			studentChangeVO.setSchoolTerm(calendar.getSchoolTerm());
		}
		// These overwrite any new values the request carried, so the configured type is the only
		// source for them.
		studentChangeVO.setNewStatus(changeTypeEntity.getStatus());
		studentChangeVO.setNewIsAbsentee(changeTypeEntity.getIsAbsentee());
		studentChangeVO.setNewIsInschool(changeTypeEntity.getIsInschool());
		if(this.saveOrUpdate(studentChangeVO)){
			isSuccess = this.updateBaseStudentV1(student,studentChangeVO);
		}
		return R.status(isSuccess);
	}

	/**
	 * Unlike updateBaseStudent, any non-empty new department, major, class or grade applies
	 * whatever the change type is. No dictionary fallback is used for status. It also writes the
	 * in-school flag.
	 */
	@Override
	@Transactional
	public boolean updateBaseStudentV1(Student student, StudentChangeVO studentChangeVO) {
		Map<String,String> studentStatus = DictCache.getValueKeyMap("student_state");
		Map<String,String> retainChangeType = DictBizCache.getKeyValueMap("retain_change_type");
		String changeType = studentChangeVO.getChangeType();
		if(Func.isNotEmpty(studentChangeVO.getNewDept())){
			student.setDeptId(studentChangeVO.getNewDept());
		}
		if(Func.isNotEmpty(studentChangeVO.getNewMajor())){
			student.setMajorId(studentChangeVO.getNewMajor());
		}
		if(Func.isNotEmpty(studentChangeVO.getNewClass())){
			student.setClassId(studentChangeVO.getNewClass());
		}
		if(Func.isNotEmpty(studentChangeVO.getNewGrade())){
			student.setGrade(studentChangeVO.getNewGrade());
		}
		// Status is taken from the NewStatus set in submitV1, or else from the request's status field.
		// Blank inputs keep the student's loaded values, but every column is still written below.
		if(StrUtil.isNotBlank(studentChangeVO.getNewStatus())){
			student.setStatus(studentChangeVO.getNewStatus());
		}else if(StrUtil.isNotBlank(studentChangeVO.getStatus())){
			student.setStatus(studentChangeVO.getStatus());
		}
		if(StrUtil.isNotBlank(studentChangeVO.getNewIsAbsentee())){
			student.setIsAbsentee(studentChangeVO.getNewIsAbsentee());
		}
		if(StrUtil.isNotBlank(studentChangeVO.getNewIsInschool())){
			student.setIsInSchool(studentChangeVO.getNewIsInschool());
		}
		// Same full-column write as updateBaseStudent, plus the in-school column.
		return studentService.update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, student.getId())
			.set(Student::getDeptId,student.getDeptId())
			.set(Student::getMajorId,student.getMajorId())
			.set(Student::getClassId,student.getClassId())
			.set(Student::getGrade,student.getGrade())
			.set(Student::getStatus,student.getStatus())
			.set(Student::getIsAbsentee,student.getIsAbsentee())
			.set(Student::getIsInSchool,student.getIsInSchool())
			.set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
			.set(BasicEntity::getUpdateTime, DateUtil.now()));
	}

	/**
	 * Builds the V1 template from the change-type dictionary, all reasons, and the school year and
	 * school term dictionaries. Each list fills its own column. Row i carries year i and term i,
	 * so the template doubles as a list of valid choices.
	 */
	@Override
	public List<StudentChangeTemplateV1> exportTemplateV1() {
		List<StudentChangeTemplateV1> templates = new ArrayList<>();
		List<DictBiz> changeTypeList = DictBizCache.getList("retain_change_type");
		List<StudentChangeReasonVO> reasonList = reasonMapper.reasonList(null,"retain_change_type");
		List<String> schoolYearList = DictCache.getValueList("school_year");
		List<String> schoolTermList = DictCache.getValueList("school_term");
		// The size becomes the longest of the three lists. Example: 3 types, 5 years and 2 terms
		// give 5.
		int size = 0;
		if(changeTypeList.size()>schoolYearList.size()){
			size = changeTypeList.size()>schoolTermList.size()?changeTypeList.size():schoolTermList.size();
		}else{
			size = schoolYearList.size()>schoolTermList.size()?schoolYearList.size():schoolTermList.size();
		}
		// Rows past the change-type count carry only year and term. A type with k reasons yields
		// k rows; only the first of these also carries year, term and the hint.
		for (int i = 0; i < size; i++) {
			StudentChangeTemplateV1 template = new StudentChangeTemplateV1();
			if(i<schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if(i<schoolTermList.size()) {
				template.setSchoolTerm(schoolTermList.get(i));
			}
			if(i==0){
				template.setChangeDateStr("yyyy-MM-dd 格式,如2022-06-06");
			}
			if(i<changeTypeList.size()) {
				template.setChangeTypeName(changeTypeList.get(i).getDictValue());
				String dictKey = changeTypeList.get(i).getDictKey();
				// Reasons are fetched once for all types and filtered here in memory by the type's
				// dictionary key.
				List<StudentChangeReasonVO> keyReasonList = reasonList.stream().filter(obj->obj.getChangeType().equals(dictKey)).collect(Collectors.toList());
				if(keyReasonList.size()>0){
					for(int j=0;j<keyReasonList.size();j++){
						if(j==0){
							template.setReasonName(keyReasonList.get(j).getReasonName());
							templates.add(template);
						}else{
							StudentChangeTemplateV1 reasonTemplate=new StudentChangeTemplateV1();
							reasonTemplate.setChangeTypeName(changeTypeList.get(i).getDictValue());
							reasonTemplate.setReasonName(keyReasonList.get(j).getReasonName());
							templates.add(reasonTemplate);
						}
					}
				}else{
					templates.add(template);
				}
			}else{
				templates.add(template);
			}

		}
		return templates;
	}

	/**
	 * Works like importStudentChange, and also stores the student number, the reason name as the
	 * remark, the old absentee, status and in-school values, and the school year and term.
	 */
	@Override
	@Transactional(
		rollbackFor = {Error.class,Exception.class}
	)
	public boolean importStudentChangeV1(List<StudentChangeTemplateV1> templates,BladeUser user) {
		boolean isSuccess = false;
		Map<String,String> changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		Map<String,String> schoolYearMap = DictCache.getValueKeyMap("school_year");
		Map<String,String> schoolTermMap = DictCache.getValueKeyMap("school_term");
		List<StudentChange> list = templates.stream().map(m->{
			StudentChange studentChange = new StudentChange();
			studentChange.setStudentId(m.getStudentId());
			studentChange.setStudentNo(m.getStudentNo());
			studentChange.setReasonId(m.getReasonId());
			studentChange.setChangeRemark(m.getReasonName());
			studentChange.setChangeType(changeTypeMap.get(m.getChangeTypeName()));
			studentChange.setOldDept(m.getOldDeptId());
			studentChange.setOldMajor(m.getOldMajorId());
			studentChange.setOldClass(m.getOldClassId());
			if(StrUtil.isNotEmpty(m.getOldGrade())) {
				studentChange.setOldGrade(Integer.parseInt(m.getOldGrade()));
			}
			studentChange.setNewDept(m.getNewDeptId());
			studentChange.setNewMajor(m.getNewMajorId());
			studentChange.setNewClass(m.getNewClassId());
			if(StrUtil.isNotEmpty(m.getNewGrade())) {
				studentChange.setNewGrade(Integer.parseInt(m.getNewGrade()));
			}
			studentChange.setNewIsAbsentee(m.getNewIsAbsentee());
			studentChange.setNewStatus(m.getNewStatus());
			studentChange.setNewIsInschool(m.getNewIsInSchool());

			studentChange.setOldIsAbsentee(m.getOldIsAbsentee());
			studentChange.setOldStatus(m.getOldStatus());
			studentChange.setOldIsInschool(m.getOldIsInSchool());

			studentChange.setChangeDate(DateUtil.parse(m.getChangeDateStr().replace("/", "-"),"yyyy-MM-dd"));
			if(StrUtil.isNotBlank(m.getNote())) {
				studentChange.setNote(m.getNote());
			}
			// Year and term labels map to codes through the dictionaries. A blank or unknown
			// label, or a missing dictionary, falls back to the current calendar term.
			if(StrUtil.isNotBlank(m.getSchoolYear()) && schoolYearMap!=null && schoolYearMap.containsKey(m.getSchoolYear())) {
				studentChange.setSchoolYear(schoolYearMap.get(m.getSchoolYear()));
			}else{
				studentChange.setSchoolYear(schoolCalendar.getSchoolYear());
			}
			if(StrUtil.isNotBlank(m.getSchoolTerm()) && schoolTermMap!=null && schoolTermMap.containsKey(m.getSchoolTerm())) {
				studentChange.setSchoolTerm(schoolTermMap.get(m.getSchoolTerm()));
			}else{
				studentChange.setSchoolTerm(schoolCalendar.getSchoolTerm());
			}
			studentChange.setApprovalStatus("12");
			studentChange.setCreateUser(user.getUserId());
			studentChange.setCreateTime(DateUtil.now());
			studentChange.setTenantId(user.getTenantId());
			studentChange.setIsDeleted(0);
			return studentChange;
		}).collect(Collectors.toList());
		isSuccess = this.saveBatch(list);
		if(isSuccess) {
			Student student;
			for (StudentChange obj: list) {
				student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId,obj.getStudentId()));
				// The student cache is cleared once per row, after the student is read and before
				// it is updated, so n rows mean n clears.
				CacheUtil.clear("basedata:student");
				isSuccess = this.updateBaseStudentV1(student, StudentChangeWrapper.build().entityVO(obj)) && isSuccess;
			}
		}
		return isSuccess;
	}

	/**
	 * Runs the query unpaged and keeps only the first 100 matches, so 250 matches return 100. The
	 * page's current index and size are not used, and no total is set here.
	 */
	@Override
	public IPage<QueryStudentVO> getStudentByStatus(IPage<QueryStudentVO> page, StudentVO studentVO) {
		if(StrUtil.isNotBlank(studentVO.getQueryKey())){
			studentVO.setQueryKey("%"+studentVO.getQueryKey()+"%");
		}
		List<QueryStudentVO> list = baseMapper.getStudentByStatus(null,studentVO);
		if(list.size()>100){
			list = list.subList(0,100);
		}
		return page.setRecords(list);
	}

	/**
	 * Lists the current user's change applications with a display status. Rows in approval status
	 * "2" that have a flow ID ask the workflow for their current task and show "待" plus the first
	 * task's name. All other statuses use the flow_approval_status label. If a lookup finds
	 * nothing, the name stays unset. Fails when no user is logged in.
	 */
	@Override
	public R<List<StudentChangeDTO>> getMyApplyV1() {
		BladeUser user = AuthUtil.getUser();
		if(user == null){
			return R.fail("未获取到当前用户!");
		}
		List<StudentChangeDTO> list = baseMapper.getMyApplyV1(user.getUserId());
		Map<String, String> approvalStatusMap = DictBizCache.getKeyValueMap("flow_approval_status");
		for (StudentChangeDTO vo : list) {
			if(StrUtil.isNotBlank(vo.getApprovalStatus())){
				if(vo.getApprovalStatus().equals("2")){
					if(StrUtil.isNotBlank(vo.getFlowId())){
						// This is one workflow lookup per row in status "2".
						JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(vo.getFlowId(),user);
						if(jsonObject!=null && "true".equals(jsonObject.getStr("flag"))){
							JSONArray jsonArray =  jsonObject.getJSONArray("data");
							if(jsonArray.size()>0){
								String taskName = jsonArray.getJSONObject(0).getStr("taskName");
								if(StrUtil.isNotBlank(taskName)){
									vo.setApproveStatusName("待"+taskName);
								}
							}
						}
					}
				}else{
					if(approvalStatusMap!=null && approvalStatusMap.containsKey(vo.getApprovalStatus())){
						vo.setApproveStatusName(approvalStatusMap.get(vo.getApprovalStatus()));
					}
				}
			}
		}
		return R.data(list);
	}

	/**
	 * Passes straight to the mapper; all filtering on student, type and approval status happens
	 * there.
	 */
	@Override
	public List<StudentChangeDTO> getApplyingData(Long studentId, String changeType, String approvalStatus) {
		return baseMapper.getApplyingData(studentId,changeType,approvalStatus);
	}
}
