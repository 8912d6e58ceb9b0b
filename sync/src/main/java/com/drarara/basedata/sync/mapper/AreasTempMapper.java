package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.AreasTemp;

/**
 * 省市区 Mapper 接口
 *
 */
public interface AreasTempMapper extends BaseMapper<AreasTemp> {

}
