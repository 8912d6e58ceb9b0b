/*
 * Answers bed queries for other services: lookups by id or room, the list of free beds, and
 * availability checks based on a bed's state string. States are compared as strings. checkBedInfo
 * and checkBedState treat only "0" as usable, while checkPresortBedState accepts any state except
 * "1". Resource names come from the resources history service.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.vo.BedsVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 床位调用客户端接口的实现
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class BedClient implements IBedClient {

	private IBedsService bedsService;

	private IResourcesHistoryService resourcesHistoryService;

	@Override
	public R<Beds> getByBedId(Long bedId){
		return R.data(bedsService.getById(bedId));
	}

	/**
	 * The service already returns an R, which is passed through unchanged.
	 */
	@GetMapping("/client/change-bed-state")
	public R<Boolean> changeState(Long bedId,String state){
		return bedsService.changeState(bedId,state);
	}

	@PostMapping("/client/check-bed")
	public R<BedsVO> checkBedInfo(BedsDTO bedsDTO){
		BedsVO vo = bedsService.getBedByName(bedsDTO);
		// isUseable is true only for state exactly "0". Any other value, including null, sets it
		// to false.
		if("0".equals(vo.getBedState())){
			vo.setIsUseable(true);
		}else {
			vo.setIsUseable(false);
		}
		return R.data(vo);
	}

	/**
	 * 预分床位状态检测，状态不为1时可用
	 * @param bedId
	 * @return
	 */
	@Override
	@GetMapping("/client/check-presort-bed-state")
	public R<Boolean> checkPresortBedState(Long bedId) {
		// A missing bed gives false. Any state other than "1", including null, gives true. For
		// example, state "2" passes here but fails checkBedState.
		Beds bed = bedsService.getById(bedId);
		if (bed == null){
			return R.data(false);
		}
		if (!"1".equals(bed.getBedState())){
			return R.data(true);
		}
		return R.data(false);
	}

	/**
	 * 床位状态校验，状态为0时可用
	 * @param bedId
	 * @return
	 */
	@Override
	@GetMapping("/client/check-bed-state")
	public R<Boolean> checkBedState(Long bedId) {
		Beds bed = bedsService.getById(bedId);
		if (bed == null){
			return R.data(false);
		}
		if ("0".equals(bed.getBedState())){
			return R.data(true);
		}
		return R.data(false);
	}

	/**
	 * 判断床位是否存在
	 * @param bedId
	 * @return
	 */
	@Override
	public R<Boolean> checkExist(String bedId) {
		// Only checks whether a row exists for this id. The bed's state is not examined.
		Beds bed = bedsService.getById(bedId);
		if (bed != null){
			return R.data(true);
		}
		return R.data(false);
	}

	/**
	 * 根据房间获取床位信息
	 * @param roomId
	 * @return  R<List<BedsVO>>
	 */
	@Override
	@GetMapping("/client/get-by-roomId")
	public R<List<BedsVO>> getBedByRoomId(Long roomId) {
		// The service already returns an R, so no wrapping is needed here.
		return bedsService.getBedByRoomId(roomId);
	}

	/**
	 *  获取所有的空闲床位
	 * @return R<List<BedsVO>>
	 */
	@Override
	@GetMapping("/client/get-all-free-beds")
	public R<List<BedsVO>> getAlLFreeBeds() {
		List<BedsVO> list = bedsService.queryAllFreeBeds();
		return  R.data(list);
	}

	/**
	 *  根据资源类型获取资源过程中使用资源的名称
	 */
	@Override
	@GetMapping("/client/get-res-name")
	public R<String> getResourcesName(Long resourcesId, int resourcesType) {
		return R.data(resourcesHistoryService.getResourcesName(resourcesId,resourcesType));
	}
}
