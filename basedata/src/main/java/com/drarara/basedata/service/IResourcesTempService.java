package com.drarara.basedata.service;

import com.drarara.basedata.entity.ResourcesTemp;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 资源管理 服务类
 *
 */
public interface IResourcesTempService extends BasicService<ResourcesTemp> {
    /**
     * 同步资源，入参 web sharedhall
     * @param type
     * @return
     */
    R syncResources(String type);

    /**
     * Takes a type string like syncResources and reports its outcome through the returned R.
     */
    R syncJskfRes(String type);
}
