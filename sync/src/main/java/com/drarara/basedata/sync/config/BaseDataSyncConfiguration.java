package com.drarara.basedata.sync.config;

import com.drarara.basedata.sync.props.BaseDataSyncProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Mapper and Feign scanning both cover the org.springblade and com.drarara trees, so interfaces
 * in either are registered. This also binds BaseDataSyncProperties.
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties({BaseDataSyncProperties.class})
@EnableFeignClients({"org.springblade", "com.drarara"})
public class BaseDataSyncConfiguration {
}
