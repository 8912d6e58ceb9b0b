package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegister;
import com.drarara.basedata.vo.StudentRegisterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生注册信息 服务类
 *
 */
public interface IStudentRegisterService extends BasicService<StudentRegister> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegister
	 * @return
	 */
	IPage<StudentRegisterVO> selectStudentRegisterPage(IPage<StudentRegisterVO> page, StudentRegisterVO studentRegister);

	/**
	 * 注册导出
	 *
	 * @param studentRegisterVO
	 * @return
	 */
	List<StudentRegisterVO> getStudentRegisterList(StudentRegisterVO studentRegisterVO);

	/**
	 * 新增、修改
	 * @param entity
	 * @return
	 */
	boolean saveOrUpdate(StudentRegisterVO entity);

	/**
	 * 注册进度
	 *
	 * @param studentRegisterVO
	 * @return
	 */
	StudentRegisterVO registerProgress(StudentRegisterVO studentRegisterVO);
}
