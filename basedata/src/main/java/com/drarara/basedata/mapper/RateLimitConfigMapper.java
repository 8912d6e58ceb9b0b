package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.RateLimitConfig;

/**
 * 频率限制规则 Mapper 接口
 *
 */
public interface RateLimitConfigMapper extends BaseMapper<RateLimitConfig> {


}
