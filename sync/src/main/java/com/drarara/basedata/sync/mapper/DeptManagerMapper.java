/*
 * MyBatis-Plus mapper for DeptManager rows, using only BaseMapper's generic CRUD methods.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.DeptManager;

public interface DeptManagerMapper extends BaseMapper<DeptManager> {

}
