/*
 * Stand-in: the system service's role entity (org.springblade.system.entity.Role); no served package holds it.
 * Table blade_role of the stand-in server.
 */
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_role")
public class Role implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	private String tenantId;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String roleName;
	private Integer sort;
	private String roleAlias;
	@TableLogic
	private Integer isDeleted;
}
