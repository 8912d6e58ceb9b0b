package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.vo.SyncDataassetsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 同步数据资产 Mapper 接口
 *
 */
public interface SyncDataassetsMapper extends BaseMapper<SyncDataassets> {

	/**
	 * 自定义分页
	 */
	List<SyncDataassetsVO> selectSyncDataassetsPage(IPage page, @Param("syncDataassets") SyncDataassetsVO syncDataassets);

}
