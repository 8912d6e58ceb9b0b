package com.drarara.basedata.service;

import com.drarara.basedata.entity.StuCollectMessage;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生信息收集消息 服务类
 *
 */
public interface IStuCollectMessageService extends BasicService<StuCollectMessage> {

}
