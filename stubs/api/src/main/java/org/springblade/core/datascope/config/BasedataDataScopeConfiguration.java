/*
 * Stand-in (part of the stand-in for the data-scope members that the served blade-core-datascope
 * 3.7.1 lacks): registers BasedataScopeModelHandler and BasedataDataScopeHandler ahead of the
 * served DataScopeConfiguration, whose own beans are @ConditionalOnMissingBean; the served
 * DataScopeInterceptor then runs with these (auto-configuration listed in this jar's
 * META-INF/spring.factories).
 */
package org.springblade.core.datascope.config;

import org.springblade.core.datascope.handler.BasedataDataScopeHandler;
import org.springblade.core.datascope.handler.BasedataScopeModelHandler;
import org.springblade.core.datascope.handler.DataScopeHandler;
import org.springblade.core.datascope.handler.ScopeModelHandler;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration(proxyBeanMethods = false)
@AutoConfigureBefore(DataScopeConfiguration.class)
public class BasedataDataScopeConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public ScopeModelHandler scopeModelHandler(JdbcTemplate jdbcTemplate) {
		return new BasedataScopeModelHandler(jdbcTemplate);
	}

	@Bean
	@ConditionalOnMissingBean
	public DataScopeHandler dataScopeHandler(ScopeModelHandler scopeModelHandler, JdbcTemplate jdbcTemplate) {
		return new BasedataDataScopeHandler(scopeModelHandler, jdbcTemplate);
	}

}
