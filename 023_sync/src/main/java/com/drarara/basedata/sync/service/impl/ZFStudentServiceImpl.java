/*
 * Reloads the student temp table for one tenant from the ZF API. syncStudent empties the temp
 * table, resets the duplicate-number set, loads two dictionary maps and fetches records with
 * ZFAPIUtil.getStudents. It maps each ZFStudentVO to a StudentView, keeps those that pass check
 * and inserts them as StudentTemp rows in batches of up to 500. The set and the maps are instance
 * fields shared by syncStudent and check, so each run rebuilds them before use and the method is
 * synchronized. Everything runs in one Spring transaction, so the rollback on a failed fetch also
 * restores the deleted rows.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.StudentTemp;
import com.drarara.basedata.sync.entity.StudentView;
import com.drarara.basedata.sync.mapper.StudentViewMapper;
import com.drarara.basedata.sync.service.IStudentTempService;
import com.drarara.basedata.sync.service.IZFStudentService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFStudentVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * ZF教务系统接口 学生同步 Service接口实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor

public class ZFStudentServiceImpl extends ServiceImpl<StudentViewMapper, StudentView> implements IZFStudentService {

	private IUserClient userClient;
	private IStudentTempService studentTempService;
	/**
	 * Key-value map loaded from dictClient under "system"; it is used to look up the value stored
	 * as educationalSystem.
	 */
	private Map<String, String> systemMap;
	/**
	 * Key-value map read from DictCache for "yes_no"; it is used to look up the stored isAbsentee
	 * value.
	 */
	private Map<String, String> isAbsenteeMap;
	/**
	 * Student numbers already seen by check in the current run; the set is recreated at the start
	 * of each run, so numbers from an earlier run do not count as repeats.
	 */
	private Set<String> studentNoRepeatSet;
	private IDictClient dictClient;


	/**
	 * Returns false without fetching unless deleteStudentTemp returns a value equal to the
	 * countStudentTemp read just before it; synchronized makes runs on this instance take turns,
	 * because they reuse the same set and maps.
	 */
	@Override
	@Transactional
	public synchronized boolean syncStudent(String tenantId) {
		//学生信息表（临时表）删除数据操作
		if(Objects.equals(studentTempService.countStudentTemp(), studentTempService.deleteStudentTemp())){
			// 创建Set集合
			studentNoRepeatSet = new HashSet<>();
			//加载字典数据
			systemMap = dictClient.getKeyValueMap("system").getData();
			isAbsenteeMap = DictCache.getKeyValueMap("yes_no");

			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId("1242047750258851841");
			List<StudentView> studentViewList = new ArrayList<>();
			int type = 2;
			JSONArray jsonArr = ZFAPIUtil.getStudents();
			// A null array means the fetch failed; marking the transaction rollback-only keeps the
			// previous temp rows, and the method returns false.
			if (jsonArr == null) {
				log.error("正方学生数据获取失败, type={}", type);
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return Boolean.FALSE;
			}

			if( jsonArr != null){
				System.out.println("jsonArr size = " + jsonArr.size());
			}
			// Each array element becomes one ZFStudentVO, and the sizes are printed to standard
			// output before and after the mapping.
			List<ZFStudentVO> list = jsonArr.toJavaList(ZFStudentVO.class);
			if( list != null){
				System.out.println("list size = " + list.size());
			}

			for (ZFStudentVO vo : list) {
				StudentView studentView = new StudentView();
				studentView.setStudentNo(vo.getXh());
				studentView.setStudentName(vo.getXm());
				if(StrUtil.isNotBlank(vo.getCsrq())){
					try{
						// A date that cannot be parsed is dropped and the birthday stays unset.
						// The parser is strict, so "2001-13-01" is rejected rather than rolled
						// over to 2002-01-01.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						sdf.setLenient(false);
						Date bd = sdf.parse(vo.getCsrq());
						studentView.setBirthday(bd);
					}catch(Exception e){

					}
				}
				studentView.setSex(vo.getXbm());
				studentView.setIdCard(vo.getSfzjh());
				studentView.setPoliticsCode(vo.getZzmmm());
				studentView.setUsedName(vo.getCym());
				studentView.setNationality(vo.getGjdqm());
				studentView.setNation(vo.getMzm());
				studentView.setIdType(vo.getSfzjlxm());
				studentView.setIdValidity(vo.getSfzjyxq());
				studentView.setStatus(vo.getXsdqztm());
				studentView.setBirthPlace(vo.getCsdm());
				studentView.setCandidateNo(vo.getKsh());

				// dwh goes into deptName and szbh into className as given; majorName, grade,
				// educationalSystem and isAbsentee are not set on the view here.
				studentView.setDeptName(vo.getDwh());
				studentView.setClassName(vo.getSzbh());

				studentViewList.add(studentView);
			}
			
			if( studentViewList != null){
				System.out.println("studentViewList size = " + studentViewList.size());
			}


			//数据验证并保存到学生信息（临时表）
			List<StudentTemp> studentTempList = new ArrayList<>();
			if (studentViewList != null && studentViewList.size() > 0) {
				studentViewList.forEach(studentView -> {
					// Rows that fail check are dropped after their errors are printed; the rest
					// get every view field copied, UNSYNC status and the tenant.
					if (check(studentView)) {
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
						// For educational system and isAbsentee, the stored value is the result of
						// the map lookup, not the raw view value.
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
						studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						studentTemp.setCreateTime(DateUtil.now());
						studentTemp.setTenantId(tenantId);
						studentTempList.add(studentTemp);
						// Flushes every 500 rows and clears the list only after a save reports
						// success; 1203 valid students are saved as 500, then 500, then 203 in the
						// call below.
						if (studentTempList.size() >= 500) {
							boolean isSuccess = studentTempService.saveBatch(studentTempList);
							if (isSuccess) {
								studentTempList.clear();
							}
						}
					}
				});
				if (studentTempList.size() > 0) {
					studentTempService.saveBatch(studentTempList);
				}
			}
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	/**
	 * 验证studentView信息
	 *
	 * @param studentView
	 * @return
	 */
	private boolean check(StudentView studentView) {
		// errorMsg gathers every failure for the row, so one printed line lists them all after the
		// student number.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(studentView.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		// A number counts as a repeat once any earlier row has added it, whether or not that row
		// passed; for rows A, A, A the first passes and the other two fail.
		if(studentNoRepeatSet.contains(studentView.getStudentNo())){
			errorMsg += "学号重复；";
			result = false;

		}
		// The add comes after the test, so the first occurrence is not flagged; blank and null
		// numbers are added too.
		studentNoRepeatSet.add(studentView.getStudentNo());
		if (StrUtil.isBlank(studentView.getStudentName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		// Sex is required along with number and name; StrUtil.isBlank also rejects whitespace-only
		// values.
		if (StrUtil.isBlank(studentView.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}

		if (!result) {
			System.out.println(studentView.getStudentNo() + " " +errorMsg);
		}
		return result;
	}

}
