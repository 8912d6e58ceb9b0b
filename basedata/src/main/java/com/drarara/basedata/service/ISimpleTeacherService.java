/*
 * Service contract for simple teacher records: a paged search, Excel import with help rows,
 * separate save and update from a TeacherDTO, and a map from department name to id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.vo.SimpleTeacherVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * 教师表 服务类
 */
public interface ISimpleTeacherService extends IService<SimpleTeacher> {

	/**
	 * 教师分页
	 *
	 * @param page
	 * @param simpleTeacher
	 * @return
	 */
	IPage<SimpleTeacherVO> querySimpleTeacherPage(IPage<SimpleTeacherVO> page, SimpleTeacherVO simpleTeacher);

	/**
	 * 获取导入帮助信息
	 *
	 * @return
	 */
	List<SimpleTeacherTemplate> getExcelImportHelp();

	/**
	 * 导入老师信息
	 *
	 * @param simpleTeacherList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<SimpleTeacherTemplate> simpleTeacherList, BladeUser user,Map<String,Object> personnelSet);

	/**
	 * Unlike the single add-or-update call in the student service, saving and updating a teacher
	 * are separate calls that take the same TeacherDTO.
	 */
	boolean saveTeacher(TeacherDTO teacher);

	boolean updateTeacher(TeacherDTO teacher);

	/**
	 * 获取部门名称和部门id的map
	 *
	 * @return
	 */
	Map<String,Long> getDeptMap(String value);
}
