/*
 * Declares MyBatis data access for teachers: BaseMapper<Teacher> brings generic CRUD, and the
 * added methods are bound to SQL defined elsewhere. Paged queries take an IPage first. The filters
 * reach the SQL under @Param names such as query, deptIdList, deptIds and tenantId. Results come
 * back as entities, cache objects, Excel templates or view objects, depending on the caller.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.vo.QueryTeacherClassVO;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.TeacherDeptVO;
import com.drarara.basedata.vo.TeacherSimpleVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TeacherMapper extends BaseMapper<Teacher> {

    /**
     * The id list is bound as deptIdList and comes before the query object here.
     */
    List<Teacher> selectTeacherPage(IPage page,@Param("deptIdList") List<Long> dataAuth,@Param("query") TeacherVO teacher);

    List<TeacherTemplate> exportExcelByQuery(@Param("query") TeacherVO query);

    List<TeacherStudentDTO> getTeacherStudentInfo(IPage page, @Param("query") TeacherStudentDTO query);

    /**
     * 模糊查询
     *
     * @param keyword
     * @param tenantId
     * @return
     */
    List<Teacher> getListByKeyword(@Param("keyword") String keyword, @Param("type") String tenantId);

    List<TeacherSimpleVO> getMajorListByTeacherId(Long teacherId);

    List<QueryTeacherVO> getTeacherListByQuery(IPage page,@Param("query") QueryTeacherVO query);

    List<QueryTeacherClassVO> selectTeacherByQueryKey(String queryKey);

    List<TeacherDeptVO> getTeacherDeptList(@Param("query") QueryTeacherVO query);

    /**
     * Dept ids arrive as a single String bound as deptIds, not a list.
     */
    List<Long> getTeacherIdsByDeptList(@Param("deptIds") String deptIds);

    List<TeacherCache> getTeacherList(@Param("tenantId") String tenantId);

    QueryTeacherClassVO classTeacherByDeptId(@Param("query") QueryTeacherClassVO query);

    List<Teacher> getTeacherByRoleAlias(String argsAlias);

    List<Long> getDeptManageList(Long userId, String tenantId);
}
