/*
 * Tracks open WebSocket connections in two static concurrent maps shared by all instances: user id
 * to session id, and session id to session. On connect, the session is registered under the
 * "userId" attribute that WebSocketInterceptor placed in the session attributes. Text frames are
 * echoed back to the sender with a prefix, while binary and pong frames are only logged. On close
 * or transport error, only the session-id entry is removed. sendMessage finds the user's session
 * id and then the live session, and silently skips a user whose session is gone.
 */
package com.drarara.basedata.config;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.PongMessage;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.AbstractWebSocketHandler;

public class WebSocketHandler extends AbstractWebSocketHandler {
    private static final Logger log = LoggerFactory.getLogger(WebSocketHandler.class);

    private static Map<String,WebSocketSession> sessionMap = new ConcurrentHashMap<>();

    private static Map<String,String > userMap = new ConcurrentHashMap<>();

    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        // If the attribute is missing, String.valueOf turns the null into "null", so all such
        // connections share one key. A second connection by the same user overwrites the stored
        // id, so sendMessage reaches only the newest session.
        String user = String.valueOf(session.getAttributes().get("userId"));
        userMap.put(user,session.getId());
        sessionMap.put(session.getId(),session);
    }
    @Override
    public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws IOException {
        if (message instanceof TextMessage) {
            // 处理文本消息
            log.info(message.getPayload() + "");
            session.sendMessage(new TextMessage("返回接收消息："+message.getPayload() + ""));
        } else if (message instanceof BinaryMessage) {
            // 处理二进制消息
            message.getPayload();
            log.info("二进制消息");
        } else if (message instanceof PongMessage) {
            // 处理 pong 响应
            Object payload = message.getPayload();
            log.info("响应 ping 消息 {}", payload.toString());
        } else {
            // 处理其他类型的 WebSocket 消息
            System.out.println("Unexpected WebSocket message type: " + message);
        }
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) {
        log.info("连接出错-关闭链接");
        // userMap still holds this session id afterwards; the null check in sendMessage covers
        // that case.
        sessionMap.remove(session.getId());
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        log.info("连接关闭");
        sessionMap.remove(session.getId());
    }
    @Override
    public boolean supportsPartialMessages() {
        // Returning false makes Spring hand only complete messages to handleMessage, never
        // fragments.
        return false;
    }


    /**
     * An IOException from the underlying send is passed on to the caller, unlike the lookup
     * misses, which return quietly.
     */
    public void sendMessage(String user,String message) throws IOException {
        String sessionId = userMap.get(user);
        // 用户未连接或连接已关闭时不发送
        if (sessionId == null) {
            return;
        }
        WebSocketSession session = sessionMap.get(sessionId);
        if (session == null) {
            return;
        }
        session.sendMessage(new TextMessage(message));
    }


}
