/*
 * Exposes the student discipline query as a service by handing the student filter straight to the
 * mapper's own query.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.mapper.StudentDisciplineMapper;
import com.drarara.basedata.service.IStudentDisciplineService;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class StudentDisciplineServiceImpl extends BasicServiceImpl<StudentDisciplineMapper, StudentDiscipline> implements IStudentDisciplineService {
    @Override
    public List<StudentDiscipline> getStudentDiscipline(StudentVO studentVO) {
        // Nothing is checked or changed here, so a null filter reaches the mapper as it is.
        return baseMapper.getStudentDiscipline(studentVO);
    }
}
