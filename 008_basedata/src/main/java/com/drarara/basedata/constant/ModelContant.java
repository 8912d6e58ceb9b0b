/*
 * Code tables for system data models: how a model is defined, how a field references other data,
 * which format check a field gets and what type its values have, plus a prefix marking fields to
 * encrypt and a switch key.
 */
package com.drarara.basedata.constant;

/**
 * 系统数据模型常量类
 *
 */
public interface ModelContant {

	/**
	 * sql 类型（1：sql、2：视图、3：表）
	 **/
	String MODEL_TYPE_SQL = "1";
	String MODEL_TYPE_VIEW = "2";
	String MODEL_TYPE_TABLE = "3";

	/**
	 * 字段引用类型（01：字典表、02：表关联、03：自定义）
	 **/
	String MODEL_FIELD_REF_TYPE_DICT = "01";
	/**
	 * Reference and verification codes keep their leading zero, so "01" never equals "1".
	 */
	String MODEL_FIELD_REF_TYPE_JOIN = "02";
	String MODEL_FIELD_REF_TYPE_CUSTOM = "03";
	String SYS_DICT = "v_dict";

	/**
	 * 校验类型（01：身份证、02：手机号码、03：邮箱、04：邮编、05：数字值）
	 **/
	String VERIFY_TYPE_ID_CARD = "01";
	String VERIFY_TYPE_PHONE_NUMBER = "02";
	String VERIFY_TYPE_EMAIL = "03";
	String VERIFY_TYPE_ZIP_CODE = "04";
	String VERIFY_TYPE_NUMBER = "05";

	/**
	 * 是否
	 **/
	String YES = "1";
	String NO = "0";

	/**
	 * 字段类型（01：字符串、02：数字、03：日期-yyyy-MM-dd、04：日期-yyyy-MM-dd HH:MM:SS）
	 **/
	String MODEL_FIELD_TYPE_STRING = "01";
	String MODEL_FIELD_TYPE_NUMBER = "02";
	String MODEL_FIELD_TYPE_DATE = "03";
	String MODEL_FIELD_TYPE_DATE_TIME = "04";

	/**
	 * 需要加密的前缀标识
	 */
	String ENCRYPT = "encry_";

	/**
	 * 加密的key
	 */
	String AES_ENCRYPT = "CHANGE_ME_16BYTE";

	/**
	 * 用户软开关
	 * 白名单：只需要建立角色和用户的关系， 然后角色绑定模块
	 */
	String RES_WHITE_LIST = "RES_WHITE_LIST";
}
