/*
 * Stand-in: the resource service's file-record service (org.springblade.resource.service.IRecordService); no
 * served package holds it. Implemented in-process by RecordServiceImpl on table blade_record.
 */
package org.springblade.resource.service;

import com.baomidou.mybatisplus.extension.service.IService;
import org.springblade.resource.entity.Record;

public interface IRecordService extends IService<Record> {
}
