/*
 * The new-student info code and the data-source codes share one two-digit string space, "01" to
 * "04", alongside Chinese labels for new-student fields.
 */
package com.drarara.basedata.constant;

/**
 * 常量
 */
public interface DataTransactionConstant {

	/**
	 * 新生信息
	 * */
	String NEWSTUDENT_INFO = "01";
	String NEWSTUDENT_INFO_BATCH="新生批次";
	String NEWSTUDENT_INFO_DEPT="新生院系";
	String NEWSTUDENT_INFO_MAJOR="新生专业";
	String NEWSTUDENT_INFO_CLASS="新生班级";
	String NEWSTUDENT_INFO_GRADE="新生年级";

	String DATE_SOURCES_EXCEL = "02";
	String DATE_SOURCES_SYN = "03";
	String DATE_SOURCES_FORM = "04";
}
