package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.stuwork.team.entity.TeamManager;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息收集表 Mapper 接口
 *
 */
public interface StudentCollectMapper extends BaseMapper<StudentCollect> {

	/**
	 * 获取未提交学生分页页面
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> noSubmitStuPage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 获取已审批分页
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> approvePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 获取未审批分页页面
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> noApprovePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 移动端获取未提交学生
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> noSubmitStuByMobile(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 移动端获取已审批分页
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> approveByMobile(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 移动端获取未审批分页
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> noApproveByMobile(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO query);

	/**
	 * 获取院系填写百分比页面
	 * @param page
	 * @param studentCollectVO
	 * @return
	 */
	List<StudentCollectVO> getDeptPercentPage(IPage page, @Param("query") StudentCollectVO studentCollectVO);

	/**
	 * 获取班级填写百分比页面
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> getClassPercentPage(IPage page, @Param("query") StudentCollectVO query);

	/**
	 * 获取已审核分页
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> getCollectListPage(IPage page, @Param("query") StudentCollectVO query);

	/**
	 * 获取未审核分页页面
	 * @param page
	 * @param query
	 * @return
	 */
	List<StudentCollectVO> getNotCollectListPage(IPage page, @Param("query") StudentCollectVO query);

	/**
	 * 判断是否为学工部部长
	 * @param roleId
	 * @return
	 */
	TeamManager selectIsDeptManagerForStudentWork(Long roleId);

	/**
	 * 权限角色是否为辅导员角色判断当前选手院系
	 * @param account 用户id
	 * @return 返回当前登录用户院系
	 */
	Long getDeptByDeptManager(String account);

	String selectTaskId(String batchId,Long studentId);
}
