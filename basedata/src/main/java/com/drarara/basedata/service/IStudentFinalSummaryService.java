/*
 * Exposes StudentFinalSummary records only through inherited BasicService operations, adding no
 * methods.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.StudentFinalSummary;

import org.springblade.core.mp.basic.BasicService;

public interface IStudentFinalSummaryService extends BasicService<StudentFinalSummary> {
}
