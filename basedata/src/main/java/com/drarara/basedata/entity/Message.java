/*
 * Maps table T_DATA_RESEND, a temporary record of outgoing messages and to-do notices, through
 * MyBatis-Plus with explicit lower-case column names. Each row holds the interface call
 * parameters, the response text, the send status, the sender and handler, and the task and
 * business identifiers it relates to. Every field is a String, so coded values such as messageType
 * "1" to "3" and status "1" or "0" are stored and compared as text, not numbers. Lombok's
 * equals/hashCode include the BasicEntity fields as well.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * <p>
 * 消息数据临时表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("T_DATA_RESEND")
@ApiModel(value = "Message 实体", description = "消息数据临时表")
public class Message extends BasicEntity {

	/**
	 * Kept at 1L so serialized copies stay compatible when fields are added; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 消息类型 1：消息，2：发待办，3：消待办
	 */
	@ApiModelProperty(value = "消息类型 1：消息，2：发待办，3：消待办")
	@TableField(value = "message_type")
	private String messageType;

	/**
	 * 响应信息
	 */
	@ApiModelProperty(value = "响应信息")
	@TableField(value = "err_message")
	private String errMessage;

	/**
	 * 接口事务clientid
	 */
	@ApiModelProperty(value = "接口事务clientid")
	@TableField(value = "client_id")
	private String clientId;

	/**
	 * 事项代码
	 */
	@ApiModelProperty(value = "事项代码")
	@TableField(value = "type_code")
	private String typeCode;

	/**
	 * 待办或消息编号
	 */
	@ApiModelProperty(value = "待办或消息编号")
	@TableField(value = "task_id")
	private String taskId;

	/**
	 * 节点名称
	 */
	@ApiModelProperty(value = "节点名称")
	@TableField(value = "node_name")
	private String nodeName;

	/**
	 * 发送对象
	 */
	@ApiModelProperty(value = "发送对象")
	@TableField(value = "target")
	private String target;

	/**
	 * 处理地址
	 */
	@ApiModelProperty(value = "处理地址")
	@TableField(value = "handle_url")
	private String handleUrl;

	/**
	 * 消息内容
	 */
	@ApiModelProperty(value = "消息内容")
	@TableField(value = "content")
	private String content;

	/**
	 * 发送状态 1 成功，0：失败
	 */
	@ApiModelProperty(value = "发送状态 1 成功，0：失败")
	@TableField(value = "status")
	private String status;

	/**
	 * 接口入参
	 */
	@ApiModelProperty(value = "接口入参")
	@TableField(value = "json_param")
	private String jsonParam;

	/**
	 * 业务id
	 */
	@ApiModelProperty(value = "业务id")
	@TableField(value = "business_id")
	private String businessId;

	/**
	 * 下一待办编号
	 */
	@ApiModelProperty(value = "下一待办编号")
	@TableField(value = "next_task_id")
	private String nextTaskId;

	/**
	 * 发起人
	 */
	@ApiModelProperty(value = "发起人")
	@TableField(value = "initiator")
	private String initiator;

	/**
	 * 处理人
	 */
	@ApiModelProperty(value = "处理人")
	@TableField(value = "handler")
	private String handler;

}
