package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生信息收集批次 服务类
 *
 */
public interface IStuCollectBatchService extends BasicService<StuCollectBatch> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<StuCollectBatchVO> selectStuCollectBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch);

    StuCollectBatchVO getInitField();

	/**
	 * Takes the VO rather than the entity, so only a call passing a StuCollectBatchVO resolves to
	 * this method.
	 */
	boolean saveOrUpdate(StuCollectBatchVO stuCollectBatchVO);

	boolean copy(Long id);

	/**
	 * Takes the role as a String, and getRoleIdByAccount returns a String, so its result can be
	 * passed straight in.
	 */
	List<StuCollectBatchVO> getListByRoleId(String role);

	List<StuCollectBatchVO> getList(StuCollectBatchVO stuCollectBatch);

	IPage<StuCollectBatchVO> getTeacherBatchPage(IPage<StuCollectBatchVO> page,StuCollectBatchVO stuCollectBatch);

	IPage<StuCollectBatchVO> getStudentBatchPage(IPage<StuCollectBatchVO> page,StuCollectBatchVO stuCollectBatch);

	Integer getSumPeople(StudentCollectVO vo);

	String getRoleIdByAccount(String account);

	boolean sendTodoMessage(StuCollectBatchVO stuCollectBatch);

	/**
	 * 获取班级的培养层次（去重）
	 *
	 * @param classIdList 班级id集合
	 * @return
	 */
	List<String> getTrainingLevelByClassId(List<Long> classIdList);

	/**
	 * 获取班级的年级（去重）
	 *
	 * @param classIdList 班级id集合
	 * @return
	 */
	List<Integer> getGradeByClassId(List<Long> classIdList);
}
