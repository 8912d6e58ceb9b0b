/*
 * Stand-in: the user service's user platforms (org.springblade.system.user.enums.UserEnum).
 */
package org.springblade.system.user.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum UserEnum {

	WEB("web", 1),
	APP("app", 2),
	OTHER("other", 3),
	;

	final String name;
	final int category;
}
