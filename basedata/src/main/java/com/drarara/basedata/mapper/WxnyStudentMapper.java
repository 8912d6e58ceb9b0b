package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生-微信那由数据表 Mapper 接口
 *
 */
public interface WxnyStudentMapper extends BaseMapper<WxnyStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param wxnyStudent
	 * @return
	 */
	List<WxnyStudentVO> selectWxnyStudentPage(IPage page, @Param("query")WxnyStudentVO wxnyStudent);

	/**
	 * 根据条件返回学生参数
	 * @param wxnyStudent
	 * @return
	 */
	WxnyStudentVO getWxnyStudentDetail(@Param("query")WxnyStudent wxnyStudent);

	/**
	 * 根据isEducationSync=0获取 待同步的学生
	 * @return
	 */
	List<WxnyStudentVO> getStudentByIsEducationSycn();

	/**
	 * 学生id对应的无锡农业（本科）信息
	 */
	WxnyStudentVO selectWxnyStudentById(@Param("id") Long id);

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
