/*
 * After a method marked UserBizRemove returns normally, takes the argument at the annotation's
 * index and splits its text on commas. It deletes each piece as a document id from the "user-biz"
 * index. Unlike the record aspect, each explicit check here logs and returns instead of throwing.
 */
package com.drarara.basedata.aspect;

import com.drarara.basedata.annotation.UserBizRemove;
import com.drarara.util.ElasticsearchClientUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Component;

/**
 * 用户业务数据Es操作记录
 */
@Aspect
@Component
public class UserBizRemoveAspect {

	private final static Logger log = LoggerFactory.getLogger(UserBizRemoveAspect.class);

	@Pointcut(value = "@annotation(com.drarara.basedata.annotation.UserBizRemove)")
	public void annotationPointcut() {
	}

	/**
	 * Runs after the method has returned normally. The ids removed here are matched
	 * against the bizId strings the record aspect used as document ids.
	 */
	@AfterReturning("annotationPointcut()")
	public void after(JoinPoint joinPoint) {
		String error = "";
		Object[] args = joinPoint.getArgs();
		if (null == args || args.length == 0) {
			error = "缺失参数";
			log.error(error);
			return;
		}
		UserBizRemove userBizRemove = getDeclaredAnnotation(joinPoint);
		int fieldIndex = userBizRemove.filedIndex();
		// An index outside the argument list, or a null argument, is logged and skipped instead of
		// raising an error.
		if (fieldIndex < 0 || fieldIndex >= args.length || null == args[fieldIndex]) {
			log.error("缺失参数");
			return;
		}
		// toString lets a String or any object whose text is a comma list serve. For example,
		// "12,34" deletes ids "12" and "34".
		String bizIds = args[fieldIndex].toString();
		if (StringUtil.isNotBlank(bizIds)) {
			// Pieces are not trimmed, so "12, 34" would try to delete " 34".
			String[] bizAry = bizIds.split(",");
			for (String id : bizAry) {
				ElasticsearchClientUtil.deleteDocument("user-biz", id);
			}
		} else {
			error = "业务id为空";
			log.error(error);
		}

	}

	/**
	 * Uses the same lookup as the record aspect: the public method of the runtime class, found by
	 * name and parameter types.
	 */
	public UserBizRemove getDeclaredAnnotation(JoinPoint joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		Class targetClass = joinPoint.getTarget().getClass();
		Class[] parameterTypes = ((MethodSignature) joinPoint.getSignature()).getParameterTypes();
		Method objMethod = null;
		try {
			objMethod = targetClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		UserBizRemove annotation = objMethod.getDeclaredAnnotation(UserBizRemove.class);
		return annotation;
	}
}
