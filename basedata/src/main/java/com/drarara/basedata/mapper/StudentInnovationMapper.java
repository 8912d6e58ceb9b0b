package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentInnovation;

/**
 * 学生创新创业 Mapper 接口
 *
 */
public interface StudentInnovationMapper extends BaseMapper<StudentInnovation> {

}
