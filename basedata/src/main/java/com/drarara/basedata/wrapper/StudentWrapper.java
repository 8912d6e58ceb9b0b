/*
 * Builds the student view by copying a Student into a StudentVO and filling display names for
 * department, major, minor, class and direction from the system and base caches. It then merges
 * the student's photo, contact, sub-info, enrolment, current-year economics and expanded records
 * through StudentWrapperUtils. Every lookup is keyed by ids on the entity, and the view is
 * finished by a final array conversion.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.basedata.vo.StudentVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;

/**
 *
 * 学生信息表包装类,返回视图层所需的字段
 *
 *
 */
public class StudentWrapper extends BaseEntityWrapper<Student, StudentVO>  {

	/**
	 * Each call returns a new wrapper with no state of its own, so callers can build one per use.
	 */
	public static StudentWrapper build(){
		return new StudentWrapper();
 	}

	@Override
	public StudentVO entityVO(Student student) {
		StudentVO studentVO = BeanUtil.copy(student, StudentVO.class);
		// A failed copy returns null before any cache lookup runs.
		if (studentVO == null) {
			return null;
		}
		// 获取各种表的对象
		studentVO.setDeptName(SysCache.getDeptName(student.getDeptId()));
		studentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
		// The minor id goes through the same major-name lookup as the major id, since a minor is
		// stored as a major id.
		studentVO.setMinorIdName(BaseCache.getMajorName(student.getMinorId()));
		studentVO.setClassName(BaseCache.getClassName(student.getClassId()));
		// The direction name is looked up by the class id, not by a direction id.
		studentVO.setDirectionName(BaseCache.getDirectionName(student.getClassId()));
		// 创建人和更新人
		if (Func.notNull(UserCache.getUser(student.getCreateUser()))){
			// The user is fetched twice, once for the null check and once for the name; an unknown
			// creator or updater leaves that name unset.
			studentVO.setCreateUserName(UserCache.getUser(student.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(student.getUpdateUser()))){
			studentVO.setUpdateUserName(UserCache.getUser(student.getUpdateUser()).getRealName());
		}
		//学校所在地，从参数中获取
		studentVO.setSchoolCity(SysCache.getParamByKey(StudentConstant.SCHOOL_CITY));
		// Each related record is fetched by the student id, and the Java compiler picks the
		// convertToStudentVO overload from the record's declared type.
		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO, studentPhoto);
		StudentConnection studentConnection = BaseCache.getStudentConnection(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO, studentConnection);
		StudentSubinfo subInfo = BaseCache.getStudentSubInfo(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO, subInfo);
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEnrol);
		// With no current term, economics are still looked up, using an empty school year.
		String schoolYear="";
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm!=null) {
			schoolYear=nowSchoolTerm.getSchoolYear();
		}
		StudentEconomicsVO studentEconomics = BaseCache.getStudentEconomics(student.getId(),schoolYear);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEconomics);
		StudentExpand studentExpand = BaseCache.getStudentExpand(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO, studentExpand);
		// Called last, once every related record has been merged into the view.
		StudentWrapperUtils.toArray(studentVO);
		return studentVO;
	}
}
