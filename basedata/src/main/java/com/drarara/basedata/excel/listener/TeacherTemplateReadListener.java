/*
 * Validates rows of a teacher import spreadsheet and passes the rows that pass to the teacher
 * service for saving. The constructor stores both services and then runs afterInit, which loads
 * every lookup table through getMapData. getMapData fills both the fields and the bundled mapData,
 * so the services must be set before it runs. verifyHandler checks each row for required fields,
 * lengths, formats and membership in those tables, and adds messages with setErrorMessage. It also
 * records the certificate and staff numbers already seen, to catch repeats within the sheet.
 * saveDataBase hands the accepted rows and the same lookup bundle to importExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ITeacherService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * TeacherTemplateReadListener<br/>
 * 只需要修改两块：<br/>
 * * 1: 构造注入：service和user<br/>
 * * 2: 验证逻辑：verifyHandler方法<br/>
 * 重写内部方法
 */
public class TeacherTemplateReadListener extends ExcelTemplateReadListenerV1<TeacherTemplate> {

	/**
	 * Used twice: getMapData loads the department map through it, and saveDataBase saves rows
	 * through it.
	 */
	private ITeacherService teacherService;
	private IAreasService areasService;
	/**
	 * Lookup tables are filled once in getMapData. verifyHandler tests raw cell text with
	 * containsKey, so their keys must be the exact text a user types in the sheet.
	 */
	private Map<String, String> politicsCodeMap;
	private Map<String, String> certificateTypeMap;
	private Map<String, String> sexMap;
	private Map<String, String> nationMap;
	private Map<String, String> nationalityMap;
	private Map<String, String> educationMap;
	private Map<String, String> degreeMap;
	/**
	 * Department and campus tables map to Long values. deptMap checks both the main and the
	 * subsidiary unit columns.
	 */
	private Map<String, Long> deptMap;
	private Map<String, String> teacherTypeMap;
	private Map<String, String> titleMap;
	private Map<String, String> jzgzwMap;
	private Map<String, String> aurhTypeMap;
	private Map<String, String> teacherStateMap;
	private Map<String, String> gatqwMap;
	private Map<String, String> jobTypeMap;
	private Map<String, String> religionMap;
	private Map<String, String> healthConditionMap;
	private Map<String, String> bloodTypeMap;
	private Map<String, String> chargeWorkMap;
	private Map<String, String> provinceCityMap;
	private Map<String, Long> campusMap;
	private Map<String, String> yesNoMap;

	/**
	 * Holds the same table objects under their names, so saving works with exactly the tables that
	 * validation used.
	 */
	private Map<String, Object> mapData;
	/**
	 * These sets live as long as the listener, so repeats are caught across every row this
	 * instance reads. A new listener starts with empty sets.
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	private Set<String> teacherNoSetByExcel = new HashSet<>();

	/**
	 * 每次创建Listener的时候需要把spring管理的类传进来
	 */
	public TeacherTemplateReadListener(BladeUser user, ITeacherService teacherService, IAreasService areasService) {
		// The user is needed before afterInit, because getMapData reads its tenant id and passes
		// it to the campus lookup.
		super(user);
		this.teacherService = teacherService;
		this.areasService = areasService;
		// Runs last because getMapData calls both services assigned just above.
		this.afterInit();
	}



	public String getRedisKeyPrefix() {
		// The prefix is scoped by user id, e.g. user 42 gives "basedata:teacher:42", which keeps
		// the keys of different users apart.
		return "basedata:teacher:" + this.user.getUserId();
	}

	public void afterInit() {
		this.mapData = this.getMapData();
	}

	public void importEnd() {
	}

	public boolean saveDataBase(List<TeacherTemplate> successList, BladeUser user) {
		// Whatever importExcel reports is returned unchanged.
		return this.teacherService.importExcel(successList,user,this.mapData);
	}

	/**
	 * 校验单行数据
	 * @param entity 导入的单行数据
	 * @return 是否校验通过
	 */
	@Override
	public boolean verifyHandler(TeacherTemplate entity) {
		// No check returns early, so every failing check adds its message. A row with a blank name
		// and a bad phone reports both.
		boolean isSuccess=true;


		if (StrUtil.isBlank(entity.getTeacherNo())) {
			this.setErrorMessage(entity, "[教工号]不能为空;");
			isSuccess = false;
		}

		// Skipped when blank, so a missing number gets only the empty message. "A" (1 char) fails;
		// "T001" passes.
		if (StrUtil.isNotBlank(entity.getTeacherNo()) && (entity.getTeacherNo().length()>20 || entity.getTeacherNo().length()<2)) {
			this.setErrorMessage(entity, "[教工号]长度在2到20个字符;");
			isSuccess = false;
		}



		if (StrUtil.isBlank(entity.getTeacherName())) {
			this.setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getTeacherName()) && (entity.getTeacherName().length()>20 || entity.getTeacherName().length()<2)) {
			this.setErrorMessage(entity, "[姓名]长度在2到20个字符;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getSex())) {
			this.setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		}


		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[所属单位]不能为空;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getIdType())) {
			this.setErrorMessage(entity, "[证件类型]不能为空;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getIdNo())) {
			this.setErrorMessage(entity, "[证件号码]不能为空;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getState())) {
			this.setErrorMessage(entity, "[当前状态]不能为空;");
			isSuccess = false;
		}

		// Phone is optional and is only matched against Hutool's mobile pattern when filled.
		if (StrUtil.isNotBlank(entity.getPhone()) && !Validator.isMobile(entity.getPhone())) {
			this.setErrorMessage(entity, "[电话]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getIdType()) && !certificateTypeMap.containsKey(entity.getIdType())) {
			this.setErrorMessage(entity, "[证件类型]验证不通过;");
			isSuccess = false;
		}

		// The ID card checksum is checked only when the type equals the constant's name. Other
		// certificate types accept any non-blank number.
		if (CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdNo()) && !IdcardUtil.isValidCard(entity.getIdNo())) {
			this.setErrorMessage(entity, "[身份证号]验证不通过;");
			isSuccess = false;
		}


		if (StrUtil.isNotBlank(entity.getPoliticsCode()) && !politicsCodeMap.containsKey(entity.getPoliticsCode())) {
			this.setErrorMessage(entity, "[政治面貌]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())) {
			this.setErrorMessage(entity, "[性别]验证不通过");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			this.setErrorMessage(entity, "[民族]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getNationality()) && !nationalityMap.containsKey(entity.getNationality())) {
			this.setErrorMessage(entity, "[国籍]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getEducation()) && !educationMap.containsKey(entity.getEducation())) {
			this.setErrorMessage(entity, "[学历]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getDegree()) && !degreeMap.containsKey(entity.getDegree())) {
			this.setErrorMessage(entity, "[学位]验证不通过;");
			isSuccess = false;
		}

		// Main unit is required and must name a department from the tenant's map.
		if (StrUtil.isNotBlank(entity.getDeptName()) && !deptMap.containsKey(entity.getDeptName())) {
			this.setErrorMessage(entity, "[所属单位]验证不通过;");
			isSuccess = false;
		}

		// Subsidiary unit is optional but, when given, must also be a department from the same
		// map.
		if (StrUtil.isNotBlank(entity.getDeptSubName()) && !deptMap.containsKey(entity.getDeptSubName())) {
			this.setErrorMessage(entity, "[附属单位]验证不通过;");
			isSuccess = false;
		}


		if (StrUtil.isNotBlank(entity.getCurrentTitle()) && !titleMap.containsKey(entity.getCurrentTitle())) {
			this.setErrorMessage(entity, "[当前职称]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getCurrentPosition()) && !jzgzwMap.containsKey(entity.getCurrentPosition())) {
			this.setErrorMessage(entity, "[当前岗位]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getAurhType()) && !aurhTypeMap.containsKey(entity.getAurhType())) {
			this.setErrorMessage(entity, "[编制类别]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getState()) && !teacherStateMap.containsKey(entity.getState())) {
			this.setErrorMessage(entity, "[当前状态]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getGatqw()) && !gatqwMap.containsKey(entity.getGatqw())) {
			this.setErrorMessage(entity, "[港澳台侨外]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getJobType()) && !jobTypeMap.containsKey(entity.getJobType())) {
			this.setErrorMessage(entity, "[工作类型]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getReligion()) && !religionMap.containsKey(entity.getReligion())) {
			this.setErrorMessage(entity, "[宗教信仰]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getHealthCondition()) && !healthConditionMap.containsKey(entity.getHealthCondition())) {
			this.setErrorMessage(entity, "[健康状况]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getBloodType()) && !bloodTypeMap.containsKey(entity.getBloodType())) {
			this.setErrorMessage(entity, "[血型]验证不通过;");
			isSuccess = false;
		}


		// Native place is checked against the province and city table from BaseCache rather than a
		// dictionary.
		if (StrUtil.isNotBlank(entity.getNativePlace()) && !provinceCityMap.containsKey(entity.getNativePlace())) {
			this.setErrorMessage(entity, "[籍贯]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getCampus()) && !campusMap.containsKey(entity.getCampus())) {
			this.setErrorMessage(entity, "[校区]验证不通过;");
			isSuccess = false;
		}


		// A remark of only whitespace skips this length check; a 201-char remark fails.
		if (StrUtil.isNotBlank(entity.getRemark()) && entity.getRemark().length()>200) {
			this.setErrorMessage(entity, "[备注]字段长度超出200个字符限制;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getChargeWork()) ) {
			// Splits on ASCII commas only, with no trimming. "a, b" therefore tests " b" with its
			// leading space, and "a,,b" tests an empty string. The loop stops at the first unknown
			// piece, so one message is added however many pieces fail.
			String [] chargeWorkAry=entity.getChargeWork().split(",");
			boolean chargeWorkFlag =false;
			for (String cw : chargeWorkAry) {
				if (!chargeWorkMap.containsKey(cw)){
					chargeWorkFlag=true;
					break;
				}
			}
			if (chargeWorkFlag){
				this.setErrorMessage(entity, "[分管工作]验证不通过;");
				isSuccess = false;
			}

		}

		if (StrUtil.isNotBlank(entity.getIsStuDorm()) && !yesNoMap.containsKey(entity.getIsStuDorm())) {
			this.setErrorMessage(entity, "[是否入住学生公寓]验证不通过;");
			isSuccess = false;
		}




		// Repeat detection runs after the field checks and uses trimmed-free raw values, so "123"
		// and "123 " count as different.
		String idNo=entity.getIdNo();
		String teacherNo= entity.getTeacherNo();
		if (StrUtil.isNotBlank(idNo)) {
			if (this.idNoSetByExcel.contains(idNo)){
				this.setErrorMessage(entity, "[证件号码]在表格中已存在;");
				isSuccess = false;
			}
			// The number is recorded even when this row fails, so when rows 1 and 2 share a
			// number, row 2 gets the message even if row 1 was rejected for another reason.
			this.idNoSetByExcel.add(idNo);
		}

		if (StrUtil.isNotBlank(teacherNo)) {
			if (this.teacherNoSetByExcel.contains(teacherNo)){
				this.setErrorMessage(entity, "[教工号]在表格中已存在;");
				isSuccess = false;
			}
			// Same order as above: check first, then record, so the first occurrence never gets
			// the repeat message.
			this.teacherNoSetByExcel.add(teacherNo);
		}


		return isSuccess;
	}


	/**
	 * 验证组织机构名称
	 * @return 提示信息
	 */
	private String validatorDeptName(String deptName) {
		// Accepts a comma list, with full-width commas turned into ASCII ones. It sorts so that
		// equal names sit side by side: "A，B,A" becomes [A, A, B] and yields "重复数据:A;". Every
		// entry must then be a department key. The result is the empty string when nothing is
		// found.
		String msg = "";
		// Null or blank input returns the empty-organization message before splitting.
		if (StrUtil.hasBlank(deptName)) {
			return "组织机构为空";
		}
		// 说明：分割成数组，判断数据是否有对应数据，判断重复数据
		String newDeptName = deptName.replace("，", ",");
		String[] split = newDeptName.split(",");
		Arrays.sort(split);
		// Compares neighbours up to length-1, so three copies of a name produce two repeat
		// messages.
		for (int j = 0; j < split.length - 1; j++) {
			if (StrUtil.equals(split[j], split[j + 1])) {
				msg += "重复数据:" + split[j + 1] + ";";
			}
		}
		// Unknown names are reported once per occurrence, so a repeated unknown name appears
		// twice.
		for (String s : split) {
			if (!deptMap.containsKey(s)) {
				msg += "非法数据:" + s + ";";
			}
		}
		return msg;
	}

	private Map<String, Object> getMapData() {
		Map<String, Object> map=new HashMap<>();

		// Each table is kept both as a field for validation and under its field name in the bundle
		// for saving.
		this.politicsCodeMap = DictCache.getValueKeyMap("politics_code");
		map.put("politicsCodeMap",this.politicsCodeMap);

		this.certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
		map.put("certificateTypeMap",this.certificateTypeMap);

		this.sexMap = DictCache.getValueKeyMap("sex");
		map.put("sexMap",this.sexMap);

		this.nationMap = DictCache.getValueKeyMap("nation");
		map.put("nationMap",this.nationMap);

		this.nationalityMap = DictCache.getValueKeyMap("nationality");
		map.put("nationalityMap",this.nationalityMap);

		this.educationMap = DictCache.getValueKeyMap("education");
		map.put("educationMap",this.educationMap);

		this.degreeMap = DictCache.getValueKeyMap("degree");
		map.put("degreeMap",this.degreeMap);

		// Departments come from the teacher service for the user's tenant, not from the dictionary
		// cache.
		this.deptMap=this.teacherService.getDeptMap(this.user.getTenantId());
		map.put("deptMap",this.deptMap);

		this.teacherTypeMap=DictCache.getValueKeyMap("teacher_type");
		map.put("teacherTypeMap",this.teacherTypeMap);

		this.titleMap=DictCache.getValueKeyMap("zyjszw");

		map.put("titleMap",this.titleMap);
		this.jzgzwMap=DictCache.getValueKeyMap("jzgzw");
		map.put("jzgzwMap",this.jzgzwMap);

		this.aurhTypeMap=DictCache.getValueKeyMap("aurh_type");
		map.put("aurhTypeMap",this.aurhTypeMap);

		this.teacherStateMap=DictCache.getValueKeyMap("teacher_state");
		map.put("teacherStateMap",this.teacherStateMap);

		this.gatqwMap=DictCache.getValueKeyMap("gatqw");
		map.put("gatqwMap",this.gatqwMap);

		this.jobTypeMap=DictCache.getValueKeyMap("job_type");
		map.put("jobTypeMap",this.jobTypeMap);

		this.religionMap=DictCache.getValueKeyMap("religion");
		map.put("religionMap",this.religionMap);

		this.healthConditionMap=DictCache.getValueKeyMap("health_condition");
		map.put("healthConditionMap",this.healthConditionMap);

		this.bloodTypeMap=DictCache.getValueKeyMap("blood_type");
		map.put("bloodTypeMap",this.bloodTypeMap);

		this.chargeWorkMap=DictCache.getValueKeyMap("charge_work");
		map.put("chargeWorkMap",this.chargeWorkMap);

		// Native place entries come from BaseCache's province and city table.
		this.provinceCityMap = BaseCache.getProvinceCityValKeyMap();
		map.put("provinceCityMap",this.provinceCityMap);

		// Campuses are resolved per user through the areas service.
		this.campusMap=this.areasService.getCampusMap(this.user);
		map.put("campusMap",this.campusMap);

		this.yesNoMap=DictCache.getValueKeyMap("yes_no");
		map.put("yesNoMap",this.yesNoMap);


		return map;

	}

}
