package com.drarara.basedata.constant;

/**
 * @功能：学生采集相关常量
 */
public interface StudentCollectConstant {
	/**
	 * 学生审核不通过信息内容
	 */
	String APPROVE_STUDENT_MESSAGE = "信息填写有误，请进入学生信息采集服务，及时修改并提交";
	/**
	 * 老师审核不通过信息内容
	 */
	String APPROVE_TEACHER_MESSAGE = "的信息辅导员审核未通过，请进入学生信息采集审核服务，及时处理。学生收到的消息";

}
