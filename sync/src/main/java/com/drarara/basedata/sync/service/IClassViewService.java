package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.ClassView;

/**
 * 班级视图 服务类
 */
public interface IClassViewService extends IService<ClassView> {

	/**
	 * 班级视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncClassView(String tenantId);

}
