/*
 * Service for StuChangeSync records, with one tenant-scoped sync operation returning a success
 * flag.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.StuChangeSync;

public interface IStuChangeSyncService extends IService<StuChangeSync> {

    boolean syncStuChange(String tenantId);

}
