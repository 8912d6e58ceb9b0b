package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.vo.StudentFamilyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生家庭信息 服务类
 */
public interface IStudentFamilyService extends BasicService<StudentFamily> {

	/**
	 * 自定义分页
	 */
	IPage<StudentFamilyVO> selectStudentFamilyPage(IPage<StudentFamilyVO> page, StudentFamilyVO studentFamily);

	/**
	 * 批量保存学生家庭信息
	 */
	boolean saveBatchStudentFamily(List<StudentFamily> list);

	/**
	 * 查询学生的家庭成员
	 */
	List<StudentFamily> selectStudentFamilyList(Long studentId);

	/**
	 * 根据学生ID删除
	 */
	boolean deleteByStudentId(Long studentId);
}
