/*
 * Returns a major direction's name by id for other services, or an empty string when the row is
 * missing or its delete flag is not 0.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.service.IMajorDirectionService;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 专业方向表 服务实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class MajorDirectionClient implements IMajorDirectionClient {

	private IMajorDirectionService majorDirectionService;
	/**
	 * 根据ID获取专业方向名称
	 * @param id
	 * @return
	 */
	@GetMapping("/client/majordirection-name")
	public R<String> getMajordirectionName(Long id){
		String directionName = "";
		MajorDirection majorDirection = majorDirectionService.getById(id);
		// Only a delete flag of 0 counts as live here, whereas ClassClient.getDirectionName
		// returns the name without checking the flag.
		if(majorDirection != null && majorDirection.getIsDeleted() == 0){
			directionName = majorDirection.getDirectionName();
		}
		return R.data(directionName);
	}


}
