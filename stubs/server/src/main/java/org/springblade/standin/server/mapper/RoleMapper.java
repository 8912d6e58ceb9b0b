/*
 * Stand-in server: mapper of Role (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Role;

public interface RoleMapper extends BaseMapper<Role> {
}
