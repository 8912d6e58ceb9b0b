package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.RoomsPic;
import com.drarara.basedata.mapper.RoomsPicMapper;
import com.drarara.basedata.service.IRoomsPicService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 房间图片 服务实现类
 *
 */
@Service
public class RoomsPicServiceImpl extends BasicServiceImpl<RoomsPicMapper, RoomsPic> implements IRoomsPicService {

}
