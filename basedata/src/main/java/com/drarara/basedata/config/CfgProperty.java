/*
 * Holds two settings read from Spring configuration; @RefreshScope rebuilds the bean on refresh,
 * so both values are read again.
 */
package com.drarara.basedata.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 表单流及消息发送配置参数
 */
@Data
@RefreshScope
@Component
public class CfgProperty {
    /**
     * Stays false when the property is not set.
     */
    @Value("${request.token.config.enableFormFlow:false}")
    private Boolean enableFormFlow;

    public Boolean getEnableFormFlow() {
        return enableFormFlow;
    }

    /**
     * Falls back to platform_v6 when no send type is configured.
     */
    @Value("${stuwork.message.sendType:platform_v6}")
    private String stuworkMsgSendType;

    public String getStuworkMsgSendType() {
        return stuworkMsgSendType;
    }
}
