package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.AreasTemp;

/**
 * 同步区域临时表 Mapper 接口
 *
 */
public interface AreasTempMapper extends BaseMapper<AreasTemp> {

}
