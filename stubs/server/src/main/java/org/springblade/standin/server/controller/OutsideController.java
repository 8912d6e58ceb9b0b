/*
 * Stand-in server: outside systems the services reach over HTTP. Elasticsearch documents
 * (PUT/GET/DELETE /es/{index}/_doc/{id}, table standin_es_doc; setting elasticsearch.url) and the portal's
 * to-dos (POST /portal/message/send, /portal/message/complete, table standin_portal_message; setting
 * portal.message.url), the portal's message centre (POST /portal/api/jsonws/MsgCenter-portlet.msgcenter/
 * reminderservice-push and todoservice-push, form fields; same table; setting collect.api.config.host =
 * <this server>/portal) and OCR (POST /ocr/orientation_service {pictureType, picture}: answers the data
 * kept for that picture in table standin_ocr; system param ocr_domain = <this server>/ocr).
 */
package org.springblade.standin.server.controller;

import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class OutsideController {

	private final JdbcTemplate jdbcTemplate;

	@PutMapping("/es/{index}/_doc/{id}")
	public Map<String, Object> esPut(@PathVariable String index, @PathVariable String id, @RequestBody Map<String, Object> source) {
		int n = jdbcTemplate.update("update standin_es_doc set source = ?, update_time = ? where idx = ? and doc_id = ?", JsonUtil.toJson(source), new Date(), index, id);
		if (n == 0) {
			jdbcTemplate.update("insert into standin_es_doc (idx, doc_id, source, update_time) values (?, ?, ?, ?)", index, id, JsonUtil.toJson(source), new Date());
		}
		// Elasticsearch answers a newly created document with HTTP 201 and adds _version and
		// _shards to its reply. This stub answers 200 both when it creates a document and when it
		// updates one, and gives only _index, _id and result.
		return Map.of("_index", index, "_id", id, "result", n == 0 ? "created" : "updated");
	}

	@GetMapping("/es/{index}/_doc/{id}")
	public ResponseEntity<Map<String, Object>> esGet(@PathVariable String index, @PathVariable String id) {
		List<String> found = jdbcTemplate.queryForList("select source from standin_es_doc where idx = ? and doc_id = ?", String.class, index, id);
		// Elasticsearch also gives _version when it finds a document. This stub answers only
		// _index, _id, found and _source.
		return found.isEmpty() ? ResponseEntity.status(404).body(Map.of("_index", index, "_id", id, "found", false))
			: ResponseEntity.ok(Map.of("_index", index, "_id", id, "found", true, "_source", JsonUtil.toMap(found.get(0))));
	}

	@DeleteMapping("/es/{index}/_doc/{id}")
	public ResponseEntity<Map<String, Object>> esDelete(@PathVariable String index, @PathVariable String id) {
		int n = jdbcTemplate.update("delete from standin_es_doc where idx = ? and doc_id = ?", index, id);
		return ResponseEntity.status(n == 0 ? 404 : 200).body(Map.of("_index", index, "_id", id, "result", n == 0 ? "not_found" : "deleted"));
	}

	/** the message centre's reminder and to-do pushes */
	@PostMapping({"/portal/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push", "/portal/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push"})
	public Map<String, Object> msgCenterPush(@RequestParam Map<String, String> p) {
		String type = p.getOrDefault("reminder_type_code", p.get("message_type_code"));
		if (p.get("refno") == null || p.get("target_ids") == null) {
			return Map.of("retcode", "1", "retjson", Map.of("msg", "refno and target_ids are needed"));
		}
		jdbcTemplate.update("insert into standin_portal_message (type_code, task_id, target, handle_url, content, business_id, status, create_time)"
			+ " values (?, ?, ?, ?, ?, ?, 0, ?)", type, p.get("refno"), p.get("target_ids"), p.get("url"), p.get("content"), p.get("do_step"), new Date());
		return Map.of("retcode", "0", "retjson", Map.of("refno", p.get("refno")));
	}

	@PostMapping("/ocr/orientation_service")
	public Map<String, Object> ocr(@RequestBody Map<String, String> body) {
		String md5 = org.springblade.core.tool.utils.DigestUtil.md5Hex(String.valueOf(body.get("picture")));
		List<String> data = jdbcTemplate.queryForList("select data from standin_ocr where picture_md5 = ? and picture_type = ?", String.class, md5, body.get("pictureType"));
		return data.isEmpty() ? Map.of("success", false, "msg", "无法识别")
			: Map.of("success", true, "data", JsonUtil.readTree(data.get(0)));
	}

	@PostMapping("/portal/message/send")
	public Map<String, Object> portalSend(@RequestBody Map<String, String> p) {
		jdbcTemplate.update("insert into standin_portal_message (type_code, task_id, target, handle_url, content, business_id, status, create_time)"
				+ " values (?, ?, ?, ?, ?, ?, 0, ?)", p.get("typeCode"), p.get("taskId"), p.get("target"), p.get("handleUrl"),
			p.get("content"), p.get("businessId"), new Date());
		return Map.of("code", 200, "success", true, "msg", "发送成功");
	}

	/** completes the open to-dos of the type and business (and task, when given) */
	@PostMapping("/portal/message/complete")
	public Map<String, Object> portalComplete(@RequestBody Map<String, String> p) {
		String sql = "update standin_portal_message set status = 1, handler = ?, complete_time = ? where status = 0 and type_code = ? and business_id = ?";
		int n = p.get("taskId") == null
			? jdbcTemplate.update(sql, p.get("handler"), new Date(), p.get("typeCode"), p.get("businessId"))
			: jdbcTemplate.update(sql + " and task_id = ?", p.get("handler"), new Date(), p.get("typeCode"), p.get("businessId"), p.get("taskId"));
		return Map.of("code", 200, "success", true, "msg", "办结" + n + "条");
	}
}
