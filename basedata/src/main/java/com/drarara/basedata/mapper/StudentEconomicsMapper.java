package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生经济情况 Mapper 接口
 *
 */
public interface StudentEconomicsMapper extends BaseMapper<StudentEconomics> {

	/**
	 * 自定义分页
	 */
	List<StudentEconomicsVO> selectStudentEconomicsPage(IPage page, @Param("studentEconomics") StudentEconomicsVO studentEconomics);

}
