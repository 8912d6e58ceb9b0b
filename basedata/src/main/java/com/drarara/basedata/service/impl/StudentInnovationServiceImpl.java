/*
 * Service for student innovation records, built on the mapper's entity.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.mapper.StudentInnovationMapper;
import com.drarara.basedata.service.IStudentInnovationService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * It adds no members, so all access comes from inherited BasicServiceImpl methods.
 */
@Service
public class StudentInnovationServiceImpl extends BasicServiceImpl<StudentInnovationMapper, StudentInnovation> implements IStudentInnovationService {

}
