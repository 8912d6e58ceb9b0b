/*
 * Pages delay records through the mapper, with an optional fuzzy query key, and deletes one record
 * by id.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.mapper.StudentRegisterDelayMapper;
import com.drarara.basedata.service.IStudentRegisterDelayService;
import com.drarara.basedata.vo.StudentRegisterDelayVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 住宿信息延时维护表 服务实现类
 */
@Service
public class StudentRegisterDelayServiceImpl extends BasicServiceImpl<StudentRegisterDelayMapper, StudentRegisterDelay> implements IStudentRegisterDelayService {

	/**
	 * 延时申请分页显示
	 */
    @Override
    public IPage<StudentRegisterDelayVO> selectStudentRegisterDelayPage(IPage<StudentRegisterDelayVO> page, StudentRegisterDelayVO studentRegisterDelay) {
		// Wraps a non-blank key in % wildcards, e.g. "Li" becomes "%Li%"; the caller's VO is
		// changed in place.
		if (StrUtil.isNotBlank(studentRegisterDelay.getQueryKey())) {
			studentRegisterDelay.setQueryKey("%" + studentRegisterDelay.getQueryKey() + "%");
		}
		// The mapper returns the records for the given page, and setRecords attaches them to that
		// same page object.
		return page.setRecords(baseMapper.selectStudentRegisterDelayPage(page, studentRegisterDelay));
	}

	/**
	 * 根据id删除延时维护信息
	 */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // rollbackFor Exception means a checked exception also rolls back the delete.
        return this.removeById(id);
    }
}
