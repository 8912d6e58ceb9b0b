/*
 * MyBatis-Plus mapper for SysServerMenu rows, adding one paged query that returns SysServerMenuVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysServerMenu;
import com.drarara.basedata.vo.SysServerMenuVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务菜单 Mapper 接口
 *
 */
public interface SysServerMenuMapper extends BaseMapper<SysServerMenu> {

	/**
	 * The VO is bound under the name sysServerMenu, so mapped SQL reads its values as
	 * sysServerMenu.field.
	 */
	List<SysServerMenuVO> selectSysServerMenuPage(IPage page, @Param("sysServerMenu") SysServerMenuVO sysServerMenu);
}
