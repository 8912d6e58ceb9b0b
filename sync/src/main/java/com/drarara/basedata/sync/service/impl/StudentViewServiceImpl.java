/*
 * Copies every row of the student view into the temporary student table for one tenant, inside a
 * transaction that rolls back on any error. The sync first empties the temporary table, then
 * reloads three dictionary maps that translate view codes into stored values. It then looks up a
 * fixed admin user, maps each view row onto a temp entity and saves the entities in batches of
 * 500. check validates one view row's required fields and records its student number in a set
 * shared across calls, so duplicates are caught only while that set is kept.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.StudentTemp;
import com.drarara.basedata.sync.entity.StudentView;
import com.drarara.basedata.sync.mapper.StudentViewMapper;
import com.drarara.basedata.sync.service.IStudentTempService;
import com.drarara.basedata.sync.service.IStudentViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生视图表服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class StudentViewServiceImpl extends ServiceImpl<StudentViewMapper, StudentView> implements IStudentViewService {

	private IUserClient userClient;
	private IStudentTempService studentTempService;

	/**
	 * Maps an educational-system code to its stored value; reassigned from the dictionary client
	 * on every sync.
	 */
	private Map<String, String> systemMap;
	private Map<String, String> isAbsenteeMap;
	private Map<String, String> isInschoolMap;
	/**
	 * Read and extended by check, so a student number seen in any earlier call on the same set
	 * counts as a repeat.
	 */
	private Set<String> studentNoRepeatSet;
	private IDictClient dictClient;


	/**
	 * 同步学生数据，从视图到临时学生表
	 * @param tenantId 租户编号
	 * @return true成功 false 失败
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean syncStudentView(String tenantId) {
		try {
			// Deletes all temp rows and continues only if the deleted count matches the count
			// taken just before. For example, 120 counted and 120 deleted goes on, while 120
			// counted and 118 deleted returns false with nothing imported.
			if(!Objects.equals(studentTempService.countStudentTemp(), studentTempService.deleteStudentTemp())){
				return false;
			}
			// Reloaded on each call so dictionary changes apply to this run. isAbsenteeMap and
			// isInschoolMap come from the local dictionary cache instead.
			systemMap = dictClient.getKeyValueMap("system").getData();
			// 是否
			isAbsenteeMap = DictCache.getKeyValueMap("yes_no");
			//是否在校
			isInschoolMap = DictCache.getKeyValueMap("is_inschool");

			// A failed call or empty data throws ApiException, which the outer catch turns into a
			// ServiceException.
			R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID,UserAdminConstant.USER_ACCOUNT);
			if(!r.isSuccess() || r.getData() == null){
				throw new ApiException("未获取到用户信息");
			}else{
				UserInfo userInfo = r.getData();
				BladeUser admin = new BladeUser();
				admin.setTenantId(tenantId);
				admin.setUserId(userInfo.getUser().getId());
				admin.setDeptId(userInfo.getUser().getDeptId());

				// Loads the whole view in one query, and the rows are converted in memory.
				List<StudentView> studentViewList = this.baseMapper.selectStudentViewList();
				log.info("视图中的学生数据条数为："+studentViewList.size());
				List<StudentTemp> studentTempList = new ArrayList<>();

				// 判断学生视图数据是否为空
				if(studentViewList != null && studentViewList.size() > 0){
					studentViewList.forEach(studentView -> {
							StudentTemp studentTemp = new StudentTemp();
							studentTemp.setStudentNo(studentView.getStudentNo());
							studentTemp.setStudentName(studentView.getStudentName());
							studentTemp.setEnglishName(studentView.getEnglishName());
							studentTemp.setDeptName(studentView.getDeptName());
							studentTemp.setDeptCode(studentView.getDeptCode());
							studentTemp.setMajorName(studentView.getMajorName());
							studentTemp.setMajorCode(studentView.getMajorCode());
							studentTemp.setClassName(studentView.getClassName());
							studentTemp.setClassCode(studentView.getClassCode());
							studentTemp.setGrade(studentView.getGrade());
							studentTemp.setBirthday(studentView.getBirthday());
							studentTemp.setSex(studentView.getSex());
							studentTemp.setIdCard(studentView.getIdCard());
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
							studentTemp.setEducationCode(studentView.getEducationCode());
							// A code missing from the dictionary map stores null rather than the
							// raw code; the same holds for the absentee and in-school fields.
							studentTemp.setEducationalSystem(systemMap.get(studentView.getEducationalSystem()));
							studentTemp.setStudentType(studentView.getStudentType());
							studentTemp.setStatus(studentView.getStatus());
							studentTemp.setEducation(studentView.getEducation());
							studentTemp.setDegree(studentView.getDegree());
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
							studentTemp.setStudyMode(studentView.getStudyMode());
							studentTemp.setTrainingMode(studentView.getTrainingMode());
							studentTemp.setCourseCatalogue(studentView.getCourseCatalogue());
							studentTemp.setIsInschool(isInschoolMap.get(studentView.getIsInschool()));
							studentTemp.setTutorName(studentView.getTutorName());
							studentTemp.setTeacherNo(studentView.getTeacherNo());
							studentTemp.setDestinationType(studentView.getDestinationType());
							studentTemp.setUnitName(studentView.getUnitName());
							// The view's personal telephone column is stored as the temp row's
							// phone.
							studentTemp.setPhone(studentView.getPersonalTel());
							studentTemp.setCommissionedCompany(studentView.getCommissionedCompany());
							studentTemp.setMajorDegreeName(studentView.getMajorDegreeName());
							studentTemp.setSpecialPlanName(studentView.getSpecialPlanName());
							// New rows start as unsynced with the current time, so a later step
							// can pick them up.
							studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
							studentTemp.setCreateTime(DateUtil.now());
							studentTemp.setTenantId(tenantId);

							studentTempList.add(studentTemp);
							// 每500条保存一次
							if(studentTempList.size() >= 500){
								boolean isSuccess = studentTempService.saveBatch(studentTempList);
								if(isSuccess){
									studentTempList.clear();
								}
							}
					});
					// Saves the remainder smaller than 500.
					if(studentTempList.size() > 0){
						studentTempService.saveBatch(studentTempList);
					}
				}
			}
		} catch (Exception e){
			// Every exception, the ApiException included, is rethrown as ServiceException, and
			// rollbackFor then undoes the earlier delete and any saved batches.
			e.printStackTrace();
			throw new ServiceException("服务器异常");
		}
		// Also reached when the view has no rows, which leaves the temp table empty.
		return Boolean.TRUE;
	}


	/**
	 * 数据校验
	 * @param studentView 学生视图实体
	 * @return true校验通过 false校验不通过
	 */
	private boolean check(StudentView studentView){
		// Every rule runs even after one fails, so one row can collect several messages.
		boolean result = true;
		String errorMsg = "";
		// 校验学号
		if(StrUtil.isBlank(studentView.getStudentNo())){
			errorMsg = errorMsg + "学号不能为空；";
			result = false;
		}
		// 校验学号是否重复
		if(studentNoRepeatSet.contains(studentView.getStudentNo())){
			errorMsg = errorMsg + "学号重复；";
			result = false;
		}
		// Added whether or not the row passes, so the first occurrence of a number passes and each
		// later one fails.
		studentNoRepeatSet.add(studentView.getStudentNo());

		// 校验姓名
		if(StrUtil.isBlank(studentView.getStudentName())){
			errorMsg = errorMsg + "姓名不能为空；";
			result = false;
		}

		// 校验性别
		if(StrUtil.isBlank(studentView.getSex())){
			errorMsg = errorMsg + "性别不能为空；";
			result = false;
		}

		// 校验院系
		if(StrUtil.isBlank(studentView.getDeptName())){
			errorMsg = errorMsg + "院系不能为空；";
			result = false;
		}

		// 校验专业
		if(StrUtil.isBlank(studentView.getMajorName())){
			errorMsg = errorMsg + "专业不能为空；";
			result = false;
		}

		// 校验年级
		if(studentView.getGrade() == null || StrUtil.isBlank(studentView.getGrade()+"")){
			errorMsg = errorMsg + "年级不能为空；";
			result = false;
		}

		return result;
	}
}
