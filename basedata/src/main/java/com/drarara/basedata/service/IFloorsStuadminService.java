/*
 * Service over FloorsStuadmin records built on BasicService, adding a lookup by two ids, a page
 * query and a delete.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.FloorsStuadmin;
import com.drarara.basedata.vo.FloorsStuadminVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 楼栋学生管理员 服务类
 */
public interface IFloorsStuadminService extends BasicService<FloorsStuadmin> {

	/**
	 * Takes two Long ids and returns a single entity.
	 */
	FloorsStuadmin selectUserById(Long id, Long studentUserId);

	IPage<FloorsStuadminVO> floorStuPage(IPage<FloorsStuadminVO> floorStuPage, FloorsStuadminVO floorStuadminVO);

	void deleteFloorStu(Long id);
}
