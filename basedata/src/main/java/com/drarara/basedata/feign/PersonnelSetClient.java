/*
 * Two endpoints pass straight through to IPersonnelSetService and return its R unchanged. One
 * counts the personnel in a set by set id, and the other selects by the ids carried in a
 * PersonnelSetVO.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.vo.PersonnelSetVO;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore()
@RestController
@AllArgsConstructor
public class PersonnelSetClient implements IPersonnelSetClient {

	private IPersonnelSetService personnelSetService;


	@GetMapping("/client/cnt-personnel-by-set-id")
	public R<Long> getCntBySetId(Long setId) {
		// The service builds the R itself, so its success flag and message reach the caller as
		// they are.
		return personnelSetService.getCntBySetId(setId);
	}

	@PostMapping("/client/select-by-ids")
	public R selectByIds(PersonnelSetVO personnelSet){
		return personnelSetService.selectByIds(personnelSet);
	}
}
