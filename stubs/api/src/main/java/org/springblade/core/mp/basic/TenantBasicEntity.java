/*
 * Stand-in for the toolkit's org.springblade.core.mp.basic.TenantBasicEntity (not in any served
 * jar): BasicEntity plus the tenant_id column; an empty tenant id is filled on insert with the
 * signed-in user's tenant by BasicMetaObjectHandler.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TenantBasicEntity extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(fill = FieldFill.INSERT)
	private String tenantId;

}
