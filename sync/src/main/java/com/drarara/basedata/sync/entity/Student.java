/*
 * Maps a student to table base_student through MyBatis-Plus. It holds the student number, name and
 * the graduation date from the employment system on top of the tenant-aware base entity fields.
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
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生表实体类
 *
 */
@Data
@ToString
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("base_student")
@ApiModel(value = "Student对象", description = "学生表")
@SecureClassFlag
public class Student extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * The student number is text, so leading zeros are kept.
     */
    @ApiModelProperty(value = "学号")
    private String studentNo;
    @ApiModelProperty(value = "姓名")
    private String studentName;
    /**
     * Formatted as yyyy-MM-dd for both Spring parameter binding and Jackson JSON, so only the day
     * part is exchanged.
     */
    @ApiModelProperty(value = "就业系统毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date jobSysGraduationDate;

}
