/*
 * Pages student social records the same way: a non-blank query key gets % on both sides before the
 * mapper's page query runs, and the results are set on the page passed in.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.mapper.StudentSocialMapper;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.vo.StudentSocialVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentSocialServiceImpl extends BasicServiceImpl<StudentSocialMapper, StudentSocial> implements IStudentSocialService {
	@Override
	public IPage<StudentSocialVO> selectStudentSocialPage(IPage<StudentSocialVO> page, StudentSocialVO studentSocial) {
		// The VO itself is modified, so passing the same VO again wraps the key a second time,
		// e.g. '%abc%' becomes '%%abc%%'.
		if(StrUtil.isNotBlank(studentSocial.getQueryKey())) {
			studentSocial.setQueryKey("%"+studentSocial.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentSocialPage(page, studentSocial));
	}
}
