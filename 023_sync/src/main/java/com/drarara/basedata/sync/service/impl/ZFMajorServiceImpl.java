/*
 * Reloads the major temp table for one tenant from the ZF API. syncMajor empties the temp table
 * and fetches records with ZFAPIUtil.getMajor. It maps each ZFMajorVO to a MajorView, keeps those
 * that pass check and inserts them as MajorTemp rows in batches of up to 500. Everything runs in
 * one Spring transaction, so the rollback on a failed fetch also restores the deleted rows.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.MajorTemp;
import com.drarara.basedata.sync.entity.MajorView;
import com.drarara.basedata.sync.mapper.MajorViewMapper;
import com.drarara.basedata.sync.service.IMajorTempService;
import com.drarara.basedata.sync.service.IZFMajorService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFMajorVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * ZF教务系统接口 专业同步 Service接口实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ZFMajorServiceImpl extends ServiceImpl<MajorViewMapper, MajorView> implements IZFMajorService {

	private IUserClient userClient;
	private IMajorTempService majorTempService;

	/**
	 * Returns false without fetching unless deleteMajorTemp returns a value equal to the
	 * countMajorTemp read just before it.
	 */
	@Override
	@Transactional
	public boolean syncMajor(String tenantId) {
		//专业信息表（临时表）删除数据操作
		if(Objects.equals(majorTempService.countMajorTemp(), majorTempService.deleteMajorTemp())){
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId("1242047750258851841");
			List<MajorView> majorViewList = new ArrayList<>();
			int type = 6;
			JSONArray jsonArr = ZFAPIUtil.getMajor(type);
			// A null array means the fetch failed; marking the transaction rollback-only keeps the
			// previous temp rows, and the method returns false.
			if (jsonArr == null) {
				log.error("正方专业数据获取失败, type={}", type);
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return Boolean.FALSE;
			}
			List<ZFMajorVO> list = jsonArr.toJavaList(ZFMajorVO.class);
			for (ZFMajorVO vo : list) {
				MajorView majorView = new MajorView();
				// Values are copied without conversion, and blank ones are left for check to
				// reject.
				majorView.setMajorCode(vo.getZyh());
				majorView.setMajorName(vo.getZymc());
				majorView.setDeptCode(vo.getDwh());
				majorView.setMajorLevel(vo.getCc());
				majorView.setMajorSystem(vo.getXz());
				majorView.setMajorType(vo.getXkmlm());
				majorViewList.add(majorView);
			}
			//数据验证并保存到专业信息（临时表）
			List<MajorTemp> majorTempList = new ArrayList<>();
			if (majorViewList != null && majorViewList.size() > 0) {
				majorViewList.forEach(majorView -> {
					if (check(majorView)) {
						MajorTemp majorTemp = new MajorTemp();
						majorTemp.setMajorCode(majorView.getMajorCode());
						majorTemp.setMajorName(majorView.getMajorName());
						// majorShort is not set on the view in this method, so the temp row takes
						// whatever a new MajorView holds.
						majorTemp.setMajorShort(majorView.getMajorShort());
						majorTemp.setDeptCode(majorView.getDeptCode());
						// The xz and cc values read into the view are carried over.
						majorTemp.setMajorSystem(majorView.getMajorSystem());
						majorTemp.setMajorLevel(majorView.getMajorLevel());
						majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						majorTemp.setCreateTime(DateUtil.now());
						// Every saved row gets UserAdminConstant.USER_ID as createUser and starts
						// as SYNC_STATUS_UNSYNC.
						majorTemp.setCreateUser(admin.getUserId());
						majorTemp.setIsDeleted(0);
						majorTemp.setTenantId(tenantId);
						majorTempList.add(majorTemp);
						// Batches flush at 500 rows, and the list is cleared only after a save
						// reports success; 740 valid rows go in as 500 here and 240 in the final
						// save below.
						if (majorTempList.size() >= 500) {
							boolean isSuccess = majorTempService.saveBatch(majorTempList);
							if (isSuccess) {
								majorTempList.clear();
							}
						}
					}
				});
				if (majorTempList.size() > 0) {
					majorTempService.saveBatch(majorTempList);
				}
			}
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	/**
	 * 验证MajorView
	 *
	 * @param majorView
	 * @return
	 */
	private boolean check(MajorView majorView) {
		// All three required fields are tested even after one fails, so each gap gets its own log
		// line; check does not test level, system or type, so those may be blank.
		boolean result = true;
		if (StrUtil.isBlank(majorView.getMajorCode())) {
			log.info("专业代码不能为空；" + majorView);
			result = false;
		}
		if (StrUtil.isBlank(majorView.getMajorName())) {
			log.info("专业名称不能为空；" + majorView);
			result = false;
		}
		if (StrUtil.isBlank(majorView.getDeptCode())) {
			log.info("所属院系不能为空；" + majorView);
			result = false;
		}
		return result;
	}

}
