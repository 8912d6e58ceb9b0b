package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.DataStatisticsTemplateQueryDto;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.vo.DataStatisticsTemplatePageVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 数据统计模板 Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface DataStatisticsTemplateMapper extends BaseMapper<DataStatisticsTemplate> {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<DataStatisticsTemplatePageVo> selectPageList(IPage<DataStatisticsTemplatePageVo> page, @Param("query") DataStatisticsTemplateQueryDto query);
}
