/*
 * Stand-in server: adds the admin user (account standin.admin.account, password standin.admin.password,
 * role administrator, tenant 000000) when the user table has no user of that account.
 */
package org.springblade.standin.server.support;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.standin.server.mapper.UserMapper;
import org.springblade.system.user.entity.User;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@RequiredArgsConstructor
public class AdminSeeder implements ApplicationRunner {

	private final UserMapper userMapper;
	@Value("${standin.admin.account:admin}")
	private String account;
	@Value("${standin.admin.password:admin}")
	private String password;

	@Override
	public void run(ApplicationArguments args) {
		if (userMapper.selectCount(Wrappers.<User>lambdaQuery().eq(User::getTenantId, "000000").eq(User::getAccount, account)) > 0) {
			return;
		}
		User user = new User();
		user.setId(1123598821738675201L);
		user.setTenantId("000000");
		user.setAccount(account);
		user.setPassword(DigestUtil.encrypt(password));
		user.setName(account);
		user.setRealName("管理员");
		user.setUserType(1);
		user.setRoleId("1123598816738675201");
		user.setDeptId("");
		user.setStatus(1);
		user.setIsDeleted(0);
		user.setCreateTime(new Date());
		userMapper.insert(user);
	}
}
