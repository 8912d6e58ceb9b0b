/*
 * Moves a tenant's staged teacher rows into the teacher table after checking them. A sync method
 * first loads lookup maps into instance fields: dictionary values, departments, regions and
 * campuses, plus the numbers of teachers already stored. It then reads every unsynced staged row,
 * and check or checkSimple validates each one against those fields and writes any failures back to
 * the row. Each passing row becomes a Teacher whose text values are translated to stored keys, and
 * goes to an insert or an update list depending on whether its number already exists. Both lists
 * are flushed in batches of 500 through dealSaveBatch and dealUpdateBatch, which also mark the
 * staged rows synced.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherTemp;
import com.drarara.basedata.mapper.TeacherTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.ITeacherTempService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TeacherTempServiceImpl extends ServiceImpl<TeacherTempMapper, TeacherTemp> implements ITeacherTempService {
	@Autowired
	private ITeacherService teacherService;
	@Autowired
	private DeptExcelService deptExcelService;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private IAreasService areasService;

	/**
	 * Lookup maps shared by a sync method, its mapping loop and check or checkSimple. They are
	 * keyed by the text found in staged rows, and each looked-up value is what gets stored on the
	 * Teacher. They are reassigned at the start of every sync run and are null until one has run,
	 * so the check methods must only be called after a sync method has loaded them.
	 */
	private Map<String, String> politicsCodeMap;
	private Map<String, String> certificateTypeMap;
	private Map<String, String> sexMap;
	private Map<String, String> nationMap;
	private Map<String, String> nationalityMap;
	private Map<String, String> educationMap;
	private Map<String, String> degreeMap;
	/**
	 * Department name to department id, taken from teacherService.getDeptMap. It resolves both the
	 * main department name and each comma-separated name in the sub-department field.
	 */
	private Map<String, Long> deptMap;
	private Map<Long, Dept> deptIdMap;
	/**
	 * Department code to department id, built from the tenant's department list. A staged
	 * department code is resolved through this map rather than through deptMap.
	 */
	private Map<String, Long> deptCodeMap;
	private Map<String, String> teacherTypeMap;
	private Map<String, String> titleMap;
	private Map<String, String> jzgzwMap;
	private Map<String, String> aurhTypeMap;
	private Map<String, String> teacherStateMap;
	private Map<String, String> gatqwMap;
	private Map<String, String> jobTypeMap;
	private Map<String, String> religionMap;
	private Map<String, String> healthConditionMap;
	private Map<String, String> bloodTypeMap;
	private Map<String, String> provinceCityMap;
	/**
	 * Campus name to a Long id, built for the admin user assembled in the sync method. That is why
	 * the user is created before this map is loaded.
	 */
	private Map<String, Long> campusMap;
	private Map<String, String> chargeWorkMap;
	private Map<String, String> yesNoMap;

	/**
	 * Teacher numbers already stored for the tenant when the run starts. A staged row whose number
	 * is in this set is sent to update; any other row is sent to insert.
	 */
	private Set<String> teacherNoSet;
	/**
	 * Every teacher number seen so far in the current run, added whether or not the row passed. A
	 * later row with the same number is then failed as a duplicate.
	 */
	private Set<String> teacherNoRepeatSet;

	/**
	 * Both sync methods are synchronized on this bean, so two runs never interleave and overwrite
	 * each other's shared maps and sets. The method fetches the account named by the fixed tenant
	 * and user arguments, then builds a BladeUser that carries the target tenant id together with
	 * that account's user and department ids. If the call fails or returns no data, the method
	 * throws ApiException and loads nothing.
	 */
	@Override
	public synchronized boolean syncTeacher(String tenantId) {
		R<UserInfo> r = userClient.userInfo("000000", "admin");
		if (r.isSuccess() && r.getData() != null) {
			UserInfo userInfo = r.getData();
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(userInfo.getUser().getId());
			admin.setDeptId(userInfo.getUser().getDeptId());
			// 获取系统所有教工
			List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, tenantId));
			teacherNoSet = new HashSet<>();
			// Only the numbers are needed to choose between insert and update. The entity list is
			// cleared once they have been copied into the set.
			if (teacherList != null && teacherList.size() > 0) {
				teacherList.forEach(teacher -> teacherNoSet.add(teacher.getTeacherNo()));
				teacherList.clear();
			}
			politicsCodeMap = DictCache.getValueKeyMap("politics_code");
			certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
			sexMap = DictCache.getValueKeyMap("sex");
			nationMap = DictCache.getValueKeyMap("nation");
			nationalityMap = DictCache.getValueKeyMap("nationality");
			educationMap = DictCache.getValueKeyMap("education");
			degreeMap = DictCache.getValueKeyMap("degree");
			deptMap = teacherService.getDeptMap(tenantId);
			deptIdMap = new HashMap<>();
			deptCodeMap = new HashMap<>();
			// Each department is stored both by id and by code. A null or empty department list
			// leaves both maps empty, so every staged department code later fails the check.
			List<Dept> deptListByTenantId = deptExcelService.getDeptListByTenantId(tenantId);
			if (deptListByTenantId != null && !deptListByTenantId.isEmpty()) {
				deptListByTenantId.forEach(dept -> {
					deptIdMap.put(dept.getId(), dept);
					deptCodeMap.put(dept.getDeptCode(), dept.getId());
				});
			}
			teacherTypeMap = DictCache.getValueKeyMap("teacher_type");
			titleMap = DictCache.getValueKeyMap("zyjszw");
			jzgzwMap = DictCache.getValueKeyMap("jzgzw");
			aurhTypeMap = DictCache.getValueKeyMap("aurh_type");
			teacherStateMap = DictCache.getValueKeyMap("teacher_state");
			gatqwMap = DictCache.getValueKeyMap("gatqw");
			jobTypeMap = DictCache.getValueKeyMap("job_type");
			religionMap = DictCache.getValueKeyMap("religion");
			healthConditionMap = DictCache.getValueKeyMap("health_condition");
			bloodTypeMap = DictCache.getValueKeyMap("blood_type");
			chargeWorkMap = DictCache.getValueKeyMap("charge_work");
			yesNoMap = DictCache.getValueKeyMap("yes_no");
			provinceCityMap = BaseCache.getProvinceCityValKeyMap();
			campusMap = areasService.getCampusMap(admin);
			// Reset for each run so duplicates are only detected within the rows read in this run.
			teacherNoRepeatSet = new HashSet<>();
			// Only rows still marked unsynced are read, so rows that are already synced or failed
			// are not processed again. To retry a failed row, its status must be set back to
			// unsynced.
			List<TeacherTemp> tempList = this.list(Wrappers.<TeacherTemp>lambdaQuery()
				.eq(TeacherTemp::getTenantId, tenantId)
				.eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
			);
			List<Teacher> needAddList = new ArrayList<>();
			List<Teacher> needUpdateList = new ArrayList<>();
			if (tempList != null && tempList.size() > 0) {
				tempList.forEach(teacherTemp -> {
					// The check call has a side effect: a failing row is written back with a
					// failed status and is skipped here. Optional fields that are blank are left
					// unset on the new Teacher.
					if (this.check(teacherTemp)) {
						// 需要同步
						Teacher teacher = new Teacher();
						teacher.setTeacherNo(teacherTemp.getTeacherNo());
						teacher.setTeacherName(teacherTemp.getTeacherName());
						if (StrUtil.isNotBlank(teacherTemp.getTeacherNameSpell())) {
							teacher.setTeacherNameSpell(teacherTemp.getTeacherNameSpell());
						}
						if (StrUtil.isNotBlank(teacherTemp.getSex())) {
							teacher.setSex(sexMap.get(teacherTemp.getSex()));
						}
						if (Func.notNull(teacherTemp.getBirthday())) {
							teacher.setBirthday(teacherTemp.getBirthday());
						}
						if (StrUtil.isNotBlank(teacherTemp.getIdType())) {
							teacher.setIdType(certificateTypeMap.get(teacherTemp.getIdType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getIdNo())) {
							teacher.setIdNo(teacherTemp.getIdNo());
						}
						if (StrUtil.isNotBlank(teacherTemp.getIdValid())) {
							// Slashes become hyphens, so a value written as a/b/c is stored as
							// a-b-c. No further date parsing is done.
							teacher.setIdValid((teacherTemp.getIdValid().replaceAll("/", "-")));
						}
						if (StrUtil.isNotBlank(teacherTemp.getNation())) {
							teacher.setNation(nationMap.get(teacherTemp.getNation()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getPoliticsCode())) {
							teacher.setPoliticsCode(politicsCodeMap.get(teacherTemp.getPoliticsCode()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getNativePlace())) {
							teacher.setNativePlace(provinceCityMap.get(teacherTemp.getNativePlace()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getBirthPlace())) {
							teacher.setBirthPlace(provinceCityMap.get(teacherTemp.getBirthPlace()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getRegisteredPlace())) {
							teacher.setRegisteredPlace(provinceCityMap.get(teacherTemp.getRegisteredPlace()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getArchivesPlace())) {
							teacher.setArchivesPlace(provinceCityMap.get(teacherTemp.getArchivesPlace()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getNowPlace())) {
							teacher.setNowPlace(provinceCityMap.get(teacherTemp.getNowPlace()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getNationality())) {
							teacher.setNationality(nationalityMap.get(teacherTemp.getNationality()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getEducation())) {
							teacher.setEducation(educationMap.get(teacherTemp.getEducation()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getDegree())) {
							teacher.setDegree(degreeMap.get(teacherTemp.getDegree()));
						}

						// When both fields are filled, the department code takes precedence over
						// the department name. check has already confirmed that the value which is
						// used exists in its map.
						if (StrUtil.isNotBlank(teacherTemp.getDeptId())) {
							teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
						} else if (StrUtil.isNotBlank(teacherTemp.getDeptName())) {
							teacher.setDeptId(deptMap.get(teacherTemp.getDeptName()));
						}
						// Each sub-department name is turned into its id, and the ids are joined
						// with commas. For example, names "A,B" with ids 11 and 12 build "11,12,"
						// and then drop the trailing comma to give "11,12". Names are split
						// without trimming, so each name must match a map key exactly.
						if (StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
							String ids = "";
							String[] names = teacherTemp.getDeptSubName().split(",");
							for (String name : names) {
								if (Func.notNull(deptMap.get(name))) {
									ids = ids + deptMap.get(name) + ",";
								}
							}
							if (StrUtil.isNotBlank(ids)) {
								ids = ids.substring(0, ids.length() - 1);
							}
							teacher.setDeptSubId(ids);
						}
						if (StrUtil.isNotBlank(teacherTemp.getTeacherType())) {
							teacher.setTeacherType(teacherTypeMap.get(teacherTemp.getTeacherType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getCurrentTitle())) {
							teacher.setCurrentTitle(titleMap.get(teacherTemp.getCurrentTitle()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getCurrentPosition())) {
							teacher.setCurrentPosition(jzgzwMap.get(teacherTemp.getCurrentPosition()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getAurhType())) {
							teacher.setAurhType(aurhTypeMap.get(teacherTemp.getAurhType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getState())) {
							teacher.setState(teacherStateMap.get(teacherTemp.getState()));
						}
						if (Func.notNull(teacherTemp.getToDate())) {
							teacher.setToDate(teacherTemp.getToDate());
						}
						if (StrUtil.isNotBlank(teacherTemp.getEmpJobDate())) {
							teacher.setEmpJobDate(teacherTemp.getEmpJobDate().replaceAll("/", "-"));
						}
						if (StrUtil.isNotBlank(teacherTemp.getJobType())) {
							teacher.setJobType(jobTypeMap.get(teacherTemp.getJobType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getPhone())) {
							teacher.setPhone(teacherTemp.getPhone());
						}
						if (StrUtil.isNotBlank(teacherTemp.getOfficeTel())) {
							teacher.setOfficeTel(teacherTemp.getOfficeTel());
						}
						if (StrUtil.isNotBlank(teacherTemp.getOpenBank())) {
							teacher.setOpenBank(teacherTemp.getOpenBank());
						}
						if (StrUtil.isNotBlank(teacherTemp.getBankNumber())) {
							teacher.setBankNumber(teacherTemp.getBankNumber());
						}
						if (StrUtil.isNotBlank(teacherTemp.getGatqw())) {
							teacher.setGatqw(gatqwMap.get(teacherTemp.getGatqw()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getReligion())) {
							teacher.setReligion(religionMap.get(teacherTemp.getReligion()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getCampus())) {
							// The Long id from campusMap is concatenated with an empty string to
							// store it as text. check has already rejected unknown campus names.
							teacher.setCampus(campusMap.get(teacherTemp.getCampus()) + "");
						}
						if (StrUtil.isNotBlank(teacherTemp.getOfficeAddress())) {
							teacher.setOfficeAddress(teacherTemp.getOfficeAddress());
						}
						if (StrUtil.isNotBlank(teacherTemp.getHealthCondition())) {
							teacher.setHealthCondition(healthConditionMap.get(teacherTemp.getHealthCondition()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getHeight())) {
							teacher.setHeight(teacherTemp.getHeight());
						}
						if (StrUtil.isNotBlank(teacherTemp.getWeight())) {
							teacher.setWeight(teacherTemp.getWeight());
						}
						if (StrUtil.isNotBlank(teacherTemp.getBloodType())) {
							teacher.setBloodType(bloodTypeMap.get(teacherTemp.getBloodType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getArchivesNo())) {
							teacher.setArchivesNo(teacherTemp.getArchivesNo());
						}
						if (StrUtil.isNotBlank(teacherTemp.getDetailPlace())) {
							teacher.setDetailPlace(teacherTemp.getDetailPlace());
						}
						if (StrUtil.isNotBlank(teacherTemp.getWechat())) {
							teacher.setWechat(teacherTemp.getWechat());
						}
						if (StrUtil.isNotBlank(teacherTemp.getQq())) {
							teacher.setQq(teacherTemp.getQq());
						}
						if (StrUtil.isNotBlank(teacherTemp.getEmail())) {
							teacher.setEmail(teacherTemp.getEmail());
						}
						if (StrUtil.isNotBlank(teacherTemp.getGraduateUniversity())) {
							teacher.setGraduateUniversity(teacherTemp.getGraduateUniversity());
						}
						// Every comma-separated work name is mapped to its key, and the keys are
						// joined with commas. For example, "X,Y" becomes "kx,ky" once the trailing
						// comma is cut off. check guarantees each name is in the map.
						if (StrUtil.isNotBlank(teacherTemp.getChargeWork())) {
							String[] chargeWorkAry = teacherTemp.getChargeWork().split(",");
							String chargeWorkKey = "";
							for (String cw : chargeWorkAry) {
								chargeWorkKey = chargeWorkKey + chargeWorkMap.get(cw) + ",";
							}
							chargeWorkKey = chargeWorkKey.substring(0, chargeWorkKey.length() - 1);
							teacher.setChargeWork(chargeWorkKey);
						}
						if (StrUtil.isNotBlank(teacherTemp.getInstructorYear())) {
							teacher.setInstructorYear(teacherTemp.getInstructorYear());
						}
						if (StrUtil.isNotBlank(teacherTemp.getSendWord())) {
							teacher.setSendWord(teacherTemp.getSendWord());
						}
						if (StrUtil.isNotBlank(teacherTemp.getMottoWord())) {
							teacher.setMottoWord(teacherTemp.getMottoWord());
						}
						if (StrUtil.isNotBlank(teacherTemp.getIsStuDorm())) {
							teacher.setIsStuDorm(yesNoMap.get(teacherTemp.getIsStuDorm()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getShortPhone())) {
							teacher.setShortPhone(teacherTemp.getShortPhone());
						}
						// Inserted numbers are not added to teacherNoSet during the run. A second
						// staged row with the same number never reaches this point, though,
						// because check fails it as a duplicate.
						if (!teacherNoSet.contains(teacherTemp.getTeacherNo())) {
							// 不存在，新增
							needAddList.add(teacher);
							// Lists are flushed whenever they reach 500 entries and are then
							// cleared. With 1203 new rows, for example, inserts run at 500 and at
							// 1000, and the last 203 are written after the loop.
							if (needAddList.size() >= 500) {
								this.dealSaveBatch(needAddList, admin);
								needAddList.clear();
							}
						} else {
							// 存在，更新
							needUpdateList.add(teacher);
							if (needUpdateList.size() >= 500) {
								this.dealUpdateBatch(needUpdateList, admin);
								needUpdateList.clear();
							}
						}
					}
				});
				// Writes whatever is left over from an incomplete final batch.
				if (needAddList.size() > 0) {
					this.dealSaveBatch(needAddList, admin);
					needAddList.clear();
				}
				if (needUpdateList.size() > 0) {
					this.dealUpdateBatch(needUpdateList, admin);
					needUpdateList.clear();
				}
			}
			// Returns true however many rows failed the check. Failures are recorded only on the
			// staged rows.
			return Boolean.TRUE;
		} else {
			throw new ApiException("未获取到用户信息");
		}
	}

	/**
	 * Validates one staged row against the maps loaded by syncTeacher. It collects every problem
	 * into one message instead of stopping at the first. The required fields are number, name,
	 * sex, state, and either department name or department code. On failure it stores the failed
	 * status and the message both on the object and on the row in the database.
	 */
	public boolean check(TeacherTemp teacherTemp) {
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(teacherTemp.getTeacherNo())) {
			errorMsg += "教工号不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherTemp.getTeacherName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherTemp.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherTemp.getDeptName()) && StrUtil.isBlank(teacherTemp.getDeptId())) {
			errorMsg += "所属单位或者所属单位编码不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherTemp.getState())) {
			errorMsg += "当前状态不能为空；";
			result = false;
		}

		// Optional coded fields are checked only when they are filled in, and the text must be an
		// exact key of its map. This matches how the mapping loop will look the value up.
		if (StrUtil.isNotBlank(teacherTemp.getSex()) && !sexMap.containsKey(teacherTemp.getSex())) {
			errorMsg += "性别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getPoliticsCode()) && !politicsCodeMap.containsKey(teacherTemp.getPoliticsCode())) {
			errorMsg += "政治面貌不正确；";
			result = false;
		}
		// Uses Hutool's mobile-number validator. Other phone formats fail the check, while office
		// numbers are not checked at all.
		if (StrUtil.isNotBlank(teacherTemp.getPhone()) && !Validator.isMobile(teacherTemp.getPhone())) {
			errorMsg += "手机号码不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getIdType()) && !certificateTypeMap.containsKey(teacherTemp.getIdType())) {
			errorMsg += "证件类型不正确；";
			result = false;
		}
		// The ID number is validated only when the staged ID type is the literal resident ID card
		// text. It is compared before any dictionary mapping, and other ID types accept any
		// number.
		if ("居民身份证".equals(teacherTemp.getIdType()) && StrUtil.isNotBlank(teacherTemp.getIdNo()) && !IdcardUtil.isValidCard(teacherTemp.getIdNo())) {
			errorMsg += "身份证号不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getNation()) && !nationMap.containsKey(teacherTemp.getNation())) {
			errorMsg += "民族不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getNationality()) && !nationalityMap.containsKey(teacherTemp.getNationality())) {
			errorMsg += "国籍不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getEducation()) && !educationMap.containsKey(teacherTemp.getEducation())) {
			errorMsg += "学历不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDegree()) && !degreeMap.containsKey(teacherTemp.getDegree())) {
			errorMsg += "学位不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDeptId()) && !deptCodeMap.containsKey(teacherTemp.getDeptId().trim())) {
			errorMsg += "所属单位编码不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDeptName()) && !deptMap.containsKey(teacherTemp.getDeptName())) {
			errorMsg += "所属单位不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDeptId()) && !deptCodeMap.containsKey(teacherTemp.getDeptId())) {
			errorMsg += "所属单位编码不正确；";
			result = false;
		}
		// The loop stops at the first unknown name, so the message is added only once however many
		// names are wrong.
		if (StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
			// 附属单位可为逗号分隔的多个单位
			for (String name : teacherTemp.getDeptSubName().split(",")) {
				if (!deptMap.containsKey(name)) {
					errorMsg += "附属单位不正确；";
					result = false;
					break;
				}
			}
		}
		if (StrUtil.isNotBlank(teacherTemp.getTeacherType()) && !teacherTypeMap.containsKey(teacherTemp.getTeacherType())) {
			errorMsg += "教工类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getCurrentTitle()) && !titleMap.containsKey(teacherTemp.getCurrentTitle())) {
			errorMsg += "当前职称不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getCurrentPosition()) && !jzgzwMap.containsKey(teacherTemp.getCurrentPosition())) {
			errorMsg += "当前岗位不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getAurhType()) && !aurhTypeMap.containsKey(teacherTemp.getAurhType())) {
			errorMsg += "编制类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getState()) && !teacherStateMap.containsKey(teacherTemp.getState())) {
			errorMsg += "当前状态不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getGatqw()) && !gatqwMap.containsKey(teacherTemp.getGatqw())) {
			errorMsg += "港澳台侨外不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getJobType()) && !jobTypeMap.containsKey(teacherTemp.getJobType())) {
			errorMsg += "工作类型不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getReligion()) && !religionMap.containsKey(teacherTemp.getReligion())) {
			errorMsg += "宗教信仰不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getHealthCondition()) && !healthConditionMap.containsKey(teacherTemp.getHealthCondition())) {
			errorMsg += "健康状况不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getBloodType()) && !bloodTypeMap.containsKey(teacherTemp.getBloodType())) {
			errorMsg += "血型不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getNativePlace()) && !provinceCityMap.containsKey(teacherTemp.getNativePlace())) {
			errorMsg += "籍贯不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getBirthPlace()) && !provinceCityMap.containsKey(teacherTemp.getBirthPlace())) {
			errorMsg += "出生地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getRegisteredPlace()) && !provinceCityMap.containsKey(teacherTemp.getRegisteredPlace())) {
			errorMsg += "户口所在地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getArchivesPlace()) && !provinceCityMap.containsKey(teacherTemp.getArchivesPlace())) {
			errorMsg += "档案所在地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getNowPlace()) && !provinceCityMap.containsKey(teacherTemp.getNowPlace())) {
			errorMsg += "现居住地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getCampus()) && !campusMap.containsKey(teacherTemp.getCampus())) {
			errorMsg += "校区不正确；";
			result = false;
		}
		// Same rule as the sub-departments: every comma-separated name must be a key of the map,
		// and the message is added once at most.
		if (StrUtil.isNotBlank(teacherTemp.getChargeWork())) {
			String[] chargeWorkAry = teacherTemp.getChargeWork().split(",");
			for (String cw : chargeWorkAry) {
				if (!chargeWorkMap.containsKey(cw)) {
					errorMsg += "分管工作不正确；";
					result = false;
					break;
				}
			}
		}
		if (StrUtil.isNotBlank(teacherTemp.getIsStuDorm()) && !yesNoMap.containsKey(teacherTemp.getIsStuDorm())) {
			errorMsg += "是否入住学生公寓；";
			result = false;
		}

		// Run order decides which row survives. For rows A, B and A, the first A is checked
		// normally and the second A fails as a duplicate. The number is recorded even for failing
		// rows, so a failed first occurrence still causes later rows with that number to fail.
		if (teacherNoRepeatSet.contains(teacherTemp.getTeacherNo())) {
			errorMsg += "教工号重复；";
			result = false;
		}
		teacherNoRepeatSet.add(teacherTemp.getTeacherNo());
		// The message is built by appending each error followed by a full-width semicolon. For
		// example, a row missing both name and sex stores the two messages joined in that order.
		if (!result) {
			teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			teacherTemp.setRemark(errorMsg);
			// The update matches by row id, so only this staged row is marked failed.
			this.update(Wrappers.<TeacherTemp>lambdaUpdate()
				.eq(TeacherTemp::getId, teacherTemp.getId())
				.set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(TeacherTemp::getRemark, errorMsg)
			);
		}
		return result;
	}

	/**
	 * A reduced version of syncTeacher. It loads only the sex, certificate type and department
	 * lookups and uses checkSimple. It copies only number, name, spelling, sex, ID, phone and the
	 * department fields, and gives each new teacher a fixed state because checkSimple does not
	 * require one. It shares the same fields, batching and admin lookup as syncTeacher and also
	 * returns true or throws ApiException.
	 */
	@Override
	public synchronized boolean syncTeacherSimple(String tenantId) {
		R<UserInfo> r = userClient.userInfo("000000", "admin");
		if (r.isSuccess() && r.getData() != null) {
			UserInfo userInfo = r.getData();
			BladeUser admin = new BladeUser();
			admin.setTenantId(tenantId);
			admin.setUserId(userInfo.getUser().getId());
			admin.setDeptId(userInfo.getUser().getDeptId());
			//获取系统所有教工
			List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTenantId, tenantId));
			teacherNoSet = new HashSet<>();
			if (teacherList != null && teacherList.size() > 0) {
				teacherList.forEach(teacher -> teacherNoSet.add(teacher.getTeacherNo()));
				teacherList.clear();
			}
			sexMap = DictCache.getValueKeyMap("sex");
			deptMap = teacherService.getDeptMap(tenantId);
			politicsCodeMap = DictCache.getValueKeyMap("politics_code");
			certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
			sexMap = DictCache.getValueKeyMap("sex");
			deptMap = teacherService.getDeptMap(tenantId);
			deptIdMap = new HashMap<>();
			deptCodeMap = new HashMap<>();
			List<Dept> deptListByTenantId = deptExcelService.getDeptListByTenantId(tenantId);
			if (deptListByTenantId != null && !deptListByTenantId.isEmpty()) {
				deptListByTenantId.forEach(dept -> {
					deptIdMap.put(dept.getId(), dept);
					deptCodeMap.put(dept.getDeptCode(), dept.getId());
				});
			}
			teacherNoRepeatSet = new HashSet<>();
			List<TeacherTemp> tempList = this.list(Wrappers.<TeacherTemp>lambdaQuery()
				.eq(TeacherTemp::getTenantId, tenantId)
				.eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
			);
			List<Teacher> needAddList = new ArrayList<>();
			List<Teacher> needUpdateList = new ArrayList<>();
			if (tempList != null && tempList.size() > 0) {
				tempList.forEach(teacherTemp -> {
					// checkSimple reads only the maps loaded above. The maps that only syncTeacher
					// loads are not needed on this path.
					if (this.checkSimple(teacherTemp)) {
						// 需要同步
						Teacher teacher = new Teacher();
						teacher.setTeacherNo(teacherTemp.getTeacherNo());
						teacher.setTeacherName(teacherTemp.getTeacherName());
						if (StrUtil.isNotBlank(teacherTemp.getTeacherNameSpell())) {
							teacher.setTeacherNameSpell(teacherTemp.getTeacherNameSpell());
						}
						if (StrUtil.isNotBlank(teacherTemp.getSex())) {
							teacher.setSex(sexMap.get(teacherTemp.getSex()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getIdType())) {
							teacher.setIdType(certificateTypeMap.get(teacherTemp.getIdType()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getIdNo())) {
							teacher.setIdNo(teacherTemp.getIdNo());
						}
						if (StrUtil.isNotBlank(teacherTemp.getPhone())) {
							teacher.setPhone(teacherTemp.getPhone());
						}
						if (StrUtil.isNotBlank(teacherTemp.getDeptId())) {
							teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getDeptId())) {
							teacher.setDeptId(deptCodeMap.get(teacherTemp.getDeptId()));
						} else if (StrUtil.isNotBlank(teacherTemp.getDeptName())) {
							teacher.setDeptId(deptMap.get(teacherTemp.getDeptName()));
						}
						if (StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
							String ids = "";
							String[] names = teacherTemp.getDeptSubName().split(",");
							for (String name : names) {
								if (Func.notNull(deptMap.get(name))) {
									ids = ids + deptMap.get(name) + ",";
								}
							}
							if (StrUtil.isNotBlank(ids)) {
								ids = ids.substring(0, ids.length() - 1);
							}
							teacher.setDeptSubId(ids);
						}
						// The fixed state is set only on inserts. Rows sent to update carry no
						// state value.
						if (!teacherNoSet.contains(teacherTemp.getTeacherNo())) {
							// 不存在，新增
							teacher.setState("11");
							needAddList.add(teacher);
							// Same batching of 500 as in syncTeacher.
							if (needAddList.size() >= 500) {
								this.dealSaveBatch(needAddList, admin);
								needAddList.clear();
							}
						} else {
							// 存在，更新
							needUpdateList.add(teacher);
							if (needUpdateList.size() >= 500) {
								this.dealUpdateBatch(needUpdateList, admin);
								needUpdateList.clear();
							}
						}
					}
				});
				// Flushes the last incomplete batches after the loop.
				if (needAddList.size() > 0) {
					this.dealSaveBatch(needAddList, admin);
					needAddList.clear();
				}
				if (needUpdateList.size() > 0) {
					this.dealUpdateBatch(needUpdateList, admin);
					needUpdateList.clear();
				}
			}
			return Boolean.TRUE;
		} else {
			throw new ApiException("未获取到用户信息");
		}
	}

	/**
	 * Inserts the given teachers, then marks the tenant's unsynced staged rows with those numbers
	 * as synced and clears their remark. An empty or null list does nothing and still returns true.
	 */
	@Override
	@Transactional
	public boolean dealSaveBatch(List<Teacher> teacherList, BladeUser currentUser) {
		if (teacherList != null && teacherList.size() > 0) {
			// The staged rows are flagged only after the insert returns. If it throws, the
			// exception propagates, the status update is not reached, and the rows stay unsynced.
			teacherService.saveTeacherList(teacherList, currentUser);
			List<String> needAddNos = teacherList.stream().map(t -> t.getTeacherNo()).collect(Collectors.toList());
			// Matched by teacher number within the tenant, and only rows still unsynced, so rows
			// marked failed earlier in the run as duplicates keep their failed status.
			this.update(Wrappers.<TeacherTemp>lambdaUpdate()
				.eq(TeacherTemp::getTenantId, currentUser.getTenantId())
				.eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.in(TeacherTemp::getTeacherNo, needAddNos)
				.set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
				.set(TeacherTemp::getRemark, null)
			);
		}
		return Boolean.TRUE;
	}

	/**
	 * Same as dealSaveBatch but updates existing teachers. The tenant's unsynced staged rows with
	 * the given numbers are marked synced and their remark is cleared.
	 */
	@Override
	@Transactional
	public boolean dealUpdateBatch(List<Teacher> teacherList, BladeUser currentUser) {
		if (teacherList != null && teacherList.size() > 0) {
			// The update is delegated first, so an exception there leaves the matching staged rows
			// unsynced.
			teacherService.updateTeacherList(teacherList, currentUser);
			List<String> needUpdateNos = teacherList.stream().map(t -> t.getTeacherNo()).collect(Collectors.toList());
			this.update(Wrappers.<TeacherTemp>lambdaUpdate()
				.eq(TeacherTemp::getTenantId, currentUser.getTenantId())
				.eq(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.in(TeacherTemp::getTeacherNo, needUpdateNos)
				.set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
				.set(TeacherTemp::getRemark, null)
			);
		}
		return Boolean.TRUE;
	}

	/**
	 * The lighter counterpart of check, used by syncTeacherSimple. Only number, name, and a
	 * department name or code are required. Phone, ID type, ID number, sex, department name,
	 * department code and sub-departments are validated when filled in, and every problem is
	 * collected into one message.
	 */
	public boolean checkSimple(TeacherTemp teacherTemp) {
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(teacherTemp.getTeacherNo())) {
			errorMsg += "教工号不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(teacherTemp.getTeacherName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		// At least one of the two department fields must be filled, and each filled one is
		// validated separately below. This way a wrong code fails even when the name is correct.
		if (StrUtil.isBlank(teacherTemp.getDeptName()) && StrUtil.isBlank(teacherTemp.getDeptId())) {
			errorMsg += "所属单位或者所属单位编码不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getPhone()) && !Validator.isMobile(teacherTemp.getPhone())) {
			errorMsg += "手机号码不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getIdType()) && !certificateTypeMap.containsKey(teacherTemp.getIdType())) {
			errorMsg += "证件类型不正确；";
			result = false;
		}
		// As in check, ID number validation applies only to the literal resident ID card type
		// text.
		if ("居民身份证".equals(teacherTemp.getIdType()) && StrUtil.isNotBlank(teacherTemp.getIdNo()) && !IdcardUtil.isValidCard(teacherTemp.getIdNo())) {
			errorMsg += "身份证号不正确；";
			result = false;
		}
		// Sex is optional here, but if it is given it must still be a key of sexMap. This lets the
		// mapping loop resolve it.
		if (StrUtil.isNotBlank(teacherTemp.getSex()) && !sexMap.containsKey(teacherTemp.getSex())) {
			errorMsg += "性别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDeptName()) && !deptMap.containsKey(teacherTemp.getDeptName())) {
			errorMsg += "所属单位不正确；";
			result = false;
		}
		// This looks up the untrimmed code, exactly as the mapping loop does. A code with
		// surrounding spaces therefore fails here.
		if (StrUtil.isNotBlank(teacherTemp.getDeptId()) && !deptCodeMap.containsKey(teacherTemp.getDeptId())) {
			errorMsg += "所属单位编码不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(teacherTemp.getDeptSubName())) {
			// 附属单位可为逗号分隔的多个单位
			for (String name : teacherTemp.getDeptSubName().split(",")) {
				if (!deptMap.containsKey(name)) {
					errorMsg += "附属单位不正确；";
					result = false;
					break;
				}
			}
		}
		// Same duplicate rule as check. The number is recorded whether or not the row passes, and
		// a failure updates only this staged row.
		if (teacherNoRepeatSet.contains(teacherTemp.getTeacherNo())) {
			errorMsg += "教工号重复；";
			result = false;
		}
		teacherNoRepeatSet.add(teacherTemp.getTeacherNo());
		if (!result) {
			teacherTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			teacherTemp.setRemark(errorMsg);
			this.update(Wrappers.<TeacherTemp>lambdaUpdate()
				.eq(TeacherTemp::getId, teacherTemp.getId())
				.set(TeacherTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(TeacherTemp::getRemark, errorMsg)
			);
		}
		return result;


	}

}
