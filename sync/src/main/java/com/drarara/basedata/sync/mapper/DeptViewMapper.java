package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.DeptView;

import java.util.List;

/**
 * 院系 Mapper 接口
 *
 */
public interface DeptViewMapper extends BaseMapper<DeptView> {
	/**
	 * 查询院系视图
	 * @return
	 */
	List<DeptView> selectDeptViewList();

}
