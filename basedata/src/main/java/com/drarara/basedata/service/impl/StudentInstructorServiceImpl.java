/*
 * Manages links between students and instructors. Removal deletes every link for a set of student
 * ids. Batch saving first gives any teacher who lacks it the instructor role, updates those users
 * and then inserts the links in one transaction.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentInstructor;
import com.drarara.basedata.mapper.StudentInstructorMapper;
import com.drarara.basedata.service.IStudentInstructorService;
import com.drarara.basedata.service.IUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生辅导员关系 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentInstructorServiceImpl extends BasicServiceImpl<StudentInstructorMapper, StudentInstructor> implements IStudentInstructorService {

	private final IUserService userService;

	@Override
	public Boolean removeByStudentIdColl(Collection<Long> studentIdColl) {
		// Null or empty input returns true without running a delete.
		if (CollUtil.isEmpty(studentIdColl)) {
			return true;
		}
		LambdaQueryWrapper<StudentInstructor> queryWrapper = Wrappers.<StudentInstructor>lambdaQuery().in(StudentInstructor::getStudentId, studentIdColl);
		return super.remove(queryWrapper);
	}

	/**
	 * 新增时，先判断该辅导员是否已设置为辅导员
	 */
	@Override
	@Transactional
	public boolean saveBatch(Collection<StudentInstructor> entityList) {
		// The role id is resolved from its alias and then compared with each user's stored role
		// list.
		String roleId = SysCache.getRoleIdByAlias("student_instructor");
		StringBuilder sb = new StringBuilder();
		List<User> userList = new ArrayList<>(entityList.size());
		for (StudentInstructor entity : entityList) {
			User user = UserCache.getUser(entity.getTeacherId());
			// Role ids are stored as one comma-separated string; "3,8" without instructor role
			// "12" becomes "3,8,12", and a user who already holds the role is left out of the
			// update.
			if (!Arrays.asList(user.getRoleId().split(",")).contains(roleId)) {
				// One builder is reused, so it is emptied for each user.
				sb.setLength(0);
				sb.append(user.getRoleId()).append(",").append(roleId);
				user.setRoleId(sb.toString());
				userList.add(user);
			}
		}
		if (CollUtil.isNotEmpty(userList)) {
			// Users are updated before the links are inserted; under @Transactional an unchecked
			// exception in either step rolls back both.
			userService.updateBatchById(userList);
		}
		return super.saveBatch(entityList);
	}

}
