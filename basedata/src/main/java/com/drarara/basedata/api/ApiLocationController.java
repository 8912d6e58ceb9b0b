/*
 * Returns the current user's department location and building location together in one LocationVO,
 * each looked up by user id through its own service. A blank result leaves that field unset, so
 * the response can carry either location, both or neither.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.github.xiaoymin.knife4j.core.util.StrUtil;
import com.drarara.basedata.service.IBuildingLocationService;
import com.drarara.basedata.service.IDeptLocationService;
import com.drarara.basedata.vo.LocationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 位置 Controller
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/basedata/location")
@PreAuth("permissionAll()")
@Api(value = "app 位置接口", tags = "app 位置接口")
public class ApiLocationController {

    private IDeptLocationService deptLocationService;

    private IBuildingLocationService buildingLocationService;

    /**
     * 获取当前用户的院系位置和楼宇位置
     */
    @GetMapping("/getLocation")
    @ApiOperationSupport(order=1)
    @ApiOperation(value = "获取区域", notes = "传入parentId")
    public R getLocation(){
        LocationVO vo = new LocationVO();
        // The user id comes from the current request's login and is read separately for each
        // lookup.
        String deptLocation = deptLocationService.queryDeptLocation(SecureUtil.getUserId());
        // This StrUtil comes from knife4j, not hutool. Only a non-blank location is copied into
        // the response.
        if (StrUtil.isNotBlank(deptLocation)) {
            vo.setDeptLocation(deptLocation);
        }

        String buildingLocation = buildingLocationService.queryBuildingLocation(SecureUtil.getUserId());
        if (StrUtil.isNotBlank(buildingLocation)) {
            vo.setBuildingLocation(buildingLocation);
        }
        // The object is returned even when both fields stay unset.
        return R.data(vo);
    }


}
