/*
 * Declares database access for data source configuration rows: BaseMapper's CRUD, a lookup by data
 * model code and a paginated listing.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Datasource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据源配置表 Mapper 接口
 *
 */
public interface DatasourceMapper extends BaseMapper<Datasource> {

    Datasource selectDataSourceByDataModelCode(String dataModelCode);

	/**
	 * The filter entity is bound as query; the IPage makes MyBatis-Plus paginate and count the
	 * result.
	 */
	List<Datasource> getPage(IPage<Datasource> page, @Param("query") Datasource query);
}
