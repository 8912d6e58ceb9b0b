/*
 * Service for ClassTeacher records, adding a tenant-scoped tutor-class sync that reports success
 * as a boolean.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.ClassTeacher;

public interface IClassTeacherService extends IService<ClassTeacher> {

    boolean syncClassTeacher(String tenantId);

}
