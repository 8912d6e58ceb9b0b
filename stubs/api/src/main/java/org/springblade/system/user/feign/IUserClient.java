/*
 * Stand-in: the user service's Feign client (org.springblade.system.user.feign.IUserClient); no served
 * package holds it. The stand-in server (stubs/server) answers these paths from its blade_user table.
 */
package org.springblade.system.user.feign;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

@FeignClient(value = AppConstant.APPLICATION_USER_NAME, contextId = "userClient")
public interface IUserClient {

	String API_PREFIX = "/client";
	String USER_INFO_BY_ID = API_PREFIX + "/user-info-by-id";
	String USER_INFO = API_PREFIX + "/user-info";
	String USER_INFO_BY_TYPE = API_PREFIX + "/user-info-by-type";
	String USER_ACCOUNT_ID_MAP = API_PREFIX + "/user-account-id-map";
	String SAVE_USER = API_PREFIX + "/save-user";
	String SAVE_NEW_USER = API_PREFIX + "/save-new-user";
	String SAVE_BATCH_USER = API_PREFIX + "/save-batch-user";
	String UPDATE_BATCH_USER = API_PREFIX + "/update-batch-user";
	String UPDATE_BY_ID = API_PREFIX + "/update-by-id";
	String UPDATE_AVATAR_BY_ID = API_PREFIX + "/update-avatar-by-id";
	String UPDATE_USER_ROLE_BATCH = API_PREFIX + "/update-user-role-batch";
	String REMOVE_USER = API_PREFIX + "/remove-user";
	String REMOVE_BATCH_USER = API_PREFIX + "/remove-batch-user";
	String GRANT = API_PREFIX + "/grant";
	String ADD_ROLE_ID_BY_USER_ID = API_PREFIX + "/add-role-id-by-user-id";
	String REMOVE_ROLE_ID_BY_USER_ID = API_PREFIX + "/remove-role-id-by-user-id";

	@GetMapping(USER_INFO_BY_ID)
	R<User> userInfoById(@RequestParam("userId") Long userId);

	@GetMapping(USER_INFO)
	R<UserInfo> userInfo(@RequestParam("tenantId") String tenantId, @RequestParam("account") String account);

	@GetMapping(USER_INFO_BY_TYPE)
	R<UserInfo> userInfo(@RequestParam("tenantId") String tenantId, @RequestParam("account") String account, @RequestParam("userType") String userType);

	/** account -> user id of every user of the tenant */
	@GetMapping(USER_ACCOUNT_ID_MAP)
	R<Map<String, Long>> userAccountIdMap(@RequestParam("tenantId") String tenantId);

	/** saves the user (password encrypted), answers its id */
	@PostMapping(SAVE_USER)
	R<Long> saveUser(@RequestBody User user);

	/** saves the user unless its account is taken, answers its id */
	@PostMapping(SAVE_NEW_USER)
	R<Long> saveNewUser(@RequestBody User user);

	/** saves the users, answers account -> id */
	@PostMapping(SAVE_BATCH_USER)
	R<Map<String, Long>> saveBatchUser(@RequestBody List<User> userList, @RequestParam("tenantId") String tenantId);

	@PostMapping(UPDATE_BATCH_USER)
	R updateBatchUser(@RequestBody List<UserDTO> userList, @RequestParam("tenantId") String tenantId);

	@PostMapping(UPDATE_BY_ID)
	R updateById(@RequestBody UserDTO user);

	@PostMapping(UPDATE_AVATAR_BY_ID)
	R updateAvatarById(@RequestBody User user);

	/** sets the role ids of each user given */
	@PostMapping(UPDATE_USER_ROLE_BATCH)
	R updateUserRoleBatch(@RequestBody List<User> userList);

	@PostMapping(REMOVE_USER)
	R removeUser(@RequestParam("id") String id);

	@PostMapping(REMOVE_BATCH_USER)
	R removeBatchUser(@RequestParam("ids") String ids);

	/** sets the role ids of the users */
	@PostMapping(GRANT)
	R grant(@RequestParam("userIds") String userIds, @RequestParam("roleIds") String roleIds);

	/** adds the role(s) to the user's role ids */
	@PostMapping(ADD_ROLE_ID_BY_USER_ID)
	R addRoleIdByUserId(@RequestParam("roleId") String roleId, @RequestParam("userId") Long userId);

	/** takes the role(s) from the user's role ids */
	@PostMapping(REMOVE_ROLE_ID_BY_USER_ID)
	R removeRoleIdByUserId(@RequestParam("roleId") String roleId, @RequestParam("userId") Long userId);
}
