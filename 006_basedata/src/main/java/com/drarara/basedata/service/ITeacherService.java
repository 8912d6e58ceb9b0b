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
 * 教师信息表 服务类
 */
public interface ITeacherService extends IService<Teacher> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teacher
	 * @param orgId 部门ID
	 * @return
	 */
	IPage<Teacher> selectTeacherPage(IPage<Teacher> page, Teacher teacher, Long orgId);

	/**
	 * 保存Teacher
	 *
	 * @param teacherPar TeacherPar
	 * @return Boolean
	 */
	boolean saveTeacher(TeacherDTO teacherPar);

	/**
	 * 导入教师信息
	 *
	 * @param teacherList teacherList
	 * @return boolean
	 */
	boolean saveTeacherList(List<Teacher> teacherList, BladeUser user);

	/**
	 * 导入更新Teacher（仅在用户中心编辑用。用于更新teacherNo）
	 *
	 * @param teachers teachers
	 * @return boolean
	 */
	boolean updateTeacherList(List<Teacher> teachers, BladeUser user);

	/**
	 * 更新
	 *
	 * @param teacherDTO 教师信息
	 * @return boolean
	 */
	boolean updateTeacher(TeacherDTO teacherDTO);

	/**
	 * excel导入
	 *
	 * @param data   data
	 * @param user   user
	 * @param params params
	 * @return boolean
	 */
	boolean importExcel(List<TeacherTemplate> data, BladeUser user, Map<String, Object> params);

	/**
	 * Returns TeacherTemplate rows, the same row type importExcel accepts.
	 */
	List<TeacherTemplate> exportExcelByQuery(TeacherVO teacherVO);

	/**
	 * Also returns TeacherTemplate rows, the type used for import.
	 */
	List<TeacherTemplate> getExcelImportHelp();

	/**
	 * String keys map to Long ids within the given tenantId.
	 */
	Map<String, Long> getDeptMap(String tenantId);

	/**
	 * Takes no tenant argument, unlike getDeptMap.
	 */
	List<String> getDeptList();

	/**
	 * 获取教师班号列表信息
	 *
	 * @param page
	 * @param teacherStudentDTO
	 * @return
	 */
	IPage<TeacherStudentDTO> getTeacherStudentInfo(IPage<TeacherStudentDTO> page, TeacherStudentDTO teacherStudentDTO);

	/**
	 * 根据关键词查询教职工信息列表
	 *
	 * @param keyWord
	 * @return
	 */
	List<Teacher> getListByKeyword(String keyWord, String tenantId);

	/**
	 * This map is scoped by the BladeUser, unlike getDeptMap and getTeacherMapNoToTeacher, which
	 * take a tenantId string.
	 */
	Map<String, Long> getTeacherNoAndIdNoToIdMap(BladeUser user);

	/**
	 * 通过教师id获取专业列表
	 * @param id 教师id
	 * @return 专业列表
	 */
	List<TeacherSimpleVO> getMajorListByTeacherId(Long id);

	/**
	 * 通过查询关键词获取教师列表
	 * @param page 分页
	 * @param queryTeacherVO 查询条件
	 * @return 列表dto
	 */
	IPage<QueryTeacherVO> getTeacherListByQuery(IPage<QueryTeacherVO> page, QueryTeacherVO queryTeacherVO);

	List<QueryTeacherClassVO> selectTeacherByQueryKey(String name);

	/**
	 * Same parameter and result types as selectTeacherByQueryKey, so callers tell the two apart
	 * only by name.
	 */
	List<QueryTeacherClassVO> selectTeacherByQueryKeyV2(String name);

	/**
	 * 填充完整元素
	 * @param teacherVO 请求参数
	 */
	void fillTeacherVO(TeacherVO teacherVO);
	/**
	 * 教师树型结构
	 * @param param
	 * @return List
	 */
	List<SelectorVO> getTeacherTreeSelector(QueryTeacherVO param);

	/**
	 * 完善信息
	 * @param teacherVO 教师VO
	 */
    boolean completeInfo(TeacherVO teacherVO);

	/**
	 * Takes department ids as Longs and returns teacher ids as Longs.
	 */
	List<Long> getTeacherIdsByDeptList(List<Long> deptIds);

	/**
	 * Keyed by String for one tenant, with TeacherCache values rather than Teacher entities.
	 */
	Map<String, TeacherCache> getTeacherMapNoToTeacher(String tenantId);
}
