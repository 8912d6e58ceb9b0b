/*
 * Serves field group definitions in three shapes: a paged list, a two-level tree for UI pickers,
 * and flat value/label lists. The tree puts entries of the "field_group_type" dictionary at the
 * top and hangs under each one the groups of tenant "000000" whose group type equals that entry's
 * key. The list methods turn groups of one type into items whose value is the group id and whose
 * label is the group name.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.mapper.AuthFieldGroupMapper;
import com.drarara.basedata.service.IAuthFieldGroupService;
import com.drarara.basedata.vo.AuthFieldGroupVO;
import com.drarara.basedata.vo.AuthFieldTreeVO;
import com.drarara.basedata.vo.DictItemVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.stereotype.Service;

/**
 * 字段组定义 服务实现类
 *
 */
@Service
public class AuthFieldGroupServiceImpl extends BasicServiceImpl<AuthFieldGroupMapper, AuthFieldGroup> implements IAuthFieldGroupService {
	@Override
	public IPage<AuthFieldGroupVO> selectAuthFieldGroupPage(IPage<AuthFieldGroupVO> page, AuthFieldGroupVO authFieldGroup) {
		// Wraps the key for a LIKE match, so "abc" becomes "%abc%". This changes the caller's VO
		// in place.
		if (StrUtil.isNotBlank(authFieldGroup.getQueryKey())){
			authFieldGroup.setQueryKey("%".concat(authFieldGroup.getQueryKey()).concat("%"));
		}
		// The mapper gets the page for paging, and its result list becomes the records of that
		// same page object, which is returned.
		return page.setRecords(baseMapper.selectAuthFieldGroupPage(page, authFieldGroup));
	}

	@Override
	public List<AuthFieldTreeVO> getTree() {

		List<AuthFieldTreeVO> authFieldTreeVOList = new ArrayList<>();

		// Each dictionary entry becomes one top-level node, in the order the cache returns them.
		List<Dict> groupTypeList =  DictCache.getList("field_group_type");

		// Loaded once and scanned again for every dictionary entry, so the work grows as groups ×
		// types.
		List<AuthFieldGroup> authFieldGroupList = this.list(Wrappers.<AuthFieldGroup>lambdaQuery().eq(AuthFieldGroup::getTenantId,"000000"));

		if (!Collections.isEmpty(groupTypeList)){
			groupTypeList.forEach(dict -> {
				AuthFieldTreeVO authFieldTreeVO = new AuthFieldTreeVO();
				authFieldTreeVO.setId(dict.getDictKey());
				authFieldTreeVO.setKey(dict.getDictKey());
				authFieldTreeVO.setLabel(dict.getDictValue());
				authFieldTreeVO.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				authFieldTreeVO.setValue(dict.getDictKey());
				authFieldTreeVO.setLevel("LEVEL_GROUP_TYPE");
				authFieldTreeVOList.add(authFieldTreeVO);
				if (!Collections.isEmpty(authFieldGroupList)){
					authFieldGroupList.forEach(authFieldGroup->{
						// A group is attached only when its type equals the dictionary key
						// exactly. Groups whose type matches no key do not appear in the tree.
						if (dict.getDictKey().equals(authFieldGroup.getGroupType())){
							AuthFieldTreeVO children = new AuthFieldTreeVO();
							children.setParentId(authFieldTreeVO.getId());
							children.setLabel(authFieldGroup.getGroupName());
							children.setKey(authFieldGroup.getId().toString());
							children.setId(authFieldGroup.getId().toString());
							children.setHasChildren(false);
							children.setLeaf(true);
							children.setValue(authFieldGroup.getId().toString());
							children.setLevel("LEVEL_GROUP");
							// The parent flags are set only once a child is found. A type with no
							// groups keeps the VO's default hasChildren, leaf and children values.
							authFieldTreeVO.setHasChildren(true);
							authFieldTreeVO.setLeaf(false);

							// The children list is created lazily on the first matching group.
							if (authFieldTreeVO.getChildren() == null){
								authFieldTreeVO.setChildren(new ArrayList<>());
							}
							authFieldTreeVO.getChildren().add(children);
						}
					});
				}
			});
		}
		// Empty when the dictionary has no entries.
		return authFieldTreeVOList;
	}

	@Override
	public List<DictItemVO> getDictByGroupType(String  groupType) {
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		// A blank type skips the query and returns an empty list.
		if (StrUtil.isNotBlank(groupType)){
			// Unlike getTree, this query does not filter by tenant.
			List<AuthFieldGroup> list = this.list(Wrappers.<AuthFieldGroup>lambdaQuery().eq(AuthFieldGroup::getGroupType,groupType));
			if (!Collections.isEmpty(list)){
				dictItemVOS = list.stream().map(group->{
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
	public List<AuthFieldGroup> selectByTypeAndRole(String groupType,List<Long> roleIds) {
		return baseMapper.selectByTypeAndRole(groupType,roleIds);
	}

	@Override
	public List<DictItemVO> getHasFieldDictByGroupType(String groupType) {
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		if (StrUtil.isNotBlank(groupType)){
			// Same mapping as getDictByGroupType, but the rows come from selectGroupList with its
			// flag set to true.
			List<AuthFieldGroup> list = baseMapper.selectGroupList(groupType,true);
			if (!Collections.isEmpty(list)){
				dictItemVOS = list.stream().map(group->{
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
