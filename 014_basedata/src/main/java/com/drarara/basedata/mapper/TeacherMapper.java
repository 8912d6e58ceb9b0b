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

/**
 * 老师 Mapper 接口
 */
public interface TeacherMapper extends BaseMapper<Teacher> {

	/**
	 * 获取分页数据
	 *
	 * @param page
	 * @param deptIdList 部门idList
	 * @param teacher 老师类
	 * @return
	 */
	List<Teacher> selectTeacherPage(IPage page,@Param("deptIdList")List<Long> deptIdList,@Param("query") Teacher teacher);

	/**
	 * 根据TeacherVO条件获取老师信息（可多选条件）
	 * @param teacher
	 * @return
	 */
	List<TeacherTemplate> exportExcelByQuery(@Param("query") TeacherVO teacher);

	/**
	 * 获取老师学生信息（分页）
	 * @param page
	 * @param teacherStudentDTO
	 * @return
	 */
	List<TeacherStudentDTO> getTeacherStudentInfo(IPage page, @Param("query") TeacherStudentDTO teacherStudentDTO);

	/**
	 * 根据关键字模糊查询
	 * @param keyword 关键字
	 * @param type 类型
	 * @return
	 */
	List<Teacher> getListByKeyword(@Param("keyword") String keyword,@Param("type")  String type);

	/**
	 * 根据老师id获取老师专业列表
	 * @param teacherId
	 * @return
	 */
	List<TeacherSimpleVO> getMajorListByTeacherId(Long teacherId);

	/**
	 *  根据老师详细信息查询（可多选）
	 * @param query 老师详细信息查询条件实体
	 * @return
	 */
	List<QueryTeacherVO> getTeacherListByQuery(IPage page,@Param("query") QueryTeacherVO query);
	/**
	 * 根据条件获取班级信息
	 * @return
	 */
	List<QueryTeacherClassVO> selectTeacherByQueryKey(String tenantId);

	/**
	 * 获取老师部门及其下属部门列表
	 * @param query
	 * @return
	 */
	List<TeacherDeptVO> getTeacherDeptList(@Param("query") QueryTeacherVO query);

	/**
	 * 根据部门获取老师id列表
	 * @return
	 */
	List<Long> getTeacherIdsByDeptList(@Param("deptIds") String deptIds);

	/**
	 * The tenant id binds by the name tenantId, and the statement refers to that name, so renaming
	 * the annotation breaks the lookup. The method takes no IPage argument, so the pagination
	 * interceptor does not apply and every matching row is read into memory in one call. Each row
	 * maps onto a TeacherCache instead of the full Teacher entity, so only the columns the
	 * statement selects are filled. A null tenant id is passed to the statement unchanged.
	 */
	List<TeacherCache> getTeacherList(@Param("tenantId") String tenantId);
}
