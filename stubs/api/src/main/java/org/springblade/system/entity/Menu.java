/*
 * Stand-in: the system service's menu entity (org.springblade.system.entity.Menu); no served package holds it.
 * Table blade_menu of the stand-in server.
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
@TableName("blade_menu")
public class Menu implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	private String code;
	private String name;
	private String alias;
	private String path;
	private String source;
	private Integer sort;
	/** 1 menu, 2 button */
	private Integer category;
	private Integer action;
	private Integer isOpen;
	private String remark;
	@TableLogic
	private Integer isDeleted;
}
