/*
 * Service over ExportFieldLog records that inherits BasicService CRUD and adds a VO page query and
 * a delete by id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ExportFieldLog;
import com.drarara.basedata.vo.ExportFieldLogVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 导出字段修改日志 服务类
 */
public interface IExportFieldLogService extends BasicService<ExportFieldLog> {
	/**
	 * 导出字段修改日志分页
	 * @param page 分页
	 * @param exportFieldLog 实体
	 */
	IPage<ExportFieldLogVO> selectExportFieldLogPage(IPage<ExportFieldLogVO> page, ExportFieldLogVO exportFieldLog);


	/**
	 * Returns a boolean success flag for the given Long id.
	 */
	boolean deleteById(Long id);
}
