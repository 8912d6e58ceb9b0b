/*
 * Carries one batch field-permission grant for a single role: the role id, the list of field-role
 * permission entries, and the code of the module the fields belong to. Lombok generates the
 * accessors, equals and hashCode.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthFieldRole;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "字段批量授权VO", description = "字段批量授权")
public class AuthFieldBatchGrantVO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	@ApiModelProperty(value = "角色id")
	private Long roleId;
	
	
	@ApiModelProperty(value = "权限列表")
	private List<AuthFieldRole> authFieldRoleList;
	
	@ApiModelProperty(value = "字段所属模块id")
	private String groupCode;


	
}
