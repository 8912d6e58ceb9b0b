package com.drarara.basedata.service;

import java.sql.SQLException;

import org.springblade.core.tool.api.R;

/**
 * 智慧职涌数据交换 服务类
 *
 */
public interface IZhiYongService {

	/**
	 * 院系、专业、班级数据交换
	 *
	 * @return
	 * @throws SQLException
	 */
	R deptMajorClassDataExchange() throws SQLException;

	/**
	 * 学生数据交换
	 *
	 * @return
	 * @throws SQLException
	 */
	R studentDataExchange() throws SQLException;
}
