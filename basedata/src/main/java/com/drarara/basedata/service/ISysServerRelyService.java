package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.vo.SysServerRelyVO;

/**
 * 服务依赖关系维护 服务类
 */
public interface ISysServerRelyService extends IService<SysServerRely> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysServerRely
	 * @return
	 */
	IPage<SysServerRelyVO> selectSysServerRelyPage(IPage<SysServerRelyVO> page, SysServerRelyVO sysServerRely);

}
