/*
 * MyBatis-Plus mapper that gives StuVO the inherited BaseMapper CRUD methods and declares none of
 * its own.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.vo.StuVO;

public interface StuVOMapper extends BaseMapper<StuVO> {

}
