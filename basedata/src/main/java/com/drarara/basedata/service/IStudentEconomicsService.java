package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.vo.StudentEconomicsVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生经济情况 服务类
 */
public interface IStudentEconomicsService extends BasicService<StudentEconomics> {

	/**
	 * 自定义分页
	 */
	IPage<StudentEconomicsVO> selectStudentEconomicsPage(IPage<StudentEconomicsVO> page, StudentEconomicsVO studentEconomics);

	/**
	 * 新增或修改学生经济情况（含明细）
	 */
	boolean saveOrUpdateStudentEconomics(StudentEconomicsVO studentEconomicsVO);
}
