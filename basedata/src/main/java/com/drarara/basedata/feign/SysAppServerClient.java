/*
 * Serves comma-joined strings of ids or names: the menus and dependency servers of a server, the
 * servers of an app with their names, and the roles of a server. Each method lists rows from a
 * link table by one key and joins one column, returning an empty string when nothing matches. The
 * two name methods add a second query against the server table. getServerNames reuses getServerIds
 * and parses its string back into a list of longs.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.service.ISysAppGrantService;
import com.drarara.basedata.service.ISysAppServerService;
import com.drarara.basedata.service.ISysServerMenuService;
import com.drarara.basedata.service.ISysServerRelyService;
import com.drarara.basedata.service.ISysServerRoleService;
import com.drarara.basedata.service.ISysServerService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class SysAppServerClient implements ISysAppServerClient {

	private ISysServerMenuService sysServerMenuService;
	private ISysServerRelyService sysServerRelyService;
	private ISysServerService sysServerService;
	private ISysAppServerService sysAppServerService;
	private ISysAppGrantService sysAppGrantService;
	private ISysServerRoleService sysServerRoleService;

	@Override
	@GetMapping("/client/menu-ids")
	public R<String> getMenuIds(Long serverId) {
		StringBuffer menuIds = new StringBuffer();
		List<SysServerMenu> list = sysServerMenuService.list(Wrappers.<SysServerMenu>lambdaQuery().eq(SysServerMenu::getServerId,serverId));
		list.forEach(m -> {
			// The buffer being blank marks the first element, so the comma goes only between
			// items: menu ids 3, 7 and 9 give "3,7,9", and an empty list gives "".
			if (StrUtil.isNotBlank(menuIds)) {
				menuIds.append(",");
				menuIds.append(m.getMenuId());
			} else {
				menuIds.append(m.getMenuId());
			}
		});

		return R.data(menuIds.toString());
	}

	@Override
	@GetMapping("/client/rely-ids")
	public R<String> getRelyIds(Long serverId) {
		StringBuffer relyIds = new StringBuffer();
		// Joins the ids of the servers this server depends on, using the same first-element test
		// as the menu ids.
		List<SysServerRely> list = sysServerRelyService.list(Wrappers.<SysServerRely>lambdaQuery().eq(SysServerRely::getServerId,serverId));
		list.forEach(m -> {
			if (StrUtil.isNotBlank(relyIds)) {
				relyIds.append(",");
				relyIds.append(m.getRelyServerId());
			} else {
				relyIds.append(m.getRelyServerId());
			}
		});

		return R.data(relyIds.toString());
	}

	@Override
	@GetMapping("/client/rely-names")
	public R<String> getRelyNames(Long serverId) {
		StringBuffer relyNames = new StringBuffer();
		List<SysServerRely> relyList = sysServerRelyService.list(Wrappers.<SysServerRely>lambdaQuery().eq(SysServerRely::getServerId,serverId));
		// With no dependency rows the server query is skipped and "" is returned.
		if(relyList != null && relyList.size() > 0){
			List<Long> relyIds = relyList.stream().map(r->r.getRelyServerId()).collect(Collectors.toList());
			// Names follow the order the server table returns them, not the order of the
			// dependency rows, and a dependency id with no server row adds no name.
			List<SysServer> sysServerList = sysServerService.list(Wrappers.<SysServer>lambdaQuery().in(SysServer::getId,relyIds));
			sysServerList.forEach(m -> {
				if (StrUtil.isNotBlank(relyNames)) {
					relyNames.append(",");
					relyNames.append(m.getServerName());
				} else {
					relyNames.append(m.getServerName());
				}
			});
		}
		return R.data(relyNames.toString());
	}

	@Override
	@GetMapping("/client/server-ids")
	public R<String> getServerIds(Long appId) {
		StringBuffer serverIds = new StringBuffer();
		// Lists the app-to-server link rows for the app and joins their server ids.
		List<SysAppServer> list = sysAppServerService.list(Wrappers.<SysAppServer>lambdaQuery().eq(SysAppServer::getAppId,appId));
		list.forEach(c -> {
			if (StrUtil.isNotBlank(serverIds)) {
				serverIds.append(",");
				serverIds.append(c.getServerId());
			} else {
				serverIds.append(c.getServerId());
			}
		});

		return R.data(serverIds.toString());
	}

	@Override
	@GetMapping("/client/server-names")
	public R<String> getServerNames(Long appId) {
		StringBuffer serverNames = new StringBuffer();
		// 应用拥有的系统
		R<String> serverIdsR = this.getServerIds(appId);
		// A failed or blank result skips the server query, so an app with no servers yields "".
		if(serverIdsR.isSuccess() && StrUtil.isNotBlank(serverIdsR.getData())){
			List<SysServer> serverList = sysServerService.list(Wrappers.<SysServer>lambdaQuery().in(BasicEntity::getId, Func.toLongList(serverIdsR.getData())));
			if(serverList != null && serverList.size() > 0){
				serverList.forEach(m -> {
					if (StrUtil.isNotBlank(serverNames)) {
						serverNames.append(",");
						serverNames.append(m.getServerName());
					} else {
						serverNames.append(m.getServerName());
					}
				});
			}
		}
		return R.data(serverNames.toString());
	}

	@Override
	public R<String> getServerRoleIds(Long serverId) {
		StringBuffer roleIds = new StringBuffer();
		// Joins the role ids linked to the server in the same comma-separated form as the other
		// methods.
		List<SysServerRole> list = sysServerRoleService.list(Wrappers.<SysServerRole>lambdaQuery().eq(SysServerRole::getServerId,serverId));
		list.forEach(m -> {
			if (StrUtil.isNotBlank(roleIds)) {
				roleIds.append(",");
				roleIds.append(m.getRoleId());
			} else {
				roleIds.append(m.getRoleId());
			}
		});

		return R.data(roleIds.toString());
	}

}
