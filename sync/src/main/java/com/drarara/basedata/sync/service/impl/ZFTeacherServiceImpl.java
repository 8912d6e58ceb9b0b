/*
 * Refreshes a tenant's teacher staging table from the source reached through ZFAPIUtil, with the
 * same steps as the student sync. In one transaction, syncTeacher clears the staging rows, fetches
 * the type 4 JSON array, and copies each record into a TeacherView. When check accepts a record,
 * it is copied again into a TeacherTemp marked unsynced, with saves flushed every 500 rows. Unlike
 * the student sync, this method is not synchronized, translates no codes through dictionaries, and
 * its check has no duplicate-number test, so two records with the same teacher number are both
 * staged.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.TeacherTemp;
import com.drarara.basedata.sync.entity.TeacherView;
import com.drarara.basedata.sync.mapper.TeacherViewMapper;
import com.drarara.basedata.sync.service.ITeacherTempService;
import com.drarara.basedata.sync.service.IZFTeacherService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFTeacherVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 正方教职工 实现类
 *
 */
@Service
@AllArgsConstructor
public class ZFTeacherServiceImpl extends ServiceImpl<TeacherViewMapper, TeacherView> implements IZFTeacherService {

	/**
	 * Records only the error for a failed fetch.
	 */
	private static final Logger log = LoggerFactory.getLogger(ZFTeacherServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	/**
	 * Owns the teacher staging table: it is counted and cleared before each run and then filled
	 * through saveBatch.
	 */
	@Autowired
	private ITeacherTempService teacherTempService;

	private Set<String> teacherNoRepeatSet;

	private IDictClient dictClient;

	/**
	 * 同步教师信息
	 *
	 * @param tenantId
	 * @return
	 */
	@Override
	@Transactional
	public boolean syncTeacher(String tenantId) {

		// The count is taken before the delete; only when the delete reports the same value does
		// the run continue, otherwise false is returned without fetching anything.
		if (Objects.equals(teacherTempService.countTeacherTemp(), teacherTempService.deleteTeacherTemp())) {

			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(UserAdminConstant.USER_ID);
			admin.setDeptId(UserAdminConstant.DEPT_ID);
			// teacherViewList 保存正方的数据
			List<TeacherView> teacherViewList = new ArrayList<>();
			// 正方教职工类型
			int type = 4;
			// Type 4 selects the staff data set; null signals a failed fetch.
			JSONArray jsonArr = ZFAPIUtil.getDateByType(type);
			if (jsonArr == null) {
				log.error("正方教职工数据获取失败, type={}", type);
				// Rollback-only undoes the staging-table delete when the method exits, if that
				// delete ran in this transaction, so the old rows survive a failed fetch.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return Boolean.FALSE;
			}
			// FastJson 列表转换
			List<ZFTeacherVO> list = jsonArr.toJavaList(ZFTeacherVO.class);
			// Name spelling, department name, degree, position and the contact fields are not set
			// in this loop, so the later copy passes on whatever a fresh TeacherView holds for
			// them.
			for (ZFTeacherVO vo : list) {
				TeacherView teacherView = new TeacherView();
				teacherView.setTeacherNo(vo.getGh());
				teacherView.setTeacherName(vo.getXm());
				teacherView.setSex(vo.getXbm());
				if (StrUtil.isNotBlank(vo.getCsrq())) {
					try {
						// Unlike the student birth date, this parser is lenient (the
						// SimpleDateFormat default), so an out-of-range value such as "2001-13-01"
						// rolls over to 2002-01-01; text it cannot parse leaves the birthday null.
						Date bd = new SimpleDateFormat("yyyy-MM-dd").parse(vo.getCsrq());
						teacherView.setBirthday(bd);
					} catch (Exception e) {
						// 忽略
					}
				}
				teacherView.setIdType(vo.getSfzjlxm());
				teacherView.setIdNo(vo.getSfzjh());
				teacherView.setIdValid(vo.getSfzjyxq());
				teacherView.setNation(vo.getMzm());
				teacherView.setPoliticsCode(vo.getZzmmm());
				teacherView.setNativePlace(vo.getJg());
				teacherView.setNationality(vo.getGjdqm());
				teacherView.setBirthPlace(vo.getCsdm());
				// The unit code from the source record fills deptId, which is the only unit field
				// set here and the one check can accept.
				teacherView.setDeptId(vo.getDwh());
				teacherView.setTeacherType(vo.getJzglbm());
				teacherView.setCurrentTitle(vo.getZc());
				teacherView.setAurhType(vo.getBzlbm());
				teacherView.setState(vo.getDqztm());
				if (StrUtil.isNotBlank(vo.getLxrq())) {
					try {
						// The to-date is parsed in the same lenient way and stays null when it is
						// blank or cannot be parsed.
						Date lxrq = new SimpleDateFormat("yyyy-MM-dd").parse(vo.getLxrq());
						teacherView.setToDate(lxrq);
					} catch (Exception e) {
						// 忽略
					}
				}
				// The first-job value is passed on as the source gives it, with no date parsing
				// here.
				teacherView.setEmpJobDate(vo.getCjgzny());
				teacherView.setJobType(vo.getYgxs());
				teacherView.setGatqw(vo.getGatqwm());
				teacherView.setReligion(vo.getXyzjm());
				teacherView.setCampus(vo.getXqh());
				teacherView.setHealthCondition(vo.getJkzkm());
				teacherView.setArchivesNo(vo.getDabh());
				teacherView.setBloodType(vo.getXxm());
				teacherViewList.add(teacherView);
			}
			List<TeacherTemp> teacherTempList = new ArrayList<>();
			if (teacherViewList != null && teacherViewList.size() > 0) {
				// Only records that pass check are staged; rejected ones are dropped without any
				// output.
				teacherViewList.forEach((teacherView) -> {
					if (check(teacherView)) {
						TeacherTemp teacherTemp = new TeacherTemp();
						teacherTemp.setTeacherNo(teacherView.getTeacherNo());
						teacherTemp.setTeacherName(teacherView.getTeacherName());
						teacherTemp.setTeacherNameSpell(teacherView.getTeacherNameSpell());
						teacherTemp.setSex(teacherView.getSex());
						teacherTemp.setBirthday(teacherView.getBirthday());
						teacherTemp.setIdType(teacherView.getIdType());
						teacherTemp.setIdNo(teacherView.getIdNo());
						teacherTemp.setIdValid(teacherView.getIdValid());
						teacherTemp.setNation(teacherView.getNation());
						teacherTemp.setPoliticsCode(teacherView.getPoliticsCode());
						teacherTemp.setNationality(teacherView.getNationality());
						teacherTemp.setDegree(teacherView.getDegree());
						teacherTemp.setDeptId(teacherView.getDeptId());
						teacherTemp.setDeptName(teacherView.getDeptName());
						teacherTemp.setDeptSubName(teacherView.getDeptSubName());
						teacherTemp.setTeacherType(teacherView.getTeacherType());
						teacherTemp.setCurrentTitle(teacherView.getCurrentTitle());
						teacherTemp.setCurrentPosition(teacherView.getCurrentPosition());
						teacherTemp.setAurhType(teacherView.getAurhType());
						teacherTemp.setState(teacherView.getState());
						teacherTemp.setToDate(teacherView.getToDate());
						teacherTemp.setEmpJobDate(teacherView.getEmpJobDate());
						teacherTemp.setJobType(teacherView.getJobType());
						teacherTemp.setPhone(teacherView.getPhone());
						teacherTemp.setOfficeTel(teacherView.getOfficeTel());
						teacherTemp.setOpenBank(teacherView.getOpenBank());
						teacherTemp.setBankNumber(teacherView.getBankNumber());
						teacherTemp.setGatqw(teacherView.getGatqw());
						teacherTemp.setReligion(teacherView.getReligion());
						teacherTemp.setCampus(teacherView.getCampus());
						teacherTemp.setOfficeAddress(teacherView.getOfficeAddress());
						teacherTemp.setHealthCondition(teacherView.getHealthCondition());
						teacherTemp.setHeight(teacherView.getHeight());
						teacherTemp.setWeight(teacherView.getWeight());
						teacherTemp.setBloodType(teacherView.getBloodType());
						teacherTemp.setArchivesNo(teacherView.getArchivesNo());
						teacherTemp.setDetailPlace(teacherView.getDetailPlace());
						teacherTemp.setWechat(teacherView.getWechat());
						teacherTemp.setQq(teacherView.getQq());
						teacherTemp.setEmail(teacherView.getEmail());
						teacherTemp.setGraduateUniversity(teacherView.getGraduateUniversity());
						teacherTemp.setChargeWork(teacherView.getChargeWork());
						teacherTemp.setInstructorYear(teacherView.getInstructorYear());
						teacherTemp.setSendWord(teacherView.getSendWord());
						teacherTemp.setMottoWord(teacherView.getMottoWord());
						teacherTemp.setIsStuDorm(teacherView.getIsStuDorm());
						teacherTemp.setShortPhone(teacherView.getShortPhone());
						// Each staged row starts as unsynced and is stamped with the current time
						// and the caller's tenant.
						teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
						teacherTemp.setCreateTime(DateUtil.now());
						teacherTemp.setTenantId(tenantId);
						teacherTempList.add(teacherTemp);
						// Flushes every 500 accepted rows, so 1,050 accepted rows are saved as two
						// batches of 500 inside the loop and the last 50 below.
						if (teacherTempList.size() >= 500) {
							boolean isSuccess = teacherTempService.saveBatch(teacherTempList);
							if (isSuccess) {
								teacherTempList.clear();
							}
						}
					}
				});
				// Saves the final partial batch.
				if (teacherTempList.size() > 0) {
					teacherTempService.saveBatch(teacherTempList);
				}
			}
			// True once the staging table was refilled, even when every record was rejected or the
			// source returned none.
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 验证原始教师信息是否正确
	 *
	 * @param teacherView
	 * @return
	 */
	private boolean check(TeacherView teacherView) {
		// All rules are evaluated, so result ends false if any single rule fails.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(teacherView.getTeacherNo())) {
			errorMsg += "教工号不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherView.getTeacherName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherView.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}
		// The unit rule passes when either the unit name or the unit code is present; the mapping
		// above fills only deptId from the source record.
		if (StrUtil.isBlank(teacherView.getDeptName()) && StrUtil.isBlank(teacherView.getDeptId())) {
			errorMsg += "所属单位或者所属单位编码不能为空；";
			result = false;
		}
		// The current status copied from the source record must also be non-blank.
		if (StrUtil.isBlank(teacherView.getState())) {
			errorMsg += "当前状态不能为空；";
			result = false;
		}
		return result;
	}

}
