/*
 * Contract for the class staging table: sync one class by its business key and read the table's
 * latest update time for a tenant.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ClassTemp;

import java.util.Date;

public interface IClassTempService extends IService<ClassTemp> {

	/**
	 * 根据业务主键同步教务系统中的班级数据信息
	 * @param classId
	 */
	boolean syncClass(String classId);

	/**
	 * 临时表最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date getMaxUpdateTime(String tenantId);
}
