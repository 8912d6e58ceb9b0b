/*
 * Wraps the student temp-table mapper: each of the two methods makes a single mapper call and
 * returns its Integer result unchanged, adding no checks, conversion or transaction of its own.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.StudentTemp;
import com.drarara.basedata.sync.mapper.StudentTempMapper;
import com.drarara.basedata.sync.service.IStudentTempService;

import org.springframework.stereotype.Service;

/**
 * 学生临时表 服务实现类
 */
@Service
public class StudentTempServiceImpl extends ServiceImpl<StudentTempMapper, StudentTemp> implements IStudentTempService {

	@Override
	public Integer deleteStudentTemp() {
		return baseMapper.deleteStudentTemp();
	}

	@Override
	public Integer countStudentTemp() {
		return baseMapper.countStudentTemp();
	}

}
