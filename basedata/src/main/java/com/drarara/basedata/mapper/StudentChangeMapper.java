/*
 * Declares database access for student change applications: paginated lists, single details,
 * students looked up by status and a user's own applications. Several queries come in plain and V1
 * forms with the same parameters. Methods taking an IPage are paginated by MyBatis-Plus; arguments
 * tagged query are read by the statement as query.field.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentChangeDTO;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 异动申请 Mapper 接口
 *
 */
public interface StudentChangeMapper extends BaseMapper<StudentChange> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentChange
	 * @return
	 */
	List<StudentChangeVO> selectStudentChangePage(IPage page, @Param("query") StudentChangeVO studentChange);
	/**
	 * Same parameters as selectStudentChangePage and the same result type, bound to a separate
	 * statement.
	 */
	List<StudentChangeVO> selectStudentChangePageV1(IPage page, @Param("query") StudentChangeVO studentChange);

	/**
	 * A single-object result means MyBatis fails if the statement returns more than one row.
	 */
	StudentChangeVO getOneDetail(Long id);
	StudentChangeVO getOneDetailV1(Long id);

	/**
	 * Takes a StudentVO filter but returns QueryStudentVO rows, one page at a time.
	 */
	List<QueryStudentVO> getStudentByStatus(IPage page,@Param("query") StudentVO studentVO);

	List<StudentChange> studentChangeList();


	List<StudentChangeDTO> getMyApplyV1(Long userId);

	/**
	 * Typed IPage<StudentChangeDTO>; the page receives the total and the list holds the records.
	 */
	List<StudentChangeDTO> getMyApplyByTeacherV1(IPage<StudentChangeDTO> page, @Param("query") StudentChangeVO studentChange);

	/**
	 * All three filters are named, so the statement can test each one by name.
	 */
	List<StudentChangeDTO> getApplyingData(@Param("studentId") Long studentId, @Param("changeType") String changeType, @Param("approvalStatus") String approvalStatus);
}
