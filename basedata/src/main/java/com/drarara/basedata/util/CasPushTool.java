/*
 * Builds the SQL text for pushing account and organization rows into the authentication platform's
 * tables. It is a single-instance enum. Every public getter reads the IS_CAS_VERSION_HIGHER
 * parameter through ParamCache at call time, so the table names and the account UID column follow
 * the parameter's current value. The insert statements list columns with matching ? placeholders,
 * and the updates bind their set columns first and ID last. Callers must bind values in exactly
 * that column order.
 */
package com.drarara.basedata.util;

import com.drarara.basedata.constant.CasPushConstant;

import org.springblade.system.cache.ParamCache;

/**
 * 推送cas（认证中台）账号、组织数据的sql语句
 * 表名与UID列名按参数 IS_CAS_VERSION_HIGHER 在每次取用时确定
 */
public enum CasPushTool {

	INSTANCE;

	private boolean isVersionHigher() {
		// Only the exact string "1" selects the higher-version names; null, "0" or "true" select
		// the lower ones.
		return "1".equals(ParamCache.getValue(CasPushConstant.PARAM_KEY_IS_CAS_VERSION_HIGHER));
	}

	private String getAccountTableName() {
		return isVersionHigher() ? CasPushConstant.TABLE_NAME_ACCOUNT_VERSION_HIGH : CasPushConstant.TABLE_NAME_ACCOUNT_VERSION_LOW;
	}

	private String getOrganizationTableName() {
		return isVersionHigher() ? CasPushConstant.TABLE_NAME_ORGANIZATION_VERSION_HIGH : CasPushConstant.TABLE_NAME_ORGANIZATION_VERSION_LOW;
	}

	private String getColumnUid() {
		// Only the account table's UID column differs by version; the organization statements have
		// no UID column.
		return isVersionHigher() ? "UID_" : "UID";
	}

	/**
	 * 批量插入账号（13个参数）
	 */
	public String getSqlAccountBatchInsert() {
		// Thirteen columns and thirteen placeholders; the third value binds the UID column,
		// whichever name it has.
		return "insert into " + getAccountTableName() + " (ID, DELETED, " + getColumnUid()
			+ ", PASSWORD, NAME, CERTIFICATE_TYPE_ID, CERTIFICATE_NUMBER, ACCOUNT_NAME, ORGANIZATION_ID, IDENTITY_TYPE_ID,"
			+ " ACTIVATION, STATE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * 批量更新账号（名称、组织机构、证件号码、身份类型，ID）
	 */
	public String getSqlAccountBatchUpdate() {
		// Binds, in order: name, organization id, certificate number, identity type, then the ID
		// of the row to change.
		return "update " + getAccountTableName() + " set NAME = ?, ORGANIZATION_ID = ?, "
			+ "CERTIFICATE_NUMBER = ?, IDENTITY_TYPE_ID = ? where ID = ?";
	}

	/**
	 * 查询已存在账号（教工与学生）
	 */
	public String getSqlAccountAccountExistSelect() {
		// Reads ID plus exactly the four columns the batch update writes.
		return "select ID, NAME, ORGANIZATION_ID, CERTIFICATE_NUMBER, IDENTITY_TYPE_ID from " + getAccountTableName();
	}

	/**
	 * 批量插入机构（10个参数）
	 */
	public String getSqlOrgBatchInsert() {
		// Ten columns and ten placeholders, bound in the listed order starting with ID.
		return "insert into " + getOrganizationTableName() + " (ID, DELETED, PARENT_ORGANIZATION_ID,"
			+ " CODE, NAME, DESCRIPTION, TYPE_ID, STATE, ENABLE, IS_DATA_CENTER)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * 批量更新机构（名称、父机构、描述、类型，ID）
	 */
	public String getSqlOrgBatchUpdate() {
		// Binds, in order: name, parent organization id, description, type, then the ID of the row
		// to change.
		return "update " + getOrganizationTableName() + " set NAME = ?, PARENT_ORGANIZATION_ID = ?,"
			+ " DESCRIPTION = ?, TYPE_ID = ? where ID = ?";
	}

	/**
	 * 查询已存在机构
	 */
	public String getSqlOrgExistSelect() {
		// Reads ID plus exactly the four columns the organization update writes.
		return "select ID, NAME, PARENT_ORGANIZATION_ID, DESCRIPTION, TYPE_ID from " + getOrganizationTableName();
	}

}
