/*
 * Serves REST endpoints that read and write system-wide parameters: writes go to the system
 * service through sysClient, and reads come back through SysCache. Each write turns request fields
 * into Param key/value records with setParams and saves them as a batch, or as a single record for
 * the multi-site role list. The site-settings and new-student writes then clear the "blade:param"
 * Redis cache so later SysCache reads see the new values. The site-settings write also updates the
 * endpoint of the "minio" OSS record, and it copies the configured Spring datasource URL and
 * credentials into the Datasource row named after the database type parsed from that URL. The
 * security endpoints manage a comma-joined list of role ids barred from multi-site login, along
 * with per-user IP limit rows.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.IpUserLimit;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IIpUserLimitService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Oss;
import org.springblade.resource.feign.IOssClient;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/params/setting")
@Api(value = "系统参数设置", tags = "系统参数设置")
public class SystemParamsSettingController {

	private static final Logger log = LoggerFactory.getLogger(SystemParamsSettingController.class);

	@Autowired
	private ISysClient sysClient;

	@Autowired
	private IOssClient ossClient;

	@Autowired
	private IDatasourceService datasourceService;
	@Autowired
	private IIpUserLimitService ipUserLimitService;


	/**
	 * These values come from Spring configuration; setSystemParams writes them into the matching
	 * Datasource row, and getDataBaseType parses the URL to pick that row.
	 */
	@Value("${spring.datasource.url}")
	private String dataSourceUrl;

	@Value("${spring.datasource.username}")
	private String dataSourceUserName;

	@Value("${spring.datasource.password}")
	private String dataSourcePassword;


	/**
	 * 设置系统参数
	 */
	@PostMapping("/setSystemParams")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "设置系统参数", notes = "传入 params")
	public R<Boolean> setSystemParams(@RequestBody Map<String, Object> json) {
		// Objects.toString with a "" default turns a missing key or a null value into "", which
		// setParams then stores as a single space, so an omitted field overwrites the stored value
		// instead of keeping it.
		String systemName = Objects.toString(json.get("systemName"), "");
		String slideshow = Objects.toString(json.get("slideshow"), "");
		String webLogo = Objects.toString(json.get("webLogo"), "");
		String webIcon = Objects.toString(json.get("webIcon"), "");
		String copyright = Objects.toString(json.get("copyright"), "");
		String flowDomain = Objects.toString(json.get("flowDomain"), "");
		String defaultStation = Objects.toString(json.get("defaultStation"), "");
		String nginxAddr = Objects.toString(json.get("nginxAddr"), "");
		String appAddr = Objects.toString(json.get("appAddr"), "");
		// ossEndpoint is not added to the param list; it is only written to the OSS record below.
		String ossEndpoint = Objects.toString(json.get("ossEndpoint"), "");
		String logoElement = Objects.toString(json.get("logoElement"), "");
		List<Param> list = new ArrayList<>();
		setParams(systemName,list,"system_name");
		setParams(slideshow,list,"slideshow");
		setParams(webLogo,list,"web_logo");
		setParams(webIcon,list,"web_icon");
		setParams(copyright,list,"copyright");
		setParams(flowDomain,list,"flow_domain");
		setParams(defaultStation,list,"default_station");
		setParams(nginxAddr,list,"NGINX_ADDR");
		setParams(appAddr,list,"APP_ADDR");
		setParams(logoElement,list,"LOGO_ELEMENT");
		if(list.size() == 0){
			return R.fail("参数不能为空");
		}
		//更新文件上传路径
		R<Oss> ossR = ossClient.getByCode("minio");
		// The endpoint is updated only when the request carries a non-null ossEndpoint and the
		// "minio" lookup succeeded with a record that has an id.
		if (json.get("ossEndpoint") != null && ossR.isSuccess() && ossR.getData() != null && ossR.getData().getId() != null){
			Oss oss = ossR.getData();
			oss.setEndpoint(ossEndpoint);
			ossClient.updateById(oss);
		}

		//将当前配置的数据库连接信息同步到默认数据源
		List<Datasource> dataSourceList = datasourceService.list(Wrappers.<Datasource>lambdaQuery().eq(Datasource :: getName , getDataBaseType()));
		if(null != dataSourceList && dataSourceList.size() > 0){
			Datasource dataSource = dataSourceList.get(0);
			dataSource.setUrl(dataSourceUrl);
			dataSource.setUsername(dataSourceUserName);
			dataSource.setPassword(dataSourcePassword);
			datasourceService.updateById(dataSource);
		}else{
			log.warn("未找到默认数据源，dataBaseType:{}",getDataBaseType());
		}

		// The params are saved after the OSS and datasource updates, and the response carries only
		// the result of this batch save.
		R<Boolean> result = sysClient.saveOrUpdateParamBatch(list);
		//删除缓存
		RedisCacheUtils.clearAll("blade:param");
		return result;
	}

	@GetMapping("/getSystemParams")
	public R<Map<String, Object>> getSystemParams(){
		String systemName = SysCache.getParamByKey("system_name");
		String slideshow = SysCache.getParamByKey("slideshow");
		String webLogo = SysCache.getParamByKey("web_logo");
		String webIcon = SysCache.getParamByKey("web_icon");
		String copyright = SysCache.getParamByKey("copyright");
		String flowDomain = SysCache.getParamByKey("flow_domain");
		String defaultStation = SysCache.getParamByKey("default_station");
		String nginxAddr = SysCache.getParamByKey("NGINX_ADDR");
		String appAddr = SysCache.getParamByKey("APP_ADDR");
		String logoElement = SysCache.getParamByKey("LOGO_ELEMENT");

		// Stays "" when the OSS lookup fails, returns no data, or returns a record without an id.
		String ossEndpoint = "";
		R<Oss> ossR = ossClient.getByCode("minio");
		if (ossR.isSuccess() && ossR.getData() != null){
			if (ossR.getData().getId() != null){
				ossEndpoint = ossR.getData().getEndpoint();
			}
		}

		Map<String, Object> map = new HashMap<>();
		map.put("systemName",systemName);
		map.put("slideshow",slideshow);
		map.put("copyright",copyright);
		map.put("webLogo",webLogo);
		map.put("webIcon",webIcon);
		map.put("flowDomain",flowDomain);
		map.put("defaultStation",defaultStation);
		map.put("nginxAddr",nginxAddr);
		map.put("appAddr",appAddr);
		map.put("ossEndpoint",ossEndpoint);
		map.put("logoElement",logoElement);
		return R.data(map);
	}

	public String getDataBaseType(){
		String type = "oracle";
		if(StrUtil.isNotBlank(dataSourceUrl)){
			String[] urlSplit = dataSourceUrl.split(":");
			type = urlSplit[1];
		}
		return type;
	}

	@GetMapping("getNewStudentParam")
	@ApiOperation(value = "获取迎新模块中的参数")
	public R<Map<String, Object>> getNewStudentParam() {
		// Each key is read from SysCache and returned under the same name, so the response map has
		// exactly these keys.
		String[] paramArray = {"new_student_system_name","new_student_bg_pc","new_student_bg_mobile","web_logo"
				,"new_student_logo_color","new_student_logo_mobile",
				"new_student_start_date","new_student_login_detail","new_student_pc_login_type","new_student_account_remark","copyright",
				"web_icon","new_student_verify_time","new_student_mobile_banner","new_student_loginAfter_bg","new_student_loginAfter_bottom",
				"newstudent_friendly_link","newstudent_bottom_qrcode1","newstudent_bottom_qrcode1_name","newstudent_bottom_qrcode2",
				"newstudent_bottom_qrcode2_name","newstudent_bottom_qrcode3","newstudent_bottom_qrcode3_name","newstudent_bottom_qrcode4",
				"newstudent_bottom_qrcode4_name","new_student_phone","new_student_address"};
		Map<String, Object> resultMap = new HashMap<>(paramArray.length);

		for (String param : paramArray) {
			String paramValue = SysCache.getParamByKey(param);
			// The start-date param is stored as a comma-joined string and returned as an array:
			// "x,y" becomes ["x", "y"], and a blank value becomes an empty array.
			if(Objects.equals(param,"new_student_start_date")){
				String[] strArray = StrUtil.isBlank(paramValue) ? new String[0] : paramValue.split(",");
				resultMap.put(param,strArray);
			}else {
				resultMap.put(param, paramValue);
			}
		}
		return R.data(resultMap);
	}

	@PostMapping("setNewStudentParam")
	@ApiOperation(value = "设置迎新模块中的参数")
	public R<Boolean> setNewStudentParam(@RequestBody Map<String, Object> paramMap) {

		// Every request entry becomes a param under its own key, so the client decides which keys
		// get written.
		List<Param> paramList = new ArrayList<>(paramMap.size());
		for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
			// The start date arrives as a JSON list and is joined with commas, the reverse of the
			// split done in getNewStudentParam; e.g. ["x", "y"] is stored as "x,y".
			if(Objects.equals(entry.getKey(),"new_student_start_date")){
				List<String> list = (List<String>)entry.getValue();
				String paramValue = CollUtil.join(list.iterator(),",");
				setParams(paramValue,paramList,entry.getKey());
				continue;
			}
			setParams(entry.getValue().toString(),paramList,entry.getKey());
		}
		R<Boolean> result = sysClient.saveOrUpdateParamBatch(paramList);
		RedisCacheUtils.clearAll("blade:param");
		return result;
	}

	/**
	 * Appends one Param to the caller's list under paramSystemName. A null or blank value is
	 * stored as a single space " ", e.g. "" or "   " both become " ".
	 */
	private void setParams(String systemName, List<Param> list,String paramSystemName){
		Param param = new Param();
		param.setParamKey(paramSystemName);
		param.setParamValue(StrUtil.isNotBlank(systemName)?systemName:" ");
		list.add(param);
	}

	/**
	 * 获取登录超时选项
	 */
	@GetMapping("/getLoginTimeout")
	public R getLoginTimeout(){
		String loginTimeoutOpen = SysCache.getParamByKey("loginTimeoutOpen");
		String loginTimeout = SysCache.getParamByKey("loginTimeout");
		Map<String, String> map = new HashMap<>();
		map.put("loginTimeoutOpen",loginTimeoutOpen);
		map.put("loginTimeout",loginTimeout);
		return R.data(map);
	}

	@GetMapping("/getSecureParams")
	public R<Map<String,Object>> getSecureParams() {
		String loginTimeoutOpen = SysCache.getParamByKey("loginTimeoutOpen");
		String loginTimeout = SysCache.getParamByKey("loginTimeout");
		String allowChangePasswordBackend = SysCache.getParamByKey("MODIFY_PASSWORD");
		String forceChangePasswordFirstLogin = SysCache.getParamByKey("forceChangePasswordFirstLogin");
		String forceChangePasswordResetLogin = SysCache.getParamByKey("forceChangePasswordResetLogin");
		// Reuses the queryMslRoleLimit endpoint and takes the role list out of its wrapped map,
		// which is never null there.
		List<Role> roles = (List<Role>) queryMslRoleLimit().getData().get("mslRoleLimitList");
		List<IpUserLimit> ipUserLimitList = ipUserLimitService.getAllData();
		Map<String, Object> map = new HashMap<>();
		map.put("loginTimeoutOpen",loginTimeoutOpen);
		map.put("loginTimeout",loginTimeout);
		map.put("allowChangePasswordBackend",allowChangePasswordBackend);
		map.put("forceChangePasswordFirstLogin",forceChangePasswordFirstLogin);
		map.put("forceChangePasswordResetLogin",forceChangePasswordResetLogin);
		map.put("mslRoleLimitList",roles);
		map.put("ipUserLimitList",ipUserLimitList);
		map.put("defaultPassword", SysCache.getParamByKey("account.initPassword"));
		return R.data(map);
	}

	@GetMapping("/queryMslRoleLimit")
	public R<Map<String,List<Role>>> queryMslRoleLimit(){
		// The param holds comma-separated role ids; when it is empty, no role lookup is made and
		// an empty list is returned.
		String roleIds = SysCache.getParamByKey("disallowMultisiteLoginRoles");
		List<Role> roles = new ArrayList<>();
		if(Func.isNotEmpty(roleIds)) {
			roles = SysCache.getRoleByIds(roleIds);
		}
		Map<String, List<Role>> map = new HashMap<>();

		map.put("mslRoleLimitList",ObjectUtil.isEmpty(roles) ? new ArrayList<>() : roles);
		return R.data(map);
	}

	@GetMapping("/queryIpUserLimitList")
	public R queryIpUserLimitList(){
		List<IpUserLimit> ipUserLimitList = ipUserLimitService.getAllData();
		Map<String,Object> map = new HashMap<>();
		map.put("ipUserLimitList",ipUserLimitList);
		return R.data(map);
	}

	/**
	 * 保存多站登录限制角色
	 */
	@PreAuth("hasAnyRole('administrator', 'admin')")
	@GetMapping("/addMslRoleLimit")
	public R addMslRoleLimit(@RequestParam("roleIds") String roleIds) {
		// Merges the new ids with the stored ones and removes duplicates through a HashSet, so the
		// joined order is not kept; e.g. stored "1,2" plus "2,3" is saved as some order of 1, 2,
		// 3.
		List<String> roleIdList = Func.toStrList(roleIds);
		// 获取已存在的数据
		List<String> existData = new ArrayList<>(Func.toStrList(SysCache.getParamByKey("disallowMultisiteLoginRoles")));
		existData.addAll(roleIdList);
		Set<String> roleSet = new HashSet<>(existData);
		Param param = new Param();
		param.setParamKey("disallowMultisiteLoginRoles");
		param.setParamValue(Func.join(roleSet));
		sysClient.saveOrUpdateParam(param);
		return R.success("操作成功");
	}

	@PreAuth("hasAnyRole('administrator', 'admin')")
	@GetMapping("/removeMslRoleLimit")
	public R removeMslRoleLimit(@RequestParam("id") String roleId) {
		SecureUtil.getUser();
		//获取以存在的数据
		List<String> roleIds = new ArrayList<>(Func.toStrList(SysCache.getParamByKey("disallowMultisiteLoginRoles")));
		// Removes every entry equal to the given id, matching on the whole string rather than a
		// substring.
		roleIds.removeIf(roleItem -> roleItem.equals(roleId));

		Param param = new Param();
		param.setParamKey("disallowMultisiteLoginRoles");
		// When the last id is removed, "0" is stored in its place so the param value never ends up
		// empty; e.g. removing "5" from "5" stores "0".
		if(CollectionUtil.isEmpty(roleIds)){
			roleIds.add("0");
		}
		param.setParamValue(Func.join(roleIds));

		sysClient.saveOrUpdateParam(param);
		return R.success("操作成功");
	}

	/**
	 * 新增或修改
	 */
	@PreAuth("hasAnyRole('administrator', 'admin')")
	@PostMapping("/submitIpUserLimit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入ipUserLimit")
	public R submitIpUserLimit(@Valid @RequestBody IpUserLimit ipUserLimit) {
		// Looks up an existing row by userId and reuses its id, so saveOrUpdate updates that row
		// instead of inserting another one for the same user; only the first match is used.
		List<IpUserLimit> existDatas  = ipUserLimitService.list(Wrappers.<IpUserLimit>lambdaQuery().eq(IpUserLimit :: getUserId,ipUserLimit.getUserId()));
		if(CollectionUtil.isNotEmpty(existDatas)){
			ipUserLimit.setId(existDatas.get(0).getId());
		}
		return R.status(ipUserLimitService.saveOrUpdate(ipUserLimit));
	}

	@PreAuth("hasAnyRole('administrator', 'admin')")
	@GetMapping("/removeIpLimit")
	public R removeIpLimit(@RequestParam("ids") String ids) {
		// ids is a comma-separated list parsed to Longs; the response is always a success status.
		ipUserLimitService.removeByIds(Func.toLongList(ids));
		return R.status(true);
	}


	/**
	 * 设置安全设置参数
	 */
	@PostMapping("/setSecureParams")
	public R<Boolean> setSecureParams(@RequestBody Map<String, Object> json) {
		// Only keys present in the request are written, and absent keys keep their stored values.
		// Appending "" turns a present but null value into the string "null" before setParams sees
		// it.
		List<Param> list = new ArrayList<>();
		if(json.containsKey("loginTimeoutOpen")) {
			setParams(json.get("loginTimeoutOpen") + "", list, "loginTimeoutOpen");
		}
		if(json.containsKey("loginTimeout")){
			setParams(json.get("loginTimeout") + "",list,"loginTimeout");
		}
		if(json.containsKey("allowChangePasswordBackend")){
			// Request keys and param keys differ here: allowChangePasswordBackend is stored as
			// MODIFY_PASSWORD, and defaultPassword below as account.initPassword.
			setParams(json.get("allowChangePasswordBackend") + "",list,"MODIFY_PASSWORD");
		}
		if(json.containsKey("forceChangePasswordFirstLogin")){
			setParams(json.get("forceChangePasswordFirstLogin") + "",list,"forceChangePasswordFirstLogin");
		}
		if(json.containsKey("forceChangePasswordResetLogin")){
			setParams(json.get("forceChangePasswordResetLogin") + "",list,"forceChangePasswordResetLogin");
		}
		if(json.containsKey("defaultPassword")){
			setParams(json.get("defaultPassword") + "", list,"account.initPassword");
		}
		return sysClient.saveOrUpdateParamBatch(list);
	}
}
