package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentSkillExam;

/**
 * 学生考试 Mapper 接口
 *
 */
public interface StudentSkillExamMapper extends BaseMapper<StudentSkillExam> {

}
