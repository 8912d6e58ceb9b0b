/*
 * After a method marked UserBizRecord returns normally, reads one of its arguments as JSON and
 * takes a user id and a business id from fields named by the annotation. It then writes those ids
 * and the annotation's desc as a document to the "user-biz" Elasticsearch index.
 * getDeclaredAnnotation supplies those settings to after. The business id is the document id, the
 * same id UserBizRemoveAspect deletes by.
 */
package com.drarara.basedata.aspect;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.annotation.UserBizRecord;
import com.drarara.util.ElasticsearchClientUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Component;

/**
 * 用户业务数据Es操作记录
 */
@Aspect
@Component
public class UserBizRecordAspect {

	private final static Logger log = LoggerFactory.getLogger(UserBizRecordAspect.class);

	@Pointcut(value = "@annotation(com.drarara.basedata.annotation.UserBizRecord)")
	public void annotationPointcut() {
	}

	/**
	 * This runs only on normal return, so a method that throws leaves no record. An exception
	 * raised here reaches the caller even though the method's work is already done.
	 */
	@AfterReturning("annotationPointcut()")
	public void after(JoinPoint joinPoint) {
		Object[] args = joinPoint.getArgs();
		String error = "";
		if (null == args || args.length == 0) {
			error = "缺失参数";
			log.error(error);
			throw new ApiException(error);
		}
		UserBizRecord userBizRecord = getDeclaredAnnotation(joinPoint);
		int fieldIndex = userBizRecord.filedIndex();
		// The argument at filedIndex (default 0) is turned into JSON, so any bean or map with the
		// named fields works. With the defaults, an argument with studentId 7 and id 99 yields
		// userId 7 and bizId 99.
		JSONObject jsonObject = JSONUtil.parseObj(args[fieldIndex]);
		Long userId = jsonObject.getLong(userBizRecord.filedUserId());
		// A missing user id is only logged and does not stop the write below.
		if (Func.isNull(userId)) {
			error = "用户id为空";
			log.error(error);
		}
		Long bizId = jsonObject.getLong(userBizRecord.filedBizId());
		if (Func.isNull(bizId)) {
			error = "业务id为空";
			log.error(error);
		}
		// Only bizId gates the write, because it becomes the document id.
		if (bizId!=null){
			String desc = userBizRecord.desc();
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("userId",userId+"");
			dataMap.put("bizId",bizId+"");
			dataMap.put("desc",desc);
			ElasticsearchClientUtil.addDoucument("user-biz", bizId+"", dataMap);
		}
	}

	/**
	 * Finds the public method of the runtime target class that matches the join point's name and
	 * parameter types, then reads the annotation directly present on it.
	 */
	public UserBizRecord getDeclaredAnnotation(JoinPoint joinPoint) {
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
		UserBizRecord annotation = objMethod.getDeclaredAnnotation(UserBizRecord.class);
		return annotation;
	}
}
