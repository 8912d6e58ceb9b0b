/*
 * Refreshes a tenant's student staging table from the source reached through ZFAPIUtil.
 * syncStudent runs in one transaction: it clears the staging rows, fetches a JSON array, copies
 * each record into a StudentView, and, if check accepts it, into a StudentTemp marked unsynced,
 * flushing saves every 500 rows. check depends on studentNoRepeatSet, which syncStudent recreates
 * at the start of each run, so check only gives correct duplicate results after that reset. Two
 * dictionary maps loaded at the start of a run translate codes during the final copy.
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
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 正方 实现类
 *
 */
@Service
@AllArgsConstructor
public class ZFStudentServiceImpl extends ServiceImpl<StudentViewMapper, StudentView> implements IZFStudentService {

	/**
	 * Receives only the error for a failed fetch; the other diagnostics in this class go to
	 * standard output.
	 */
	private static final Logger log = LoggerFactory.getLogger(ZFStudentServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	/**
	 * Owns the staging table: its rows are counted and deleted before each run and it receives the
	 * batched inserts.
	 */
	@Autowired
	private IStudentTempService studentTempService;

	/**
	 * Filled on each run from the remote "system" dictionary and used to turn a record's
	 * educational-system code into its dictionary value; a code with no entry yields null.
	 */
	private Map<String, String> systemMap;

	/**
	 * Filled on each run from the cached "yes_no" dictionary to translate the absentee flag in the
	 * same way.
	 */
	private Map<String, String> isAbsenteeMap;

	/**
	 * Student numbers seen so far in the current run; syncStudent recreates it before any call to
	 * check, which both reads it and adds to it.
	 */
	private Set<String> studentNoRepeatSet;

	/**
	 * Supplies the "system" dictionary that is loaded at the start of each run.
	 */
	private IDictClient dictClient;

	/**
	 * 同步学生信息
	 *
	 * @param tenantId 租户编号
	 * @return
	 */
	@Override
	@Transactional
	public synchronized boolean syncStudent(String tenantId) {
		// Java evaluates the count before the delete, so the run goes on only when the delete
		// reports the same value as the count taken before it; otherwise nothing is fetched and
		// false is returned. Because the method is synchronized, a second call waits for this one
		// to finish, so the shared set and maps set below are not replaced mid-run.
		if (Objects.equals(studentTempService.countStudentTemp(), studentTempService.deleteStudentTemp())) {
			// 创建Set集合
			studentNoRepeatSet = new HashSet<>();
			systemMap = dictClient.getKeyValueMap("system").getData();
			isAbsenteeMap = DictCache.getKeyValueMap("yes_no");
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId(UserAdminConstant.DEPT_ID);

			// studentViewList 保存正方的数据
			List<StudentView> studentViewList = new ArrayList<>();
			// 正方学生类型
			int type = 2;
			// Type 2 selects the student data set; a null result means the fetch failed.
			JSONArray jsonArr = ZFAPIUtil.getDateByType(type);
			if (jsonArr == null) {
				log.error("正方学生数据获取失败, type={}", type);
				// Marking the transaction rollback-only undoes the staging-table delete above when
				// the method returns, if that delete joined this transaction, so a failed fetch
				// leaves the earlier staging rows in place.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return Boolean.FALSE;
			}
			// FastJson 列表转换
			List<ZFStudentVO> list = jsonArr.toJavaList(ZFStudentVO.class);
			if (list != null) {
				System.out.println("list size = " + list.size());
			}
			// 转换为学生视图数据
			for (int i = 0; i < list.size(); i++) {
				ZFStudentVO vo = list.get(i);
				StudentView studentView = new StudentView();
				studentView.setStudentNo(vo.getXh());
				studentView.setStudentName(vo.getXm());
				if (StrUtil.isNotBlank(vo.getCsrq())) {
					try {
						// A blank or unparsable birth date leaves birthday null. The parser is
						// strict, so "2001-13-01" is rejected rather than rolled over to
						// 2002-01-01.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						sdf.setLenient(false);
						Date bd = sdf.parse(vo.getCsrq());
						studentView.setBirthday(bd);
					} catch (Exception e) {
						// 忽略不处理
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
				studentView.setDeptName(vo.getDwh());
				studentView.setClassName(vo.getSzbh());
				studentViewList.add(studentView);
			}
			if (studentViewList != null) {
				System.out.println("studentViewList size = " + studentViewList.size());
			}
			List<StudentTemp> studentTempList = new ArrayList<>();
			if (studentViewList != null && studentViewList.size() > 0) {
				// Records that check rejects are skipped, so only rows with a unique, non-blank
				// student number, a name and a sex reach the staging table.
				studentViewList.forEach((studentView) -> {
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
						// Each staged row starts as unsynced and is stamped with the current time
						// and the caller's tenant.
						studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						studentTemp.setCreateTime(DateUtil.now());
						studentTemp.setTenantId(tenantId);
						studentTempList.add(studentTemp);
						// Flushing at 500 keeps each insert bounded: with 1,234 accepted rows, two
						// batches of 500 are saved inside the loop and the last 234 are saved
						// below.
						if (studentTempList.size() >= 500) {
							boolean isSuccess = studentTempService.saveBatch(studentTempList);
							if (isSuccess) {
								studentTempList.clear();
							}
						}
					}
				});
				// Saves the remainder that is smaller than a full batch.
				if (studentTempList.size() > 0) {
					studentTempService.saveBatch(studentTempList);
				}
			}
			// True means the staging table was refilled, even if no record was accepted.
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 验证原始学生信息是否正确
	 *
	 * @param studentView 学生实体
	 * @return
	 */
	private boolean check(StudentView studentView) {
		// Every rule runs instead of stopping at the first failure, so the printed message lists
		// all the problems; a record missing both name and sex prints "姓名不能为空；性别不能为空；".
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(studentView.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		if (studentNoRepeatSet.contains(studentView.getStudentNo())) {
			errorMsg += "学号重复；";
			result = false;
		}
		// The number is recorded even when the record fails, so any later record with the same
		// number is rejected as a duplicate; a blank number is recorded too.
		studentNoRepeatSet.add(studentView.getStudentNo());
		if (StrUtil.isBlank(studentView.getStudentName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(studentView.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}
		if (!result) {
			// Rejections are only printed to standard output; they are not logged or returned to
			// the caller.
			System.out.println(studentView.getStudentNo() + " " + errorMsg);
		}
		return result;
	}

}
