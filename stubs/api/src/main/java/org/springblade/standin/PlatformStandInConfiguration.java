/*
 * Stand-in wiring (auto-configuration): registers the Feign clients of the platform's other services that
 * stubs/api stands in for (whatever packages the program's @EnableBladeFeign names), and the in-process
 * resource beans (OssBuilder, IRecordService). The stand-in server, which
 * answers those clients itself, turns the clients off with blade.standin.clients=false.
 */
package org.springblade.standin;

import com.drarara.thirdpart.feign.IDataAssetsClient;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.feign.IitoryAndOutIdClient;
import org.springblade.core.oss.OssTemplate;
import org.springblade.resource.builder.oss.OssBuilder;
import org.springblade.resource.feign.IOssClient;
import org.springblade.resource.service.IRecordService;
import org.springblade.resource.service.impl.RecordServiceImpl;
import org.springblade.system.feign.IDictBizClient;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class PlatformStandInConfiguration {

	@Configuration(proxyBeanMethods = false)
	@ConditionalOnProperty(name = "blade.standin.clients", havingValue = "true", matchIfMissing = true)
	@EnableFeignClients(clients = {IUserClient.class, ISysClient.class, IDictClient.class, IDictBizClient.class,
		IOssClient.class, ISendMessageClient.class, IitoryAndOutIdClient.class, IDataAssetsClient.class})
	public static class Clients {
	}

	@Bean
	@ConditionalOnMissingBean
	public OssBuilder ossBuilder(ObjectProvider<OssTemplate> served,
								 @Value("${blade.oss.local.path:/tmp/blade-oss}") String path,
								 @Value("${blade.oss.local.endpoint:http://127.0.0.1:8100/oss}") String endpoint,
								 @Value("${blade.oss.local.bucket:bladex}") String bucket) {
		return new OssBuilder(served, path, endpoint, bucket);
	}

	@Bean
	@ConditionalOnMissingBean(IRecordService.class)
	public IRecordService recordService() {
		return new RecordServiceImpl();
	}
}
