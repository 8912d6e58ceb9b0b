/*
 * Lets other services read a position by id and save or update one. Saving validates the body and
 * clears the position cache before the write.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.service.IPositionService;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 岗位表 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class PositionClient implements IPositionClient {
	private IPositionService positionService;

	@GetMapping("/client/get-by-id")
	public R<Position> getById(Long positionId) {
		return R.data(positionService.getById(positionId));
	}

	@PostMapping("/client/save-or-update")
	public R<Position> submit(@Valid Position position) {
		// The cache is cleared before saveOrUpdate, so it is emptied even if the write then fails.
		CacheUtil.clear(CacheConstant.POSITION_CACHE);
		boolean res = positionService.saveOrUpdate(position);
		// On success the entity itself is returned, so an insert hands back the id MyBatis-Plus
		// filled in; on failure only a false status is returned.
		if (res) {
			return R.data(position);
		}
		return R.status(false);
	}


}
