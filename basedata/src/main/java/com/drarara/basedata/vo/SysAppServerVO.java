/*
 * Extends the app-to-server relation entity with a list of server keys, so one request can name
 * several servers. Lombok builds the accessors, and equality includes the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysAppServer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysAppServerVO对象", description = "应用服务关系")
public class SysAppServerVO extends SysAppServer {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "serverIds集合")
	private List<Long> serverIds;


}
