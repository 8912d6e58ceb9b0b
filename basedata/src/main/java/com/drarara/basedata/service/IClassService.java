/*
 * Service contract for classes on MyBatis-Plus IService: paged and unpaged queries, id-to-name and
 * grade lookups, department and class trees, Excel import and export, and class QQ maintenance.
 * The entity is always written fully qualified because its simple name Class would clash with
 * java.lang.Class, which every Java file imports implicitly.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.ClassStudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.NjVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 班级 服务类
 *
 */
public interface IClassService extends IService<com.drarara.basedata.entity.Class> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param cls
	 * @return
	 */
	IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO cls);

	/**
	 * 根据条件查询班级（分页）
	 *
	 * @param page
	 * @param cls
	 * @return
	 */
	IPage<ClassVO> selectClassByPage(IPage<ClassVO> page, ClassVO cls);

	/**
	 * 根据条件查询班级（不分页）
	 *
	 * @param cls
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(ClassVO cls);

	/**
	 * 班级Id(主键)-班级名称映射
	 *
	 * @return
	 */
	Map<String, String> selectClassIdToClassNameMap(BladeUser user);

	/**
	 * 是否启用状态 0 false 1true
	 *
	 * @param klass
	 * @return
	 */
	boolean changeSfqy(com.drarara.basedata.entity.Class klass);

	/**
	 * 获取可选年级
	 * @return
	 */
	List<NjVO> getNjSelect();

	/**
	 * 根据id班级id获取 专业 院系 专业方向 题头
	 * @param id
	 * @return k:id,
	 * 		v:专业+专业方向+院系+题头
	 */
	Map<String, String> getYxZyZyfx(String id);


	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long deptId);

	/**
	 * Takes the ids as one combined String rather than a list, so the caller joins them before the
	 * call.
	 */
	List<DeptTreeVO> treeByStudents(String combinedIds);

	List<YxzynjbjDTO> getYxZyNjBjList();

	boolean importExcel(List<ClassTemplate> data, BladeUser user);

	List<ClassTemplate> getExcelImportHelp();

	List<ClassTemplate> exportExcelByQuery(ClassVO query);

	List<ClassVO> getClassListByIds(List<Long> ids);

	List<DeptTreeVO> gradeTreeByDeptId();

	/**
	 * getNjSelectByClass and getNjByStatus return grades as plain Integers, unlike getNjSelect,
	 * which returns NjVO objects; getNjByStatus filters by an isGraduation String.
	 */
	List<Integer> getNjSelectByClass();

	List<Integer> getNjByStatus(String isGraduation);

	List<DeptTreeVO> treeByTeacher(Long deptId, String enableHead);

	List<com.drarara.basedata.entity.Class> getClassByZyNjId(ClassVO vo);

	/**
	 * Returns a built query wrapper rather than results, so callers can add conditions or ordering
	 * and run it themselves; getLambdaQueryWrapperChange is a second builder from the same
	 * ClassVO.
	 */
	LambdaQueryWrapper<com.drarara.basedata.entity.Class> getLambdaQueryWrapper(ClassVO cls);

	IPage<ClassVO> queryClassQQPage(IPage<ClassVO> page, ClassVO classVO);

	Boolean updateClassQQ(ClassVO classVO);

	List<ClassQQTemplate> getClassQQExcelImportHelp();

	List<DeptTreeVO> classTree();

	IPage<ClassStudentDTO> getStudentByClassId(IPage<ClassStudentDTO> page, ClassStudentDTO classStudentDTO);

	LambdaQueryWrapper<com.drarara.basedata.entity.Class> getLambdaQueryWrapperChange(ClassVO clazz);
}
