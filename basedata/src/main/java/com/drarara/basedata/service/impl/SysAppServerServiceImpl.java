/*
 * Stores which servers each app is linked to, as rows pairing an app id with a server id. The
 * paged listing hands the page to a mapper query that fills its records, while submitList rewrites
 * an app's whole link set in one transaction, so a failure while inserting also undoes the delete.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.mapper.SysAppServerMapper;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.vo.SysAppServerVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysAppServerServiceImpl extends ServiceImpl<SysAppServerMapper, SysAppServer> implements ISysAppServerService {
	@Override
	public IPage<SysAppServerVO> selectSysAppServerPage(IPage<SysAppServerVO> page, SysAppServerVO sysAppServer) {
		// The mapper query receives the page, so paging limits apply there and its result list
		// becomes the page's records.
		return page.setRecords(baseMapper.selectSysAppServerPage(page, sysAppServer));
	}

	/**
	 * Replaces an app's server links: every existing row for the appId is deleted, then one row is
	 * inserted per given serverId.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean submitList(SysAppServerVO sysAppServerVO) {
		// Fetched once and shared by every row built below.
		BladeUser user = SecureUtil.getUser();
		//先删除
		remove(Wrappers.<SysAppServer>lambdaQuery().eq(SysAppServer::getAppId, sysAppServerVO.getAppId()));
		//插入
		List<SysAppServer> sysAppServerList = new ArrayList<>();
		// Duplicate serverIds are not filtered, so each one becomes its own row.
		List<Long> serverIds = sysAppServerVO.getServerIds();
		// An empty list leaves the app with no links; a null list throws, which rolls back the
		// delete.
		serverIds.forEach(serverId->{
			SysAppServer sysAppServer = new SysAppServer();
			sysAppServer.setAppId(sysAppServerVO.getAppId().longValue());
			sysAppServer.setServerId(serverId);
			sysAppServer.setCreateTime(DateUtil.now());
			sysAppServer.setCreateUser(user.getUserId());
			sysAppServerList.add(sysAppServer);
		});
		return this.saveBatch(sysAppServerList);
	}
}
