package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StuCollectMessage;

/**
 * 学生信息采集发送消息记录 Mapper 接口
 *
 */
public interface StuCollectMessageMapper extends BaseMapper<StuCollectMessage> {

}
