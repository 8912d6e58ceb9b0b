/*
 * Declares the ClassTeacherTemp service: a per-tenant sync that returns a success flag, and a
 * lookup of that tenant's latest update time.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ClassTeacherTemp;

import java.util.Date;

/**
 * 教师班级关系表 服务类
 *
 */
public interface IClassTeacherTempService extends IService<ClassTeacherTemp> {

  boolean syncClassTeacher(String tenantId);

  Date getMaxUpdateTime(String tenantId);
}
