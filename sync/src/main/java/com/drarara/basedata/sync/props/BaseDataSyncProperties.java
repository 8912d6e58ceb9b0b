package com.drarara.basedata.sync.props;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 基础数据同步配置
 */
@Data
@ConfigurationProperties(prefix = "basedata.sync")
public class BaseDataSyncProperties {

}
