/*
 * Declares paging, detail, list, submission and deletion of student change types over
 * BasicService.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.vo.StudentChangeTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 异动类型
 *
 */

public interface IStudentChangeTypeService extends BasicService<StudentChangeType> {

    IPage<StudentChangeTypeVO> selectStudentChangeTypePage(IPage<StudentChangeTypeVO> page, StudentChangeTypeVO studentChangeType);

	StudentChangeTypeVO getOneDetail(StudentChangeType studentChangeType);

	/**
	 * Submission returns an R response, while deleteById returns a boolean.
	 */
	R submitChangeType(StudentChangeType studentChangeType);

	boolean deleteById(Long id);

	/**
	 * Unpaged list counterpart of selectStudentChangeTypePage, filtering on the same VO type.
	 */
	List<StudentChangeTypeVO> getStuChangeTypeList(StudentChangeTypeVO studentChangeType);
}
