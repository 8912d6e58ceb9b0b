/*
 * Declares the AuthFieldGroup service on BasicService, adding paging, a field tree, dict item
 * lists by group type, and edit rows selected by group type and role ids.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthFieldGroup;
import com.drarara.basedata.vo.AuthFieldGroupEditVO;
import com.drarara.basedata.vo.AuthFieldGroupVO;
import com.drarara.basedata.vo.AuthFieldTreeVO;
import com.drarara.basedata.vo.DictItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 数据权限字段分组 服务类
 *
 */
public interface IAuthFieldGroupService extends BasicService<AuthFieldGroup> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<AuthFieldGroupVO> selectAuthFieldGroupPage(IPage<AuthFieldGroupVO> page, AuthFieldGroupVO authFieldGroup);

	List<AuthFieldTreeVO> getTree();

	List<DictItemVO> getDictByGroupType(String groupType);

	/**
	 * Takes a list of role ids, so one call covers several roles under the same group type.
	 */
	List<AuthFieldGroupEditVO> selectByTypeAndRole(String groupType, List<Long> roleIds);

	List<DictItemVO> getHasFieldDictByGroupType(String groupType);
}
