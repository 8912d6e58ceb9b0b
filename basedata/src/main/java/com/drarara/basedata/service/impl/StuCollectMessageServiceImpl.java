package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.StuCollectMessage;
import com.drarara.basedata.mapper.StuCollectMessageMapper;
import com.drarara.basedata.service.IStuCollectMessageService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生信息收集消息 服务实现类
 *
 */
@Service
public class StuCollectMessageServiceImpl extends BasicServiceImpl<StuCollectMessageMapper, StuCollectMessage> implements IStuCollectMessageService {

}
