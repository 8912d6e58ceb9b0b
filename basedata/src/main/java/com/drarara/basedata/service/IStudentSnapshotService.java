package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.vo.StudentSnapshotVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生快照表 服务类
 *
 */
public interface IStudentSnapshotService extends BasicService<StudentSnapshot> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<StudentSnapshotVO> selectStudentSnapshotPage(IPage<StudentSnapshotVO> page, StudentSnapshotVO studentSnapshot);

	/**
	 * 获取学生的快照（原班级、院系等）
	 *
	 * @param userId 学生id
	 */
	StudentSnapshot getOldClassId(Long userId);
}
