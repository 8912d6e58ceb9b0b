package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthFieldGroupRole;
import com.drarara.basedata.vo.AuthFieldGroupRoleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface AuthFieldGroupRoleMapper extends BaseMapper<AuthFieldGroupRole> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param authFieldGroupRole
	 * @return
	 */
	List<AuthFieldGroupRoleVO> selectAuthFieldGroupRolePage(IPage page, @Param("query") AuthFieldGroupRoleVO authFieldGroupRole);

	/**
	 * 根据角色类型和角色ID删除关联关系
	 * @param roleId
	 * @param type
	 */
	void deleteByRoleAndGroupType(@Param("roleId")  Long roleId, @Param("groupType") String type);

}
