/*
 * Sends reminders to students who have not yet submitted a collection batch, and records each
 * reminder. The two remind methods fetch the unsubmitted students, build one reminder row per
 * returned record, and pack the distinct student numbers into messages of up to 100 each.
 * generatorSameMessage builds those messages. They are sent through the message client before any
 * rows are saved, so a failed send throws and stores nothing. The page query only wraps the search
 * key for a LIKE match.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.entity.StudentCollectRemind;
import com.drarara.basedata.mapper.StudentCollectRemindMapper;
import com.drarara.basedata.service.IStudentCollectRemindService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.vo.StudentCollectRemindVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

/**
 * 学生采集提醒表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentCollectRemindServiceImpl extends BasicServiceImpl<StudentCollectRemindMapper, StudentCollectRemind> implements IStudentCollectRemindService {

	/**
	 * Supplies the student lists; both remind methods set its tab type to the unsubmitted view
	 * before calling it.
	 */
	private IStudentCollectService studentCollectService;

	private ISendMessageClient sendMessageClient;

	/**
	 * Provides the message send type that is stamped on every generated message.
	 */
	private CfgProperty cfgProperty;

	@Override
	public IPage<StudentCollectRemindVO> selectStudentCollectRemindPage(IPage<StudentCollectRemindVO> page, StudentCollectRemindVO studentCollectRemind) {
		// Wraps a non-blank key in % so the mapper can match it anywhere in a column. This changes
		// the caller's VO in place.
		if (StrUtil.isNotBlank(studentCollectRemind.getQueryKey())) {
			studentCollectRemind.setQueryKey("%" + studentCollectRemind.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStudentCollectRemindPage(page, studentCollectRemind));
	}

	@Override
	public boolean remindStudent(StudentCollectVO studentCollect) {
		BladeUser user = SecureUtil.getUser();

		// Forces the query to return only students who have not submitted, whatever tab the caller
		// sent.
		studentCollect.setTabType("noSubmitStu");
		List<StudentCollectVO> studentCollectVOList = studentCollectService.selectStudentCollect(studentCollect);
		if (studentCollectVOList != null && studentCollectVOList.size() > 0) {
			List<StudentCollectRemind> studentCollectRemindList = new ArrayList<>();
			// Student numbers are deduplicated for messaging, but the reminder rows below are
			// built from every returned record, so a student listed twice gets two rows and one
			// message.
			List<String> personList = studentCollectVOList.stream().map(StudentCollectVO::getStudentNo).distinct().collect(Collectors.toList());
			studentCollectVOList.forEach(s -> {
				StudentCollectRemind studentCollectRemind = new StudentCollectRemind();
				studentCollectRemind.setBatchId(studentCollect.getBatchId());
				studentCollectRemind.setStudentId(s.getStudentId());
				studentCollectRemind.setCreateTime(new Date());
				studentCollectRemind.setCreateUser(user.getUserId());
				studentCollectRemind.setIsDeleted(0);
				studentCollectRemindList.add(studentCollectRemind);
			});

			// 每个学生生成的消息内容都是一样的，每100个学号合成一条消息
			List<MessageReceptionVO> messageReceptionVOList = new ArrayList<>();
			// Splits the numbers into chunks of 100. For 250 numbers, i=0 and i=1 take full
			// chunks, and i=2 equals 250/100, so it takes the tail 200..250. For exactly 200
			// numbers the loop stops after i=1, so the tail branch is never reached with an empty
			// range.
			for (int i = 0; i * 100 < personList.size(); i++) {
				List<String> tempList = new ArrayList<>();
				if (i == personList.size() / 100) {
					tempList = personList.subList(i * 100, personList.size());
				} else {
					tempList = personList.subList(i * 100, (i + 1) * 100);
				}
				String personNoStr = StringUtil.join(tempList, ",");
				MessageReceptionVO messageReception = generatorSameMessage(studentCollect, personNoStr);
				messageReceptionVOList.add(messageReception);
			}
			// All chunks go out in one call. A failed result throws before saveBatch, so no
			// reminder rows are written for an unsent batch.
			R sendMsgR = sendMessageClient.sendMessageList(messageReceptionVOList);
			if (!sendMsgR.isSuccess()) {
				throw new ServiceException("发送消息失败");
			}

			saveBatch(studentCollectRemindList);
		}

		// Also true when no unsubmitted student was found and nothing was sent.
		return true;
	}

	@Override
	public boolean remindStudentByMobile(StudentCollectVO studentCollect) {
		BladeUser user = SecureUtil.getUser();

		studentCollect.setTabType("noSubmitStu");
		// Same flow as remindStudent, but it draws students from the mobile variant of the
		// collection query.
		List<StudentCollectVO> studentCollectVOList = studentCollectService.selectStudentCollectByMobile(studentCollect);
		if (studentCollectVOList != null && studentCollectVOList.size() > 0) {
			List<StudentCollectRemind> studentCollectRemindList = new ArrayList<>();
			List<String> personNoList = studentCollectVOList.stream().map(StudentCollectVO::getStudentNo).distinct().collect(Collectors.toList());
			studentCollectVOList.forEach(s -> {
				StudentCollectRemind studentCollectRemind = new StudentCollectRemind();
				studentCollectRemind.setBatchId(studentCollect.getBatchId());
				studentCollectRemind.setStudentId(s.getStudentId());
				studentCollectRemind.setCreateTime(new Date());
				studentCollectRemind.setCreateUser(user.getUserId());
				studentCollectRemind.setIsDeleted(0);
				studentCollectRemindList.add(studentCollectRemind);
			});

			// 每个学生生成的消息内容都是一样的，每100个学号合成一条消息
			List<MessageReceptionVO> messageList = new ArrayList<>();
			// Uses the same 100-per-message chunking as remindStudent.
			for (int i = 0; i * 100 < personNoList.size(); i++) {
				List<String> tempList = new ArrayList<>();
				if (i == personNoList.size() / 100) {
					tempList = personNoList.subList(i * 100, personNoList.size());
				} else {
					tempList = personNoList.subList(i * 100, (i + 1) * 100);
				}
				String pertsonNoStr = StringUtil.join(tempList, ",");
				MessageReceptionVO messageReception = generatorSameMessage(studentCollect, pertsonNoStr);
				messageList.add(messageReception);
			}
			R sendMsgR = sendMessageClient.sendMessageList(messageList);
			if (!sendMsgR.isSuccess()) {
				throw new ServiceException("发送消息失败");
			}

			saveBatch(studentCollectRemindList);
		}
		return true;
	}


	// 生成发给一组学号的同一条提醒消息
	public MessageReceptionVO generatorSameMessage(StudentCollectVO studentCollect, String personNos) {
		// Reads the current user again to fill the creator and tenant, so it needs a logged-in
		// context like its callers.
		BladeUser user = SecureUtil.getUser();
		MessageReceptionVO messageReception = new MessageReceptionVO();
		messageReception.setClassify("MESSAGE_CLASSIFY_STUDENT_COLLECT_REMIND");
		// The message body is the text the caller put on the request. Only the recipient list
		// varies between the chunks of one call.
		messageReception.setContent(studentCollect.getMessageContent());
		messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
		messageReception.setName("学生信息采集未提交提醒");
		messageReception.setTitle("学生信息采集未提交提醒");
		messageReception.setPersonNo(personNos);
		messageReception.setCreateUser(user.getUserId());
		messageReception.setCreateTime(DateUtil.now());
		messageReception.setTenantId(user.getTenantId());
		messageReception.setIsDeleted(0);
		return messageReception;
	}


}
