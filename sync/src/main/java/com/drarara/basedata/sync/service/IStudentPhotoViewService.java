/*
 * Declares a per-tenant student photo sync that reports success as a boolean.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StudentPhotoView;

public interface IStudentPhotoViewService extends IService<StudentPhotoView> {
    boolean syncStudentPhoto(String tenantId);
}
