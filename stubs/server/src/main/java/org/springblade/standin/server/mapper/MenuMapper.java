/*
 * Stand-in server: mapper of Menu (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Menu;

public interface MenuMapper extends BaseMapper<Menu> {
}
