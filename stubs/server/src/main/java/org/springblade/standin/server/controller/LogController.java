/*
 * Stand-in server: the platform's log service (blade-log), which the toolkit's ILogClient calls with the
 * services' API, usual and error logs (POST /log/saveApiLog, /log/saveUsualLog, /log/saveErrorLog). Each log
 * is kept whole, as JSON, in table standin_log.
 */
package org.springblade.standin.server.controller;

import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Date;
import java.util.Map;

@RestController
@RequiredArgsConstructor
public class LogController {

	private final JdbcTemplate jdbcTemplate;

	@PostMapping("/log/{kind:saveApiLog|saveUsualLog|saveErrorLog}")
	public R<Boolean> save(@PathVariable String kind, @RequestBody Map<String, Object> log) {
		return R.data(jdbcTemplate.update("insert into standin_log (kind, content, create_time) values (?, ?, ?)",
			kind, JsonUtil.toJson(log), new Date()) > 0);
	}
}
