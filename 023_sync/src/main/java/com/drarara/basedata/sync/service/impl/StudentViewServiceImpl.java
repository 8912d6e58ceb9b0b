/*
 * Rebuilds the staging table of students from a source view. It empties the staging rows, checks
 * each view row, and stores the rows that pass with their sync status set to unsynced. The
 * dictionary maps and the set of seen student numbers are instance fields. syncStudentView resets
 * them at the start of each call, and check and the copy loop then read them, so check only gives
 * correct results inside that call. Rows are saved in batches once 500 have built up, with a final
 * save for the rest.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.StudentTemp;
import com.drarara.basedata.sync.entity.StudentView;
import com.drarara.basedata.sync.mapper.StudentViewMapper;
import com.drarara.basedata.sync.service.IStudentTempService;
import com.drarara.basedata.sync.service.IStudentViewService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class StudentViewServiceImpl extends ServiceImpl<StudentViewMapper, StudentView> implements IStudentViewService {

	private static final Logger log = LoggerFactory.getLogger(StudentViewServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	@Autowired
	private IStudentTempService studentTempService;

	/**
	 * Maps educational-system dictionary keys to their values for the copied rows; it is reloaded
	 * on every sync.
	 */
	private Map<String, String> systemMap;

	/**
	 * Maps the yes/no dictionary keys to their values for the absentee flag; it is reloaded on
	 * every sync.
	 */
	private Map<String, String> isAbsenteeMap;

	/**
	 * Student numbers already seen in the current sync; check both reads it and adds to it.
	 */
	private Set<String> studentNoRepeatSet;


	private IDictClient dictClient;

	@Override
	@Transactional
	public boolean syncStudentView(String tenantId) {
		//如果清空全部待校验数据成功，才开始校验
		if(Objects.equals(this.studentTempService.countStudentTemp(), this.studentTempService.deleteStudentTemp())){
			//每次同步重新统计学号，避免上次同步的学号被判为重复
			studentNoRepeatSet = new HashSet<>();
			//系统字典
			systemMap = dictClient.getKeyValueMap("system").getData();
			//是否
			isAbsenteeMap = DictCache.getKeyValueMap("yes_no");
			//需要传入用户信息
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId("1242047750258851841");
			//查询学生信息
			List<StudentView> studentViewList = baseMapper.selectStudentViewList();
			List<StudentTemp> studentTempList = new ArrayList<>();
			//循环对学生信息进行校验
			if(studentViewList != null && studentViewList.size() > 0){
				studentViewList.forEach(studentView -> {
					// Rows that fail check are dropped here without being stored or reported.
					if(check(studentView)){
						StudentTemp studentTemp = new StudentTemp();
						studentTemp.setStudentNo(studentView.getStudentNo());
						studentTemp.setStudentName(studentView.getStudentName());
						studentTemp.setDeptName(studentView.getDeptName());
						studentTemp.setMajorName(studentView.getMajorName());
						studentTemp.setClassName(studentView.getClassName());
						studentTemp.setGrade(studentView.getGrade());
						studentTemp.setBirthday(studentView.getBirthday());
						studentTemp.setSex(studentView.getSex());
						studentTemp.setIdCard(studentView.getIdCard());
						studentTemp.setPoliticsCode(studentView.getPoliticsCode());
						studentTemp.setNamePinyin(studentView.getNamePinyin());
						studentTemp.setUsedName(studentView.getUsedName());
						studentTemp.setNation(studentView.getNation());
						studentTemp.setIdType(studentView.getIdType());
						studentTemp.setIdValidity(studentView.getIdValidity());
						studentTemp.setAge(studentView.getAge());
						studentTemp.setNationality(studentView.getNationality());
						studentTemp.setMinorName(studentView.getMinorName());
						studentTemp.setAcademy(studentView.getAcademy());
						studentTemp.setCampus(studentView.getCampus());
						studentTemp.setTrainingLevel(studentView.getTrainingLevel());
						// Replaced by the dictionary value for the view's key; a key missing from
						// the map stores null.
						studentTemp.setEducationalSystem(systemMap.get(studentView.getEducationalSystem()));
						studentTemp.setStudentType(studentView.getStudentType());
						studentTemp.setStatus(studentView.getStatus());
						studentTemp.setEducation(studentView.getEducation());
						studentTemp.setDegree(studentView.getDegree());
						// Same lookup against the yes/no dictionary, with null for an unknown key.
						studentTemp.setIsAbsentee(isAbsenteeMap.get(studentView.getIsAbsentee()));
						studentTemp.setEnrollmentDate(studentView.getEnrollmentDate());
						studentTemp.setExpectedGraduationDate(studentView.getExpectedGraduationDate());
						studentTemp.setBirthPlace(studentView.getBirthPlace());
						studentTemp.setOriginPlace(studentView.getOriginPlace());
						studentTemp.setIsDoubleDegree(studentView.getIsDoubleDegree());
						studentTemp.setBankName(studentView.getBankName());
						studentTemp.setBankNumber(studentView.getBankNumber());
						studentTemp.setDiplomaNumber(studentView.getDiplomaNumber());
						studentTemp.setEntrancewayType(studentView.getEntrancewayType());
						studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						studentTemp.setCreateTime(DateUtil.now());
						studentTemp.setTenantId(tenantId);
						studentTempList.add(studentTemp);
						// If saveBatch reports failure, the rows stay in the list, so the next
						// accepted row triggers another attempt with all of them.
						if(studentTempList.size() >= 500){
							//暂存到待校验表
							boolean isSuccess = studentTempService.saveBatch(studentTempList);
							if(isSuccess){
								studentTempList.clear();
							}
						}
					}
				});
				// Stores whatever is left after the last full batch; the result of this save is
				// not checked.
				if(studentTempList.size() > 0){
					//暂存到待校验表
					studentTempService.saveBatch(studentTempList);
				}
			}
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 验证学生信息是否通过
	 */
	private boolean check(StudentView studentView){
		boolean result = true;
		String errorMsg = "";
		//学生学号是否为空
		if(StrUtil.isBlank(studentView.getStudentNo())){
			errorMsg += "学号不能为空；";
			result = false;
		}
		//学生学号是否重复
		if(studentNoRepeatSet.contains(studentView.getStudentNo())){
			errorMsg += "学号重复；";
			result = false;
		}else {
			studentNoRepeatSet.add(studentView.getStudentNo());
		}
		//学生姓名是否为空
		if(StrUtil.isBlank(studentView.getStudentName())){
			errorMsg += "姓名不能为空；";
			result = false;
		}
		//性别是否为空
		if(StrUtil.isBlank(studentView.getSex())){
			errorMsg += "性别不能为空；";
			result = false;
		}
		//院系是否为空
		if(StrUtil.isBlank(studentView.getDeptName())){
			errorMsg += "院系不能为空；";
			result = false;
		}
		//专业是否为空
		if(StrUtil.isBlank(studentView.getMajorName())){
			errorMsg += "专业不能为空；";
			result = false;
		}
		//年级是否为空
		if(studentView.getGrade() == null || StrUtil.isBlank(studentView.getGrade() + "")){
			errorMsg += "年级不能为空；";
			result = false;
		}
		return result;
	}
}
