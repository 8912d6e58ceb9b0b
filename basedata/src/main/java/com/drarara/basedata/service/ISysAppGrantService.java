package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.vo.SysAppGrantVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 应用授权 服务类
 */
public interface ISysAppGrantService extends IService<SysAppGrant> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param sysAppGrant
	 * @return
	 */
	IPage<SysAppGrantVO> selectSysAppGrantPage(IPage<SysAppGrantVO> page, SysAppGrantVO sysAppGrant);

	/**
	 * 应用授权
	 *
	 * @param sysAppGrantVO
	 * @return
	 */
	boolean grant(SysAppGrantVO sysAppGrantVO);

	/**
	 * 通过appId获取对应的menuID集合
	 *
	 * @param appIds
	 * @return
	 */
	List<Long> getMenuIdsByAppIds(List<Long> appIds);

	/**
	 * 获取当前用户的首页地址
	 *
	 * @param bladeUser
	 * @return
	 */
	String getWelPath(BladeUser bladeUser);
}
