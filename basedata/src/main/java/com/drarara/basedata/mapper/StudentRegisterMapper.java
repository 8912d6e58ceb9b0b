package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegister;
import com.drarara.basedata.vo.StudentRegisterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生注册信息 Mapper 接口
 *
 */
public interface StudentRegisterMapper extends BaseMapper<StudentRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegister
	 * @return
	 */
	List<StudentRegisterVO> selectStudentRegisterPage(IPage page, @Param("query") StudentRegisterVO studentRegister);

	/**
	 * 注册进度
	 *
	 * @param studentRegister
	 * @return
	 */
	StudentRegisterVO registerProgress(@Param("query") StudentRegisterVO studentRegister);
}
