package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.MajorView;

/**
 * 正方数据中心数据-专业信息 服务类
 *
 */
public interface IZFMajorService extends IService<MajorView> {
    /**
  	* 同步专业基础数据
  	*
  	* @param tenantId
  	* @return
  	*/
  boolean syncMajor(String tenantId);
}
