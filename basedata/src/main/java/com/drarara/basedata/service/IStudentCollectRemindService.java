package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectRemind;
import com.drarara.basedata.vo.StudentCollectRemindVO;
import com.drarara.basedata.vo.StudentCollectVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 信息采集提醒 服务类
 */
public interface IStudentCollectRemindService extends BasicService<StudentCollectRemind> {

	/**
	 * 自定义分页
	 */
	IPage<StudentCollectRemindVO> selectStudentCollectRemindPage(IPage<StudentCollectRemindVO> page, StudentCollectRemindVO studentCollectRemind);

	/**
	 * 提醒学生填写信息采集
	 */
	boolean remindStudent(StudentCollectVO studentCollect);

	/**
	 * 按手机号提醒学生填写信息采集
	 */
	boolean remindStudentByMobile(StudentCollectVO studentCollect);
}
