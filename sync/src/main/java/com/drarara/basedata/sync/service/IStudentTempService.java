package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StudentTemp;

/**
 * 学生临时表 服务类
 */
public interface IStudentTempService extends IService<StudentTemp> {

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteStudentTemp();

	/**
	 * 获取导入学生数量
	 *
	 * @return
	 */
	Integer countStudentTemp();

}
