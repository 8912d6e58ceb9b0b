package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.TeacherTemp;

/**
 * 教职工临时表 服务类
 */
public interface ITeacherTempService extends IService<TeacherTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteTeacherTemp();

	/**
	 * 查询导入职工数量
	 *
	 * @return
	 */
	Integer countTeacherTemp();

}
