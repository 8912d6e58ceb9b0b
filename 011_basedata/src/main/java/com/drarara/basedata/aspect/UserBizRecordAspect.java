/*
 * After each call to a method marked with UserBizRecord, whether it returned or threw, takes the
 * argument chosen by the annotation's filedIndex, turns it into JSON and reads a user id and a
 * business id from the field names the annotation gives. A call with no arguments throws
 * ApiException, while an absent id is only logged. getDeclaredAnnotation finds the annotation on
 * the public method of the target's runtime class that has the intercepted name and parameter
 * types.
 */
package com.drarara.basedata.aspect;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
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
  private static final Logger log = LoggerFactory.getLogger(UserBizRecordAspect.class);

  @Pointcut("@annotation(com.drarara.basedata.annotation.UserBizRecord)")
  public void annotationPointcut() {
  }

  @After("annotationPointcut()")
  public void after(JoinPoint joinPoint) {
    Object[] args = joinPoint.getArgs();
    String error = "";
    if(null == args || args.length == 0){
      error = "缺失参数";
      log.error(error);
      throw new ApiException(error);
    }
    UserBizRecord userBizRecord = getDeclaredAnnotation(joinPoint);
    int filedIndex = userBizRecord.filedIndex();
    // parseObj accepts a bean, a map or a JSON string, so the chosen argument may be any of these;
    // e.g. filedIndex 0 on save(dto) parses dto.
    JSONObject jsonObject = JSONUtil.parseObj(args[filedIndex]);
    Long userId = jsonObject.getLong(userBizRecord.filedUserId());
    // A missing user id does not stop the advice; the business id is still checked after it.
    if(Func.isNull(userId)){
      error = "用户id为空";
      log.error(error);
    }
    Long bizId = jsonObject.getLong(userBizRecord.filedBizId());
    if(Func.isNull(bizId)){
      error = "业务id为空";
      log.error(error);
      return;
    }
    return;
  }
  public UserBizRecord getDeclaredAnnotation(JoinPoint joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    Class<?> targetClass = joinPoint.getTarget().getClass();
    Class<?>[] parameterTypes = ((MethodSignature) joinPoint.getSignature()).getParameterTypes();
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
