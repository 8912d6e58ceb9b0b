/*
 * Runs before each WebSocket handshake and stores two session attributes: the authenticated user
 * id taken from AuthUtil, and the "user" request parameter. WebSocketHandler later reads the
 * "userId" attribute to register the connection. Requests that are not servlet-based are refused,
 * because returning false stops the handshake.
 */
package com.drarara.basedata.config;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.socket.server.HandshakeInterceptor;

/**
 * websocket连接拦截器
 **/
public class WebSocketInterceptor implements HandshakeInterceptor {
    private static final Logger log = LoggerFactory.getLogger(WebSocketInterceptor.class);

    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse serverHttpResponse, org.springframework.web.socket.WebSocketHandler webSocketHandler, Map<String, Object> attributes) {
        if(request instanceof ServletServerHttpRequest){
            ServletServerHttpRequest serverHttpRequest = (ServletServerHttpRequest)request;
            // 通过security 获取用户ID
            String userId = AuthUtil.getUserId() + "";
            log.info("userId={}",userId);
            String user = serverHttpRequest.getServletRequest().getParameter("user");
            attributes.put("user",user);

            attributes.put("userId",userId);
            return true;
        }

        // Refusing here means no session is created, so the handler never sees the connection.
        return false;
    }

    @Override
    public void afterHandshake(ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse, org.springframework.web.socket.WebSocketHandler webSocketHandler, Exception e) {

    }
}
