/*
 * Builds and stores a student's enrollment record. convertToStudentEnrol copies matching
 * properties from the student DTO and derives the enrollment month. saveOrUpdateStudentEnrol
 * clears the cached entry, then updates the row when one with that id exists and inserts it
 * otherwise.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEnrolMapper;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.vo.StudentEnrolVO;

import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 学生入学信息表 服务实现类
 *
 */
@Service
public class StudentEnrolServiceImpl extends ServiceImpl<StudentEnrolMapper, StudentEnrol> implements IStudentEnrolService {

    @Override
    public IPage<StudentEnrolVO> selectStudentEnrolPage(IPage<StudentEnrolVO> page, StudentEnrolVO studentEnrol) {
        return page.setRecords(baseMapper.selectStudentEnrolPage(page, studentEnrol));
    }

    @Override
    public StudentEnrol convertToStudentEnrol(StudentDTO studentDTO) {
        StudentEnrol studentEnrol = BeanUtil.copy(studentDTO, StudentEnrol.class);
        // The month string is the enrollment date formatted as yyyy-MM, so a date in March yields
        // the year followed by -03; with no date, the month stays as it was copied.
        if (studentDTO.getEnrollmentDate() != null) {
            String yearMonth = DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
            studentEnrol.setEnrollmentMonth(yearMonth);
        }

        return studentEnrol;
    }

    /**
     * 保存或修改学生入学信息
     *
     * @param studentEnrol
     */
    @Override
    public boolean saveOrUpdateStudentEnrol(StudentEnrol studentEnrol) {
        // An entity without an id is rejected with false before the cache or the database is
        // touched; the existence check below then chooses between update and insert.
        if (studentEnrol.getId() == null) {
            return false;
        }
        String redisKey = CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_ENROL_ID + studentEnrol.getId() + "";
        RedisCacheUtils.clearOne(redisKey);
        if (this.getById(studentEnrol.getId()) != null) {
            return this.updateById(studentEnrol);
        } else {
            return this.save(studentEnrol);
        }
    }
}
