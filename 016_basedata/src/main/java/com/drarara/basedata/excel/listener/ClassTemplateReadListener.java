/*
 * Checks each row of a class import sheet against dictionary values, the tenant's department,
 * major and direction combinations, and existing majors, then passes accepted rows to the class
 * service. The constructor stores the services and the repeat setting, then calls afterInit, which
 * loads the lookup sets once per listener. verifyHandler checks one row and runs every check
 * without stopping early, so one row can collect several messages. It also records class codes and
 * department, major, grade and name keys, so later rows in the same sheet are compared with
 * earlier ones. Both saveDataBase and importExcel pass their list unchanged to
 * classService.importExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;

public class ClassTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTemplate> {

	private static final Logger log = LoggerFactory.getLogger(ClassTemplateReadListener.class);

	private IClassService classService;

	/**
	 * Filled in afterInit with the keys of the map from getYxZyZyfx; a row passes only if the key
	 * it builds in verifyHandler is one of them.
	 */
	private Set<String> yxZySetForSql = new HashSet<>();

	/**
	 * Department_major_grade_className keys already seen in this sheet; it grows with each row
	 * that has all four values and lives as long as the listener.
	 */
	private Set<String> yxZyNjBjSetForImport = new HashSet<>();

	/**
	 * Class codes already seen in this sheet, used to flag the second and later rows that carry
	 * the same code.
	 */
	private Set<String> classCodeForImport = new HashSet<>();

	private Set<String> classTypeSet = new HashSet<>();

	private Set<String> yesOrNoSet = new HashSet<>();

	private List<Dict> trainingLevelList = new ArrayList<>();

	/**
	 * The value "1" makes the training level required and matches majors by name and level; "0"
	 * matches by name only; a blank or any other value skips the existing-major lookup.
	 */
	private String isPermitMajorRepeat;

	private Set<String> majorLevelSet = new HashSet<>();

	private IMajorService majorService;


	public ClassTemplateReadListener(BladeUser user,
									 IClassService classService,
									 IMajorService majorService,
									 String isPermitMajorRepeat) {

		super(user);

        this.classService = classService;
        this.majorService = majorService;
		this.isPermitMajorRepeat = isPermitMajorRepeat;

		// Called last so that classService and the inherited user are already set when the lookup
		// sets are loaded.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix includes the user id, so imports by different users get different keys.
		return "basedata:class:" + user.getUserId();
	}

	@Override
	public void afterInit() {

		classTypeSet = new HashSet<>(DictCache.getValueList("bjlx"));

		yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));

		majorLevelSet = new HashSet<>(DictCache.getValueList("training_level"));

		// 学院_专业_专业方向
		Map<String, String> yxZyZyfx = classService.getYxZyZyfx(user.getTenantId());

		// Only the keys are kept, and the returned map is cleared once they are copied.
		if (yxZyZyfx != null && yxZyZyfx.size() > 0) {

  	    	yxZyZyfx.forEach((k, v) -> {

				yxZySetForSql.add(k);
			});

			yxZyZyfx.clear();
		}
	}



	@Override
	public void importEnd() {

	}


	@Override
	public boolean saveDataBase(List<ClassTemplate> successList, BladeUser user) {

		return classService.importExcel(successList, user);
	}


	@Override
	public boolean importExcel(List<ClassTemplate> list, BladeUser user) {

		// Same service call as saveDataBase.
		return classService.importExcel(list, user);
	}


	/**
	 * 校验方法
	 *
	 * @param entity 实体对象
	 * @return false, true
	 */
	@Override
	public boolean verifyHandler(ClassTemplate entity) {

		// No check returns early: each failure adds its message and clears this flag, so a row
		// reports all of its problems at once.
		boolean isSuccess = true;

		if (StrUtil.isBlank(entity.getClassCode())) {

			setErrorMessage(entity, "[班级代码]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {

			setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getMajor())) {

			setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getClassName())) {

			setErrorMessage(entity, "[班级名称]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getClassType())) {

			setErrorMessage(entity, "[班级类型]不能为空;");
			isSuccess = false;
		}

		// Runs only when a value is present, so a blank class type gets just the empty-value
		// message above, not both.
		if (StrUtil.isNotBlank(entity.getClassType()) && !classTypeSet.contains(entity.getClassType())) {

			setErrorMessage(entity, "[班级类型]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getEnable()) && !yesOrNoSet.contains(entity.getEnable())) {

			setErrorMessage(entity, "[是否启用]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getGrade())) {

			if (!Validator.isNumber(entity.getGrade())) {

				setErrorMessage(entity, "[年级]必须为数字;");
				isSuccess = false;
			}
		}

		if (StrUtil.isNotBlank(entity.getSort())) {

			if (!NumberUtil.isNumber(entity.getSort())) {

				setErrorMessage(entity, "[排序]验证不通过;");
				isSuccess = false;
			}
		}

		if (!StrUtil.hasBlank(
			entity.getDeptName(),
			entity.getMajor())) {

			String zyfx = "";

			if (StrUtil.isNotBlank(entity.getMajorDirection())) {

				zyfx = entity.getMajorDirection();
			}

			// Example: department A, major B and no direction give the key "A_B_", trailing
			// separator included, so it must match a loaded key of exactly that form.
			String yxZy = entity.getDeptName() + "_" +
						  entity.getMajor() + "_" +
						  zyfx;

			if (!yxZySetForSql.contains(yxZy)) {

				String msg = "[学院_专业]验证不通过;";
				// The message names the direction only when the row supplied one.
				if (StrUtil.isNotBlank(entity.getMajorDirection())) {
					msg = "[学院_专业_专业方向]验证不通过;";
				}

				setErrorMessage(entity, msg);
				isSuccess = false;
			}
		}

		if (StrUtil.isNotBlank(entity.getClassCode())) {

			if (classCodeForImport.contains(entity.getClassCode())) {

				setErrorMessage(entity, "[班级代码]在表格中已存在;");
				isSuccess = false;
			}

			// The code is added even when the row failed other checks, so a later row with the
			// same code is still reported as a repeat.
			classCodeForImport.add(entity.getClassCode());
		}

		// Grade is part of this key, so the same class name may repeat under another grade; a row
		// missing any of the four parts skips the check.
		if (!StrUtil.hasBlank(
			entity.getDeptName(),
			entity.getMajor(),
			entity.getGrade(),
			entity.getClassName())) {

			String yxZyNjBj = entity.getDeptName() + "_" +
							  entity.getMajor() + "_" +
							  entity.getGrade() + "_" +
							  entity.getClassName();

			if (yxZyNjBjSetForImport.contains(yxZyNjBj)) {

				setErrorMessage(entity, "[学院_专业_年级_班级]在表格中已存在;");
				isSuccess = false;
			}

			yxZyNjBjSetForImport.add(yxZyNjBj);
		}

		// With the setting "1" a blank training level is an error; otherwise the level is optional
		// but must match the dictionary when given.
		if ("1".equals(isPermitMajorRepeat)) {
			if (StrUtil.isBlank(entity.getMajorLevel())) {
				setErrorMessage(entity, "[培养层次]允许专业重名设置为开启时培养层次为必填");
				isSuccess = false;
			} else if (!majorLevelSet.contains(entity.getMajorLevel())) {
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		} else {
			if (StrUtil.isNotBlank(entity.getMajorLevel()) && !majorLevelSet.contains(entity.getMajorLevel())) {
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		}

		// 根据参数判断是否允许专业重名进行校验
		if (StringUtil.isNotBlank(entity.getMajor()) && StringUtil.isNotBlank(isPermitMajorRepeat)) {
			// Reloaded from the dictionary cache on every row; the field holds only the latest
			// list.
			trainingLevelList = DictCache.getList("training_level");
			String majorTrainingLevelCode = null;
			// Maps the row's training level value to its dictionary key, which is what the major
			// query compares; if no entry matches, the code stays null.
			List<Dict> majorLevelList = trainingLevelList.stream().filter(dict -> dict.getDictValue().equals(entity.getMajorLevel())).collect(Collectors.toList());

			if (majorLevelList.size() > 0) {
				majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
			}
			// In both branches a count of zero means the row's major is not in the system, and the
			// row fails.
			switch (isPermitMajorRepeat) {
				case "1" :
					long count = majorService.count(Wrappers.<Major>lambdaQuery()
						.eq(Major::getMajorName, entity.getMajor())
						.eq(Major::getMajorLevel, majorTrainingLevelCode));
					if (count <= 0) {
						setErrorMessage(entity, "[专业名称]系统相同培养层次下不存在该专业名称;");
						isSuccess = false;
					}
					break;
				case "0" :
					count = majorService
						.count(Wrappers.<Major>lambdaQuery()
							.eq(Major::getMajorName, entity.getMajor()));
					if (count <= 0) {
						setErrorMessage(entity, "[专业名称]系统不存在该专业名称;");
						isSuccess = false;
					}
					break;
				default:
					break;
			}
		}

		return isSuccess;
	}
}
