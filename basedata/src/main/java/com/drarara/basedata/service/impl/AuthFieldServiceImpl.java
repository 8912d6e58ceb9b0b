/*
 * Reads auth field rows and shapes them for callers. It offers a paged search that prefixes each
 * group name with its type's dictionary label, and mapper queries that pass results straight
 * through. generatorPermissionMap groups field rows by group code into an insertion-ordered map
 * and merges rows that repeat the same field id.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthField;
import com.drarara.basedata.mapper.AuthFieldMapper;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.vo.AuthFieldPermissionVO;
import com.drarara.basedata.vo.AuthFieldVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

@Service
public class AuthFieldServiceImpl extends BasicServiceImpl<AuthFieldMapper, AuthField> implements IAuthFieldService {

	@Override
	public IPage<AuthFieldVO> selectAuthFieldPage(IPage<AuthFieldVO> page, AuthFieldVO authField) {
		if(StringUtil.isNotBlank(authField.getQueryKey())){
			// Wraps the key in % wildcards in place, so abc becomes %abc%.
			authField.setQueryKey("%".concat(authField.getQueryKey()).concat("%"));
		}
		List<AuthFieldVO> authFieldVOS = baseMapper.selectAuthFieldPage(page, authField);
		if(!Collections.isEmpty(authFieldVOS)){
			authFieldVOS.forEach(f -> {
				String groupTypeName = DictCache.getValue("field_group_type", f.getGroupType());
				// Dictionary label A and group name B give A/B; a blank label or name leaves the
				// name unchanged.
				if(StringUtil.isNotBlank(groupTypeName) && StringUtil.isNotBlank(f.getGroupName())){
					f.setGroupName(groupTypeName.concat("/".concat(f.getGroupName())));
				}
			});
		}
		return page.setRecords(authFieldVOS);
	}

	@Override
	public List<AuthFieldVO> selectByCondition(AuthFieldVO authField) {
		return baseMapper.selectByCondition(authField);
	}

	@Override
	public List<AuthFieldVO> selectByTypeAndRole(String groupType, List<Long> roleIds) {
		return baseMapper.selectByTypeAndRole(groupType,roleIds);
	}

	@Override
	public LinkedHashMap<String, List<AuthFieldPermissionVO>> generatorPermissionMap(List<AuthFieldVO> authFieldList) {
		// The LinkedHashMap keeps group codes in the order they first appear in the input list.
		LinkedHashMap<String, List<AuthFieldPermissionVO>> permissionMap = new LinkedHashMap<>();
		authFieldList.forEach(authFieldVO -> {
			List<AuthFieldPermissionVO> authFieldPermissionList = null;
			if(permissionMap.get(authFieldVO.getGroupCode()) == null){
				authFieldPermissionList = new ArrayList<>();
				permissionMap.put(authFieldVO.getGroupCode(),authFieldPermissionList);
			}else{
				authFieldPermissionList = permissionMap.get(authFieldVO.getGroupCode());
			}
			// Each row is copied into a new permission VO, so the merging below changes only the
			// copies, not the input rows.
			AuthFieldPermissionVO authFieldPermission = BeanUtil.copy(authFieldVO, AuthFieldPermissionVO.class);
			// Ids are collected again for every row, so the work grows with the square of a
			// group's size; repeats are matched only within one group code.
			List<Long> fieldIds = authFieldPermissionList.stream().map(fp -> fp.getId()).collect(Collectors.toList());
			if(!fieldIds.contains(authFieldPermission.getId())){
				authFieldPermissionList.add(authFieldPermission);
			}else{
				// same field granted by several roles: merge, any "1" wins
				int index = fieldIds.indexOf(authFieldPermission.getId());
				// Flags only go up: rows for id 5 with edit 1/view 0 and edit 0/view 1 merge into
				// edit 1, view 1, and a later 0 never clears an earlier 1.
				if("1".equals(authFieldPermission.getAllowEdit())){
					authFieldPermissionList.get(index).setAllowEdit("1");
				}
				if("1".equals(authFieldPermission.getAllowView())){
					authFieldPermissionList.get(index).setAllowView("1");
				}
			}
		});
		return permissionMap;
	}

    @Override
    public List<AuthFieldVO> getFieldByGroupType(String groupType) {
        return baseMapper.getFieldByGroupType(groupType);
    }
}
