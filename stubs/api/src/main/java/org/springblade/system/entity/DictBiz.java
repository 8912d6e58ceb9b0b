/*
 * Stand-in: the system service's business dict entity (org.springblade.system.entity.DictBiz); no served package holds it.
 * Table blade_dict_biz of the stand-in server.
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
@TableName("blade_dict_biz")
public class DictBiz implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String tenantId;
	private String code;
	private String dictKey;
	private String dictValue;
	private Integer sort;
	private String remark;
	private Integer isSealed;
	@TableLogic
	private Integer isDeleted;
}
