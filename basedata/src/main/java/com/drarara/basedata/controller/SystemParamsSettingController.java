/*
 * Exposes REST endpoints that read and write named system parameters, covering branding,
 * addresses, the new-student module and login security, plus two login-restriction lists. Writes
 * go to the system client as Param key/value pairs, and reads come from SysCache. After a batch
 * save, setSystemParams and setNewStudentParam clear the "blade:param" Redis cache so later reads
 * reload the stored values. setSystemParams also copies the application's own datasource settings
 * into a Datasource record and can update the OSS endpoint. The multi-site role list lives in one
 * comma-separated parameter, and IP/user limits live in their own table.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.ParamConstant;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.IpUserLimit;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IIpUserLimitService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统参数设置
 */
@RestController
@RequestMapping("/system/params/setting")
@Api(value = "系统参数设置", tags = "系统参数设置")
public class SystemParamsSettingController {

    /**
     * Used only to warn when setSystemParams finds no Datasource record matching the database
     * type.
     */
    private static final Logger log = LoggerFactory.getLogger(SystemParamsSettingController.class);

    /**
     * All parameter writes go through this client, either in batches or one Param at a time, while
     * reads bypass it and use SysCache.
     */
    @Autowired
    private ISysClient sysClient;

    /**
     * The OSS configuration is looked up by ParamConstant.OSS_CODE; its endpoint is read by
     * getSystemParams and written by setSystemParams.
     */
    @Autowired
    private IOssClient ossClient;

    /**
     * Holds the Datasource record whose name equals getDataBaseType(); setSystemParams overwrites
     * that record's connection fields.
     */
    @Autowired
    private IDatasourceService datasourceService;

    /**
     * Backs the IP/user login-limit list, with at most one row per user kept by submitIpUserLimit.
     */
    @Autowired
    private IIpUserLimitService ipUserLimitService;


    /**
     * Serves both as the source of getDataBaseType() and as the URL copied into the Datasource
     * record on each setSystemParams call.
     */
    @Value("${spring.datasource.url}")
    private String dataSourceUrl;

    @Value("${spring.datasource.username}")
    private String dataSourceUserName;

    /**
     * Copied verbatim, together with the username, into the Datasource record.
     */
    @Value("${spring.datasource.password}")
    private String dataSourcePassword;



    @PreAuth("permissionAllV2()")
    @PostMapping("/setSystemParams")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "设置系统参数", notes = "传入 params")
    public R<Boolean> setSystemParams(@RequestBody Map<String, Object> json) {

        // Objects.toString with a null default returns null for an absent key or a JSON null, so
        // setParamIfPresent skips that field, while numbers or booleans arrive as their text.
        String systemName = Objects.toString(json.get("systemName"), null);

        String slideshow = Objects.toString(json.get("slideshow"), null);

        String webLogo = Objects.toString(json.get("webLogo"), null);

        String webIcon = Objects.toString(json.get("webIcon"), null);

        String copyright = Objects.toString(json.get("copyright"), null);

        // 流程域名
        String flowDomain = Objects.toString(json.get("flowDomain"), null);
        String defaultStation = Objects.toString(json.get("defaultStation"), null);
        String nginxAddr = Objects.toString(json.get("nginxAddr"), null);
        String AppAddr = Objects.toString(json.get("appAddr"), null);

        //OSS中minio的地址
        String ossEndpoint = Objects.toString(json.get("ossEndpoint"), null);

        String logoElement = Objects.toString(json.get("logoElement"), null);

        String homePageTip = Objects.toString(json.get("homePageTip"), null);

        List<Param> list = new ArrayList<>();

        setParamIfPresent(systemName, list, ParamConstant.PARAM_SYSTEM_NAME);

        setParamIfPresent(slideshow, list, ParamConstant.PARAM_SLIDESHOW);

        setParamIfPresent(webLogo, list, ParamConstant.PARAM_WEB_LOGO);

        setParamIfPresent(webIcon, list, ParamConstant.PARAM_WEB_ICON);

        setParamIfPresent(copyright, list, ParamConstant.PARAM_COPYRIGHT);

        setParamIfPresent(flowDomain, list, ParamConstant.PARAM_FLOW_DOMAIN);

        setParamIfPresent(defaultStation, list, ParamConstant.PARAM_DEFAULT_STATION);

        setParamIfPresent(nginxAddr, list, ParamConstant.PARAM_NGINX_ADDR);

        setParamIfPresent(AppAddr, list, ParamConstant.PARAM_APP_ADDR);

        // These two keys are string literals rather than constants, and getSystemParams reads the
        // same literals, so both places must change together.
        setParamIfPresent(logoElement, list, "LOGO_ELEMENT");

        setParamIfPresent(homePageTip, list, "HOMEPAGE_TIP");

        // Rejects the request only when there is nothing to write; a body holding just ossEndpoint
        // passes with an empty list.
        if (list.size() == 0 && ossEndpoint == null) {
            return R.fail("参数不能为空");
        }

        //更新minio
        R<Oss> ossR = ossClient.getByCode(ParamConstant.OSS_CODE);
        // The endpoint is written only when one was sent and the OSS lookup succeeded with an
        // existing record that has an id; otherwise the OSS step is silently skipped.
        if(ossEndpoint != null && ossR.isSuccess() && ossR.getData()!=null && ossR.getData().getId()!=null){
            Oss oss = ossR.getData();
            oss.setEndpoint(ossEndpoint);
            ossClient.updateById(oss);
        }


        //更新数据源
        List<Datasource> dataSourceList = datasourceService.list(Wrappers.<Datasource>lambdaQuery().eq(Datasource::getName, getDataBaseType()));
        // The datasource sync runs on every call that gets past the empty check, whatever fields
        // were sent, and only the first record with the matching name is updated.
        if(dataSourceList!=null && dataSourceList.size()>0){
            Datasource dataSource = dataSourceList.get(0);
            dataSource.setUrl(dataSourceUrl);
            dataSource.setUsername(dataSourceUserName);
            dataSource.setPassword(dataSourcePassword);
            datasourceService.updateById(dataSource);
        }else{
            log.warn("未找到默认数据源，dataBaseType:{}",getDataBaseType());
        }

        // With an empty list the remote batch call is skipped and success is reported, for example
        // when only ossEndpoint was sent; the cache is cleared afterwards so SysCache-based reads
        // such as getSystemParams reload the new values.
        R<Boolean> result = list.isEmpty() ? R.status(true) : sysClient.saveOrUpdateParamBatch(list);
        //更新后，再清空所有param缓存
        RedisCacheUtils.clearAll("blade:param");
        return result;
    }


    /**
     * Returns the same twelve keys that setSystemParams accepts, each value taken from SysCache;
     * ossEndpoint defaults to an empty string when the OSS lookup fails or has no id.
     */
    @GetMapping("/getSystemParams")
    public R<Map<String, Object>> getSystemParams() {

        String systemName = SysCache.getParamByKey(ParamConstant.PARAM_SYSTEM_NAME);

        String slideshow = SysCache.getParamByKey(ParamConstant.PARAM_SLIDESHOW);

        String webLogo = SysCache.getParamByKey(ParamConstant.PARAM_WEB_LOGO);

        String webIcon = SysCache.getParamByKey(ParamConstant.PARAM_WEB_ICON);

        String copyright = SysCache.getParamByKey(ParamConstant.PARAM_COPYRIGHT);
        String flowDomain = SysCache.getParamByKey(ParamConstant.PARAM_FLOW_DOMAIN);
        String defaultStation = SysCache.getParamByKey(ParamConstant.PARAM_DEFAULT_STATION);
        String nginxAddr = SysCache.getParamByKey(ParamConstant.PARAM_NGINX_ADDR);
        String appAddr = SysCache.getParamByKey(ParamConstant.PARAM_APP_ADDR);
        String logoElement = SysCache.getParamByKey("LOGO_ELEMENT");
        String homePageTip = SysCache.getParamByKey("HOMEPAGE_TIP");
        // 从OSS配置中获取minio
        String ossEndpoint = "";
        R<Oss> ossR = ossClient.getByCode(ParamConstant.OSS_CODE);
        if (ossR.isSuccess() && ossR.getData() != null && ossR.getData().getId() != null) {
            // 从OSS配置中获取minio地址
            ossEndpoint = ossR.getData().getEndpoint();
        }
        // 将所有获取的值存入map，作为系统参数返回
        Map<String, Object> map = new HashMap<>();
        map.put("systemName", systemName);
        map.put("slideshow", slideshow);
        map.put("copyright", copyright);
        map.put("webLogo", webLogo);
        map.put("webIcon", webIcon);
        map.put("flowDomain", flowDomain);
        map.put("defaultStation", defaultStation);
        map.put("nginxAddr", nginxAddr);
        map.put("appAddr", appAddr);
        map.put("ossEndpoint", ossEndpoint);
        map.put("logoElement", logoElement);
        map.put("homePageTip", homePageTip);
        // 将系统参数返回
        return R.data(map);
    }

    public  String  getDataBaseType(){
        String type  = "oracle";
        if(StrUtil.isNotBlank(dataSourceUrl)){
            type = dataSourceUrl.split(":")[1];
        }
        return type;
    }

    @GetMapping("getNewStudentParam")
    @ApiOperation(value = "获取迎新模块中的参数")
    public R<Map<String, Object>> getNewStudentParam(){
        // Each entry is both the parameter key and the response key, so adding a name here exposes
        // it to the client without further mapping.
        String[] paramArray = {"new_student_system_name","new_student_bg_pc" ,"new_student_bg_mobile","web_logo","new_student_logo_color","new_student_logo_mobile","new_student_start_date","new_student_login_detail",
                "new_student_pc_login_type","new_student_account_remark", "copyright","web_icon","new_student_verify_time","new_student_mobile_banner","new_student_loginAfter_bg","new_student_loginAfter_bottom",
                "newstudent_friendly_link","newstudent_bottom_qrcode1","newstudent_bottom_qrcode1_name","newstudent_bottom_qrcode2","newstudent_bottom_qrcode2_name","newstudent_bottom_qrcode3",
                "newstudent_bottom_qrcode3_name","newstudent_bottom_qrcode4","newstudent_bottom_qrcode4_name","new_student_phone","new_student_address","new_student_nonstu","new_student_information","new_student_mattertitle", "NEWSTUDENT_REGISTER_TEXT"
        };
        //使用for循环遍历数组，获取每个参数的值，并存入map返回
        Map<String,Object> resultMap = new HashMap<>(paramArray.length);
        for(String param : paramArray){
            String paramValue = SysCache.getParamByKey(param);
            // The start-date parameter is stored as comma-joined text and returned as an array;
            // "a,b" becomes ["a","b"], and a blank value becomes an empty array.
            if (Objects.equals(param,ParamConstant.NEW_STUDENT_START_DATE)){
                resultMap.put(param,StrUtil.isBlank(paramValue) ? new String[0] : paramValue.split(","));
            }else {
                resultMap.put(param,paramValue);
            }

        }
        return R.data(resultMap);
    }

    @PreAuth("permissionAllV2()")
    @PostMapping("setNewStudentParam")
    @ApiOperation(value = "设置迎新模块中的参数")
    public R<Boolean> setNewStudentParam(@RequestBody Map<String,Object> paramMap){
        List<Param> paramList = new ArrayList<>(paramMap.size());
        for (Map.Entry<String,Object> entry : paramMap.entrySet()) {
            if (Objects.equals(entry.getKey(),ParamConstant.NEW_STUDENT_START_DATE)){
                // The start-date value must arrive as a JSON array of strings; it is joined with
                // commas, which is the inverse of the split in getNewStudentParam, so ["a","b"] is
                // stored as "a,b".
                List<String> list = (List<String>)entry.getValue();
                String paramValue = CollUtil.join(list.iterator(), ",");
                this.setParams(paramValue,paramList,entry.getKey());
            }else {
                this.setParams(entry.getValue().toString(),paramList,entry.getKey());
            }

        }
        // The cache is cleared after the batch save so that the SysCache reads in
        // getNewStudentParam see the new values.
        R<Boolean> result = sysClient.saveOrUpdateParamBatch(paramList);
        RedisCacheUtils.clearAll("blade:param");
        return result;
    }



    /**
     * Blank or null values are stored as a single space instead of an empty string, so the
     * parameter row is still written with a non-empty value.
     */
    private void setParams(String paramValue, List<Param> list, String paramKey) {
        Param param = new Param();
        param.setParamKey(paramKey);
        param.setParamValue(StrUtil.isNotBlank(paramValue) ? paramValue : " ");
        list.add(param);
    }

    /**
     * Unlike setParams, a null value adds nothing, while an empty string is still written and
     * stored as a single space.
     */
    private void setParamIfPresent(String value, List<Param> list, String paramKey) {
        if (value != null) {
            setParams(value, list, paramKey);
        }
    }

    /**
     * Returns only the two timeout parameters as raw strings, a subset of what getSecureParams
     * returns.
     */
    @GetMapping("/getLoginTimeout")
    public R getLoginTimeout(){

        String loginTimeoutOpen = SysCache.getParamByKey("loginTimeoutOpen");

        String loginTimeout = SysCache.getParamByKey("loginTimeout");

        Map<String, String> map = new HashMap<>();

        map.put("loginTimeoutOpen", loginTimeoutOpen);

        map.put("loginTimeout", loginTimeout);

        return R.data(map);
    }

    /**
     * Collects the security parameters, the multi-site role list and the IP/user limits into one
     * map; the role list is taken by calling queryMslRoleLimit in-process and unwrapping its data
     * map.
     */
    @PreAuth("hasAnyRole('administrator', 'admin')")
    @GetMapping("/getSecureParams")
    public R<Map<String, Object>> getSecureParams(){

        //获取是否开启登录超时设置
        String loginTimeoutOpen = SysCache.getParamByKey("loginTimeoutOpen");
        //获取登录超时时间
        String loginTimeout = SysCache.getParamByKey("loginTimeout");
        //是否允许后台改密
        String allowChangePasswordBackend = SysCache.getParamByKey("MODIFY_PASSWORD");
        //是否开启首次登录强制改密
        String forceChangePasswordFirstLogin = SysCache.getParamByKey("forceChangePasswordFirstLogin");
        //是否开启重置后登录强制改密
        String forceChangePasswordResetLogin = SysCache.getParamByKey("forceChangePasswordResetLogin");
        // 禁止多地点登录角色列表
        List<Role> roles = queryMslRoleLimit().getData().get("mslRoleLimitList");
        // IP和用户限制登录列表
        List<IpUserLimit> ipUserLimitList = ipUserLimitService.getAllData();
        // 将从多个来源获取的参数放入map
        Map<String, Object> map = new HashMap<>();

        // allowChangePasswordBackend is read from the MODIFY_PASSWORD key, matching the key
        // mapping used in setSecureParams.
        map.put("loginTimeoutOpen", loginTimeoutOpen);
        map.put("loginTimeout", loginTimeout);
        map.put("allowChangePasswordBackend", allowChangePasswordBackend);
        map.put("forceChangePasswordFirstLogin", forceChangePasswordFirstLogin);
        map.put("forceChangePasswordResetLogin", forceChangePasswordResetLogin);
        // 禁止多地点登录角色列表
        map.put("mslRoleLimitList", roles);
        // IP登录列表
        map.put("ipUserLimitList", ipUserLimitList);
        //默认密码获取
        map.put("defaultPassword", SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        return R.data(map);
    }


    /**
     * 查询禁止多地点登录的角色列表
     *
     * @return R
     */
    @GetMapping("/queryMslRoleLimit")
    public R<Map<String, List<Role>>> queryMslRoleLimit() {
        // The parameter holds a comma-separated list of role ids, which addMslRoleLimit and
        // removeMslRoleLimit maintain.
        String roleIds = SysCache.getParamByKey("disallowMultisiteLoginRoles");
        List<Role> roles = new ArrayList<>();
        if (Func.isNotEmpty(roleIds)) {
            roles = SysCache.getRoleByIds(roleIds);
        }
        Map<String, List<Role>> map = new HashMap<>();
        // The map always holds a list, even when no ids are stored or SysCache returns nothing, so
        // callers such as getSecureParams can use it without a null check.
        map.put("mslRoleLimitList", ObjectUtil.isEmpty(roles)?new ArrayList<>():roles);
        return R.data(map);
    }
    /**
     * 查询IP登录限制数据列表
     *
     * @return R
     */
    @GetMapping("/queryIpUserLimitList")
    public R queryIpUserLimitList() {
        // Returns every limit row wrapped under one key, the same data that getSecureParams
        // embeds.
        List<IpUserLimit> ipUserLimitList = ipUserLimitService.getAllData();
        Map<String, Object> map = new HashMap<>();
        map.put("ipUserLimitList", ipUserLimitList);
        return R.data(map);
    }

    /**
     * 新增禁止多地点登录角色
     *
     * @return R
     */
    @PreAuth("hasAnyRole('administrator', 'admin')")
    @GetMapping("/addMslRoleLimit")
    public R addMslRoleLimit(@RequestParam("roleIds") String roleIds) {
        List<String> roleIdList = Func.toStrList(roleIds);
        List<String> existData = new ArrayList<>(Func.toStrList(SysCache.getParamByKey("disallowMultisiteLoginRoles")));
        existData.addAll(roleIdList);
        // Merging through a HashSet removes duplicates, so with stored "1,2" and request "2,3" the
        // result holds 1, 2 and 3, in the set's iteration order rather than the order they were
        // given.
        Set<String> roleSet = new HashSet<>(existData);
        Param param = new Param();
        param.setParamKey("disallowMultisiteLoginRoles");
        // The whole parameter is rewritten through a single saveOrUpdateParam call rather than a
        // batch.
        param.setParamValue(Func.join(roleSet));
        sysClient.saveOrUpdateParam(param);
        return R.success("操作成功");
    }

    /**
     * 移除多地点登录限制
     *
     * @return R
     */
    @PreAuth("hasAnyRole('administrator', 'admin')")
    @GetMapping("/removeMslRoleLimit")
    public R removeMslRoleLimit(@RequestParam("id") String roleId) {
        SecureUtil.getUser();
        // The stored text is copied into a mutable list because elements are removed from it
        // below.
        List<String> roleIds = new ArrayList<>(Func.toStrList(SysCache.getParamByKey("disallowMultisiteLoginRoles")));
        // Every copy of the id is removed, not just the first match.
        roleIds.removeIf(role -> role.equals(roleId));
        Param param = new Param();
        param.setParamKey("disallowMultisiteLoginRoles");
        // When the last id is removed the value becomes "0" instead of empty; removing "5" from
        // "5" stores "0".
        if (CollectionUtil.isEmpty(roleIds)) {
            roleIds.add("0");
        }
        param.setParamValue(Func.join(roleIds));
        sysClient.saveOrUpdateParam(param);
        return R.success("操作成功");
    }



    /**
     * ip和用户限制登录-修改
     *
     */
    @PreAuth("hasAnyRole('administrator', 'admin')")
    @PostMapping("/submitIpUserLimit")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入ipUserLimit")
    public R submitIpUserLimit(@Valid @RequestBody IpUserLimit ipUserLimit) {
        // Makes the save an upsert keyed by userId: when a row for the same user exists, its id is
        // copied in so saveOrUpdate updates that row, taking the first match if there are several.
        List<IpUserLimit> existDatas = ipUserLimitService.list(Wrappers.<IpUserLimit>lambdaQuery().eq(IpUserLimit::getUserId, ipUserLimit.getUserId()));
        if (CollectionUtil.isNotEmpty(existDatas)) {
            ipUserLimit.setId(existDatas.get(0).getId());
        }
        return R.status(ipUserLimitService.saveOrUpdate(ipUserLimit));
    }

    /**
     * 移除IP和用户登录限制
     *
     * @return R
     */
    @PreAuth("hasAnyRole('administrator', 'admin')")
    @GetMapping("/removeIpLimit")
    public R removeIpLimit(@RequestParam("ids") String ids) {
        // The ids arrive as one comma-separated string and are converted to longs before the bulk
        // delete.
        ipUserLimitService.removeByIds(Func.toLongList(ids));
        return R.status(true);
    }


    @PreAuth("hasAnyRole('administrator', 'admin')")
    @PostMapping("/setSecureParams")
    public R<Boolean> setSecureParams(@RequestBody Map<String, Object> json) {

        // Only keys present in the body are written, so omitted settings keep their stored values.
        List<Param> list = new ArrayList<>();
        if(json.containsKey("loginTimeoutOpen")){
            setParams(json.get("loginTimeoutOpen")+"", list, "loginTimeoutOpen");
        }
        if(json.containsKey("loginTimeout")){
            setParams(json.get("loginTimeout")+"", list, "loginTimeout");
        }
        // The request key allowChangePasswordBackend is stored under the parameter key
        // MODIFY_PASSWORD.
        if (json.containsKey("allowChangePasswordBackend")) {
            setParams(json.get("allowChangePasswordBackend")+"", list, "MODIFY_PASSWORD");
        }
        if (json.containsKey("forceChangePasswordFirstLogin")) {
            setParams(json.get("forceChangePasswordFirstLogin")+"", list, "forceChangePasswordFirstLogin");
        }
        if (json.containsKey("forceChangePasswordResetLogin")) {
            setParams(json.get("forceChangePasswordResetLogin")+"", list, "forceChangePasswordResetLogin");
        }
        if (json.containsKey("defaultPassword")) {
            setParams(json.get("defaultPassword")+"", list, CommonConstant.DEFAULT_PASSWORD);
        }

        // The whole batch is saved in one call, and its result is returned as the response.
        return sysClient.saveOrUpdateParamBatch(list);
    }


    @PreAuth("hasAnyRole('administrator', 'admin')")
    @PostMapping("/setSecureParamsV2")
    public R<Boolean> setSecureParamsV2(@RequestBody Map<String,String> paramMap) {
        // A null or empty body fails here with an IllegalArgumentException before anything is
        // written.
        Assert.notEmpty(paramMap, "系统参数为空！");
        List<Param> list = new ArrayList<>();
        // Every key is saved verbatim as a parameter key, so unlike setSecureParams the caller
        // chooses the stored names.
        paramMap.forEach((key, value) -> setParams(value, list, key));
        return sysClient.saveOrUpdateParamBatch(list);
    }

}
