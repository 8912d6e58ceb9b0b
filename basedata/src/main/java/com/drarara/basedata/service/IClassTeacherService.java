/*
 * Declares the service for teacher-to-class links. IService supplies generic CRUD on ClassTeacher,
 * and the added methods create and remove links, find classes by teacher and teachers by class,
 * and import links from three Excel template types, with help rows for two of them. Other methods
 * resolve the teachers, departments or classes tied to a user, role or department.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplateV2;
import com.drarara.basedata.vo.ClassTeacherVO;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 教师班级关系表 服务类
 *
 */
public interface IClassTeacherService extends IService<ClassTeacher> {

  /**
   * Ids and the tenant arrive as strings here and in the other link-editing methods, while the
   * teacher lookups further down take Long ids.
   */
  boolean addTeacherToManyClass(String teacherId, List<String> classIdList, String tenantId, String learnYear);

  boolean addOneTeacherToClass(String teacherId, String classId, String tenantId);

  boolean deletedByClassIdsAndTeacherId(String classId, List<String> teacherIds);

  /**
   * Returns an int count, unlike the boolean of deletedByClassIdsAndTeacherId above.
   */
  int deleteOneClassTeacher(String teacherId, String classId);

  String selectTeacherNameByClassId(String classId);

  /**
   * 根据班级id集合获取教师id与姓名id
   * @param classIds
   * @return
   */
  List<String> selectInstructorNameByClassId(String classIds);
  /**
   * 根据班级id集合获取教师id与姓名id
   * @param classIds
   * @return
   */
  List<TeacherClassVO> selectTeacherByClassIds(String classIds);

  /**
   * 根据教师id获取班级信息
   * @param teacherId
   * @return
   */
  List<ClassTeacher> selectClassByTeacher(String teacherId);

  /**
   * The entity is written with its full package because a bare Class would mean java.lang.Class,
   * which Java imports into every file.
   */
  List<com.drarara.basedata.entity.Class> selectClassListByTeacherId(Long teacherId);

    List<ClassVO> selectClassWithCntByTeacherId(Long teacherId);

    List<Long> selectClassIdListByTeacherId(Long teacherId);

  /**
   * 校验是否担任班主任
   * @param classId
   * @return
   */
    Boolean checkTutor(Long classId, Long teacherId);

  /**
   * 导入excel
   * @param list
   * @param user
   * @return
   */
    boolean importExcel(List<ClassTeacherTemplate> list, BladeUser user);

    /**
     * 单条录入导入excel
     * @param list
     * @param user
     * @return
     */
    boolean importExcelSingle(List<ClassTeacherSingleTemplate> list, BladeUser user);

    /**
     * 导入excel(V2模板)
     * @param successList
     * @param user
     * @return
     */
    boolean importExcelV2(List<ClassTeacherTemplateV2> successList, BladeUser user);


    /**
     * 导入帮助文档
     * @return
     */
    List<ClassTeacherTemplate> getExcelImportHelp();

    /**
     * 单条录入导入帮助文档
     * @return
     */
    List<ClassTeacherSingleTemplate> getExcelImportSingleHelp();

    /**
     * 获取登陆人关联的班级的老师
     * @param userId
     * @return
     */
    List<TeacherVO> getMyTeacher(Long userId);

  /**
   * 根据班级id以及班级类型获取班主任导员
   * @param classId
   * @param classType
   * @return
   */
  List<TeacherVO> getMyTeacherByClassIdType(Long classId, String classType);

  /**
   * 根据班级id批量获取班级与导员关系
   * @param studentClassIds 班级id
   * @return
   */
  List<ClassTeacher> listByClassIds(List<Long> studentClassIds);

  List<Long> queryClassIdByTeacher(Long teacherId,String orgType);

  List<Long> getDeptListByTeacherId(Long teacherId, String s);

  /**
   * 根据班级id获取导员
   * @param classId
   * @return
   */
  Integer selectClassTeacherNumber(String classId,Long learnYearId);

    /**
     * Returns a plain boolean for a role and a menu alias; selectClassByTeacherId below takes the
     * same pair plus a class-id list.
     */
    boolean getMenuCountByRoleId(Long roleId, String menuAlis);

  /**
   * 根据角色id获取负责班级
   * @param roleId
   * @return
   */
  List<ClassVO> selectClassByTeacherId(Long roleId, String menuAlis,List<Long> classIds);

  /**
   * Takes the tenant id explicitly, together with the department id.
   */
  List<Long> getFlowDeptManagerByDept(Long deptId, String tenantId);

    /**
     * Takes the class id as a String, like selectTeacherNameByClassId.
     */
    List<ClassTeacherVO> getClassTeacherVOList(String classId);

}
