/*
 * Turns records from the data-asset platform into ClassTemp rows and supplies the class-specific
 * steps of the SyncDataassetsHandler it extends. It reads the tenant's latest temp update time,
 * converts each record, inserts new temp rows or updates existing ones by class code, lists the
 * class codes already staged, copies temp rows into the formal tables and reads the sync
 * configuration. All database work goes through IClassTempService and ISyncDataassetsService.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.IClassTempService;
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
 * 同步数据资产到班级
 */
@Service
public class SyncDataassetsToClassImpl extends SyncDataassetsHandler<ClassTemp> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToClassImpl.class);
	@Autowired
	IClassTempService classTempService;
	@Autowired
	ISyncDataassetsService syncDataassetsService;
	/**
	 * Used as the class type when a record has no BJLX key or its value is null.
	 */
	private final String DEFAULT_CLASS_TYPE = "教学班";

	@Autowired
	public SyncDataassetsToClassImpl(IDataAssetsClient dataAssetsClient) {
		super(dataAssetsClient);
	}

	/**
	 * Delegates to classTempService for the newest update time among this tenant's class temp
	 * rows.
	 */
	public Date getMaxUpdateTime(String tenantId) {
		return classTempService.getMaxUpdateTime(tenantId);
	}

	@Override
	public ClassTemp convertRecordToTempEntity(Map<String, Object> record) {
		// 用数据资产平台中返回的 BH 作为班级代码字段
		String classCode = "";
		// A missing key and a null value are treated alike, so the class code is an empty string,
		// never null; name, type and major code below follow the same rule.
		if (record.containsKey("BH") && record.get("BH") != null) {
			classCode = record.get("BH").toString();
		}
		// 用数据资产平台中返回的 BJMC 作为班级名称字段
		String className = "";
		if (record.containsKey("BJMC") && record.get("BJMC") != null) {
			className = record.get("BJMC").toString();
		}

		// 用数据资产平台中返回的 BJLX 作为班级类型字段
		String classType = "";
		if (record.containsKey("BJLX") && record.get("BJLX") != null) {
			classType = record.get("BJLX").toString();
		}else{
			classType=DEFAULT_CLASS_TYPE;
		}
		// 用数据资产平台中返回的 SSNJ 作为所属年级字段
		Integer grade = null;
		// Grade stays null when SSNJ is absent, null or blank; for example "2021" becomes 2021,
		// while non-numeric text makes Integer.valueOf throw NumberFormatException.
		if (record.containsKey("SSNJ") && record.get("SSNJ") != null) {
			if(StrUtil.isNotBlank(record.get("SSNJ").toString())) {
				grade = Integer.valueOf(record.get("SSNJ").toString());
			}
		}
		// 用数据资产平台中返回的 ZYH 作为所属专业字段
		String majorCode = "";
		if (record.containsKey("ZYH") && record.get("ZYH") != null) {
			majorCode = record.get("ZYH").toString();
		}
		ClassTemp classTemp = new ClassTemp();
		classTemp.setClassCode(classCode);
		classTemp.setClassName(className);
		classTemp.setClassType(classType);
		classTemp.setGrade(grade);
		classTemp.setMajorCode(majorCode);
		// Each converted row starts not deleted and unsynced; tenant and update time are not set
		// here.
		classTemp.setIsDeleted(0);
		classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
		return classTemp;
	}

	@Transactional
	public boolean updateTempBatch(List<ClassTemp> list , String tenantId) {
		// Matches rows on tenant and class code, the same key as getUniqueCodeKey. It resets the
		// status to unsynced and clears the remark so a previously failed row is processed again.
		list.forEach(classTemp -> {
			classTempService.update(Wrappers.<ClassTemp>lambdaUpdate()
				.eq(ClassTemp::getTenantId, tenantId)
				.eq(ClassTemp::getClassCode, classTemp.getClassCode())
				.set(ClassTemp::getClassName, classTemp.getClassName())
				.set(ClassTemp::getGrade, classTemp.getGrade())
				.set(ClassTemp::getClassType, classTemp.getClassType())
				.set(ClassTemp::getMajorCode, classTemp.getMajorCode())
				.set(ClassTemp::getUpdateTime, classTemp.getUpdateTime())
				.set(ClassTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.set(ClassTemp::getIsDeleted, 0)
				.set(ClassTemp::getRemark, null)
			);
		});
		// Returns true whatever the per-row update results were.
		return Boolean.TRUE;
	}

	/**
	 * 批量保存基础数据临时表
	 */
	@Transactional
	public boolean saveTempBatch(List<ClassTemp> list, String tenantId) {
		// Inserts the whole list in one saveBatch call inside the transaction and returns its
		// result.
		return classTempService.saveBatch(list) ;
	}

	/**
	 * 获取唯一标识的键
	 */
	public String getUniqueCodeKey() {
		// The record key whose value convertRecordToTempEntity stores as the class code.
		return "BH";
	}

	/**
	 * 将班级临时表数据同步到正式表
	 */
	@Transactional
	public void invokeSyncTempToFormal(String tenantId){
		classTempService.syncClass(tenantId);
	}
	/**
	 * 获取班级临时表中的唯一code列表
	 * @param tenantId 租户id
	 */
	public Set<String> getUniqueCodeSet(String tenantId) {
		Set<String> codeList = new HashSet<>();
		// Selects only the class code column for the tenant; an empty result gives an empty set,
		// never null, and duplicate codes collapse into one entry.
		List<ClassTemp> list = classTempService.list(Wrappers.<ClassTemp>lambdaQuery().eq(ClassTemp::getTenantId, tenantId).select(ClassTemp::getClassCode));
		if(CollectionUtil.isNotEmpty(list)){
			list.forEach( l -> codeList.add(l.getClassCode()));
		}
		return codeList;
	}

	/**
	 * 班级同步
	 * 获取数据同步的配置数据
	 */
	public SyncDataassets getSyncDataassets(String tenantId, String syncCode) {
		// Reads the sync configuration for this tenant and sync code.
		SyncDataassets syncDataassets = syncDataassetsService.getByCode(tenantId,syncCode);
		return syncDataassets;
	}
}
