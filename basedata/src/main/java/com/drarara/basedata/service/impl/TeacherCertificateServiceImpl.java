/*
 * Pages teacher certificate records, with the VO carrying the filter. Querying is handed to the
 * mapper; all other operations come from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.mapper.TeacherCertificateMapper;
import com.drarara.basedata.service.ITeacherCertificateService;
import com.drarara.basedata.vo.TeacherCertificateVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 教师证书库 服务实现类
 *
 */
@Service
public class TeacherCertificateServiceImpl extends BasicServiceImpl<TeacherCertificateMapper, TeacherCertificate> implements ITeacherCertificateService {

	@Override
	public IPage<TeacherCertificateVO> selectTeacherCertificatePage(IPage<TeacherCertificateVO> page, TeacherCertificateVO teacherCertificate) {
		// The mapper gets the page so it can apply paging. Its list becomes the page's records,
		// and setRecords returns that same page.
		return page.setRecords(baseMapper.selectTeacherCertificatePage(page, teacherCertificate));
	}

}
