/*
 * Declares operations on student change records over BasicService, mostly in pairs where a V1
 * method sits beside an unsuffixed one with the same parameters. The pairs cover paging, listing,
 * detail, submission, base-student update, template export and import. Further methods return
 * students by status and list applications for the current user, for a teacher, or for a given
 * student, change type and approval status.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentChangeDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.excel.template.StudentChangeTemplateV1;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentChangeVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生异动
 *
 */

public interface IStudentChangeService extends BasicService<StudentChange> {

    IPage<StudentChangeVO> selectStudentChangePage(IPage<StudentChangeVO> page, StudentChangeVO studentChange);

    /**
     * Same parameters and return type as selectStudentChangePage, so a caller chooses between the
     * two by name alone.
     */
    IPage<StudentChangeVO> selectStudentChangePageV1(IPage<StudentChangeVO> page, StudentChangeVO studentChange);

	List<StudentChangeVO> selectStudentChangeList(StudentChangeVO studentChange);

	List<StudentChangeVO> selectStudentChangeListV1(StudentChangeVO studentChangeVO);

	StudentChangeVO getOneDetail(StudentChange studentChange);

	StudentChangeVO getOneDetailV1(StudentChange studentChange);

	/**
	 * Takes both the Student and the change VO. submit returns a boolean, while submitV1 returns
	 * an R response.
	 */
	boolean submit(Student student, StudentChangeVO studentChange);

	R submitV1(Student student, StudentChangeVO studentChange);

	boolean updateBaseStudent(Student student, StudentChangeVO studentChange);

	boolean updateBaseStudentV1(Student student, StudentChangeVO studentChange);

	/**
	 * The plain export and import methods use StudentChangeTemplate, and the V1 pair uses
	 * StudentChangeTemplateV1. A row exported by one cannot be passed to the other's import
	 * without conversion.
	 */
	List<StudentChangeTemplate> exportTemplate();

	List<StudentChangeTemplateV1> exportTemplateV1();

	boolean importStudentChange(List<StudentChangeTemplate> data, BladeUser bladeUser);

	boolean importStudentChangeV1(List<StudentChangeTemplateV1> data, BladeUser bladeUser);

	IPage<QueryStudentVO> getStudentByStatus(IPage<QueryStudentVO> page, StudentVO student);

	/**
	 * Takes no arguments, so the implementation must identify the applicant from context rather
	 * than from a parameter.
	 */
	R<List<StudentChangeDTO>> getMyApplyV1();

	IPage<StudentChangeDTO> getMyApplyByTeacherV1(IPage<StudentChangeDTO> page, StudentChangeVO studentChange);

	/**
	 * Filters by student id, change type and approval status, with type and status passed as
	 * strings.
	 */
	List<StudentChangeDTO> getApplyingData(Long studentId, String changeType, String approvalStatus);
}
