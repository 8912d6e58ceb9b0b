package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.DataStatisticsScheme;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 数据统计设置 Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface DataStatisticsSchemeMapper extends BaseMapper<DataStatisticsScheme> {

}
