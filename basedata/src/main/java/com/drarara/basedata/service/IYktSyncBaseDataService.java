package com.drarara.basedata.service;

import org.springblade.core.tool.api.R;

/**
 * 校园卡 同步基础信息服务类
 */
public interface IYktSyncBaseDataService {

	/**
	 * 同步部门数据
	 * @param orgId
	 * @return
	 */
	R syncDept(String orgId);

	/**
	 * 同步教职工数据
	 * @param orgId
	 * @return
	 */
	R syncTeacher(String orgId);

	/**
	 * 同步专业数据
	 * @param orgId
	 * @return
	 */
	R syncMajor(String orgId);

	/**
	 * 同步班级数据
	 * @param orgId
	 * @return
	 */
	R syncClass(String orgId);

	/**
	 * 同步学生数据
	 * @param orgId
	 * @return
	 */
	R syncStudent(String orgId);


}
