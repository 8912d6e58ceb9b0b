/*
 * Contract for the department staging table: sync one department by id and read the table's latest
 * update time for a tenant.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.DeptTemp;

import java.util.Date;

public interface IDeptTempService extends IService<DeptTemp> {

	/**
	 * 根据id同步教务系统中的数据
	 * @param deptId
	 */
	boolean syncDept(String deptId);

	/**
	 * 临时表最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date getMaxUpdateTime(String tenantId);
}
