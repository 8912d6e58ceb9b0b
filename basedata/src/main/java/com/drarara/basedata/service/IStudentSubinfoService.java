/*
 * Declares the service for StudentSubinfo records on top of MyBatis-Plus IService: a custom paged
 * query into view objects, save-or-update of one or many students from StudentDTO input together
 * with the acting BladeUser, a save-or-update of an already built entity, and the conversion from
 * a StudentDTO plus user into a StudentSubinfo entity.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.vo.StudentSubinfoVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;

public interface IStudentSubinfoService extends IService<StudentSubinfo> {
	/**
	 * 自定义分页
	 *
	 */
	IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo);

	/**
	 * 保存或修改该学生的数据
	 * @param student
	 * @return
	 */
    boolean saveOrUpdateStudentSubInfoByOne(StudentDTO student,BladeUser user);

	/**
	 * Overload taking a ready StudentSubinfo instead of a DTO, so no BladeUser is passed in.
	 */
	boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo);

	/**
	 * 批量保存或者更新学生信息
	 * @param studentList
	 * @return
	 */
	boolean  saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> studentList, BladeUser bladeUser);

	/**
	 * 将学生服务类转化为更新或保存服务类
	 * @param student
	 * @return
	 */
	StudentSubinfo convertToStudentSubInfo(StudentDTO student,BladeUser user);


}
