/*
 * Stand-in for the toolkit's org.springblade.core.mp.mapper.BladeMapper (not in any served jar):
 * the MyBatis-Plus BaseMapper the project's mappers extend.
 */
package org.springblade.core.mp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BladeMapper<T> extends BaseMapper<T> {
}
