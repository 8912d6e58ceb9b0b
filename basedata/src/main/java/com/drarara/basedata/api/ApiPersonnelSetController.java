/*
 * Exposes a GET endpoint, meant for scheduled-job calls, that triggers the personnel-set service's
 * random selection of people into a set.
 */
package com.drarara.basedata.api;

import com.drarara.basedata.service.IPersonnelSetService;

import io.swagger.annotations.Api;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  人员集合信息表 控制器
 */
@RestController
@RequestMapping("/api/personset" )
@AllArgsConstructor
@Api(value = "人员集合信息表", tags = "人员集合信息表接口")
public class ApiPersonnelSetController extends BladeController {

	private IPersonnelSetService personnelSetService;

    @ApiLog("xxljob随机选择指定人员至集合")
    @GetMapping("/randomSelect")
	public R<Boolean> randomSelect() {
    	// The service's R is returned unchanged, so success or failure comes entirely from it.
    	return personnelSetService.randomSelect();
	}

}
