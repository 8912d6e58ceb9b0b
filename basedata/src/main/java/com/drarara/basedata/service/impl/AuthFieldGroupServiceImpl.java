/*
 * Builds the views of field-authorization groups used by pickers and permission screens. Paging
 * and role-based reads go through AuthFieldGroupMapper. The tree view nests groups under the group
 * types held in the dictionary cache. The role view gets each group's fields from
 * IAuthFieldService and derives an edit flag per group from them. The two dropdown methods turn
 * groups into id/name pairs. No state is kept between calls apart from the injected field service.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.mapper.AuthFieldGroupMapper;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldGroupEditVO;
import com.drarara.basedata.vo.AuthFieldGroupVO;
import com.drarara.basedata.vo.AuthFieldTreeVO;
import com.drarara.basedata.vo.AuthFieldVO;
import com.drarara.basedata.vo.DictItemVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分组 服务实现类
 *
 */
@Service
public class AuthFieldGroupServiceImpl extends BasicServiceImpl<AuthFieldGroupMapper, AuthFieldGroup> implements IAuthFieldGroupService {
	/**
	 * Used only by selectByTypeAndRole, to load field rows for the same group type and role ids as
	 * the groups.
	 */
	@Autowired
	private IAuthFieldService iAuthFieldService;
	@Override
	public IPage<AuthFieldGroupVO> selectAuthFieldGroupPage(IPage<AuthFieldGroupVO> page, AuthFieldGroupVO authFieldGroup) {
		// A non-blank key such as "name" becomes "%name%" for a LIKE match, written back into the
		// caller's VO; a blank key is left as is.
		if (StrUtil.isNotBlank(authFieldGroup.getQueryKey())) {
			authFieldGroup.setQueryKey("%".concat(authFieldGroup.getQueryKey()).concat("%"));
		}
		// The mapper gets the page so it can paginate; its records are set on that same page
		// object, which is returned.
		return page.setRecords(baseMapper.selectAuthFieldGroupPage(page, authFieldGroup));
	}

	@Override
	public List<AuthFieldTreeVO> getTree() {
		List<AuthFieldTreeVO> authFieldTreeVOList = new ArrayList<>();
		// Each dictionary entry of "field_group_type" becomes one top-level node, in dictionary
		// order; an empty dictionary yields an empty tree.
		List<Dict> groupTypeList = DictCache.getList("field_group_type");

		// Groups are loaded once, only for tenant "000000", and every type node scans this whole
		// list, so work grows as types times groups.
		List<AuthFieldGroup> authFieldGroupList = this.list(Wrappers.<AuthFieldGroup>lambdaQuery()
			.eq(AuthFieldGroup::getTenantId, "000000")
		);
		if (!Collections.isEmpty(groupTypeList)) {
			groupTypeList.forEach(dict -> {
				AuthFieldTreeVO authFieldTreeVO = new AuthFieldTreeVO();
				authFieldTreeVO.setId(dict.getDictKey());
				authFieldTreeVO.setKey(dict.getDictKey());
				authFieldTreeVO.setLabel(dict.getDictValue());
				authFieldTreeVO.setParentId(String.valueOf(BladeConstant.TOP_PARENT_ID));
				authFieldTreeVO.setValue(dict.getDictKey());
				authFieldTreeVO.setLevel("LEVEL_GROUP_TYPE");
				authFieldTreeVOList.add(authFieldTreeVO);
				if (!Collections.isEmpty(authFieldGroupList)) {
					authFieldGroupList.forEach(authFieldGroup -> {
						// A group joins a type node when its groupType equals the dictionary key;
						// groups whose type matches no key appear nowhere in the tree.
						if (dict.getDictKey().equals(authFieldGroup.getGroupType())) {
							AuthFieldTreeVO children = new AuthFieldTreeVO();
							children.setParentId(authFieldTreeVO.getId());
							children.setLabel(authFieldGroup.getGroupName());
							children.setKey(authFieldGroup.getId().toString());
							children.setId(authFieldGroup.getId().toString());
							children.setHasChildren(false);
							children.setLeaf(true);
							children.setValue(authFieldGroup.getId().toString());
							children.setLevel("LEVEL_GROUP");
							// The parent is marked as a branch, and its children list is created,
							// only when a first matching group is found; a type with no groups
							// keeps a null children list and unset flags.
							authFieldTreeVO.setHasChildren(true);
							authFieldTreeVO.setLeaf(false);
							if (authFieldTreeVO.getChildren() == null) {
								authFieldTreeVO.setChildren(new ArrayList<>());
							}
							authFieldTreeVO.getChildren().add(children);
						}
					});
				}
			});
		}
		return authFieldTreeVOList;
	}

	@Override
	public List<DictItemVO> getDictByGroupType(String groupType) {
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		// A blank type skips the query and returns an empty list; otherwise every group of that
		// type becomes an option with the id as value and the group name as label.
		if (StrUtil.isNotBlank(groupType)) {
			List<AuthFieldGroup> list = this.list(Wrappers.<AuthFieldGroup>lambdaQuery().eq(AuthFieldGroup::getGroupType, groupType));
			if (!Collections.isEmpty(list)) {
				dictItemVOS = list.stream().map(group -> {
					DictItemVO dictItemVO = new DictItemVO();
					dictItemVO.setValue(group.getId().toString());
					dictItemVO.setLabel(group.getGroupName());
					return dictItemVO;
				}).collect(Collectors.toList());
			}
		}
		return dictItemVOS;
	}

	@Override
	public List<AuthFieldGroupEditVO> selectByTypeAndRole(String groupType,List<Long> roleIds) {
		//查询组信息
		List<AuthFieldGroup> authFieldGroups = baseMapper.selectByTypeAndRole(groupType,roleIds);
		// Each group row is copied into an edit VO whose groupFieldIsEdit is filled in below.
		List<AuthFieldGroupEditVO> authFieldGroupEditVOS = cn.hutool.core.bean.BeanUtil.copyToList(authFieldGroups, AuthFieldGroupEditVO.class);
		//组内字段信息
		List<AuthFieldVO> authFieldVOS = iAuthFieldService.selectByTypeAndRole(groupType,roleIds);
		for (AuthFieldGroupEditVO authFieldGroup : authFieldGroupEditVOS) {
			Long groupId = authFieldGroup.getId();
			// Fields with an empty allowEdit are dropped before matching to this group, so they
			// count neither way.
			List<AuthFieldVO> collect = authFieldVOS.stream().filter(authFieldVO -> StrUtil.isNotEmpty(authFieldVO.getAllowEdit())).collect(Collectors.toList());
			List<AuthFieldVO> fieldVOS = collect.stream().filter(authFieldVO -> authFieldVO.getGroupId().equals(groupId)).collect(Collectors.toList());
			// Only the value "1" counts as editable. For example, fields marked "0" and "1" give
			// the group "1", while all "0" or no fields at all give "0".
			List<AuthFieldVO> editableFieldVOS = fieldVOS.stream().filter(authFieldVO -> authFieldVO.getAllowEdit().equals("1")).collect(Collectors.toList());
			if (editableFieldVOS.size() > 0){
				// 组内字段为可编辑状态
				authFieldGroup.setGroupFieldIsEdit("1");
			} else {
				// 组内字段不可编辑
				authFieldGroup.setGroupFieldIsEdit("0");
			}
		}
		return authFieldGroupEditVOS;
	}

	@Override
	public List<DictItemVO> getHasFieldDictByGroupType(String groupType) {
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		if (StrUtil.isNotBlank(groupType)) {
			// Same option mapping as getDictByGroupType, but rows come from the mapper's
			// selectGroupList called with the flag true rather than from a plain query by type.
			List<AuthFieldGroup> list = baseMapper.selectGroupList(groupType,true);
			if (!Collections.isEmpty(list)) {
				dictItemVOS = list.stream().map(group -> {
					DictItemVO dictItemVO = new DictItemVO();
					dictItemVO.setValue(group.getId().toString());
					dictItemVO.setLabel(group.getGroupName());
					return dictItemVO;
				}).collect(Collectors.toList());
			}
		}
		return dictItemVOS;
	}
}
