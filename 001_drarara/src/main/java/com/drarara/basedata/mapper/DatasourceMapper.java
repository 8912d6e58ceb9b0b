/*
 * Mapper for Datasource rows that adds a lookup by data-model code to the inherited CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Datasource;

/**
 * 数据表配置 Mapper 接口
 *
 */
public interface DatasourceMapper extends BaseMapper<Datasource> {

	Datasource selectDataSourceByDataModelCode(String modelCode);

}
