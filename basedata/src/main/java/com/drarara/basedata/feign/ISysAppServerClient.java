package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 应用服务维护表
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface ISysAppServerClient {

	/**
	 * Paths are relative to the drarara-basedata service. The methods below repeat them as
	 * literal strings, so editing a constant alone does not change the endpoint a method calls.
	 */
	String API_PREFIX = "/client";
	String MENU_IDS = API_PREFIX + "/menu-ids";
	String RELY_IDS = API_PREFIX + "/rely-ids";
	String RELY_NAMES = API_PREFIX + "/rely-names";
	/**
	 * Server ids and names are looked up by application id (appId). Menu, dependency and role
	 * lookups are looked up by server id instead.
	 */
	String SERVER_IDS = API_PREFIX + "/server-ids";
	String SERVER_NAMES = API_PREFIX + "/server-names";
	String APP_ROLE_IDS = API_PREFIX + "/app-role-ids";
	String SERVER_ROLE_IDS = API_PREFIX + "/server-role-ids";

	/**
	 * 根据服务id 获取菜单权限
	 *
	 * @param serverId 服务id
	 * @return 根据服务id 获取菜单权限
	 */
	@GetMapping(API_PREFIX + "/menu-ids")
	@SuppressWarnings("unchecked")
	R<String> getMenuIds(@RequestParam("serverId") Long serverId);

	/**
	 * 根据服务id 获取依赖服务清单ids
	 *
	 * @param serverId 服务id
	 * @return 根据服务id 获取依赖服务清单ids
	 */
	@GetMapping(API_PREFIX + "/rely-ids")
	@SuppressWarnings("unchecked")
	R<String> getRelyIds(@RequestParam("serverId") Long serverId);

	/**
	 * 根据服务id 获取依赖服务清单名称
	 *
	 * @param serverId 服务id
	 * @return 根据服务id 获取依赖服务清单名称
	 */
	@GetMapping(API_PREFIX + "/rely-names")
	@SuppressWarnings("unchecked")
	R<String> getRelyNames(@RequestParam("serverId") Long serverId);

	/**
	 * 获取服务清单ids
	 *
	 * @param appId 应用id
	 * @return 获取服务清单ids
	 */
	@GetMapping(API_PREFIX + "/server-ids")
	@SuppressWarnings("unchecked")
	R<String> getServerIds(@RequestParam("appId") Long appId);

	/**
	 * 获取服务清单名称
	 *
	 * @param appId 应用id
	 * @return 获取服务清单名称
	 */
	@GetMapping(API_PREFIX + "/server-names")
	@SuppressWarnings("unchecked")
	R<String> getServerNames(@RequestParam("appId") Long appId);

	/**
	 * 获取授权角色ids
	 *
	 * @param serverId 服务id
	 * @return 获取授权角色ids
	 */
	@GetMapping(API_PREFIX + "/server-role-ids")
	@SuppressWarnings("unchecked")
	R<String> getServerRoleIds(@RequestParam("serverId") Long serverId);
}
