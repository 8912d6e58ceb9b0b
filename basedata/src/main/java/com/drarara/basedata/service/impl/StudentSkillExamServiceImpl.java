/*
 * Service for student skill exam records, built on the mapper's entity.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.StudentSkillExam;
import com.drarara.basedata.mapper.StudentSkillExamMapper;
import com.drarara.basedata.service.IStudentSkillExamService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * It adds no members, so all access comes from inherited BasicServiceImpl methods.
 */
@Service
public class StudentSkillExamServiceImpl extends BasicServiceImpl<StudentSkillExamMapper, StudentSkillExam> implements IStudentSkillExamService {

}
