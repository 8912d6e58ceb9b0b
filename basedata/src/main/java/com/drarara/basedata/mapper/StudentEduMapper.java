package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.vo.StudentEduVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生教育经历 Mapper 接口
 *
 */
public interface StudentEduMapper extends BaseMapper<StudentEdu> {

	/**
	 * 自定义分页
	 */
	List<StudentEduVO> selectStudentEduPage(IPage page, @Param("studentEdu") StudentEduVO studentEdu);

}
