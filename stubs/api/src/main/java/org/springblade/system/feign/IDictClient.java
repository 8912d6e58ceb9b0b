/*
 * Stand-in: the system service's dict Feign client (org.springblade.system.feign.IDictClient); no served
 * package holds it. The stand-in server (stubs/server) answers these paths from its blade_dict table.
 */
package org.springblade.system.feign;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dict;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

@FeignClient(value = AppConstant.APPLICATION_SYSTEM_NAME, contextId = "dictClient")
public interface IDictClient {

	String API_PREFIX = "/client/dict";
	String GET_VALUE = API_PREFIX + "/value";
	String GET_LIST = API_PREFIX + "/list";
	String GET_KEY_VALUE_MAP = API_PREFIX + "/key-value-map";
	String SAVE = API_PREFIX + "/save";
	String SAVE_LIST = API_PREFIX + "/save-list";

	@GetMapping(GET_VALUE)
	R<String> getValue(@RequestParam("code") String code, @RequestParam("dictKey") String dictKey);

	/** the items (not the parent row) of the dict code, in sort order */
	@GetMapping(GET_LIST)
	R<List<Dict>> getList(@RequestParam("code") String code);

	/** dict key -> dict value of the dict code */
	@GetMapping(GET_KEY_VALUE_MAP)
	R<Map<String, String>> getKeyValueMap(@RequestParam("code") String code);

	/** saves (or updates, when it has an id) the dict, answers it with its id */
	@PostMapping(SAVE)
	R<Dict> save(@RequestBody Dict dict);

	@PostMapping(SAVE_LIST)
	R saveList(@RequestBody List<Dict> dictList);
}
