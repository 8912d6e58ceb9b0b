package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 新生 服务类
 *
 */
public interface IWxnyStudentService extends BasicService<WxnyStudent> {

	/**
	 * 通过学生编号获取详情
	 *
	 * @param wxnyStudent
	 * @return
	 */
	WxnyStudentVO getWxnyStudentDetail(WxnyStudent wxnyStudent);

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param wxnyStudent
	 * @return
	 */
	IPage<WxnyStudentVO> selectWxnyStudentPage(IPage<WxnyStudentVO> page, WxnyStudentVO wxnyStudent);

	/**
	 * 新生基本信息初始保存与修改
	 *
	 * @param wxnyStudentVO
	 * @return
	 */
	boolean submit(WxnyStudentVO wxnyStudentVO);

	/**
	 * 导入新生数据
	 *
	 * @param list
	 * @param user
	 * @return
	 */
	boolean importExcel(List<WxnyStudentImportTemplate> list, BladeUser user);

	/**
	 * 删除新生信息
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 根据班级ID获取班主任（多个则逗号隔开）
	 *
	 * @param classId
	 * @return
	 */
	String getHeadmaster(String classId);

	/**
	 * 切换新生班级
	 *
	 * @param wxnyStudentVO
	 * @return
	 */
	R changeClass(WxnyStudentVO wxnyStudentVO);

	/**
	 * 待同步学籍的学生
	 */
	List<WxnyStudentVO> getStudentByIsEducationSycn();

	/**
	 * 本科年级下拉
	 */
	List<String> getBkNjSelect();

	/**
	 * 本科院系下拉
	 */
	List<String> getBkDeptSelect();

	/**
	 * 本科专业下拉
	 */
	List<String> getBkMajorSelect();
}
