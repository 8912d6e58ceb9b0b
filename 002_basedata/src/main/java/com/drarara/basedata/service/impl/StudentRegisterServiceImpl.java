/*
 * Serves student registration records for a school year and term: paged and unpaged listings,
 * batch marking of registration state, and a progress summary. Both listing methods turn a
 * non-blank query key into a LIKE pattern and attach the status list from StudentStatusUtil. They
 * then call the same mapper query, passing a null page for the full list. saveOrUpdate reuses that
 * query to find the matching students, then splits them into rows to insert and rows to update
 * inside one transaction. registerProgress limits the summary to a department manager's
 * departments before deriving the unregistered count and percentage.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegister;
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
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentRegisterServiceImpl extends BasicServiceImpl<StudentRegisterMapper, StudentRegister> implements IStudentRegisterService {

	/**
	 * Used only by registerProgress, to fetch the departments managed by the current user.
	 */
	private IDeptManagerClient deptManagerClient;

	@Override
	public IPage<StudentRegisterVO> selectStudentRegisterPage(IPage<StudentRegisterVO> page, StudentRegisterVO studentRegister) {
		// Wraps the key in % on the caller's own object, so a key "Li" becomes "%Li%"; the VO
		// passed in is changed in place.
		if (StrUtil.isNotBlank(studentRegister.getQueryKey())) {
			studentRegister.setQueryKey("%" + studentRegister.getQueryKey() + "%");
		}

		studentRegister.setStatusList(StudentStatusUtil.getStatusList());

		return page.setRecords(baseMapper.selectStudentRegisterPage(page, studentRegister));
	}

	@Override
	public List<StudentRegisterVO> getStudentRegisterList(StudentRegisterVO studentRegister) {
		if (StrUtil.isNotBlank(studentRegister.getQueryKey())) {
			studentRegister.setQueryKey("%" + studentRegister.getQueryKey() + "%");
		}

		studentRegister.setStatusList(StudentStatusUtil.getStatusList());

		// A null page makes the same mapper query return every matching row instead of one page.
		return baseMapper.selectStudentRegisterPage(null, studentRegister);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdate(StudentRegisterVO studentRegister) {

		boolean isSuccess = true;
		BladeUser user = SecureUtil.getUser();
		List<StudentRegister> studentRegisterList_add = new ArrayList<>();
		List<StudentRegister> studentRegisterList_update = new ArrayList<>();
		// The requested state is held aside and cleared on the VO, so the VO goes into the query
		// without it. The held value is then written onto every resulting row.
		String registerState = studentRegister.getRegisterState();
		studentRegister.setRegisterState(null);
		List<StudentRegisterVO> studentRegisterList = baseMapper.selectStudentRegisterPage(null, studentRegister);
		if(CollectionUtil.isNotEmpty(studentRegisterList)) {
			for (StudentRegisterVO vo : studentRegisterList) {
				// A row with no id has no stored registration record yet, so a new record is built
				// from the student id and the requested year and term.
				if(Func.isEmpty(vo.getId())) {
					StudentRegister entity = new StudentRegister();
					entity.setStudentId(vo.getStudentId());
					entity.setSchoolYear(studentRegister.getSchoolYear());
					entity.setSchoolTerm(studentRegister.getSchoolTerm());
					entity.setRegisterState(registerState);
					if("1".equals(registerState)) {
						// Formatting to yyyy-MM-dd and parsing back drops the time of day, keeping
						// only today's date; only state "1" gets a register day.
						entity.setRegisterDay(DateUtil.parse(DateUtil.format(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd"));
					}
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(new Date());
					studentRegisterList_add.add(entity);
					entity.setIsDeleted(0);
				}else {
					StudentRegister copy = BeanUtil.copy(vo, StudentRegister.class);
					copy.setRegisterState(registerState);
					if("1".equals(registerState)) {
						copy.setRegisterDay(DateUtil.parse(DateUtil.format(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd"));
					}else {
						// Any state other than "1" clears the register day already stored on an
						// existing record.
						copy.setRegisterDay(null);
					}
					copy.setUpdateUser(user.getUserId());
					copy.setUpdateTime(new Date());
					studentRegisterList_update.add(copy);
				}
			}
		}
		if (CollectionUtil.isNotEmpty(studentRegisterList_add)) {
			isSuccess = saveBatch(studentRegisterList_add);
		}
		// Updates run only when the insert batch succeeded or was skipped; if the query found
		// nothing, isSuccess stays true.
		if(isSuccess && CollectionUtil.isNotEmpty(studentRegisterList_update)){
			isSuccess = updateBatchById(studentRegisterList_update);
		}
		return isSuccess;
	}

	@Override
	public StudentRegisterVO registerProgress(StudentRegisterVO studentRegister) {
		// 用户权限检查
		String userRole = SecureUtil.getUserRole();
		if ("dept_manager".equals(userRole)) {
			List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
			if (deptList != null && deptList.size() > 0) {
				List<Long> deptIdList = new ArrayList<>();
				deptList.forEach(dept -> {
					deptIdList.add(dept.getId());
				});
				studentRegister.setDeptIdList(deptIdList);
			}
		}
		StudentRegisterVO studentRegisterVO = baseMapper.registerProgress(studentRegister);
		if(studentRegisterVO != null){
			// Example: 7 students with 3 registered gives 4 not registered and 3/7*100 =
			// 42.857..., shown as "42.86%" with at most two decimals. Zero students gives "0%" and
			// avoids dividing by zero.
			studentRegisterVO.setNotRegisterCnt(studentRegisterVO.getStudentCnt() - studentRegisterVO.getRegisterCnt());
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);
			String registerPercent = studentRegisterVO.getStudentCnt() == 0 ? "0"
					: numberFormat.format((float) studentRegisterVO.getRegisterCnt() / (float) studentRegisterVO.getStudentCnt() * 100);
			studentRegisterVO.setRegisterPercent(registerPercent + "%");
		}
		return studentRegisterVO;
	}
}
