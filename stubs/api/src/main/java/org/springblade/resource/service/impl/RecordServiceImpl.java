/*
 * Stand-in: implementation of IRecordService (table blade_record).
 */
package org.springblade.resource.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springblade.resource.entity.Record;
import org.springblade.resource.mapper.RecordMapper;
import org.springblade.resource.service.IRecordService;

public class RecordServiceImpl extends ServiceImpl<RecordMapper, Record> implements IRecordService {
}
