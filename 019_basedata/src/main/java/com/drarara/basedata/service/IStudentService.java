package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

public interface IStudentService extends IService<Student> {

    /**
     * 根据查询条件获取分页学生数据
     *
     * @param page
     * @param student
     * @return
     */
    IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student);

    /**
     * 根据查询条件获取分页学生数据-多选去重
     *
     * @param page
     * @param student
     * @return
     */
    IPage<Student> getStuByMulChoolsePage(IPage<Student> page, StudentDTO student);

    /**
     * 单个保存
     *
     * @param student
     * @return
     */
    Long saveStudent(StudentDTO student);

    /**
     * 单个保存,根据user
     *
     * @param student
     * @return
     */
    Long saveStudentByUser(StudentDTO student, BladeUser currentUser);

    /**
     * 批量保存
     * 对应StudentDTO的List列表。导入队列必执行保存操作
     * @param newStudentList
     * @param currentUser    当前用户
     * @return 返回一个键值对，键为导入编号，值为学生数据库ID
     * <p>此处简化逻辑，前端提供workbook可直接获取excel行号，executeRow为等同于此处的行号，currentRow需要按照后端和前端遍历步骤自行完成计算</p>
     */
    Map<String, Long> saveStudentDTOList(List<StudentDTO> newStudentList, BladeUser currentUser);

    /**
     * 批量更新
     * 对应StudentDTO的List列表。导入队列必执行更新操作
     * {@link #saveStudentDTOList }
     *
     * @param updateStudentList
     * @param currentUser       当前用户
     * @return
     */
    Map<String, Long> updateStudentDTOList(List<StudentDTO> updateStudentList, BladeUser currentUser);

    /**
     * 单纯批量存储
     *
     * @param newStudentList
     * @param currentUser    当前用户
     * @return 结果
     */
    boolean saveStudentList(List<StudentDTO> newStudentList, BladeUser currentUser);

    /**
     * 单纯批量更新
     *
     * @param studentDTOS
     * @param currentUser 当前用户
     * @return 结果
     */
    boolean updateStudentList(List<StudentDTO> studentDTOS, BladeUser currentUser);

    /**
     * 单个更新
     *
     * @param studentDTO
     * @return true 更新成功或者登陆信息修改成功；false 更新失败
     */
    boolean updateStudent(StudentDTO studentDTO);

    /**
     * 更新档案学生信息(仅档案调用)
     *
     * @param studentDTO
     * @return true 更新成功或者登陆信息修改成功；false 更新失败
     */
    boolean updateStudentArchives(StudentDTO studentDTO);

    /**
     * 单个插入或更新
     *
     * @param studentDTO
     * @return true 插入或者更新成功;false 插入或者更新失败
     */
    boolean addOrUpdateStudent(StudentDTO studentDTO);

    /**
     * 导入学生数据
     *
     * @param data
     * @param errorMsg
     * @return
     */
    boolean importExcel(List<StudentTemplate> data, BladeUser user, Map<String, Object> errorMsg);

    /**
     * 根据查询条件导出数据
     *
     * @param studentDTO
     * @return java.util.List
     */
    List<StudentTemplate> exportExcelByQuery(StudentDTO studentDTO);

    /**
     * 导入数据帮助文档
     *
     * @return
     */
    List<StudentTemplate> getExcelImportHelp();

    /**
     * 根据关键字查询数据
     *
     * @param keyword
     * @return
     */
    R<List<StudentVO>> getListByKeyword(String keyword);

    /**
     * 导入毕业生数据
     *
     * @param datas
     * @param user
     * @param errorMsg
     * @return
     */
    boolean importGraduateExcel(List<StudentGraduateTemplate> datas, BladeUser user, Map<String, Object> errorMsg);

    /**
     * 毕业生templat
     *
     * @return
     */
    List<StudentGraduateTemplate> getGraduateExcelImportHelp();

    /**
     * 根据主键Id获取学生信息
     *
     * @param id
     * @return
     */
    StudentVO getDetailById(String id);

    /**
     * 根据主键Id获取学生信息
     *
     * @param id
     * @return
     */
    StudentVO getDetailByIdSimple(String id);

    /***
     *
     * @param user
     * @return 结果 key为学号; value为ID 用于导入。
     */
    Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user);

    /**
     * 班级树
     */
    List<DeptTreeVO> classTree();

    /**
     * 根据学号或身份证号获取学生信息用于解析导入excel用
     *
     * @param studentNo
     * @param idcard
     * @return
     */
    StudentVO getStudentByNoOrIdCard(String studentNo, String idcard);

    /**
     * 通过班级id获取该班级学生数量
     *
     * @param classId
     * @return
     */
    int getStudentNumByClassId(Long classId);

    /***
     * 获取我的老师
     */
    List<TeacherVO> getMyTeacher(Long stuId);

    /***
     * 获取我的辅导员等老师,type:1,辅导员 2,班主任
     */
    List<TeacherVO> getMyTeacherByType(Long stuId, String type);

    /**
     * 根据学生id调用了Basedata的接口增加了数据脱敏的注解
     *
     * @param id
     * @return
     */
    StudentVO getStudentById(Long id);

    /**
     * 根据学号/身份证号删除学生和用户
     *
     * @param studentNo
     * @return
     */
    boolean removeStudentAndUser(String studentNo);

    /**
     * 更新学生在校状态
     *
     * @param student
     * @return
     */
    boolean updateStatus(StudentDTO student);

    /***
     *
     * @param candidateNo
     * @return key 学号     v 学生id
     */
    Map<String, Long> getCandidateNoAndStudentNoIdMap(String candidateNo);

    /***
     * 通过学年、学期获取学号和studentId对照
     */
    Map<String, Long> getStudentNoAndId(String gradeId);

    /***
     * 获取所有的学号和学生信息的map映射
     */
    Map<String, StudentCache> getStudentNoToStudent(String gradeId);

    /**
     * 修改学生银行账户信息
     *
     * @param student
     * @return
     */
    boolean updateBankInfo(Student student);

    /**
     * 根据班级id列表获得学生总人数
     *
     * @param classIds
     * @return
     */
    Long getStudentNumByClasses(List<String> classIds);

    /**
     * @param deptId 二级学院终极id
     * @return 该二级学院的学生总数
     */
    R<Long> getStudentByDept(String deptId);

    /**
     * 根据关键字查询数据
     *
     * @param keyword
     * @return
     */
    List<StudentVO> getListByKeyword(String keyword, List<Long> stuOfTeacher);

    /**
     * 提供根据学号模糊查询接口
     *
     * @param studentNo
     * @return
     */
    List<StudentVO> getNoList(String studentNo);

    /**
     * 根据老师id查询所管学生人数
     *
     * @param teacherId
     * @return
     */
    Integer getStudentNumByTeacherId(Long teacherId);

    /**
     * 查询学生数据
     *
     * @param page
     * @param student
     * @return
     */
    IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO student);

    /**
     * 获取学生信息通过id，并设置班级名
     *
     * @param student
     * @return
     */
    IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> studentIPage, QueryStudentVO student);

    /**
     * 查询学生宿舍详情
     *
     * @param page
     * @param student
     * @return
     */
    IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO student);

    /**
     * 获取学生门户信息
     *
     * @param id
     * @return
     */
    PortalStudentVO getPortalStudentInfo(Long id);

    /**
     * 获取年级列表
     *
     * @return
     */
    List<Student> getGradeList();

    /**
     * 获取学生的漫游区域
     *
     * @param userId
     * @return
     */
    String getTravelRangeByStudentId(Long userId);

    /**获取学生树选择器 */
    List<SelectorVO> getStudentTreeSelector(Long gradeId);

    /**
     * 通过关键字获取老师树选择器
     * @param id
     * @return
     */
    List<Long> getStudentListByTeacher(Long id, List<Long> teacherIds);

    /**
     * 设置部分字段
     * @param student
     */
    void fillVO(StudentVO student);

    /**
     * 根据id批量删除
     *
     * @param ids
     */
    boolean deletedByIds(List<Long> ids);

    /**
     * gradeId is a String here, matching getStudentNoAndId and getStudentNoToStudent rather than
     * the Long taken by getStudentTreeSelector.
     */
    List<String> listStudentNo(String gradeId);

    /**
     * The acting user is passed in explicitly, as in updateStudentList and the other batch writes.
     */
    boolean updateGradeBatch(List<StudentDTO> students,BladeUser user);

    /**
     * 更新单个学生同时更新缓存信息
     * @param student 更新对象
     * @return
     */
    boolean updateStudentByIdAndCache(Student student);

    /**
     * 批量更新学生同时更新缓存信息
     * @param students 更新对象列表
     * @return
     */
    boolean updateStudentByIdAndCacheBatch(List<Student> students);
    /**
     * 通过studentId获取并缓存学生变动信息（用于删除学生信息时）
     * @param id 学生id
     * @return  学生变动信息
     */
    StuNosVO getStudentNosById(Long id);

    /**
     *  通过检索条件返回学生学号
     * @param studentDTO
     * @return
     */
    List<String> selectStudentListForPrint(StudentDTO studentDTO);
    /**
     *  通过班级id获取快照学生信息
     * @param classId
     * @return
     */
    List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classId);
    /**
     *  获取快照学生信息
     * @return
     */
    Map<String, StudentSnapshotCache> getStudentSnapshot();

    /**
     * 查找我的学院委员
     * @param id
     * @return
     */
    List<TeacherVO> getMyCollegeCommittee(Long id);

    /**
     * 查找班级学生和班主任
     * @param classId
     * @return
     */
    List<StudentVO> getClassStudentMaster(String classId);

    /**
     * 获取app学生用户列表
     * @param page
     * @param student
     * @return
     */
    IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student);

    /**
     * 首页原籍学生饼图
     * @param params
     * @return
     */
    Map<String, Object> reportOriginPlace(Map params);

    /**
     * 首页学生图表
     * @param params
     * @return
     */
    Map<String, Object> reportBaseInfo(Map params);

    /**
     * 根据年级获取动态表格参数
     * @param studentVO
     * @param grade
     * @return
     */
    Map<String, Object> getInSchoolStudent(StudentVO studentVO, String grade);

    /**
     * 根据年级获取动态图表参数
     * @param studentVO
     * @param grade
     * @return
     */
    Map<String, Object> getInSchoolStudentByGrade(StudentVO studentVO, String grade);

    /**
     * 获取学生人数统计
     * @return
     */
    Map<String, Object> getStudentCountStaticsDetail();

    /**
     * 宿舍修改学生基本信息
     * @param student
     * @return
     */
    Boolean updateBaseInfo(Student student);

    /**
     * 宿舍查询学生单个学生
     * @param value
     * @return
     */
    Student queryDormStu(String value);

    /**
     * 宿舍根据专业查询学生
     * @param value
     * @return
     */
    List<Student> queryDormStuList(String value);

    /**
     * 宿舍查询教师信息
     * @return
     */
    TeacherVO getTeacherInfo();

    /**
     * 宿舍批量修改学生信息
     * @param studentDTO
     * @return
     */
    Boolean batchUpdateStudent(StudentDTO studentDTO);
}
