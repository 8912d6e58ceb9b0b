/*
 * Adapts a generic data-assets sync handler to student records. Raw records arrive as maps keyed
 * by upper-case field codes. convertRecordToTempEntity turns each one into a StudentTemp marked as
 * not yet synced. The other methods delegate to the student temp and sync-config services: batch
 * insert, per-row update by student number, the tenant's latest update time, the set of student
 * numbers already stored for a tenant, and promotion of temp rows into the formal student table.
 * Every write method is transactional, so a failure inside a batch rolls back that batch's
 * statements.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.StudentTemp;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.handler.SyncDataassetsHandler;
import com.drarara.basedata.service.IStudentTempService;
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
 * Spring bean binding the base handler's generic type to StudentTemp, so inherited sync logic
 * works on student temp rows.
 */
@Service
public class SyncDataassetsToStudentImpl extends SyncDataassetsHandler<StudentTemp> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsToStudentImpl.class);

	/**
	 * Service for the student temp table, used for every read and write this class makes.
	 */
	@Autowired
	IStudentTempService studentTempService;

	/**
	 * Service for the per-tenant sync configuration record returned by getSyncDataassets.
	 */
	@Autowired
	ISyncDataassetsService syncDataassetsService;

	/**
	 * 个人证件类型的默认值【居民身份证】
	 */
	private final String DEFAULT_ID_TYPE = "\u5c45\u6c11\u8eab\u4efd\u8bc1";

	/**
	 * Constructor injection hands the data-assets client to the base handler; the two services
	 * above are field-injected after construction.
	 */
	@Autowired
	public SyncDataassetsToStudentImpl(IDataAssetsClient dataAssetsClient) {
		super(dataAssetsClient);
	}

	/**
	 * 从学生临时表获取最大的更新时间
	 *
	 * @param tenantId 租户id
	 * @return 最大的更新时间
	 */
	public Date getMaxUpdateTime(String tenantId) {
		// Delegates to the temp-table service, which answers per tenant; the result may be null
		// when the tenant has no rows, depending on that service.
		return studentTempService.getMaxUpdateTime(tenantId);
	}

	/**
	 * Map类型数据转学生临时表实体类
	 *
	 * @param record 数据资产返回的一条记录
	 * @return 学生临时表实体类
	 */
	@Override
	public StudentTemp convertRecordToTempEntity(Map<String, Object> record) {
		// Each string field follows one rule: a missing key or a null value becomes an empty
		// string, and any other value is taken via toString without trimming.
		String studentNo = "";
		if (record.containsKey("XH") && record.get("XH") != null) {
			studentNo = record.get("XH").toString();
		}
		String studentName = "";
		if (record.containsKey("XM") && record.get("XM") != null) {
			studentName = record.get("XM").toString();
		}
		String namePinyin = "";
		if (record.containsKey("XMPY") && record.get("XMPY") != null) {
			namePinyin = record.get("XMPY").toString();
		}
		String deptName = "";
		if (record.containsKey("YXMC") && record.get("YXMC") != null) {
			deptName = record.get("YXMC").toString();
		}
		String majorName = "";
		if (record.containsKey("ZYMC") && record.get("ZYMC") != null) {
			majorName = record.get("ZYMC").toString();
		}
		String className = "";
		if (record.containsKey("BJMC") && record.get("BJMC") != null) {
			className = record.get("BJMC").toString();
		}
		String deptCode = "";
		if (record.containsKey("YXSH") && record.get("YXSH") != null) {
			deptCode = record.get("YXSH").toString();
		}
		String majorCode = "";
		if (record.containsKey("ZYM") && record.get("ZYM") != null) {
			majorCode = record.get("ZYM").toString();
		}
		String classCode = "";
		if (record.containsKey("SZBH") && record.get("SZBH") != null) {
			classCode = record.get("SZBH").toString();
		}
		// Grade is parsed only when the value is non-blank, so "2021" gives 2021 while "" or "  "
		// gives null. A non-numeric value such as "2021a" makes Integer.valueOf throw
		// NumberFormatException, which aborts conversion of this record.
		Integer grade = null;
		if (record.containsKey("SZNJ") && record.get("SZNJ") != null && StrUtil.isNotBlank(record.get("SZNJ").toString())) {
			grade = Integer.valueOf(record.get("SZNJ").toString());
		}
		String phone = "";
		if (record.containsKey("LXDH") && record.get("LXDH") != null) {
			phone = record.get("LXDH").toString();
		}
		// Date fields stay null when absent; otherwise the text is parsed by the inherited
		// convertDate, so its accepted formats decide the result.
		Date birthday = null;
		if (record.containsKey("CSRQ") && record.get("CSRQ") != null) {
			String birthdayStr = record.get("CSRQ").toString();
			birthday = convertDate(birthdayStr);
		}
		String sex = "";
		if (record.containsKey("XB") && record.get("XB") != null) {
			sex = record.get("XB").toString();
		}
		String email = "";
		if (record.containsKey("YX") && record.get("YX") != null) {
			email = record.get("YX").toString();
		}
		// Native place, birth place and origin place pass through the inherited convertPlaceName
		// rather than being stored raw.
		String nativePlace = "";
		if (record.containsKey("JG") && record.get("JG") != null) {
			String original = record.get("JG").toString();
			nativePlace = convertPlaceName(original);
		}
		//个人证件类型
		String idType = "";
		// Only a missing key or null value falls back to the default; an explicit empty string is
		// kept as "".
		if (record.containsKey("SFZJLX") && record.get("SFZJLX") != null) {
			idType = record.get("SFZJLX").toString();
		} else {
			//若数据资产表中无返回值则赋值【居民身份证】
			idType = DEFAULT_ID_TYPE;
		}
		String idNo = "";
		if (record.containsKey("SFZJH") && record.get("SFZJH") != null) {
			idNo = record.get("SFZJH").toString();
		}
		String nation = "";
		if (record.containsKey("MZ") && record.get("MZ") != null) {
			nation = record.get("MZ").toString();
		}
		String politicsCode = "";
		if (record.containsKey("ZZMM") && record.get("ZZMM") != null) {
			politicsCode = record.get("ZZMM").toString();
		}
		String nationality = "";
		if (record.containsKey("GJDQ") && record.get("GJDQ") != null) {
			nationality = record.get("GJDQ").toString();
		}
		String campus = "";
		if (record.containsKey("SZXQ") && record.get("SZXQ") != null) {
			campus = record.get("SZXQ").toString();
		}
		String trainingLevel = "";
		if (record.containsKey("PYCCMC") && record.get("PYCCMC") != null) {
			trainingLevel = record.get("PYCCMC").toString();
		}
		String educationalSystem = "";
		if (record.containsKey("XZMC") && record.get("XZMC") != null) {
			educationalSystem = record.get("XZMC").toString();
		}
		String state = "";
		if (record.containsKey("XSDQZT") && record.get("XSDQZT") != null) {
			state = record.get("XSDQZT").toString();
		}
		String isAbsentee = "";
		if (record.containsKey("SFZJ") && record.get("SFZJ") != null) {
			isAbsentee = record.get("SFZJ").toString();
		}
		Date enrollmentDate = null;
		if (record.containsKey("RXNY") && record.get("RXNY") != null) {
			String dayStr = record.get("RXNY").toString();
			enrollmentDate = convertDate(dayStr);
		}
		Date expectedGraduationDate = null;
		if (record.containsKey("YJBYRQ") && record.get("YJBYRQ") != null) {
			String dayStr = record.get("YJBYRQ").toString();
			expectedGraduationDate = convertDate(dayStr);
		}
		String birthPlace = "";
		if (record.containsKey("CSD") && record.get("CSD") != null) {
			String original = record.get("CSD").toString();
			birthPlace = convertPlaceName(original);
		}
		// SYD takes priority and is converted through convertPlaceName; only when it is missing or
		// null is SYSF used, and that value is stored as-is, unconverted.
		String originPlace = "";
		if (record.containsKey("SYD") && record.get("SYD") != null) {
			String original = record.get("SYD").toString();
			originPlace = convertPlaceName(original);
		} else if (record.containsKey("SYSF") && record.get("SYSF") != null) {
			originPlace = record.get("SYSF").toString();
		}
		String candidateNo = "";
		if (record.containsKey("KSH") && record.get("KSH") != null) {
			candidateNo = record.get("KSH").toString();
		}
		String noticeNo = "";
		if (record.containsKey("LQTZSH") && record.get("LQTZSH") != null) {
			noticeNo = record.get("LQTZSH").toString();
		}
		// Same parse rule as grade, but as a Double: "512.5" gives 512.5, blank gives null, and
		// non-numeric text throws NumberFormatException.
		Double countScore = null;
		if (record.containsKey("RXCJ") && record.get("RXCJ") != null && StrUtil.isNotBlank(record.get("RXCJ").toString())) {
			countScore = Double.valueOf(record.get("RXCJ").toString());
		}

		// Tenant id and update time are not set here, so the entity carries whatever StudentTemp
		// defaults them to unless the caller fills them in.
		StudentTemp studentTemp = new StudentTemp();
		studentTemp.setStudentNo(studentNo);
		studentTemp.setStudentName(studentName);
		studentTemp.setNamePinyin(namePinyin);
		studentTemp.setDeptName(deptName);
		studentTemp.setMajorName(majorName);
		studentTemp.setClassName(className);
		studentTemp.setDeptCode(deptCode);
		studentTemp.setMajorCode(majorCode);
		studentTemp.setClassCode(classCode);
		studentTemp.setGrade(grade);
		studentTemp.setPhone(phone);
		studentTemp.setBirthday(birthday);
		studentTemp.setSex(sex);
		studentTemp.setEmail(email);
		studentTemp.setNativePlace(nativePlace);
		//个人证件类型
		studentTemp.setIdType(idType);
		studentTemp.setIdCard(idNo);
		studentTemp.setNation(nation);
		studentTemp.setPoliticsCode(politicsCode);
		studentTemp.setNationality(nationality);
		studentTemp.setCampus(campus);
		studentTemp.setTrainingLevel(trainingLevel);
		studentTemp.setEducationalSystem(educationalSystem);
		studentTemp.setStatus(state);
		studentTemp.setIsAbsentee(isAbsentee);
		studentTemp.setEnrollmentDate(enrollmentDate);
		studentTemp.setExpectedGraduationDate(expectedGraduationDate);
		studentTemp.setBirthPlace(birthPlace);
		studentTemp.setOriginPlace(originPlace);
		studentTemp.setCandidateNo(candidateNo);
		studentTemp.setNoticeNo(noticeNo);
		studentTemp.setCountScore(countScore);
		// Every converted row starts as unsynced, matching the status updateTempBatch writes back
		// when a row changes.
		studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);

		return studentTemp;
	}

	/**
	 * 批量更新学生临时记录
	 *
	 * @param list 学生临时记录
	 * @param tenantId 租户id
	 * @return 是否成功
	 */
	@Transactional
	public boolean updateTempBatch(List<StudentTemp> list,String tenantId) {
		// Issues one UPDATE per record rather than a single batched statement, all inside the
		// surrounding transaction.
		list.forEach(studentTemp -> {
			// Rows are matched by student number, and every mapped column is overwritten,
			// including nulls, so a field missing from the source clears the stored value. Sync
			// status is reset to unsynced and the remark is cleared.
			LambdaUpdateWrapper<StudentTemp> updateWrapper = Wrappers.<StudentTemp>lambdaUpdate()
				.eq(StudentTemp::getStudentNo, studentTemp.getStudentNo())
				.set(StudentTemp::getStudentName, studentTemp.getStudentName())
				.set(StudentTemp::getNamePinyin, studentTemp.getNamePinyin())
				.set(StudentTemp::getDeptName, studentTemp.getDeptName())
				.set(StudentTemp::getMajorName, studentTemp.getMajorName())
				.set(StudentTemp::getClassName, studentTemp.getClassName())
				.set(StudentTemp::getDeptCode, studentTemp.getDeptCode())
				.set(StudentTemp::getMajorCode, studentTemp.getMajorCode())
				.set(StudentTemp::getClassCode, studentTemp.getClassCode())
				.set(StudentTemp::getGrade, studentTemp.getGrade())
				.set(StudentTemp::getPhone, studentTemp.getPhone())
				.set(StudentTemp::getBirthday, studentTemp.getBirthday())
				.set(StudentTemp::getSex, studentTemp.getSex())
				.set(StudentTemp::getBirthPlace, studentTemp.getBirthPlace())
				.set(StudentTemp::getEmail, studentTemp.getEmail())
				.set(StudentTemp::getNativePlace, studentTemp.getNativePlace())
				.set(StudentTemp::getIdType, studentTemp.getIdType())
				.set(StudentTemp::getIdCard, studentTemp.getIdCard())
				.set(StudentTemp::getNation, studentTemp.getNation())
				.set(StudentTemp::getPoliticsCode, studentTemp.getPoliticsCode())
				.set(StudentTemp::getNationality, studentTemp.getNationality())
				.set(StudentTemp::getCampus, studentTemp.getCampus())
				.set(StudentTemp::getTrainingLevel, studentTemp.getTrainingLevel())
				.set(StudentTemp::getEducationalSystem, studentTemp.getEducationalSystem())
				.set(StudentTemp::getStatus, studentTemp.getStatus())
				.set(StudentTemp::getIsAbsentee, studentTemp.getIsAbsentee())
				.set(StudentTemp::getEnrollmentDate, studentTemp.getEnrollmentDate())
				.set(StudentTemp::getExpectedGraduationDate, studentTemp.getExpectedGraduationDate())
				.set(StudentTemp::getOriginPlace, studentTemp.getOriginPlace())
				.set(StudentTemp::getCandidateNo, studentTemp.getCandidateNo())
				.set(StudentTemp::getNoticeNo, studentTemp.getNoticeNo())
				.set(StudentTemp::getCountScore, studentTemp.getCountScore())
				.set(StudentTemp::getUpdateTime, studentTemp.getUpdateTime())
				.set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.set(StudentTemp::getRemark, null);

			// The number of affected rows is not checked; a record whose student number matches
			// nothing is silently skipped.
			studentTempService.update(updateWrapper);
		});
		// The result is always true; failures surface only as exceptions that roll back the
		// transaction.
		return Boolean.TRUE;
	}

	/**
	 * 批量保存学生临时记录
	 *
	 * @param list 学生临时记录
	 * @param tenantId 租户id
	 * @return 是否成功
	 */
	@Transactional
	public boolean saveTempBatch(List<StudentTemp> list,String tenantId) {
		// Delegates directly to the service's batch insert; the tenant id argument is not applied
		// here, so rows are saved with whatever tenant value they already hold.
		return studentTempService.saveBatch(list);
	}

	/**
	 * 获取数据唯一键的字段名
	 *
	 * @return 唯一键字段名（学号）
	 */
	public String getUniqueCodeKey() {
		// "XH" is the same key convertRecordToTempEntity reads into studentNo, so unique codes and
		// stored student numbers refer to one field.
		return "XH";
	}

	/**
	 * 调用数据资产同步-学生临时表同步为学生主表
	 */
	@Transactional
	public void invokeSyncTempToFormal(String tenantId) {
		studentTempService.syncStudent(tenantId);
	}

	/**
	 * 获取要同步的数据的唯一键列表
	 *
	 * @param tenantId 租户id
	 * @return 数据的唯一键列表
	 */
	public Set<String> getUniqueCodeSet(String tenantId) {
		// The set removes duplicate student numbers, so two temp rows with the same number yield
		// one entry.
		Set<String> codeList = new HashSet<>();
		// Selects only the student-number column for the given tenant, keeping the query light on
		// large tables.
		List<StudentTemp> list = studentTempService.list(
			Wrappers.<StudentTemp>lambdaQuery()
				.eq(StudentTemp::getTenantId,tenantId)
				.select(StudentTemp::getStudentNo)
		);
		// An empty or null result leaves the set empty rather than failing; a row with a null
		// student number would add null to the set.
		if (CollectionUtil.isNotEmpty(list)) {
			list.forEach(l-> codeList.add(l.getStudentNo()));
		}
		return codeList;
	}

	/**
	 * 获取同步数据信息表
	 *
	 * @param tenantId 租户id
	 * @param syncCode 同步编号
	 * @return 同步数据信息表
	 */
	public SyncDataassets getSyncDataassets(String tenantId, String syncCode) {
		// Looks up the sync configuration by tenant and sync code; whatever the service returns
		// for an unknown code is passed straight back.
		return syncDataassetsService.getByCode(tenantId, syncCode);
	}
}
