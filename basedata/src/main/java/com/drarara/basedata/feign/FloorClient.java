/*
 * Exposes floor lookups to other services: a floor's name, the floors with their rooms under a
 * building area, and updates to a floor record. Each call is delegated to IFloorsService and
 * wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 楼层,室查询
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class FloorClient implements IFloorClient {

	private IFloorsService iFloorsService;

	/**
	 * 获取楼层名称
	 *
	 * @param floorId
	 * @return
	 */
	@Override
	@GetMapping("/client/floor-name")
	public R<String> floorName(Long floorId) {
		return R.data(iFloorsService.getFloorName(floorId));
	}

	/**
	 * 根据楼栋id查询楼层、房间信息
	 *
	 * @param  areaId
	 * @return
	 */
	@GetMapping("/client/get-by-areaId")
	public R<List<FloorsVO>> getFloorByAreaId(Long areaId){
		return R.data(iFloorsService.queryListByAreasId(areaId));

	}

	@Override
	public R updateFloor(Floors floors) {
		// Success only when updateById reports a changed row. An id with no matching row yields a
		// failure status.
		return R.status(iFloorsService.updateById(floors));
	}
}
