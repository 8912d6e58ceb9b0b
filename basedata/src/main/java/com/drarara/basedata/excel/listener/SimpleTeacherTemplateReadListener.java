/*
 * Checks each teacher row read from a spreadsheet import and collects the rows that pass, so they
 * can be saved. The constructor loads the teacher numbers and ID numbers already stored for the
 * user's tenant, along with the dictionary and department lookup maps. verifyHandler then checks
 * each row against those lookups and against the numbers seen earlier in the same sheet.
 * saveDataBase passes the passing rows, with the same lookup maps, to the teacher service.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.service.ISimpleTeacherService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class SimpleTeacherTemplateReadListener extends ExcelTemplateReadListenerV1<SimpleTeacherTemplate> {
	private ISimpleTeacherService simpleTeacherService;
	private Map<String, String> certificateTypeMap;
	private Map<String, String> sexMap;
	private Map<String, String> jzgzwMap;
	private Map<String, Long> deptMap;
	private Map<String, Object> mapData;
	/**
	 * The "BySql" sets hold numbers already stored for the tenant and are filled once in
	 * afterInit. The "ByExcel" sets grow as rows are checked, so every duplicate test depends on
	 * the order in which rows are read.
	 */
	private Set<String> idNoSetBySql = new HashSet<>();
	private Set<String> teacherNoSetBySql = new HashSet<>();
	private Set<String> idNoSetByExcel = new HashSet<>();
	private Set<String> teacherNoSetByExcel = new HashSet<>();

	public SimpleTeacherTemplateReadListener(BladeUser user, ISimpleTeacherService simpleTeacherService) {
		super(user);
		this.simpleTeacherService = simpleTeacherService;
		// Must run before any row is checked, because verifyHandler reads sexMap, deptMap,
		// jzgzwMap and certificateTypeMap, which getMapData fills. Without it those fields stay
		// null.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "basedata:simpleTeacher:" + user.getUserId();
	}

	public void afterInit() {
		// 查找已存在的身份证号和教工号
		Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());

		// If the cache returns null or an empty map, both stored-number sets stay empty, so no row
		// is flagged as already stored.
		if (teacherMapNoToTeacher != null && !teacherMapNoToTeacher.isEmpty()) {
			teacherMapNoToTeacher.forEach((k, v) -> {
				idNoSetBySql.add(v.getIdNo());
				teacherNoSetBySql.add(v.getTeacherNo());
			});
			teacherMapNoToTeacher.clear();
		}

		mapData = getMapData();
	}

	public void importEnd() {
	}

	/**
	 * Passes the same mapData built at start-up, so the service resolves the same dictionary
	 * entries and departments that verifyHandler accepted.
	 */
	public boolean saveDataBase(List<SimpleTeacherTemplate> successList, BladeUser user) {
		return simpleTeacherService.importExcel(successList, user, mapData);
	}

	@Override
	public boolean verifyHandler(SimpleTeacherTemplate entity) {
		// Checks every rule instead of returning at the first failure, so one row can gather
		// several error messages.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getTeacherNo())) {
			setErrorMessage(entity, "[教工号]不能为空;");
			isSuccess = false;
		}
		// Blank numbers are already reported above, so the length check only applies to non-blank
		// values. For example, "A" (length 1) and a 21-character value both fail.
		if (StrUtil.isNotBlank(entity.getTeacherNo())
				&& (entity.getTeacherNo().length() > 20 || entity.getTeacherNo().length() < 2)) {
			setErrorMessage(entity, "[教工号]长度在2到20个字符;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getTeacherName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getTeacherName())
				&& (entity.getTeacherName().length() > 20 || entity.getTeacherName().length() < 2)) {
			setErrorMessage(entity, "[姓名]长度在2到20个字符;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSex())) {
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[所属单位]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getCurrentPosition())) {
			setErrorMessage(entity, "[当前岗位]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())) {
			setErrorMessage(entity, "[性别]验证不通过");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getDeptName()) && !deptMap.containsKey(entity.getDeptName())) {
			setErrorMessage(entity, "[所属单位]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getCurrentPosition()) && !jzgzwMap.containsKey(entity.getCurrentPosition())) {
			setErrorMessage(entity, "[当前岗位]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getPhone()) && !Validator.isMobile(entity.getPhone())) {
			setErrorMessage(entity, "[电话]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getIdType()) && !certificateTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]验证不通过;");
			isSuccess = false;
		}
		// The ID number format is checked only when the certificate type equals the ID-card type
		// name. ID numbers of other types only go through the duplicate checks below.
		if (CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdNo())
				&& !IdcardUtil.isValidCard(entity.getIdNo())) {
			setErrorMessage(entity, "[身份证号]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getRemark()) && entity.getRemark().length() > 200) {
			setErrorMessage(entity, "[备注]字段长度超出200个字符限制;");
			isSuccess = false;
		}
		// 校验身份证号和工号是否重复
		String idNo = entity.getIdNo();
		String teacherNo = entity.getTeacherNo();

		if (StrUtil.isNotBlank(idNo)) {
			if (idNoSetBySql.contains(idNo)) {
				setErrorMessage(entity, "[证件号码]在数据库中已存在;");
				isSuccess = false;
			}
			if (idNoSetByExcel.contains(idNo)) {
				setErrorMessage(entity, "[证件号码]在表格中已存在;");
				isSuccess = false;
			}
			// Added even when the row has failed. If two rows share "T01", the first passes this
			// check and the second is flagged as already in the sheet.
			idNoSetByExcel.add(idNo);
		}
		if (StrUtil.isNotBlank(teacherNo)) {
			if (teacherNoSetBySql.contains(teacherNo)) {
				setErrorMessage(entity, "[教工号]在数据库中已存在;");
				isSuccess = false;
			}
			if (teacherNoSetByExcel.contains(teacherNo)) {
				setErrorMessage(entity, "[教工号]在表格中已存在;");
				isSuccess = false;
			}
			teacherNoSetByExcel.add(teacherNo);
		}
		return isSuccess;
	}

	/**
	 * Fills the four lookup fields and the map handed to the service in one pass. The dictionary
	 * maps are checked with containsKey, so the cell text must match a key exactly.
	 */
	private Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<String, Object>();
		certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
		map.put("certificateTypeMap", certificateTypeMap);
		sexMap = DictCache.getValueKeyMap("sex");
		map.put("sexMap", sexMap);
		jzgzwMap = DictCache.getValueKeyMap("jzgzw");
		map.put("jzgzwMap", jzgzwMap);
		deptMap = simpleTeacherService.getDeptMap(user.getTenantId());
		map.put("deptMap", deptMap);
		return map;
	}
}
