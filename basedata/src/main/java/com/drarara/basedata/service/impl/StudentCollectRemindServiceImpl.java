/*
 * Sends reminders to students who have not submitted an information collection batch and records
 * who was reminded. Both remind methods ask the collect service for the non-submitting students
 * and build one remind row per student, joining their student numbers into a comma-separated list.
 * They send one combined message, built by generatorSameMessage, through the messaging client, and
 * save the remind rows only after the send succeeds. The two differ only in which collect query
 * they call. The page query wraps a non-blank search key in percent signs before calling the
 * mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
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

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 学生信息收集提醒 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentCollectRemindServiceImpl extends BasicServiceImpl<StudentCollectRemindMapper, StudentCollectRemind> implements IStudentCollectRemindService {

    /**
     * Supplies the list of students to remind; it is injected through the constructor that Lombok
     * generates.
     */
    private IStudentCollectService studentCollectService;

    /**
     * Remote client that delivers the combined reminder message; its result decides whether the
     * remind rows are stored.
     */
    private ISendMessageClient sendMessageClient;

    @Override
    public IPage<StudentCollectRemindVO> selectStudentCollectRemindPage(IPage<StudentCollectRemindVO> page, StudentCollectRemindVO studentCollectRemind) {
        if (StrUtil.isNotBlank(studentCollectRemind.getQueryKey())) {
            studentCollectRemind.setQueryKey("%" + studentCollectRemind.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectStudentCollectRemindPage(page, studentCollectRemind));
    }

    /**
     * 提醒学生
     *
     * @param studentCollect
     * @return
     */
    @Override
    public boolean remindStudent(StudentCollectVO studentCollect) {
        BladeUser user = SecureUtil.getUser();
        // Overwrites the caller's tab type with noSubmitStu before the query, whatever tab the
        // request carried; the caller's object keeps this change.
        studentCollect.setTabType("noSubmitStu");
        List<StudentCollectVO> studentCollectVOList = studentCollectService.selectStudentCollect(studentCollect);
        // With a null or empty result, nothing is sent or saved, and the method still returns
        // true.
        if (studentCollectVOList != null && studentCollectVOList.size() > 0) {
            List<StudentCollectRemind> studentCollectRemindList = new ArrayList<>();

            StringBuffer personNos = new StringBuffer();

            studentCollectVOList.forEach(s -> {
                StudentCollectRemind studentCollectRemind = new StudentCollectRemind();
                studentCollectRemind.setBatchId(studentCollect.getBatchId());
                studentCollectRemind.setStudentId(s.getStudentId());
                studentCollectRemind.setCreateTime(new Date());
                studentCollectRemind.setCreateUser(user.getUserId());
                studentCollectRemind.setIsDeleted(0);

                studentCollectRemindList.add(studentCollectRemind);

                // Commas go only between numbers: students A01, A02 and A03 give A01,A02,A03.
                if (personNos.length() == 0) {
                    personNos.append(s.getStudentNo());
                } else {
                    personNos.append(",").append(s.getStudentNo());
                }
            });

            //发送消息
            MessageReceptionVO messageReception = generatorSameMessage(studentCollect, personNos.toString());
            R sendMsgR = sendMessageClient.sendMessageOne(messageReception);

            // Remind rows are saved only after a successful send; a failed send throws
            // ServiceException and no rows are written. The saveBatch result is not checked, so
            // the method returns true whenever it does not throw.
            if (sendMsgR.isSuccess()) {
                saveBatch(studentCollectRemindList);
            } else {
                throw new ServiceException("发送消息失败");
            }

        }
        return true;
    }

    @Override
    public boolean remindStudentByMobile(StudentCollectVO studentCollect) {
        BladeUser user = SecureUtil.getUser();
        // Same flow as remindStudent, but the students are fetched through the mobile collect
        // query; the tab type is again forced to noSubmitStu on the caller's object.
        studentCollect.setTabType("noSubmitStu");
        List<StudentCollectVO> studentCollectVOList = studentCollectService.selectStudentCollectByMobile(studentCollect);
        if (studentCollectVOList != null && studentCollectVOList.size() > 0) {
            List<StudentCollectRemind> studentCollectRemindList = new ArrayList<>();

            StringBuffer personNos = new StringBuffer();

            studentCollectVOList.forEach(s -> {
                StudentCollectRemind studentCollectRemind = new StudentCollectRemind();
                studentCollectRemind.setBatchId(studentCollect.getBatchId());
                studentCollectRemind.setStudentId(s.getStudentId());
                studentCollectRemind.setCreateTime(new Date());
                studentCollectRemind.setCreateUser(user.getUserId());
                studentCollectRemind.setIsDeleted(0);

                studentCollectRemindList.add(studentCollectRemind);

                if (personNos.length() == 0) {
                    personNos.append(s.getStudentNo());
                } else {
                    personNos.append(",").append(s.getStudentNo());
                }
            });

            //发送消息
            MessageReceptionVO messageReception = generatorSameMessage(studentCollect, personNos.toString());
            R sendMsgR = sendMessageClient.sendMessageOne(messageReception);

            if (sendMsgR.isSuccess()) {
                saveBatch(studentCollectRemindList);
            } else {
                throw new ServiceException("发送消息失败");
            }

        }
        return true;
    }

    /**
     * 生成消息
     *
     * @param studentCollect 采集信息（含消息内容）
     * @param personNos      学生学号
     * @return
     */
    public MessageReceptionVO generatorSameMessage(StudentCollectVO studentCollect, String personNos) {

        // The tenant is taken from the logged-in user of the current request. Classify, send type,
        // name and title are fixed, and only the content and the recipients vary per call.
        BladeUser user = SecureUtil.getUser();

        MessageReceptionVO messageReception = new MessageReceptionVO();
        messageReception.setClassify("MESSAGE_CLASSIFY_STUDENT_COLLECT_REMIND");   //分类标识
        messageReception.setContent(studentCollect.getMessageContent());    //内容
        messageReception.setSendType("platform_v6"); //类型
        messageReception.setName("学生信息采集未提交提醒");    //分类描述
        messageReception.setTitle("学生信息采集未提交提醒");    //主题
        // One message covers every recipient, who are named by the comma-separated student numbers
        // the caller built.
        messageReception.setPersonNo(personNos); //学号，合并消息时逗号分隔
        messageReception.setTenantId(user.getTenantId());

        return messageReception;
    }

}
