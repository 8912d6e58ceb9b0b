/*
 * Turns raw records into DeptTemp rows, keeps them in a per-tenant temporary table, and then hands
 * that tenant's rows to deptTempService.syncDept. convertRecordToTempEntity builds one row.
 * saveTempBatch inserts rows and updateTempBatch rewrites them, and both first check parent codes
 * against the tenant's stored codes plus the batch's own codes. All temp-table reads and writes go
 * through deptTempService.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.DeptTemp;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.IDeptTempService;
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
 * 数据资产同步 单位实例
 */
@Service
public class SyncDataassetsToDeptImpl extends SyncDataassetsHandler<DeptTemp> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToDeptImpl.class);
	@Autowired IDeptTempService deptTempService;
	@Autowired
	ISyncDataassetsService syncDataassetsService;

	/**
	 * Constructor injection hands the client to the handler base class, while the two services
	 * above are field-injected.
	 */
	@Autowired
	public SyncDataassetsToDeptImpl(IDataAssetsClient dataAssetsClient) {
		super(dataAssetsClient);
	}

	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return deptTempService.getMaxUpdateTime(tenantId);
	}

	/**
	 * A field is read only when its key is present with a non-null value; otherwise it stays the
	 * empty string. For example, the record {DWH: 101, DWMC: null} gives deptCode "101" through
	 * toString and deptName "". Each row starts undeleted and unsynced, and no update time is set
	 * here.
	 */
	@Override
	public DeptTemp convertRecordToTempEntity(Map<String, Object> record) {
		String deptCode = "";
		if (record.containsKey("DWH") && record.get("DWH") != null) {
			deptCode = record.get("DWH").toString();
		}
		String deptName = "";
		if (record.containsKey("DWMC") && record.get("DWMC") != null) {
			deptName = record.get("DWMC").toString();
		}
		String parentDeptCode = "";
		if (record.containsKey("LSDWH") && record.get("LSDWH") != null) {
			parentDeptCode = record.get("LSDWH").toString();
		}
		String fullName = "";
		if (record.containsKey("DWQC") && record.get("DWQC") != null) {
			fullName = record.get("DWQC").toString();
		}
		String classes = "";
		if (record.containsKey("DWLBMC") && record.get("DWLBMC") != null) {
			classes = record.get("DWLBMC").toString();
		}
		DeptTemp deptTemp = new DeptTemp();
		deptTemp.setDeptCode(deptCode);
		deptTemp.setDeptName(deptName);
		deptTemp.setParentDeptCode(parentDeptCode);
		deptTemp.setFullName(fullName);
		deptTemp.setClasses(classes);
		deptTemp.setIsDeleted(0);
		deptTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
		return deptTemp;
	}

	/**
	 * A parent code survives only if it is stored for the tenant or arrives in this same batch.
	 * For example, with stored {A} and a batch of B (parent A) and C (parent X), B keeps A and C's
	 * parent becomes null. A blank parent is left as it is. The update time is written as carried
	 * on each entity.
	 */
	@Transactional
	public boolean updateTempBatch(List<DeptTemp> list,String tenantId) {
		// getUniqueCodeSet returns a new HashSet, so adding the batch codes to it changes nothing
		// outside this call.
		Set<String> uniqueCodeSet = getUniqueCodeSet(tenantId);
		list.forEach(l -> uniqueCodeSet.add(l.getDeptCode()));
		list.forEach(l -> {
			if(StrUtil.isNotBlank(l.getParentDeptCode()) && !uniqueCodeSet.contains(l.getParentDeptCode())){
				l.setParentDeptCode(null);
			}
		});
		list.forEach(deptTemp -> {
			// Rows are matched by tenant and dept code. Each match is reset to unsynced and
			// undeleted, and its remark is cleared.
			deptTempService.update(Wrappers.<DeptTemp>lambdaUpdate()
				.eq(DeptTemp::getTenantId, tenantId)
				.eq(DeptTemp::getDeptCode,deptTemp.getDeptCode())
				.set(DeptTemp::getDeptName, deptTemp.getDeptName())
				.set(DeptTemp::getParentDeptCode, deptTemp.getParentDeptCode())
				.set(DeptTemp::getFullName, deptTemp.getFullName())
				.set(DeptTemp::getClasses, deptTemp.getClasses())
				.set(DeptTemp::getUpdateTime, deptTemp.getUpdateTime())
				.set(DeptTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.set(DeptTemp::getIsDeleted, 0)
				.set(DeptTemp::getRemark, null)
			)
			;
		});
		// Returns TRUE whatever number of rows each update touched.
		return Boolean.TRUE;
	}

	/**
	 * Prunes parent codes exactly as updateTempBatch does and then inserts; tenantId serves only
	 * that code lookup.
	 */
	@Transactional
	public boolean saveTempBatch(List<DeptTemp> list,String tenantId) {
		Set<String> uniqueCodeSet = getUniqueCodeSet(tenantId);
		list.forEach(l -> uniqueCodeSet.add(l.getDeptCode()));
		list.forEach(l -> {
			if(StrUtil.isNotBlank(l.getParentDeptCode()) && !uniqueCodeSet.contains(l.getParentDeptCode())){
				l.setParentDeptCode(null);
			}
		});
		return deptTempService.saveBatch(list);
	}

	/**
	 * This is the same key that convertRecordToTempEntity reads into deptCode.
	 */
	@Override
	public String getUniqueCodeKey() {
		return "DWH";
	}

	@Transactional
	@Override
	public void invokeSyncTempToFormal(String tenantId) {
		deptTempService.syncDept(tenantId);
	}

	/**
	 * Selects only the dept code column for the tenant, so an empty result gives an empty set and
	 * repeated codes collapse into one entry.
	 */
	@Override
	public Set<String> getUniqueCodeSet(String tenantId) {
		Set<String> codeList = new HashSet<>();
		List<DeptTemp> list = deptTempService.list(Wrappers.<DeptTemp>lambdaQuery().eq(DeptTemp::getTenantId,tenantId).select(DeptTemp::getDeptCode));
		if(CollectionUtil.isNotEmpty(list)){
			list.forEach(l -> codeList.add(l.getDeptCode()));
		}
		return codeList;
	}

	@Override
	public SyncDataassets getSyncDataassets(String tenantId, String syncCode) {
		return syncDataassetsService.getByCode(tenantId, syncCode);
	}
}
