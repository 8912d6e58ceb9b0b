/*
 * MyBatis-Plus mapper for Student rows, relying solely on BaseMapper's generic CRUD methods.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.Student;

public interface StudentMapper extends BaseMapper<Student> {

}
