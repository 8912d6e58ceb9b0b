/*
 * Service contract for stations: paging by a StationDTO query, an initial list for a DTO body, and
 * Excel import with its help rows.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StationDTO;
import com.drarara.basedata.entity.Station;
import com.drarara.basedata.excel.template.StationTemplate;
import com.drarara.basedata.vo.StationVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 站点表 服务类
 */
public interface IStationService extends BasicService<Station> {

	/**
	 * 站点表分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	IPage<StationVO> selectStationPage(IPage<StationVO> page, StationDTO query);


	/**
	 * Takes a StationDTO body instead of a paged query and returns StationVO rows without paging.
	 */
	List<StationVO> getInitialList(StationDTO body);

	/**
	 * Returns StationTemplate rows describing the import, the same template type that importExcel
	 * accepts.
	 */
	List<StationTemplate> getExcelImportHelp();

	/**
	 * 导入车站
	 *
	 * @param successList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<StationTemplate> successList, BladeUser user);
}
