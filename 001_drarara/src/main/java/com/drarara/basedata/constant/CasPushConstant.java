package com.drarara.basedata.constant;

/**
 * 推送cas的相关常量.
 */
public interface CasPushConstant {
	/**
	 * 学生账号、机构参数数据源参数.
	 */
	String PARAM_KEY_DATASOURCE_DATE_MODEL_CODE = "STU_ACCOUNT_ORG_2_CAS_PARAM";

	// ######################################数据库操作 sql 语句.###################################
	/**
	 * 批量插入账号.
	 */
	String ACCOUNT_BATCH_INSERT = "insert into TMP_ACCOUNT_ORIGIN (ID, DELETED, UID, PASSWORD, NAME, CERTIFICATE_TYPE_ID, CERTIFICATE_NUMBER, ACCOUNT_NAME, ORGANIZATION_ID, IDENTITY_TYPE_ID, ACTIVATION, STATE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * 批量更新账号.
	 */
	String ACCOUNT_BATCH_UPDATE = "update TMP_ACCOUNT_ORIGIN set NAME = ?, ORGANIZATION_ID = ?, CERTIFICATE_NUMBER = ? where ID = ?";
	/**
	 * 批量插入机构.
	 */
	String ORG_BATCH_INSERT = "insert into TMP_ORGANIZATION_ORIGIN (ID, DELETED, PARENT_ORGANIZATION_ID, CODE, NAME, DESCRIPTION, TYPE_ID, STATE, ENABLE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * 批量更新机构.
	 */
	String ORG_BATCH_UPDATE = "update TMP_ORGANIZATION_ORIGIN set NAME = ?, PARENT_ORGANIZATION_ID = ?, DESCRIPTION = ?, TYPE_ID = ? where ID = ?";
	/**
	 * 查询已存在机构.
	 */
	String ORG_EXIST_SELECT = "select id,NAME,PARENT_ORGANIZATION_ID,DESCRIPTION,TYPE_ID from TMP_ORGANIZATION_ORIGIN ";
	/**
	 * 查询已存在学生账户.
	 */
	String ACCOUNT_STUDENT_EXIST_SELECT = "select id,NAME,ORGANIZATION_ID,CERTIFICATE_NUMBER from TMP_ACCOUNT_ORIGIN where IDENTITY_TYPE_ID = 'student'";
	/**
	 * 查询已存在教工账户.
	 */
	String ACCOUNT_TEACHER_EXIST_SELECT = "select id,NAME,ORGANIZATION_ID,CERTIFICATE_NUMBER from TMP_ACCOUNT_ORIGIN where IDENTITY_TYPE_ID = 'teacher'";
	// ######################################数据库操作 sql 语句结束.###############################

	// ######################################业务常量###############################################
	/**
	 * ID.
	 */
	String COMMON_ID_COLUMN_KEY = "ID";
	/**
	 * NAME.
	 */
	String COMMON_NAME_COLUMN_KEY = "NAME";
	/**
	 * 证件号码.
	 */
	String COMMON_CERTIFICATE_NUMBER_KEY = "CERTIFICATE_NUMBER";
	/**
	 * 账号组织机构.
	 */
	String ACCOUNT_ORGANIZATION_ID_COLUMN_KEY = "ORGANIZATION_ID";
	/**
	 * 父机构ID.
	 */
	String ORG_PARENT_ORGANIZATION_ID_COLUMN_KEY = "PARENT_ORGANIZATION_ID";
	/**
	 * 机构描述.
	 */
	String ORG_DESCRIPTION_COLUMN_KEY = "DESCRIPTION";
	/**
	 * 机构类型.
	 */
	String ORG_TYPE_ID_COLUMN_KEY = "TYPE_ID";

	/**
	 * 证件类型：身份证号码.
	 */
	String CERTIFICATE_TYPE_SFZH = "1";
	/**
	 * 证件类型：其他号码.
	 */
	String CERTIFICATE_TYPE_OTHER = "2";
	// ######################################业务常量 结束###############################################

}
