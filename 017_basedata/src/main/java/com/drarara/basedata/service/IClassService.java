/*
 * Defines the service contract for classes on top of MyBatis-Plus IService. It covers paged and
 * conditional class queries, and tree views (DeptTreeVO) by dept, student login, teacher or grade.
 * It also handles Excel import and export through ClassTemplate, class QQ group maintenance, and
 * an enable flag changed through changeSfqy. getLambdaQueryWrapper exposes the conditions built
 * from a ClassVO, so callers can reuse the same filtering in their own queries.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.NjVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 班级 服务接口
 */
public interface IClassService extends IService<Class> {
	/**
	 * 分页
	 * @param classJq
	 * @param page
	 * @return
	 */
	IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO classJq);

	/**
	 * A second paged query next to selectClassPage, taking the same parameter types.
	 */
	IPage<ClassVO> selectClassByPage(IPage<ClassVO> classPage, ClassVO classVO);

	List<Class> selectListByCondition(ClassVO classvo);

	/**
	 * 获取classId与name对应 的Map
	 * @return
	 */
	Map<String, String> selectClassIdToClassNameMap(BladeUser user);

	/**
	 * 更新是否启用状态
	 * @param classVO
	 * @return
	 */
	boolean changeSfqy(Class classVO);

	/**
	 * 获取年级列表
	 * @return
	 */
	List<NjVO> getNjSelect();
	/**
	 * 查询院系、专业、专业方向
	 * @return
	 */
	Map<String,String> getYxZyZyfx(String classId);

	/**
	 * The tree variants below differ only in what scopes them: nothing, a dept id, a student login
	 * name, or a teacher with a dept id.
	 */
	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long deptId);

	List<DeptTreeVO> treeByStudents(String loginName);

	List<YxzynjbjDTO> getYxZyNjBjList();

	/**
	 * Import and export both use the ClassTemplate type that getExcelImportHelp returns, so one
	 * row layout serves all three.
	 */
	boolean importExcel(List<ClassTemplate> classTemplates, BladeUser user);

	List<ClassTemplate> getExcelImportHelp();

	List<ClassTemplate> exportExcelByQuery(ClassVO query);

	List<ClassVO> getClassListByIds(List<Long> clases);

	List<DeptTreeVO> gradeTreeByDeptId();

	List<Integer> getNjSelectByClass();

	List<DeptTreeVO> treeByTeacher(Long currentUserId,String deptId);
	List<Class> getClassByZyNjId(ClassVO classVO);

	/**
	 * Returns the wrapper rather than results, so a caller can add further conditions before
	 * running the query.
	 */
	LambdaQueryWrapper<Class> getLambdaQueryWrapper(ClassVO query);
	/**
	 * 班级QQ群信息查询
	 * @param classclasspage
	 * @param classVO
	 * @return
	 */
	IPage<ClassVO> queryClassQQPage(IPage<ClassVO> classclasspage, ClassVO classVO);
	/**
	 * 班级QQ群信息修改
	 * @param classVO
	 * @return
	 */
	Boolean updateClassQQ(ClassVO classVO);
	/**
	 * 班级QQ群信息导入模板
	 * @return
	 */
	List<ClassQQTemplate> getClassQQExcelImportHelp();
	/**
	 * 获取班级数据
	 * @return
	 */
	List<DeptTreeVO> classTree();
}
