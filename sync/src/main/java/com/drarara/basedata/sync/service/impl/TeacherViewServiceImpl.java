/*
 * Copies staff rows from a database view into the temporary teacher table, within one transaction
 * that rolls back on any exception. syncTeacherView resets the shared duplicate set, empties the
 * temp table and requires the admin account lookup to succeed. It then reads the whole view,
 * passes each row through check, and saves the rows that pass in batches of 500. check both reads
 * and updates teacherNoRepeatSet, so it depends on that reset having happened first. The method is
 * synchronized because Spring keeps one instance of this service, and two runs would otherwise
 * share the set.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.TeacherTemp;
import com.drarara.basedata.sync.entity.TeacherView;
import com.drarara.basedata.sync.mapper.TeacherViewMapper;
import com.drarara.basedata.sync.service.ITeacherTempService;
import com.drarara.basedata.sync.service.ITeacherViewService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 教职工视图表服务实现类
 */

@Slf4j
@Service
@AllArgsConstructor
public class TeacherViewServiceImpl extends ServiceImpl<TeacherViewMapper, TeacherView> implements ITeacherViewService {

	private IUserClient userClient;
	private ITeacherTempService teacherTempService;
	/**
	 * Holds the teacher numbers accepted so far in the current run. It is replaced at the start of
	 * every sync and filled only by check.
	 */
	private Set<String> teacherNoRepeatSet;

	/**
	 * 同步教师数据，从视图到临时教师表
	 * @param tenantId 租户编号
	 * @return true成功 false失败
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public synchronized boolean syncTeacherView(String tenantId) {
		// The set must be new before any row is checked. Otherwise numbers kept from an earlier
		// run would mark every returning teacher as a duplicate and drop them all.
		try{
			// 初始化相关数据，教师重复性校验

			teacherNoRepeatSet = new HashSet<>();

			// 删除临时教师表中的数据
			teacherTempService.deleteTeacherTemp();
			// 获取用户信息

			R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID,UserAdminConstant.USER_ACCOUNT);
			// A failed reply and a reply with no data are treated the same. The ApiException is
			// then swallowed by the catch below and rethrown as the generic ServiceException.
			if(!r.isSuccess() || r.getData() == null){
				throw new ApiException("未获取到用户信息");
			}else{
				UserInfo userInfo = r.getData();
				// This combines the tenant passed in with the user id and dept id of the fetched
				// admin account.
				BladeUser admin = new BladeUser();
				admin.setTenantId(tenantId);
				admin.setUserId(userInfo.getUser().getId());
				admin.setDeptId(userInfo.getUser().getDeptId());
				// The whole view is loaded into memory in one query before any row is checked or
				// saved.
				List<TeacherView> teacherViewList = this.baseMapper.selectTeacherViewList();
				List<TeacherTemp> teacherTempList = new ArrayList<>();

				// 判断教师视图数据是否为空
				if(teacherViewList != null && teacherViewList.size() > 0){

					// Example: if 1,203 rows pass the check, batches are saved after the 500th and
					// 1,000th accepted rows. The remaining 203 are saved after the loop.
					teacherViewList.forEach(teacherView -> {
						// Rows that fail the check are skipped with no record of why. Of several
						// rows sharing a teacher number, only the first one to pass the whole
						// check can be kept.
						if(check(teacherView)){
							TeacherTemp teacherTemp = new TeacherTemp();
							// 设置属性
							teacherTemp.setTeacherNo(teacherView.getTeacherNo());// 教职号
							teacherTemp.setTeacherName(teacherView.getTeacherName());// 姓名：人员名称
							teacherTemp.setTeacherNameSpell(teacherView.getTeacherNameSpell());// 姓名拼音：人员姓名拼音
							teacherTemp.setSex(teacherView.getSex());// 性别
							teacherTemp.setBirthday(teacherView.getBirthday());// 出生日期：人员出生日期
							teacherTemp.setIdType(teacherView.getIdType());//证件类别
							teacherTemp.setIdNo(teacherView.getIdNo());//证件号：人员身份证号
							teacherTemp.setIdValid(teacherView.getIdValid());// 证件有效日期：人员证件有效日期
							teacherTemp.setNation(teacherView.getNation());// 民族
							teacherTemp.setPoliticsCode(teacherView.getPoliticsCode());// 政治面貌编号
							teacherTemp.setNationality(teacherView.getNationality());// 国籍编号：人员的国籍编号
							teacherTemp.setEducation(teacherView.getEducation());// 受教育程度编号
							teacherTemp.setDegree(teacherView.getDegree());// 学位
							teacherTemp.setDeptId(teacherView.getDeptId());// 院系id
							teacherTemp.setDeptName(teacherView.getDeptName());// 学院名称
							teacherTemp.setDeptCode(teacherView.getDeptCode());// 院系代码
							teacherTemp.setDeptSubName(teacherView.getDeptSubName());// 院系简称
							teacherTemp.setTeacherType(teacherView.getTeacherType());// 教师类别
							teacherTemp.setCurrentTitle(teacherView.getCurrentTitle());// 现任职称
							teacherTemp.setCurrentPosition(teacherView.getCurrentPosition());// 现任职务：根据职务分配关系标识，现在正式生效的职务
							teacherTemp.setAdministrativeLevel(teacherView.getAdministrativeLevel());// 行政等级
							teacherTemp.setAurhType(teacherView.getAurhType());// 教职工类型
							teacherTemp.setState(teacherView.getState());// 教职工的状态
							teacherTemp.setToDate(teacherView.getToDate());// 聘用结束日期：人员与单位确定的最新聘用结束日期
							teacherTemp.setEmpJobDate(teacherView.getEmpJobDate());// 入本单位工作时间：人员入本单位工作时间
							teacherTemp.setJobType(teacherView.getJobType());// 在编状态
							teacherTemp.setPhone(teacherView.getPhone());//手机
							teacherTemp.setOfficeTel(teacherView.getOfficeTel());//办公电话
							teacherTemp.setOpenBank(teacherView.getOpenBank());//开户银行
							teacherTemp.setBankNumber(teacherView.getBankNumber());//银行卡号
							teacherTemp.setGatqw(teacherView.getGatqw());//港澳台侨外
							teacherTemp.setReligion(teacherView.getReligion());//宗教信仰
							teacherTemp.setCampus(teacherView.getCampus());//校区
							teacherTemp.setOfficeAddress(teacherView.getOfficeAddress());//办公地点
							teacherTemp.setHealthCondition(teacherView.getHealthCondition());//健康状况
							teacherTemp.setHeight(teacherView.getHeight());//身高（CM）
							teacherTemp.setWeight(teacherView.getWeight());//体重（KG）
							teacherTemp.setBloodType(teacherView.getBloodType());//血型（ABO）
							teacherTemp.setArchivesNo(teacherView.getArchivesNo());//档案号
							teacherTemp.setDetailPlace(teacherView.getDetailPlace());//详细地址
							teacherTemp.setWechat(teacherView.getWechat());//微信
							teacherTemp.setQq(teacherView.getQq());//QQ
							teacherTemp.setEmail(teacherView.getEmail());//电子邮箱
							teacherTemp.setGraduateUniversity(teacherView.getGraduateUniversity());// 毕业大学
							teacherTemp.setChargeWork(teacherView.getChargeWork());// 主要工作：选教工号对应人员的主要工作
							teacherTemp.setInstructorYear(teacherView.getInstructorYear());// 任导师/辅导员年限
							teacherTemp.setSendWord(teacherView.getSendWord());// 寄语：教工寄语
							teacherTemp.setMottoWord(teacherView.getMottoWord());// 座右铭
							teacherTemp.setIsStuDorm(teacherView.getIsStuDorm());// 学生公寓住宿
							teacherTemp.setShortPhone(teacherView.getShortPhone());// 短号
							teacherTemp.setSkillLevelName(teacherView.getSkillLevelName());//专业技术等级或职务名称
							teacherTemp.setSkillLevelCode(teacherView.getSkillLevelCode());//专业技术等级或职务编号
							// Every saved row starts as unsynced and carries the time of this run
							// and the tenant passed in, not any value from the view.
							teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);//同步状态：未同步
							teacherTemp.setCreateTime(DateUtil.now());
							teacherTemp.setTenantId(tenantId);

							teacherTempList.add(teacherTemp);

							// 每500条保存一次
							if(teacherTempList.size() >= 500){
								// The list is cleared only after a successful save, so rows
								// already saved are not sent again in the next batch.
								boolean isSuccess = teacherTempService.saveBatch(teacherTempList);
								if(isSuccess){
									teacherTempList.clear();
								}
							}
						}
					});
					// This saves the last partial batch. It is skipped when the accepted count is
					// an exact multiple of 500 or is zero.
					if(teacherTempList.size() > 0){
						teacherTempService.saveBatch(teacherTempList);
					}
				} else {
					// An empty view counts as a failure here. After the catch, it surfaces only as
					// the generic ServiceException and rolls back the deletion.
					throw new ServiceException("未获取到要同步的教师");
				}
			}
		}catch (Exception e){
			// Every exception, including the ones thrown above, is replaced by the same
			// ServiceException. Because it escapes this method, the transaction rolls back.
			e.printStackTrace();
			throw new ServiceException("服务器异常");
		}
		// True is reached only when the view returned rows. It is still returned when every row
		// failed the check, which leaves the temp table empty.
		return Boolean.TRUE;
	}


	/**
	 * 数据校验
	 *
	 */
	private boolean check(TeacherView teacherView){
		// All checks run even after one fails, so result is false if any single rule fails.
		boolean result = true;
		String errorMsg = "";
		// 校验教职工编号
		if(StrUtil.isBlank(teacherView.getTeacherNo())){
			errorMsg = errorMsg + "教工号不能为空；";
			result = false;
		}else if(teacherNoRepeatSet.contains(teacherView.getTeacherNo())){
			// Because of the else-if, the duplicate test runs only for non-blank numbers. A blank
			// number is never looked up in the set or added to it.
			errorMsg = errorMsg + "教工号重复；";
			result = false;
		}
		// 校验姓名
		if(StrUtil.isBlank(teacherView.getTeacherName())){
			errorMsg = errorMsg + "姓名不能为空；";
			result = false;
		}

		// 校验性别
		if(StrUtil.isBlank(teacherView.getSex())){
			errorMsg = errorMsg + "性别不能为空；";
			result = false;
		}
		// Only a row that passes every rule reserves its number. Example: row A with number T01
		// and a blank name fails and leaves T01 free, so a later complete row B with T01 is
		// accepted.
		if(result){
			teacherNoRepeatSet.add(teacherView.getTeacherNo());
		}
		// Nothing is logged or returned about which rule failed, so callers see only the boolean.
		return result;
	}
}
