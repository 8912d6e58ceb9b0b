/*
 * Extends the rooms rules entity with dictionary key and value fields and a rule flag, none of
 * which has a Swagger description.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.RoomsRules;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 * @packagename: com.drarara.basedata.vo
 * @classname: RoomsRulesVO
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "RoomsRulesVO对象", description = "RoomsRulesVO对象")
public class RoomsRulesVO extends RoomsRules{
	private static final long serialVersionUID = 1L;

	private String dictKey;

	private String dictValue;

	/**
	 * Boxed Integer, so it may be null when unset.
	 */
	private Integer isRule; //是否有规则

}
