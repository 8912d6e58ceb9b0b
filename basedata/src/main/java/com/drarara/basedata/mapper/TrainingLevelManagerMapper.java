/*
 * Declares MyBatis data access for training-level managers: BaseMapper supplies CRUD, and the
 * added methods cover a paged VO query, teacher keyword search, role-id lookup by alias, a single
 * manager lookup, and a dept list.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TrainingLevelManager;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.vo.TrainingLevelManagerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 培养层次管理员应用 Mapper 接口
 */
public interface TrainingLevelManagerMapper extends BaseMapper<TrainingLevelManager> {

	List<TrainingLevelManagerVO> selectTrainingLevelManagerPage(IPage page, @Param("query") TrainingLevelManagerVO trainingLevelManager);


	List<TeacherVO> getListByKeyword(String keyword);

    String getRoleIdByAlias(String alias);

    /**
     * If this is bound to an update or delete statement, MyBatis returns true when at least one
     * row is affected.
     */
    boolean reaDel(Long id);

    TrainingLevelManagerVO getTrainingLevelManager(Long manageId);

	List<Dept> getDeptTree();
}
