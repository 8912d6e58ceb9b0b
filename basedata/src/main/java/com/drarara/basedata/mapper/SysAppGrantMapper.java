/*
 * MyBatis-Plus mapper for SysAppGrant rows, extending BaseMapper's CRUD with one paged query
 * yielding SysAppGrantVO rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysAppGrant;
import com.drarara.basedata.vo.SysAppGrantVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 应用授权 Mapper 接口
 *
 */
public interface SysAppGrantMapper extends BaseMapper<SysAppGrant> {

	/**
	 * The VO is bound as sysAppGrant, so mapped SQL reads its values as sysAppGrant.field.
	 */
	List<SysAppGrantVO> selectSysAppGrantPage(IPage page, @Param("sysAppGrant") SysAppGrantVO sysAppGrant);
}
