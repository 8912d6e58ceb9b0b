/*
 * Stand-in: the third-party service's message client (com.drarara.thirdpart.feign.ISendMessageClient); no
 * served package holds it. The stand-in server (stubs/server) answers these paths.
 */
package com.drarara.thirdpart.feign;

import com.drarara.thirdpart.vo.MessageReceptionVO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

@FeignClient(value = "drarara-thirdpart", contextId = "sendMessageClient")
public interface ISendMessageClient {

	String API_PREFIX = "/client/message";
	String SEND_MESSAGE_ONE = API_PREFIX + "/send-one";
	String SEND_MESSAGE_LIST = API_PREFIX + "/send-list";

	@PostMapping(SEND_MESSAGE_ONE)
	R sendMessageOne(@RequestBody MessageReceptionVO message);

	@PostMapping(SEND_MESSAGE_LIST)
	R sendMessageList(@RequestBody List<MessageReceptionVO> messageList);
}
