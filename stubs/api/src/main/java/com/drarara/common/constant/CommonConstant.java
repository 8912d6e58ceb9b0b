/*
 * Stand-in: the platform's common constants (com.drarara.common.constant.CommonConstant); no served package
 * holds it. Only the members this project uses.
 */
package com.drarara.common.constant;

public interface CommonConstant {

	Integer ZERO = 0;

	Integer FIRST = 1;
}
