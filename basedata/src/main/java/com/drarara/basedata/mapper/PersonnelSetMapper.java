package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 人员统计搜索设置 Mapper 接口
 *
 */
public interface PersonnelSetMapper extends BaseMapper<PersonnelSet> {

	/**
	 * 获取教工统计数据
	 *
	 * @param page
	 * @param personnelSetVO
	 * @return
	 */
	List<PersonnelVO> getTeacherPage(IPage page, @Param("query") PersonnelSetVO personnelSetVO);

	/**
	 * 获取教工统计数据
	 *
	 * @param personnelSetVO
	 * @return
	 */
	List<PersonnelVO> getTeacherList(@Param("query") PersonnelSetVO personnelSetVO);

	/**
	 * 获取学生统计数据
	 *
	 * @param page
	 * @param personnelSetVO
	 * @return
	 */
	List<PersonnelVO> getStudentPage(IPage page, @Param("query") PersonnelSetVO personnelSetVO);

	/**
	 * 获取学生统计数据
	 *
	 * @param personnelSetVO
	 * @return
	 */
	List<PersonnelVO> getStudentList(@Param("query") PersonnelSetVO personnelSetVO);

	/**
	 * 校验预安排批次
	 *
	 * @param batchId
	 * @return
	 */
	int checkPresortBatch(Long batchId);

	/**
	 * 空床位学生列表查询
	 *
	 * @param personnelSetVO
	 * @return
	 */
	List<PersonnelVO> freeStudentList(@Param("query") PersonnelSetVO personnelSetVO);
	/**
	 * 根据学号查询学生ID
	 *
	 * @param studentNo
	 * @return
	 */
	Long selectIdByNo(@Param("studentNo") String studentNo);

	/**
	 * 根据星期获取随机召集任务数据
	 *
	 * @param dayOfWeek
	 * @return
	 */
	List<PersonnelSetVO> getRandomTask(@Param("dayOfWeek") String dayOfWeek);

	/**
	 * 查询所有比例统计条件下的学生信息
	 * @param query
	 * @return
	 */
	List<Map<String,String>> getAllHandleInfo(@Param("query") PersonnelSetVO query);

}
