/*
 * Builds a condensed teacher view by copying the entity and adding the real names of its creating
 * and updating users from the user cache.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.vo.SimpleTeacherVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.cache.UserCache;

/**
 * 老师精简信息表视图包装类
 *
 */
public class SimpleTeacherWrapper extends BaseEntityWrapper<SimpleTeacher, SimpleTeacherVO>  {

	@Override
	public SimpleTeacherVO entityVO(SimpleTeacher entity) {
		SimpleTeacherVO simpleTeacherVO = BeanUtil.copy(entity, SimpleTeacherVO.class);

		// Each name is filled only when the cache returns a user for that id, so an unknown id
		// leaves the name unset without an error.
		if (Func.notNull(UserCache.getUser(entity.getCreateUser()))){
			simpleTeacherVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(entity.getUpdateUser()))){
			simpleTeacherVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}

		return simpleTeacherVO;
	}

	public static SimpleTeacherWrapper build() {
		return new SimpleTeacherWrapper();
 	}

}
