package com.drarara.basedata.controller;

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
 * Does not extend BladeController like the other controllers here, and uses field injection
 * instead of a constructor.
 */
@RestController
@RequestMapping("/procico")
@Api(value = "省市县", tags = "省市县接口")
@PreAuth("permissionAll()")
public class ProvinceCityCountyController {

	@Autowired
	IRegionService regionService;

	/**
	 * 获取全部省市县树
	 */
	@GetMapping("/getAll")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取全部", notes = "")
	@SuppressWarnings("unchecked")
	public R getAll() {
		// Returns the whole tree in one response, unlike getCity and getCounty, which return one
		// level.
		List<ProvinceCityCountyTreeVO> regionTree = regionService.getRegionTree();
		return R.data(regionTree);
	}

	/**
	 * 获取省市树
	 */
	@GetMapping("/getProCiTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市树", notes = "")
	@SuppressWarnings("unchecked")
	public R getProvinceCityTree() {
		List<ProvinceCityCountyTreeVO> regionTree = regionService.getProvinceCityTree();
		return R.data(regionTree);
	}

	/**
	 * 获取省份
	 */
	@GetMapping("/getProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省份", notes = "")
	public R getProvince() {
		List<ProvinceCityCountyTreeVO> provinceList = regionService.getProvince();
		return R.data(provinceList);
	}

	/**
	 * 获取城市
	 *
	 * @param provinceCode 省份code
	 */
	@GetMapping("/getCity")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取城市", notes = "")
	public R getCity(String provinceCode) {
		List<ProvinceCityCountyTreeVO> cityList = regionService.getCity(provinceCode);
		return R.data(cityList);
	}

	/**
	 * 获取区县
	 *
	 * @param cityCode 城市code
	 */
	@GetMapping("/getCounty")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取区县", notes = "")
	public R getCounty(String cityCode) {
		List<ProvinceCityCountyTreeVO> countyList = regionService.getCounty(cityCode);
		return R.data(countyList);
	}

	/**
	 * 获取省市县数据
	 *
	 * @param provinceFilter 根据省过滤，逗号分隔
	 */
	@GetMapping("/getAllFilterProvince")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省过滤")
	public R getAllFilterProvince(String provinceFilter) {
		// provinceFilter is not required, so a missing parameter is treated as an empty string.
		// "a,b" gives [a, b], and an empty string gives one empty element.
		String[] ary = (provinceFilter == null ? "" : provinceFilter).split(",");
		List<ProvinceCityCountyTreeVO> tree = regionService.getAllFilterProvince(Arrays.asList(ary));
		return R.data(tree);
	}

	/**
	 * 获取省市县数据
	 *
	 * @param filter 根据省市县过滤，"-"分隔
	 */
	@GetMapping("/getAllFilter")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取省市县数据", notes = "根据省市县过滤")
	public R getAllFilter(String filter) {
		// Split on "-", so the codes are passed as one list in the order given, for example
		// "a-b-c" gives [a, b, c]. A missing filter is treated as an empty string, as above.
		String[] ary = (filter == null ? "" : filter).split("-");
		List<ProvinceCityCountyTreeVO> tree = regionService.getAllFilter(Arrays.asList(ary));
		return R.data(tree);
	}
}
