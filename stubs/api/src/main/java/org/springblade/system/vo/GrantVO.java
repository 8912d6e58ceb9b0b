/*
 * Stand-in: the system service's grant form (org.springblade.system.vo.GrantVO); no served package holds it.
 */
package org.springblade.system.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class GrantVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the role that gets the menus */
	private Long roleId;
	private List<Long> menuIds;
}
