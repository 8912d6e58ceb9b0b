/*
 * Serves paged student-paper lists: the mapper runs the query with the page and filter object, and
 * the rows it returns become the page's records, so the page carries both paging state and
 * results.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.mapper.StudentPaperMapper;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.vo.StudentPaperVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentPaperServiceImpl extends BasicServiceImpl<StudentPaperMapper, StudentPaper> implements IStudentPaperService {

	@Override
	public IPage<StudentPaperVO> selectStudentPaperPage(IPage<StudentPaperVO> page, StudentPaperVO studentPaper) {
		return page.setRecords(baseMapper.selectStudentPaperPage(page, studentPaper));
	}

}
