/*
 * MyBatis-Plus mapper for GraduatesTemp rows. It adds custom list, count, delete and update
 * statements, plus a tenant-scoped query returning LeaveStudentVO records.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.GraduatesTemp;
import com.drarara.basedata.sync.vo.LeaveStudentVO;

import java.util.List;

public interface GraduatesTempMapper extends BaseMapper<GraduatesTemp> {

    List<GraduatesTemp> selectGraduatesTempList();

    Integer deleteGraduatesTemp();

    void updateGraduateDateNull();

    Integer countGraduatesTemp();

    List<LeaveStudentVO> selectGraduatesList(String tenantId);
}
