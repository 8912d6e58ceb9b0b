package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.vo.AuthFieldBatchGrantVO;
import com.drarara.basedata.vo.AuthFieldRoleVO;

import java.util.List;

/**
 * 字段角色授权 服务类
 */
public interface IAuthFieldRoleService extends IService<AuthFieldRole> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param authFieldRole
	 * @return
	 */
	IPage<AuthFieldRoleVO> selectAuthFieldRolePage(IPage<AuthFieldRoleVO> page, AuthFieldRoleVO authFieldRole);

	/**
	 * 列表
	 *
	 * @param authFieldRole
	 * @return
	 */
	List<AuthFieldRoleVO> selectAuthFieldRoleList(AuthFieldRoleVO authFieldRole);

	/**
	 * 提交角色授权
	 *
	 * @param authFieldBatchGrantVO
	 * @return
	 */
	boolean submitBatch(AuthFieldBatchGrantVO authFieldBatchGrantVO);

	/**
	 * 提交字段授权
	 *
	 * @param authFieldRoleVO
	 * @return
	 */
	boolean submitOne(AuthFieldRoleVO authFieldRoleVO);

	/**
	 * 根据角色查询字段授权
	 *
	 * @param authFieldRoleVO
	 * @return
	 */
	List<AuthFieldRoleVO> selectAuthFieldByRole(AuthFieldRoleVO authFieldRoleVO);

	/**
	 * 根据字段ID查询授权
	 *
	 * @param fieldId
	 * @return
	 */
	AuthFieldRoleVO getByFieldId(Long fieldId);
}
