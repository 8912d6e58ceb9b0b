package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentEduTemp;

/**
 * 同步学生教育经历临时表 Mapper 接口
 */
public interface StudentEduTempMapper extends BaseMapper<StudentEduTemp> {

}
