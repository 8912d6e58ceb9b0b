/*
 * Bed state flags as text: IN "1", OUT "0", OTHER "99".
 */
package com.drarara.basedata.constant;

/**
 * @Description: 常量接口
 */
public interface BedConstant {

	/**
	 * 床铺使用的标记
	 */
	String BED_STATE_IN = "1";

	String BED_STATE_OUT = "0";

	String BED_STATE_OTHER = "99";

}
