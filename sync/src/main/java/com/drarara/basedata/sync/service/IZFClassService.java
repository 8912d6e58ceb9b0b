package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.ClassView;

/**
 * 正方数据中心数据-班级信息 服务类
 *
 */
public interface IZFClassService extends IService<ClassView> {
    /**
  	* 同步班级基础数据
  	*
  	* @param tenantId
  	* @return
  	*/
  boolean syncClass(String tenantId);
}
