/*
 * Service over IpUserLimit records on BasicService, adding a VO page query, a delete by id and a
 * fetch with no filter.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.IpUserLimit;
import com.drarara.basedata.vo.IpUserLimitVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 登陆限制 服务类
 */
public interface IIpUserLimitService extends BasicService<IpUserLimit> {
	/**
	 * 登陆限制分页
	 * @param page 分页
	 * @param ipUserLimit 实体
	 */
	IPage<IpUserLimitVO> selectIpUserLimitPage(IPage<IpUserLimitVO> page, IpUserLimitVO ipUserLimit);


	boolean deleteById(Long id);

	/**
	 * Takes no filter and returns entities, not VOs.
	 */
	List<IpUserLimit> getAllData();
}
