package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生基础信息采集明细表 服务类
 *
 */
public interface IStudentCollectDetailService extends BasicService<StudentCollectDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentCollectDetail
	 * @return
	 */
	IPage<StudentCollectDetailVO> selectStudentCollectDetailPage(IPage<StudentCollectDetailVO> page, StudentCollectDetailVO studentCollectDetail);

	/**
	 * 列表
	 *
	 * @param studentCollectDetail
	 * @return
	 */
	List<StudentCollectDetailVO> getList(StudentCollectDetailVO studentCollectDetail);

}
