/*
 * Rebuilds the class staging table from a class view. Inside one transaction it compares the
 * staging row count with the number of rows the delete reports. Only when they match does it read
 * the view through selectClassViewList. Each valid row becomes a ClassTemp marked unsynced for the
 * given tenant, and these are saved in batches of 500. On a mismatch it returns false without
 * inserting anything.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.ClassTemp;
import com.drarara.basedata.sync.entity.ClassView;
import com.drarara.basedata.sync.mapper.ClassViewMapper;
import com.drarara.basedata.sync.service.IClassTempService;
import com.drarara.basedata.sync.service.IClassViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ClassViewServiceImpl extends ServiceImpl<ClassViewMapper, ClassView> implements IClassViewService {
	private static final Logger log = LoggerFactory.getLogger(ClassViewServiceImpl.class);


	@Autowired
	private IUserClient userClient;

	@Autowired
	private IClassTempService classTempService;

	@Override
	@Transactional
	public boolean syncClassView(String tenantId) {
		// 查询classtemp表数量与删除数量是否相同，相同则进行同步
		if(Objects.equals(classTempService.countClassTemp(), classTempService.deleteClassTemp())){
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId("1242047750258851841");

			List<ClassView> classViewList = baseMapper.selectClassViewList();
			List<ClassTemp> classTempList = new ArrayList<>();
			if(classViewList != null && classViewList.size() > 0){
				classViewList.forEach(classView -> {
					// Rows that fail the check are dropped; the message that check builds is
					// neither logged nor returned.
					if(check(classView)){
						ClassTemp classTemp = new ClassTemp();
						classTemp.setClassCode(classView.getClassCode());
						classTemp.setClassName(classView.getClassName());
						// Every row gets the same fixed class-type label, whatever the view holds.
						classTemp.setClassType("行政班");
						classTemp.setGrade(classView.getGrade());
						classTemp.setMajorCode(classView.getMajorCode());
						classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						classTemp.setCreateTime(DateUtil.now());
						classTemp.setCreateUser(admin.getUserId());
						classTemp.setIsDeleted(0);
						classTemp.setTenantId(tenantId);
						classTempList.add(classTemp);
						// The buffer is cleared only on a successful saveBatch, and any remainder
						// under 500 is written after the loop.
						if(classTempList.size() >= 500){
							boolean isSuccess = classTempService.saveBatch(classTempList);
							if(isSuccess){
								classTempList.clear();
							}
						}
					}
				});
				if(classTempList.size() > 0){
					classTempService.saveBatch(classTempList);
				}
			}
			// Returns true once the counts matched, even if the view returned no rows.
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Rejects a row when class code, class name or major code is null, empty or whitespace, or
	 * when grade is null. Every field is checked, not only the first that fails.
	 */
	private boolean check(ClassView classView){
		boolean result = true;
		String errorMsg = "";
		if(StrUtil.isBlank(classView.getClassCode())) {
			errorMsg = errorMsg + "班级代码不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(classView.getClassName())) {
			errorMsg = errorMsg + "班级名称不能为空；";
			result = false;
		}
		if(Func.isNull(classView.getGrade())) {
			errorMsg = errorMsg + "年级不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(classView.getMajorCode())) {
			errorMsg = errorMsg + "专业代码不能为空；";
			result = false;
		}
		return result;
	}
}
