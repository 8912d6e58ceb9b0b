package com.drarara.basedata.constant;

/**
 * 师生信息常量表
 */
public interface TeacherStudentConstant {

	/***************************************师生类型*****************************************************/

	/**
	 * 师生信息类型		1：学生
	 */
	public static final String TEACHER_STUDENT_TYPE_STUDENT = "1";

	/**
	 * 师生信息类型		2：教职工
	 */
	public static final String TEACHER_STUDENT_TYPE_TEACHER  = "2";
}
