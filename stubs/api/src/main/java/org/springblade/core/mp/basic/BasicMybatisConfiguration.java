/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.mp.basic): registers
 * BasicMetaObjectHandler (auto-configuration listed in this jar's META-INF/spring.factories).
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class BasicMybatisConfiguration {

	@Bean
	@ConditionalOnMissingBean(MetaObjectHandler.class)
	public MetaObjectHandler basicMetaObjectHandler() {
		return new BasicMetaObjectHandler();
	}

}
