package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.vo.AuthFieldGroupVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 分组 Mapper 接口
 *
 */
public interface AuthFieldGroupMapper extends BaseMapper<AuthFieldGroup> {

	/**
	 * 自定义分页
	 */
	List<AuthFieldGroupVO> selectAuthFieldGroupPage(IPage page, @Param("authFieldGroup") AuthFieldGroupVO authFieldGroup);

	/**
	 * 根据分组类别和角色查询分组（roleIds 为空时不按角色过滤）
	 */
	List<AuthFieldGroup> selectByTypeAndRole(@Param("groupType") String groupType, @Param("roleIds") List<Long> roleIds);

	/**
	 * 根据分组类别查询分组；hasField 为 true 时只查询组内有字段的分组
	 */
	List<AuthFieldGroup> selectGroupList(@Param("groupType") String groupType, @Param("hasField") Boolean hasField);

}
