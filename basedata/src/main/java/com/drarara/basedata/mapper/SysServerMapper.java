/*
 * MyBatis-Plus mapper for SysServer rows, adding one paged query returning SysServerVO rows to
 * BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysServer;
import com.drarara.basedata.vo.SysServerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务 Mapper 接口
 */
public interface SysServerMapper extends BaseMapper<SysServer> {

	/**
	 * The VO is bound as sysServer, so mapped SQL reads its values as sysServer.field.
	 */
	List<SysServerVO> selectSysServerPage(IPage page, @Param("sysServer") SysServerVO sysServer);
}
