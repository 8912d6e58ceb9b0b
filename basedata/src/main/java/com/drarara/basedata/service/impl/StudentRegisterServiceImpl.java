/*
 * Records students' term registration and reports registration progress. Page and list reads add a
 * search key wrapped for LIKE and a status filter from StudentStatusUtil. saveOrUpdate sets one
 * registration state on every student that matches the filter: it inserts records for students who
 * have none and updates the rest in one transaction. registerProgress limits the counts to the
 * current user's departments or classes by role, then derives the unregistered count and a
 * percentage.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.entity.StudentRegister;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.mapper.StudentRegisterMapper;
import com.drarara.basedata.service.IStudentRegisterService;
import com.drarara.basedata.util.StudentStatusUtil;
import com.drarara.basedata.vo.StudentRegisterVO;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生注册 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentRegisterServiceImpl extends BasicServiceImpl<StudentRegisterMapper, StudentRegister> implements IStudentRegisterService {

	private IDeptManagerClient deptManagerClient;

	private IClassTeacherClient classTeacherClient;

	@Override
	public IPage<StudentRegisterVO> selectStudentRegisterPage(IPage<StudentRegisterVO> page, StudentRegisterVO studentRegister) {
		if (StrUtil.isNotBlank(studentRegister.getQueryKey())) {
			studentRegister.setQueryKey("%" + studentRegister.getQueryKey() + "%");
		}
		// Limits results to the student statuses supplied by StudentStatusUtil.
		studentRegister.setStatusList(StudentStatusUtil.getStatusList());
		return page.setRecords(baseMapper.selectStudentRegisterPage(page, studentRegister));
	}

	@Override
	public List<StudentRegisterVO> getStudentRegisterList(StudentRegisterVO studentRegister) {
		if (StrUtil.isNotBlank(studentRegister.getQueryKey())) {
			studentRegister.setQueryKey("%" + studentRegister.getQueryKey() + "%");
		}
		studentRegister.setStatusList(StudentStatusUtil.getStatusList());
		// A null page returns every match unpaged, using the same mapper query as the page method.
		return baseMapper.selectStudentRegisterPage(null, studentRegister);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdate(StudentRegisterVO studentRegister) {
		if (StrUtil.isNotBlank(studentRegister.getQueryKey())) {
			studentRegister.setQueryKey("%" + studentRegister.getQueryKey() + "%");
		}
		boolean isSuccess = true;
		BladeUser user = SecureUtil.getUser();
		List<StudentRegister> studentRegisterList_add = new ArrayList<>();
		List<StudentRegister> studentRegisterList_update = new ArrayList<>();
		String registerState = studentRegister.getRegisterState();
		// The target state is saved aside and cleared on the filter, so the query selects matching
		// students whatever their current state is.
		studentRegister.setRegisterState(null);
		List<StudentRegisterVO> studentRegisterList = baseMapper.selectStudentRegisterPage(null, studentRegister);
		if (CollectionUtil.isNotEmpty(studentRegisterList)) {
			for (StudentRegisterVO vo : studentRegisterList) {
				if (Func.isEmpty(vo.getId())) {
					// 没id就新增
					StudentRegister entity = new StudentRegister();
					entity.setStudentId(vo.getStudentId());
					entity.setSchoolYear(studentRegister.getSchoolYear());
					entity.setSchoolTerm(studentRegister.getSchoolTerm());
					entity.setRegisterState(registerState);
					// A state of "1" stamps today's date, truncated to midnight by formatting and
					// parsing. New records in any other state leave the day unset.
					if ("1".equals(registerState)){
						entity.setRegisterDay(DateUtil.parse(DateUtil.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"));
					}
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(new Date());
					studentRegisterList_add.add(entity);
					entity.setIsDeleted(0);
				} else {
					// 有id就修改
					StudentRegister copy = BeanUtil.copy(vo, StudentRegister.class);
					copy.setRegisterState(registerState);
					if ("1".equals(registerState)){
						copy.setRegisterDay(DateUtil.parse(DateUtil.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"));
					}else{
						// Updating to any state other than "1" clears an earlier registration day.
						copy.setRegisterDay(null);
					}
					copy.setUpdateUser(user.getUserId());
					copy.setUpdateTime(new Date());
					studentRegisterList_update.add(copy);
				}
			}
		}
		if (CollectionUtil.isNotEmpty(studentRegisterList_add)) {
			// Inserts run first, and updates run only if the inserts succeeded. If an exception is
			// thrown, the transaction rolls back both.
			isSuccess = this.saveBatch(studentRegisterList_add);
		}
		if (isSuccess && CollectionUtil.isNotEmpty(studentRegisterList_update)) {
			isSuccess = this.updateBatchById(studentRegisterList_update);
		}
		return isSuccess;

	}

	@Override
	public StudentRegisterVO registerProgress(StudentRegisterVO studentRegister) {
		String userRole = SecureUtil.getUserRole();
		// A department manager is scoped to the departments it manages. A tutor is scoped to its
		// tutor classes. Any other role, or an empty client result, adds no scope filter.
		if ("dept_manager".equals(userRole)) {
			R<List<Long>> r = deptManagerClient.getManagerDeptIdByTeacherId(SecureUtil.getUserId());
			if (r != null && CollectionUtil.isNotEmpty(r.getData())) {
				studentRegister.setDeptIdList(r.getData());
			}
		} else if ("tutor".equals(userRole)){
			R<List<Long>> listR = classTeacherClient.classIdByTeacher(SecureUtil.getUserId(), CommonConstant.TUTOR_CLASS);
			if (listR != null && CollectionUtil.isNotEmpty(listR.getData())) {
				studentRegister.setClassIdList(listR.getData());
			}
		}
		studentRegister.setStatusList(StudentStatusUtil.getStatusList());
		StudentRegisterVO studentRegisterVO = baseMapper.registerProgress(studentRegister);
		if (studentRegisterVO != null){
			// 未注册人数
			studentRegisterVO.setNotRegisterCnt(studentRegisterVO.getStudentCnt() - studentRegisterVO.getRegisterCnt());
			// 设置注册进度，精确两位小数点
			NumberFormat numberFormat = NumberFormat.getInstance();
			// 设置精确到小数点后2位
			numberFormat.setMaximumFractionDigits(2);
			String registerPercent;
			// A zero total gives "0%" rather than dividing by zero.
			if (studentRegisterVO.getStudentCnt() == 0){
				registerPercent = "0";
			}else {
				// For 1 registered out of 3, 1/3*100 = 33.333…, which formats as "33.33". Trailing
				// zeros are dropped, so 50 out of 100 gives "50".
				registerPercent = numberFormat.format(((float) studentRegisterVO.getRegisterCnt() / (float) studentRegisterVO.getStudentCnt()) * 100);
			}
			studentRegisterVO.setRegisterPercent(registerPercent + "%");
		}
		return studentRegisterVO;
	}
}
