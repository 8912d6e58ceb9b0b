package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.excel.template.SimStuClassEditTemplate;
import com.drarara.basedata.excel.template.SimStuTraEditTemplate;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.vo.SimpleStudentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * Student service on MyBatis-Plus IService, so the basic save, update, remove and page on
 * SimpleStudent are inherited alongside these. Reads return SimpleStudentVO while writes take
 * StudentDTO. Each Excel import takes its own template row type, the importing user and a
 * free-form params map, and reports only a boolean. saveNewStu is the one write that returns a
 * Long instead.
 */
public interface ISimpleStudentService extends IService<SimpleStudent> {

    /**
     * 分页信息
     *
     * @param page
     * @param simpleStudentVO
     * @return
     */
	IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO simpleStudentVO);

	/**
	 * 学生查询
	 *
	 * @param studentId
	 * @return
	 */
	SimpleStudentVO querySimpleStudentById(Long studentId);

    /**
     * 添加或者修改
     *
     * @param studentDTO
     * @return
     */
	boolean addOrUpdateStudent(StudentDTO studentDTO);

    /**
     * 获取导入模板
     *
     * @return
     */
	List<SimpleStudentTemplate> getExcelImportHelp();

    /**
     * 获取导入模板
     *
     * @return
     */
	List<SimStuTraEditTemplate> getTrainingLevelHelp();

    /**
     * 导入信息
     *
     * @param importList
     * @param bladeUser
     * @param params
     * @return
     */
	boolean importExcel(List<SimpleStudentTemplate> importList, BladeUser bladeUser, Map<String, Object> params);

	/**
	 * 添加学生列表
	 * @param studentDTOList
	 * @param bladeUser
	 * @return
	 */
	boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser bladeUser);

	/**
	 * 修改学生列表
	 * @param studentDTOList
	 * @param bladeUser
	 * @return
	 */
	boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser bladeUser);

	/**
	 * 学生列表信息修改
	 * @param importList
	 * @param bladeUser
	 * @param params
	 * @return
	 */
	boolean SimStuTraEditImportExcel(List<SimStuTraEditTemplate> importList, BladeUser bladeUser, Map<String, Object> params);

	/**
	 * 班级修改提交
	 * @param importList
	 * @param bladeUser
	 * @param params
	 * @return
	 */
	boolean SimStuClassEditImportExcel(List<SimStuClassEditTemplate> importList, BladeUser bladeUser, Map<String, Object> params);

	/**
	 * 保存新生
	 * @param studentDTO
	 * @return
	 */
	Long saveNewStu(StudentDTO studentDTO);
}
