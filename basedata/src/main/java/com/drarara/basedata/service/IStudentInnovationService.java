/*
 * Exposes StudentInnovation records only through inherited BasicService operations, adding no
 * methods.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.StudentInnovation;

import org.springblade.core.mp.basic.BasicService;

public interface IStudentInnovationService extends BasicService<StudentInnovation> {
}
