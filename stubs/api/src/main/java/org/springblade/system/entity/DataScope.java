/*
 * Stand-in: the system service's data-scope entity (org.springblade.system.entity.DataScope); no served
 * package holds it. Table blade_scope_data of the stand-in server.
 */
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.BaseEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_scope_data")
public class DataScope extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long menuId;
	private String resourceCode;
	private String scopeName;
	private String scopeField;
	private String scopeClass;
	private String scopeColumn;
	private Integer scopeType;
	private String scopeValue;
	private String remark;
}
