/*
 * After each call to a method marked with UserBizRemove, checks that the call had arguments and
 * that the annotation's filedIndex names an existing, non-null one. A failed check is logged and
 * the advice returns without throwing. The annotation is read by getDeclaredAnnotation, which
 * matches the target class's public method by name and parameter types.
 */
package com.drarara.basedata.aspect;

import com.drarara.basedata.annotation.UserBizRemove;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class UserBizRemoveAspect {

  private static final Logger log = LoggerFactory.getLogger(UserBizRemoveAspect.class);

  @Pointcut("@annotation(com.drarara.basedata.annotation.UserBizRemove)")
  public void annotationPointcut() {
  }

  @After("annotationPointcut()")
  public void after(JoinPoint joinPoint) {
    String error = "";
    Object[] args = joinPoint.getArgs();
    if (null == args || args.length == 0) {
      error = "缺失参数";
      log.error(error);
      return;
    }
    UserBizRemove userBizRecord = getDeclaredAnnotation(joinPoint);
    int filedIndex = userBizRecord.filedIndex();
    // Checks bounds and null before indexing: with two arguments, a filedIndex of 2 or -1 is
    // rejected here instead of raising ArrayIndexOutOfBoundsException.
    if (filedIndex < 0 || filedIndex >= args.length || null == args[filedIndex]) {
      log.error("缺失参数");
      return;
    }

    args[filedIndex].toString();
  }

  public UserBizRemove getDeclaredAnnotation(JoinPoint joinPoint) {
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
    UserBizRemove annotation = objMethod.getDeclaredAnnotation(UserBizRemove.class);
    return annotation;
  }
}
