/*
 * Stand-in: the user service's user transfer object (org.springblade.system.user.dto.UserDTO).
 */
package org.springblade.system.user.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.system.user.entity.User;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserDTO extends User {
	private static final long serialVersionUID = 1L;

	/** the user's dept ids before the change, to move the user out of them */
	private String originalDept;
}
