/*
 * Wraps the class temp-table mapper for the sync services: each of the two methods forwards one
 * call and returns the mapper's Integer unchanged, with no checks or transaction of its own here.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.ClassTemp;
import com.drarara.basedata.sync.mapper.ClassTempMapper;
import com.drarara.basedata.sync.service.IClassTempService;

import org.springframework.stereotype.Service;

/**
 * 班级临时表 服务实现类
 */
@Service
public class ClassTempServiceImpl extends ServiceImpl<ClassTempMapper, ClassTemp> implements IClassTempService {

	@Override
	public Integer deleteClassTemp() {
		return baseMapper.deleteClassTemp();
	}

	@Override
	public Integer countClassTemp() {
		return baseMapper.countClassTemp();
	}

}
