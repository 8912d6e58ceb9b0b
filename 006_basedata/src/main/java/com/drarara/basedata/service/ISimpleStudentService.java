/*
 * Service contract for simple student records: add-or-update from a StudentDTO, a paged search, a
 * lookup by id, and Excel import with its help rows.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.vo.SimpleStudentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * 学生信息表 服务类
 */
public interface ISimpleStudentService extends IService<SimpleStudent> {

	/**
	 * One call covers both the insert and the update of the given StudentDTO.
	 */
	boolean addOrUpdateStudent(StudentDTO student);

	/**
	 * The query VO carries the filters, and the page is filled with SimpleStudentVO rows.
	 */
	IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO query);

	SimpleStudent querySimpleStudentById(Long id);

	/**
	 * 获取导入帮助信息
	 *
	 * @return
	 */
	List<SimpleStudentTemplate> getExcelImportHelp();

	/**
	 * Imports the parsed template rows for the given user, with the personnelSet map passed
	 * alongside as untyped key-value settings.
	 */
	boolean importExcel(List<SimpleStudentTemplate> simpleStudentList, BladeUser user,Map<String,Object> personnelSet);
}
