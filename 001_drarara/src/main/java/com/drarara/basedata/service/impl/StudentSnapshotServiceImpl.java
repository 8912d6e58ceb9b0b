/*
 * Serves student information snapshot records. Its only own operation is a page query, and the
 * other operations come from BasicServiceImpl.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.mapper.StudentSnapshotMapper;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.vo.StudentSnapshotVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生信息快照表 服务实现类
 *
 */
@Service
public class StudentSnapshotServiceImpl extends BasicServiceImpl<StudentSnapshotMapper, StudentSnapshot> implements IStudentSnapshotService {

	@Override
	public IPage<StudentSnapshotVO> selectStudentSnapshotPage(IPage<StudentSnapshotVO> page, StudentSnapshotVO studentSnapshot) {
		// The mapper runs the query with the page supplying its limits, and the records are set
		// onto the same page object that is returned.
		return page.setRecords(baseMapper.selectStudentSnapshotPage(page, studentSnapshot));
	}

}
