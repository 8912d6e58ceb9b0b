/*
 * Starts the sync service as a Spring Cloud application through BladeApplication, under the
 * service name drarara-basedata-sync.
 */
package com.drarara.basedata.sync;

import org.springblade.core.launch.BladeApplication;
import org.springframework.cloud.client.SpringCloudApplication;

/**
 * 基础数据同步模块
 */
@SpringCloudApplication
public class BaseDataSyncApplication {

	public static void main(String[] args) {
		BladeApplication.run("drarara-basedata-sync", BaseDataSyncApplication.class, args);
	}

}
