package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.RoomsPic;

/**
 * 房间图片 Mapper 接口
 *
 */
public interface RoomsPicMapper extends BaseMapper<RoomsPic> {

}
