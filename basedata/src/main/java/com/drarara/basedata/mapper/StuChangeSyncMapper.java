package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StuChangeSync;

/**
 * 学籍异动同步表 Mapper 接口
 */
public interface StuChangeSyncMapper extends BaseMapper<StuChangeSync> {

}
