/*
 * Serves the workbench REST endpoints under /workplatform for the signed-in user, who is taken
 * from the security context rather than from request parameters. Role lookup, the notice page and
 * the current teaching week are passed straight to the injected workplatform service. The role
 * endpoint also fetches an access and refresh token pair for the account when the user has roles.
 * The message endpoint gathers flow identifiers from two dictionary caches and asks the
 * batch-approve utilities for task names and pending tasks per identifier. It then follows the
 * first pending task through its instance to build a summary of count, date and description.
 */
package com.drarara.basedata.controller;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.FlowReflectConstant;
import com.drarara.basedata.service.IWorkPlatformService;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.util.WorkPlatformTokenUtil;
import com.drarara.basedata.vo.WorkPlatformVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导小筑 工作台
 *
 */
@RestController
@RequestMapping("/workplatform")
@AllArgsConstructor
@Api(value = "辅导小筑 工作台", tags = "辅导小筑 工作台接口")
public class WorkPlatformController extends BladeController {
	/**
	 * Injected by the Lombok-generated constructor; it is the only field, and every other
	 * collaborator here is called statically.
	 */
	private final IWorkPlatformService workPlatformService;

	/**
	 * 获取用户角色
	 */
	@ApiLog("获取用户角色")
	@GetMapping("/getUserRole1")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据token获取用户角色ID", notes = "")
	public R getUserRole1() {
		// Returns the service's role rows for the current user id unchanged, without the token
		// pair that /getUserRole adds.
		return R.data(workPlatformService.getUserRole(SecureUtil.getUserId()));
	}

	/**
	 * 获取用户角色
	 */
	@ApiLog("获取用户角色")
	@GetMapping("/getUserRole")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据token获取用户角色ID", notes = "")
	public R getUserRole() {
		Map<String,Object> resultMap = new HashMap<>();
		Long userId = SecureUtil.getUserId();
		String account = SecureUtil.getUser().getAccount();
		List<Map<String,Object>> userRoleList = workPlatformService.getUserRole(userId);
		// Tokens are requested only for users with at least one role; users with no roles get null
		// for both keys, while a token reply that is empty leaves empty strings instead.
		if(CollectionUtil.isNotEmpty(userRoleList)){
			Map<String,Object> map = new HashMap<>();
			map.put("tenant_id", SecureUtil.getTenantId());
			map.put("user_id", SecureUtil.getUserId());
			// The token request is keyed by account name, and its JSON reply supplies access_token
			// and refresh_token.
			JSONObject tokenJson = WorkPlatformTokenUtil.getAccessToken(account);
			String accessToken = "";
			String refreshToken = "";
			if (Func.isNotEmpty(tokenJson)) {
				accessToken = tokenJson.getStr("access_token");
				refreshToken = tokenJson.getStr("refresh_token");
			}
			resultMap.put("accessToken",accessToken);
			resultMap.put("refreshToken",refreshToken);
		}else {
			resultMap.put("accessToken",null);
			resultMap.put("refreshToken",null);
		}
		// roleList is set after both branches, so an empty or null role list is still returned
		// under this key.
		resultMap.put("roleList",userRoleList);
		return R.data(resultMap);
	}


	/**
	 * 工作台 通知公告分页
	 */
	@ApiLog("工作台 通知公告分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "通知公告分页", notes = "")
	public R<IPage<WorkPlatformVO>> getWorkPlatformPage(Query query) {
		// Condition.getPage turns the query's paging parameters into a page object; no filter is
		// applied here.
		return R.data(workPlatformService.getWorkPlatformPage(Condition.getPage(query)));
	}

	/**
	 * 获取当前教学周信息
	 */
	@ApiLog("获取当前教学周信息")
	@GetMapping("/getNowWeek")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取当前教学周", notes = "")
	public R<Map<String,Object>> getNowWeek() {
		Map<String, Object> resultMap = workPlatformService.getNowWeek();
		return R.data(resultMap);
	}


	/**
	 * 学工工作台-消息事务
	 */
	@ApiLog("学工工作台-消息事务")
	@GetMapping("/getMessageByWork")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R getMessageByWork() {
		BladeUser user = AuthUtil.getUser();
		// Keys of the bonus_flow_form dictionary are taken as flow identifiers; an empty or
		// missing dictionary adds none.
		Map<String,String> bonusFlowMap = DictCache.getKeyValueMap("bonus_flow_form");
		List<String> yyidList = new ArrayList<>();
		if(Func.isNotEmpty(bonusFlowMap)){
			for (Map.Entry<String, String> m : bonusFlowMap.entrySet()) {
				yyidList.add(m.getKey());
			}
		}
		// The discipline_apply value of the flow_url dictionary is appended as one more
		// identifier, so the loop below runs at least once.
		yyidList.add(DictCache.getKeyValueMap("flow_url").get("discipline_apply"));
		int count = 0;
		String newTask = "";
		String time = "";
		List<JSONObject> maxList = new ArrayList<>();
		for (int i = 0; i < yyidList.size(); i++) {
			String yyid;
			// Entries holding "=" keep only the part after the first "=", e.g. "k=42" gives "42";
			// other entries are used as they are.
			if(yyidList.get(i).contains("=")) {
				yyid = yyidList.get(i).split("=")[1];
			}else{
				yyid = yyidList.get(i);
			}
			// For each identifier the task names are fetched, then the pending tasks for each
			// name; a null reply at either level skips that entry.
			JSONObject taskNameObj = CommonBatchApproveUtils.getTaskNameListByYYID(yyid,user);
			if(taskNameObj != null){
				JSONArray taskNameArr = taskNameObj.getJSONArray("data");
				if (taskNameArr.size() > 0) {
					for (int j = 0; j < taskNameArr.size(); j++) {
						String taskStr = taskNameArr.getStr(j);
						JSONObject toDoTaskObj = CommonBatchApproveUtils.getToDoTaskByYYID(yyid,taskStr,user);
						if (toDoTaskObj != null) {
							JSONArray toDoTaskArr = toDoTaskObj.getJSONArray("data");
							if (Func.isNotEmpty(toDoTaskArr)) {
								// count sums every pending task over all identifiers and task
								// names, while maxList keeps only the first task of each non-empty
								// list.
								count += toDoTaskArr.size();
								maxList.add(toDoTaskArr.getJSONObject(0));
							}
						}
					}
				}
			}
		}
		// Only the first collected task, from the earliest identifier and task name, is detailed:
		// its FFID resolves the instance, whose process instance id then yields the task info
		// list.
		if(CollectionUtil.isNotEmpty(maxList)){
			JSONObject maxObj = maxList.get(0);
			JSONObject instanceJson = CommonBatchApproveUtils.getInstanceJsonByFfid(maxObj.getStr(FlowReflectConstant.FFID),user);
			JSONObject taskInfo = instanceJson == null ? null
				: CommonBatchApproveUtils.getTaskInfoForBatch(instanceJson.getJSONObject("data").getStr(FlowReflectConstant.PROCESS_INSTANCE_ID),user);
			if(taskInfo != null){
				JSONArray array = taskInfo.getJSONArray("data");
				if(array.size() > 0) {
					// createTime is read as epoch milliseconds and formatted as yyyy-MM-dd;
					// newTask joins ffName, taskName and serialNumber, e.g. "A:B(流水号: 7)".
					Long timeLong = array.getJSONObject(0).getLong("createTime");
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(timeLong);
					time = DateUtil.format(calendar.getTime(),"yyyy-MM-dd");
					newTask = array.getJSONObject(0).getStr("ffName")+':'+array.getJSONObject(0).getStr("taskName") + "(流水号: " + array.getJSONObject(0).getStr("serialNumber") + ")";
				}
			}
		}
		// With nothing pending, count is 0 and time and newTask stay empty strings.
		Map<String,Object> resultMap = new HashMap<>();
		resultMap.put("count",count);
		resultMap.put("time",time);
		resultMap.put("newTask",newTask);
		return R.data(resultMap);
	}

}
