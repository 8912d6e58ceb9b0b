/*
 * Stand-in server: mapper of DataScope (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.DataScope;

public interface DataScopeMapper extends BaseMapper<DataScope> {
}
