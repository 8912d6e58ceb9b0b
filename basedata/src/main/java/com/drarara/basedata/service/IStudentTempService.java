package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentTemp;

import java.util.Date;
import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 学生临时表 服务类
 */
public interface IStudentTempService extends IService<StudentTemp> {

	/**
	 * 由临时表同步学生信息
	 */
	boolean syncStudent(String tenantId);

	/**
	 * 由临时表同步学生信息(简版)
	 */
	boolean syncStudentSimple(String tenantId);

	/**
	 * 由临时表同步学生教育经历
	 */
	boolean syncStudentEdu(String tenantId);

	/**
	 * 由临时表同步学生家庭成员
	 */
	boolean syncStudentFamily(String tenantId);

	/**
	 * 批量新增学生
	 */
	boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser);

	/**
	 * 批量修改学生
	 */
	boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser);

	/**
	 * 临时表中最近的更新时间
	 */
	Date getMaxUpdateTime(String tenantId);
}
