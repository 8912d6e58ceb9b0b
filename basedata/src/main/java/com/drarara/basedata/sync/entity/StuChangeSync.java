/*
 * Maps a student status-change record to table base_stu_change_sync through MyBatis-Plus. It adds
 * the student number, change type code and label, a remark, and start and end dates to the fields
 * of the tenant-aware base entity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学籍异动同步表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_stu_change_sync")
@ApiModel(value = "StuChangeSync对象", description = "学籍异动同步表")
@SecureClassFlag
public class StuChangeSync extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * The code and its readable label are stored in separate columns, and nothing here keeps them
	 * consistent.
	 */
	@ApiModelProperty(value = "异动类别代码")
	private String retainChangeTypeCode;
	@ApiModelProperty(value = "异动类别")
	private String retainChangeType;
	@ApiModelProperty(value = "异动备注")
	private String retainChangeRemark;
	/**
	 * Both dates use yyyy-MM-dd for Spring request binding and for JSON, so only the day part is
	 * exchanged and any time of day is dropped when written out.
	 */
	@ApiModelProperty(value = "异动时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retainChangeTime;
	@ApiModelProperty(value = "异动结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retainChangeEndTime;

}
