package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ExportFieldLog;
import com.drarara.basedata.vo.ExportFieldLogVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 导出配置 Mapper 接口
 *
 */
public interface ExportFieldLogMapper extends BaseMapper<ExportFieldLog> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param exportFieldLog
	 * @return
	 */
	List<ExportFieldLogVO> selectExportFieldLogPage(IPage page, @Param("query") ExportFieldLogVO exportFieldLog);

}
