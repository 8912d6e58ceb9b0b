/*
 * Serves read-only system parameter lookups from SysCache to app clients, and builds flow form
 * URLs by joining a cached domain parameter with a dictionary value. Both methods wrap their
 * results in R, and getFlowUrl reports a missing domain or dictionary entry as a failed R rather
 * than throwing.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.ParamConstant;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * @Description: 系统参数控制类
 **/
@RestController
@RequestMapping("/v1/api/basedata/param")
@PreAuth("permissionAll()")
@Api(value = "系统参数接口", tags = "app 系统参数接口")
public class ApiParamController extends BladeController {

	@ApiLog("获取系统参数")
	@GetMapping("/getByKey/{key}")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据key获取配置", notes = "传入key")
	public R detail(@PathVariable("key") String key) {
		// The cache result is passed straight through as data with no blank check, unlike
		// getFlowUrl.
		return R.data(SysCache.getParamByKey(key));
	}

	@ApiLog("获取流程表单的url")
	@GetMapping("/getFlowUrl")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据code 获取流程表单url", notes = "传入key")
	public R getFlowUrl(@RequestParam("key")String key) {
		// The domain is checked first, so a missing domain is reported even when the key is also
		// unknown.
		String flowDomain = SysCache.getParamByKey(ParamConstant.PARAM_FLOW_DOMAIN);
		if (StrUtil.isNotBlank(flowDomain)){
			String flowUrl = DictCache.getValue("flow_url", key);
			if (StrUtil.isNotBlank(flowUrl)){
				// Plain concatenation with no separator: a domain "D" and a value "/form" give
				// "D/form", so the slash must already sit in one of the two.
				return R.data(flowDomain.concat(flowUrl));
			}else {
				return R.fail("字典key：{"+key+"}不存在value");
			}
		}else {
			return R.fail("系统参数【flow_domain】缺失，请补充完整");
		}
	}

}
