package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.ClassTeacher;

import java.util.List;

/**
 * 班级管理员配置表 Mapper 接口
 *
 */
public interface ClassTeacherMapper extends BaseMapper<ClassTeacher> {
	/**
	 * 查询班级管理员 同步
	 * @return
	 */
	List<ClassTeacher> selectClassTeacherList();

}
