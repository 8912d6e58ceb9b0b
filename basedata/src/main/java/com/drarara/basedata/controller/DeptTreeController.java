/*
 * Builds department trees for a model code. Each endpoint runs that model code's configured query
 * through excelService.exportDataForMap and passes the returned rows to deptTreeService. The
 * full-tree endpoints create the top level first, then run one pass per deeper level over every
 * row, and each pass appends to the same list. The lazy endpoint returns a single level per call,
 * chosen by a JSON queryCondition. Two further endpoints map tree node ids to their level field
 * names, and SQL failures from the query become a ServiceException.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.vo.DepIdTreeLevelVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jodd.util.StringUtil;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/deptTree")
@Api(value = "机构树", tags = "机构树接口")
public class DeptTreeController {
	/**
	 * Runs the query registered for a model code and returns its rows as column maps.
	 */
	@Autowired
	private CommonExcelService excelService;
	/**
	 * Creates tree levels from the query rows and appends deeper levels to an existing list.
	 */
	@Autowired
	private DeptTreeService deptTreeService;
	/**
	 * 树形查询
	 */
	@GetMapping("/treeByModelCode")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
	@PreAuth("permissionAllV2()")
	public R<List<DeptTreeVO>> treeByModelCode(@RequestParam(value = "modelCode") String modelCode) {
		// Stays empty when the query returns null or no rows, so the response carries an empty
		// list rather than null.
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try{
			// The empty parameter map adds no extra conditions to the model code's query.
			List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if (results != null && results.size() > 0) {
				// 第一次用第一级数据初始化
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				// 用第二级数据追加专业
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				// The passes must keep this order, because each one extends the list built by the
				// passes before it. Every row is visited in every pass. The final copy exists only
				// because a lambda cannot capture the reassigned local.
				results.forEach(major -> deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList));
				// 用第三级数据追加年级
				results.forEach(grade -> deptTreeService.appendGradeToDeptTree(grade, finalDeptTreeVOList));
				// 用第四级数据追加班级
				results.forEach(classes -> deptTreeService.appendClassToDeptTree(classes, finalDeptTreeVOList));
			}
		}catch (SQLException e){
			// The SQL failure is rethrown as a ServiceException built from its message.
			throw new ServiceException(e.getMessage());
		}
		return R.data(deptTreeVOList);
	}

	/**
	 * 树形查询
	 */
	@GetMapping("/noGradeTreeByModelCode")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
	public R<List<DeptTreeVO>> noGradeTreeByModelCode(@RequestParam(value = "modelCode") String modelCode) {
		// Same flow as treeByModelCode, except that the grade pass is skipped.
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try{
			List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if (results != null && results.size() > 0) {
				// 第一次用第一级数据初始化
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				// 用第二级数据追加专业
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				// After majors are added, classes are attached directly under majors, so the tree
				// has no grade level.
				results.forEach(major -> deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList));
				// 班级直接追加到专业下
				results.forEach(classes -> deptTreeService.appendClassToMajorTree(classes, finalDeptTreeVOList));
			}
		}catch (SQLException e){
			throw new ServiceException(e.getMessage());
		}
		return R.data(deptTreeVOList);
	}

	/**
	 * 懒加载树形查询
	 */
	@RequestMapping("/noGradeTreeByModelCodeLazy")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据modelCode获取无年级机构树", notes = "传入modelCode")
	public R<List<DeptTreeVO>> noGradeTreeByModelCode(@RequestBody Map<String,String> map) {
		// modelCode and queryCondition are read from the request body and are null when those keys
		// are absent.
		String modelCode = map.get("modelCode");
		String queryCondition = map.get("queryCondition");
		Map<String, String> queryMap = new HashMap<>();
		// 根据系统参数 IS_ENABLE_DEPT 决定是否附加 sfqy 条件
		String isEnableDept = ParamCache.getValue("IS_ENABLE_DEPT");
		// The sfqy filter is added only when the system parameter is "1" and the request's sfqy
		// equals CommonConstants.ENABLE_TRUE. Any other sfqy value leaves the query unfiltered
		// rather than filtering by that value.
		if (isEnableDept.equals("1") && map.containsKey("sfqy") && StrUtil.isNotEmpty(map.get("sfqy")) && map.get("sfqy").equals(CommonConstants.ENABLE_TRUE)){
			queryMap.put("sfqy",CommonConstants.ENABLE_TRUE);
		}
		// A blank modelCode fails the request before any query runs.
		if (StrUtil.hasBlank(modelCode)) {
			return R.fail("参数为空：modelCode="+modelCode);
		}

		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		boolean isLoadDept = Boolean.FALSE;
		boolean isLoadMajor = Boolean.FALSE;
		boolean isLoadClass = Boolean.FALSE;
		String queryLevel = "";
		String queryId = "";
		// With no queryCondition the call loads the top level. A dept level loads the majors under
		// the given id, and a major level loads its classes. Any other level sets no flag, so an
		// empty list is returned.
		if (StringUtil.isNotBlank(queryCondition)) {
			JSONObject paramJson = JSONObject.parseObject(queryCondition);
			queryLevel = paramJson.getString("level");
			queryId = paramJson.getString("id");
			if (DeptConstant.LEVEL_DEPT.equals(queryLevel)) {
				isLoadMajor = Boolean.TRUE;
			} else if (DeptConstant.LEVEL_MAJOR.equals(queryLevel)) {
				isLoadClass = Boolean.TRUE;
			}
		} else {
			isLoadDept = Boolean.TRUE;
		}
		try{
			List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, queryMap);
			if (results != null && results.size() > 0) {
				// When the condition has no id, "0" is passed to the lazy loaders as the id.
				final String finalQueryId = StringUtil.isNotBlank(queryId) ? queryId : "0";
				if (isLoadDept) {
					deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				} else if (isLoadMajor) {
					deptTreeVOList = deptTreeService.getMajorDataLazy(results, finalQueryId);
				} else if (isLoadClass) {
					deptTreeVOList = deptTreeService.getClassDataLazy(results, finalQueryId);
				}
			}
		}catch (SQLException e){
			throw new ServiceException(e.getMessage());
		}
		return R.data(deptTreeVOList);
	}

	/**
	 * 获取树节点id对应的字段名
	 */
	@GetMapping("/getLevelFieldById")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取院系树id对应的字段名\n", notes = "传入modelCode")
	@PreAuth("permissionAllV2()")
	public R<String> getLevelById(@RequestParam(value = "id") Long id) {
		// Returns the level field name that deptTreeService resolves for a single node id.
		return R.data(deptTreeService.getTreeLevelFieldById(id));
	}
	/**
	 * 获取树节点ids对应的字段名
	 */
	@GetMapping("/getLevelFieldByIds")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取院系树ids对应的字段名\n")
	@PreAuth("permissionAllV2()")
	public R<List<DepIdTreeLevelVo>> getLevelByIds(@RequestParam(value = "ids") Long[] idArr) {
		// Wraps the id array as a fixed-size list before the lookup.
		return R.data(deptTreeService.getTreeLevelByIds(Arrays.asList(idArr)));
	}

}
