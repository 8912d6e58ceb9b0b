/*
 * Boots the base-data service as a Spring Cloud application, with Feign clients registered from
 * three packages.
 */
package com.drarara;

import org.springblade.core.cloud.feign.EnableBladeFeign;
import org.springblade.core.launch.BladeApplication;
import org.springframework.cloud.client.SpringCloudApplication;

/**
 * 基础数据模块
 */

@EnableBladeFeign(basePackages = {"org.springblade.system.feign", "com.drarara.basedata.feign","com.drarara.dormStay.feign"})
@SpringCloudApplication
public class BaseDataApplication {

	public static void main(String[] args) {
		// Starts the application under the service name "drarara-basedata".
		BladeApplication.run("drarara-basedata", BaseDataApplication.class, args);
	}

}
