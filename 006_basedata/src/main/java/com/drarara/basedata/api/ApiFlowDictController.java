/*
 * Exposes dictionary and school calendar lookups to a flow process. The type parameter picks the
 * business dictionary cache (DictBizCache) when it equals "biz" and the system dictionary cache
 * (DictCache) for any other value. Both the list lookup and the single-value lookup follow that
 * choice. The calendar endpoints take the tenant from the current security context and fall back
 * to a fixed tenant id when none is set.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.vo.SchoolYearTermVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.DictBiz;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 给flow流程对接的接口
 */
@RestController
@RequestMapping("/v1/openApi/common/flow/dict")
@AllArgsConstructor
@Api(value = "flow流程接口-字典信息", tags = "flow流程接口-字典信息")
@Slf4j
public class ApiFlowDictController extends BladeController{
	private ISchoolCalendarService schoolCalendarService;	
	
	
	/**
     * 获取字典项
     * @param code
     * @param type
     * @return
     */
	@ApiLog("获取字典项")
	@GetMapping("/list")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取字典项", notes = "获取字典项")
    public R list(@ApiParam(value = "字典编码",required = true) String code,
    		@ApiParam(value = "sys(业务字典),biz(系统字典)",required = true) String type) {
		// hasBlank fails the request if either parameter is null, empty or whitespace.
		if(StrUtil.hasBlank(code,type)){
			return R.fail("参数不能为空");
		}
		// Each entry becomes a map with "label" holding the dictionary value and "value" holding
		// its key.
		List<Map<String,String>> resultList = new ArrayList<>();
		if(StrUtil.equals(type, "biz")){
			List<DictBiz> list = DictBizCache.getList(code);
			if(list!=null&&list.size()>0){
				for (DictBiz dictBiz : list) {
					// Entries whose key is "-1" are skipped, so they never appear in the returned
					// list.
					if(StrUtil.equals("-1", dictBiz.getDictKey())){
						continue;
					}
					Map<String,String> map = new HashMap<>();
					map.put("label", dictBiz.getDictValue());
					map.put("value", dictBiz.getDictKey());
					resultList.add(map);
				}
			}				
		}else{
			// Any type other than "biz", including an unexpected spelling, reads the system
			// dictionary.
			List<Dict> list = DictCache.getList(code);
			if(list!=null&&list.size()>0){
				for (Dict dict : list) {
					if(StrUtil.equals("-1", dict.getDictKey())){
						continue;
					}
					Map<String,String> map = new HashMap<>();
					map.put("label", dict.getDictValue());
					map.put("value", dict.getDictKey());
					resultList.add(map);
				}
			}
		}		
		
        return R.data(resultList);
    }
	
	@ApiLog("获取字典项指定key对应value")
	@GetMapping("/getDictValue")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取字典项指定key对应value", notes = "获取字典项指定key对应value")
    public R<String> getDictValue(@ApiParam(value = "字典编码",required = true) String code,
    		@ApiParam(value = "字典key",required = true) String key,
    		@ApiParam(value = "sys(业务字典),biz(系统字典)",required = true) String type) {
		if(StrUtil.hasBlank(code,key,type)){
			return R.fail("参数不能为空");
		}
		// Initialised so the variable is assigned before either branch, and the cache result then
		// replaces it.
		String dictValue = "";
		if(StrUtil.equals(type, "biz")){
			dictValue = DictBizCache.getValue(code, key);
		}else{
			dictValue = DictCache.getValue(code, key);
		}		
		
        return R.data(dictValue);
    }
	
	@ApiLog("获取学年字典")
	@GetMapping("/getSchoolYearDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学年字典", notes = "获取学年字典")
	public R<List<SchoolYearTermVO>> getSchoolYearDict() {
		// Falls back to the fixed tenant when the request carries none, so the endpoint still
		// answers without a tenant in the security context.
		String tenantId = SecureUtil.getTenantId();
		if(StrUtil.isBlank(tenantId)){
			tenantId="000000";
		}
		List<SchoolYearTermVO> schoolYearDict = schoolCalendarService.getSchoolYearDict(tenantId);
		return R.data(schoolYearDict);
	}
	
	@ApiLog("获取学期字典")
	@GetMapping("/getSchoolTermDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学期字典", notes = "获取学期字典")
	public R<List<SchoolYearTermVO>> getSchoolTermDict() {
		String tenantId = SecureUtil.getTenantId();
		if(StrUtil.isBlank(tenantId)){
			tenantId="000000";
		}
		// The first argument is passed as null, and the tenant is the only value this endpoint
		// supplies.
		List<SchoolYearTermVO> schoolYearDict = schoolCalendarService.getSchoolTermDict(null, tenantId);
		return R.data(schoolYearDict);
	}
}
