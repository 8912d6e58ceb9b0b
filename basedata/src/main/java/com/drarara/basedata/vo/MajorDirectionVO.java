/*
 * Major direction view object that adds the major's name, a list of department ids and a disabled
 * flag to the direction entity. Lombok's equality also compares the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.MajorDirection;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MajorDirectionVO对象", description = "专业方向")
public class MajorDirectionVO extends MajorDirection {

	private static final long serialVersionUID = 1L;

	/**
	 * 专业名称
	 */
    private String majorName;

	/**
	 * 部门集合
	 */
	private List<Long> deptIds;

    /**
     * 停用/启用
     */
    private Boolean disabled;
}
