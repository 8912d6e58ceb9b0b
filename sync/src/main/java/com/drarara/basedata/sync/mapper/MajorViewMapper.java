package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.MajorView;

import java.util.List;

/**
 * 专业 Mapper 接口
 *
 */
public interface MajorViewMapper extends BaseMapper<MajorView> {
	/**
	 * 查询专业视图
	 * @return
	 */
	List<MajorView> selectMajorViewList();

}
