/*
 * Stand-in server: mapper of Dict (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dict;

public interface DictMapper extends BaseMapper<Dict> {
}
