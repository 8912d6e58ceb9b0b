/*
 * Stand-in: the third-party service's message to send (com.drarara.thirdpart.vo.MessageReceptionVO); no
 * served package holds it. The stand-in server stores each message it is given (table standin_message).
 */
package com.drarara.thirdpart.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MessageReceptionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String tenantId;
	/** 分类标识 */
	private String classify;
	/** 分类描述 */
	private String name;
	/** 主题 */
	private String title;
	private String content;
	/** 发送类型 */
	private String sendType;
	/** 接收人学号/工号，逗号分隔 */
	private String personNo;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createUser;
	private Date createTime;
	private Integer isDeleted;
}
