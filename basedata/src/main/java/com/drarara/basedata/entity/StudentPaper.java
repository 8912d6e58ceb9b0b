/*
 * Maps each row of base_student_paper to one published paper or research result of a student. Each
 * property names its snake_case column explicitly instead of relying on name mapping. The same
 * class serves MyBatis-Plus persistence, Spring form binding and Jackson JSON output. The student
 * id goes out as a string, and the publish date is bound and rendered as yyyy-MM-dd only, with no
 * time part.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because equality uses the superclass fields too, records with identical paper details stay
 * distinct when their BasicEntity fields differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_paper")
@ApiModel(value = "StudentPaper对象", description = "学生发表论文（科研成果）")
public class StudentPaper extends BasicEntity {
	/**
	 * studentId is written as a JSON string so large Long ids keep their exact digits in
	 * JavaScript clients; publishDate uses one yyyy-MM-dd pattern for both request binding and
	 * JSON, so input and output share a format.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@JsonSerialize(using= ToStringSerializer.class)
	@ApiModelProperty("学生id")
	@TableField("student_id")
	private Long studentId;
	/**
	 * 论文/著作/标题
	 */
	@ApiModelProperty("论文/著作/标题")
	@TableField("paper_title")
	private String paperTitle;
	/**
	 * 发表刊物
	 */
	@ApiModelProperty("发表刊物")
	@TableField("publish_journal")
	private String publishJournal;
	/**
	 * 发表日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty("发表日期")
	@TableField("publish_date")
	private Date publishDate;
	/**
	 * 认定等级
	 */
	@ApiModelProperty("认定等级")
	@TableField("affirm_rank")
	private String affirmRank;
	/**
	 * 作者列表
	 */
	@ApiModelProperty("作者列表")
	@TableField("authors")
	private String authors;
	
}
