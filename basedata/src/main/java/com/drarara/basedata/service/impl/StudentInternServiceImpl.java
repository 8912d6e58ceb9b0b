/*
 * Builds the paged student-intern query: a department filter is widened to that department and its
 * child departments, and a non-blank search key is trimmed and wrapped for a LIKE match. Both are
 * passed to the mapper together with the page.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.mapper.StudentInternMapper;
import com.drarara.basedata.service.IStudentInternService;
import com.drarara.basedata.vo.StudentInternVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class StudentInternServiceImpl extends BasicServiceImpl<StudentInternMapper, StudentIntern> implements IStudentInternService {

	@Override
	public IPage<StudentInternVO> selectStudentInternPage(IPage<StudentInternVO> page, StudentInternVO studentIntern) {
		List<Long> deptIds=new ArrayList<>();
		// With no department given, an empty id list reaches the mapper.
		if(Func.notNull(studentIntern.getDeptId())){
			//获取该部门及其下属部门
			List<Dept> deptChild = SysCache.getDeptChild(studentIntern.getDeptId());
			if(deptChild!=null&&deptChild.size()>0){
				deptIds= deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			// The department itself is added after its children, so department 10 with children 11
			// and 12 gives [11, 12, 10].
			deptIds.add(studentIntern.getDeptId());
		}
		if(StrUtil.isNotBlank(studentIntern.getQueryKey())){
			// Changes the caller's object: " Li " becomes "%Li%".
			studentIntern.setQueryKey("%"+studentIntern.getQueryKey().trim()+"%");
		}
		return page.setRecords(baseMapper.selectStudentInternPage(page, studentIntern,deptIds));
	}

}
