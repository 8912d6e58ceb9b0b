/*
 * Service for GraduatesTemp records. It exposes temp-table delete and count, plus two
 * tenant-scoped sync operations returning success flags.
 */
package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.GraduatesTemp;

public interface IGraduatesTempService extends IService<GraduatesTemp> {

    Integer deleteGraduatesTemp();

    Integer countGraduatesTemp();

    boolean syncGraduates(String tenantId);

    boolean syncGraduateDate(String tenantId);
}
