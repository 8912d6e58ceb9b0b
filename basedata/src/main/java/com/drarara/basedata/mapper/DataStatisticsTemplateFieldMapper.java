package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.DataStatisticsTemplateField;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 数据统计模板字段 Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface DataStatisticsTemplateFieldMapper extends BaseMapper<DataStatisticsTemplateField> {

}
