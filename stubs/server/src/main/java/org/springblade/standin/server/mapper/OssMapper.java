/*
 * Stand-in server: mapper of Oss (found by the toolkit's @MapperScan("org.springblade.**.mapper.**")).
 */
package org.springblade.standin.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.resource.entity.Oss;

public interface OssMapper extends BaseMapper<Oss> {
}
