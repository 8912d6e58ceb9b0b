/*
 * Stand-in: the third-party service's data-assets client (com.drarara.thirdpart.feign.IDataAssetsClient); no
 * served package holds it. The stand-in server answers pages of its data-asset records.
 */
package com.drarara.thirdpart.feign;

import com.drarara.thirdpart.dto.DataAssetsReqDTO;
import com.drarara.thirdpart.dto.DataAssetsResDTO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "drarara-thirdpart", contextId = "dataAssetsClient")
public interface IDataAssetsClient {

	String API_PREFIX = "/client/data-assets";
	String GET_DATA = API_PREFIX + "/get-data";

	/** one page of the data set's records */
	@PostMapping(GET_DATA)
	R<DataAssetsResDTO> getData(@RequestBody DataAssetsReqDTO reqDTO);
}
