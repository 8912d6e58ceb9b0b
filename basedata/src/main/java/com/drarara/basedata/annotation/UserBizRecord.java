package com.drarara.basedata.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用户业务关联Es操作记录
 */
@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface UserBizRecord {

	/**
	 * 用户信息数据的字段,默认studentId
	 * */
	String filedUserId() default "studentId";

	/**
	 * 业务id数据的字段,默认id
	 * */
	String filedBizId() default "id";

	/**
	 * 目标字段下标
	 * */
	int filedIndex() default 0;

	/**
	 * 描述
	 */
	String desc() default "";
}
