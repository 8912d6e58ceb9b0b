/*
 * Checks each row of a station import sheet and passes accepted rows to
 * stationService.importExcel. afterInit turns the province list given to the constructor into a
 * label-to-value map, which is used both to check a row's province name and to fill in its
 * province code. verifyHandler checks the required fields first. Then, only while the row is still
 * valid, it checks for a repeat within the sheet and a repeat in the database, and finally sets
 * the code.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Station;
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.service.IStationService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class StationTemplateReadListener extends ExcelTemplateReadListenerV1<StationTemplate> {

	private static final Logger log = LoggerFactory.getLogger(StationTemplateReadListener.class);

	private IStationService stationService;

	private List<ProvinceCityCountyTreeVO> provinceList;

	/**
	 * Province label to value; the value becomes the row's province code.
	 */
	private Map<String,String> provinceNameMap;

	private Set<String> duplicateRemoveSet = new HashSet<>();


	public StationTemplateReadListener(BladeUser user,
									   IStationService stationService,
									   List<ProvinceCityCountyTreeVO> provinceList) {

		super(user);

		this.stationService = stationService;
		this.provinceList = provinceList;

		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:league:leagueGeneral:" + user.getUserId();
	}

	@Override
	public void afterInit() {

		provinceNameMap = new HashMap<>();

		// A null or empty list leaves the map empty, so every province name then fails validation.
		if (provinceList != null && !provinceList.isEmpty()) {

			provinceList.forEach(province -> {

				provinceNameMap.put(province.getLabel(), province.getValue());
			});
		}
	}



	@Override
	public void importEnd() {

	}


	@Override
	public boolean saveDataBase(List<StationTemplate> successList, BladeUser user) {

		return stationService.importExcel(successList, user);
	}

	/**
	 * 校验方法
	 *
	 * @param entity 实体对象
	 * @return false, true
	 */
	@Override
	public boolean verifyHandler(StationTemplate entity) {

		boolean isSuccess = true;

		if (StrUtil.hasBlank(entity.getProvinceName())) {
			setErrorMessage(entity,"[省份名称]不能为空;");

			isSuccess = false;
		} else if (!provinceNameMap.containsKey(entity.getProvinceName())) {
			setErrorMessage(entity,"[省份名称]验证不通过;");

			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStationName())) {
			setErrorMessage(entity, "[车站名称]不能为空;");
			isSuccess = false;
		}

		// Later steps run only on rows that are valid so far, so invalid rows neither enter the
		// set nor reach the database.
		if (isSuccess) {
			// The key is the station name alone, so the same name under two provinces still counts
			// as a repeat.
			if (duplicateRemoveSet.contains(entity.getStationName())) {
				setErrorMessage(entity, "[车站名称]表格中对应的数据有重复;");

				isSuccess = false;
			}

			duplicateRemoveSet.add(entity.getStationName());
		}

		if (isSuccess) {
			long count = stationService.count(Wrappers.<Station>lambdaQuery()
				.eq(Station::getStationName, entity.getStationName()));

			if (count > 0) {
				isSuccess = false;
				setErrorMessage(entity,"该站点信息已存在,不能重复添加;");
			}
		}

		if (isSuccess) {

			entity.setProvinceCode(provinceNameMap.get(entity.getProvinceName()));
		}

		return isSuccess;
	}
}
