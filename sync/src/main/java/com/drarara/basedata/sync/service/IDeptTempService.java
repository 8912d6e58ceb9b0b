package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.DeptTemp;

/**
 * 机构临时表 服务类
 */
public interface IDeptTempService extends IService<DeptTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteDeptTemp();

	/**
	 * 查询导入数量
	 *
	 * @return
	 */
	Integer countDeptTemp();

}
