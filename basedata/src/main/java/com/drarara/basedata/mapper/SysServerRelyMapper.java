/*
 * MyBatis-Plus mapper for SysServerRely rows, adding one paged query that returns SysServerRelyVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysServerRely;
import com.drarara.basedata.vo.SysServerRelyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务依赖 Mapper 接口
 *
 */
public interface SysServerRelyMapper extends BaseMapper<SysServerRely> {

	/**
	 * The VO is bound under the name sysServerRely, so mapped SQL reads its values as
	 * sysServerRely.field.
	 */
	List<SysServerRelyVO> selectSysServerRelyPage(IPage page, @Param("sysServerRely") SysServerRelyVO sysServerRely);
}
