package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentFinalSummary;

/**
 * 学生成果及总结 Mapper 接口
 *
 */
public interface StudentFinalSummaryMapper extends BaseMapper<StudentFinalSummary> {

}
