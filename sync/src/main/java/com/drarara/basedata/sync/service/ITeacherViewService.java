package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.TeacherView;

/**
 * 教职工视图 服务类
 */
public interface ITeacherViewService extends IService<TeacherView> {

	/**
	 * 教职工视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncTeacherView(String tenantId);

}
