/*
 * Declares the service contract for class records, meaning the entity
 * com.drarara.basedata.entity.Class, on top of MyBatis-Plus IService, which supplies the generic
 * save, query, update and remove methods. Its operations fall into paged and condition queries,
 * DeptTreeVO tree builders keyed by department or teacher, Excel import and export through
 * ClassTemplate rows, and a QQ query and update with its own template. The entity is always
 * written with its full package name because a bare Class would refer to java.lang.Class.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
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
 * 服务类
 *
 */
public interface IClassService extends IService<com.drarara.basedata.entity.Class> {

	/**
	 * Takes a page object and a ClassVO used as the filter, and returns a page of ClassVO rows.
	 */
	IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO Class);

	/**
	 * 根据VO的值通过EntityWrapper进行数据库查询
	 *
	 * @param ClassVO 班级VO对象
	 * @return 返回查询结果List<Class>
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(ClassVO ClassVO);

	boolean changeSfqy(com.drarara.basedata.entity.Class clazz);

	/**
	 * 根据班级信息创建一个map
	 * key是：班级id
	 * value 是班级名称
	 */
	Map<String, String> selectClassIdToClassNameMap(BladeUser user);



	/**
	 * @return 年级下拉列表
	 */
	List<NjVO> getNjSelect();

	/**
	 * @param userId 用户id
	 * @return 返回相关的院系、专业和专业方向
	 */
	Map<String, String> getYxZyZyfx(String userId);

	List<DeptTreeVO> tree();

	/**
	 * @param deptId 学院id
	 * @return 返回学院下的所有班级组成的树
	 */

	List<DeptTreeVO> treeByDeptId(Long deptId);

	List<DeptTreeVO> treeByStudents(String deptId);

	List<YxzynjbjDTO> getYxZyNjBjList();


	/**
	 * Takes ClassTemplate rows that are already parsed, together with the acting BladeUser, and
	 * reports the outcome as a boolean.
	 */
	boolean importExcel(List<ClassTemplate> data, BladeUser user);

	List<ClassTemplate> getExcelImportHelp();

	List<ClassTemplate> exportExcelByQuery(ClassVO classVO);

	/**
	 * Looks up several classes at once from a list of ids and returns them as ClassVO objects.
	 */
	List<ClassVO> getClassListByIds(List<Long> classIds);


	List<DeptTreeVO> gradeTreeByDeptId();

	List<Integer> getNjSelectByClass();

	List<DeptTreeVO> treeByTeacher(Long teacherId, String deptId);

	List<com.drarara.basedata.entity.Class> getClassByZyNjId(ClassVO classVO);

	/**
	 * Returns the conditions built from a ClassVO as a MyBatis-Plus LambdaQueryWrapper without
	 * running it, so a caller can add further conditions before querying.
	 */
	LambdaQueryWrapper<com.drarara.basedata.entity.Class> getLambdaQueryWrapper(ClassVO classVO);


    /**
     * Pages ClassVO rows for the QQ query, which has its own import help list of ClassQQTemplate
     * rows further down.
     */
    IPage<ClassVO> queryClassQQPage(IPage<ClassVO> page, ClassVO classVO);

    Boolean updateClassQQ(ClassVO classVO);


	List<ClassQQTemplate> getClassQQExcelImportHelp();

	List<DeptTreeVO> classTree();
}
