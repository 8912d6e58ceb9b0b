package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterSet;
import com.drarara.basedata.vo.StudentRegisterSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 注册设置 Mapper 接口
 *
 */
public interface StudentRegisterSetMapper extends BaseMapper<StudentRegisterSet> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterSet
	 * @return
	 */
	List<StudentRegisterSetVO> selectStudentRegisterSetPage(IPage page, @Param("query") StudentRegisterSetVO studentRegisterSet);

}
