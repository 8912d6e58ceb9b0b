package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StudentView;

/**
 * 学生视图 服务类
 */
public interface IStudentViewService extends IService<StudentView> {

	/**
	 * 学生视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncStudentView(String tenantId);

}
