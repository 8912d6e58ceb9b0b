/*
 * Student education records: a page query that fills the given page with the mapper's rows, and a
 * delete by student id that first evicts that student's cached education entry.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEduMapper;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.vo.StudentEduVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生教育信息 服务实现类
 */
@Service
public class StudentEduServiceImpl extends BasicServiceImpl<StudentEduMapper, StudentEdu> implements IStudentEduService {

	@Override
	public IPage<StudentEduVO> selectStudentEduPage(IPage<StudentEduVO> page, StudentEduVO studentEdu) {
		return page.setRecords(baseMapper.selectStudentEduPage(page, studentEdu));
	}

	@Override
	public boolean deleteByStudentId(Long  studentId) {
		// For student id 42 the key is "basedata:student::studentEdu:id:42"; it is cleared before
		// the delete, so the cache entry goes even when no row is removed.
		String studentEduInfoKey = "basedata:student".concat("::").concat("studentEdu:id:").concat(studentId + "");
		RedisCacheUtils.clearOne(studentEduInfoKey);
		// True only if at least one row was deleted; no matching rows gives false.
		return baseMapper.delete(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, studentId)) > 0;
	}

}
