package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.vo.SysServerRoleVO;

/**
 * 服务角色划分 服务类
 */
public interface ISysServerRoleService extends IService<SysServerRole> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysServerRole
	 * @return
	 */
	IPage<SysServerRoleVO> selectSysServerRolePage(IPage<SysServerRoleVO> page, SysServerRoleVO sysServerRole);

}
