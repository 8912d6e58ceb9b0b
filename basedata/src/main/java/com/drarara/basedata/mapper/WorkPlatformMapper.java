/*
 * Queries for the work platform: a user's roles, that user's paged notices of a given type, the
 * week rows for a school year and term, and a table-existence check; it maps to the VO type itself
 * rather than an entity.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.WorkPlatformVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.mapper.BladeMapper;

/**
 * 工作平台数据表 Mapper 接口
 *
 */
public interface WorkPlatformMapper extends BladeMapper<WorkPlatformVO> {
    /**
     * 获取用户当前角色
     */
     List<Map<String,Object>> getUserRole(Long userId);

    /**
     * 获取用户通知
     * @param page
     * @return
     */
    List<WorkPlatformVO> getNoticeList(IPage page,Long userId,int type);

    /***
     * 根据学年和学期获取开学周
     * @param schoolYear
     * @return
     */
    List<Map<String, Object>> getWeekBySchoolTerm(String schoolYear,String schoolTerm);


    /**
     * Gives back a count as a boxed Integer rather than a boolean, so callers must handle a null
     * result.
     */
    Integer checkHasTable(String tableName);


}
