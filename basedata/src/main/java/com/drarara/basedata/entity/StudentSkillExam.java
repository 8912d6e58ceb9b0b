/*
 * Maps BASE_STUDENT_SKILL_EXAM rows to a MyBatis-Plus entity, one row per skill exam result of a
 * student, with type, level, score and free text. The class extends TenantBasicEntity, and
 * Lombok's equals and hashCode include that superclass's fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_STUDENT_SKILL_EXAM")
@ApiModel(value = "StudentSkillExam对象", description = "学生技能考试情况")
public class StudentSkillExam extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The id is written to JSON as a string, so long ids stay exact in JavaScript clients. A null
     * id goes through BaseDataNullJsonSerializer.
     */
    @ApiModelProperty("学生ID")
    @TableField(value = "STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    /**
     * Holds a value from the skill_exam_type dictionary, as its API description states.
     */
    @ApiModelProperty("技能类型,字典skill_exam_type")
    @TableField(value = "SKILL_TYPE")
    private String skillType;

    @ApiModelProperty("技能等级")
    @TableField(value = "SKILL_LEVEL")
    private String skillLevel;

    /**
     * The score is stored as text, so this class enforces no numeric range and sorting it is
     * textual.
     */
    @ApiModelProperty("考试分数")
    @TableField(value = "SKILL_SCORE")
    private String skillScore;

    @ApiModelProperty("描述")
    @TableField(value = "DESCRIPTION")
    private String description;

    @ApiModelProperty("备注")
    @TableField(value = "REMARK")
    private String remark;
}
