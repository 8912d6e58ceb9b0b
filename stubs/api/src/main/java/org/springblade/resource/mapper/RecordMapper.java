/*
 * Stand-in: mapper of the resource service's file records (table blade_record); found by the toolkit's
 * @MapperScan("org.springblade.**.mapper.**").
 */
package org.springblade.resource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.resource.entity.Record;

public interface RecordMapper extends BaseMapper<Record> {
}
