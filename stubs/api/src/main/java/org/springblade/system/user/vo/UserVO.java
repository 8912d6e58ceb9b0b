/*
 * Stand-in: the user service's user view (org.springblade.system.user.vo.UserVO).
 */
package org.springblade.system.user.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.system.user.entity.User;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserVO extends User {
	private static final long serialVersionUID = 1L;

	private String roleName;
	private String deptName;
	private String sexName;
	private String userTypeName;
}
