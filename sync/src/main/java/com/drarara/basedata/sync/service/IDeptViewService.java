package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.DeptView;

/**
 * 机构视图 服务类
 */
public interface IDeptViewService extends IService<DeptView> {

	/**
	 * 机构视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncDeptView(String tenantId);

}
