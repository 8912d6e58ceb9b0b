/*
 * Backs the registration settings with a paged query and a delete by id. The paged query wraps a
 * non-blank key in % for a LIKE match. The delete runs in its own transaction, which rolls back on
 * any exception.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterSet;
import com.drarara.basedata.mapper.StudentRegisterSetMapper;
import com.drarara.basedata.service.IStudentRegisterSetService;
import com.drarara.basedata.vo.StudentRegisterSetVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class StudentRegisterSetServiceImpl extends BasicServiceImpl<StudentRegisterSetMapper, StudentRegisterSet> implements IStudentRegisterSetService {
	@Override
	public IPage<StudentRegisterSetVO> selectStudentRegisterSetPage(IPage<StudentRegisterSetVO> page, StudentRegisterSetVO studentRegisterSet) {
		// The key is rewritten on the caller's object, so "x" becomes "%x%".
		if (StrUtil.isNotBlank(studentRegisterSet.getQueryKey())) {
			studentRegisterSet.setQueryKey("%" + studentRegisterSet.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStudentRegisterSetPage(page, studentRegisterSet));
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Returns whatever the inherited removeById reports for that id.
		return removeById(id);
	}

}
