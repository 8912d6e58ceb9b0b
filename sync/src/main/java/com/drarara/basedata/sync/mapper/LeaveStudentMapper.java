package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.LeaveStudent;

/**
 * 结业生 Mapper 接口
 *
 */
public interface LeaveStudentMapper extends BaseMapper<LeaveStudent> {


}
