package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentAesVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生 Mapper 接口
 */
public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 获取学生分页数据
	 *
	 * @param page
	 * @param student
	 * @return
	 */
	List<Student> selectStudentPage(IPage page, @Param("query") StudentDTO student, @Param("list") List<Long> classIdList);

	/**
	 * 根据StudentDTO条件获取学生信息（可多选条件）
	 *
	 * @param student
	 * @return
	 */
	List<StudentTemplate> exportExcelByQueryList(@Param("query") StudentDTO student, @Param("list") List<Long> classIdList);

	/**
	 * 根据关键词模糊获取学生信息
	 * @param keyword
	 * 		学生关键词
	 * @return
	 * 		获取学生信息集合--ids（未使用）
	 */
	@Deprecated
	List<StudentVO> getListByKeywordPage(@Param("query") String keyword, @Param("list") List<Long> classIdList);

	/**
	 * 根据id获取详细信息
	 *
	 * @param id
	 * @return
	 */
	StudentVO getDetailById(@Param("query") String id);

	/**
	 * 根据学号或身份证号获取学生
	 * @param studentNo
	 * @param idCard
	 * @return
	 */
	StudentVO getStudentByNoOrIdCard(String studentNo,String idCard);

	/**
	 * 根据班级id获取学生数量
	 *
	 * @param classId
	 * @return
	 */
	int getStudentNumByClassId(@Param("query") Long classId);

	/**
	 * 获取准考证，学号列表
	 *
	 * @return List<Student>  并回传student实体字段：candidateNo, student_no, id
	 */
	List<Student> selectCandidateNoAndStudentNo(@Param("tenantId") String tenantId);

	/**
	 * 获取学生信息列表 --ids
	 *
	 * @return List<Student> 具体回传字段：student_id, student_no,id
	 */
	List<Student> getStudentNoAndId(@Param("tenantId") String tenantId);

	/**
	 * 获取学生信息列表 --（查询缓存用）
	 * @return List<StudentCache> 具体回传字段：id, student_no, student_name,sex
	 */
	List<StudentCache> getStudentList(@Param("tenantId") String tenantId);

	/**
	 * 根据deptId获取学生数量
	 * @param deptIds
	 * @return
	 */
	Integer getStudentByDept(@Param("deptList")List<Long> deptIds);

	/**
	 * 根据班级ID和关键字获取学生信息
	 * @param keyword
	 * @param classIds
	 * @return
	 */
	List<StudentVO> getStudentByClassIdAndKeyword(@Param("query")String keyword, @Param("list")List<Long> classIds);

	/**
	 * 获取学生学号，身份证信息列表
	 * @param tenantId
	 * @return
	 */
	List<StudentVO> getNoList(@Param("tenantId") String tenantId);

	/**
	 * 根据班主任id获取学生数量
	 * @param teacherId
	 * @return
	 */
	Integer getStudentNumByTeacherId(@Param("teacherId") Long teacherId);

	/**
	 *  根据条件查询学生详细信息
	 * @param query 学生详细信息条件查询实体
	 * @return 返回学生信息列表
	 */
	List<QueryStudentVO> getStudentListByQuery(IPage page,@Param("query") QueryStudentVO query);

	/**
	 *  根据条件查询学生详细信息（精确条件）
	 * @param query 学生详细信息条件查询实体
	 * @return
	 */
	List<QueryStudentVO> selectStudentByQueryKey(IPage page,@Param("query") QueryStudentVO query);
	/**
	 * 获取学生分页数据
	 * @param page
	 * @param queryStudentVO
	 * @return
	 */
	List<QueryStudentDormVO> getStudentPage(IPage page, @Param("query") QueryStudentDormVO queryStudentVO);

	/**
	 * 获取年级列表
	 * @return
	 */
	List<Student> getGradeList();

	/**
	 * 获取学生的部门专业班级信息
	 * @return
	 */
	List<DeptMajorClassVO> getDeptMajorClass(@Param("teacherId") Long teacherId);

	/**
	 * 查询老师教学班中的学生
	 * @param teacherId
	 * @param deptIds
	 * @return
	 */
	List<Long> getStudentListByTeacher(@Param("teacherId") Long teacherId,@Param("deptIds") String deptIds);

	/**
	 * 获取学生学号列表
	 * @param tenantId
	 * @return
	 */
	List<String> listStudentNo(String tenantId);

    /**
     * 分页根据条件查询加解密流程临时表中学生的信息
	 * @param studentAesVOPage
     * @param studentAesVO
     * @return
     */
    List<StudentAesVO> getStudentAesPage(IPage studentAesVOPage, @Param("query") StudentAesVO studentAesVO);
}
