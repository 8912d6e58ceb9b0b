/*
 * Wraps the staff temp-table mapper: each of the two methods makes a single mapper call and
 * returns its Integer result unchanged, adding no checks, conversion or transaction of its own.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.TeacherTemp;
import com.drarara.basedata.sync.mapper.TeacherTempMapper;
import com.drarara.basedata.sync.service.ITeacherTempService;

import org.springframework.stereotype.Service;

/**
 * 教职工临时表 服务实现类
 */
@Service
public class TeacherTempServiceImpl extends ServiceImpl<TeacherTempMapper, TeacherTemp> implements ITeacherTempService {

	@Override
	public Integer deleteTeacherTemp() {
		return baseMapper.deleteTeacherTemp();
	}

	@Override
	public Integer countTeacherTemp() {
		return baseMapper.countTeacherTemp();
	}

}
