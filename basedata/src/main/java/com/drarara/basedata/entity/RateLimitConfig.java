/*
 * Maps one row of BASE_RATE_LIMIT_CONFIG through MyBatis-Plus and carries bean-validation rules
 * for binding it from requests. Lombok generates chained setters, and equality that includes the
 * inherited BasicEntity fields. The start and end times are read from form parameters and written
 * to JSON in the pattern yyyy-MM-dd HH:mm, so values carry minute precision only.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;
import javax.validation.constraints.PositiveOrZero;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;
import org.hibernate.validator.constraints.Range;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 接口限流配置实体类
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_RATE_LIMIT_CONFIG")
public class RateLimitConfig extends BasicEntity {
	@TableField("LIMIT_NAME")
	@NotBlank
	private String limitName;
	@TableField("LIMIT_CODE")
	@NotBlank
	private String limitCode;
	@TableField("SERVICE_ID")
	private Long serviceId;
	@TableField("APP_PATH")
	private String appPath;
	@TableField("PC_PATH")
	private String pcPath;
	@TableField("SERVICE_CODE")
	@NotBlank
	private String serviceCode;
	/**
	 * Both annotations share the same pattern, so a time written out as JSON can be posted back as
	 * a form parameter unchanged.
	 */
	@TableField("START_TIME")
	@NotNull
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date startTime;
	@TableField("END_TIME")
	@NotNull
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private Date endTime;
	@TableField("PERIOD")
	@NotNull
	@Positive
	private Integer period;
	@TableField("PERMITS")
	@NotNull
	@Positive
	private Integer permits;
	@TableField("EXPIRE_REENTRANT")
	@NotNull
	@PositiveOrZero
	@Range(min = 0, max = 1)
	private Integer expireReentrant;
	@TableField("IS_ENABLE")
	@Range(min = 0, max = 1)
	@PositiveOrZero
	private Integer isEnable;

}
