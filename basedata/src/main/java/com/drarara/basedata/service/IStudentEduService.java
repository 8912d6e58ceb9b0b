/*
 * Declares the StudentEdu service on BasicService with a VO page query, a delete keyed by a Long
 * student id and a batch save that takes a list of entities.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.vo.StudentEduVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 学生教育经历表 服务类
 * </p>
 */
public interface IStudentEduService extends BasicService<StudentEdu> {

    /**
     * 自定义分页
     *
     */
    IPage<StudentEduVO> selectStudentEduPage(IPage<StudentEduVO> page, StudentEduVO studentEdu);


	boolean deleteByStudentId(Long studentId);

	boolean saveBatchStudentEdu(List<StudentEdu> studentEduList);
}
