/*
 * Service contract for StudentPaper records, adding a paged query returning StudentPaperVO views
 * filtered by a StudentPaperVO to the inherited basic operations.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.vo.StudentPaperVO;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
*/
public interface IStudentPaperService extends BasicService<StudentPaper> {

	/**
	* 自定义分页
	*
	*/
	IPage<StudentPaperVO> selectStudentPaperPage(IPage<StudentPaperVO> page, StudentPaperVO studentPaper);

	/**
	 * Removes records for the single student id passed as ids, returning a boolean result.
	 */
	boolean deleteByStudentId(Long ids);
}
