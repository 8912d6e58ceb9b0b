/*
 * Stand-in server: serves the stored files (LocalOssTemplate's folder) at /oss/**.
 */
package org.springblade.standin.server.support;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import java.nio.file.Paths;

@Configuration(proxyBeanMethods = false)
public class WebConfig implements WebMvcConfigurer {

	@Value("${blade.oss.local.path:/tmp/blade-oss}")
	private String path;

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler("/oss/**").addResourceLocations(Paths.get(path).toUri().toString() + "/");
	}
}
