/*
 * Checks the rows of a sheet that sets training levels for existing students, then saves the
 * passing rows through the simple student service. The constructor runs afterInit, which loads the
 * tenant's map from student number to id and the training level dictionary. verifyHandler uses
 * these to resolve each student and check the level. The same dictionary goes to the save step
 * inside mapData.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.template.SimStuTraEditTemplate;
import com.drarara.basedata.service.ISimpleStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class SimStuTraEditTemplateReadListener extends ExcelTemplateReadListenerV1<SimStuTraEditTemplate> {

	private ISimpleStudentService simpleStudentService;

	/**
	 * 培养层次
	 */
	private Map<String, String> trainingLevelMap;

	private Map<String, Object> mapData;

	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * 证件号逻辑标识
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	/**
	 * 学号逻辑标识
	 */
	private Set<String> studentNoSetByExcel = new HashSet<>();


	public SimStuTraEditTemplateReadListener(BladeUser user, ISimpleStudentService simpleStudentService) {
		super(user);
		this.simpleStudentService = simpleStudentService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix carries the user id, so each importing user gets a different one.
		return "basedata:SimStuTraEditTemplate:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		mapData = getMapData();
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<SimStuTraEditTemplate> successList, BladeUser user) {
		return simpleStudentService.SimStuTraEditImportExcel(successList, user, mapData);
	}

	/**
	 * Every check runs even after one fails, so a row can carry several messages.
	 */
	@Override
	public boolean verifyHandler(SimStuTraEditTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			if (studentId != null) {
				// The resolved id is stored on the row so the save step can use it.
				entity.setStudentId(studentId);
			} else {
				setErrorMessage(entity, "[学号]未查到对应学生信息;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[培养层次]不能为空;");
			isSuccess = false;
		}
		// Blank levels are already reported above, so this line only judges a filled-in level
		// against the dictionary keys.
		if (StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[培养层次]验证不通过;");
			isSuccess = false;
		}
		return isSuccess;
	}


	/**
	 * Also assigns trainingLevelMap as a side effect, and verifyHandler relies on it, so this must
	 * run before any row is checked.
	 */
	public Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<>();
		/** 培养层次 数据字典*/
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		map.put("trainingLevelMap",trainingLevelMap);

		return map;
	}
}
