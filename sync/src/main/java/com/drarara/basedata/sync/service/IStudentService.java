/*
 * Service for Student records with only IService's generic CRUD operations.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.Student;

public interface IStudentService extends IService<Student> {}
