package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.mapper.DatasourceMapper;
import com.drarara.basedata.service.IDatasourceService;

import org.springblade.core.mp.base.BaseServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 数据源 服务实现类
 */
@Service
public class DatasourceServiceImpl extends BaseServiceImpl<DatasourceMapper, Datasource> implements IDatasourceService {

}
