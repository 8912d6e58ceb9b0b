/*
 * Stand-in for the toolkit's org.springblade.core.mp.basic.BasicService (not in any served jar):
 * MyBatis-Plus IService plus logic delete by ids.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface BasicService<T> extends IService<T> {

	/**
	 * 逻辑删除
	 *
	 * @param ids id集合
	 * @return 是否成功
	 */
	boolean deleteLogic(List<Long> ids);

}
