/*
 * Exposes floor data to other services: a floor's name by id, and the floors belonging to an area,
 * both passed through from the floor service and wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 楼层表 服务实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class FloorClient implements IFloorClient {

	private IFloorsService iFloorsService;
	/**
	 * 获取楼层名称
	 * @param floorId
	 * @return
	 */
	@GetMapping("/client/floor-name")
	public R<String> floorName(Long floorId){
		return R.data(iFloorsService.getFloorName(floorId));
	}

	/**
	 * 通过区域id获取该区域下的楼层
	 * @param areaId 区域id
	 * @return
	 */
	@GetMapping("/client/get-by-areaId")
	public R<List<FloorsVO>> getFloorByAreaId(Long areaId){
		// There is no null or empty handling here; whatever list the service returns goes back to
		// the caller as is.
		List<FloorsVO> list = iFloorsService.queryListByAreasId(areaId);
		return R.data(list);
	}


}
