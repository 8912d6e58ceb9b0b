/*
 * Answers teacher-and-student lookups with one mapper call per method: a keyword search wrapped in
 * an R response, a detail fetch by id, and an account-to-type lookup reduced to a single value.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.TeacherStudent;
import com.drarara.basedata.mapper.TeacherStudentMapper;
import com.drarara.basedata.service.ITeacherStudentService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 教职工学生信息 服务实现类
 *
 */
@Service
public class TeacherStudentServiceImpl extends ServiceImpl<TeacherStudentMapper, TeacherStudent> implements ITeacherStudentService {

	@Override
	public R getListByKeyword(String str) {
		return R.data(baseMapper.getListByKeyword(str));
	}

	@Override
	public TeacherStudent getDetailById(String id) {
		return baseMapper.getDetailById(id);
	}

	/**
	 * 账号的人员类型（TeacherStudentConstant：1 学生，2 教职工）；账号不存在时为 null
	 */
	@Override
	public String getTypeByAccount(String userName) {
		List<String> types = baseMapper.selectTypeByAccount(userName);
		// When the mapper returns several types, only the first is used, in the order the mapper
		// gives.
		return types == null || types.isEmpty() ? null : types.get(0);
	}
}
