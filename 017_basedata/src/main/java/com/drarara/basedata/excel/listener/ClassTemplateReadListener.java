/*
 * Validates each row of a class-list spreadsheet import and hands accepted rows to the class
 * service for saving. The constructor stores the services and the major-repeat setting, then calls
 * afterInit, which loads dictionary value sets and the tenant's department/major/direction keys;
 * verifyHandler relies on those sets being filled first. verifyHandler checks required fields,
 * dictionary values, number formats and department-major combinations. It also tracks class codes
 * and department_major_grade_class keys already seen in the same file, so row order decides which
 * duplicate fails. Rows that pass go through saveDataBase to classService.importExcel.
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

/**
 * 班级列表的读取类
 *
 */
public class ClassTemplateReadListener extends ExcelTemplateReadListenerV1<ClassTemplate> {
	private static final Logger log = LoggerFactory.getLogger(ClassTemplateReadListener.class);

	private IClassService classService;
	/**
	 * Keys of the map returned by getYxZyZyfx for the user's tenant; a row's
	 * department_major_direction string must be one of them.
	 */
	private Set<String> yxZySetForSql = new HashSet<>();//  班级列表导入 sql （查询）
    /**
     * Department_major_grade_class strings of rows already checked in this import; it grows with
     * every row that has all four parts, even rows that fail other checks.
     */
    private Set<String> yxZyNjBjSetForImport = new HashSet<>();//  班级列表导入 对导入的数据进行校验 学院_专业_年级_班级
	/**
	 * Class codes already seen in this import, used to fail the second and later rows that share a
	 * code.
	 */
	private Set<String> classCodeForImport = new HashSet<>();//班级列表导入 班级代码
	private Set<String> classTypeSet = new HashSet<>(); //班级列表导入 班级类型
	private Set<String> yesOrNoSet = new HashSet<>(); //班级列表导入 是否启用
	private List<Dict> trainingLevelList = new ArrayList<>();
	/**
	 * When "1", a training level is required and the major lookup also filters by level; when "0",
	 * only the name is looked up; when blank, no database lookup is made.
	 */
	private String isPermitMajorRepeat;
	private Set<String> majorLevelSet = new HashSet<>();
	private IMajorService majorService;    //专业接口
	public ClassTemplateReadListener(BladeUser user, IClassService classService,IMajorService majorService,String isPermitMajorRepeat) {
		super(user);
		this.classService = classService;
		this.majorService = majorService;
		this.isPermitMajorRepeat = isPermitMajorRepeat;
		this.afterInit();
	}

	/**
	 * Includes the user id, so each user's import gets its own key prefix.
	 */
	public String getRedisKeyPrefix() {
		return "basedata:class:" + this.user.getUserId();
	}

	// 初始化字典值和学院专业数据
	public void afterInit() {

		this.classTypeSet = new HashSet<>(DictCache.getValueList("bjlx"));  //字典dict
		this.yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));
		this.majorLevelSet = new HashSet<>(DictCache.getValueList("training_level"));
		// Only the keys are kept; the values are dropped and the map is cleared after copying.
		Map<String, String> yxZyZyfx = this.classService.getYxZyZyfx(this.user.getTenantId());  //部门（学院）、专业、专业方向

		if (yxZyZyfx != null && yxZyZyfx.size() > 0) {
			yxZyZyfx.forEach((k, v) -> this.yxZySetForSql.add(k));
			yxZyZyfx.clear();
		}

	}

	// 在Excel数据读取结束执行相应的操作
	public void importEnd() {

	}

	// 保存导入成功的数据
	public boolean saveDataBase(List<ClassTemplate> successList, BladeUser user) {
		return this.classService.importExcel(successList, user);
	}

	public boolean importExcel(List<ClassTemplate> list, BladeUser user) {
		return this.classService.importExcel(list, user);
	}

	// 对每一行的数据进行校验
	@Override
	public boolean verifyHandler(ClassTemplate entity) {
		boolean isSuccess = true;

		/**
		 * 校验导入的数据是否符合条件
		 * 符合条件的返回true，否则返回false
		 */

		if (StrUtil.isBlank(entity.getClassCode())) {
			setErrorMessage(entity, "[班级代码]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}

		if ((StrUtil.isBlank(entity.getMajor()))) {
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

		// 要去字典中查询该值是否存在
		if (StrUtil.isNotBlank(entity.getClassType()) && !this.classTypeSet.contains(entity.getClassType())) {
			setErrorMessage(entity, "[班级类型]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getEnable()) && !this.yesOrNoSet.contains(entity.getEnable())) {
			setErrorMessage(entity, "[是否启用]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getGrade())&&!Validator.isNumber(entity.getGrade())) {
			setErrorMessage(entity, "[年级]必须为数字;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getSort())&&!NumberUtil.isNumber(entity.getSort())) {
			setErrorMessage(entity, "[排序]验证不通过;");
			isSuccess = false;
		}

		// Example: department D, major M and no direction give "D_M_" with a trailing underscore,
		// so the loaded keys must use the same empty-direction form to match.
		if(!StrUtil.hasBlank(entity.getDeptName(),entity.getMajor())){
			String zyfx = "";
			if(StrUtil.isNotBlank(entity.getMajorDirection())){
				zyfx = entity.getMajorDirection();
			}
			String yxZy = entity.getDeptName() + "_" + entity.getMajor() +"_"+ zyfx;
			if (!this.yxZySetForSql.contains(yxZy)) {
				String msg = "[学院_专业]验证不通过;";
				if(StrUtil.isNotBlank(entity.getMajorDirection())){
					msg = "[学院_专业_专业方向]验证不通过;";
				}
				setErrorMessage(entity, msg);
				isSuccess = false;
			}
		}

		// The code is recorded even when it is a duplicate, so with codes A, B, A only the third
		// row fails.
		if (StrUtil.isNotBlank(entity.getClassCode())) {
			if (this.classCodeForImport.contains(entity.getClassCode()))  {
				setErrorMessage(entity, "[班级代码]在表格中已存在;");
				isSuccess = false;
			}
			this.classCodeForImport.add(entity.getClassCode());
		}

		// Skipped when the grade is blank, so rows without a grade are never checked for
		// duplicates this way.
		if(!StrUtil.hasBlank(entity.getDeptName(),entity.getMajor(),entity.getGrade(),entity.getClassName())){
			String yxZyNjBj = entity.getDeptName() + "_" + entity.getMajor() +"_"+ entity.getGrade() +"_"+ entity.getClassName();
			if (this.yxZyNjBjSetForImport.contains(yxZyNjBj))  {
				setErrorMessage(entity, "[学院_专业_年级_班级]在表格中已存在;");
				isSuccess = false;
			}
			this.yxZyNjBjSetForImport.add(yxZyNjBj);
		}

		// A blank level fails only under the "1" setting; a non-blank level must be a
		// training_level dictionary value under every setting.
		if("1".equals(this.isPermitMajorRepeat)){
			if(StrUtil.isBlank(entity.getMajorLevel())){
				setErrorMessage(entity, "[培养层次]允许专业重名设置为开启时培养层次为必填");
				isSuccess = false;
			}else if(!this.majorLevelSet.contains(entity.getMajorLevel())){
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		}else{
			if(StrUtil.isNotBlank(entity.getMajorLevel()) && !this.majorLevelSet.contains(entity.getMajorLevel())){
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		}

		if(StringUtil.isNotBlank(entity.getMajor()) && StringUtil.isNotBlank(this.isPermitMajorRepeat)){
			// The dictionary list is re-read for every row; the row's level value is mapped to its
			// dictionary key for the Major query, and the key stays null if no entry matches.
			this.trainingLevelList = DictCache.getList("training_level");
			String majorTrainingLevelCode = null;
			List<Dict> majorLevelList = this.trainingLevelList.stream().filter(dict -> dict.getDictValue().equals(entity.getMajorLevel()))
					.collect(Collectors.toList());
			if(majorLevelList.size()>0){
				majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
			}
			switch (this.isPermitMajorRepeat){
				case  "1":
					// Under "1" the row passes only if some Major has this name and this level
					// key; under "0" a match on name alone is enough; any other non-blank setting
					// skips the lookup.
					int count1 = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, entity.getMajor())
							.eq(Major::getMajorLevel, majorTrainingLevelCode));
					if(!(count1>0)){
						setErrorMessage(entity, "[专业名称]系统相同培养层次下不存在该专业名称;");
						isSuccess = false;
					}
					break;
				case "0":
					int count2 = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, entity.getMajor()));
					if(!(count2>0)){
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
