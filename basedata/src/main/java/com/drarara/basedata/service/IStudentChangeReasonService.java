/*
 * Declares lookup, paging and deletion of student change reasons over BasicService. The detail
 * lookup returns a list, and reasons can be fetched either through a VO filter or by a change type
 * id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生异动原因
 *
 */

public interface IStudentChangeReasonService extends BasicService<StudentChangeReason> {

    List<StudentChangeReasonVO> getOneDetail(StudentChangeReasonVO studentChangeReason);

    IPage<StudentChangeReasonVO> selectStudentChangeReasonPage(IPage<StudentChangeReasonVO> page, StudentChangeReasonVO studentChangeReason);

	List<StudentChangeReasonVO> selectStudentChangeReasonList(StudentChangeReasonVO studentChangeReason);

	/**
	 * Deletion returns an R response instead of a boolean.
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 根据类型获取原因
	 * @param vo
	 * @return
	 */
	List<StudentChangeReasonVO> getReasonList(StudentChangeReasonVO vo);

	/**
	 * 根据changeTypeId获取原因
	 * @param changeTypeId
	 * @return
	 */
	List<StudentChangeReason> getReasonListByTypeId(Long changeTypeId);
}
