/*
 * Serves province, city and county region data to app clients, passing every query to the
 * field-injected IRegionService and wrapping the returned lists in R. Clients can fetch the whole
 * tree, one level at a time given a parent code, or the tree narrowed by a filter string. For the
 * filter endpoints, the controller splits the string into a list before calling the service.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * @Description: app 省市县 接口类
 **/
@RestController
@RequestMapping("/v1/api/basedata/procico")
@PreAuth("permissionAll()")
@Api(value = "省市县", tags = "app 省市县接口")
public class ApiProvinceCityCountyController {

	@Autowired
	IRegionService regionService;
	

	@GetMapping("/getAll")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取行政区划树", notes = "")
	public R getAll() {
		List<ProvinceCityCountyTreeVO> regionTree = regionService.getRegionTree();
		return R.data(regionTree);
	}


	@GetMapping("/getProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省份", notes = "")
	public R getProvince() {
		List<ProvinceCityCountyTreeVO> provinceList = regionService.getProvince();
		return R.data(provinceList);
	}


	@GetMapping("/getCity")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取城市", notes = "")
	public R getCity(String provinceCode) {
		// provinceCode is an unannotated simple parameter, which Spring treats as optional, so a
		// missing value reaches the service as null; there is no check here.
		List<ProvinceCityCountyTreeVO> cityList = regionService.getCity(provinceCode);
		return R.data(cityList);
	}

	@GetMapping("/getCounty")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区县", notes = "")
	public R getCounty(String cityCode) {
		// As with getCity, a missing cityCode is passed on as null without a check.
		List<ProvinceCityCountyTreeVO>  countyList = regionService.getCounty(cityCode);
		return R.data(countyList);
	}
	

	@GetMapping("/getAllFilterProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省过滤")
	public R getAllFilterProvince(String provinceFilter) {
		// provinceFilter must be supplied; a missing value is rejected with a message. It is split on
		// commas, so "41,42" yields two entries. Trailing empty entries are dropped, so "41,42,"
		// also yields two.
		if (provinceFilter == null) {
			return R.fail("provinceFilter不能为空");
		}
		String[] ary = provinceFilter.split(",");
		List<ProvinceCityCountyTreeVO> tree = regionService.getAllFilterProvince(Arrays.asList(ary));
		return R.data(tree);
	}

	@GetMapping("/getAllFilter")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省市县过滤")
	public R getAllFilter(String filter) {
		// Only null is rejected; an empty string passes and splits into one empty entry.
		if (filter == null) {
			return R.fail("filter不能为空");
		}
		// The split is on hyphens, not commas, so "41-4101-410102" becomes three entries, passed
		// on in that order. As with the comma split, trailing empty entries are dropped.
		String[] ary = filter.split("-");
		List<ProvinceCityCountyTreeVO> tree = regionService.getAllFilter(Arrays.asList(ary));
		return R.data(tree);
	}

}
