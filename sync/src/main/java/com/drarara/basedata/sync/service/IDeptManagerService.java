package com.drarara.basedata.sync.service;

import com.drarara.basedata.sync.entity.DeptManager;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 服务类
 * </p>
 */
public interface IDeptManagerService extends BasicService<DeptManager> {

}
