/*
 * Stand-in server: the system service's business dict Feign paths (IDictBizClient), on table blade_dict_biz. A code's row
 * with parent_id 0 is the dict itself; its items are the rows of the code with another parent.
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.standin.server.mapper.DictBizMapper;
import org.springblade.standin.server.support.Caches;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class DictBizClientController implements IDictBizClient {

	private final DictBizMapper dictBizMapper;

	@Override
	public R<String> getValue(String code, String dictKey) {
		DictBiz dict = dictBizMapper.selectOne(Wrappers.<DictBiz>lambdaQuery().eq(DictBiz::getCode, code).ne(DictBiz::getParentId, 0L)
			.eq(DictBiz::getDictKey, dictKey).last("limit 1"));
		return R.data(dict == null ? "" : dict.getDictValue());
	}

	@Override
	public R<List<DictBiz>> getList(String code) {
		return R.data(dictBizMapper.selectList(Wrappers.<DictBiz>lambdaQuery().eq(DictBiz::getCode, code).ne(DictBiz::getParentId, 0L)
			.orderByAsc(DictBiz::getSort)));
	}

	@Override
	public R<Map<String, String>> getKeyValueMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).getData().forEach(d -> map.put(d.getDictKey(), d.getDictValue()));
		return R.data(map);
	}

	@Override
	public R<DictBiz> save(DictBiz dict) {
		if (dict.getParentId() == null) {
			dict.setParentId(0L);
		}
		if (dict.getIsSealed() == null) {
			dict.setIsSealed(0);
		}
		if (dict.getId() == null) {
			dict.setIsDeleted(0);
			dictBizMapper.insert(dict);
		} else if (dictBizMapper.updateById(dict) == 0) {
			dict.setIsDeleted(0);
			dictBizMapper.insert(dict);
		}
		Caches.clear(Caches.DICT_BIZ);
		return R.data(dict);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveList(List<DictBiz> dictList) {
		dictList.forEach(this::save);
		return R.status(true);
	}
}
