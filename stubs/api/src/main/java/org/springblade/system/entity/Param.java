/*
 * Stand-in: the system service's param entity (org.springblade.system.entity.Param); no served package holds it.
 * Table blade_param of the stand-in server.
 */
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.BaseEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_param")
public class Param extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	private String paramName;
	private String paramKey;
	private String paramValue;
	private String remark;
}
