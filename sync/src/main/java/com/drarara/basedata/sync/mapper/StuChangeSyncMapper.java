/*
 * MyBatis-Plus mapper for StuChangeSync rows, adding parameterless bulk delete and bulk insert
 * statements.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.StuChangeSync;

public interface StuChangeSyncMapper extends BaseMapper<StuChangeSync> {

    Integer deleteAll();

    void insertAll();

}
