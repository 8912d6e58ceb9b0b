/*
 * MyBatis-Plus mapper for SysAppServer rows, adding one paged query that returns SysAppServerVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysAppServer;
import com.drarara.basedata.vo.SysAppServerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 应用服务 Mapper 接口
 *
 */
public interface SysAppServerMapper extends BaseMapper<SysAppServer> {

	/**
	 * The VO is bound under the name sysAppServer, so mapped SQL reads its values as
	 * sysAppServer.field.
	 */
	List<SysAppServerVO> selectSysAppServerPage(IPage page, @Param("sysAppServer") SysAppServerVO sysAppServer);
}
