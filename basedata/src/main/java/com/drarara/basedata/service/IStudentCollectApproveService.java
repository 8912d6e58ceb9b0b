package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.vo.StudentCollectApproveVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生基础信息采集审核表 服务类
 *
 */
public interface IStudentCollectApproveService extends BasicService<StudentCollectApprove> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentCollectApprove
	 * @return
	 */
	IPage<StudentCollectApproveVO> selectStudentCollectApprovePage(IPage<StudentCollectApproveVO> page, StudentCollectApproveVO studentCollectApprove);

}
