package com.drarara.basedata.threads;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectMessage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.reminder.Reminder;
import com.drarara.basedata.service.IStuCollectMessageService;
import com.drarara.basedata.service.IStudentService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.Func;

/**
 * 学生信息采集批次发布后，向批次范围内的学生发送待办消息，并记录发送的消息
 */
public class SendMessageThread implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(SendMessageThread.class);

	/**
	 * 消息模板（携带批次id）
	 */
	private final StuCollectMessage stuCollectMessage;

	/**
	 * Receives the message records with a single saveBatch call at the end of run.
	 */
	private final IStuCollectMessageService stuCollectMessageService;

	/**
	 * Supplies the scope filters, plus the name and end time sent in each reminder.
	 */
	private final StuCollectBatch batch;

	private final IStudentService studentService;

	public SendMessageThread(StuCollectMessage stuCollectMessage, IStuCollectMessageService stuCollectMessageService,
							 StuCollectBatch batch, IStudentService studentService) {
		this.stuCollectMessage = stuCollectMessage;
		this.stuCollectMessageService = stuCollectMessageService;
		this.batch = batch;
		this.studentService = studentService;
	}

	@Override
	public void run() {
		// The batch scope holds comma-separated department ids, grades and training levels; a
		// blank part does not narrow the students.
		LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery();
		if (StrUtil.isNotBlank(batch.getDeptId())) {
			wrapper.in(Student::getDeptId, Func.toLongList(batch.getDeptId()));
		}
		if (StrUtil.isNotBlank(batch.getGrade())) {
			wrapper.in(Student::getGrade, Func.toIntList(batch.getGrade()));
		}
		if (StrUtil.isNotBlank(batch.getTrainingLevel())) {
			wrapper.in(Student::getTrainingLevel, Func.toStrList(batch.getTrainingLevel()));
		}
		// When all three scope parts are blank, the wrapper has no condition and every student is
		// selected.
		List<Student> studentList = studentService.list(wrapper);
		// The reminder is looked up from the Spring context on each run rather than passed to the
		// constructor.
		Reminder reminder = SpringUtil.getBean(Reminder.class);
		List<StuCollectMessage> messageList = new ArrayList<>();
		for (Student student : studentList) {
			try {
				Long refno = null;
				if (Boolean.TRUE.equals(reminder.getIsV2())) {
					reminder.startTransaction(student.getStudentNo(), batch.getBatchName(), batch.getEndTime());
				} else {
					String ret = reminder.todo(student.getStudentNo(), batch.getBatchName(), batch.getEndTime());
					refno = StrUtil.isNumeric(ret) ? Long.valueOf(ret) : null;
				}
				StuCollectMessage message = new StuCollectMessage();
				// Only the batch id is taken from the template; each record is otherwise new.
				message.setBatchId(stuCollectMessage.getBatchId());
				message.setStudentNo(student.getStudentNo());
				message.setRefno(refno);
				messageList.add(message);
			} catch (Exception e) {
				// The loop continues after a failure, and a student whose send threw gets no
				// message record.
				log.error("采集批次待办消息发送失败，学号={}", student.getStudentNo(), e);
			}
		}
		// Nothing is written until every student has been tried; an empty list skips the save.
		if (!messageList.isEmpty()) {
			stuCollectMessageService.saveBatch(messageList);
		}
	}
}
