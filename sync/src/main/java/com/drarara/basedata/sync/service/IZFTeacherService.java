package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.TeacherView;

/**
 * 正方数据中心数据-教师信息 服务类
 *
 */
public interface IZFTeacherService extends IService<TeacherView> {
    /**
  	* 同步教师基础数据
  	*
  	* @param tenantId
  	* @return
  	*/
  boolean syncTeacher(String tenantId);
}
