/*
 * Pages through service dependency records: the mapper runs the filtered query against the given
 * page, and its rows are set as the records of that same page object, which is returned to the
 * caller.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.mapper.SysServerRelyMapper;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.vo.SysServerRelyVO;

import org.springframework.stereotype.Service;

/**
 * 服务依赖表 服务实现类
 *
 */
@Service
public class SysServerRelyServiceImpl extends ServiceImpl<SysServerRelyMapper, SysServerRely> implements ISysServerRelyService {
	@Override
	public IPage<SysServerRelyVO> selectSysServerRelyPage(IPage<SysServerRelyVO> page, SysServerRelyVO sysServerRely) {
		return page.setRecords(baseMapper.selectSysServerRelyPage(page, sysServerRely));
	}

}
