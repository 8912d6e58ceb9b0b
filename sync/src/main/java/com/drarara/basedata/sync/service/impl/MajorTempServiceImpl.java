/*
 * Wraps the major temp-table mapper: each of the two methods makes a single mapper call and hands
 * back its Integer result unchanged, with no checks or transaction added here.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.MajorTemp;
import com.drarara.basedata.sync.mapper.MajorTempMapper;
import com.drarara.basedata.sync.service.IMajorTempService;

import org.springframework.stereotype.Service;

/**
 * 专业临时表 服务实现类
 */
@Service
public class MajorTempServiceImpl extends ServiceImpl<MajorTempMapper, MajorTemp> implements IMajorTempService {

	@Override
	public Integer deleteMajorTemp() {
		return baseMapper.deleteMajorTemp();
	}

	@Override
	public Integer countMajorTemp() {
		return baseMapper.countMajorTemp();
	}

}
