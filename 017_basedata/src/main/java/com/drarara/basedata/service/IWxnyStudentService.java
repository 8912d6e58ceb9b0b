/*
 * Declares paging, detail, submit, import and delete operations for WxnyStudent records on top of
 * BasicService, together with a lookup that turns a department id string into a String.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 未进离校学生
 *
 */

public interface IWxnyStudentService extends BasicService<WxnyStudent> {

    WxnyStudentVO getWxnyStudentDetail(WxnyStudent WxnyStudent);

    IPage<WxnyStudentVO> selectWxnyStudentPage(IPage<WxnyStudentVO> page, WxnyStudentVO WxnyStudent);

	boolean submit(WxnyStudentVO wxnyStudentVO);

	boolean importExcel(List<WxnyStudentImportTemplate> data, BladeUser bladeUser);

	/**
	 * Deletion returns an R response, while submit and importExcel return only a boolean.
	 */
	R deleteByIds(List<Long> wxnyStudentIds);

	String getHeadmaster(String deptId);

}
