package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterPay;
import com.drarara.basedata.excel.template.StudentRegisterPayTemplate;
import com.drarara.basedata.vo.StudentRegisterPayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 学生注册收费 服务类
 *
 */
public interface IStudentRegisterPayService extends BasicService<StudentRegisterPay> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studentRegisterPay
	 * @return
	 */
	IPage<StudentRegisterPayVO> selectStudentRegisterPayPage(IPage<StudentRegisterPayVO> page, StudentRegisterPayVO studentRegisterPay);

	/**
	 * 根据id删除收费信息
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 获取注册收费导入模板数据
	 *
	 * @return
	 */
	List<StudentRegisterPayTemplate> getExcelImportHelp();

	/**
	 * 导入注册收费信息
	 *
	 * @param list
	 * @param user
	 * @return
	 */
	boolean importExcel(List<StudentRegisterPayTemplate> list, BladeUser user);
}
