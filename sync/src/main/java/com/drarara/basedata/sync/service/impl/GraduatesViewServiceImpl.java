/*
 * Rebuilds the graduates temp table from the graduates view inside one transaction. The temp
 * table's row count is read first, then its delete runs, and copying goes ahead only when the two
 * Integers are equal; two nulls also count as equal. It then reads the admin account, copies each
 * view row that has a student number into a temp row stamped as unsynced for the given tenant, and
 * saves them in chunks. It returns TRUE after the copy and FALSE when the two numbers differ.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.GraduatesTemp;
import com.drarara.basedata.sync.entity.GraduatesView;
import com.drarara.basedata.sync.mapper.GraduatesViewMapper;
import com.drarara.basedata.sync.service.IGraduatesTempService;
import com.drarara.basedata.sync.service.IGraduatesViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 毕业生视图 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class GraduatesViewServiceImpl extends ServiceImpl<GraduatesViewMapper, GraduatesView> implements IGraduatesViewService {

	/**
	 * Feign client used only to look up the admin account whose id becomes each row's creator.
	 */
	private IUserClient userClient;

	/**
	 * Temp-table service used for the count, the delete and the batch saves.
	 */
	private IGraduatesTempService graduatesTempService;

	/**
	 * 毕业生信息调用view视图同步数据到毕业生临时表
	 * @param tenantId 租户id
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean syncGraduatesView(String tenantId) {
		// 清空毕业生临时表，删除数与表中数量一致才继续
		if (Objects.equals(graduatesTempService.countGraduatesTemp(), graduatesTempService.deleteGraduatesTemp())) {
			// 获取admin用户信息
			R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
			// ApiException is a runtime exception, so throwing it rolls back the delete that has
			// already run.
			if (!r.isSuccess() || r.getData() == null) {
				throw new ApiException("未获取到用户信息");
			}
			Long adminId = r.getData().getUser().getId();
			// 查询目标数据库的毕业生视图
			List<GraduatesView> graduatesViewList = baseMapper.selectGraduatesViewList();
			// Holds pending rows; it is emptied after each successful chunk save, so it stays at
			// 500 rows or fewer while saves succeed.
			List<GraduatesTemp> graduatesTempList = new ArrayList<>();
			if (graduatesViewList != null && graduatesViewList.size() > 0) {
				graduatesViewList.forEach(graduatesView -> {
					// Null, empty or whitespace-only student numbers are skipped, so those view
					// rows never reach the temp table.
					if (StrUtil.isNotBlank(graduatesView.getStudentNo())) {
						GraduatesTemp graduatesTemp = new GraduatesTemp();
						graduatesTemp.setStudentNo(graduatesView.getStudentNo());
						graduatesTemp.setStudentName(graduatesView.getStudentName());
						graduatesTemp.setGenderCode(graduatesView.getGenderCode());
						graduatesTemp.setNationCode(graduatesView.getNationCode());
						graduatesTemp.setDegreeCode(graduatesView.getDegreeCode());
						graduatesTemp.setLengthOfSchooling(graduatesView.getLengthOfSchooling());
						graduatesTemp.setStudentTypeCode(graduatesView.getStudentTypeCode());
						graduatesTemp.setNativePlaceCode(graduatesView.getNativePlaceCode());
						graduatesTemp.setNativePlaceName(graduatesView.getNativePlaceName());
						graduatesTemp.setEducationType(graduatesView.getEducationType());
						graduatesTemp.setTrainingLevel(graduatesView.getTrainingLevel());
						graduatesTemp.setTrainingLevelName(graduatesView.getTrainingLevelName());
						graduatesTemp.setPoliticsStatusCode(graduatesView.getPoliticsStatusCode());
						graduatesTemp.setIdCard(graduatesView.getIdCard());
						graduatesTemp.setBirthday(graduatesView.getBirthday());
						graduatesTemp.setEnrollDate(graduatesView.getEnrollDate());
						graduatesTemp.setHomeAddress(graduatesView.getHomeAddress());
						graduatesTemp.setHomeZipCode(graduatesView.getHomeZipCode());
						graduatesTemp.setHomePhone(graduatesView.getHomePhone());
						graduatesTemp.setPersonalAddress(graduatesView.getPersonalAddress());
						graduatesTemp.setEmail(graduatesView.getEmail());
						graduatesTemp.setMobile(graduatesView.getMobile());
						graduatesTemp.setPersonPhone(graduatesView.getPersonPhone());
						graduatesTemp.setGraduationYear(graduatesView.getGraduationYear());
						graduatesTemp.setGraduationMonth(graduatesView.getGraduationMonth());
						// Each copy starts as unsynced, with the creation time, the admin as
						// creator, a not-deleted flag and the tenant passed in.
						graduatesTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						graduatesTemp.setCreateTime(DateUtil.now());
						graduatesTemp.setCreateUser(adminId);
						graduatesTemp.setIsDeleted(0);
						graduatesTemp.setTenantId(tenantId);
						graduatesTempList.add(graduatesTemp);
						// 每500条保存一次
						if (graduatesTempList.size() >= 500) {
							// For example, 1,234 kept rows give saves of 500 and 500 here, then
							// 234 at the final save.
							if (graduatesTempService.saveBatch(graduatesTempList)) {
								graduatesTempList.clear();
							}
						}
					}
				});
				// Saves the leftover rows under 500; nothing is saved here when the count was an
				// exact multiple of 500.
				if (graduatesTempList.size() > 0) {
					graduatesTempService.saveBatch(graduatesTempList);
				}
			}
			// TRUE is also returned when the view yields null or no rows, which leaves the temp
			// table empty.
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

}
