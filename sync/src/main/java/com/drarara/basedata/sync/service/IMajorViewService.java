package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.MajorView;

/**
 * 专业视图 服务类
 */
public interface IMajorViewService extends IService<MajorView> {

	/**
	 * 专业视图：从视图同步到临时表
	 *
	 * @param tenantId 租户id
	 * @return boolean
	 */
	boolean syncMajorView(String tenantId);

}
