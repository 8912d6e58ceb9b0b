/*
 * Stand-in server: mapper of User (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.user.entity.User;

public interface UserMapper extends BaseMapper<User> {
}
