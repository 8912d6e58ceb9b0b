/*
 * Converts source records keyed by short field codes into TeacherTemp rows and stores them per
 * tenant, inserting new rows or updating existing ones by teacher number. The "GH" value is read
 * into teacherNo, returned as the unique code key and collected from stored rows by
 * getUniqueCodeSet, so incoming records and staged rows are matched on the same value. Every
 * converted or updated row is marked unsynced. invokeSyncTempToFormal then hands the tenant's
 * staged rows to the teacher temp service's syncTeacher.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.entity.TeacherTemp;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.ISyncDataassetsService;
import com.drarara.basedata.service.ITeacherTempService;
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
 * 同步数据到教职工基础信息数据处理
 */
@Service
public class SyncDataassetsToTeacherImpl extends SyncDataassetsHandler<TeacherTemp> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToTeacherImpl.class);

	@Autowired
	ITeacherTempService teacherTempService;
	@Autowired
	ISyncDataassetsService syncDataassetsService;

	/**
	 * The data assets client is injected through the constructor and passed straight to the
	 * handler base class. The two services are field-injected.
	 */
	@Autowired
	public SyncDataassetsToTeacherImpl(IDataAssetsClient dataAssetsClient) {
		super(dataAssetsClient);
	}

	/**
	 * Reads the date from the teacher temp service for this tenant. What that date measures is
	 * decided by that service.
	 */
	public Date getMaxUpdateTime(String tenantId) {
		return teacherTempService.getMaxUpdateTime(tenantId);
	}

	@Override
	public TeacherTemp convertRecordToTempEntity(Map<String, Object> record) {
		String teacherNo = "";
		if (record.containsKey("GH") && record.get("GH") != null){
			teacherNo = record.get("GH").toString();
		}

		String teacherName = "";
		if (record.containsKey("XM") && record.get("XM") != null){
			teacherName = record.get("XM").toString();
		}

		String sex = "";
		if (record.containsKey("XB") && record.get("XB") != null){
			sex = record.get("XB").toString();
		}
		Date birthday = null;
		if (record.containsKey("CSRQ") && record.get("CSRQ") != null){
			String birthdayStr = record.get("CSRQ").toString();
			// Parsing is done by the inherited convertDate. The same helper is used for LXRQ into
			// toDate.
			birthday = convertDate(birthdayStr);
		}
		String idType = "";
		if (record.containsKey("SFZJLX") && record.get("SFZJLX") != null){
			idType = record.get("SFZJLX").toString();
		}
		String idNo = "";
		if (record.containsKey("SFZJH") && record.get("SFZJH") != null){
			idNo = record.get("SFZJH").toString();
		}
		String nation = "";
		if (record.containsKey("MZ") && record.get("MZ") != null){
			nation = record.get("MZ").toString();
		}
		String politicsCode = "";
		if (record.containsKey("ZZMM") && record.get("ZZMM") != null){
			politicsCode = record.get("ZZMM").toString();
		}
		String nativePlace = "";
		if (record.containsKey("JG") && record.get("JG") != null){
			String original = record.get("JG").toString();
			// Only the three place fields (JG, CSD, HKSZD) pass through convertPlaceName. All
			// other text fields are stored exactly as toString gives them.
			nativePlace = convertPlaceName(original);
		}
		String nationality = "";
		if (record.containsKey("GJDQ") && record.get("GJDQ") != null){
			nationality = record.get("GJDQ").toString();
		}
		String birthPlace = "";
		if (record.containsKey("CSD") && record.get("CSD") != null){
			String original = record.get("CSD").toString();
			birthPlace = convertPlaceName(original);
		}
		String registeredPlace = "";
		if (record.containsKey("HKSZD") && record.get("HKSZD") != null){
			String original = record.get("HKSZD").toString();
			registeredPlace = convertPlaceName(original);
		}
		String deptCode = "";
		if (record.containsKey("DWH") && record.get("DWH") != null){
			deptCode = record.get("DWH").toString();
		}
		String deptName = "";
		if (record.containsKey("DWMC") && record.get("DWMC") != null){
			deptName = record.get("DWMC").toString();
		}
		String state = "";
		if (record.containsKey("DQZT") && record.get("DQZT") != null){
			state = record.get("DQZT").toString();
		}
		Date toDate = null;
		if (record.containsKey("LXRQ") && record.get("LXRQ") != null){
			String dayStr = record.get("LXRQ").toString();
			toDate = convertDate(dayStr);
		}
		String empJobDate = "";
		if (record.containsKey("CJGZNY") && record.get("CJGZNY") != null){
			String dayStr = record.get("CJGZNY").toString();
			// Unlike the other dates, CJGZNY goes through convertYearMonth and is kept as a
			// string, not a Date.
			empJobDate = convertYearMonth(dayStr);
		}
		String phone = "";
		if (record.containsKey("SJ") && record.get("SJ") != null){
			phone = record.get("SJ").toString();
		}
		String healthCondition = "";
		if (record.containsKey("JKZK") && record.get("JKZK") != null){
			healthCondition = record.get("JKZK").toString();
		}
		String email = "";
		if (record.containsKey("YX") && record.get("YX") != null){
			email = record.get("YX").toString();
		}

		TeacherTemp teacherTemp = new TeacherTemp();
		teacherTemp.setTeacherNo(teacherNo);
		teacherTemp.setTeacherName(teacherName);
		teacherTemp.setSex(sex);
		teacherTemp.setBirthday(birthday);
		teacherTemp.setIdType(idType);
		teacherTemp.setIdNo(idNo);
		teacherTemp.setNation(nation);
		teacherTemp.setPoliticsCode(politicsCode);
		teacherTemp.setNativePlace(nativePlace);
		teacherTemp.setNationality(nationality);
		teacherTemp.setBirthPlace(birthPlace);
		teacherTemp.setRegisteredPlace(registeredPlace);

		// The department code wins over the name. With DWH "A01" and DWMC "Maths", only deptId is
		// set to "A01" and deptName is left unset. The name is used only when the code is blank.
		if (StrUtil.isNotBlank(deptCode)) {
			teacherTemp.setDeptId(deptCode);
		} else if (StrUtil.isNotBlank(deptName)) {
			teacherTemp.setDeptName(deptName);
		}

		teacherTemp.setState(state);
		teacherTemp.setToDate(toDate);
		teacherTemp.setEmpJobDate(empJobDate);
		teacherTemp.setPhone(phone);
		teacherTemp.setHealthCondition(healthCondition);
		teacherTemp.setEmail(email);
		// New rows always start as unsynced, which matches the status updateTempBatch writes for
		// existing rows.
		teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
		return teacherTemp;
	}

	/**
	 * 更新同步数据到临时表中
	 *
	 * @param list
	 * @return
	 */
	@Transactional
	public boolean updateTempBatch(List<TeacherTemp> list, String tenantId) {
		// Issues one UPDATE per record, matched on tenant and teacher number. Every listed column is
		// overwritten, so an empty source value replaces a stored one with an empty string or
		// null. Each row is reset to unsynced with its remark cleared. updateTime comes from the
		// entity, and convertRecordToTempEntity never sets it.
		list.forEach(teacherTemp -> {
			LambdaUpdateWrapper<TeacherTemp> updateWrapper = Wrappers.<TeacherTemp>lambdaUpdate()
				.eq(TeacherTemp::getTenantId, tenantId)
				.eq(TeacherTemp::getTeacherNo, teacherTemp.getTeacherNo())
				.set(TeacherTemp::getTeacherName, teacherTemp.getTeacherName())
				.set(TeacherTemp::getSex, teacherTemp.getSex())
				.set(TeacherTemp::getBirthday, teacherTemp.getBirthday())
				.set(TeacherTemp::getIdType, teacherTemp.getIdType())
				.set(TeacherTemp::getIdNo, teacherTemp.getIdNo())
				.set(TeacherTemp::getNation, teacherTemp.getNation())
				.set(TeacherTemp::getPoliticsCode, teacherTemp.getPoliticsCode())
				.set(TeacherTemp::getNativePlace, teacherTemp.getNativePlace())
				.set(TeacherTemp::getNationality, teacherTemp.getNationality())
				.set(TeacherTemp::getBirthPlace, teacherTemp.getBirthPlace())
				.set(TeacherTemp::getRegisteredPlace, teacherTemp.getRegisteredPlace())
				.set(TeacherTemp::getState, teacherTemp.getState())
				.set(TeacherTemp::getToDate, teacherTemp.getToDate())
				.set(TeacherTemp::getEmpJobDate, teacherTemp.getEmpJobDate())
				.set(TeacherTemp::getPhone, teacherTemp.getPhone())
				.set(TeacherTemp::getHealthCondition, teacherTemp.getHealthCondition())
				.set(TeacherTemp::getEmail, teacherTemp.getEmail())
				.set(TeacherTemp::getUpdateTime, teacherTemp.getUpdateTime())
				.set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.set(TeacherTemp::getRemark, null);
			// The same rule as in conversion: when both are blank neither department column is
			// touched, so the stored department stays. When deptId is written, the stored deptName
			// is left as it was.
			if (StrUtil.isNotBlank(teacherTemp.getDeptId())){
				updateWrapper.set(TeacherTemp::getDeptId, teacherTemp.getDeptId());
			} else if (StrUtil.isNotBlank(teacherTemp.getDeptName())){
				updateWrapper.set(TeacherTemp::getDeptName, teacherTemp.getDeptName());
			}
			// Each record is its own UPDATE inside the one transaction. The affected-row result is
			// not checked, so a teacher number with no stored row changes nothing, is not
			// inserted, and the method still returns true.
			teacherTempService.update(updateWrapper);
		});
		return true;
	}

	/**
	 * 批量保存同步数据到临时表中
	 *
	 * @param list
	 * @return
	 */
	@Transactional
	public boolean saveTempBatch(List<TeacherTemp> list, String tenantId) {
		// tenantId is not applied here, so rows are saved with whatever tenantId the entities
		// already carry.
		return teacherTempService.saveBatch(list);
	}

	/**
	 * 获取唯一标识字段名称
	 *
	 * @return 字段名称
	 */
	public String getUniqueCodeKey() {
		// Same key that convertRecordToTempEntity reads into teacherNo.
		return "GH";
	}

	/**
	 * 调用同步临时表信息到正式业务表方法
	 */
	@Transactional
	public void invokeSyncTempToFormal(String tenantId) {
		// Runs inside a transaction, so a runtime exception from syncTeacher rolls back the
		// changes made through this call.
		teacherTempService.syncTeacher(tenantId);
	}

	/**
	 * 通过所有唯一标识集合
	 *
	 * @return
	 */
	public Set<String> getUniqueCodeSet(String tenantId) {
		// Only the teacherNo column is selected for this tenant, and the set collapses duplicate
		// numbers into one entry. An empty table gives an empty set.
		Set<String> codeList = new HashSet<>();
		// 从临时表中查询已存在数据
		List<TeacherTemp> list = teacherTempService.list(Wrappers.<TeacherTemp>lambdaQuery()
			.eq(TeacherTemp::getTenantId, tenantId)
			.select(TeacherTemp::getTeacherNo));
		if (CollectionUtil.isNotEmpty(list)) {
			list.forEach(l -> {
				codeList.add(l.getTeacherNo());
			});
		}
		return codeList;
	}

	/**
	 * Looks up the sync configuration by tenant and sync code through the sync data assets
	 * service.
	 */
	public SyncDataassets getSyncDataassets(String tenantId, String syncCode) {
		return syncDataassetsService.getByCode(tenantId, syncCode);
	}
}
