/*
 * Maps one row of the base_auth_field table through MyBatis-Plus, describing a field under a
 * group: whether it is enabled or required, its length and pattern checks, where its options come
 * from, and file-upload limits. Tenant and base columns come from TenantBasicEntity. Lombok
 * generates accessors, and equals/hashCode also compare the superclass fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * AuthField实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_auth_field")
@ApiModel(value = "AuthField对象", description = "基础信息权限字段")
public class AuthField extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;


    /**
     * ToStringSerializer writes the id as a JSON string, so 64-bit values above 2^53 stay exact in
     * JavaScript clients.
     */
    @TableField("group_id")
    @ApiModelProperty(value = "模块id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long groupId;

    @TableField("field_code")
    @ApiModelProperty(value = "字段编码")
    private String fieldCode;

    @TableField("field_name")
    @ApiModelProperty(value = "字段名称")
    private String fieldName;

    /**
     * The flag is held as text, not boolean, so callers compare stored string values.
     */
    @TableField("enabled")
    @ApiModelProperty(value = "是否启用")
    private String enabled;

    @TableField("required")
    @ApiModelProperty(value = "是否必填")
    private String required;

    @TableField("sorted")
    @ApiModelProperty(value = "排序序号")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long sorted;

    @TableField("remark")
    @ApiModelProperty(value = "备注")
    private String remark;

    @TableField("field_type")
    @ApiModelProperty(value = "字段类型")
    private String fieldType;

    /**
     * Also serialized as a string, so a length of 20 reaches clients as "20", not 20.
     */
    @TableField("max_length")
    @ApiModelProperty(value = "最大长度")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer maxLength;

    @TableField("min_length")
    @ApiModelProperty(value = "最小长度")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer minLength;

    @TableField("field_code_view")
    @ApiModelProperty(value = "展示编码")
    private String fieldCodeView;

    @TableField("pattern")
    @ApiModelProperty(value = "校验规则")
    private String pattern;

    @TableField("dict_code")
    @ApiModelProperty(value = "字典编码")
    private String dictCode;

    @TableField("dict_url")
    @ApiModelProperty(value = "字典url")
    private String dictUrl;

    @TableField("prop_label")
    @ApiModelProperty(value = "选项标签")
    private String propLabel;

    @TableField("prop_value")
    @ApiModelProperty(value = "选项值")
    private String propValue;

    @TableField("placeholder")
    @ApiModelProperty(value = "占位符")
    private String placeholder;

    /**
     * The field is a String, not boolean, so Lombok keeps the prefix: the accessors are
     * getIsSearchQuery/setIsSearchQuery.
     */
    @TableField("is_search_query")
    @ApiModelProperty(value = "是否作为查询条件")
    private String isSearchQuery;


    @TableField("FILE_SIZE")
    @ApiModelProperty(value = "文件大小上限")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    /**
     * The backticks quote the column name because LIMIT is a reserved SQL keyword; unquoted, the
     * generated statements would fail to parse.
     */
    @TableField("`LIMIT`")
    @ApiModelProperty(value = "文件个数上限")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer limit;

    @TableField("ACCEPT")
    @ApiModelProperty(value = "文件支持格式配置")
    private String accept;

}
