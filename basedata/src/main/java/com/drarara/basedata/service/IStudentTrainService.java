package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.vo.StudentTrainVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生培训经历 服务类
 */
public interface IStudentTrainService extends BasicService<StudentTrain> {

	/**
	 * 自定义分页
	 */
	IPage<StudentTrainVO> selectStudentTrainPage(IPage<StudentTrainVO> page, StudentTrainVO studentTrain);
}
