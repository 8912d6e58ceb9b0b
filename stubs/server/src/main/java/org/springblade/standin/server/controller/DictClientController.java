/*
 * Stand-in server: the system service's dict Feign paths (IDictClient), on table blade_dict. A code's row
 * with parent_id 0 is the dict itself; its items are the rows of the code with another parent.
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.standin.server.mapper.DictMapper;
import org.springblade.standin.server.support.Caches;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class DictClientController implements IDictClient {

	private final DictMapper dictMapper;

	@Override
	public R<String> getValue(String code, String dictKey) {
		Dict dict = dictMapper.selectOne(Wrappers.<Dict>lambdaQuery().eq(Dict::getCode, code).ne(Dict::getParentId, 0L)
			.eq(Dict::getDictKey, dictKey).last("limit 1"));
		return R.data(dict == null ? "" : dict.getDictValue());
	}

	@Override
	public R<List<Dict>> getList(String code) {
		return R.data(dictMapper.selectList(Wrappers.<Dict>lambdaQuery().eq(Dict::getCode, code).ne(Dict::getParentId, 0L)
			.orderByAsc(Dict::getSort)));
	}

	@Override
	public R<Map<String, String>> getKeyValueMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).getData().forEach(d -> map.put(d.getDictKey(), d.getDictValue()));
		return R.data(map);
	}

	@Override
	public R<Dict> save(Dict dict) {
		if (dict.getParentId() == null) {
			dict.setParentId(0L);
		}
		if (dict.getIsSealed() == null) {
			dict.setIsSealed(0);
		}
		if (dict.getId() == null) {
			dict.setIsDeleted(0);
			dictMapper.insert(dict);
		} else if (dictMapper.updateById(dict) == 0) {
			dict.setIsDeleted(0);
			dictMapper.insert(dict);
		}
		Caches.clear(Caches.DICT);
		return R.data(dict);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveList(List<Dict> dictList) {
		dictList.forEach(this::save);
		return R.status(true);
	}
}
