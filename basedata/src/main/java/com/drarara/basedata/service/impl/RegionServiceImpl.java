/*
 * Serves region lookups for three levels (province, city and county): a paged query, display names
 * for a code string, name-to-code maps, name lists, and trees for cascading pickers. The maps,
 * lists and trees start from getListByLevel and pair the levels by code prefix. A city belongs to
 * a province when the first two characters of their codes match, or only the first character when
 * the city code starts with "9". A county belongs to a city when the first four characters match.
 * getRegionTree, getProvince, getCity, getCounty and getProvinceCityTree build their result
 * through CacheUtil, so the builder runs only on a cache miss; the maps, lists and filter trees
 * query the table on every call.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.RegionConstant;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.mapper.RegionMapper;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;
import com.drarara.basedata.vo.RegionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.constant.BladeConstant;
import org.springframework.stereotype.Service;

/**
 * 地区表 服务实现类
 */
@Service
public class RegionServiceImpl extends BasicServiceImpl<RegionMapper, Region> implements IRegionService {

	/**
	 * The mapper runs its own query for the page and the given criteria; the returned rows are set
	 * as the page's records, and the same page object is returned.
	 */
	@Override
	public IPage<RegionVO> selectRegionPage(IPage<RegionVO> page, RegionVO region) {
		return page.setRecords(baseMapper.selectRegionPage(page, region));
	}

	/**
	 * Turns a comma-separated code string such as "p,c,x" into names joined with ".", looking each
	 * code up in BaseCache rather than the table; only the first three entries are used, and a
	 * blank input returns "".
	 */
	@Override
	public String getNames(String codes){
		String names = "";
		if (StrUtil.isNotBlank(codes)){
			String[] ary = codes.split(",");
			if (ary.length > 0){
				// A code with no cached name contributes an empty segment, so "a,b,c" with no name
				// for b yields "A..C".
				names += StrUtil.nullToDefault(BaseCache.getRegionNameByCode(ary[0]), "") + ".";
			}
			if (ary.length > 1){
				names += StrUtil.nullToDefault(BaseCache.getRegionNameByCode(ary[1]), "") + ".";
			}
			if (ary.length > 2){
				names += StrUtil.nullToDefault(BaseCache.getRegionNameByCode(ary[2]), "") + ".";
			}
			// Each looked-up entry appended a trailing ".", so this drops the last one: "A.B."
			// becomes "A.B". The check is needed because a string such as "," splits to no entries
			// and leaves names empty.
			if (names.length() > 0){
				names = names.substring(0,names.length() - 1);
			}
		}
		return names;
	}

	/**
	 * Maps each province name to its code so a displayed name can be turned back into a code. If
	 * two provinces share a name, the one with the higher code wins, because the list is in
	 * ascending code order and later puts overwrite.
	 */
	@Override
	public Map<String, String> getProvinceValKeyMap() {
		Map<String, String> map = new HashMap<>();
		List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		if (provinceList != null){
			provinceList.forEach(p -> {
				map.put(p.getRegionName(), p.getRegionCode());
			});
		}
		return map;
	}

	/**
	 * Maps "ProvinceName.CityName" to "provinceCode,cityCode", the same code format that getNames
	 * reads, so a chosen display string can be turned back into codes.
	 */
	@Override
	public Map<String, String> getProvinceCityValKeyMap() {
		Map<String, String> map = new HashMap<>();
		List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		List<Region> cityList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
		if (provinceList != null && cityList != null){
			provinceList.forEach(pro -> {
				cityList.forEach(cit -> {
					// Example: city "110100" and province "110000" share "11" and match. City
					// "910100" starts with "9", so only "9" is compared and it pairs with every
					// province whose code starts with "9". Codes shorter than two characters make
					// substring throw StringIndexOutOfBoundsException.
					if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2)))
						|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1)))){
						String procitKey = pro.getRegionCode() + "," + cit.getRegionCode();
						String procitValue = pro.getRegionName() + "." + cit.getRegionName();
						map.put(procitValue, procitKey);
					}
				});
			});
		}

		return map;
	}

	/**
	 * Maps "Province.City.County" to "provinceCode,cityCode,countyCode", applying the same
	 * province-city pairing as above and adding the county level.
	 */
	@Override
	public Map<String, String> getProvinceCityCountyValKeyMap() {
		Map<String, String> map = new HashMap<>();
		List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		List<Region> cityList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
		List<Region> countyList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);
		if (provinceList != null && cityList != null && countyList != null){
			provinceList.forEach(pro -> {
				cityList.forEach(cit -> {
					// Same province-city rule as getProvinceCityValKeyMap; a county belongs to a
					// city when the first four characters of their codes match.
					if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2)))
						|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1)))){
						// The county list is scanned once for each matched province-city pair, so
						// the work grows with provinces times cities times counties.
						countyList.forEach(cou -> {
							if (cou.getRegionCode().substring(0,4).equals(cit.getRegionCode().substring(0,4))){
								// The value has the three-code format that getNames accepts, so
								// passing it to getNames gives back this key whenever BaseCache
								// holds the same names.
								map.put(pro.getRegionName() + "." + cit.getRegionName() + "." + cou.getRegionName(),
									pro.getRegionCode() + "," + cit.getRegionCode() + "," + cou.getRegionCode());
							}
						});
					}
				});
			});
		}
		return map;
	}

	/**
	 * Province names in ascending code order, without codes.
	 */
	@Override
	public List<String> getProvinceStringList() {
		List<String> provinceName = new ArrayList<>();
		List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		if (provinceList != null){
			provinceList.forEach(p -> {
				provinceName.add(p.getRegionName());
			});
		}
		return provinceName;
	}

	/**
	 * Builds "ProvinceName.CityName" strings in province-then-city code order with the same
	 * pairing rule; they are the same strings as the keys of getProvinceCityValKeyMap.
	 */
	@Override
	public List<String> getProvinceCityStringList() {
		List<String> list = new ArrayList<>();
		List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		List<Region> cityList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
		if (provinceList != null && cityList != null){
			provinceList.forEach(pro -> {
				cityList.forEach(cit -> {
					if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2)))
						|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1)))){
						String procit = pro.getRegionName() + "." + cit.getRegionName();
						list.add(procit);
					}
				});
			});
		}

		return list;
	}

	/**
	 * Loads every row whose regionLevel equals level, sorted by regionCode ascending. That
	 * ordering is why all lists, maps and trees here follow code order. No caching happens here.
	 */
	@Override
	public List<Region> getListByLevel(String level){
		List<Region> regionList = this.list(
		 	Wrappers.<Region>lambdaQuery()
				.eq(Region::getRegionLevel, level)
				.orderByAsc(Region::getRegionCode)
		);
		return regionList;
	}


	@Override
	public List<ProvinceCityCountyTreeVO> getRegionTree() {
		// The cache key is "all" under the prefix "region:tree:" in
		// PROVINCE_CITY_COUNTY_ALL_CACHE. Later calls return the stored tree without querying, so
		// table changes show only after that cache entry is cleared.
		Object object = CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, "region:tree:", "all", () -> {

			List<Region> provinceRegionList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
			List<Region> cityRegionList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
			List<Region> countyRegionList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);

			List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

			provinceRegionList.forEach(pro -> {

				ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
				province.setId(pro.getRegionCode());
				// Provinces are roots, so their parentId is BladeConstant.TOP_PARENT_ID as a
				// string, while cities and counties take their parent's code.
				province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				province.setLabel(pro.getRegionName());
				province.setKey(pro.getRegionCode());
				province.setValue(pro.getRegionCode());
				province.setLevel(RegionConstant.REGION_LEVEL_PROVINCE);

				List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
				cityRegionList.forEach(cit -> {

					if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2)))
						|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1)))){

						ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
						city.setId(cit.getRegionCode());
						city.setParentId(pro.getRegionCode());
						city.setLabel(cit.getRegionName());
						city.setKey(cit.getRegionCode());
						city.setValue(cit.getRegionCode());
						city.setLevel(RegionConstant.REGION_LEVEL_CITY);

						List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
						countyRegionList.forEach(cou -> {

							if (cou.getRegionCode().substring(0,4).equals(cit.getRegionCode().substring(0,4))){
								ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
								county.setId(cou.getRegionCode());
								county.setParentId(cit.getRegionCode());
								county.setLabel(cou.getRegionName());
								county.setKey(cou.getRegionCode());
								county.setValue(cou.getRegionCode());
								county.setLevel(RegionConstant.REGION_LEVEL_COUNTY);
								county.setHasChildren(false);
								county.setLeaf(true);

								countyList.add(county);

							}

						});


						city.setChildren(countyList);
						// hasChildren follows whether any county matched. leaf is set only in the
						// empty case; for a city with counties it keeps the default value of
						// ProvinceCityCountyTreeVO.
						if (countyList.size() > 0){
							city.setHasChildren(true);
						}
						else{
							city.setHasChildren(false);
							city.setLeaf(true);
						}

						cityList.add(city);

					}


				});

				province.setChildren(cityList);
				// Same rule one level up: a province with no matching cities is marked as a leaf.
				if (cityList.size() > 0){
					province.setHasChildren(true);
				}
				else{
					province.setHasChildren(false);
					province.setLeaf(true);
				}

				treeData.add(province);

			});

			return treeData;
		});

		// CacheUtil returns Object; the builder always stores a List<ProvinceCityCountyTreeVO>,
		// which is why this unchecked cast holds.
		return (List<ProvinceCityCountyTreeVO>) object;
	}

	/**
	 * Returns province roots for on-demand loading: every province gets hasChildren true and an
	 * empty children list, without checking whether any city pairs with it; the children come from
	 * getCity.
	 */
	@Override
	public List<ProvinceCityCountyTreeVO> getProvince(){
		Object object = CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.REGION_PROVINCE_CACHE, "all", () -> {
			List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

			List<Region> provinceList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);

			provinceList.forEach(pro -> {
				ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
				province.setId(pro.getRegionCode());
				province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				province.setLabel(pro.getRegionName());
				province.setKey(pro.getRegionCode());
				province.setValue(pro.getRegionCode());
				province.setLevel(RegionConstant.REGION_LEVEL_PROVINCE);
				province.setHasChildren(true);
				province.setChildren(new ArrayList<>());

				treeData.add(province);
			});

			return treeData;
		});
		return (List<ProvinceCityCountyTreeVO>) object;
	}

	@Override
	public List<ProvinceCityCountyTreeVO> getCity(String provinceCode){
		// Cached per provinceCode, so each province's city list is built once; the lambda captures
		// provinceCode for the builder.
		Object object = CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.REGION_CITY_CACHE, provinceCode, () -> {
			List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

			List<Region> cityList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
			List<Region> countyList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);

			cityList.forEach(cit -> {
				// The pairing rule is checked against the passed code instead of a loaded province
				// row. provinceCode must have at least two characters, or substring throws.
				if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(provinceCode.substring(0,2)))
					|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(provinceCode.substring(0,1)))){

					ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
					city.setId(cit.getRegionCode());
					city.setParentId(provinceCode);
					city.setLabel(cit.getRegionName());
					city.setKey(cit.getRegionCode());
					city.setValue(cit.getRegionCode());
					city.setLevel(RegionConstant.REGION_LEVEL_CITY);
					city.setHasChildren(false);
					// Only checks whether at least one county shares the city's four-character
					// prefix and stops at the first hit. The empty children list marks an
					// expandable node, and getCounty supplies the real children.
					for (int i = 0;i < countyList.size();i++){
						if (countyList.get(i).getRegionCode().substring(0,4).equals(cit.getRegionCode().substring(0,4))){
							city.setChildren(new ArrayList<>());
							city.setHasChildren(true);
							break;
						}
					}
					// leaf is always the inverse of hasChildren here, unlike getRegionTree, which
					// leaves leaf unset on cities with counties.
					city.setLeaf(!city.getHasChildren());

					treeData.add(city);

				}
			});

			return treeData;
		});
		return (List<ProvinceCityCountyTreeVO>) object;
	}

	/**
	 * Cached per cityCode. It returns the counties whose first four code characters equal those of
	 * cityCode; cityCode needs at least four characters.
	 */
	@Override
	public List<ProvinceCityCountyTreeVO> getCounty(String cityCode){
		Object object = CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, CacheConstant.REGION_COUNTY_CACHE, cityCode, () -> {
			List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

			List<Region> countyList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);

			countyList.forEach(cou -> {
				if (cityCode.substring(0,4).equals(cou.getRegionCode().substring(0,4))){
						ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
						county.setId(cou.getRegionCode());
						county.setParentId(cityCode);
						county.setLabel(cou.getRegionName());
						county.setKey(cou.getRegionCode());
						county.setValue(cou.getRegionCode());
						county.setLevel(RegionConstant.REGION_LEVEL_COUNTY);
						county.setHasChildren(false);
						county.setLeaf(true);
						treeData.add(county);
				}
			});
			return treeData;
		});
		return (List<ProvinceCityCountyTreeVO>) object;

	}

	/**
	 * Builds the full three-level tree, but only provinces whose code is in provinceFilter receive
	 * cities. Every province still appears, and each one is marked hasChildren true and leaf false
	 * even when its children list is empty. This result is never cached.
	 */
	@Override
	public List<ProvinceCityCountyTreeVO> getAllFilterProvince(List<String> provinceFilter){
		List<Region> provinceRegionList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		List<Region> cityRegionList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
		List<Region> countyRegionList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);

		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

		provinceRegionList.forEach(pro -> {

			ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
			province.setId(pro.getRegionCode());
			province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
			province.setLabel(pro.getRegionName());
			province.setKey(pro.getRegionCode());
			province.setValue(pro.getRegionCode());
			province.setLevel(RegionConstant.REGION_LEVEL_PROVINCE);

			List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
			cityRegionList.forEach(cit -> {

				// The filter check sits inside the city loop, so a province outside provinceFilter
				// gets an empty city list instead of being skipped.
				if (provinceFilter.contains(pro.getRegionCode()) && (
					    (!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2))) ||
					    (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1))))
				){

					ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
					city.setId(cit.getRegionCode());
					city.setParentId(pro.getRegionCode());
					city.setLabel(cit.getRegionName());
					city.setKey(cit.getRegionCode());
					city.setValue(cit.getRegionCode());
					city.setLevel(RegionConstant.REGION_LEVEL_CITY);

					List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
					countyRegionList.forEach(cou -> {

						if (cou.getRegionCode().substring(0,4).equals(cit.getRegionCode().substring(0,4))){
							ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
							county.setId(cou.getRegionCode());
							county.setParentId(cit.getRegionCode());
							county.setLabel(cou.getRegionName());
							county.setKey(cou.getRegionCode());
							county.setValue(cou.getRegionCode());
							county.setLevel(RegionConstant.REGION_LEVEL_COUNTY);
							county.setLeaf(true);
							county.setHasChildren(false);
							countyList.add(county);

						}

					});


					city.setChildren(countyList);
					if (countyList.size() > 0){
						city.setHasChildren(true);
					}
					else{
						city.setHasChildren(false);
						city.setLeaf(true);
					}

					cityList.add(city);

				}


			});

			province.setChildren(cityList);
			province.setHasChildren(true);
			province.setLeaf(false);
			treeData.add(province);

		});
		return treeData;
	}

	/**
	 * Builds a tree containing only the regions named in filter, whose entries use the
	 * "provinceCode,cityCode,countyCode" format of the map values above. For example,
	 * ["11,1101,110101"] yields one province with one city and one county.
	 */
	@Override
	public List<ProvinceCityCountyTreeVO> getAllFilter(List<String> filter) {
		List<Region> provinceRegionList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
		List<Region> cityRegionList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);
		List<Region> countyRegionList = getListByLevel(RegionConstant.REGION_LEVEL_COUNTY);

		List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

		// A null or empty filter returns an empty tree, though the three level queries above have
		// already run.
		if (filter == null || filter.size() == 0){
			return treeData;
		}

		List<String> provinceFilter = new ArrayList<>();
		List<String> cityFilter = new ArrayList<>();
		List<String> countyFilter = new ArrayList<>();

		// The entries are flattened into three independent code lists, so matching ignores which
		// entry a code came from. A city is kept if its code appears in any entry and it pairs
		// with the province; an entry such as "11" alone shows province 11 with no cities unless
		// another entry names them.
		filter.forEach(f -> {
			String[] ary = f.split(",");
			if (ary.length > 0){
				provinceFilter.add(ary[0]);
			}
			if (ary.length > 1){
				cityFilter.add(ary[1]);
			}
			if (ary.length > 2){
				countyFilter.add(ary[2]);
			}
		});

		provinceRegionList.forEach(pro -> {

			if (provinceFilter.contains(pro.getRegionCode())){

				ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
				province.setId(pro.getRegionCode());
				province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				province.setLabel(pro.getRegionName());
				province.setKey(pro.getRegionCode());
				province.setValue(pro.getRegionCode());
				province.setLevel(RegionConstant.REGION_LEVEL_PROVINCE);

				List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
				cityRegionList.forEach(cit -> {

					if (cityFilter.contains(cit.getRegionCode()) && (
						(!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2))) ||
						(cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1))))
					){

						ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
						city.setId(cit.getRegionCode());
						city.setParentId(pro.getRegionCode());
						city.setLabel(cit.getRegionName());
						city.setKey(cit.getRegionCode());
						city.setValue(cit.getRegionCode());
						city.setLevel(RegionConstant.REGION_LEVEL_CITY);

						List<ProvinceCityCountyTreeVO> countyList = new ArrayList<>();
						countyRegionList.forEach(cou -> {

							// A county needs both a filter match and the four-character prefix of
							// the current city.
							if (countyFilter.contains(cou.getRegionCode()) && cou.getRegionCode().substring(0,4).equals(cit.getRegionCode().substring(0,4))){
								ProvinceCityCountyTreeVO county = new ProvinceCityCountyTreeVO();
								county.setId(cou.getRegionCode());
								county.setParentId(cit.getRegionCode());
								county.setLabel(cou.getRegionName());
								county.setKey(cou.getRegionCode());
								county.setValue(cou.getRegionCode());
								county.setLevel(RegionConstant.REGION_LEVEL_COUNTY);
								county.setHasChildren(false);
								county.setLeaf(true);
								countyList.add(county);

							}

						});


						city.setChildren(countyList);
						if (countyList.size() > 0){
							city.setHasChildren(true);
						}
						else{
							city.setHasChildren(false);
							city.setLeaf(true);
						}

						cityList.add(city);

					}


				});

				province.setChildren(cityList);
				// A kept province is always marked expandable, even if none of its cities made it
				// through the city filter.
				province.setHasChildren(true);
				province.setLeaf(false);
				treeData.add(province);
			}

		});

		return treeData;
	}


	@Override
	public List<ProvinceCityCountyTreeVO> getProvinceCityTree() {
		// Cached under the key "proci" with the "region:tree:" prefix, apart from the "all" entry
		// of getRegionTree. It builds only two levels: city nodes get no children list and no
		// hasChildren or leaf value.
		Object object = CacheUtil.get(CacheConstant.PROVINCE_CITY_COUNTY_ALL_CACHE, "region:tree:", "proci", () -> {
			List<Region> provinceRegionList = getListByLevel(RegionConstant.REGION_LEVEL_PROVINCE);
			List<Region> cityRegionList = getListByLevel(RegionConstant.REGION_LEVEL_CITY);

			List<ProvinceCityCountyTreeVO> treeData = new ArrayList<>();

			provinceRegionList.forEach(pro -> {

				ProvinceCityCountyTreeVO province = new ProvinceCityCountyTreeVO();
				province.setId(pro.getRegionCode());
				province.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				province.setLabel(pro.getRegionName());
				province.setKey(pro.getRegionCode());
				province.setValue(pro.getRegionCode());
				province.setLevel(RegionConstant.REGION_LEVEL_PROVINCE);

				List<ProvinceCityCountyTreeVO> cityList = new ArrayList<>();
				cityRegionList.forEach(cit -> {

					if ((!cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,2).equals(pro.getRegionCode().substring(0,2)))
						|| (cit.getRegionCode().startsWith("9") && cit.getRegionCode().substring(0,1).equals(pro.getRegionCode().substring(0,1)))){

						ProvinceCityCountyTreeVO city = new ProvinceCityCountyTreeVO();
						city.setId(cit.getRegionCode());
						city.setParentId(pro.getRegionCode());
						city.setLabel(cit.getRegionName());
						city.setKey(cit.getRegionCode());
						city.setValue(cit.getRegionCode());
						city.setLevel(RegionConstant.REGION_LEVEL_CITY);
						cityList.add(city);

					}


				});

				province.setChildren(cityList);
				// A province with no paired city is marked as a leaf, so a picker does not offer
				// to expand it.
				if (cityList.size() > 0){
					province.setHasChildren(true);
				}
				else{
					province.setHasChildren(false);
					province.setLeaf(true);
				}

				treeData.add(province);

			});

			return treeData;
		});
		return (List<ProvinceCityCountyTreeVO>) object;
	}
}
