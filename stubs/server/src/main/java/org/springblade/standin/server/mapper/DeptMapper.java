/*
 * Stand-in server: mapper of Dept (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dept;

public interface DeptMapper extends BaseMapper<Dept> {
}
