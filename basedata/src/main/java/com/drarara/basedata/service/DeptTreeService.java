package com.drarara.basedata.service;

import com.drarara.basedata.vo.DepIdTreeLevelVo;

import java.util.List;
import java.util.Map;

import org.springblade.system.vo.DeptTreeVO;

/**
 * 院系-专业-年级-班级树 服务类
 */
public interface DeptTreeService {

	/**
	 * 由院系查询结果组装院系树
	 */
	List<DeptTreeVO> getDeptTreeByDataResult(List<Map<String, Object>> deptList);

	/**
	 * 专业挂到院系树上
	 */
	void appendMajorToDeptTree(Map<String, Object> major, List<DeptTreeVO> deptTree);

	/**
	 * 年级挂到专业下
	 */
	void appendGradeToDeptTree(Map<String, Object> grade, List<DeptTreeVO> deptTree);

	/**
	 * 班级挂到专业下
	 */
	void appendClassToMajorTree(Map<String, Object> classes, List<DeptTreeVO> deptTree);

	/**
	 * 班级挂到年级下
	 */
	void appendClassToDeptTree(Map<String, Object> classes, List<DeptTreeVO> deptTree);

	/**
	 * 在树中查找节点
	 */
	DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree);

	/**
	 * 懒加载：院系下的专业
	 */
	List<DeptTreeVO> getMajorDataLazy(List<Map<String, Object>> majors, String deptId);

	/**
	 * 懒加载：专业下的班级
	 */
	List<DeptTreeVO> getClassDataLazy(List<Map<String, Object>> classes, String majorId);

	/**
	 * 院系是否有下级
	 */
	boolean checkDeptHasChild(List<Map<String, Object>> depts, String deptId);

	/**
	 * 专业是否有班级
	 */
	boolean checkMajorHasChild(List<Map<String, Object>> majors, String majorId);

	/**
	 * id 所在的树层级字段名（deptId/majorId/classId）
	 */
	String getTreeLevelFieldById(Long id);

	/**
	 * 多个 id 所在的树层级字段名
	 */
	List<DepIdTreeLevelVo> getTreeLevelByIds(List<Long> ids);
}
