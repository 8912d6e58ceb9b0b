/*
 * Wraps the organisation temp-table mapper: each of the two methods makes one mapper call and
 * passes its Integer result back unchanged, adding no checks or transaction of its own.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.DeptTemp;
import com.drarara.basedata.sync.mapper.DeptTempMapper;
import com.drarara.basedata.sync.service.IDeptTempService;

import org.springframework.stereotype.Service;

/**
 * 机构临时表 服务实现类
 */
@Service
public class DeptTempServiceImpl extends ServiceImpl<DeptTempMapper, DeptTemp> implements IDeptTempService {

	@Override
	public Integer deleteDeptTemp() {
		return baseMapper.deleteDeptTemp();
	}

	@Override
	public Integer countDeptTemp() {
		return baseMapper.countDeptTemp();
	}

}
