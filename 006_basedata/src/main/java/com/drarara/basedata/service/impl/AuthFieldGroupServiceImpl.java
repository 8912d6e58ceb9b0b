/*
 * Serves field-group data for the auth field screens: a paged search, a two-level tree, and
 * value/label lists. getTree joins the cached field_group_type dictionary with the group rows of
 * one fixed tenant id, placing each group under the dictionary entry whose key equals its
 * groupType. The two list methods turn group rows into DictItemVO pairs, with the id as value and
 * groupName as label, and return an empty list for a blank type.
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
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.stereotype.Service;

@Service
public class AuthFieldGroupServiceImpl extends BasicServiceImpl<AuthFieldGroupMapper, AuthFieldGroup> implements IAuthFieldGroupService {

	@Override
	public IPage<AuthFieldGroupVO> selectAuthFieldGroupPage(IPage<AuthFieldGroupVO> page, AuthFieldGroupVO authFieldGroup) {
		if(StrUtil.isNotBlank(authFieldGroup.getQueryKey())){
			// Wraps the key in % wildcards, so abc becomes %abc%; this changes the caller's VO in
			// place, so passing the same VO in again would wrap it twice.
			authFieldGroup.setQueryKey("%".concat(authFieldGroup.getQueryKey()).concat("%"));
		}
		return page.setRecords(baseMapper.selectAuthFieldGroupPage(page, authFieldGroup));
	}

    @Override
    public List<AuthFieldTreeVO> getTree() {
		List<AuthFieldTreeVO> authFieldTreeVOList = new ArrayList<>();
		List<Dict> groupTypeList = DictCache.getList("field_group_type");
		// Loads the groups of the fixed tenant id once, then scans that whole list for every
		// dictionary entry, so the work grows with entries times groups.
		List<AuthFieldGroup> authFieldGroupList = this.list(Wrappers.<AuthFieldGroup>lambdaQuery()
			.eq(TenantBasicEntity::getTenantId,"000000"));
		if(!Collections.isEmpty(groupTypeList)){
			groupTypeList.forEach(dict -> {
				AuthFieldTreeVO authFieldTreeVO = new AuthFieldTreeVO();
				authFieldTreeVO.setId(dict.getDictKey());
				authFieldTreeVO.setKey(dict.getDictKey());
				authFieldTreeVO.setLabel(dict.getDictValue());
				// Dictionary entries form the roots under the top parent id; their id, key and
				// value all carry the dictionary key.
				authFieldTreeVO.setParentId(BladeConstant.TOP_PARENT_ID.toString());
				authFieldTreeVO.setValue(dict.getDictKey());
				authFieldTreeVOList.add(authFieldTreeVO);
				if(!Collections.isEmpty(authFieldGroupList)){
					authFieldGroupList.forEach(authFieldGroup -> {
						// A group appears only under the entry whose key equals its groupType; a
						// group whose type is not in the dictionary is left out of the tree.
						if(dict.getDictKey().equals(authFieldGroup.getGroupType())){
							AuthFieldTreeVO children = new AuthFieldTreeVO();
							children.setParentId(authFieldTreeVO.getId());
							children.setLabel(authFieldGroup.getGroupName());
							children.setKey(authFieldGroup.getId().toString());
							children.setId(authFieldGroup.getId().toString());
							children.setHasChildren(Boolean.FALSE);
							children.setLeaf(Boolean.TRUE);
							children.setValue(authFieldGroup.getId().toString());

							// The parent gets its hasChildren and leaf flags only once a group
							// matches, so an entry with no groups keeps them unset and its
							// children list null.
							authFieldTreeVO.setHasChildren(Boolean.TRUE);
							authFieldTreeVO.setLeaf(Boolean.FALSE);
							if(authFieldTreeVO.getChildren() == null){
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
		if(StrUtil.isNotBlank(groupType)){
			// Matches groupType exactly; if no row matches, the empty list created above is
			// returned.
			List<AuthFieldGroup> list = this.list(Wrappers.<AuthFieldGroup>lambdaQuery().eq(AuthFieldGroup::getGroupType, groupType));
			if(!Collections.isEmpty(list)){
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
    public List<AuthFieldGroup> selectByTypeAndRole(String groupType, List<Long> roleIds) {
        return baseMapper.selectByTypeAndRole(groupType,roleIds);
    }
	@Override
	public List<DictItemVO> getHasFieldDictByGroupType(String groupType) {
		List<DictItemVO> dictItemVOS = new ArrayList<>();
		if(StrUtil.isNotBlank(groupType)){
			// Same mapping as getDictByGroupType, but the rows come from the mapper's
			// selectGroupList with the flag set to TRUE.
			List<AuthFieldGroup> list = baseMapper.selectGroupList(groupType,Boolean.TRUE);
			if(!Collections.isEmpty(list)){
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
