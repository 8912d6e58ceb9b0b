/*
 * Adds a search keyword and a text form of the application time to the change type record.
 * Lombok's equality includes the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChangeType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动类型表VO实体类
 */
@Data
@ApiModel(value = "StudentChangeTypeVO对象", description = "学籍异动类型表")
@EqualsAndHashCode(callSuper = true)
public class StudentChangeTypeVO extends StudentChangeType {
	/**
	 * Fixed so that new fields leave the serialization identifier unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 申请时间
     */
    @ApiModelProperty(value = "申请时间")
    private String applyDateStr;

}
