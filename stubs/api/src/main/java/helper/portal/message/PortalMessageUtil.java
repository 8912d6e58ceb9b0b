/*
 * Stand-in: the portal's message helper library (helper.portal.message.PortalMessageUtil); no served package
 * holds it. Posts the message (typeCode, taskId, target, handleUrl, content, businessId, ...) as JSON to the
 * portal's message service at the setting portal.message.url (default http://127.0.0.1:8100/portal/message,
 * the stand-in server).
 */
package helper.portal.message;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.context.ApplicationContext;

import java.util.Map;

public class PortalMessageUtil {

	private static final PortalMessageUtil INSTANCE = new PortalMessageUtil();

	public static PortalMessageUtil getInstance() {
		return INSTANCE;
	}

	private String url() {
		ApplicationContext context = SpringUtil.getContext();
		String url = context == null ? System.getProperty("portal.message.url")
			: context.getEnvironment().getProperty("portal.message.url");
		return url == null ? "http://127.0.0.1:8100/portal/message" : url;
	}

	private String post(String path, Map<String, String> params) {
		return HttpRequest.post(url() + path).body(JSONUtil.toJsonStr(params), "application/json").execute().body();
	}

	/** 发送待办/提醒 */
	public String sendMessage(Map<String, String> params) {
		return post("/send", params);
	}

	/** 办结待办 */
	public String completeTransaction(Map<String, String> params) {
		return post("/complete", params);
	}
}
