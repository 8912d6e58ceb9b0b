/*
 * Stand-in: the system service's Feign client (org.springblade.system.feign.ISysClient); no served package
 * holds it. The stand-in server (stubs/server) answers these paths from its blade_* tables.
 */
package org.springblade.system.feign;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DataScope;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Menu;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.vo.GrantVO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

@FeignClient(value = AppConstant.APPLICATION_SYSTEM_NAME, contextId = "sysClient")
public interface ISysClient {

	String API_PREFIX = "/client";
	String DEPT = API_PREFIX + "/dept";
	String DEPT_NAME = API_PREFIX + "/dept-name";
	String DEPT_NAMES = API_PREFIX + "/dept-names";
	String DEPT_IDS = API_PREFIX + "/dept-ids";
	String DEPT_CHILD = API_PREFIX + "/dept-child";
	String DEPT_LIST = API_PREFIX + "/dept-list";
	String DEPT_LIST_BY_TENANT_ID = API_PREFIX + "/dept-list-by-tenant-id";
	String DEPT_FIND_BY_CONDITION = API_PREFIX + "/dept-find-by-condition";
	String JGLB_AND_DEPT_LIST = API_PREFIX + "/jglb-and-dept-list";
	String SAVE_BATCH_DEPT = API_PREFIX + "/save-batch-dept";
	String UPDATE_BATCH_DEPT = API_PREFIX + "/update-batch-dept";
	String ROLE_LIST = API_PREFIX + "/role-list";
	String ROLE_ALIAS = API_PREFIX + "/role-alias";
	String ROLE_ID_BY_ALIAS = API_PREFIX + "/role-id-by-alias";
	String ROLE_MENU_GRANT = API_PREFIX + "/role-menu-grant";
	String MENU = API_PREFIX + "/menu";
	String MENU_LIST = API_PREFIX + "/menu-list";
	String RETAIN_MENU_BY_SIMPLE = API_PREFIX + "/retain-menu-by-simple";
	String DATA_SCOPE_BY_MENU_AND_ROLE = API_PREFIX + "/data-scope-by-menu-and-role";
	String DATA_SCOPE_SENSITIVE_COUNT = API_PREFIX + "/data-scope-sensitive-count-by-menu";
	String PARAM_VALUE = API_PREFIX + "/param-value";
	String SAVE_OR_UPDATE_PARAM = API_PREFIX + "/save-or-update-param";
	String SAVE_OR_UPDATE_PARAM_BATCH = API_PREFIX + "/save-or-update-param-batch";

	@GetMapping(DEPT)
	R<Dept> getDept(@RequestParam("id") Long id);

	@GetMapping(DEPT_NAME)
	R<String> getDeptName(@RequestParam("id") Long id);

	/** names of the depts with the given comma separated ids */
	@GetMapping(DEPT_NAMES)
	R<List<String>> getDeptNames(@RequestParam("deptIds") String deptIds);

	/** comma separated ids of the depts with the given comma separated names */
	@GetMapping(DEPT_IDS)
	R<String> getDeptIds(@RequestParam("tenantId") String tenantId, @RequestParam("deptNames") String deptNames);

	/** all descendants of the dept */
	@GetMapping(DEPT_CHILD)
	R<List<Dept>> getDeptChild(@RequestParam("deptId") Long deptId);

	/** depts whose sfqy (enabled flag) is the given one; all when it is blank */
	@GetMapping(DEPT_LIST)
	R<List<Dept>> getDeptList(@RequestParam(value = "sfqy", required = false) String sfqy);

	/** depts of the tenant, of the given category (jglb) when it is given */
	@GetMapping(DEPT_LIST_BY_TENANT_ID)
	R<List<Dept>> getDeptListByTenantId(@RequestParam(value = "jglb", required = false) String jglb, @RequestParam("tenantId") String tenantId);

	/** depts whose columns equal the given values (column name -> value) */
	@PostMapping(DEPT_FIND_BY_CONDITION)
	R<List<Dept>> findByCondition(@RequestBody Map<String, Object> condition);

	/** the dept categories in use */
	@GetMapping(JGLB_AND_DEPT_LIST)
	R<List<String>> getJglbAndDeptList();

	@PostMapping(SAVE_BATCH_DEPT)
	R saveBatchDept(@RequestBody List<Dept> deptList);

	@PostMapping(UPDATE_BATCH_DEPT)
	R updateBatchDept(@RequestBody List<Dept> deptList);

	@GetMapping(ROLE_LIST)
	R<List<Role>> getRoleList(@RequestParam(value = "roleIds", required = false) String roleIds);

	@GetMapping(ROLE_ALIAS)
	R<String> getRoleAlias(@RequestParam("id") Long id);

	/** comma separated ids of the roles with the given alias */
	@GetMapping(ROLE_ID_BY_ALIAS)
	R<String> getRoleIdByAlias(@RequestParam("alias") String alias);

	@PostMapping(ROLE_MENU_GRANT)
	R<Boolean> roleMenuGrant(@RequestBody GrantVO grantVO);

	@GetMapping(MENU)
	R<Menu> getMenu(@RequestParam("id") Long id);

	/** menus of the category; all when it is blank */
	@GetMapping(MENU_LIST)
	R<List<Menu>> getMenuList(@RequestParam(value = "category", required = false) String category);

	@PostMapping(RETAIN_MENU_BY_SIMPLE)
	R<Boolean> retainMenuBySimple(@RequestParam("isSimple") Boolean isSimple);

	@GetMapping(DATA_SCOPE_BY_MENU_AND_ROLE)
	R<List<DataScope>> getDataScopeByMenuAndRole(@RequestParam("menuId") Long menuId, @RequestParam("roleId") String roleId);

	@GetMapping(DATA_SCOPE_SENSITIVE_COUNT)
	R<Integer> getDataScopeSensitiveCountByMenu(@RequestParam("menuId") Long menuId);

	@GetMapping(PARAM_VALUE)
	R<String> getParamValue(@RequestParam("paramKey") String paramKey);

	@PostMapping(SAVE_OR_UPDATE_PARAM)
	R saveOrUpdateParam(@RequestBody Param param);

	@PostMapping(SAVE_OR_UPDATE_PARAM_BATCH)
	R saveOrUpdateParamBatch(@RequestBody List<Param> paramList);
}
