/*
 * Reloads the class temp table for one tenant from the ZF API. syncClass empties the temp table
 * and fetches records with ZFAPIUtil.getClass. It maps each ZFClassVO to a ClassView, keeps those
 * that pass check and inserts them as ClassTemp rows in batches. All of it runs in one Spring
 * transaction, so the rollback on a failed fetch also undoes the delete.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.ClassTemp;
import com.drarara.basedata.sync.entity.ClassView;
import com.drarara.basedata.sync.mapper.ClassViewMapper;
import com.drarara.basedata.sync.service.IClassTempService;
import com.drarara.basedata.sync.service.IZFClassService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFClassVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * ZF教务系统接口 班级同步 Service接口实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ZFClassServiceImpl extends ServiceImpl<ClassViewMapper, ClassView> implements IZFClassService {

	private IUserClient userClient;
	private IClassTempService classTempService;

	/**
	 * Returns false without fetching unless deleteClassTemp returns a value equal to the
	 * countClassTemp read just before it.
	 */
	@Override
	@Transactional
	public boolean syncClass(String tenantId) {
		//班级信息表（临时表）删除数据操作
		if(Objects.equals(classTempService.countClassTemp(), classTempService.deleteClassTemp())){

			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId("1242047750258851841");
			List<ClassView> classViewList = new ArrayList<>();
			int type = 5;
			JSONArray jsonArr = ZFAPIUtil.getClass(type);
			// A null array means the fetch failed; marking the transaction rollback-only keeps the
			// previous temp rows, and the method returns false.
			if (jsonArr == null) {
				log.error("正方班级数据获取失败, type={}", type);
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return Boolean.FALSE;
			}
			// An empty array saves nothing, but the method still returns true.
			List<ZFClassVO> list = jsonArr.toJavaList(ZFClassVO.class);
			for (ZFClassVO vo : list) {
				ClassView classView = new ClassView();
				classView.setClassCode(vo.getBh());
				classView.setClassName(vo.getBjmc());
				// A blank ssnj leaves grade null, which check rejects; a non-numeric value throws
				// NumberFormatException out of the method.
				if (StrUtil.isNotBlank(vo.getSsnj())) {
					Integer grade = Integer.parseInt(vo.getSsnj());
					classView.setGrade(grade);
				}
				classView.setMajorCode(vo.getSszydm());
				classViewList.add(classView);
			}
			//数据验证并保存到班级信息（临时表）
			List<ClassTemp> classTempList = new ArrayList<>();
			if (classViewList != null && classViewList.size() > 0) {
				classViewList.forEach(classView -> {
					// Rows that fail check are only logged and are never saved.
					if (check(classView)) {
						ClassTemp classTemp = new ClassTemp();
						classTemp.setClassCode(classView.getClassCode());
						classTemp.setClassName(classView.getClassName());
						classTemp.setClassType("行政班");
						classTemp.setGrade(classView.getGrade());
						classTemp.setMajorCode(classView.getMajorCode());
						classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						classTemp.setCreateTime(DateUtil.now());
						// createUser is read from the admin holder, so every row gets
						// UserAdminConstant.USER_ID.
						classTemp.setCreateUser(admin.getUserId());
						classTemp.setIsDeleted(0);
						classTemp.setTenantId(tenantId);
						classTempList.add(classTemp);
						// Flushes every 500 rows and clears the list only after a save reports
						// success; 1203 valid rows are saved as 500, then 500, then 203 in the
						// call below.
						if (classTempList.size() >= 500) {
							boolean isSuccess = classTempService.saveBatch(classTempList);
							if (isSuccess) {
								classTempList.clear();
							}
						}
					}
				});
				if (classTempList.size() > 0) {
					classTempService.saveBatch(classTempList);
				}
			}
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	/**
	 * 验证ClassView
	 * @param classView
	 * @return
	 */
	private boolean check(ClassView classView){
		// All four fields are tested even after one fails, so each problem gets its own log line;
		// StrUtil.isBlank also rejects whitespace-only values.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(classView.getClassCode())) {
			log.info("班级代码不能为空 "+classView);
			result = false;
		}
		if (StrUtil.isBlank(classView.getClassName())) {
			log.info("班级名称不能为空 "+classView);
			result = false;
		}
		if (Func.isNull(classView.getGrade())) {
			log.info("年级不能为空 "+classView);
			result = false;
		}
		if (StrUtil.isBlank(classView.getMajorCode())) {
			log.info("专业代码不能为空 "+classView);
			result = false;
		}
		return result;
	}

}
