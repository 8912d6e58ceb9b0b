package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.GraduatesView;

/**
 * 毕业生视图 服务类
 */
public interface IGraduatesViewService extends IService<GraduatesView> {

	/**
	 * 毕业生视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncGraduatesView(String tenantId);

}
