/*
 * Service contract for regions: paging, turning region codes into names, name-to-code maps and
 * string lists at the province, city and county levels, queries by level, and province-city-county
 * trees.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;
import com.drarara.basedata.vo.RegionVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 地区表 服务类
 */
public interface IRegionService extends BasicService<Region> {

	/**
	 * 地区表分页
	 *
	 * @param page
	 * @param region
	 * @return
	 */
	IPage<RegionVO> selectRegionPage(IPage<RegionVO> page, RegionVO region);

	/**
	 * Takes the codes as one string and returns the names as one string.
	 */
	String getNames(String regionCodes);

	/**
	 * 查询所有省级区域 eg:[[北京市,1],[上海市，2],[北京市，3],[浙江省，4]]
	 * @return
	 */
	Map<String,String> getProvinceValKeyMap();

	/**
	 * 查询所有省级区域 eg:[[北京市,1],[上海市，2],[北京市，3],[浙江省，4]]
	 * @return
	 */
	Map<String,String> getProvinceCityValKeyMap();

	/**
	 * 查询所有省市县级区域：省名称.市名称.县名称 -> 省代码,市代码,县代码
	 * @return
	 */
	Map<String,String> getProvinceCityCountyValKeyMap();

	/**
	 * 查询所有省级区域集合
	 * @return
	 */
	 List<String> getProvinceStringList();

	/**
	 * 查询所有省级市级区域集合
	 * @return
	 */
	 List<String> getProvinceCityStringList();

	/**
	 *  通过级别查询
	 * @return
	 */
	List<Region> getListByLevel(String level);

	/**
	 * Returns the full tree of ProvinceCityCountyTreeVO nodes.
	 */
	List<ProvinceCityCountyTreeVO> getRegionTree();

	/**
	 * Returns only the top level, while getCity and getCounty each take a code and return the
	 * nodes of their own level.
	 */
	List<ProvinceCityCountyTreeVO> getProvince();

	List<ProvinceCityCountyTreeVO> getCity(String code);

	List<ProvinceCityCountyTreeVO> getCounty(String code);

	/**
	 * Both filter variants take a list of codes, and this one is named for the province level.
	 */
	List<ProvinceCityCountyTreeVO> getAllFilterProvince(List<String> codes);

	List<ProvinceCityCountyTreeVO> getAllFilter(List<String> codes);

	/**
	 * 获取省市树
	 *
	 * @return 省市树
	 */
	List<ProvinceCityCountyTreeVO> getProvinceCityTree();

}
