package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.PersonnelSetStudent;

/**
 * 人员设置学生 Mapper 接口
 *
 */
public interface PersonnelSetStudentMapper extends BaseMapper<PersonnelSetStudent> {

}
