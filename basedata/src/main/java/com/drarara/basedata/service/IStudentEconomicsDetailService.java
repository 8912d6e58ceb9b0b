package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.vo.StudentEconomicsDetailVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生经济信息明细表 服务类
 */
public interface IStudentEconomicsDetailService extends BasicService<StudentEconomicsDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentEconomicsDetail
	 * @return
	 */
	IPage<StudentEconomicsDetailVO> selectStudentEconomicsDetailPage(IPage<StudentEconomicsDetailVO> page, StudentEconomicsDetailVO studentEconomicsDetail);
}
