package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.vo.StudentWorkVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生勤工助学信息表 服务类
 */
public interface IStudentWorkService extends BasicService<StudentWork> {
	/**
	 * 自定义分页
	 *
	 */
	IPage<StudentWorkVO> selectStudentWorkPage(IPage<StudentWorkVO> page, StudentWorkVO studentWork);

	/**
	 * 根据学生ID删除
	 * @param studentId
	 * @return
	 */
	boolean deleteByStudentId(Long studentId);

	/**
	 * 批量保存学生勤工助学信息
	 * @param studentWorks
	 * @return
	 */
	boolean saveBatchStudentWork(List<StudentWork> studentWorks);
}
