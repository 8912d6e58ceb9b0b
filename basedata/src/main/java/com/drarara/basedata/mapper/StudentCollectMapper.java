package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.stuwork.team.entity.TeamManager;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息采集at_student_collect关联 Mapper 接口
 *
 */
public interface StudentCollectMapper extends BaseMapper<StudentCollect> {

    /**
     * 获取未填报人员
     * @param student
     * @return
     */
    List<StudentCollectVO> noSubmitStuPage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 获取已审核人员
     * @param student
     * @return
     */
    List<StudentCollectVO> approvePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 获取待审核/已驳回人员 两个界面
     * @param page
     * @return
     */
    List<StudentCollectVO> noApprovePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 获取未填报人员 -> 移动端
     * @return
     */
    List<StudentCollectVO> noSubmitStuByMobilePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 获取已审核人员 -> 移动端
     * @return
     */
    List<StudentCollectVO> approveByMobilePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 获取待审核/已驳回人员 两个界面 -> 移动端
     * @return
     */
    List<StudentCollectVO> noApproveByMobilePage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO student);

    /**
     * 按学院统计分页
     * @return
     */
    List<StudentCollectVO> getDeptPercentPage(IPage page, @Param("query") StudentCollectVO student);

    /**
     * 按班级统计分页
     * @return
     */
    List<StudentCollectVO> getClassPercentPage(IPage page, @Param("query") StudentCollectVO student);

    /**
     * 获取当前登录用户的已填报列表
     * @param page
     * @return
     */
    List<StudentCollectVO> getCollectListPage(IPage page, @Param("query") StudentCollectVO student);

    /**
     * 获取当前登录用户的未填报列表
     * @param page
     * @return
     */
    List<StudentCollectVO> getNotCollectListPage(IPage page, @Param("query") StudentCollectVO student);

    /***
     * 过去待审核的学生历史信息
     * @param student
     * @return
     */
    List<StuCollectBatchFlowVO> getHistoryForNoApproveList(@Param("query") StudentCollectVO student);

    /**
     * 获取导出字段的数据
     * @return
     */
    List<StudentCollectVO> getExportExcelDataPage(@Param("query") StudentCollectVO student);

    /**
     * 根据学生id和批次id获取当前学生登录账号是否回传
     * @param studentId
     * @param collectId
     * @return
     */
    String getIsBackAccount(Long studentId, Long collectId);

    /**
     * 根据batchId获取所有已回传账号的学生id
     * @param studentIds
     * @param collectId
     * @return
     */
    List<String> getIsBackAccountBatch(List<Long> studentIds,Long collectId);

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

	/**
	 * 批次各学院的审批结果（审批角色、审批结果）分页
	 * @param page
	 * @param studentCollect
	 * @return
	 */
	List<StudentCollectVO> approveResultPage(IPage<StudentCollectVO> page, @Param("query") StudentCollectVO studentCollect);
}
