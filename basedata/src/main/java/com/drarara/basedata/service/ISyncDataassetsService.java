package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.vo.SyncDataassetsVO;
import com.drarara.thirdpart.dto.DataAssetsResDTO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 同步数据资产 服务类
 *
 */
public interface ISyncDataassetsService extends BasicService<SyncDataassets> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param syncDataassets
	 * @return
	 */
	IPage<SyncDataassetsVO> selectSyncDataassetsPage(IPage<SyncDataassetsVO> page, SyncDataassetsVO syncDataassets);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 获取测试数据（第一页一条）
	 *
	 * @param syncCode 同步编号
	 * @return
	 */
	DataAssetsResDTO getTestData(String syncCode);

	/**
	 * 同步数据资产到临时表
	 *
	 * @param tenantId
	 * @param syncCode
	 * @return
	 * @throws Exception
	 */
	boolean syncDataassets(String tenantId, String syncCode) throws Exception;

	/**
	 * 同步临时表到正式表
	 *
	 * @param tenantId
	 * @param syncCode
	 * @return
	 * @throws Exception
	 */
	boolean syncTempToFormal(String tenantId, String syncCode) throws Exception;

	/**
	 * 根据同步编号获取同步配置
	 *
	 * @param tenantId
	 * @param syncCode
	 * @return
	 */
	SyncDataassets getByCode(String tenantId, String syncCode);
}
