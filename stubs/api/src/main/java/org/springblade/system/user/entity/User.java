/*
 * Stand-in: the user service's user entity (org.springblade.system.user.entity.User); no served package
 * holds it. Table blade_user of the stand-in server.
 */
package org.springblade.system.user.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.TenantEntity;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_user")
public class User extends TenantEntity {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/** 编号 */
	private String code;
	/** 用户平台 */
	private Integer userType;
	private String account;
	private String password;
	/** 昵称 */
	private String name;
	private String realName;
	private String avatar;
	private String email;
	private String phone;
	private Date birthday;
	private Integer sex;
	/** 角色id, comma separated */
	private String roleId;
	/** 部门id, comma separated */
	private String deptId;
	/** 岗位id, comma separated */
	private String postId;
}
