/*
 * Has the same shape as the building location service, here for DeptLocation: a VO page query plus
 * queryDeptLocation, which maps a Long id to a single String.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DeptLocation;
import com.drarara.basedata.vo.DeptLocationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 部门定位 服务类
 *
 */
public interface IDeptLocationService extends BasicService<DeptLocation> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<DeptLocationVO> selectDeptLocationPage(IPage<DeptLocationVO> page, DeptLocationVO deptLocation);

	String queryDeptLocation(Long id);
}
