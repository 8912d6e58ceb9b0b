/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.mp.basic): the
 * MyBatis-Plus fill of BasicEntity/TenantBasicEntity's audit columns. On insert it fills an empty
 * create_user/update_user with the signed-in user, create_time/update_time with now, is_deleted
 * with 0 and tenant_id with the user's tenant; on update it sets update_user and update_time.
 * Registered by BasicMybatisConfiguration unless the application has its own MetaObjectHandler.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import org.apache.ibatis.reflection.MetaObject;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;

import java.util.Date;

public class BasicMetaObjectHandler implements MetaObjectHandler {

	@Override
	public void insertFill(MetaObject metaObject) {
		BladeUser user = currentUser();
		Date now = new Date();
		if (user != null) {
			strictInsertFill(metaObject, "createUser", Long.class, user.getUserId());
			strictInsertFill(metaObject, "updateUser", Long.class, user.getUserId());
			strictInsertFill(metaObject, "tenantId", String.class, user.getTenantId());
		}
		strictInsertFill(metaObject, "createTime", Date.class, now);
		strictInsertFill(metaObject, "updateTime", Date.class, now);
		strictInsertFill(metaObject, "isDeleted", Integer.class, 0);
	}

	@Override
	public void updateFill(MetaObject metaObject) {
		BladeUser user = currentUser();
		if (user != null && metaObject.hasSetter("updateUser")) {
			setFieldValByName("updateUser", user.getUserId(), metaObject);
		}
		if (metaObject.hasSetter("updateTime")) {
			setFieldValByName("updateTime", new Date(), metaObject);
		}
	}

	private static BladeUser currentUser() {
		try {
			return AuthUtil.getUser();
		} catch (RuntimeException e) {
			// no request bound to this thread (jobs, async imports): nothing to fill from
			return null;
		}
	}

}
