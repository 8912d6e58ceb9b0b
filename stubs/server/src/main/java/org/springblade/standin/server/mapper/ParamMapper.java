/*
 * Stand-in server: mapper of Param (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Param;

public interface ParamMapper extends BaseMapper<Param> {
}
