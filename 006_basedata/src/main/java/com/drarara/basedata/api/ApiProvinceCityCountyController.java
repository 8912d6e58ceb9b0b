/*
 * Serves read-only GET endpoints for province, city and county region data, taken from the
 * injected region service and wrapped with R.data. Each handler makes one service call. The two
 * filter endpoints first split a string parameter into a list, and a missing parameter is answered
 * with R.fail before the service is reached. No state is held beyond the service reference.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/basedata/procico")
@Api(value = "省市县", tags = "app 省市县接口")
public class ApiProvinceCityCountyController {

	/**
	 * Field-injected, and the only state: every handler reads this same reference.
	 */
	@Autowired
	IRegionService regionService;

	@GetMapping("/getAll")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取行政区划树", notes = "")
	public R getAll(){
		// The whole tree goes out as the service returns it, with no filtering here.
		List<ProvinceCityCountyTreeVO> regionTree = regionService.getRegionTree();
		return R.data(regionTree);
	}

	@GetMapping("/getProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省份", notes = "")
	public R getProvince(){
		List<ProvinceCityCountyTreeVO> provinceList =  regionService.getProvince();
		return R.data(provinceList);
	}

	@GetMapping("/getCity")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取城市", notes = "")
	public R getCity(String provinceCode){
		// provinceCode binds from the query parameter of the same name; if it is absent, null is
		// passed on unchecked.
		List<ProvinceCityCountyTreeVO> cityList = regionService.getCity(provinceCode);
		return R.data(cityList);
	}


	@GetMapping("/getCounty")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区县", notes = "")
	public R getCounty(String cityCode){
		// Same binding as getCity: a missing cityCode reaches the service as null.
		List<ProvinceCityCountyTreeVO> countyList = regionService.getCounty(cityCode);
		return R.data(countyList);
	}

	@GetMapping("/getAllFilterProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省过滤")
	public R getAllFilterProvince(String provinceFilter){
		// Takes a comma-separated province filter, so "A,B" gives ["A","B"]. A missing parameter
		// binds null and is rejected with a message. Trailing empty items are dropped by split, but inner ones
		// ("A,,B") are kept.
		if (provinceFilter == null) {
			return R.fail("provinceFilter不能为空");
		}
		String[] ary = provinceFilter.split(",");
		// Arrays.asList wraps the array as a fixed-size list, so the service cannot add or remove
		// items.
		List<ProvinceCityCountyTreeVO>  tree = regionService.getAllFilterProvince(Arrays.asList(ary));
		return R.data(tree);
	}

	@GetMapping("/getAllFilter")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省市县过滤")
	public R getAllFilter(String filter){
		if (filter == null) {
			return R.fail("filter不能为空");
		}
		// Splits on hyphens, so "A-B-C" gives ["A","B","C"]. A value with no hyphen becomes a
		// one-item list holding the whole string. An empty filter is not null, so it passes the
		// check above and arrives as [""].
		String[] ary = filter.split("-");
		List<ProvinceCityCountyTreeVO>  tree = regionService.getAllFilter(Arrays.asList(ary));
		return R.data(tree);
	}
}
