/*
 * Runs paged queries over students' economic detail rows. A non-blank search key is wrapped in
 * percent signs, so zhang becomes %zhang% for a LIKE match, before the mapper fills the caller's
 * page with the matching records.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.mapper.StudentEconomicsDetailMapper;
import com.drarara.basedata.service.IStudentEconomicsDetailService;
import com.drarara.basedata.vo.StudentEconomicsDetailVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生经济信息明细表 服务实现类
 *
 */
@Service
public class StudentEconomicsDetailServiceImpl extends BasicServiceImpl<StudentEconomicsDetailMapper, StudentEconomicsDetail> implements IStudentEconomicsDetailService {

	@Override
	public IPage<StudentEconomicsDetailVO> selectStudentEconomicsDetailPage(IPage<StudentEconomicsDetailVO> page, StudentEconomicsDetailVO studentEconomicsDetail) {
		// Blank or null keys are passed to the mapper unchanged; a non-blank key is rewritten in
		// the caller's VO itself.
		if (StrUtil.isNotBlank(studentEconomicsDetail.getQueryKey())) {
			studentEconomicsDetail.setQueryKey("%"+studentEconomicsDetail.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentEconomicsDetailPage(page, studentEconomicsDetail));
	}

}
