package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.DeptView;

/**
 * 正方数据中心数据-机构/学院信息 服务类
 *
 */
public interface IZFDeptService extends IService<DeptView> {
    /**
  	* 同步院系基础数据
  	*
  	* @param tenantId
  	* @return
  	*/
  boolean syncDept(String tenantId);
}
