package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.vo.StudentEnrolVO;

/**
 * 学生招生信息 服务类
 */
public interface IStudentEnrolService extends IService<StudentEnrol> {

	/**
	 * 自定义分页
	 */
	IPage<StudentEnrolVO> selectStudentEnrolPage(IPage<StudentEnrolVO> page, StudentEnrolVO studentEnrol);

	/**
	 * 由学生DTO取出招生信息
	 */
	StudentEnrol convertToStudentEnrol(StudentDTO studentDTO);

	/**
	 * 新增或修改招生信息
	 */
	boolean saveOrUpdateStudentEnrol(StudentEnrol studentEnrol);
}
