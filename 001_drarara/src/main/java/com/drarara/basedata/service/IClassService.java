/*
 * Declares the class service over MyBatis-Plus IService for the Class entity. The single-type
 * import of com.drarara.basedata.entity.Class shadows java.lang.Class throughout this file. The
 * interface adds paging, condition-based lists, dept tree builders, Excel import and export, and
 * QQ group upkeep. The two getLambdaQueryWrapper methods return query wrappers built from a
 * ClassVO, so callers can reuse the same conditions with the inherited list, count or page
 * methods.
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

public interface IClassService extends IService<Class> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO clazz);

	List<Class> selectListByCondition(ClassVO clazz);

	Map<String, String> selectClassIdToClassNameMap(BladeUser user);

	boolean changeSfqy(Class clazz);

	List<NjVO> getNjSelect();

	Map<String, String> getYxZyZyfx(String gradeName);

	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long userDeptId);
    List<DeptTreeVO> treeByStudents(String studentIds);
	List<YxzynjbjDTO> getYxZyNjBjList();

	boolean importExcel(List<ClassTemplate> data, BladeUser user);

	List<ClassTemplate> getExcelImportHelp();

	List<ClassTemplate> exportExcelByQuery(ClassVO clazz);

	List<ClassVO> getClassListByIds(List<Long> classIds);

	List<DeptTreeVO> gradeTreeByDeptId();

	List<Integer> getNjSelectByClass();

	List<DeptTreeVO> treeByTeacher(Long deptId, String now);

	List<Class> getClassByZyNjId(ClassVO clazz);

	/**
	 * Returns an unexecuted wrapper rather than rows, and getLambdaQueryWrapperChange at the end
	 * builds a second wrapper from the same ClassVO input.
	 */
	LambdaQueryWrapper<Class> getLambdaQueryWrapper(ClassVO clazz);

	/**
	 * 查询班级信息-QQ群用
	 * @param page
	 * @param classVO
	 * @return
	 */
	IPage<ClassVO> queryClassQQPage(IPage<ClassVO> page, ClassVO classVO);

	/**
	 * 修改班级班级群二维码
	 * @param clazz
	 * @return
	 */
	Boolean updateClassQQ(ClassVO clazz);

	List<ClassQQTemplate> getClassQQExcelImportHelp();


	List<DeptTreeVO> classTree();


	LambdaQueryWrapper<Class> getLambdaQueryWrapperChange(ClassVO clazz);
}
