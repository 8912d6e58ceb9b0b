/*
 * Stand-in server: mapper of DictBiz (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.DictBiz;

public interface DictBizMapper extends BaseMapper<DictBiz> {
}
