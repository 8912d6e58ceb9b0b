package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.vo.SysAppServerVO;

/**
 * 应用与服务对照 服务类
 */
public interface ISysAppServerService extends IService<SysAppServer> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysAppServer
	 * @return
	 */
	IPage<SysAppServerVO> selectSysAppServerPage(IPage<SysAppServerVO> page, SysAppServerVO sysAppServer);

	/**
	 * 提交应用的服务列表
	 *
	 * @param sysAppServerVO
	 * @return
	 */
	boolean submitList(SysAppServerVO sysAppServerVO);
}
