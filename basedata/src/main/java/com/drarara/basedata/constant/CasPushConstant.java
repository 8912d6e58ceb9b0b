/*
 * Table names, column keys and SQL for copying accounts and organization units into staging
 * tables. A cached parameter picks between two layouts: when it equals "1" the US-prefixed tables
 * and the UID_ column are used, otherwise the older names. The SQL strings call those selectors in
 * their own initializers, and the key constants name the columns the queries select.
 */
package com.drarara.basedata.constant;

import org.springblade.system.cache.ParamCache;

/**
 * cas账户组织数据同步的常量类
 */
public interface CasPushConstant {

	String PARAM_KEY_DATASOURCE_DATE_MODEL_CODE = "STU_ACCOUNT_ORG_2_CAS_PARAM";
	String PARAM_KEY_IS_CAS_VERSION_HIGHER = "IS_CAS_VERSION_HIGHER";
	/**
	 * Each table has a low- and a high-version name; the high name adds a US_ segment.
	 */
	String TABLE_NAME_ACCOUNT_VERSION_LOW = "TMP_ACCOUNT_ORIGIN";
	String TABLE_NAME_ACCOUNT_VERSION_HIGH = "TMP_US_ACCOUNT_ORIGIN";
	String TABLE_NAME_ORGANIZATION_VERSION_LOW = "TMP_ORGANIZATION_ORIGIN";
	String TABLE_NAME_ORGANIZATION_VERSION_HIGH = "TMP_US_ORGANIZATION_ORIGIN";

	/**
	 * Static interface methods are implicitly public and read the parameter on every call.
	 */
	static String getAccountTableName() {
		// Putting the literal first makes a null parameter fall through to the low-version name
		// instead of throwing.
		if ("1".equals(ParamCache.getValue(PARAM_KEY_IS_CAS_VERSION_HIGHER))) {
			return TABLE_NAME_ACCOUNT_VERSION_HIGH;
		}
		return TABLE_NAME_ACCOUNT_VERSION_LOW;
	}

	/**
	 * The SQL constants call these selectors once, when the interface is initialized, so a later
	 * change to the parameter does not alter those strings.
	 */
	static String getOrganizationTableName() {
		if ("1".equals(ParamCache.getValue(PARAM_KEY_IS_CAS_VERSION_HIGHER))) {
			return TABLE_NAME_ORGANIZATION_VERSION_HIGH;
		}
		return TABLE_NAME_ORGANIZATION_VERSION_LOW;
	}

	/**
	 * Returns UID_ for the higher version and UID otherwise; the result is spliced into
	 * ACCOUNT_BATCH_INSERT.
	 */
	static String getColumnUid() {
		if ("1".equals(ParamCache.getValue(PARAM_KEY_IS_CAS_VERSION_HIGHER))) {
			return "UID_";
		}
		return "UID";
	}

	/**
	 * 增加账户到tmp表内的sql语句
	 */
	String ACCOUNT_BATCH_INSERT = "insert into " + getAccountTableName() + " (ID, DELETED, " + getColumnUid()
		+ ", PASSWORD, NAME, CERTIFICATE_TYPE_ID, CERTIFICATE_NUMBER, ACCOUNT_NAME, ORGANIZATION_ID, IDENTITY_TYPE_ID," +
		" ACTIVATION, STATE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * 修改tmp表内的账户sql语句
	 */
	String ACCOUNT_BATCH_UPDATE = "update " + getAccountTableName() + " set NAME = ?, ORGANIZATION_ID = ?, " +
		"CERTIFICATE_NUMBER = ? where ID = ?";
	/**
	 * 增加组织部门到tmp表内的sql语句
	 */
	String ORG_BATCH_INSERT = "insert into " + getOrganizationTableName() + " (ID," +
		" DELETED, PARENT_ORGANIZATION_ID," +
		" CODE, NAME, DESCRIPTION, TYPE_ID, STATE, ENABLE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?," +
		" ?, ?, ?, ?, ?)";
	/**
	 * 修改tmp表内的组织部门sql语句
	 */
	String ORG_BATCH_UPDATE = "update " + getOrganizationTableName() + "  set NAME = ?," +
		" PARENT_ORGANIZATION_ID = ?, DESCRIPTION = ?," +
		" TYPE_ID = ? where ID = ?";
	/**
	 * 查询tmp表组织部门里现有数据的sql语句
	 */
	String ORG_EXIST_SELECT = "select id,NAME,PARENT_ORGANIZATION_ID,DESCRIPTION,TYPE_ID from " + getOrganizationTableName();
	/**
	 * 查询tmp表学生账户里现有数据的sql语句
	 */
	String ACCOUNT_STUDENT_EXIST_SELECT = "select id,NAME,ORGANIZATION_ID,CERTIFICATE_NUMBER from " + getAccountTableName() + " where IDENTITY_TYPE_ID = 'student'";
	/**
	 * 查询tmp表教职工账户里现有数据的sql语句
	 */
	String ACCOUNT_TEACHER_EXIST_SELECT = "select id,NAME,ORGANIZATION_ID,CERTIFICATE_NUMBER from " + getAccountTableName() + " where IDENTITY_TYPE_ID = 'teacher'";
	/**
	 * 缓存数据通用的id键名
	 */
	String COMMON_ID_COLUMN_KEY = "ID";
	/**
	 * 缓存数据通用的name键名
	 */
	String COMMON_NAME_COLUMN_KEY = "NAME";
	/**
	 * 缓存数据通用的身份证号键名
	 */
	String COMMON_CERTIFICATE_NUMBER_KEY = "CERTIFICATE_NUMBER";
	/**
	 * 缓存账户数据的组织id键名
	 */
	String ACCOUNT_ORGANIZATION_ID_COLUMN_KEY = "ORGANIZATION_ID";
	/**
	 * 缓存组织数据的父组织id键名
	 */
	String ORG_PARENT_ORGANIZATION_ID_COLUMN_KEY = "PARENT_ORGANIZATION_ID";
	/**
	 * 缓存组织数据的描述键名
	 */
	String ORG_DESCRIPTION_COLUMN_KEY = "DESCRIPTION";
	/**
	 * 缓存组织数据的类型id键名
	 */
	String ORG_TYPE_ID_COLUMN_KEY = "TYPE_ID";
}
