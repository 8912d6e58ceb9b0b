/*
 * MyBatis-Plus mapper for TeamManager rows. It adds lookups keyed by user id, a bulk delete by
 * user ids, and role-based list queries that return ClassTeacher or DeptManager rows.
 */
package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.ClassTeacher;
import com.drarara.basedata.sync.entity.DeptManager;
import com.drarara.basedata.sync.entity.TeamManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

public interface TeamManagerMapper extends BaseMapper<TeamManager> {
    String selectUserType(@Param("userId") Long userId);

    @MapKey("userId")
    Map<Long, TeamManager> selectUserTypeMap(@Param("userIdColl") Collection<Long> userIdColl);

    @MapKey("userId")
    Map<Long, TeamManager> selectMap(@Param("userIdColl") Collection<Long> userIdColl);

    /**
     * The collection is bound as userIdColl for the statement, and the Integer return carries the
     * affected row count.
     */
    Integer deleteByUserId(@Param("userIdColl") Collection<Long> userIdColl);

    List<ClassTeacher> selectTutorList();

    List<ClassTeacher> selectHeadMasterList();

    List<DeptManager> selectDeptManagerList();

    List<ClassTeacher> selectAddInstructorList(@Param("roleId") String roleId);

    List<ClassTeacher> selectRemoveInstructorList(@Param("roleId") String roleId);

    List<ClassTeacher> selectRemoveSchoolLeaderList(String roleId);

    List<ClassTeacher> selectRemoveCollegeLeaderList(String roleId);

    List<ClassTeacher> selectAddSchoolLeaderList(String roleId);

    List<ClassTeacher> selectAddCollegeLeaderList(String roleId);
}
