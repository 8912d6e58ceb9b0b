package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

import javax.validation.constraints.NotEmpty;

/**
 * 删除参数
 */
@Data
@Accessors(chain = true)
public class RemoveDto {

	/**
	 * 要删除的id集合
	 */
	@ApiModelProperty("要删除的id集合")
	@NotEmpty
	private List<Long> idList;

}
