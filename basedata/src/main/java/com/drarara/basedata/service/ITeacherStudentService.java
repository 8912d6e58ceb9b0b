/*
 * Declares TeacherStudent lookups: keyword search wrapped in an R response, detail by string id,
 * and a type string per account name.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.TeacherStudent;

import org.springblade.core.tool.api.R;

public interface ITeacherStudentService extends IService<TeacherStudent> {

	R getListByKeyword(String str);
	TeacherStudent getDetailById(String id);

	public String getTypeByAccount(String userName);
}
