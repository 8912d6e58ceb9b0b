package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 部门 Mapper 接口
 *
 */
public interface DeptExcelMapper extends BaseMapper<Dept> {
	/**
	 * 获取部门列表
	 *
	 * @param isEnabled 是否启用，1开启0未开启
	 * @param tenantId  租户代码
	 * @return
	 */
	List<Dept> getDeptListByTenantId(@Param("sfqy") String isEnabled, @Param("tenantId") String tenantId);

	/**
	 * 根据部门级别获取部门列表
	 * @param deptLevel 部门级别
	 * @param isEnabled 是否启用
	 * @param tenantId 租户代码
	 * @return
	 */
	List<Dept> getDeptListByJglb(@Param("jglb") String deptLevel, @Param("sfqy") String isEnabled, @Param("tenantId") String tenantId);
}
