/*
 * Stand-in: the user service's sign-in view of a user (org.springblade.system.user.entity.UserInfo).
 */
package org.springblade.system.user.entity;

import lombok.Data;
import org.springblade.core.tool.support.Kv;

import java.io.Serializable;
import java.util.List;

@Data
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	/** 拓展信息 */
	private Kv detail;
	private List<String> permissions;
	/** 角色别名 */
	private List<String> roles;
	private String oauthId;
}
