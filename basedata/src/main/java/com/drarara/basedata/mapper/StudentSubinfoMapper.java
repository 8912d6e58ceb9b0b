package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.vo.StudentSubinfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生附属信息 Mapper 接口
 *
 */
public interface StudentSubinfoMapper extends BaseMapper<StudentSubinfo> {

	/**
	 * 自定义分页
	 */
	List<StudentSubinfoVO> selectStudentSubinfoPage(IPage page, @Param("studentSubinfo") StudentSubinfoVO studentSubinfo);

}
