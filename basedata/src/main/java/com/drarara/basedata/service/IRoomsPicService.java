package com.drarara.basedata.service;

import com.drarara.basedata.entity.RoomsPic;

import org.springblade.core.mp.basic.BasicService;

/**
 * 宿舍图片 服务类
 */
public interface IRoomsPicService extends BasicService<RoomsPic> {

}
