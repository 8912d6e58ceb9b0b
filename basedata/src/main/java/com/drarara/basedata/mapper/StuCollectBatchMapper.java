package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息收集批次 Mapper 接口
 *
 */
public interface StuCollectBatchMapper extends BaseMapper<StuCollectBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuCollectBatch
	 * @return
	 */
	List<StuCollectBatchVO> selectStuCollectBatchPage(IPage page, @Param("query") StuCollectBatchVO stuCollectBatch);

	/**
	 * 根据code获取字段code
	 * @param code
	 * @return
	 */
	List<StuCollectBatchField> getFieldByCode(String code);

	/**
	 * 根据学业指导老师id和批次ID获取宿舍学生总人数
	 * @param query
	 * @return
	 */
	Integer getSumPeople(@Param("query") StudentCollectVO query);

	/**
	 * 根据当前用户角色获取批次列表
	 * @param roleId
	 * @return
	 */
	List<StuCollectBatchVO> getListByRoleId(String roleId);

	/**
	 * 获取学辅老师批次页面
	 * @param page
	 * @param batch
	 * @return
	 */
	List<StuCollectBatchVO> getTeacherBatchPage(IPage<StuCollectBatchVO> page, @Param("query") StuCollectBatchVO batch);

	/**
	 * 获取学生批次页面
	 *
	 * @param batch
	 * @return
	 */
	List<StuCollectBatchVO> getStudentBatchPage(@Param("query") StuCollectBatchVO batch);

	/**
	 * 根据批次ID获取填写人数
	 * @param query
	 * @return
	 */
	Integer getFilledPeople(@Param("query") StudentCollectVO query);

	/**
	 * 根据用户ID获取角色ID
	 * @param userId
	 * @return
	 */
	String getRoleIdByAccount(String userId);

	/**
	 * 获取班级的培养层次（去重）
	 * @param classIdList
	 * @return
	 */
	List<String> getTrainingLevelByClassId(@Param("classIdList") List<Long> classIdList);

	/**
	 * 获取班级的年级（去重）
	 * @param classIdList
	 * @return
	 */
	List<Integer> getGradeByClassId(@Param("classIdList") List<Long> classIdList);
}
