package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.TeacherView;

import java.util.List;

/**
 * 教职工信息 数据库视图同步 Mapper 接口
 *
 */
public interface TeacherViewMapper extends BaseMapper<TeacherView> {
	/**
	 * 查询教职工视图
	 *
	 * @return
	 */
	List<TeacherView> selectTeacherViewList();

}
