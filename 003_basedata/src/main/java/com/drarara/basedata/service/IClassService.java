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
 * 班级信息 服务类
 */
public interface IClassService extends IService<com.drarara.basedata.entity.Class> {

	/**
	 * 获取班级列表分页数据
	 *
	 * @param page
	 * @param classVO
	 * @return
	 */
	IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO classVO);

	/**
	 * Same parameter and return types as selectClassPage, so only the name tells the two apart at
	 * a call site.
	 */
	IPage<ClassVO> selectClassByPage(IPage<ClassVO> page, ClassVO classVO);

	/**
	 * 根据条件获取列表
	 *
	 * @param classVO
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(ClassVO classVO);

	/**
	 * 获取班级id和名称的映射
	 *
	 * @param bladeUser
	 * @return
	 */
	Map<String, String> selectClassIdToClassNameMap(BladeUser bladeUser);

	/**
	 * 修改班级启用状态
	 *
	 * @param clazz
	 * @return
	 */
	boolean changeSfqy(com.drarara.basedata.entity.Class clazz);

	/**
	 * 获取学生管理员年级下拉选项
	 *
	 * @return
	 */
	List<NjVO> getNjSelect();

	/**
	 * 根据专业ID获取二级学院和专业方向
	 *
	 * @param zyId
	 * @return
	 */
	Map<String, String> getYxZyZyfx(String zyId);


	/**
	 * Takes no arguments. The following tree methods narrow by dept id or keyword.
	 */
	List<DeptTreeVO> tree();

	List<DeptTreeVO> treeByDeptId(Long deptId);

	/**
	 * The keyword is a String filter with no dept scope.
	 */
	List<DeptTreeVO> treeByStudents(String keyword);

	List<YxzynjbjDTO> getYxZyNjBjList();

	/**
	 * The argument order is data then user.
	 */
	boolean importExcel(List<ClassTemplate> data, BladeUser user);

	/**
	 * Returns rows of ClassTemplate, the same element type that importExcel reads.
	 */
	List<ClassTemplate> getExcelImportHelp();

	/**
	 * The export rows share ClassTemplate with importExcel and getExcelImportHelp.
	 */
	List<ClassTemplate> exportExcelByQuery(ClassVO classVO);

	/**
	 * 根据班级id列表获取班级列表
	 *
	 * @param classIds 班级id列表
	 * @return
	 */
	List<ClassVO> getClassListByIds(List<Long> classIds);

	/**
	 * Takes no dept id, unlike treeByDeptId.
	 */
	List<DeptTreeVO> gradeTreeByDeptId();

	/**
	 * 获取年级筛选下拉选项
	 * @return
	 */
	List<Integer> getNjSelectByClass();

	/**
	 * 根据班级状态获取可选年级
	 * @param status
	 * @return
	 */
	List<Integer> getNjByStatus(String status);

	/**
	 * 根据教师人力资源ID查询班级树
	 * @param urid
	 * @return
	 */
	List<DeptTreeVO> treeByTeacher(Long urid,String keyword);

	/**
	 * 根据专业年级id查找班级-app用
	 * @param classVO
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getClassByZyNjId(ClassVO classVO);

	/**
	 * 移动端列表过滤条件
	 * @param classVO
	 * @return
	 */
	LambdaQueryWrapper<com.drarara.basedata.entity.Class> getLambdaQueryWrapper(ClassVO classVO);

	/**
	 * 班级QQ群信息查询
	 * @param page
	 * @param classVO
	 * @return
	 */
	IPage<ClassVO> queryClassQQPage(IPage<ClassVO> page, ClassVO classVO);

	/**
	 * 单个班级QQ群设置
	 * @param classVO
	 * @return
	 */
	Boolean updateClassQQ(ClassVO classVO);

	/**
	 * The element type is ClassQQTemplate, not the ClassTemplate used by getExcelImportHelp.
	 */
	List<ClassQQTemplate> getClassQQExcelImportHelp();

	/**
	 * Takes no arguments, like tree().
	 */
	List<DeptTreeVO> classTree();
}
