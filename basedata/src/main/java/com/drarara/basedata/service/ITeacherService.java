package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.vo.QueryTeacherClassVO;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.TeacherSimpleVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * <p>
 * 教师表 服务类
 * </p>
 */
public interface ITeacherService extends IService<Teacher> {

    /**
     * 分页
     *
     * @param page
     * @param query
     * @param userId
     * @return
     */
    IPage<Teacher> selectTeacherPage(IPage<Teacher> page, TeacherVO query,Long userId);

    /**
     * 保存教师信息
     *
     * @param teacher
     * @return
     */
    boolean saveTeacher(TeacherDTO teacher);

    /**
     * 批量保存数据
     *
     * @param teachers
     * @param user
     * @return
     */
    boolean saveTeacherList(List<Teacher> teachers, BladeUser user);

    /**
     * 批量更新教师信息
     *
     * @param teachers
     * @param user
     * @return
     */
    boolean updateTeacherList(List<Teacher> teachers, BladeUser user);

    /**
     * 修改教师信息
     *
     * @param teacher
     * @return
     */
    boolean updateTeacher(TeacherDTO teacher);

    /**
     * 导入
     *
     * @param data
     * @param user
     * @param params 业务参数(如需要针对excel不同列或者整个excel对所有数据的特殊处理信息，在params中存储)
     * @return
     */
    boolean importExcel(List<TeacherTemplate> data, BladeUser user, Map<String, Object> params);

    /**
     * 导出
     *
     * @param query
     * @return
     */
    List<TeacherTemplate> exportExcelByQuery(TeacherVO query);

    /**
     * 导入帮助
     *
     * @return
     */
    List<TeacherTemplate> getExcelImportHelp();

    /**
     * 获取部门信息映射
     *
     * @return K:部门编号 V:部门主键Id
     */
    Map<String, Long> getDeptMap(String tenantId);

    /**
     * Takes no argument, unlike getDeptMap, which is scoped by tenantId.
     */
    List<String> getDeptList();

    IPage<TeacherStudentDTO> getTeacherStudentInfo(IPage<TeacherStudentDTO> page, TeacherStudentDTO teacherStudentDTO);

    /**
     * deptId is a String here, while getTeacherIdsByDeptList takes Long department ids.
     */
    List<Teacher> getListByKeyword(String keyword,String deptId);

    /**
     * Keyed by a String built per user, with the teacher's Long id as the value.
     */
    Map<String,Long> getTeacherNoAndIdNoToIdMap(BladeUser user);


    /**
     * 教师查询专业接口
     *
     * @param teacherId
     * @return
     */
    List<TeacherSimpleVO> getMajorListByTeacherId(Long teacherId);

    /**
     * 查询教师接口
     * @param page
     * @param teacherQuery
     * @return
     */
    IPage<QueryTeacherVO> getTeacherListByQuery(IPage<QueryTeacherVO> page, QueryTeacherVO teacherQuery);

    /**
     * Returns a plain list for the keyword rather than a page, unlike getTeacherListByQuery.
     */
    List<QueryTeacherClassVO> selectTeacherByQueryKey(String keyword);


    /**
     * Fills the given TeacherVO in place and returns nothing.
     */
    void fillTeacherVO(TeacherVO vo);

    /**
     * 经管院系班级树
     * @param teacherQueryVO
     * @return
     */
    List<SelectorVO> getTeacherTreeSelector(QueryTeacherVO teacherQueryVO);

    /**
     * Takes a TeacherVO rather than the TeacherDTO used by updateTeacher.
     */
    boolean completeInfo(TeacherVO teacherInfo);

    /**
     * Returns teacher ids for a list of Long department ids.
     */
    List<Long> getTeacherIdsByDeptList(List<Long> deptList);

    /**
     * 获取所有教职工信息映射
     * @param tenantId
     * @return
     */
    Map<String, TeacherCache> getTeacherMapNoToTeacher(String tenantId);

    /**
     * 查询班主任列表
     * @param queryTeacherClassVO
     * @return
     */
    QueryTeacherClassVO classTeacherByDeptId(QueryTeacherClassVO queryTeacherClassVO);

    /**
     * 根据角色别名获取教师信息
     * @param roleAlias
     * @return
     */
    List<Teacher> getTeacherByRoleAlias(String roleAlias);

    /**
     * Scoped by tenantId as well as the teacher id.
     */
    List<Long> getDeptListByTeacherId(Long id, String tenantId);

    /**
     * Looks the teacher up by teacher number, not by the Long id used elsewhere in this service.
     */
    String queryPersonalAddress(String teacherNo);
}
