package com.drarara.basedata.constant;

/**
 * 常量
 */
public interface RegionConstant {
	/**
	 *  区域等级
	 *  */
	String REGION_LEVEL_PROVINCE= "province"; // 省级
	/**
	 * Levels are lowercase text, so "City" would not match.
	 */
	String REGION_LEVEL_CITY= "city"; // 市级
	String REGION_LEVEL_COUNTY= "county"; // 区县级
}
