/*
 * Manages per-field role grants, where each row gives one role view and edit flags of "1" or "0"
 * on one field. Both queries run the mapper and then pass the rows through dealAuthFieldRoleVO,
 * which removes repeats from the comma-separated role id strings, fills the matching arrays and
 * role names, and prefixes each group name with its type's dictionary label. Grants are rewritten
 * by delete-then-insert, either for one role (submitBatch) or for one field (submitOne), each
 * inside a transaction so the delete and the inserts commit or roll back together.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.mapper.AuthFieldRoleMapper;
import com.drarara.basedata.service.IAuthFieldGroupRoleService;
import com.drarara.basedata.service.IAuthFieldRoleService;
import com.drarara.basedata.vo.AuthFieldBatchGrantVO;
import com.drarara.basedata.vo.AuthFieldRoleVO;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuthFieldRoleServiceImpl extends ServiceImpl<AuthFieldRoleMapper, AuthFieldRole> implements IAuthFieldRoleService {

    @Autowired
    private IAuthFieldGroupRoleService authFieldGroupRoleService;

    @Override
    public IPage<AuthFieldRoleVO> selectAuthFieldRolePage(IPage<AuthFieldRoleVO> page, AuthFieldRoleVO authFieldRole) {
        if (StrUtil.isNotBlank(authFieldRole.getQueryKey())) {
            authFieldRole.setQueryKey("%".concat(authFieldRole.getQueryKey()).concat("%"));
        }
		//角色id格式处理
		List<AuthFieldRoleVO> authFieldRoleVOList = baseMapper.selectAuthFieldRolePage(page, authFieldRole);
		// Post-processing runs before setRecords, so the page carries the rewritten role ids and
		// group names.
		dealAuthFieldRoleVO(authFieldRoleVOList);
		return page.setRecords(authFieldRoleVOList);
    }

    /**
     * Mutates each VO in place; calling it twice on the same list would prefix the group name
     * twice, for example A/B becoming A/A/B.
     */
    public void dealAuthFieldRoleVO(List<AuthFieldRoleVO> authFieldRoleVOList) {
        authFieldRoleVOList.forEach(fieldRole -> {
            String roleIdsEdit = fieldRole.getRoleIdsEdit();
            if(StrUtil.isNotBlank(roleIdsEdit)){
                // Splits on commas and drops repeats while keeping first-seen order, so 3,5,3
                // yields the list [3, 5]; that same list fills both the joined string and the
                // array.
                List<String> roleIdEditList = new ArrayList<>(Arrays.asList(roleIdsEdit.split(","))).stream().distinct().collect(Collectors.toList());
                fieldRole.setRoleIdsEdit(Func.join(roleIdEditList));
                fieldRole.setRoleIdAryEdit(roleIdEditList.toArray(new String[roleIdEditList.size()]));
                // Names are looked up from the string that was just rewritten without repeats, not
                // from the raw value.
                String roleNames = authFieldGroupRoleService.getRoleNamesByRoleIds(fieldRole.getRoleIdsEdit());
                fieldRole.setRoleNamesEdit(roleNames);
            }
            String roleIdsView = fieldRole.getRoleIdsView();
            if(StrUtil.isNotBlank(roleIdsView)){
                List<String> roleIdViewList = new ArrayList<>(Arrays.asList(roleIdsView.split(","))).stream().distinct().collect(Collectors.toList());
                fieldRole.setRoleIdsView(Func.join(roleIdViewList));
                fieldRole.setRoleIdAryView(roleIdViewList.toArray(new String[roleIdViewList.size()]));
                String roleNames = authFieldGroupRoleService.getRoleNamesByRoleIds(fieldRole.getRoleIdsView());
                fieldRole.setRoleNamesView(roleNames);
            }
            // With dictionary label A and group name B the name becomes A/B; if either is blank,
            // the group name is left as it was.
            String groupTypeName = DictCache.getValue("field_group_type", fieldRole.getGroupType());
            if(StringUtil.isNotBlank(groupTypeName) && StringUtil.isNotBlank(fieldRole.getGroupName())){
                fieldRole.setGroupName(groupTypeName.concat("/".concat(fieldRole.getGroupName())));
            }
        });
    }

    @Override
    public List<AuthFieldRoleVO> selectAuthFieldRoleList(AuthFieldRoleVO authFieldRole) {
        if (StrUtil.isNotBlank(authFieldRole.getQueryKey())) {
            authFieldRole.setQueryKey("%".concat(authFieldRole.getQueryKey()).concat("%"));
        }
        //角色id格式处理
        List<AuthFieldRoleVO> authFieldRoleVOS = baseMapper.selectAuthFieldRoleList(authFieldRole);
        dealAuthFieldRoleVO(authFieldRoleVOS);
        return authFieldRoleVOS;
    }

	/**
	 * 提交角色授权
	 * @param authFieldBatchGrantVO
	 * @return
	 */
	@Override
	@Transactional
	public boolean submitBatch(AuthFieldBatchGrantVO authFieldBatchGrantVO) {
		//先删除所有相关数据
		this.remove(Wrappers.<AuthFieldRole>lambdaQuery().eq(AuthFieldRole::getRoleId, authFieldBatchGrantVO.getRoleId()));
		// An empty list leaves the role with no grants at all, because the delete above has
		// already run.
		List<AuthFieldRole> authFieldRoleList = authFieldBatchGrantVO.getAuthFieldRoleList();
		if(!Collections.isEmpty(authFieldRoleList)){
			for (AuthFieldRole authFieldRole : authFieldRoleList) {
				// Clearing the id makes saveBatch insert each row as new, and forcing the role id
				// ties every row to the role whose grants were just deleted, whatever role id the
				// request rows held.
				authFieldRole.setId(null);
				authFieldRole.setRoleId(authFieldBatchGrantVO.getRoleId());
			}
			saveBatch(authFieldRoleList);
		}
		return Boolean.TRUE;
	}

	@Transactional
	@Override
	public boolean submitOne(AuthFieldRoleVO authFieldRoleVO) {
		//先删除所有相关数据
		this.remove(Wrappers.<AuthFieldRole>lambdaQuery().eq(AuthFieldRole::getFieldId, authFieldRoleVO.getFieldId()));
		// Keyed by the role id string, so a role repeated within one array yields only one row.
		Map<String,AuthFieldRole> authFieldRoleMap = new HashMap<>();
		if(authFieldRoleVO.getRoleIdAryView() != null && authFieldRoleVO.getRoleIdAryView().length > 0){
			for (String roleId : authFieldRoleVO.getRoleIdAryView()) {
				AuthFieldRole authFieldRole = new AuthFieldRole();
				// A non-numeric role id makes Long.valueOf throw NumberFormatException; as a
				// runtime exception it rolls back the delete as well.
				authFieldRole.setRoleId(Long.valueOf(roleId));
				authFieldRole.setAllowView("1");
				authFieldRole.setAllowEdit("0");
				authFieldRole.setFieldId(authFieldRoleVO.getFieldId());
				authFieldRoleMap.put(roleId,authFieldRole);
			}
		}
		if(authFieldRoleVO.getRoleIdAryEdit() != null && authFieldRoleVO.getRoleIdAryEdit().length > 0){
			for (String roleId : authFieldRoleVO.getRoleIdAryEdit()) {
				// Edit roles are applied after view roles: with view [2,3] and edit [3,4] the rows
				// become 2 view only, 3 view and edit, and 4 edit only.
				if(authFieldRoleMap.get(roleId) != null){
					authFieldRoleMap.get(roleId).setAllowEdit("1");
				}else{
					AuthFieldRole authFieldRole = new AuthFieldRole();
					authFieldRole.setRoleId(Long.valueOf(roleId));
					authFieldRole.setAllowEdit("1");
					authFieldRole.setAllowView("0");
					authFieldRole.setFieldId(authFieldRoleVO.getFieldId());
					authFieldRoleMap.put(roleId,authFieldRole);
				}
			}
		}
		// When both arrays are null or empty, the field ends up with no grants at all.
		if(authFieldRoleMap.size() > 0){
			saveBatch(authFieldRoleMap.values());
		}
		return Boolean.TRUE;
	}

	@Override
	public List<AuthFieldRoleVO> selectAuthFieldByRole(AuthFieldRoleVO authFieldRoleVO) {
		return baseMapper.selectAuthFieldByRole(authFieldRoleVO);
	}

	@Override
	public AuthFieldRoleVO getByFieldId(Long fieldId) {
		AuthFieldRoleVO authFieldRoleVO = new AuthFieldRoleVO();
		authFieldRoleVO.setFieldId(fieldId);
		// Reuses the list query with only fieldId set, so the returned VO is already
		// post-processed; only the first row is returned, or null when none match.
		List<AuthFieldRoleVO> authFieldRoleVOS = selectAuthFieldRoleList(authFieldRoleVO);
		if(!Collections.isEmpty(authFieldRoleVOS)){
			return authFieldRoleVOS.get(0);
		}else{
			return null;
		}
	}
}
