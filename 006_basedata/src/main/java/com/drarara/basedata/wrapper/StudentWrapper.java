/*
 * Builds a StudentVO from a Student in stages. It first copies matching properties, then fills
 * display names for the department, majors, class and create/update users from caches. Next it
 * merges the photo, contact, sub-info, enrolment, latest economics and extended records, each
 * fetched by the student's id. Every fetched record goes to StudentWrapperUtils, which writes into
 * the same VO, and a final format conversion runs over the finished object.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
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
 * 学生表包装类,返回视图层所需的字段
 *
 */
public class StudentWrapper extends BaseEntityWrapper<Student, StudentVO> {

	@Override
	public StudentVO entityVO(Student student) {
		StudentVO studentVO = BeanUtil.copy(student, StudentVO.class);
		// A null copy returns null here instead of throwing, unlike the wrappers that use
		// requireNonNull, so callers of this wrapper must handle a null VO.
		if (studentVO == null) {
			return null;
		}
		// 设置院系名称
		studentVO.setDeptName(SysCache.getDeptName(student.getDeptId()));

		// 设置专业名称
		studentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
		// The minor id is resolved through the same major-name lookup as the main major.
		studentVO.setMinorIdName(BaseCache.getMajorName(student.getMinorId()));

		// 设置班级名称
		studentVO.setClassName(BaseCache.getClassName(student.getClassId()));
		studentVO.setDirectionName(BaseCache.getDirectionName(student.getClassId()));

		// 设置创建人、修改人名称
		if(Func.notNull(UserCache.getUser(student.getCreateUser()))){
			studentVO.setCreateUserName(UserCache.getUser(student.getCreateUser()).getRealName());
		}

		if(Func.notNull(UserCache.getUser(student.getUpdateUser()))){
			studentVO.setUpdateUserName(UserCache.getUser(student.getUpdateUser()).getRealName());
		}

		//学校城市
		studentVO.setSchoolCity(SysCache.getParamByKey("school_city"));

		//学生照片
		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(student.getId());
		// Every merge below keys on the student's id and writes into the one shared studentVO, so
		// a later merge can overwrite a field that an earlier one set.
		StudentWrapperUtils.convertToStudentVO(studentVO,studentPhoto);

		//学生联系方式
		StudentConnection studentConnection = BaseCache.getStudentConnection(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO,studentConnection);

		//学生子信息
		StudentSubinfo subInfo = BaseCache.getStudentSubInfo(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO,subInfo);

		//学生入学信息
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEnrol);

		//学生现经济信息
		StudentEconomicsVO studentEconomics = BaseCache.getStudentEconomicsLast(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEconomics);

		//学生扩展信息
		StudentExpand StudentExpand = BaseCache.getStudentExpand(student.getId());
		StudentWrapperUtils.convertToStudentVO(studentVO,StudentExpand);

		//转换数据格式
		StudentWrapperUtils.toArray(studentVO);
		return studentVO;
	}
	public static StudentWrapper build() {
		return new StudentWrapper();
	}
}
