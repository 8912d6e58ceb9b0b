package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.MajorTemp;

/**
 * 专业临时表 服务类
 */
public interface IMajorTempService extends IService<MajorTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteMajorTemp();

	/**
	 * 查询专业临时表数量
	 *
	 * @return
	 */
	Integer countMajorTemp();

}
