package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.TeacherStudent;

import org.springblade.core.tool.api.R;

/**
 * 教师班号 服务类
 */
public interface ITeacherStudentService extends IService<TeacherStudent> {
	/**
	 * 根据关键词查询教师班号列表信息
	 *
	 * @param keyWord
	 * @return
	 */
	R getListByKeyword(String keyWord);

	/**
	 * 根据ID获取详情
	 *
	 * @param id
	 * @return
	 */
	TeacherStudent getDetailById(String id);
}
