/*
 * Stand-in for the toolkit's org.springblade.core.mp.basic.BasicServiceImpl (not in any served
 * jar): MyBatis-Plus ServiceImpl for BasicEntity rows; deleteLogic records who deleted the rows
 * and when, then marks them deleted through MyBatis-Plus logic delete (is_deleted = 1).
 * The audit columns on save/update are filled by BasicMetaObjectHandler.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasicServiceImpl<M extends BaseMapper<T>, T extends BasicEntity> extends ServiceImpl<M, T> implements BasicService<T> {

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteLogic(List<Long> ids) {
		if (ids == null || ids.isEmpty()) {
			return false;
		}
		BladeUser user = AuthUtil.getUser();
		Date now = new Date();
		List<T> list = new ArrayList<>(ids.size());
		for (Long id : ids) {
			T entity = BeanUtils.instantiateClass(getEntityClass());
			entity.setId(id);
			entity.setUpdateTime(now);
			if (user != null) {
				entity.setUpdateUser(user.getUserId());
			}
			list.add(entity);
		}
		super.updateBatchById(list);
		return super.removeByIds(ids);
	}

}
