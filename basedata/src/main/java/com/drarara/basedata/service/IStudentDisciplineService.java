/*
 * Declares the service for StudentDiscipline records: BasicService's generic operations plus one
 * lookup that takes a StudentVO and returns a list.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.vo.StudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IStudentDisciplineService extends BasicService<StudentDiscipline> {
	List<StudentDiscipline> getStudentDiscipline(StudentVO student);
}
