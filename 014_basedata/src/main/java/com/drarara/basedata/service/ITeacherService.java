/*
 * Declares the service contract for teacher records on top of MyBatis-Plus IService<Teacher>. It
 * pairs single and list save and update methods with Excel import and export through
 * TeacherTemplate rows. It also offers paged queries that return Teacher, TeacherStudentDTO and
 * QueryTeacherVO shapes, selectors, keyword search, and maps from teacher numbers and id numbers
 * to ids or TeacherCache objects. The list methods take plain Teacher entities, while the single
 * save and update take a TeacherDTO.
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
 * 服务类
 *
 */
public interface ITeacherService extends IService<Teacher> {

	/**
	 * Pages Teacher entities, using a Teacher as the filter plus a separate department id.
	 */
	IPage<Teacher> selectTeacherPage(IPage<Teacher> page, Teacher teacher, Long deptId);

	/**
	 * 保存单个老师信息，关联角色和部门表单独操作
	 */
	boolean saveTeacher(TeacherDTO teacherDTO);

	/**
	 * 保存老师信息列表，关联角色和部门单独操作
	 *
	 * @param teachers 老师列表
	 * @param user     用户信息
	 */
	boolean saveTeacherList(List<Teacher> teachers, BladeUser user);

	/**
	 * 更新老师信息列表，关联角色和部门单独操作
	 *
	 * @param teachers 老师列表
	 * @param user     用户信息
	 */
	boolean updateTeacherList(List<Teacher> teachers, BladeUser user);

	/**
	 * 保存修改后的老师信息
	 */
	boolean updateTeacher(TeacherDTO teacherDTO);

	/**
	 * Takes parsed TeacherTemplate rows, the acting BladeUser and a free-form parameter map whose
	 * keys are set by callers and the implementation.
	 */
	boolean importExcel(List<TeacherTemplate> templates, BladeUser user, Map<String, Object> params);

	List<TeacherTemplate> exportExcelByQuery(TeacherVO teacher);

	List<TeacherTemplate> getExcelImportHelp();

	/**
	 * 获取学院-id映射（暂时只需要key）
	 */

	Map<String, Long> getDeptMap(String user);

	List<String> getDeptList();


	IPage<TeacherStudentDTO> getTeacherStudentInfo(IPage<TeacherStudentDTO> page, TeacherStudentDTO teacher);

	List<Teacher> getListByKeyword(String keyword, String deptId);

	/**
	 * Maps teacher numbers and id numbers to teacher ids, scoped by the current BladeUser.
	 */
	Map<String, Long> getTeacherNoAndIdNoToIdMap(BladeUser currentUser);

	List<TeacherSimpleVO> getMajorListByTeacherId(Long id);

	IPage<QueryTeacherVO> getTeacherListByQuery(IPage<QueryTeacherVO> page,
												QueryTeacherVO teacher);

	List<QueryTeacherClassVO> selectTeacherByQueryKey(String keyword);

	/**
	 * Fills in the TeacherVO that is passed in, since the void return gives nothing back.
	 */
	void fillTeacherVO(TeacherVO teacherVO);


	List<SelectorVO> getTeacherTreeSelector(QueryTeacherVO teacherQuery);

	boolean completeInfo(TeacherVO teacherVO);

	/**
	 * 根据部门id列表查询老师id
	 */
    List<Long> getTeacherIdsByDeptList(List<Long> collect);

    /**
     * Maps teacher numbers to TeacherCache objects for the given key string.
     */
    Map<String, TeacherCache> getTeacherMapNoToTeacher(String key);
}
