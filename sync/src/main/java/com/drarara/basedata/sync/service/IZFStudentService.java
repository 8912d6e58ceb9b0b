package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StudentView;

/**
 * 正方数据中心数据-学生信息 服务类
 *
 */
public interface IZFStudentService extends IService<StudentView> {
    /**
  	* 同步学生基础数据
  	*
  	* @param tenantId
  	* @return
  	*/
  boolean syncStudent(String tenantId);
}
