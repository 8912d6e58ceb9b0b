/*
 * Validates each row of a student import spreadsheet and passes the accepted rows to the student
 * service for saving. The constructor builds lookup maps once from the dictionary caches, the
 * department list and the supplied class list. verifyHandler then checks one row at a time against
 * those maps and fills in the coded fields: sex, nation, department, class, major and the
 * work-study flag. Two sets are kept across rows to reject ID card numbers and student numbers
 * repeated within a sheet, so each listener instance holds the state of a single import.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Class;
import com.drarara.basedata.excel.template.WxnyStudentImportTemplate;
import com.drarara.basedata.service.IWxnyStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

/**
 * 学生导入数据监听
 *
 */
public class WxnyStudentTemplateReadListener extends ExcelTemplateReadListenerV1<WxnyStudentImportTemplate> {

	private IWxnyStudentService wxnyStudentService;

	/**
	 * afterInit clears this same list once the maps are built, so the list the caller passed in is
	 * empty after construction.
	 */
	private List<Class> classList;// 已存在的班级。用作校验

	/**
	 * Dictionary maps from the displayed value to the stored key, so verifyHandler looks them up
	 * with the cell text exactly as entered.
	 */
	private Map<String, String> sexVKMap;
	private Map<String, String> nationVKMap;
	private Map<String, String> yesnoVKMap;

	private Map<String, Long> deptVKMap;// 学院map
	private Map<String, Long> classVKMap;// 班级map
	/**
	 * Both maps use the key "deptName_className_grade". For department "Arts", class "A1" and
	 * grade "2021" the key is "Arts_A1_2021". deptClassVKMap returns the major id for that key and
	 * deptClassIdVKMap returns the class id.
	 */
	private Map<String, Long> deptClassVKMap;
	private Map<String, Long> deptClassIdVKMap;

	/**
	 * These sets live for the whole read, not per row, which is what allows duplicates to be
	 * detected across rows.
	 */
	private Set<String> idCardSetByExcel = new HashSet<>();// 一个表格中不能有重复的身份证号
	private Set<String> studentNoSetByExcel = new HashSet<>();// 一个表格中不能有重复的学号

	public WxnyStudentTemplateReadListener(BladeUser user,
									   IWxnyStudentService wxnyStudentService,
									   List<Class> classList
	) {
		super(user);
		this.wxnyStudentService = wxnyStudentService;
		this.classList = classList;
		// afterInit must run after the fields are assigned because it reads classList.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// The user id in the prefix gives each user's import its own key space.
		return "basedata:wxnyStudent:" + user.getUserId();
	}

	public void afterInit() {
		// 字典表
		sexVKMap = DictCache.getValueKeyMap("sex");
		nationVKMap = DictCache.getValueKeyMap("nation");
		yesnoVKMap = DictCache.getValueKeyMap("yes_no");
		// 学院表
		List<Dept> deptList = SysCache.getDeptList("1");
		Map<String, Long> deptMap = new HashMap<>();
		// Reverse map from department id to name, used to build the composite class keys below.
		Map<Long, String> deptIdMaps = new HashMap<>();
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptMap.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptVKMap = deptMap;
			deptList.clear();
		}

		Map<String, Long> classMap = new HashMap<>();
		Map<String, Long> deptClassMap = new HashMap<>();
		Map<String, Long> deptClassIdMap = new HashMap<>();
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				classMap.put(aClass.getClassName(), aClass.getId());
				// If a class's deptId is not in the department list, its key starts with "null_".
				// If two classes share a name, classMap keeps the id of the last one.
				deptClassMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + aClass.getClassName() + "_" + aClass.getGrade(), aClass.getMajorId());
				deptClassIdMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + aClass.getClassName() + "_" + aClass.getGrade(), aClass.getId());
			});
			classList.clear();
		}
		// These maps are assigned even when classList is empty, so lookups find empty maps instead
		// of null.
		classVKMap = classMap;
		deptClassVKMap = deptClassMap;
		deptClassIdVKMap = deptClassIdMap;
	}

	public void importEnd() {
	}

	public boolean saveDataBase(List<WxnyStudentImportTemplate> successList, BladeUser user) {
		return wxnyStudentService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(WxnyStudentImportTemplate entity) {
		boolean isSuccess = true;

		if (StrUtil.hasBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getSexValue())) {
			setErrorMessage(entity, "[性别]不能为空");
			isSuccess = false;
		} else {
			if(!sexVKMap.containsKey(entity.getSexValue())) {
				setErrorMessage(entity, "[性别]填写错误");
				isSuccess = false;
			} else {
				entity.setSex(sexVKMap.get(entity.getSexValue()));
			}
		}

		if(StrUtil.hasBlank(entity.getNationValue())) {
			setErrorMessage(entity, "[民族]不能为空");
			isSuccess = false;
		} else {
			if(!nationVKMap.containsKey(entity.getNationValue())) {
				setErrorMessage(entity, "[民族]填写错误");
				isSuccess = false;
			} else {
				entity.setNation(nationVKMap.get(entity.getNationValue()));
			}
		}

		if(StrUtil.hasBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号码]不能为空");
			isSuccess = false;
		}
		// A blank student number takes the ID card value. That value then also goes through the
		// student-number duplicate check below.
		if(StrUtil.hasBlank(entity.getStudentNo()) && !StrUtil.hasBlank(entity.getIdCard())) {
			entity.setStudentNo(entity.getIdCard());
		}

		if(StrUtil.hasBlank(entity.getPersonalTel())) {
			setErrorMessage(entity, "[手机号码]不能为空");
			isSuccess = false;
		} else {
			if(!Validator.isMobile(entity.getPersonalTel())) {
				setErrorMessage(entity, "[手机号码]填写错误");
				isSuccess = false;
			}
		}

		if(StrUtil.hasBlank(entity.getEmergencyPerson())) {
			setErrorMessage(entity, "[家庭联系人]不能为空");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getEmergencyTel())) {
			setErrorMessage(entity, "[家庭联系电话]不能为空");
			isSuccess = false;
		} else {
			if(!Validator.isMobile(entity.getEmergencyTel())) {
				setErrorMessage(entity, "[家庭联系电话]填写错误");
				isSuccess = false;
			}
		}

		if(StrUtil.hasBlank(entity.getFamilyDetailAddress())) {
			setErrorMessage(entity, "[家庭地址]不能为空");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]不能为空");
			isSuccess = false;
		} else {
			if(!deptVKMap.containsKey(entity.getDeptName())) {
				setErrorMessage(entity, "[学院]不存在;");
				isSuccess = false;
			} else {
				entity.setDeptId(deptVKMap.get(entity.getDeptName()));
			}
		}

		if(StrUtil.hasBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空");
			isSuccess = false;
		} else {
			// This check only confirms the class name exists. The class id comes from the
			// composite key further down.
			if(!classVKMap.containsKey(entity.getClassName())) {
				setErrorMessage(entity, "[班级]不存在;");
				isSuccess = false;
			}
		}

		if(StrUtil.hasBlank(entity.getGrade())) {
			setErrorMessage(entity, "[年级]不能为空");
			isSuccess = false;
		}

		// The combined check also runs when department or class already failed above, so a row can
		// get a second, overlapping message.
		if(StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getClassName()) && StrUtil.isNotBlank(entity.getGrade())) {
			String deptClassGrade = entity.getDeptName() + "_" + entity.getClassName() + "_" + entity.getGrade();
			if(!deptClassVKMap.containsKey(deptClassGrade)) {
				setErrorMessage(entity, "[学院]、[班级]、[年级]不匹配;");
				isSuccess = false;
			} else {
				entity.setClassId(deptClassIdVKMap.get(deptClassGrade));
				entity.setMajorId(deptClassVKMap.get(deptClassGrade));
			}
		}

		if(StrUtil.hasBlank(entity.getIsStudyWorkAlternateValue())) {
			setErrorMessage(entity, "[是否学工交替]不能为空");
			isSuccess = false;
		} else {
			if(!yesnoVKMap.containsKey(entity.getIsStudyWorkAlternateValue())) {
				setErrorMessage(entity, "[是否学工交替]填写错误");
				isSuccess = false;
			} else {
				// The yes_no dictionary key is parsed as an int, so a non-numeric key would throw
				// NumberFormatException.
				entity.setIsStudyWorkAlternate(Integer.parseInt(yesnoVKMap.get(entity.getIsStudyWorkAlternateValue())));
			}
		}


		String idCard = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		// 身份证号码在表格中的判断
		if(StrUtil.isNotBlank(idCard)) {
			if(idCardSetByExcel.contains(idCard)) {
				setErrorMessage(entity, "[身份证号码]在表格中已存在;");
				isSuccess = false;
			}
			// The ID is recorded even when the row failed other checks. A later row with the same
			// ID is then flagged as a duplicate, while the first occurrence is not.
			idCardSetByExcel.add(idCard);
		}

		// 学号在表格中的判断
		if(StrUtil.isNotBlank(studentNo)) {
			if(studentNoSetByExcel.contains(studentNo)) {
				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			// As with ID cards, the first occurrence passes and every later repeat is flagged.
			studentNoSetByExcel.add(studentNo);
		}

		return isSuccess;
	}
}
