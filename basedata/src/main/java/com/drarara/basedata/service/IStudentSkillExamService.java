/*
 * Exposes StudentSkillExam records only through inherited BasicService operations, adding nothing.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.StudentSkillExam;

import org.springblade.core.mp.basic.BasicService;

public interface IStudentSkillExamService extends BasicService<StudentSkillExam> {
}
