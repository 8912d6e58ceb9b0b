/*
 * Exposes read-only endpoints that hand system parameters to login pages and to mobile and web
 * front ends, each reading values by key from SysCache and wrapping them in R. Most endpoints
 * return one raw value or a small map of raw values. The two new-student endpoints pass a key list
 * to getParams, which also derives a login-type placeholder and a login-window flag.
 * getFlowLookingSign builds a time-stamped signature from a configured key, ready to append to a
 * flow viewing URL.
 */
package com.drarara.basedata.api;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.ParamConstant;
import com.drarara.basedata.util.EncodeUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础数据_系统参数设置 对外开放接口定义
 */
@RestController
@RequestMapping("/v1/openApi/basedata/system/params/setting")
@Api(value = "读取系统参数设置接口", tags = "读取系统参数设置接口")
public class ApiSystemParamsSettingController {
    private static final Logger log = LoggerFactory.getLogger(ApiSystemParamsSettingController.class);

    @ApiLog("获取移动端单点登录配置")
    @GetMapping("/getSsoSetting")
    @ApiOperationSupport(order = 100)
    @ApiOperation(value = "移动端获取isSsoLogin、ssoRedictUrl、codeOauthUrl单点登录配置", notes = "")
    public R getSsoSetting() {
        // Values are put as returned, so an unset parameter becomes a null entry in the map rather
        // than a missing key.
        String codeOauthUrlVal = SysCache.getParamByKey("codeOauthUrl");
        String ssoRedictUrlVal = SysCache.getParamByKey("ssoRedictUrl");
        String isSsoLoginVal = SysCache.getParamByKey("isSsoLogin");
        String logoutUrl = SysCache.getParamByKey("logoutUrl");
        Map<String,String> map = new HashMap<>();
        map.put("codeOauthUrl",codeOauthUrlVal);
        map.put("ssoRedictUrl",ssoRedictUrlVal);
        map.put("isSsoLogin",isSsoLoginVal);
        map.put("logoutUrl",logoutUrl);
        return R.data(map);
    }

    @ApiLog("读取系统参数 logo ,版权配置")
    @GetMapping("/getWebFrontSetting")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "webfront 读取系统参数 log,版权配置", notes = "")
    public R getWebFrontSetting() {
        String systemName = SysCache.getParamByKey(ParamConstant.PARAM_SYSTEM_NAME);
        String webLogo = SysCache.getParamByKey(ParamConstant.PARAM_WEB_LOGO);
        String webIcon = SysCache.getParamByKey(ParamConstant.PARAM_WEB_ICON);
        String copyright = SysCache.getParamByKey(ParamConstant.PARAM_COPYRIGHT);
        String logoElement = SysCache.getParamByKey("LOGO_ELEMENT");

        Map<String,Object> map = new HashMap<>();
        map.put("systemName",systemName);
        map.put("webLogo",webLogo);
        map.put("webIcon",webIcon);
        map.put("copyright",copyright);
        map.put("logoElement",logoElement);
        return R.data(map);
    }

    @ApiLog("读取系统参数 saber 读取轮播图")
    @GetMapping("/getSlideshow")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "读取轮播图配置", notes = "")
    public R getSlideshow() {
        String slideshow = SysCache.getParamByKey(ParamConstant.PARAM_SLIDESHOW);
        return R.data(slideshow);
    }

    @ApiLog("读取系统参数 saber 读取管理端系统名称")
    @GetMapping("/getSystemName")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "读取管理端系统名称", notes = "")
    public R getSystemName() {
        String systemName = SysCache.getParamByKey(ParamConstant.PARAM_SYSTEM_NAME);
        String webLogo = SysCache.getParamByKey(ParamConstant.PARAM_WEB_LOGO);
        String webIcon = SysCache.getParamByKey(ParamConstant.PARAM_WEB_ICON);

        Map<String,Object> map = new HashMap<>();
        map.put("systemName",systemName);
        map.put("webLogo",webLogo);
        map.put("webIcon",webIcon);
        return R.data(map);
    }

    @GetMapping("getNewStudentParamMobile")
    @ApiOperation("获取迎新服务移动端登录参数")
    public R<Map<String, Object>> getNewStudentParamMobile() {
        // Each key becomes an entry named after itself, except two. new_student_pc_login_type is
        // reported by getParams as placeHolder, and new_student_start_date also yields allowLogin.
        String[] paramArray = new String[]{"new_student_bg_mobile", "new_student_logo_mobile", "new_student_start_date"
                , "new_student_pc_login_type", "new_student_mobile_banner", "system_name", "web_icon", "new_student_account_remark"};

        Map<String, Object> resultMap = this.getParams(paramArray);
        return R.data(resultMap);
    }

    @GetMapping("getNewStudentParamPC")
    @ApiOperation("获取迎新服务PC端登录参数")
    public R<Map<String, Object>> getNewStudentParamPC() {
        // The PC list goes through the same getParams handling, so it gets the same placeHolder
        // and allowLogin entries as the mobile list, plus more display settings.
        String[] paramArray = new String[]{"new_student_bg_pc", "new_student_system_name", "new_student_start_date", "new_student_login_detail",
                "new_student_pc_login_type", "new_student_logo_color", "new_student_verify_time", "web_logo"
                , "copyright", "system_name", "web_icon", "new_student_account_remark"
                , "new_student_login_theme", "NewStudentWeb_Version", "new_student_loginAfter_bg", "new_student_loginAfter_bottom"
                , "newstudent_friendly_link", "newstudent_bottom_qrcode1", "newstudent_bottom_qrcode1_name", "newstudent_bottom_qrcode2", "newstudent_bottom_qrcode2_name"
                ,"newstudent_bottom_qrcode3", "newstudent_bottom_qrcode3_name", "newstudent_bottom_qrcode4", "newstudent_bottom_qrcode4_name"
                , "new_student_phone", "new_student_address"};

        Map<String, Object> resultMap = this.getParams(paramArray);
        return R.data(resultMap);
    }


    /**
     * @Title: getMapKey
     * @Description: 获取高德地图API key
     */
    @GetMapping("/getMapKey")
    @ApiOperationSupport(order = 100)
    @ApiOperation(value = "获取高德地图API key", notes = "")
    public R getMapKey() {
        // The map entry is named key whatever the parameter's name, and its value is null when
        // AMAP_KEY is unset.
        String key = SysCache.getParamByKey("AMAP_KEY");
        Map<String,String> map = new HashMap<>();
        map.put("key",key);
        return R.data(map);
    }

    /**
     * Builds one map from a list of parameter keys, trimming each value. It returns null for an
     * empty array rather than an empty map.
     */
    private Map<String, Object> getParams(String[] paramArray) {
        if (paramArray.length == 0) return null;

        // Capacity is one above the key count because new_student_start_date adds a second entry,
        // allowLogin. The login type key is stored under placeHolder in place of its own name.
        Map<String, Object> resultMap = new HashMap<>(paramArray.length + 1);
        for (String param : paramArray) {
            String value = StrUtil.trim(SysCache.getParamByKey(param));
            switch (param) {
                case "new_student_pc_login_type":
                    resultMap.put("placeHolder", this.loginTypeK2V(value));
                    break;
                case "new_student_start_date":
                    // The value is expected as start,end, and a blank value gives an empty array.
                    // allowLogin is true only when there are at least two parts and now lies
                    // between 00:00:00 of the start day and the end of the end day. A window of
                    // start,start therefore allows that whole day, and parts after the second are
                    // ignored.
                    String[] dateRangeArray = StrUtil.isBlank(value) ? new String[0] : value.split(",");
                    resultMap.put(param, dateRangeArray);
                    boolean isAllow = dateRangeArray.length >= 2 && DateUtil.isIn(DateUtil.date(), DateUtil.beginOfDay(DateUtil.parseDate(dateRangeArray[0])), DateUtil.endOfDay(DateUtil.parseDate(dateRangeArray[1])));
                    resultMap.put("allowLogin", isAllow);
                    break;
                default:
                    resultMap.put(param, value);
                    break;
            }
        }
        return resultMap;
    }


    // 将登录方式key 转换为 value
    private String loginTypeK2V(String key) {
        // A blank key maps to an empty string. A single key is trimmed and looked up directly, and
        // gives null when it is absent from LOGIN_TYPE_MAP.
        if (StrUtil.isBlank(key)) return "";
        if (!StrUtil.contains(key, ',')) return ParamConstant.LOGIN_TYPE_MAP.get(key.trim());

        // Comma-separated keys are each trimmed, looked up and joined by slashes. For keys a, b
        // mapping to A and B, the builder holds /A/B and substring(1) drops the leading slash,
        // giving A/B. A key missing from the map appends the text null.
        StringBuilder sb = new StringBuilder();
        String[] keyArray = key.split(",");
        for (String k : keyArray) sb.append("/").append(ParamConstant.LOGIN_TYPE_MAP.get(k.trim()));
        return sb.toString().substring(1);
    }



    @GetMapping("/checkResetOpen")
    public R<String> checkResetOpen() {
        // Returns the raw parameter string and leaves its interpretation to the client.
        return R.data(SysCache.getParamByKey("IS_APP_RESET_PASSWORD"));

    }
    @GetMapping("/checkCasLogin")
    @ApiOperation(value = "判断是否启用CAS认证登录", notes = "")
    public R checkCasLogin() {
        Map<String,Object> map = new HashMap<>();
        boolean use_cas_login = false;
        String param = SysCache.getParamByKey("USE_CAS_LOGIN");
        // Only 1, or true in any letter case, enables CAS. Null or any other value reports false.
        if(param != null && (param.equals("1") || param.equalsIgnoreCase("true"))){
            use_cas_login = true;
        }
        map.put("USE_CAS_LOGIN",use_cas_login);
        return R.data(map);
    }
    @GetMapping("/checkSsoLogin")
    @ApiOperation(value = "判断是否启用三方统一身份认证", notes = "")
    public R checkSsoLogin() {
        return R.data(SysCache.getParamByKey("codeOauthOpen"));
    }
    @GetMapping("/checkSsoUrl")
    @ApiOperation(value = "获取三方统一身份认证地址", notes = "")
    public R checkSsoUrl() {
        return R.data(SysCache.getParamByKey("codeSsoUrl"));
    }


    /**
     * 流程查看鉴权签名加密
     */
    @ApiLog("流程查看鉴权签名加密")
    @GetMapping("/getFlowLookingSign")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "", notes = "")
    public R getFlowLookingSign() {
        // The millisecond timestamp goes both into the hashed input and, in plain form, into the
        // sign text.
        long time = System.currentTimeMillis();
        String key = ParamCache.getValue("FLOW_LOOKING_KEY");
        // A blank key or the literal text null counts as unconfigured and yields null data instead
        // of a sign.
        if(StrUtil.isNotEmpty(key) && !key.equals("null")){
            String md5Str = EncodeUtil.md5(key + time);
            // The signed text is the hash, one space, then the timestamp, and it is Base64-encoded
            // as a whole.
            String signSource = md5Str + " " + time;
            String base64Str = EncodeUtil.base64Encode(signSource);
            try {
                // URL encoding turns Base64's +, / and = into percent escapes so the sign survives
                // in a query string. Every Java platform must support UTF-8, so the catch branch
                // is not reached in practice.
                base64Str = URLEncoder.encode(base64Str,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The result starts with & so it can be appended to a URL that already has query
            // parameters.
            String urlParam = "&sign="+base64Str;
            return R.data(urlParam);
        }else{
            return R.data(null);
        }
    }
}
