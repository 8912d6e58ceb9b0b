/*
 * Turns raw records into MajorTemp rows, inserts or rewrites them in a temporary table, and then
 * calls majorTempService.syncMajor for the tenant. No parent check is done, so each row's dept
 * code is stored exactly as read. getUniqueCodeSet and getMaxUpdateTime read the tenant's stored
 * temp rows through majorTempService, and getSyncDataassets looks up a SyncDataassets entry by
 * tenant and code.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.MajorTemp;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.IMajorTempService;
import com.drarara.basedata.service.ISyncDataassetsService;
import com.drarara.thirdpart.feign.IDataAssetsClient;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据资产同步 专业实例
 */
@Service
public class SyncDataassetsToMajorImpl extends SyncDataassetsHandler<MajorTemp> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToMajorImpl.class);
	@Autowired IMajorTempService majorTempService;
	@Autowired
	ISyncDataassetsService syncDataassetsService;

	/**
	 * Passes the client to the handler base class, while the services are field-injected.
	 */
	@Autowired
	public SyncDataassetsToMajorImpl(IDataAssetsClient dataAssetsClient) {
		super(dataAssetsClient);
	}

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return majorTempService.getMaxUpdateTime(tenantId);
	}

	/**
	 * An absent or null key leaves its field as the empty string, so {ZYH: 801, DWH: null} gives
	 * majorCode "801" through toString and deptCode "". Each row starts undeleted and unsynced,
	 * with no update time set here.
	 */
	@Override
	public MajorTemp convertRecordToTempEntity(Map<String, Object> record) {
		String majorCode = "";
		if (record.containsKey("ZYH") && record.get("ZYH") != null) {
			majorCode = record.get("ZYH").toString();
		}
		String majorName = "";
		if (record.containsKey("ZYMC") && record.get("ZYMC") != null) {
			majorName = record.get("ZYMC").toString();
		}
		String deptCode = "";
		if (record.containsKey("DWH") && record.get("DWH") != null) {
			deptCode = record.get("DWH").toString();
		}
		String majorLevel = "";
		if (record.containsKey("PYCCMC") && record.get("PYCCMC") != null) {
			majorLevel = record.get("PYCCMC").toString();
		}
		String majorSystem = "";
		if (record.containsKey("XZMC") && record.get("XZMC") != null) {
			majorSystem = record.get("XZMC").toString();
		}
		String majorShort = "";
		if (record.containsKey("ZYXH") && record.get("ZYXH") != null) {
			majorShort = record.get("ZYXH").toString();
		}
		MajorTemp majorTemp = new MajorTemp();
		majorTemp.setMajorCode(majorCode);
		majorTemp.setMajorName(majorName);
		majorTemp.setDeptCode(deptCode);
		majorTemp.setMajorLevel(majorLevel);
		majorTemp.setMajorSystem(majorSystem);
		majorTemp.setMajorShort(majorShort);
		majorTemp.setIsDeleted(0);
		majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
		return majorTemp;
	}

	/**
	 * The update filters on the major code alone. Each matched row takes the record's values, goes
	 * back to unsynced and undeleted, and has its remark cleared, and the update time is copied
	 * from the entity as given. The method returns TRUE whatever the row counts are.
	 */
	@Transactional
	public boolean updateTempBatch(List<MajorTemp> list,String tenantId) {
		list.forEach(majorTemp -> {
			majorTempService.update(Wrappers.<MajorTemp>lambdaUpdate()
				.eq(MajorTemp::getMajorCode,majorTemp.getMajorCode())
				.set(MajorTemp::getMajorName, majorTemp.getMajorName())
				.set(MajorTemp::getDeptCode, majorTemp.getDeptCode())
				.set(MajorTemp::getMajorLevel, majorTemp.getMajorLevel())
				.set(MajorTemp::getMajorSystem, majorTemp.getMajorSystem())
				.set(MajorTemp::getMajorShort, majorTemp.getMajorShort())
				.set(MajorTemp::getUpdateTime, majorTemp.getUpdateTime())
				.set(MajorTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.set(MajorTemp::getIsDeleted, 0)
				.set(MajorTemp::getRemark, null)
			)
			;
		});
		return Boolean.TRUE;
	}

	/**
	 * Inserts the batch through saveBatch exactly as given, with no check of dept codes.
	 */
	@Transactional
	public boolean saveTempBatch(List<MajorTemp> list,String tenantId) {
		return majorTempService.saveBatch(list);
	}

	/**
	 * This is the same key that convertRecordToTempEntity reads into majorCode.
	 */
	@Override
	public String getUniqueCodeKey() {
		return "ZYH";
	}

	/**
	 * Runs the tenant's temp-to-formal step inside a transaction.
	 */
	@Transactional
	@Override
	public void invokeSyncTempToFormal(String tenantId) {
		majorTempService.syncMajor(tenantId);
	}

	/**
	 * Collects the tenant's stored major codes by selecting only that column. With no rows it
	 * returns an empty HashSet that callers may still add to.
	 */
	@Override
	public Set<String> getUniqueCodeSet(String tenantId) {
		Set<String> codeList = new HashSet<>();
		List<MajorTemp> list = majorTempService.list(Wrappers.<MajorTemp>lambdaQuery().eq(MajorTemp::getTenantId,tenantId).select(MajorTemp::getMajorCode));
		if(CollectionUtil.isNotEmpty(list)){
			list.forEach(l -> codeList.add(l.getMajorCode()));
		}
		return codeList;
	}

	@Override
	public SyncDataassets getSyncDataassets(String tenantId, String syncCode) {
		return syncDataassetsService.getByCode(tenantId, syncCode);
	}
}
