package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.vo.ResourcesTempVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 其他资源临时表 Mapper 接口
 *
 */
public interface ResourcesTempMapper extends BaseMapper<ResourcesTemp> {

	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @return
	 */
	List<ResourcesTempVO> selectResourcesTempPage(IPage page, @Param("query") ResourcesTempVO query);


}
