/*
 * Stand-in: the platform's Elasticsearch helper (com.drarara.util.ElasticsearchClientUtil); no served package
 * holds it. Writes and deletes documents through Elasticsearch's REST API at the setting
 * elasticsearch.url (default http://127.0.0.1:8100/es, the stand-in server, which stores them).
 */
package com.drarara.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.context.ApplicationContext;

import java.util.Map;

@Slf4j
public class ElasticsearchClientUtil {

	private static String url() {
		ApplicationContext context = SpringUtil.getContext();
		String url = context == null ? System.getProperty("elasticsearch.url")
			: context.getEnvironment().getProperty("elasticsearch.url");
		return url == null ? "http://127.0.0.1:8100/es" : url;
	}

	/** 新增(或覆盖)文档 */
	public static boolean addDoucument(String index, String id, Map<String, Object> data) {
		int status = HttpRequest.put(url() + "/" + index + "/_doc/" + id)
			.body(JSONUtil.toJsonStr(data), "application/json").execute().getStatus();
		log.debug("es put {}/{}: {}", index, id, status);
		return status >= 200 && status < 300;
	}

	/** 删除文档 */
	public static boolean deleteDocument(String index, String id) {
		int status = HttpRequest.delete(url() + "/" + index + "/_doc/" + id).execute().getStatus();
		log.debug("es delete {}/{}: {}", index, id, status);
		return status >= 200 && status < 300;
	}
}
