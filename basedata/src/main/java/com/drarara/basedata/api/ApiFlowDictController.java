/*
 * Serves read-only lookup lists for flow processes as label/value pairs: entries from the system
 * or business dictionary caches, single dictionary values, school years and terms, campuses,
 * departments and a business parameter. Each endpoint builds its list on every call and wraps it
 * with R.data, or returns R.fail when required input is blank. Tenant-scoped endpoints take the
 * tenant from the current security context and fall back to the default tenant when it is blank.
 * The controller keeps no mutable state of its own.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.vo.SchoolYearTermVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.boot.tenant.TenantConstant;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.DictBiz;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程接口-字典
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/openApi/common/flow/dict")
@Api(value = "flow流程接口-字典信息", tags = "flow流程接口-字典信息")
public class ApiFlowDictController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowDictController.class);
	/**
	 * Set through the all-arguments constructor generated by Lombok, as are the other two
	 * services, so Spring injects all three by constructor.
	 */
	private ISchoolCalendarService schoolCalendarService;
	private IAreasService areasService ;
	private CommonExcelService excelService;

	/**
	 * 获取字典项
	 *
	 */
	@ApiLog("获取字典项")
	@GetMapping("/list")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取字典项", notes = "获取字典项")
	public R list(@ApiParam(value = "字典编码",required = true)String code,
				  @ApiParam(value = "sys(业务字典),biz(系统字典)",required = true)String type){
		// Fails early if either parameter is null, empty or whitespace, so neither cache is ever
		// asked for a blank code.
		if (StrUtil.hasBlank(code,type)){
			return R.fail("参数不能为空");
		}
		List<Map<String,String>> resultList = new ArrayList<>();
		// Only the exact string "biz" selects the business dictionary cache; "sys" or any other
		// non-blank value falls through to the system dictionary cache.
		if (StrUtil.equals(type, "biz")){
			List<DictBiz> list = DictBizCache.getList(code);
			if (list != null && list.size() > 0) {
				for (DictBiz dictBiz : list) {
					// Entries whose key is "-1" are left out, so a cached list with keys "-1", "1"
					// and "2" returns two label/value maps.
					if (StrUtil.equals("-1", dictBiz.getDictKey())) {
						continue;
					}
					Map<String,String> map = new HashMap<>();
					map.put("label",dictBiz.getDictValue());
					map.put("value",dictBiz.getDictKey());
					resultList.add(map);
				}
			}
		}else {
			// A null or empty list from the cache yields an empty result list, not a failure.
			List<Dict> list = DictCache.getList(code);
			if (list != null && list.size() > 0) {
				for (Dict dict : list) {
					if (StrUtil.equals("-1", dict.getDictKey())) {
						continue;
					}
					Map<String,String> map = new HashMap<>();
					map.put("label",dict.getDictValue());
					map.put("value",dict.getDictKey());
					resultList.add(map);
				}
			}
		}

		return R.data(resultList);
	}

	/**
	 * 获取字典项指定key对应value
	 *
	 */
	@ApiLog("获取字典项指定key对应value")
	@GetMapping("/getDictValue")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取字典项指定key对应value", notes = "获取字典项指定key对应value")
	public R<String> getDictValue(@ApiParam(value = "字典编码",required = true)String code,
				  @ApiParam(value = "字典key",required = true)String key,
								  @ApiParam(value = "sys(业务字典),biz(系统字典)",required = true)String type){
		// All three parameters must be non-blank; the type is then matched as in list, with "biz"
		// picking the business cache and anything else the system cache.
		if (StrUtil.hasBlank(code,key,type)){
			return R.fail("参数不能为空");
		}
		String dictValue = "";
		if (StrUtil.equals(type, "biz")){
			dictValue = DictBizCache.getValue(code,key);
		}else {
			dictValue = DictCache.getValue(code,key);
		}

		// Whatever the cache returns for an unknown code or key is passed through unchanged inside
		// a successful response.
		return R.data(dictValue);
	}

	/**
	 * 获取学年字典
	 */
	@ApiLog("获取学年字典")
	@GetMapping("/getSchoolYearDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学年字典", notes = "获取学年字典")
	public R<List<SchoolYearTermVO>> getSchoolYearDict(){
		// A blank tenant from the security context is replaced by the default tenant, so calls
		// without a tenant still read the default tenant's calendar.
		String tenantId = SecureUtil.getTenantId();
		if (StrUtil.isBlank(tenantId)){
			tenantId = TenantConstant.DEFAULT_TENANT_ID;
		}
		List<SchoolYearTermVO> schoolYearDict = schoolCalendarService.getSchoolYearDict(tenantId);
		return R.data(schoolYearDict);
	}

	/**
	 * 获取学期字典
	 */
	@ApiLog("获取学期字典")
	@GetMapping("/getSchoolTermDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学期字典", notes = "获取学期字典")
	public R<List<SchoolYearTermVO>> getSchoolTermDict(){
		String tenantId = SecureUtil.getTenantId();
		if (StrUtil.isBlank(tenantId)){
			tenantId = TenantConstant.DEFAULT_TENANT_ID;
		}
		// Passes null as the first argument and the resolved tenant as the second.
		List<SchoolYearTermVO> schoolYearDict = schoolCalendarService.getSchoolTermDict(null,tenantId);
		return R.data(schoolYearDict);
	}

	/**
	 * 获取校区字典
	 */
	@ApiLog("获取校区字典")
	@GetMapping("/getCampusDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取校区字典", notes = "获取校区字典")
	public R<List<DictItemVO>> getCampusDict(){
		String tenantId = SecureUtil.getTenantId();
		if (StrUtil.isBlank(tenantId)){
			tenantId = TenantConstant.DEFAULT_TENANT_ID;
		}
		List<DictItemVO> campusDictList = new ArrayList<>();
		// Selects areas whose level equals the campus level constant and whose tenant matches,
		// ordered by sort ascending; the same ordering carries into the returned list.
		List<Areas> list = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS).eq(Areas::getTenantId, tenantId).orderByAsc(Areas::getSort));
		if (list!=null&&list.size()>0){
			list.forEach(s->{
				DictItemVO dictItemVO = new DictItemVO();
				dictItemVO.setLabel(s.getAreaName());
				// The value is the area id converted to a string and the label is the area name.
				dictItemVO.setValue(s.getId().toString());
				campusDictList.add(dictItemVO);
			});
		}
		return R.data(campusDictList);
	}

	/**
	 * 获取院系字典
	 */
	@ApiLog("获取院系字典")
	@GetMapping("/getDeptDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取院系字典", notes = "获取院系字典")
	public R<List<DictItemVO>> getDeptDict() throws Exception {
		List<DictItemVO> deptDictList = new ArrayList<>();
		Map<String, String> queryMap = new HashMap<>();
		// Runs the named export query "teach_tree_by_major_oracle" with an empty parameter map and
		// reads each row as a column-to-value map.
		List<Map<String, Object>> tree_map = excelService.exportDataForMap("teach_tree_by_major_oracle", queryMap);
		if (tree_map!=null&&tree_map.size()>0){
			tree_map.forEach(map->{
				// Both columns are cast to String; a row is kept only when both DEPT_ID and
				// DEPT_NAME are non-blank. No de-duplication is done, so a DEPT_ID found in three
				// rows gives three items.
				String DEPT_ID = (String) map.get("DEPT_ID");
				String DEPT_NAME = (String) map.get("DEPT_NAME");
				if (StringUtil.isNotBlank(DEPT_ID) && StringUtil.isNotBlank(DEPT_NAME)){
					DictItemVO dictItemVO = new DictItemVO();
					dictItemVO.setLabel(DEPT_NAME);
					dictItemVO.setValue(DEPT_ID);
					deptDictList.add(dictItemVO);
				}
			});
		}
		return R.data(deptDictList);
	}

	/**
	 * 获取院系字典（勤工助学）
	 */
	@ApiLog("获取院系字典")
	@GetMapping("/getDeptDictWorkstudy")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取院系字典", notes = "获取院系字典")
	public R<List<DictItemVO>> getDeptDictWorkstudy() throws Exception {
		List<DictItemVO> deptDictList = new ArrayList<>();
		Map<String, String> queryMap = new HashMap<>();
		// Same row handling as getDeptDict, but reads from the
		// "teach_tree_by_major_oracle_workstudy" export query instead.
		List<Map<String, Object>> tree_map = excelService.exportDataForMap("teach_tree_by_major_oracle_workstudy", queryMap);
		if (tree_map!=null&&tree_map.size()>0){
			tree_map.forEach(map->{
				String DEPT_ID = (String) map.get("DEPT_ID");
				String DEPT_NAME = (String) map.get("DEPT_NAME");
				if (StringUtil.isNotBlank(DEPT_ID) && StringUtil.isNotBlank(DEPT_NAME)){
					DictItemVO dictItemVO = new DictItemVO();
					dictItemVO.setLabel(DEPT_NAME);
					dictItemVO.setValue(DEPT_ID);
					deptDictList.add(dictItemVO);
				}
			});
		}
		return R.data(deptDictList);
	}

	/**
	 * 获取业务参数
	 */
	@ApiLog("获取业务参数")
	@GetMapping("/getParamByCode")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取业务参数", notes = "获取业务参数")
	public R<DictItemVO> getParamByCode(@ApiParam(value = "参数key", required = true) String paramKey) {
		// No blank check is done on the key; the value comes straight from the parameter cache.
		String paramValue = ParamCache.getValue(paramKey);
		DictItemVO itemVO=new DictItemVO();
		// Unlike the other endpoints, the label holds the parameter's value and the value holds
		// the requested key.
		itemVO.setLabel(paramValue);
		itemVO.setValue(paramKey);
		return R.data(itemVO);
	}
}
