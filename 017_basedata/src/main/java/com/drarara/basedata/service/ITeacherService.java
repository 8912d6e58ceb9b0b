/*
 * Declares teacher operations over MyBatis-Plus IService for Teacher: paging, single and batch
 * saves and updates, spreadsheet import and export, keyword and role lookups, and lookups from
 * departments to teachers and back. Only signatures are declared here, so behaviour belongs to the
 * implementing class.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.vo.QueryTeacherClassVO;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.TeacherSimpleVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * 老师基本表服务层
 *
 */
public interface ITeacherService extends IService<Teacher> {

	/**
	 * Takes a roleId besides the TeacherVO filter, so the result can depend on a role as well as
	 * on the VO fields.
	 */
	IPage<Teacher> selectTeacherPage(IPage<Teacher> page, TeacherVO teacher,Long roleId);

	boolean saveTeacher(TeacherDTO teacher);

	/**
	 * The batch save and update methods take Teacher entities directly, while saveTeacher and
	 * updateTeacher take a TeacherDTO.
	 */
	boolean saveTeacherList(List<Teacher> teacher, BladeUser bladeUser);

	boolean updateTeacherList(List<Teacher> teacher, BladeUser bladeUser);

	boolean updateTeacher(TeacherDTO teacher);

	/**
	 * Import takes rows already parsed into TeacherTemplate objects. exportExcelByQuery and
	 * getExcelImportHelp return the same template type.
	 */
	boolean importExcel(List<TeacherTemplate> data, BladeUser bladeUser, Map<String, Object> params);

	List<TeacherTemplate> exportExcelByQuery(TeacherVO teacher);

	List<TeacherTemplate> getExcelImportHelp();

	/**
	 * 根据当前教师ID或者教师所在机构获取教师所在学院部门
	 * @param keyword
	 * @return
	 */
	Map<String, Long> getDeptMap(String keyword);

	List<String> getDeptList();

	IPage<TeacherStudentDTO> getTeacherStudentInfo(IPage<TeacherStudentDTO> page, TeacherStudentDTO teacher);

	List<Teacher> getListByKeyword(String keyword, String roleAlias);

	Map<String, Long> getTeacherNoAndIdNoToIdMap(BladeUser bladeUser);

	List<TeacherSimpleVO> getMajorListByTeacherId(Long teacherId);

	IPage<QueryTeacherVO> getTeacherListByQuery(IPage<QueryTeacherVO> page, QueryTeacherVO query);

	List<QueryTeacherClassVO> selectTeacherByQueryKey(String query);

	void fillTeacherVO(TeacherVO teacherVO);

	List<SelectorVO> getTeacherTreeSelector(QueryTeacherVO query);

	boolean completeInfo(TeacherVO data);

    List<Long> getTeacherIdsByDeptList(List<Long> deptIdList);

	/**
	 * Maps String keys to TeacherCache entries for the given deptId string.
	 */
	Map<String, TeacherCache> getTeacherMapNoToTeacher(String deptId);

	QueryTeacherClassVO classTeacherByDeptId(QueryTeacherClassVO queryKey);

	List<Teacher> getTeacherByRoleAlias(String tutor);

	/**
	 * Takes a Long key together with a deptId string and returns a list of Long values.
	 */
	List<Long> getDeptListByTeacherId(Long key, String deptId);
}
