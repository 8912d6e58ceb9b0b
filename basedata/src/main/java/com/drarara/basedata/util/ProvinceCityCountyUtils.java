/*
 * Loads the classpath file areas.json and turns its province_list, city_list and county_list
 * objects into display names, sorted entry lists, cascading trees and name-to-code maps. Every
 * public method ends in getJsonData, which reads and parses the whole file again on each call, so
 * one tree build reads it three times. Parent links come only from code prefixes: a city belongs
 * to a province when their first two characters match, or only the first character when the city
 * code starts with "9", and a county belongs to a city when their first four characters match. In
 * every tree node the id, key and value all hold the code and the label holds the name.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.constant.BladeConstant;
import org.springframework.core.io.ClassPathResource;

public class ProvinceCityCountyUtils {


	/**
	 * 根据省市县编码获取名称的字符串
	 * @param codes
	 * @return
	 */
	public static String getNames(String codes){
		// Blank input returns "". Otherwise the comma-separated codes are read by position
		// (province, city, county), each looked up in its own list, and the names are joined with
		// "." (for example "320000,320100" gives "provinceName.cityName"). A code missing from its
		// list is concatenated as the text "null".
		String names = "";
		if(StrUtil.isNotBlank(codes)){
			String[] ary = codes.split(",");
			if(ary.length > 0){
				// Each level present triggers a separate getJsonData call, so three codes mean
				// three full reads of the file.
				JSONObject provinceData = getJsonData("province_list");
				names = names + provinceData.get(ary[0]) + ".";
			}
			if(ary.length > 1){
				JSONObject cityData = getJsonData("city_list");
				names = names + cityData.get(ary[1]) + ".";
			}
			if(ary.length > 2){
				JSONObject countyData = getJsonData("county_list");
				names = names + countyData.get(ary[2]) + ".";
			}
			// Drops the "." left after the last name appended.
			names = names.substring(0,names.length() - 1);
		}
		return names;
	}

	/**
	 * 获取省市县级联数据
	 * @return List
	 */
	public static List<ProvinceCityCountyTreeVO> getAll(){

		// All three lists come back sorted by code, so provinces, cities and counties appear in
		// ascending code order in the tree.
		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");
		List<Map.Entry<String,Object>> countyMapList = getMapListByCode("county_list");

		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();
		provinceMapList.forEach(pro -> {
			ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
			province.setId(pro.getKey());
			province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
			province.setLabel(pro.getValue().toString());
			province.setKey(pro.getKey());
			province.setValue(pro.getKey());
			province.setLevel("province");

			List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
			cityMapList.forEach(cit -> {
				// Prefix rule, e.g. city "3201" sits under province "320000" because "32" matches;
				// a city whose code starts with "9" is compared on one character only, so it sits
				// under every province starting with "9". Both codes need at least two characters
				// or substring throws.
				if((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(pro.getKey().substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(pro.getKey().substring(0,1)))){
					ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
					city.setId(cit.getKey());
					city.setParentId(pro.getKey());
					city.setLabel(cit.getValue().toString());
					city.setKey(cit.getKey());
					city.setValue(cit.getKey());
					city.setLevel("city");

					List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
					countyMapList.forEach(cou -> {
						// County "320102" sits under city "320100" because "3201" matches; both
						// codes need at least four characters.
						if(cou.getKey().substring(0,4).equals(cit.getKey().substring(0,4))){
							ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
							county.setId(cou.getKey());
							county.setParentId(cit.getKey());
							county.setLabel(cou.getValue().toString());
							county.setKey(cou.getKey());
							county.setValue(cou.getKey());
							county.setLevel("county");
							county.setHasChildren(Boolean.FALSE);
							county.setLeaf(Boolean.TRUE);
							countyList.add(county);
						}
					});

					city.setChildren(countyList);
					// A city with no matching counties is marked as a leaf; otherwise hasChildren
					// is set and leaf is left unset.
					if(countyList.size() > 0){
						city.setHasChildren(Boolean.TRUE);
					}else {
						city.setHasChildren(Boolean.FALSE);
						city.setLeaf(Boolean.TRUE);
					}
					cityList.add(city);
				}
			});

			province.setChildren(cityList);
			// Same rule one level up: a province with no matching cities becomes a leaf.
			if(cityList.size() > 0){
				province.setHasChildren(Boolean.TRUE);
			}else {
				province.setHasChildren(Boolean.FALSE);
				province.setLeaf(Boolean.TRUE);
			}
			treeData.add(province);
		});


		return treeData;
	}

	/**
	 * 获取省市县级联数据，只有过滤列表中的省包含下级
	 * @return List
	 */
	public static List<ProvinceCityCountyTreeVO> getAllFilterProvince(List<String> provinceFilter){

		// Same tree as getAll, but only provinces whose code is in provinceFilter get cities;
		// every other province is still returned, with an empty child list.
		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");
		List<Map.Entry<String,Object>> countyMapList = getMapListByCode("county_list");

		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();
		provinceMapList.forEach(pro -> {
			ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
			province.setId(pro.getKey());
			province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
			province.setLabel(pro.getValue().toString());
			province.setKey(pro.getKey());
			province.setValue(pro.getKey());
			province.setLevel("province");

			List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
			cityMapList.forEach(cit -> {
				// The filter is tested inside the city loop, so an excluded province still scans
				// every city and simply matches none.
				if(provinceFilter.contains(pro.getKey()) && ((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(pro.getKey().substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(pro.getKey().substring(0,1))))){
					ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
					city.setId(cit.getKey());
					city.setParentId(pro.getKey());
					city.setLabel(cit.getValue().toString());
					city.setKey(cit.getKey());
					city.setValue(cit.getKey());
					city.setLevel("city");

					List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
					countyMapList.forEach(cou -> {
						if(cou.getKey().substring(0,4).equals(cit.getKey().substring(0,4))){
							ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
							county.setId(cou.getKey());
							county.setParentId(cit.getKey());
							county.setLabel(cou.getValue().toString());
							county.setKey(cou.getKey());
							county.setValue(cou.getKey());
							county.setLevel("county");
							county.setLeaf(Boolean.TRUE);
							county.setHasChildren(Boolean.FALSE);
							countyList.add(county);
						}
					});

					city.setChildren(countyList);
					if(countyList.size() > 0){
						city.setHasChildren(Boolean.TRUE);
					}else {
						city.setHasChildren(Boolean.FALSE);
						city.setLeaf(Boolean.TRUE);
					}
					cityList.add(city);
				}
			});

			province.setChildren(cityList);
			// Unlike getAll, every province is marked as having children here, even when its city
			// list is empty.
			province.setHasChildren(Boolean.TRUE);
			province.setLeaf(Boolean.FALSE);
			treeData.add(province);
		});


		return treeData;
	}

	/**
	 * 获取过滤数据
	 * @param filter
	 * @return
	 */
	public static List<ProvinceCityCountyTreeVO> getAllFilter(List<String> filter){

		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");
		List<Map.Entry<String,Object>> countyMapList = getMapListByCode("county_list");

		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

		// A null or empty filter returns an empty tree without looking at the loaded lists.
		if(filter == null || filter.size() == 0){
			return treeData;
		}

		List<String> provinceFilter = new ArrayList<>();
		List<String> cityFilter = new ArrayList<>();
		List<String> countyFilter = new ArrayList<>();

		// Each entry is "provinceCode,cityCode,countyCode". Its parts go into three independent
		// lists, so a city is accepted if any entry names it, not only the entry that named its
		// province. "320000,320100" adds to the province and city lists only, so that city ends up
		// with no counties.
		filter.forEach(f -> {
			String[] ary = f.split(",");
			if(ary.length > 0){
				provinceFilter.add(ary[0]);
			}
			if(ary.length > 1){
				cityFilter.add(ary[1]);
			}
			if(ary.length > 2){
				countyFilter.add(ary[2]);
			}
		});



		provinceMapList.forEach(pro -> {
			// Only provinces named in the filter are emitted at all, unlike getAllFilterProvince.
			if(provinceFilter.contains(pro.getKey())){
				ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
				province.setId(pro.getKey());
				province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				province.setLabel(pro.getValue().toString());
				province.setKey(pro.getKey());
				province.setValue(pro.getKey());
				province.setLevel("province");

				List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
				cityMapList.forEach(cit -> {
					// A city must both be named in the filter and pass the prefix rule against
					// this province.
					if(cityFilter.contains(cit.getKey()) && ((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(pro.getKey().substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(pro.getKey().substring(0,1))))){
						ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
						city.setId(cit.getKey());
						city.setParentId(pro.getKey());
						city.setLabel(cit.getValue().toString());
						city.setKey(cit.getKey());
						city.setValue(cit.getKey());
						city.setLevel("city");

						List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
						countyMapList.forEach(cou -> {
							// Counties need to be named in the filter as well as share the city's
							// four-character prefix.
							if(countyFilter.contains(cou.getKey())&&cou.getKey().substring(0,4).equals(cit.getKey().substring(0,4))){
								ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
								county.setId(cou.getKey());
								county.setParentId(cit.getKey());
								county.setLabel(cou.getValue().toString());
								county.setKey(cou.getKey());
								county.setValue(cou.getKey());
								county.setLevel("county");
								county.setHasChildren(Boolean.FALSE);
								county.setLeaf(Boolean.TRUE);
								countyList.add(county);
							}
						});

						city.setChildren(countyList);
						if(countyList.size() > 0){
							city.setHasChildren(Boolean.TRUE);
						}else {
							city.setHasChildren(Boolean.FALSE);
							city.setLeaf(Boolean.TRUE);
						}
						cityList.add(city);
					}
				});

				province.setChildren(cityList);
				// Every listed province is marked as having children even when no listed city
				// matched it.
				province.setHasChildren(Boolean.TRUE);
				province.setLeaf(Boolean.FALSE);
				treeData.add(province);
			}
		});


		return treeData;

	}


	/**
	 * 获取省数据
	 * @return
	 */
	public static List<ProvinceCityCountyTreeVO> getProvince(){
		// Returns the provinces alone: each one is marked as having children with an empty child
		// list and leaf left unset. Cities for a province come from getCity.
		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();
		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		provinceMapList.forEach(pro -> {
			ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
			province.setId(pro.getKey());
			province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
			province.setLabel(pro.getValue().toString());
			province.setKey(pro.getKey());
			province.setValue(pro.getKey());
			province.setLevel("province");
			province.setHasChildren(Boolean.TRUE);
			province.setChildren(new ArrayList<>());
			treeData.add(province);
		});
		return treeData;
	}

	/**
	 * 获取市数据
	 * @param provinceCode
	 * @return
	 */
	public static List<ProvinceCityCountyTreeVO> getCity(String provinceCode){
		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");
		List<Map.Entry<String,Object>> countyMapList = getMapListByCode("county_list");
		cityMapList.forEach(cit -> {
			// provinceCode must have at least two characters; it is matched with the same prefix
			// rule the trees use and is copied as given into each city's parentId.
			if((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(provinceCode.substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(provinceCode.substring(0,1)))){
				ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
				city.setId(cit.getKey());
				city.setParentId(provinceCode);
				city.setLabel(cit.getValue().toString());
				city.setKey(cit.getKey());
				city.setValue(cit.getKey());
				city.setLevel("city");
				city.setHasChildren(Boolean.FALSE);
				// The scan stops at the first county sharing the city's four-character prefix.
				// Only then does the city get an empty child list and hasChildren set to TRUE, so
				// a city without counties keeps a null children value.
				for(int i = 0;i < countyMapList.size();i ++){
					if(countyMapList.get(i).getKey().substring(0,4).equals(cit.getKey().substring(0,4))){
						city.setChildren(new ArrayList<>());
						city.setHasChildren(Boolean.TRUE);
						break;
					}
				}
				city.setLeaf(!city.getHasChildren());
				treeData.add(city);
			}
		});
		return treeData;
	}

	/**
	 * 获取县数据
	 * @return
	 */
	public static List<ProvinceCityCountyTreeVO> getCounty(String cityCode){
		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();
		List<Map.Entry<String,Object>> countyMapList = getMapListByCode("county_list");
		countyMapList.forEach(cou -> {
			// cityCode must have at least four characters. Any county whose first four characters
			// match is returned, and cityCode is copied as given into parentId.
			if(cityCode.substring(0,4).equals(cou.getKey().substring(0,4))){
				ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
				county.setId(cou.getKey());
				county.setParentId(cityCode);
				county.setLabel(cou.getValue().toString());
				county.setKey(cou.getKey());
				county.setValue(cou.getKey());
				county.setLevel("county");
				county.setHasChildren(Boolean.FALSE);
				county.setLeaf(Boolean.TRUE);
				treeData.add(county);
			}
		});
		return treeData;
	}

	/**
	 * 根据json文件里面的code获取Map的List
	 * @param code
	 * @return
	 */
	public static List<Map.Entry<String, Object>> getMapListByCode(String code) {
		List<Map.Entry<String, Object>> list = null;
		JSONObject jsonData = getJsonData(code);
		// The entries are copied into a new list, so the sort below reorders only this list.
		list = new ArrayList<>(jsonData.entrySet());
		// Keys are compared as strings, so "110000" comes before "120000". Codes of equal length
		// therefore come out in numeric order; codes of different lengths do not.
		list.sort((a, b) -> a.getKey().compareTo(b.getKey()));
		return list;
	}

	/**
	 * 根据code获取json文件里面的值
	 *
	 * @param code
	 * @return
	 */
	public static JSONObject getJsonData(String code) {
		// Reads areas.json one character at a time as UTF-8, parses the whole document, then
		// returns only the object stored under the given key.
		ClassPathResource classPathResource = new ClassPathResource("areas.json");
		InputStream inputStream = null;
		Reader reader = null;
		JSONObject jsonData = null;
		try {
			inputStream = classPathResource.getInputStream();
			reader = new InputStreamReader(inputStream, "utf-8");
			int ch = 0;
			StringBuffer sb = new StringBuffer();
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}
			JSONObject jsonObject = JSONUtil.parseObj(sb.toString());
			jsonData = jsonObject.getJSONObject(code);
		} catch (IOException e) {
			// On a read failure the stack trace is printed and jsonData stays null, so callers
			// receive null.
			e.printStackTrace();
		} finally {
			try {
				// The reader is closed first; closing an InputStreamReader also closes the stream
				// beneath it.
				reader.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}

	/**
	 * 获取省市级联值List
	 * @return List
	 */
	public static List<String> getProvinceCityStringList(){

		List<String> list = new ArrayList<>();

		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");

		// Produces one "provinceName.cityName" string for each province and city pair that passes
		// the prefix rule, in code order.
		provinceMapList.forEach(pro -> {
			cityMapList.forEach(cit -> {
				if((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(pro.getKey().substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(pro.getKey().substring(0,1)))){
					list.add(pro.getValue() + "." + cit.getValue());
				}
			});
		});
		return list;
	}

	/**
	 * 获取省List
	 * @return List
	 */
	public static List<String> getProvinceStringList(){

		List<String> list = new ArrayList<>();

		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");

		// Province names only, in code order.
		provinceMapList.forEach(pro -> {
			list.add(pro.getValue().toString());
		});
		return list;
	}

	/**
	 * 获取省市级联Map
	 * @return map
	 */
	public static Map<String,String> getProvinceCityValKeyMap(){

		Map<String,String> map = new HashMap<>();

		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");
		List<Map.Entry<String,Object>> cityMapList = getMapListByCode("city_list");

		provinceMapList.forEach(pro -> {
			cityMapList.forEach(cit -> {
				if((!cit.getKey().startsWith("9") && cit.getKey().substring(0,2).equals(pro.getKey().substring(0,2))) || (cit.getKey().startsWith("9") && cit.getKey().substring(0,1).equals(pro.getKey().substring(0,1)))){
					// The key has the "provinceCode,cityCode" form that getNames accepts, and the
					// value has the "provinceName.cityName" form that getNames produces. The map
					// is stored name to code, so it reverses that lookup.
					String procitKey = pro.getKey() + "," + cit.getKey();
					String procitValue = pro.getValue() + "." + cit.getValue();
					// If two pairs give the same name string, the pair later in code order
					// overwrites the earlier one.
					map.put(procitValue,procitKey);
				}
			});
		});
		return map;
	}

	/**
	 * 获取省级联Map
	 * @return map
	 */
	public static Map<String,String> getProvinceValKeyMap(){

		Map<String,String> map = new HashMap<>();

		List<Map.Entry<String,Object>> provinceMapList = getMapListByCode("province_list");

		provinceMapList.forEach(pro -> {
			// Maps province name to code; if two provinces share a name, the one with the higher
			// code wins.
			map.put(pro.getValue().toString(),pro.getKey());
		});
		return map;
	}

}
