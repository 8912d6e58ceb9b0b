/*
 * Declares the service for SimpleStudent rows: IService supplies CRUD, and the added methods page
 * and fetch students, save StudentDTOs singly or in lists, and run four Excel imports. Three of
 * those imports have a matching help method that returns sample template rows.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.excel.template.SimStuClassEditTemplate;
import com.drarara.basedata.excel.template.SimStuParentPhoneEditTemplate;
import com.drarara.basedata.excel.template.SimStuTraEditTemplate;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.vo.SimpleStudentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * <p>
 * 学生表一(记录学生基本信息、性别) 服务类
 * </p>
 *
 */
public interface ISimpleStudentService extends IService<SimpleStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param simpleStudent
	 * @return
	 */
	IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO simpleStudent);

	/**
	 * Looks up by a Long student id and returns the VO form rather than the entity.
	 */
	SimpleStudentVO querySimpleStudentById(Long studentId);

    /**
     * Returns a boolean, while saveNewStu below takes the same StudentDTO and returns a Long.
     */
    boolean addOrUpdateStudent(StudentDTO student);

	/**
	 * 导入帮助文档
	 * @return
	 */
	List<SimpleStudentTemplate>getExcelImportHelp();

	/**
	 * Help rows for SimStuTraEditImportExcel; getParentPhoneHelp below serves
	 * SimStuParentPhoneEditImportExcel the same way.
	 */
	List<SimStuTraEditTemplate> getTrainingLevelHelp();

	List<SimStuParentPhoneEditTemplate> getParentPhoneHelp();

	/**
	 * 批量导入学生
	 *
	 * @param list
	 * @param user
	 * @param map
	 * @return
	 */

	boolean importExcel(List<SimpleStudentTemplate> list, BladeUser user, Map<String,Object> map);


	/**
	 * 批量导入学生
	 */
	boolean saveStudentList(List<StudentDTO> collect, BladeUser user);

	/**
	 * 批量导入学生
	 */
	boolean updateStudentList(List<StudentDTO> collect, BladeUser user);


	/**
	 * 批量导入学生
	 */
	boolean SimStuTraEditImportExcel(List<SimStuTraEditTemplate> list, BladeUser user,Map<String,Object> map);



	/**
	 * 批量导入学生
	 */
	boolean SimStuParentPhoneEditImportExcel(List<SimStuParentPhoneEditTemplate> list, BladeUser user);


	/**
	 * 班级批量变更导入功能
	 *
	 * @param list
	 * @param user
	 * @param map
	 * @return
	 */

	boolean SimStuClassEditImportExcel(List<SimStuClassEditTemplate> list, BladeUser user,Map<String,Object> map);

	Long saveNewStu(StudentDTO student);
}
