/*
 * Holds one student's supplementary record: health, clothing sizes, insurance flags, league and
 * party dates, passport and spare columns. It is linked to a student by studentId and mapped by
 * MyBatis-Plus to base_student_subinfo. Lombok @Data generates the accessors, and equals and
 * hashCode also compare the BasicEntity fields. In JSON, studentId, height and weight are written
 * as strings, and null height or weight is written by BaseDataNullJsonSerializer. studentNo,
 * saveType and candidateNo are marked exist = false, so they travel with the object but are never
 * read from or written to the table.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生附属信息表 实体类
 *
 */
@Data
@TableName("base_student_subinfo")
@ApiModel(value = "StudentSubinfo对象", description = "学生附属信息表")
@EqualsAndHashCode(callSuper = true)
public class StudentSubinfo extends BasicEntity implements Serializable {
    /**
     * Fixed at 1L for Java serialization; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long studentId;

	/**
	 * 健康状况
	 */
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;

	/**
	 * 婚姻状况
	 */
	@ApiModelProperty(value = "婚姻状况")
	private String maritalStatus;

	/**
	 * 身高
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "身高")
	private Double height;

	/**
	 * 血型
	 */
	@ApiModelProperty(value = "血型")
	private String bloodType;

	/**
	 * 宗教信仰
	 */
	@ApiModelProperty(value = "宗教信仰")
	private String religion;

	/**
	 * 乘车所在地
	 */
	@ApiModelProperty(value = "乘车所在地")
	private String travelRange;

	/**
	 * 体重
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "体重")
	private Double weight;

	/**
	 * 上衣尺码
	 */
	@ApiModelProperty(value = "上衣尺码")
	private String shirtsSize;

	/**
	 * 裤子尺码
	 */
	@ApiModelProperty(value = "裤子尺码")
	private String pantsSize;

	/**
	 * 鞋子尺码
	 */
	@ApiModelProperty(value = "鞋子尺码")
	private String shoeSize;

	/**
	 * 帽子尺码
	 */
	@ApiModelProperty(value = "帽子尺码")
	private String hatSize;

	/**
	 * 特长
	 */
	@ApiModelProperty(value = "特长")
	private String speciality;

	/**
	 * 既往病史
	 */
	@ApiModelProperty(value = "既往病史")
	private String medicalHistory;

	/**
	 * 是否独生子女
	 */
	@ApiModelProperty(value = "是否独生子女")
	private String isOnlyChild;

	/**
	 * 是否有护照
	 */
	@ApiModelProperty(value = "是否有护照")
	private String isHavePassport;

	/**
	 * 护照号码
	 */
	@ApiModelProperty(value = "护照号码")
	private String passportNumber;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * 邮政单号
	 */
	@ApiModelProperty(value = "邮政单号")
	private String by1;

	/**
	 * 备注2
	 */
	@ApiModelProperty(value = "备注2")
	private String by2;

	/**
	 * 备注3
	 */
	@ApiModelProperty(value = "备注3")
	private String by3;

	/**
	 * 是否参加社保
	 */
	@ApiModelProperty(value = "是否参加社保")
	private String isSocial;

	/**
	 * 是否参加商保
	 */
	@ApiModelProperty(value = "是否参加商保")
	private String isCommercial;

	/**
	 * 过敏史
	 */
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;

	/**
	 * 乘车区间
	 */
	@ApiModelProperty(value = "乘车区间")
	private String trainStationRange;

	/**
	 * 团员编号
	 */
	@ApiModelProperty(value = "团员编号")
	private String leagueNo;

	/**
	 * 入团时间
	 */
	@ApiModelProperty(value = "入团时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinLeagueDate;

	/**
	 * 入党时间
	 */
	@ApiModelProperty(value = "入党时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinPartyDate;

	/**
	 * 导师姓名
	 */
	@ApiModelProperty(value = "导师姓名")
	private String tutorName;

	/**
	 * 英文名
	 */
	@ApiModelProperty(value = "英文名")
	private String englishName;

	/**
	 * 学号
	 */
	@TableField(exist = false)
	private String studentNo;

	/**
	 * 新增,更新类型
	 */
	@TableField(exist = false)
	private String saveType;

	/**
	 * 候选编号
	 */
	@TableField(exist = false)
	private String candidateNo;

	/**
	 * spare4 through spare11 are free string columns whose meaning the code does not fix.
	 * MyBatis-Plus inserts underscores only before capital letters, so each maps to a column with
	 * the same name, such as spare4.
	 */
	@ApiModelProperty(value = "备用4")
	private String spare4;

	@ApiModelProperty(value = "备用5")
	private String spare5;

	@ApiModelProperty(value = "备用6")
	private String spare6;

	@ApiModelProperty(value = "备用7")
	private String spare7;

	@ApiModelProperty(value = "备用8")
	private String spare8;

	@ApiModelProperty(value = "备用9")
	private String spare9;

	@ApiModelProperty(value = "备用10")
	private String spare10;

	/**
	 * This is the last string spare field; spare12 and spare13 below are dates, so code that loops
	 * over the spares must treat the two groups differently.
	 */
	@ApiModelProperty(value = "备用11")
	private String spare11;

	/**
	 * The pattern is declared twice for two different paths. DateTimeFormat parses request
	 * parameters bound by Spring, and JsonFormat governs the JSON body both ways. Output keeps
	 * only the day, so any time of day stored in the Date is dropped when it is written.
	 */
	@ApiModelProperty(value = "备用12")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare12;

	/**
	 * The date handling is the same as for spare12. A value outside yyyy-MM-dd, for example with a
	 * time part, fails to parse instead of being truncated.
	 */
	@ApiModelProperty(value = "备用13")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare13;

	/**
	 * 是否港澳台
	 */
	@ApiModelProperty(value = "是否港澳台")
	private String isGat;

	/**
	 * 是否华侨
	 */
	@ApiModelProperty(value = "是否华侨")
	private String isOverseasChinese;

	/**
	 * 师范生类型
	 */
	@ApiModelProperty(value = "师范生类型")
	private String normalType;
}
