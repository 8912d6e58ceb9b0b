package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterPay;
import com.drarara.basedata.vo.StudentRegisterPayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生注册收费 Mapper 接口
 *
 */
public interface StudentRegisterPayMapper extends BaseMapper<StudentRegisterPay> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterPay
	 * @return
	 */
	List<StudentRegisterPayVO> selectStudentRegisterPayPage(IPage page, @Param("query") StudentRegisterPayVO studentRegisterPay);

}
