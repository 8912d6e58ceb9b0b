package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.vo.StudentSnapshotVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 學生快照信息 Mapper 接口
 *
 */
public interface StudentSnapshotMapper extends BaseMapper<StudentSnapshot> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentSnapshot
	 * @return
	 */
	List<StudentSnapshotVO> selectStudentSnapshotPage(IPage page, StudentSnapshotVO studentSnapshot);

	/**
	 * 获取学生的快照（原班级、院系等）
	 *
	 * @param studentId 学生id
	 * @return
	 */
	StudentSnapshot getOldClassId(@Param("studentId") Long studentId);
}
