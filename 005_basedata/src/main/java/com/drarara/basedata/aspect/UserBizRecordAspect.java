/*
 * Runs after each method marked with UserBizRecord and checks that one chosen argument carries a
 * user id and a business id. The pointcut picks the marked methods, and the after advice reads the
 * annotation through getDeclaredAnnotation. It then turns the argument at filedIndex into a Hutool
 * JSONObject and looks up the two ids by the field names the annotation gives. A missing argument
 * list throws, while a missing id is only logged. Being @After advice, it fires once the target
 * method has finished, whether it returned or threw.
 */
package com.drarara.basedata.aspect;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.annotation.UserBizRecord;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class UserBizRecordAspect {
	private static final Logger log=LoggerFactory.getLogger(UserBizRecordAspect.class);

	/**
	 * The annotation is named by its fully qualified name as text, so moving or renaming
	 * UserBizRecord needs this string changed to match.
	 */
	@Pointcut("@annotation(com.drarara.basedata.annotation.UserBizRecord)")
	public void annotationPointcut(){

	}

	@After("annotationPointcut()")
	public void after(JoinPoint joinPoint) {
		//获取参数
		Object[] args = joinPoint.getArgs();
		String error;
		// A method with no arguments stops here, before filedIndex is ever used to index the
		// array.
		if(null == args || args.length==0){
			error = "缺失参数";
			log.error(error);
			throw new RuntimeException(error);
		}
		//获取注解
		UserBizRecord userBizRecord=getDeclaredAnnotation(joinPoint);
		//通过index取出
		int fieldIndex= userBizRecord.filedIndex();
		// An index past the end of args throws ArrayIndexOutOfBoundsException; for example,
		// filedIndex 1 on a one-argument method.
		JSONObject jsonObject = JSONUtil.parseObj(args[fieldIndex]);
		//用户id
		Long userId=jsonObject.getLong(userBizRecord.filedUserId());
		// getLong gives null when the field is absent, and that case is logged without stopping
		// the call.
		if(Func.isNull(userId)){
			error="用户id为空";
			log.error(error);
		}
		//业务id
		Long bizId=jsonObject.getLong(userBizRecord.filedBizId());
		if(Func.isNull(bizId)){
			error="业务id为空";
			log.error(error);
		}
	}

	/**
	 * 从JoinPoint中获取注解声明类并返回
	 */
	public UserBizRecord getDeclaredAnnotation(JoinPoint joinPoint) {
		//获取调用方法
		String methodName = joinPoint.getSignature().getName();
		//获取方法所属的类
		Class<?> targetClass = joinPoint.getTarget().getClass();
		//获取请求参数类型
		Class<?>[] parameterTypes = ((MethodSignature) joinPoint.getSignature()).getParameterTypes();
		Method objMethod = null;
		try {
			// getMethod sees only public methods of the runtime class, and getDeclaredAnnotation
			// on the result returns only an annotation placed directly on that method.
			objMethod = targetClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		UserBizRecord annotation =objMethod.getDeclaredAnnotation(UserBizRecord.class);
		return annotation;
	}
}
