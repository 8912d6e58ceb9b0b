package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterDelay;
import com.drarara.basedata.vo.StudentRegisterDelayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface StudentRegisterDelayMapper extends BaseMapper<StudentRegisterDelay> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterDelay
	 * @return
	 */
	List<StudentRegisterDelayVO> selectStudentRegisterDelayPage(IPage page, @Param("query") StudentRegisterDelayVO studentRegisterDelay);

}
