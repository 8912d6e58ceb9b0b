package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 路径限流校验结果
 */
@Data
@Accessors(chain = true)
public class PathRateLimitResultVo {

	/**
	 * 用户标识(用户id)
	 */
	@ApiModelProperty("用户标识")
	private Long identifier;

	/**
	 * 路径是否配置了限流
	 */
	@ApiModelProperty("路径是否配置了限流")
	private Boolean pathLimit;

	/**
	 * 是否允许进入
	 */
	@ApiModelProperty("是否允许进入")
	private Boolean allowEnter;

}
