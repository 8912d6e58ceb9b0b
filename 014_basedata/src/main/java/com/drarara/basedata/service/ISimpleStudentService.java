/*
 * Declares the service contract for SimpleStudent records on top of MyBatis-Plus IService. It
 * offers paged and single lookups that return SimpleStudentVO, one add-or-update call that takes a
 * StudentDTO, and Excel import of SimpleStudentTemplate rows. The import also receives the acting
 * BladeUser and a free-form parameter map.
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
 * 服务类
 *
 */
public interface ISimpleStudentService extends IService<SimpleStudent> {

	IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO simpleStudent);

	SimpleStudentVO querySimpleStudentById(Long simpleStudentId);

	boolean addOrUpdateStudent(StudentDTO studentDTO);

	List<SimpleStudentTemplate> getExcelImportHelp();

	boolean importExcel(List<SimpleStudentTemplate> templates,BladeUser user, Map<String, Object> params);

}
