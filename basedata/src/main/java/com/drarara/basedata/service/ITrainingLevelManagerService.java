/*
 * Declares paging, detail and deletion of TrainingLevelManager records over BasicService, plus
 * teacher keyword search, role id lookup by alias, and a department tree.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TrainingLevelManager;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.vo.TrainingLevelManagerVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 培养层次老师负责人表
 *
 */

public interface ITrainingLevelManagerService extends BasicService<TrainingLevelManager> {

    IPage<TrainingLevelManagerVO> selectTrainingLevelManagerPage(IPage<TrainingLevelManagerVO> page, TrainingLevelManagerVO trainingLevelManager);

	/**
	 * Returns TeacherVO rather than TrainingLevelManagerVO, so results are teachers matched by the
	 * key string.
	 */
	List<TeacherVO> getListByKeyword(String key);

    /**
     * The role id is returned as a String, not a Long.
     */
    String getRoleIdByAlias(String alias);

    /**
     * 删除
     *
     * @param id
     */
    boolean reaDel(Long id);

	TrainingLevelManagerVO getDetail(Long id);

	/**
	 * Returns DeptTreeVO nodes, the same tree type that IStudentService.classTree returns.
	 */
	List<DeptTreeVO> teachTree();

}
