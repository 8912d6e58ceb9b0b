/*
 * Read-only endpoints under an openApi path that return system parameters from SysCache, either as
 * one raw string or as a map keyed by camelCase names. The two new-student endpoints share
 * getParams, which looks up each key in a fixed list. For two of those keys it reshapes the value:
 * the login type becomes a readable placeholder, and the date range becomes an array plus an
 * allowLogin flag.
 */
package com.drarara.basedata.api;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.ParamConstant;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/openApi/basedata/system/params/setting")
@Api(value = "读取系统参数设置接口", tags = "读取系统参数设置接口")
public class ApiSystemParamsSettingController {

    private static final Logger log = LoggerFactory.getLogger(ApiSystemParamsSettingController.class);


    /**
     * @Description 读取系统参数 log ,版权配置
     * @PARAM []
     * @return
     **/
    @ApiLog("读取系统参数 logo ,版权配置")
    @GetMapping("/getWebFrontSetting")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "webfront 读取系统参数 log,版权配置", notes = "")
    public R getWebFrontSetting() {

        String systemName = SysCache.getParamByKey("system_name");
        String webLogo = SysCache.getParamByKey("web_logo");
        String webIcon = SysCache.getParamByKey("web_icon");
        String copyright = SysCache.getParamByKey("copyright");

        Map<String, Object> map = new HashMap<>();
        map.put("systemName",systemName);
        map.put("webLogo",webLogo);
        map.put("webIcon",webIcon);
        map.put("copyright",copyright);
        return R.data(map);
    }

    /**
     * @Description 读取系统参数 轮播图配置
     * @PARAM []
     * @return
     **/
    @ApiLog("读取系统参数 saber 读取轮播图")
    @GetMapping("/getSlideshow")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "读取轮播图配置", notes = "")
    public R getSlideshow() {
        // The slideshow setting is returned as the stored string, with no parsing here.
        String slideshow = SysCache.getParamByKey("slideshow");

        return R.data(slideshow);
    }

    /**
     * @Description 读取系统参数 管理端系统名称
     * @PARAM []
     * @return
     **/
    @ApiLog("读取系统参数 saber 读取管理端系统名称")
    @GetMapping("/getSystemName")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "读取管理端系统名称", notes = "")
    public R getSystemName() {

        String systemName = SysCache.getParamByKey("system_name");
        String webLogo = SysCache.getParamByKey("web_logo");
        String webIcon = SysCache.getParamByKey("web_icon");
        Map<String, Object> map = new HashMap<>();
        map.put("systemName",systemName);
        map.put("webLogo",webLogo);
        map.put("webIcon",webIcon);
        return R.data(map);
    }

    /**
     * 获取迎新服务移动端登录参数
     **/
    @GetMapping("getNewStudentParamMobile")
    @ApiOperation("获取迎新服务移动端登录参数")
    public R<Map<String, Object>> getNewStudentParamMobile() {
        // The array decides which keys appear; new_student_pc_login_type ends up under
        // placeHolder, and new_student_start_date also adds allowLogin.
        String[] paramArray = {"new_student_bg_mobile", "new_student_logo_mobile", "new_student_start_date",
                "new_student_pc_login_type", "new_student_mobile_banner", "web_icon"};
        Map<String, Object> resultMap = getParams(paramArray);
        return R.data(resultMap);
    }

    /**
     * 获取迎新服务PC端登录参数
     **/
    @GetMapping("getNewStudentParamPC")
    @ApiOperation("获取迎新服务PC端登录参数")
    public R<Map<String, Object>> getNewStudentParamPC() {
        String[] paramArray = {"new_student_bg_pc", "new_student_system_name", "new_student_start_date",
                "new_student_login_detail", "new_student_pc_login_type", "new_student_logo_color",
                "new_student_verify_time", "web_logo", "copyright", "web_icon"};

        Map<String, Object> resultMap = getParams(paramArray);
        return R.data(resultMap);
    }

    /**
     * Maps each key in paramArray to its SysCache value, and returns null for an empty array.
     */
    private Map<String, Object> getParams(String[] paramArray) {
        if (paramArray.length == 0) {
            return null;
        }
        // Capacity is one more than the key count because new_student_start_date adds a second
        // entry, allowLogin, while the login type only replaces its own key with placeHolder.
        Map<String, Object> resultMap = new HashMap<>(paramArray.length + 1);

        for (String param : paramArray) {
            String value = SysCache.getParamByKey(param);
            switch (param) {
                case "new_student_pc_login_type":
                    resultMap.put("placeHolder", loginTypeK2V(value));
                    break;
                case "new_student_start_date":
                    // The value is a comma-separated pair of dates; a blank value becomes an empty
                    // array, so the client still receives an array.
                    String[] dateRangeArray = StrUtil.isBlank(value) ? new String[0] : value.split(",");
                    resultMap.put(param, dateRangeArray);

                    // Login is allowed only with at least two parts and the current time between
                    // the start of the first date and the end of the second date's day, so a range
                    // A,B still allows login at 23:59 on day B; a blank or single-date value gives
                    // false.
                    boolean isAllow = dateRangeArray.length >= 2 && DateUtil.isIn(DateUtil.date(), DateUtil.parseDate(dateRangeArray[0]), DateUtil.endOfDay(DateUtil.parseDate(dateRangeArray[1])));
                    resultMap.put("allowLogin", isAllow);
                    break;
                default:
                    resultMap.put(param, value);
            }
        }

        return resultMap;
    }

    /**
     * Turns stored login-type keys into display text via ParamConstant.LOGIN_TYPE_MAP; a blank
     * value gives an empty string.
     */
    private String loginTypeK2V(String key) {
        if (StrUtil.isBlank(key)) {
            return "";
        }
        // A single key is trimmed and looked up directly.
        if (!StrUtil.contains(key, ',')) {
            return ParamConstant.LOGIN_TYPE_MAP.get(key.trim());
        }
        StringBuilder sb = new StringBuilder();
        String[] keyArray = key.split(",");
        for (String k : keyArray) {
            sb.append("/").append(ParamConstant.LOGIN_TYPE_MAP.get(k.trim()));
        }
        // Each looked-up name is prefixed with a slash and substring(1) drops the first one, so
        // keys a,b come out as name-of-a/name-of-b.
        return sb.toString().substring(1);
    }
}
