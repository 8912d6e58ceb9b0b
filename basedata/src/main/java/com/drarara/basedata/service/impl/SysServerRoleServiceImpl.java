/*
 * Pages through service permission records: the mapper runs the filtered query against the given
 * page, and its rows are set as the records of that same page object, which is returned to the
 * caller.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.mapper.SysServerRoleMapper;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.vo.SysServerRoleVO;

import org.springframework.stereotype.Service;

/**
 * 服务功能权限表 服务实现类
 *
 */
@Service
public class SysServerRoleServiceImpl extends ServiceImpl<SysServerRoleMapper, SysServerRole> implements ISysServerRoleService {
	@Override
	public IPage<SysServerRoleVO> selectSysServerRolePage(IPage<SysServerRoleVO> page, SysServerRoleVO sysServerRole) {
		return page.setRecords(baseMapper.selectSysServerRolePage(page, sysServerRole));
	}

}
