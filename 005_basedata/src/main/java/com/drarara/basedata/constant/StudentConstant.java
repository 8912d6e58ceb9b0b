/*
 * Gathers the string codes for student data: config key names, student photo types and student
 * state codes. The photo types and states are both two-digit strings, so "01" means a gaokao photo
 * or an in-school student depending on which field it is compared against.
 */
package com.drarara.basedata.constant;

/**
 * 学生相关的常量
 */
public class StudentConstant {
	/**
	 * 生源地code
	 */
	public static final String SCHOOL_CITY = "school_city";

	public static final String STUDENT_PHOTO_TYPE = "student_photo_type";

	public static final String STUDENT_PHOTO = "studentPhoto";

	//高考编号照片获取类型
	public static final String STUDENT_PHOTO_TYPE_GAO_KAO = "01";

	//个人照片-识别用照片
	public static final String STUDENT_PHOTO_TYPE_FACE = "02";

	//学生证照片
	public static final String STUDENT_PHOTO_TYPE_STUDENT = "03";

	//个人照片
	public static final String STUDENT_PHOTO_TYPE_PERSONAL = "04";

	//毕业证照片
	public static final String STUDENT_PHOTO_TYPE_GRADUATION = "05";

	//其他照片
	public static final String STUDENT_PHOTO_TYPE_OTHER = "06";

	/**
	 * Carries the photo type codes on to 07 after the other codes, 01 to 06.
	 */
	public static final String STUDENT_PHOTO_TYPE_ENROL = "07";
	/**
	 * 学生毕业日期
	 */
	public static final String STUDENT_GRADUATE_DATE = "student_graduate_date";
	/**
	 * 学生状态
	 */
	public static final String STUDENT_STATE_IN_SCHOOL="01";
	/**
	 * The state codes are not continuous: only 01, 02, 03, 05, 07, 14 and 16 have constants.
	 */
	public static final String STUDENT_STATE_SUSPEND="02";
	public static final String STUDENT_STATE_DROP_OUT="03";
	public static final String STUDENT_STATE_REENTRY="05";
	public static final String STUDENT_STATE_GRADUATION="07";
	public static final String STUDENT_STATE_EXPULSION="14";
	public static final String STUDENT_STATE_NOT_REGISTER="16";

	/**
	 * A non-numeric value, so it can never equal one of the state codes above.
	 */
	public static final String STUDENT_STATE_ALL="all";

	public static final String STUDENT_SAVE_TYPE_NEWSTUDENT= "1";
}
