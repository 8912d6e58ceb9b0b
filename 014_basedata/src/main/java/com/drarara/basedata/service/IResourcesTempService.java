/*
 * Adds one operation to the inherited BasicService ones: syncResources takes the areas as a single
 * string and returns a raw R result.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.ResourcesTemp;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IResourcesTempService extends BasicService<ResourcesTemp> {


	R syncResources(String areas);
}
