package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.ClassTemp;

/**
 * 班级临时表 服务类
 */
public interface IClassTempService extends IService<ClassTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteClassTemp();

	/**
	 * 查询班级临时表数量
	 *
	 * @return
	 */
	Integer countClassTemp();

}
