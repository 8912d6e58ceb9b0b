/*
 * Validates rows of a department import and passes the rows that pass to
 * deptExcelService.importExcel. The constructor creates the sets and calls afterInit. afterInit
 * loads the yes_no and dwlbm dictionary values, the names and codes of existing departments, and
 * the type-and-department strings from getJglbAndDeptList. verifyHandler checks required fields,
 * intro length, dictionary membership, the sort number, parent-department rules, the phone format,
 * and uniqueness of name and code against both the database and earlier rows. The two "ForExcel"
 * sets grow as rows are verified, so the second of two matching rows is the one reported.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.service.DeptExcelService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;

/**
 * 机构导入读Listener
 */
public class DeptTemplateReadListener extends ExcelTemplateReadListenerV1<DeptTemplate> {


	private DeptExcelService deptExcelService;

	/**
	 * 这个是数据库里存在的
	 */
	private Set<String> deptSet;

	/**
	 * 机构类别
	 */
	private Set<String> deptTypeSet;

	/**
	 * Strings compared with the row's type and parent name joined by an underscore; a parent
	 * passes only when this exact pair is present.
	 */
	private Set<String> deptTypeAndDeptSet;

	private Set<String> yesOrNoSet;

	private Set<String> deptCodeSet;


	/**
	 * Names and codes from earlier rows of this file, added even when the row fails.
	 */
	private Set<String> deptSetForExcel;

	private Set<String> deptCodeSetForExcel;

	public DeptTemplateReadListener(BladeUser user, DeptExcelService deptExcelService) {
		super(user);
		this.deptSet = new HashSet<>();
		this.deptTypeAndDeptSet = new HashSet<>();
		this.deptCodeSet = new HashSet<>();

		this.deptSetForExcel = new HashSet<>();
		this.deptCodeSetForExcel = new HashSet<>();

		this.deptExcelService = deptExcelService;
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "system:dept:" + this.user.getUserId();
	}

	public void afterInit() {
		// yesOrNoSet and deptTypeSet are created here rather than in the constructor.
		this.yesOrNoSet = new HashSet<>(DictCache.getValueList("yes_no"));
		this.deptTypeSet = new HashSet<>(DictCache.getValueList("dwlbm"));

		List<Dept> list = this.deptExcelService.getDeptList();
		if (list != null && list.size() > 0) {
			list.forEach(dept -> {
				deptSet.add(dept.getDeptName());
				deptCodeSet.add(dept.getDeptCode());
			});
			list.clear();
		}

		List<String> jglbAndDeptList = this.deptExcelService.getJglbAndDeptList();
		this.deptTypeAndDeptSet.addAll(jglbAndDeptList);
		jglbAndDeptList.clear();

	}

	public void importEnd() {
		return;
	}

	public boolean saveDataBase(List<DeptTemplate> successList, BladeUser user) {
		boolean res = this.deptExcelService.importExcel(successList, user);
		return res;
	}

	@Override
	public boolean verifyHandler(DeptTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[机构名称]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getClasses())) {
			this.setErrorMessage(entity, "[机构类别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getDeptCode())) {
			this.setErrorMessage(entity, "[机构代码]不能为空;");
			isSuccess = false;
		}
		// The length counts Java chars, so a 201-character intro is rejected.
		if (StrUtil.isNotBlank(entity.getIntro()) && entity.getIntro().length() > 200) {
			this.setErrorMessage(entity, "[机构介绍]不能超过200字;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getClasses())) {
			if (!this.deptTypeSet.contains(entity.getClasses())) {
				this.setErrorMessage(entity, "[机构类别]验证不通过;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getSort())) {
			if (!NumberUtil.isNumber(entity.getSort())) {
				this.setErrorMessage(entity, "[排序]验证不通过;");
				isSuccess = false;
			}
		}
		// The parent must differ from the row's own name, exist in the database, and be paired
		// with the row's type. For type "01" and parent "P", the lookup key is "01_P". A parent
		// that appears only in an earlier row of the same file fails the existence check.
		if (StrUtil.isNotBlank(entity.getParentDeptName())) {
			if (StrUtil.equals(entity.getParentDeptName(), entity.getDeptName())) {
				this.setErrorMessage(entity, "[上级机构]不能和子机构相同;");
				isSuccess = false;
			}
			if (!deptSet.contains(entity.getParentDeptName())) {
				this.setErrorMessage(entity, "[上级机构]在系统中不存在;");
				isSuccess = false;
			}
			if (!deptTypeAndDeptSet.contains(entity.getClasses() + "_" + entity.getParentDeptName())) {
				this.setErrorMessage(entity, "[上级机构]不属于此机构类别;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getSfqy())) {
			if (!this.yesOrNoSet.contains(entity.getSfqy())) {
				this.setErrorMessage(entity, "[是否启用]验证不通过;");
				isSuccess = false;
			}
		}
		// Checked with hutool's mobile-number pattern; a blank value skips the check.
		if (StrUtil.isNotBlank(entity.getPrincipalPhone())) {
			if(!Validator.isMobile(entity.getPrincipalPhone())) {
				this.setErrorMessage(entity, "[负责人电话]验证不通过;");
				isSuccess = false;
			}

		}
		// Name and code uniqueness use separate database sets and file sets, so one row can
		// collect up to four duplicate messages.
		if (StrUtil.isNotBlank(entity.getDeptName())) {
			if (this.deptSet.contains(entity.getDeptName())) {
				this.setErrorMessage(entity, "[机构名称]在数据库中已存在;");
				isSuccess = false;
			}
			if (this.deptSetForExcel.contains(entity.getDeptName())) {
				this.setErrorMessage(entity, "[机构名称]在表格中已存在;");
				isSuccess = false;
			}
			this.deptSetForExcel.add(entity.getDeptName());
		}
		if (StrUtil.isNotBlank(entity.getDeptCode())) {
			if (this.deptCodeSet.contains(entity.getDeptCode())) {
				this.setErrorMessage(entity, "[机构代码]在数据库中已存在;");
				isSuccess = false;
			}
			if (this.deptCodeSetForExcel.contains(entity.getDeptCode())) {
				this.setErrorMessage(entity, "[机构代码]在表格中已存在;");
				isSuccess = false;
			}
			this.deptCodeSetForExcel.add(entity.getDeptCode());
		}
		return isSuccess;
	}
}
