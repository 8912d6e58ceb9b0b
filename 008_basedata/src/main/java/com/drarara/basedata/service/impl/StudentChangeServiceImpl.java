/*
 * Records student status changes and applies them to the student row. submit and
 * importStudentChange both save change records first and then call updateBaseStudent. For
 * department-change types, updateBaseStudent moves the student to the new department, major, class
 * and grade; it also derives the student state from the student_state and retain_change_type
 * dictionaries and writes the result in one update. exportTemplate builds an import sheet listing
 * each configured change type with its reasons, and the import maps those sheet rows back to
 * change records. Both writing paths run in a transaction, so a thrown exception undoes the saved
 * change records as well as the student updates.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.ChangeConstant;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.mapper.StudentChangeMapper;
import com.drarara.basedata.mapper.StudentChangeReasonMapper;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentChangeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学籍异动表 服务实现类
 */
@Service
public class StudentChangeServiceImpl extends BasicServiceImpl<StudentChangeMapper, StudentChange> implements IStudentChangeService {

	@Autowired
	private IStudentService studentService;

	/**
	 * Set only through the constructor; exportTemplate uses it to list the reasons of each change
	 * type.
	 */
	private StudentChangeReasonMapper reasonMapper;

	@Autowired
	private ISchoolCalendarService schoolCalendarService;

	@Override
	public IPage<StudentChangeVO> selectStudentChangePage(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
		//判断queryKey是否有值，有值进行模糊查询。
		if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
			studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
		}
		// Fuzzy matching relies on the % wrapping above; a blank key is passed through unchanged.
		List<StudentChangeVO> list = baseMapper.selectStudentChangePage(page, studentChange);
		return page.setRecords(list);
	}

	@Override
	public List<StudentChangeVO> selectStudentChangeList(StudentChangeVO studentChange) {
		// A null page makes the same mapper query return every matching row.
		return baseMapper.selectStudentChangePage(null, studentChange);
	}

	@Override
	public StudentChangeVO getOneDetail(StudentChange studentChange) {
		return baseMapper.getOneDetail(studentChange.getId());
	}

	@Override
	@Transactional
	public boolean submit(Student student, StudentChangeVO studentChangeVO) {
		// Stays false when the change record is not saved, so the student row is then left
		// untouched.
		boolean isSuccess = false;
		//新状态=传入的状态
		studentChangeVO.setNewStatus(studentChangeVO.getStatus());

		String[] changeZaiji = ChangeConstant.CHANGE_ZAIJI_ARR;
		// A type found in both arrays ends with "0", since the second check runs last; a type in
		// neither array keeps whatever newIsAbsentee the caller sent.
		String[] changeBuzaiji = ChangeConstant.CHANGE_BUZAIJI_ARR;
		//按异动类型设置是否在籍
		if (Arrays.asList(changeZaiji).contains(studentChangeVO.getChangeType())) {
			studentChangeVO.setNewIsAbsentee("1");
		}
		if (Arrays.asList(changeBuzaiji).contains(studentChangeVO.getChangeType())) {
			studentChangeVO.setNewIsAbsentee("0");
		}
		if (saveOrUpdate(studentChangeVO)) {
			// The student update runs only after the change record is stored, inside the same
			// transaction.
			isSuccess = updateBaseStudent(student, studentChangeVO);
		}
		return isSuccess;
	}
	/**
	 * 更新学生基础信息表
	 */
	@Override
	public boolean updateBaseStudent(Student student, StudentChangeVO studentChangeVO) {
		// 查询字典表
		Map<String, String> studentStatus = DictCache.getValueKeyMap("student_state");
		// student_state is read label-to-key and retain_change_type key-to-label, so a change
		// type's label can be used to find a state key of the same name.
		Map<String, String> retainChangeType = DictBizCache.getKeyValueMap("retain_change_type");

		//更新字段
		String changeType = studentChangeVO.getChangeType();
		//班级，专业，院系，年级 有值时执行更新语句
		String[] deptChangeArr = ChangeConstant.DEPT_CHANGE_ARR;
		String[] statusChangeZaixiao = ChangeConstant.STATUS_CHANGE_ZAIXIAO;

		if (Arrays.asList(deptChangeArr).contains(changeType)) {
			// Null or empty new values keep the student's current department, major and class.
			if (studentChangeVO.getNewDept() != null && !studentChangeVO.getNewDept().equals("")) {
				student.setDeptId(studentChangeVO.getNewDept());
			}
			if (studentChangeVO.getNewMajor() != null && !studentChangeVO.getNewMajor().equals("")){
				student.setMajorId(studentChangeVO.getNewMajor());
			}
			if (studentChangeVO.getNewClass() != null && !studentChangeVO.getNewClass().equals("")){
				student.setClassId(studentChangeVO.getNewClass());
			}
			//没有新年级时保留原年级
			if (studentChangeVO.getNewGrade() != null && !studentChangeVO.getNewGrade().equals("")) {
				// Grades are held as strings on the change record and must be numeric here, or
				// parseInt throws.
				student.setGrade(Integer.parseInt(studentChangeVO.getNewGrade()));
			}else if (StrUtil.isNotBlank(studentChangeVO.getOldGrade())){
				// With no new grade, the old grade is written back when set. It must be a numeric
				// string or parseInt throws.
				student.setGrade(Integer.parseInt(studentChangeVO.getOldGrade()));
			}
		}
		//设置学生表状态
		if (StrUtil.isBlank(studentChangeVO.getStatus())) {
			// Only a blank status triggers this derivation; the change types in this array map to
			// the state labelled 在校.
			if (Arrays.asList(statusChangeZaixiao).contains(changeType)) {
				student.setStatus(studentStatus.get("在校"));
			} else {
				// Otherwise the change type's own label is tried as a state label, then 不在校, then
				// 其他; if none of them exists, the student's status stays unchanged.
				if (studentStatus.containsKey(retainChangeType.get(changeType))) {
					student.setStatus(studentStatus.get(retainChangeType.get(changeType)));
				} else if (studentStatus.containsKey("不在校")) {
					student.setStatus(studentStatus.get("不在校"));
				}else if(studentStatus.containsKey("其他")){
					student.setStatus(studentStatus.get("其他"));
				}
			}
		} else {
			//传入状态时直接使用该状态
			student.setStatus(studentChangeVO.getStatus());
		}
		//更新是否在籍
		if (StrUtil.isNotBlank(studentChangeVO.getNewIsAbsentee())) {
			student.setIsAbsentee(studentChangeVO.getNewIsAbsentee());
		}

		// Every listed column is written from the student object, so fields this method did not
		// change are written back with the values the caller loaded; update user and time come
		// from the current login.
		return studentService.update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, student.getId())
			.set(Student::getDeptId, student.getDeptId())
			.set(Student::getMajorId, student.getMajorId())
			.set(Student::getClassId, student.getClassId())
			.set(Student::getGrade, student.getGrade())
			.set(Student::getStatus, student.getStatus())
			.set(Student::getIsAbsentee, student.getIsAbsentee())
			.set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
			.set(BasicEntity::getUpdateTime, new Date()));
	}
	/**
	 * 导出模板
	 */
	@Override
	public List<StudentChangeTemplate> exportTemplate() {
		List<StudentChangeTemplate> templates = new ArrayList<>();
		//异动类型字典：key -> 名称
		Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
		String[] changeTypeArr = ChangeConstant.CHANGE_TYPE_ARR;
		// Types follow the order of CHANGE_TYPE_ARR, and a type with no reasons produces no rows.
		for(int i = 0, size = changeTypeArr.length; i < size; i++) {
			//查询该异动类型下的原因

			List<StudentChangeReason> reasonList = reasonMapper.reasonList(changeTypeArr[i], "retain_change_type");
			for (int j = 0; j < reasonList.size(); j++) {
				StudentChangeTemplate template = new StudentChangeTemplate();
				template.setChangeType(changeTypeMap.get(changeTypeArr[i]));
				template.setReasonName(reasonList.get(j).getReasonName());
				// Only the very first row gets the date-format hint; if the first type has no
				// reasons, no row carries it.
				if (i == 0 && j == 0) {
					template.setChangeDateStr("yyyy-MM-dd 格式,如2022-06-06");
				}
				templates.add(template);
			}
		}
		return templates;
	}
	/**
	 * 导入修改学籍异动表
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean importStudentChange(List<StudentChangeTemplate> templates, BladeUser user) {
		boolean isSuccess = false;
		Map<String, String> changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
		//模版转为实体
		List<StudentChange> list = templates.stream().map(m -> {
			StudentChange studentChange = new StudentChange();
			studentChange.setStudentId(m.getStudentId());
			studentChange.setReasonId(m.getReasonId());
			// The sheet holds the type label, which the value-to-key map turns back into its key;
			// an unknown label gives a null type.
			studentChange.setChangeType(changeTypeMap.get(m.getChangeType()));
			studentChange.setOldDept(m.getOldDeptId());
			studentChange.setOldMajor(m.getOldMajorId());
			studentChange.setOldClass(m.getOldClassId());
			studentChange.setOldGrade(m.getOldGrade());
			studentChange.setNewDept(m.getNewDeptId());
			studentChange.setNewMajor(m.getNewMajorId());
			studentChange.setNewClass(m.getNewClassId());
			studentChange.setNewGrade(m.getNewGrade());
			studentChange.setNewIsAbsentee(m.getNewIsAbsentee());
			studentChange.setNewStatus(m.getNewStatus());
			// The date cell must be present; slashes become dashes, so both 2022/06/06 and
			// 2022-06-06 parse with the yyyy-MM-dd pattern.
			studentChange.setChangeDate(DateUtil.parse(m.getChangeDateStr().replace("/", "-"), "yyyy-MM-dd"));
			if (StrUtil.isNotBlank(m.getNote())) {
				studentChange.setNote(m.getNote());
			}
			// Imported records get a fixed approval status, the importing user's id and tenant,
			// and isDeleted set to 0.
			studentChange.setApprovalStatus("12");
			studentChange.setCreateUser(user.getUserId());
			studentChange.setCreateTime(new Date());
			studentChange.setTenantId(user.getTenantId());
			studentChange.setIsDeleted(0);
			return studentChange;
		}).collect(Collectors.toList());
		//批量保存
		isSuccess = this.saveBatch(list);
		//同步更新学生信息表
		if (isSuccess) {
			// Students are updated one by one after the batch save. isSuccess ends up false if any
			// update fails. Any exception rolls back the whole import, including the
			// saved batch.
			for (StudentChange obj : list
			) {
				// Each student is looked up by the id given in the sheet row.
				Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
					.eq(Student::getId, obj.getStudentId())
				);
				//封装obj
				isSuccess = updateBaseStudent(student, StudentChangeWrapper.build().entityVO(obj)) && isSuccess;
			}
		}
		return isSuccess;
	}

	@Override
	public IPage<QueryStudentVO> getStudentByStatus(IPage<QueryStudentVO> page, StudentVO studentVO) {
		if (StrUtil.isNotBlank(studentVO.getQueryKey())) {
			// Uses the same % wrapping for a LIKE match as the other page queries.
			studentVO.setQueryKey("%" + studentVO.getQueryKey() + "%");
		}
		List<QueryStudentVO> list = baseMapper.getStudentByStatus(page, studentVO);
		return page.setRecords(list);
	}

	/**
	 * reasonMapper is set only here; studentService and schoolCalendarService also arrive through
	 * this constructor.
	 */
	public StudentChangeServiceImpl(final IStudentService studentService, final StudentChangeReasonMapper reasonMapper,
			final ISchoolCalendarService schoolCalendarService) {
		this.studentService = studentService;
		this.reasonMapper = reasonMapper;
		this.schoolCalendarService = schoolCalendarService;
	}
}
