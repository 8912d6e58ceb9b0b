/*
 * Provides station queries, an import template and bulk import. Both query methods wrap a
 * non-blank query key in % wildcards for a LIKE match, and the initial list splits comma-joined
 * station names into lists. The Excel help template lists province names taken from the region
 * service. Imported template rows become new Station entities saved in a single batch.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StationDTO;
import com.drarara.basedata.entity.Station;
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.mapper.StationMapper;
import com.drarara.basedata.service.IRegionService;
import com.drarara.basedata.service.IStationService;
import com.drarara.basedata.vo.ProvinceCityCountyTreeVO;
import com.drarara.basedata.vo.StationVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

/**
 * 岗位维护 服务实现类
 */
@Service
@AllArgsConstructor
public class StationServiceImpl extends BasicServiceImpl<StationMapper, Station> implements IStationService {
	/**
	 * Set through the Lombok-generated constructor; it supplies the province list for the import
	 * template.
	 */
	private IRegionService regionService;

	@Override
	public IPage<StationVO> selectStationPage(IPage<StationVO> page, StationDTO station) {
		if (StrUtil.isNotBlank(station.getQueryKey())) {
			// Trims and wraps the key, so " abc " becomes "%abc%"; this changes the caller's DTO
			// in place.
			station.setQueryKey("%" + station.getQueryKey().trim() + "%");
		}
		return page.setRecords(baseMapper.selectStationPage(page, station));
	}

	@Override
	public List<StationVO> getInitialList(StationDTO station) {
		if (StrUtil.isNotBlank(station.getQueryKey())) {
			station.setQueryKey("%" + station.getQueryKey().trim() + "%");
		}
		List<StationVO> initialList = baseMapper.getInitialList(station);
		if (initialList != null && !initialList.isEmpty()) {
			initialList.forEach(vo -> {
				if (StringUtil.isNotBlank(vo.getStationName())) {
					// A comma-joined name such as "a,b" becomes [a, b] and a name without commas
					// becomes a one-item list; a blank name leaves the list unset.
					if (vo.getStationName().contains(",")) {
						String[] split = vo.getStationName().split(",");
						List<String> stringList = new ArrayList<>();
						for (String s : split) {
							stringList.add(s);
						}
						vo.setStationNameList(stringList);
					} else {
						List<String> stringList = new ArrayList<>();
						stringList.add(vo.getStationName());
						vo.setStationNameList(stringList);
					}
				}
			});
		}
		return initialList;
	}

	@Override
	public List<StationTemplate> getExcelImportHelp() {
		List<ProvinceCityCountyTreeVO> provinceList = regionService.getProvince();
		List<StationTemplate> list = new ArrayList<>();
		// Builds one template row per province, in the region service's order, filling only
		// provinceName.
		for (int i = 0; i < provinceList.size(); i++) {
			StationTemplate template = new StationTemplate();
			template.setProvinceName(provinceList.get(i).getLabel());
			list.add(template);
		}

		return list;

	}

	@Override
	public boolean importExcel(List<StationTemplate> successList, BladeUser user) {

		if (successList != null && !successList.isEmpty()) {
			List<Station> stationList = new ArrayList();
			successList.stream().forEach(template -> {
				// Each row copies province code, station code and name, records the importing user
				// and current time, and is marked not deleted with 0.
				Station entity = new Station();
				entity.setProvinceCode(template.getProvinceCode());
				entity.setStationCode(template.getStationCode());
				entity.setStationName(template.getStationName());
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setIsDeleted(0);
				stationList.add(entity);
			});

		    if(CollectionUtil.isNotEmpty(stationList)){
				this.saveBatch(stationList);
			}
			// Returns true whenever the input list is non-empty; a null or empty list returns
			// false without saving.
			return Boolean.TRUE;
		}
		return false;
	}
}
