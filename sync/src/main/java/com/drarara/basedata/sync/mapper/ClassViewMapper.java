package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.ClassView;

import java.util.List;

/**
 * 班级 Mapper 接口
 *
 */
public interface ClassViewMapper extends BaseMapper<ClassView> {
	/**
	 * 查询班级视图
	 * @return
	 */
	List<ClassView> selectClassViewList();

}
