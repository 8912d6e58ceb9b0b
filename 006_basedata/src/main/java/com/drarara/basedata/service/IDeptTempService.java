package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.DeptTemp;

/**
 * The sync takes the department id as a String and reports success as a boolean.
 */
public interface IDeptTempService extends IService<DeptTemp> {

	/**
	 * 根据id同步教务系统中的数据
	 * @param deptId
	 */
	boolean syncDept(String deptId);
}
