/*
 * MyBatis-Plus mapper for SysApp rows, adding one paged query returning SysAppVO rows to
 * BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysApp;
import com.drarara.basedata.vo.SysAppVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 应用 Mapper 接口
 *
 */
public interface SysAppMapper extends BaseMapper<SysApp> {

	/**
	 * The VO is bound as sysApp, so mapped SQL reads its values through that prefix.
	 */
	List<SysAppVO> selectSysAppPage(IPage page, @Param("sysApp") SysAppVO sysApp);
}
