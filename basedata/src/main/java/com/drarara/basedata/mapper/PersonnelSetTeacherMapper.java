package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.PersonnelSetTeacher;

/**
 * 人员设置教职工 Mapper 接口
 *
 */
public interface PersonnelSetTeacherMapper extends BaseMapper<PersonnelSetTeacher> {

}
