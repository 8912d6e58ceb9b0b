/*
 * Serves an internal GET endpoint that counts the personnel linked to a set id by passing the call
 * straight to the personnel set service.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.service.IPersonnelSetService;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 岗位工调库配置表 Feign接口类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class PersonnelSetClient implements IPersonnelSetClient {
    private IPersonnelSetService personnelSetService;

    @GetMapping("/client/cnt-personnel-by-set-id")
    public R<Integer> getCntBySetId(Long setId) {
        // The service already returns an R wrapper, so it is passed on without R.data.
        return personnelSetService.getCntBySetId(setId);
    }

}
