package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentFamilyTemp;

/**
 * 同步学生家庭成员临时表 Mapper 接口
 */
public interface StudentFamilyTempMapper extends BaseMapper<StudentFamilyTemp> {

}
