/*
 * Pages student information collection approval records, turning a non-blank query key into a LIKE
 * pattern and returning the mapper's rows in the caller's page.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.mapper.StudentCollectApproveMapper;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.vo.StudentCollectApproveVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生基础信息采集审核表 服务实现类
 *
 */
@Service
public class StudentCollectApproveServiceImpl extends BasicServiceImpl<StudentCollectApproveMapper, StudentCollectApprove> implements IStudentCollectApproveService {

	@Override
	public IPage<StudentCollectApproveVO> selectStudentCollectApprovePage(IPage<StudentCollectApproveVO> page, StudentCollectApproveVO studentCollectApprove) {
		if (StrUtil.isNotBlank(studentCollectApprove.getQueryKey())) {
			// Wraps the key in place, so "abc" becomes "%abc%"; reusing the same VO would wrap it
			// again.
			studentCollectApprove.setQueryKey("%" + studentCollectApprove.getQueryKey() + "%");
		}
		// The page is passed to the mapper and then filled with its rows.
		return page.setRecords(baseMapper.selectStudentCollectApprovePage(page, studentCollectApprove));
	}

}
