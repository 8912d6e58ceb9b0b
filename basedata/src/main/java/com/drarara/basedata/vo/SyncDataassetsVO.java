/*
 * Extends the sync data asset entity with a quick-search keyword. Its equals/hashCode also compare
 * the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SyncDataassets;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* SyncDataassetsVO对象
*
*/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SyncDataassetsVO对象", description = "同步数据资产")
	public class SyncDataassetsVO extends SyncDataassets {
	private static final long serialVersionUID = 1L;

	/**
	 * The search keyword is the only field this class adds to the entity.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;



}
