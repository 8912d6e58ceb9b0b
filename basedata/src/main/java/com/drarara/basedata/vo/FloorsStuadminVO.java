/*
 * View object that extends FloorsStuadmin with a quick-search keyword, a student name, a student
 * number and user ids. Lombok generates accessors, and equals/hashCode that include the parent's
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.FloorsStuadmin;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FloorsStuadminVO对象", description = "FloorsStuadminVO对象")
public class FloorsStuadminVO extends FloorsStuadmin {
	private static final long serialVersionUID = 1L;
	/**
	* 快捷查询关键字
	*/
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * The user primary-key collection is held as one plain String, not a list.
	 */
	@ApiModelProperty(value = "用户主键集合")
	private String userIds;

}
