/*
 * Declares the StudentCollect service on BasicService. It covers paging, single and batch approval
 * and rejection, and mobile variants of the list, page and number queries. It also provides
 * completion views by dept and class, a count of unapproved entries and export data, alongside the
 * asynchronous batch approval declared last.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Message;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生信息收集 服务类
 *
 */
public interface IStudentCollectService extends BasicService<StudentCollect> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect);

    StudentCollectVO getStuInfo(String studentId);

    /**
     * Returns R rather than a boolean, unlike the approve and batch methods that follow.
     */
    R saveOrUpdate(StudentCollectVO studentCollect);

    boolean approve(StudentCollectApproveVO approveVO);

	StudentCollectVO getStudentNumber(StudentCollectVO vo);

	/**
	 * Use this boolean form when the caller needs the outcome, because asyncBatchApprove takes the
	 * same StudentCollectVO but returns void.
	 */
	boolean batchApprove(StudentCollectVO studentCollect);

	boolean batchReject(StudentCollectVO studentCollect);

	StudentCollectVO getStudentNumberByMobile(StudentCollectVO vo);

	IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect);

	List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollect);

	List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollect);

	IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO query);

	IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO query);

	IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO query);

	StudentCollectVO getClassPercentNumber(StudentCollectVO query);

	boolean isDeptManagerForStudentWork(BladeUser user);

	Integer getNoApproveNumber(StudentCollectVO studentCollect);

	/**
	 * Maps an account string to a Long dept id, while isDeptManagerForStudentWork takes the whole
	 * BladeUser instead.
	 */
	Long getDeptByDeptManager(String account);


	Message messageDemo();

	List<StudentCollectVO> getExportExcelData(StudentCollectVO studentCollectVO);

	/**
	 * Same argument type as batchApprove; runs in the background, so it answers nothing.
	 */
	void asyncBatchApprove(StudentCollectVO studentCollectVO);
}
