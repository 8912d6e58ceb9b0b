/*
 * Saves one DataTransaction log entry through IDataTransactionService and reports the outcome with
 * no data.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.service.IDataTransactionService;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * feign接口类
 *
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class DataTransactionClient implements IDataTransactionClient {

	private IDataTransactionService dataTransactionService;


	@Override
	public R saveLog(DataTransaction entity) {
		// R.status turns the boolean returned by save into a success or failure response.
		return R.status(dataTransactionService.save(entity));
	}


}
