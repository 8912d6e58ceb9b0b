package com.drarara.basedata.constant;

/**
 * 日志操作常量列表
 */
public interface LogOperationConstant {
	/**
	 * 导入
	 */
	String IMPORT = "importExcel";
	/**
	 * 导入映射码
	 */
	String IMPORT_CODE = "4";
	/**
	 * 新增与修改
	 */
	String ADD_OR_UPDATE = "submit,save,update";
	/**
	 * 新增与修改代码
	 */
	String ADD_OR_UPDATE_CODE = "5";
	/**
	 * 移除数据
	 */
	String DELETE = "remove";

	/**
	 * 移除数据编码
	 */
	String DELETE_CODE = "6";

	/**
	 * 读数据
	 */
	String READ = "page,detail,list,get";

	/**
	 * 读数据编码
	 */
	String READ_CODE = "7";

	/**
	 * 业务操作编码
	 */
	String BUSINESS_OPERATION_CODE = "8";
}
