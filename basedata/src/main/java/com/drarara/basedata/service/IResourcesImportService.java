/*
 * Service contract for dormitory resource import jobs: a paged search, and creating resources from
 * an import request on behalf of a user.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.ResourcesImport;
import com.drarara.basedata.vo.ResourcesImportVO;

import org.springblade.core.secure.BladeUser;

/**
 * 服务类
 */
public interface IResourcesImportService extends IService<ResourcesImport> {

	/**
	 * 宿舍资源导入管理分页
	 *
	 * @param page
	 * @param resourcesImport
	 * @return
	 */
	IPage<ResourcesImportVO> selectResourcesImportPage(IPage<ResourcesImportVO> page, ResourcesImportVO resourcesImport);


	/**
	 * Uses the given import VO and BladeUser and reports success as one boolean.
	 */
	boolean createResources(ResourcesImportVO resourcesImport, BladeUser bladeUser);

}
