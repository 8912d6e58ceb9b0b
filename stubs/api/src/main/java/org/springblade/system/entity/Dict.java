/*
 * Stand-in: the system service's dict entity (org.springblade.system.entity.Dict); no served package holds it.
 * Table blade_dict of the stand-in server.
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
@TableName("blade_dict")
public class Dict implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String code;
	private String dictKey;
	private String dictValue;
	private Integer sort;
	private String remark;
	private Integer isSealed;
	@TableLogic
	private Integer isDeleted;
}
