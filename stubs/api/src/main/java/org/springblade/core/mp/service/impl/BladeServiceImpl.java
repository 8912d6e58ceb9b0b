/*
 * Stand-in for the toolkit's org.springblade.core.mp.service.impl.BladeServiceImpl (not in any
 * served jar): the MyBatis-Plus ServiceImpl over a BladeMapper.
 */
package org.springblade.core.mp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springblade.core.mp.mapper.BladeMapper;

public class BladeServiceImpl<M extends BladeMapper<T>, T> extends ServiceImpl<M, T> {
}
