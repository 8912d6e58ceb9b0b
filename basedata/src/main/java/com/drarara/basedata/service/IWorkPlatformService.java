package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.vo.WorkPlatformVO;

import java.util.List;
import java.util.Map;

/**
 * 工作台 服务类
 */
public interface IWorkPlatformService extends IService<WorkPlatformVO> {

	/**
	 * 查询用户的角色
	 */
	List<Map<String, Object>> getUserRole(Long userId);

	/**
	 * 工作台通知分页
	 */
	IPage<WorkPlatformVO> getWorkPlatformPage(IPage<WorkPlatformVO> page);

	/**
	 * 当前学期及周次
	 */
	Map<String, Object> getNowWeek();
}
