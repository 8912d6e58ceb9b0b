/*
 * Service contract for Datasource entities; it adds nothing beyond BaseService.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.Datasource;

import org.springblade.core.mp.base.BaseService;

public interface IDatasourceService extends BaseService<Datasource> {

}
