/*
 * Adds a VO page query and a phone lookup by student number to the inherited CRUD for
 * StudentConnection rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.vo.StudentConnectionVO;

import java.util.List;

/**
 * 学生联系方式指标完成表 Mapper 接口
 *
 */
public interface StudentConnectionMapper extends BaseMapper<StudentConnection> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentConnection
	 * @return
	 */
	List<StudentConnectionVO> selectStudentConnectionPage(IPage page, StudentConnectionVO studentConnection);

	/**
	 * Returns one phone string per student number; MyBatis returns null when none matches and
	 * throws when several rows match.
	 */
	String selectPersonalTelByStuNo(String stuNo);

}
