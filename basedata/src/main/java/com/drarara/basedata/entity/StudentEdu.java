/*
 * Holds one education record of a student as a row of table base_student_edu, with each field
 * bound to its column through TableField and accessors, equals, hashCode and toString generated by
 * Lombok, where equals and hashCode also compare the inherited BasicEntity fields. For JSON,
 * studentId is written as a string, which keeps large Long ids exact in JavaScript clients. Both
 * dates are read from request parameters and read and written in JSON as yyyy-MM-dd, so any time
 * of day is dropped.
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
import lombok.ToString;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/*
* base_student_edu
*
 */
@Data
@ToString
@TableName("base_student_edu")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEdu对象", description = "学生教育经历")
public class StudentEdu extends BasicEntity {
    /**
     * Fixed version for Java serialization; leaving it at 1 lets streams written before a field
     * change still be read.
     */
    private static final long serialVersionUID = 1L;

    /**
* 学生id
*/
    @JsonSerialize(using=ToStringSerializer.class)
    @ApiModelProperty(value = "学生id")
    @TableField(value = "student_id")
    private Long studentId;

    /**
* 入学日期
*/
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "入学日期")
    @TableField(value = "enrollment_date")
    private Date enrollmentDate;

    /**
* 毕业日期
*/
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "毕业日期")
    @TableField(value = "graduation_date")
    private Date graduationDate;

    /**
* 学校
*/
    @ApiModelProperty(value = "学校")
    @TableField(value = "school")
    private String school;

    /**
* 学历
*/
    @ApiModelProperty(value = "学历")
    @TableField(value = "education")
    private String education;

    /**
* 证明人
*/
    @ApiModelProperty(value = "证明人")
    @TableField(value = "certifier")
    private String certifier;

    /**
* 专业
*/
    @ApiModelProperty(value = "专业")
    @TableField(value = "major_name")
    private String majorName;

    /**
* 职务,数字档案
*/
    @ApiModelProperty(value = "职务,数字档案")
    @TableField(value = "STUDENT_JOB")
    private String studentJob;

    /**
* 奖惩情况,数字档案
*/
    @ApiModelProperty(value = "奖惩情况,数字档案")
    @TableField(value = "REWARD_PUNISHMENT")
    private String rewardPunishment;

}
