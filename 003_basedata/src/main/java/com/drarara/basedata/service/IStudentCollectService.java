package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.vo.StudentCollectApproveVO;
import com.drarara.basedata.vo.StudentCollectVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生自修室采集管理 服务类
 */
public interface IStudentCollectService extends BasicService<StudentCollect> {
	/**
	 * 学生自修室采集管理分页
	 *
	 * @param page           分页
	 * @param studentCollect 实体
	 */
	IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect);

	/**
	 * The lookup key is the QR code String.
	 */
	StudentCollectVO getStuInfo(String qrCode);

	/**
	 * Returns a raw R, unlike the boolean approve methods.
	 */
	R saveOrUpdate(StudentCollectVO studentCollectVO);

	/**
	 * Takes StudentCollectApproveVO, while the batch methods below take StudentCollectVO.
	 */
	boolean approve(StudentCollectApproveVO studentCollectApproveVO);

	StudentCollectVO getStudentNumber(StudentCollectVO studentCollectVO);

	/**
	 * Same argument type as batchReject and asyncBatchApprove.
	 */
	boolean batchApprove(StudentCollectVO studentCollectVO);

	boolean batchReject(StudentCollectVO studentCollectVO);

	/**
	 * Same argument type as batchApprove; runs in the background, so it answers nothing.
	 */
	void asyncBatchApprove(StudentCollectVO studentCollectVO);

	StudentCollectVO getStudentNumberByMobile(StudentCollectVO studentCollectVO);

	/**
	 * 学生自习室预约分页（App专用）
	 * @param page
	 * @param studentCollectVO
	 * @return
	 */
	IPage<StudentCollectVO> selectStudentCollectByMobilePage(IPage<StudentCollectVO> page, StudentCollectVO studentCollectVO);

	/**
	 * 获取学生采集数据
	 * @param studentCollectVO
	 * @return
	 */
	List<StudentCollectVO> selectStudentCollect(StudentCollectVO studentCollectVO);


	/**
	 * Unpaged counterpart of selectStudentCollectByMobilePage.
	 */
	List<StudentCollectVO> selectStudentCollectByMobile(StudentCollectVO studentCollectVO);

	/**
	 * 学生自修室采集分页（院系汇总）
	 * @param page
	 * @param studentCollectVO
	 * @return
	 */
	IPage<StudentCollectVO> getDeptPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollectVO);

	/**
	 *学生自修室采集分页-班级（班级维度）
	 * @param page
	 * @param studentCollectVO
	 * @return
	 */
	IPage<StudentCollectVO> getClassPercentPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollectVO);

	/**
	 *学生自修室采集分页-学生（班级维度）
	 * @param page
	 * @param studentCollectVO
	 * @return
	 */
	IPage<StudentCollectVO> getClassPercentDetailPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollectVO);

	/**
	 * 通过班级ID查看已采集数
	 * @param studentCollectVO
	 * @return
	 */
	StudentCollectVO getClassPercentNumber(StudentCollectVO studentCollectVO);

	/**
	 * Returns the full list without paging.
	 */
	List<StudentCollectVO> getExportExcelData(StudentCollectVO studentCollectVO);

}
