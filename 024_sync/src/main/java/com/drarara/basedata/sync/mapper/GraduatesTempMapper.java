package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.GraduatesTemp;
import com.drarara.basedata.sync.vo.LeaveStudentVO;

import java.util.List;

/**
 * 毕业生 Mapper 接口
 *
 */
public interface GraduatesTempMapper extends BaseMapper<GraduatesTemp> {

	/**
	 * Returns every row of the graduates temp table with no filter. Only selectGraduatesList below
	 * is narrowed by graduation year.
	 */
	List<GraduatesTemp> selectGraduatesTempList();

	/**
	 * 清空表
	 *
	 * @return
	 */
	Integer deleteGraduatesTemp();

	/**
	 * 查询毕业生临时表数量
	 *
	 * @return
	 */
	Integer countGraduatesTemp();

	/**
	 * 查询毕业生
	 *
	 * @param year 毕业年
	 * @return
	 */
	List<LeaveStudentVO> selectGraduatesList(String year);


}
