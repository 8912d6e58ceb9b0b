/*
 * Validates each row of a major-list spreadsheet import and passes accepted rows to the major
 * service for saving. The constructor stores the services and the major-repeat setting and then
 * runs afterInit, which loads dictionary value sets and the tenant's department names before any
 * row is checked. verifyHandler checks required fields, department and dictionary values, the sort
 * number and major codes repeated within the file. It also checks whether the major name already
 * exists in the system, which here makes the row fail.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IMajorService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;

/**
 * 专业列表的读取类
 *
 */
public class MajorTemplateReadListener extends ExcelTemplateReadListenerV1<MajorTemplate> {

	private static final Logger log = LoggerFactory.getLogger(MajorTemplateReadListener.class);

	private IMajorService majorService;    //专业接口
	private DeptExcelService deptExcelService;
	/**
	 * Department names returned for the tenant; a row's department must be one of them.
	 */
	private Set<String> deptSetForSql = new HashSet<>();    //部门sql查询
	/**
	 * Major codes seen earlier in this import; the first occurrence passes and later ones fail.
	 */
	private Set<String> majorCodeForImport = new HashSet<>();    //专业代码过滤
	private Set<String> majorTypeSet = new HashSet<>();    //专业类型set
	private Set<String> majorLevelSet = new HashSet<>();    //专业层次set
	private Set<String> majorSystemSet = new HashSet<>();   //学制set
	/**
	 * "1" makes training level required and checks name clashes within one level; "0" checks name
	 * clashes across all levels; blank skips the database check.
	 */
	private String isPermitMajorRepeat;
	private List<Dict> trainingLevelList = new ArrayList<>();


	public MajorTemplateReadListener(BladeUser user, IMajorService majorService, DeptExcelService deptExcelService,
									 String isPermitMajorRepeat) {
		super(user);
		this.majorService = majorService;
		this.deptExcelService = deptExcelService;
		this.isPermitMajorRepeat = isPermitMajorRepeat;
		this.afterInit();
	}

	public String getRedisKeyPrefix() {
		return "basedata:Major:" + this.user.getUserId();
	}

	// 初始化字典值和学院数据
	public void afterInit() {

		this.majorTypeSet = new HashSet<>(DictCache.getValueList("major_type"));
		this.majorLevelSet = new HashSet<>(DictCache.getValueList("training_level"));
		this.majorSystemSet = new HashSet<>(DictCache.getValueList("system"));
		// The list is only used to fill the name set and is cleared afterwards.
		List<Dept> deptList = this.deptExcelService.getDeptListByTenantId("1", this.user.getTenantId());

		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> this.deptSetForSql.add(dept.getDeptName()));
			deptList.clear();
		}

	}

	// 在Excel数据读取结束执行相应的操作
	public void importEnd() {

	}

	// 保存导入成功的数据
	public boolean saveDataBase(List<MajorTemplate> successList, BladeUser user) {
		return this.majorService.importExcel(successList, user);
	}


	// 对每一行的数据进行校验
	@Override
	public boolean verifyHandler(MajorTemplate entity) {
		boolean isSuccess = true;

		/**
		 * 验证方法
		 * 不符合条件isSuccess为false
		 * 否则isSuccess为true
		 */
		if (StrUtil.isBlank(entity.getMajorCode())) {    //专业代码不能为空
			setErrorMessage(entity, "[专业代码]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getMajorName())) {
			this.setErrorMessage(entity, "[专业名称]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getDeptName()) && !this.deptSetForSql.contains(entity.getDeptName())) {
			this.setErrorMessage(entity, "[学院]验证不通过;");
			isSuccess = false;
		}

		//如果允许专业重名设置打开
		if("1".equals(this.isPermitMajorRepeat)){
			// A blank level fails only under the "1" setting; a non-blank level must be a
			// training_level dictionary value under every setting.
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

		if (StrUtil.isNotBlank(entity.getMajorSystem()) && !this.majorSystemSet.contains(entity.getMajorSystem())) {
			this.setErrorMessage(entity, "[学制]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getMajorType()) && !this.majorTypeSet.contains(entity.getMajorType())) {
			this.setErrorMessage(entity, "[专业类别]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getSort()) && !NumberUtil.isNumber(entity.getSort())) {
			this.setErrorMessage(entity, "[排序]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getMajorCode())){

			if(this.majorCodeForImport.contains(entity.getMajorCode())){

					setErrorMessage(entity, "[专业代码]在表格中已存在;");

					isSuccess = false;
			}

			// Added even when already present, so with codes X, X, X the second and third rows
			// fail.
			this.majorCodeForImport.add(entity.getMajorCode());
		}

		if(StringUtil.isNotBlank(entity.getMajorName()) && StringUtil.isNotBlank(this.isPermitMajorRepeat)){
			// Re-read for every row; the level's dictionary value is turned into its key for the
			// Major query, staying null if no entry matches.
			this.trainingLevelList = DictCache.getList("training_level");
			String majorTrainingLevelCode = null;
			List<Dict> majorLevelList = this.trainingLevelList.stream().filter(dict -> dict.getDictValue().equals(entity.getMajorLevel()))
					.collect(Collectors.toList());
			if(majorLevelList.size()>0){
				majorTrainingLevelCode = majorLevelList.get(0).getDictKey();
			}
			switch (this.isPermitMajorRepeat){
				case  "1":
					// Here a match means the name is already taken, so the row fails; with setting
					// "1", a major of the same name at another level does not block the row.
					int count1 = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, entity.getMajorName())
							.eq(Major::getMajorLevel, majorTrainingLevelCode));
					if(count1>0){
						setErrorMessage(entity, "[专业名称]系统相同培养层次下已存在该专业名称;");
						isSuccess = false;
					}
					break;
				case "0":
						int count2 = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorName, entity.getMajorName()));
					if(count2>0){
						setErrorMessage(entity, "[专业名称]系统已存在该专业名称;");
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
