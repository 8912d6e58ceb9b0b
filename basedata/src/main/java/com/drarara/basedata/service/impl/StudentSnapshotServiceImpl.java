/*
 * Serves student snapshot records: a paged query filled by the mapper, and a lookup of one
 * snapshot by user id.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.mapper.StudentSnapshotMapper;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.vo.StudentSnapshotVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StudentSnapshotServiceImpl extends BasicServiceImpl<StudentSnapshotMapper, StudentSnapshot> implements IStudentSnapshotService {

	@Override
	public IPage<StudentSnapshotVO> selectStudentSnapshotPage(IPage<StudentSnapshotVO> page, StudentSnapshotVO studentSnapshot) {
		return page.setRecords(baseMapper.selectStudentSnapshotPage(page, studentSnapshot));
	}

    @Override
    public StudentSnapshot getOldClassId(Long userId) {
        // Passes the mapper's result straight back, so any null from the mapper reaches the
        // caller.
        return baseMapper.getOldClassId(userId);
    }
}
