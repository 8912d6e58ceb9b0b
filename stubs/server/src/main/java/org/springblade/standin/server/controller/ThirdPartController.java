/*
 * Stand-in server: the third-party service's Feign paths: messages (ISendMessageClient, stored in
 * standin_message), the one-card sync marks (IitoryAndOutIdClient, standin_ykt_synced) and the data-assets
 * pages (IDataAssetsClient, from standin_data_assets; records are put with POST /standin/data-assets/{syncCode}).
 */
package org.springblade.standin.server.controller;

import com.drarara.thirdpart.dto.DataAssetsReqDTO;
import com.drarara.thirdpart.dto.DataAssetsResDTO;
import com.drarara.thirdpart.feign.IDataAssetsClient;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.feign.IitoryAndOutIdClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class ThirdPartController implements ISendMessageClient, IitoryAndOutIdClient, IDataAssetsClient {

	private final JdbcTemplate jdbcTemplate;

	@Override
	public R sendMessageOne(MessageReceptionVO m) {
		if (m == null || StringUtil.isBlank(m.getPersonNo())) {
			return R.fail("接收人不能为空");
		}
		jdbcTemplate.update("insert into standin_message (tenant_id, classify, name, title, content, send_type, person_no, create_user, create_time)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", m.getTenantId(), m.getClassify(), m.getName(), m.getTitle(), m.getContent(),
			m.getSendType(), m.getPersonNo(), m.getCreateUser(), m.getCreateTime() == null ? new Date() : m.getCreateTime());
		return R.success("发送成功");
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R sendMessageList(List<MessageReceptionVO> messageList) {
		for (MessageReceptionVO m : messageList) {
			R r = sendMessageOne(m);
			if (!r.isSuccess()) {
				return r;
			}
		}
		return R.success("发送成功");
	}

	private R mark(String kind, List<String> ids) {
		ids.forEach(id -> jdbcTemplate.update("replace into standin_ykt_synced (kind, out_id, synced_time) values (?, ?, ?)", kind, id, new Date()));
		return R.status(true);
	}

	@Override
	public R updateCustDeptList(List<String> ids) {
		return mark("D", ids);
	}

	@Override
	public R updateCustUserList(List<String> ids) {
		return mark("U", ids);
	}

	@Override
	public R<DataAssetsResDTO> getData(DataAssetsReqDTO req) {
		int size = req.getPageSize() == null || req.getPageSize() < 1 ? 100 : req.getPageSize();
		int index = req.getPageIndex() == null || req.getPageIndex() < 1 ? 1 : req.getPageIndex();
		List<Object> args = new ArrayList<>(List.of(req.getSyncCode()));
		String where = " where sync_code = ?";
		if (StringUtil.isNotBlank(req.getUpdateTime())) {
			where += " and update_time >= ?";
			args.add(req.getUpdateTime());
		}
		Long total = jdbcTemplate.queryForObject("select count(*) from standin_data_assets" + where, Long.class, args.toArray());
		args.add(size);
		args.add((index - 1) * size);
		List<Map<String, Object>> records = new ArrayList<>();
		jdbcTemplate.queryForList("select record from standin_data_assets" + where + " order by id limit ? offset ?", String.class, args.toArray())
			.forEach(json -> records.add(JsonUtil.toMap(json)));
		DataAssetsResDTO res = new DataAssetsResDTO();
		res.setPageIndex(index);
		res.setPageSize(size);
		res.setTotal(total);
		res.setTotalPages((int) ((total + size - 1) / size));
		res.setRecordList(records);
		return R.data(res);
	}

	/** stores records of the data set (what the data-assets platform would hold) */
	@PostMapping("/standin/data-assets/{syncCode}")
	public R putDataAssets(@PathVariable String syncCode, @RequestBody List<Map<String, Object>> records) {
		records.forEach(r -> jdbcTemplate.update("insert into standin_data_assets (sync_code, record, update_time) values (?, ?, ?)",
			syncCode, JsonUtil.toJson(r), new Date()));
		return R.status(true);
	}
}
