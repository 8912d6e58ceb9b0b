/*
 * Exposes endpoints that read and write global system parameters and the settings of the
 * new-student module, storing each value as a key/value Param through the system client.
 * setSystemParams maps a fixed set of request fields to parameter keys, rewrites the minio OSS
 * endpoint, and refreshes the default Datasource record from this service's own connection
 * settings before saving the batch. getSystemParams reads the same keys back. The new-student pair
 * is driven by NEW_STUDENT_PARAM_KEYS. Both write paths build their Params through setParams and
 * finish by clearing cached entries under blade:param.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.service.IDatasourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.resource.entity.Oss;
import org.springblade.resource.feign.IOssClient;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/params/setting")
@PreAuth("permissionAll()")
@Api(value = "系统参数设置", tags = "系统参数设置")
public class SystemParamsSettingController {
    private static final Logger log = LoggerFactory.getLogger(SystemParamsSettingController.class);

    /**
     * Keys served by getNewStudentParam and also the allow-list for setNewStudentParam, so a key
     * must be added here before it can be read or written.
     */
    private static final List<String> NEW_STUDENT_PARAM_KEYS = Arrays.asList("new_student_system_name","new_student_bg_pc","new_student_bg_mobile"
            ,"web_logo","new_student_logo_color","new_student_logo_mobile"
            ,"new_student_start_date","new_student_login_detail","new_student_pc_login_type"
            ,"new_student_account_remark","copyright","web_icon"
            ,"new_student_verify_time","new_student_mobile_banner","new_student_loginAfter_bg"
            ,"new_student_loginAfter_bottom","newstudent_friendly_link"
            ,"newstudent_bottom_qrcode1","newstudent_bottom_qrcode1_name"
            ,"newstudent_bottom_qrcode2","newstudent_bottom_qrcode2_name"
            ,"newstudent_bottom_qrcode3","newstudent_bottom_qrcode3_name"
            ,"newstudent_bottom_qrcode4","newstudent_bottom_qrcode4_name"
            ,"new_student_phone","new_student_address");

    @Autowired
    private ISysClient sysClient;
    @Autowired
    private IOssClient ossClient;
    @Autowired
    private IDatasourceService datasourceService;

    /**
     * These three values are this service's own datasource settings; setSystemParams copies them
     * into the stored default Datasource record.
     */
    @Value("${spring.datasource.url}")
    private String dataSourceUrl;
    @Value("${spring.datasource.username}")
    private String dataSourceUserName;
    @Value("${spring.datasource.password}")
    private String dataSourcePassword;


    @PostMapping("/setSystemParams")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "设置系统参数", notes = "传入 params")
    public R<Boolean> setSystemParams(@RequestBody Map<String,Object> json){
        // A missing key becomes a blank, not the text "null".
        String systemName = Objects.toString(json.get("systemName"), "");
        String slideshow = Objects.toString(json.get("slideshow"), "");
        String webLogo=Objects.toString(json.get("webLogo"), "");
        String webIcon=Objects.toString(json.get("webIcon"), "");
        String copyright=Objects.toString(json.get("copyright"), "");
        String flowDomain=Objects.toString(json.get("flowDomain"), "");
        String defaultStation=Objects.toString(json.get("defaultStation"), "");
        String nginxAddr=Objects.toString(json.get("nginxAddr"), "");
        String appAddr=Objects.toString(json.get("appAddr"), "");
        String ossEndpoint=Objects.toString(json.get("ossEndpoint"), "");
        // Each setParams call below appends one Param, so the batch holds the nine keys in this
        // order whatever the request carried.
        List<Param> list = new ArrayList<>();
        setParams(systemName, list,"system_name");
        setParams(slideshow, list,"slideshow");
        setParams(webLogo, list,"web_logo");
        setParams(webIcon, list,"web_icon");
        setParams(copyright, list,"copyright");
        setParams(flowDomain, list,"flow_domain");
        setParams(defaultStation, list,"default_station");
        setParams(nginxAddr, list,"NGINX_ADDR");
        setParams(appAddr, list,"APP_ADDR");
        if (list.size()==0){
            return R.fail("参数不能为空");
        }
        //更新ossEndpoint地址
        R<Oss> ossR = ossClient.getByCode("minio");
        // The endpoint is changed only when the request has a non-null ossEndpoint and the minio
        // lookup returned a record with an id, so a request without the field leaves the stored
        // endpoint untouched.
        if (json.get("ossEndpoint")!=null&&ossR.isSuccess()&&ossR.getData()!=null&&ossR.getData().getId()!=null){
            Oss oss=ossR.getData();
            oss.setEndpoint(ossEndpoint);
            ossClient.updateById(oss);
        }

        //更新默认数据源
        List<Datasource> dataSourceList = datasourceService.list(Wrappers.<Datasource>lambdaQuery().eq(Datasource::getName, getDataBaseType()));
        if (dataSourceList!= null&&dataSourceList.size()>0){
            Datasource dataSource = dataSourceList.get(0);
            dataSource.setUrl(dataSourceUrl);
            dataSource.setUsername(dataSourceUserName);
            dataSource.setPassword(dataSourcePassword);
            datasourceService.updateById(dataSource);
        }else log.warn("未找到默认数据源，dataBaseType:{}",getDataBaseType());

        //更新系统参数
        R<Boolean> result = sysClient.saveOrUpdateParamBatch(list);
        // Drops cached parameter entries under the blade:param prefix after the batch save.
        RedisCacheUtils.clearAll("blade:param");
        return result;
    }

    /**
     * 获取系统配置参数
     */
    @GetMapping("/getSystemParams")
    public R<Map<String, Object>> getSystemParams(){
        // Reads the same keys that setSystemParams writes and returns them under the request field
        // names, so the map can be posted back to setSystemParams as it is.
        String systemName = SysCache.getParamByKey("system_name");
        String slideshow = SysCache.getParamByKey("slideshow");
        String webLogo = SysCache.getParamByKey("web_logo");
        String webIcon = SysCache.getParamByKey("web_icon");
        String copyright = SysCache.getParamByKey("copyright");
        String flowDomain = SysCache.getParamByKey("flow_domain");
        String defaultStation = SysCache.getParamByKey("default_station");
        String nginxAddr = SysCache.getParamByKey("NGINX_ADDR");
        String appAddr = SysCache.getParamByKey("APP_ADDR");
        String ossEndpoint = "";
        R<Oss> ossR = ossClient.getByCode("minio");
        // ossEndpoint stays an empty string when the minio record is missing or the call fails.
        if (ossR.isSuccess()&&ossR.getData()!=null&&ossR.getData().getId()!=null) ossEndpoint = ossR.getData().getEndpoint();
        Map<String,Object> map = new HashMap<>();
        map.put("systemName",systemName);
        map.put("slideshow",slideshow);
        map.put("copyright",copyright);
        map.put("webLogo",webLogo);
        map.put("webIcon", webIcon);
        map.put("flowDomain", flowDomain);
        map.put("defaultStation", defaultStation);
        map.put("nginxAddr", nginxAddr);
        map.put("appAddr", appAddr);
        map.put("ossEndpoint",ossEndpoint);
        return R.data(map);
    }

    public String getDataBaseType () {
        String type = "oracle";
        if (StrUtil.isNotBlank(dataSourceUrl)) {
            type = dataSourceUrl.split(":")[1];
        }
        return type;
    }
    @GetMapping("getNewStudentParam")
    @ApiOperation(value = "获取迎新模块中的参数")
    public R<Map<String,Object>> getNewStudentParam(){
        // Capacity is sized to the key list, since one entry is put per key.
        Map<String, Object> resultMap = new HashMap<>(NEW_STUDENT_PARAM_KEYS.size());
        for (String param : NEW_STUDENT_PARAM_KEYS) {
            String paramValue = SysCache.getParamByKey(param);
            if (Objects.equals(param,"new_student_start_date")){
                // The start date is stored as one comma-joined string and returned as an array,
                // e.g. "a,b" becomes ["a","b"], matching how setNewStudentParam joins it.
                resultMap.put(param,paramValue.split(","));
            }else {
                resultMap.put(param,paramValue);
            }
        }
        return R.data(resultMap);
    }

    @PostMapping("setNewStudentParam")
    @ApiOperation(value = "设置迎新模块中的参数")
    public R<Boolean> setNewStudentParam(@RequestBody Map<String,Object> paramMap){
        List<Param> paramList = new ArrayList<>(paramMap.size());
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            // Keys outside NEW_STUDENT_PARAM_KEYS are skipped without error, so only known
            // parameters reach the batch.
            if (!NEW_STUDENT_PARAM_KEYS.contains(entry.getKey())) {
                continue;
            }
            if (Objects.equals(entry.getKey(),"new_student_start_date")){
                // The JSON array for the start date arrives as a List; joining it with commas
                // gives the stored form, e.g. ["a","b"] becomes "a,b".
                List<String> list = (List<String>) entry.getValue();
                String paramValue = CollUtil.join(list.iterator(), ",");
                setParams(paramValue,paramList,entry.getKey());
            }else {
                // Every other value is stored as its toString form, so numbers and booleans are
                // saved as text.
                setParams(entry.getValue().toString(),paramList,entry.getKey());
            }
        }
        R<Boolean> result = sysClient.saveOrUpdateParamBatch(paramList);
        // Clears cached parameter entries after the save, as setSystemParams does.
        RedisCacheUtils.clearAll("blade:param");
        return result;
    }
    /**
     * The first argument is the value for any key, not just the system name; a blank or null value
     * is stored as a single space instead of an empty string.
     */
    private void setParams (String systemName, List<Param> list, String paramSystemName){
        Param param = new Param();
        param.setParamKey(paramSystemName);
        param.setParamValue(StrUtil.isNotBlank(systemName)?systemName:" ");
        list.add(param);
    }


}
