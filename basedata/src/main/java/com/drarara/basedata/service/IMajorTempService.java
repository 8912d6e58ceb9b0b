/*
 * Contract for the major staging table: sync one major by its business key and read the table's
 * latest update time for a tenant.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.MajorTemp;

import java.util.Date;

public interface IMajorTempService extends IService<MajorTemp> {

	/**
	 * 根据业务主键同步教务系统中的专业数据信息
	 * @param majorId
	 */
	boolean syncMajor(String majorId);

	/**
	 * 临时表最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date getMaxUpdateTime(String tenantId);
}
