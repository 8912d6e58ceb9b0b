/*
 * Sets up MyBatis mapper scanning, a thread pool whose tasks run with a snapshot of the submitting
 * request, and a startup runner for load balancer contexts. The task decorator runs on the
 * submitting thread. It copies the request's attributes and headers into maps and wraps the
 * request so that it reads from those maps. The worker thread then sees that copy through
 * RequestContextHolder.
 */
package com.drarara.basedata.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.boot.ApplicationRunner;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.cloud.loadbalancer.support.LoadBalancerClientFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * basedata模块配置类
 *
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
public class BaseDataConfiguration implements WebMvcConfigurer {

	/**
	 * 学生信息采集异步审批（@Async("stuCollectServExecutor")）的线程池：
	 * 任务带着提交时请求的用户、属性和请求头运行，与同步审批取到同一个用户（请求结束后原请求会被回收）
	 */
	@Bean("stuCollectServExecutor")
	public ThreadPoolTaskExecutor stuCollectServExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		executor.setThreadNamePrefix("stu-collect-");
		executor.setTaskDecorator(task -> {
			HttpServletRequest request = WebUtil.getRequest();
			// With no current request, the task is returned undecorated and runs without request
			// attributes.
			if (request == null) {
				return task;
			}
			// Runs before the attributes are copied, so anything it stores on the request lands in
			// the snapshot; its return value is discarded.
			SecureUtil.getUser();
			Map<String, Object> attributes = new HashMap<>();
			Collections.list(request.getAttributeNames()).forEach(name -> attributes.put(name, request.getAttribute(name)));
			Map<String, String> headers = new HashMap<>();
			// Names are lowercased here and again on lookup, so header reads ignore case; only the
			// first value of a repeated header is kept.
			Collections.list(request.getHeaderNames()).forEach(name -> headers.put(name.toLowerCase(), request.getHeader(name)));
			// Only these three methods read the maps; every other method still delegates to the
			// original request.
			HttpServletRequest copy = new HttpServletRequestWrapper(request) {
				@Override
				public Object getAttribute(String name) {
					return attributes.get(name);
				}

				@Override
				public void setAttribute(String name, Object value) {
					attributes.put(name, value);
				}

				@Override
				public String getHeader(String name) {
					return headers.get(name.toLowerCase());
				}
			};
			return () -> {
				RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(copy));
				try {
					task.run();
				} finally {
					// Reset in finally so a pooled thread never carries one task's request into
					// the next.
					RequestContextHolder.resetRequestAttributes();
				}
			};
		});
		return executor;
	}

	/**
	 * 各服务的负载均衡上下文在启动时建好：异步导入等在公共 ForkJoin 池的线程里调用 Feign，
	 * 以 jar 启动时这些线程的类加载器找不到应用的类，在那里才建上下文会失败
	 */
	@Bean
	public ApplicationRunner loadBalancerContexts(LoadBalancerClientFactory loadBalancerClientFactory, SimpleDiscoveryProperties discoveryProperties) {
		// Each key under the simple discovery instances gets its context created on the startup
		// thread; other services are not covered.
		return args -> discoveryProperties.getInstances().keySet().forEach(loadBalancerClientFactory::getInstance);
	}

}
