/*
 * Student enrolment records: a page query, a conversion from a student DTO into an enrolment
 * entity with a year-month string, and a save that inserts or updates depending on whether
 * BaseCache already holds a record with the same id.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEnrolMapper;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.vo.StudentEnrolVO;

import java.util.Objects;

import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 学生入学信息 服务实现类
 */
@Service
public class StudentEnrolServiceImpl extends ServiceImpl<StudentEnrolMapper, StudentEnrol> implements IStudentEnrolService {

	@Override
	public IPage<StudentEnrolVO> selectStudentEnrolPage(IPage<StudentEnrolVO> page, StudentEnrolVO studentEnrol) {
		return page.setRecords(baseMapper.selectStudentEnrolPage(page, studentEnrol));
	}

	@Override
	public StudentEnrol convertToStudentEnrol(StudentDTO studentDTO) {
		// Properties are copied by name; the month field is set only when the DTO has an enrolment
		// date, otherwise it keeps whatever the copy left.
		StudentEnrol studentEnrol = BeanUtil.copy(studentDTO, StudentEnrol.class);
		//入学时间格式化为年月
		if (studentDTO.getEnrollmentDate() != null) {
			// The pattern gives a four-digit year, a hyphen and a two-digit month.
			String yearMonth = DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
			studentEnrol.setEnrollmentMonth(yearMonth);
		}
		return studentEnrol;
	}

	@Override
	public boolean saveOrUpdateStudentEnrol(StudentEnrol studentEnrol) {
		// A null id returns false before the cache or database is touched.
		if (studentEnrol.getId() == null) {	//主键为空，不保存
			return false;
		}
		// The existing record is read from BaseCache before the key below is cleared, so the
		// insert-or-update choice rests on the cached state.
		StudentEnrol old = BaseCache.getStudentEnrol(studentEnrol.getId());
		// For id 7 the key is "basedata:student::studentEnrol:id:7".
		String studentEnrolInfoKey = "basedata:student".concat("::").concat("studentEnrol:id:").concat(studentEnrol.getId() + "");
		RedisCacheUtils.clearOne(studentEnrolInfoKey);
		// No record means insert; otherwise the row is updated by id.
		if (Objects.isNull(old)) {
			return super.save(studentEnrol);
		} else {
			return super.updateById(studentEnrol);
		}
	}
}
