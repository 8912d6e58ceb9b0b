/*
 * Builds a TeacherVO from a Teacher for display: the entity is bean-copied, then readable names
 * are added beside its stored codes and ids. Department names come from SysCache, coded fields
 * from DictCache dictionaries, creator and updater names from UserCache, the photo and region
 * names from BaseCache, and department id arrays from DeptUtil. All of this happens in one pass
 * inside entityVO on a fresh copy, so calls share no state.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.TeacherVO;

import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;

/**
 *  教职工视图包装类
 *
 */
public class TeacherWrapper extends BaseEntityWrapper<Teacher, TeacherVO> {

	/**
	 * A blank, null or unmatched source code or id leaves its name field unset rather than
	 * failing, except where noted below.
	 */
	@Override
	public TeacherVO entityVO(Teacher entity) {
		// BeanUtil.copy fills every same-named property first; requireNonNull turns a null copy
		// into a NullPointerException before any field is read.
		TeacherVO teacherVO = Objects.requireNonNull(BeanUtil.copy(entity, TeacherVO.class));
		teacherVO.setDeptName(SysCache.getDeptName(entity.getDeptId()));
		if (StrUtil.isNotBlank(entity.getDeptSubId())) {
			StringBuilder sb = new StringBuilder();
			// deptSubId holds comma-separated numeric ids; a non-numeric entry makes Long.valueOf
			// throw NumberFormatException.
			String[] ids = entity.getDeptSubId().split(",");
			for (String id : ids) {
				// An id with no cached name appends the text "null", which the next step strips;
				// every name is followed by a comma.
				sb.append(SysCache.getDeptName(Long.valueOf(id))).append(",");
			}
			String deptSubName = sb.toString();
			// Example: ids "3,7" with 7 unknown give "A,null," and then "A,"; if every id is
			// unknown the string becomes empty and deptSubName stays unset.
			if (deptSubName.contains("null")) {
				deptSubName = deptSubName.replace("null,", "");
			}
			if (StrUtil.isNotBlank(deptSubName)){
				// Drops the trailing comma left by the loop, so "A,B," becomes "A,B".
				deptSubName = deptSubName.substring(0, deptSubName.length() - 1);
				teacherVO.setDeptSubName(deptSubName);
			}
		}
		// 替换头像
		String paramByKey = SysCache.getParamByKey("teacher_photo_type");
		// Without a photo record the copied photo is kept; with one, only the parameter value
		// "new" selects the new photo, and any other or missing value selects the old one.
		TeacherPhoto teacherPhoto = BaseCache.getTeacherPhoto(entity.getId());
		if (teacherPhoto != null) {
			if (StrUtil.equals(paramByKey, "new")) {
				teacherVO.setPhoto(teacherPhoto.getPhotoNew());
			} else {
				teacherVO.setPhoto(teacherPhoto.getPhotoOld());
			}
		}
		// Each coded field below is looked up in its own dictionary only when its code is not
		// blank.
		if (StrUtil.isNotBlank(entity.getIdType())) {
			teacherVO.setIdTypeName(DictCache.getValue("certificate_type", entity.getIdType()));
		}
		if (StrUtil.isNotBlank(entity.getCurrentPosition())) {
			teacherVO.setCurrentPositionName(DictCache.getValue("jzgzw", entity.getCurrentPosition()));
		}
		if (StrUtil.isNotBlank(entity.getEducation())) {
			teacherVO.setEducationName(DictCache.getValue("education", entity.getEducation()));
		}
		if (StrUtil.isNotBlank(entity.getDegree())) {
			teacherVO.setDegreeName(DictCache.getValue("degree", entity.getDegree()));
		}
		if (StrUtil.isNotBlank(entity.getNation())) {
			teacherVO.setNationName(DictCache.getValue("nation", entity.getNation()));
		}
		if (StrUtil.isNotBlank(entity.getPoliticsCode())) {
			teacherVO.setPoliticsCodeName(DictCache.getValue("politics_code", entity.getPoliticsCode()));
		}
		if (StrUtil.isNotBlank(entity.getCurrentTitle())) {
			teacherVO.setCurrentTitleName(DictCache.getValue("zyjszw", entity.getCurrentTitle()));
		}
		if (StrUtil.isNotBlank(entity.getSex())) {
			teacherVO.setSexName(DictCache.getValue("sex", entity.getSex()));
		}
		if (StrUtil.isNotBlank(entity.getNationality())) {
			teacherVO.setNationalityName(DictCache.getValue("nationality", entity.getNationality()));
		}
		if (StrUtil.isNotBlank(entity.getGatqw())) {
			teacherVO.setGatqwName(DictCache.getValue("gatqw", entity.getGatqw()));
		}
		if (StrUtil.isNotBlank(entity.getReligion())) {
			teacherVO.setReligionName(DictCache.getValue("religion", entity.getReligion()));
		}
		if (StrUtil.isNotBlank(entity.getHealthCondition())) {
			teacherVO.setHealthConditionName(DictCache.getValue("health_condition", entity.getHealthCondition()));
		}
		if (StrUtil.isNotBlank(entity.getBloodType())) {
			teacherVO.setBloodTypeName(DictCache.getValue("blood_type", entity.getBloodType()));
		}
		if (StrUtil.isNotBlank(entity.getAurhType())) {
			teacherVO.setAurhTypeName(DictCache.getValue("aurh_type", entity.getAurhType()));
		}
		if (StrUtil.isNotBlank(entity.getJobType())) {
			teacherVO.setJobTypeName(DictCache.getValue("job_type", entity.getJobType()));
		}
		if (StrUtil.isNotBlank(entity.getIsStuDorm())) {
			teacherVO.setIsStuDormName(DictCache.getValue("yes_no", entity.getIsStuDorm()));
		}
		if (StrUtil.isNotBlank(entity.getState())) {
			teacherVO.setStateName(DictCache.getValue("teacher_state", entity.getState()));
		}
		if (StrUtil.isNotBlank(entity.getAdministrativeLevel())) {
			teacherVO.setAdministrativeLevelName(DictCache.getValue("administrative_level", entity.getAdministrativeLevel()));
		}
		if (StrUtil.isNotBlank(entity.getPositionLevel())) {
			teacherVO.setPositionLevelName(DictCache.getValue("position_level", entity.getPositionLevel()));
		}
		// The user is fetched again to read the name; a missing creator or updater leaves the name
		// unset.
		if (Func.notNull(UserCache.getUser(entity.getCreateUser()))) {
			teacherVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(entity.getUpdateUser()))) {
			teacherVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}
		// 省市区的处理
		//原籍
		char separator = '\54';
		// Each place is one separated code string; it is split into an array and also resolved to
		// a combined province-city-county name.
		if (StrUtil.isNotBlank(teacherVO.getNativePlace())) {
			teacherVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(entity.getNativePlace()));
			teacherVO.setNativePlaceArray(StrUtil.splitToArray(teacherVO.getNativePlace(), separator));
		}
		//出生地
		if (StrUtil.isNotBlank(teacherVO.getBirthPlace())) {
			teacherVO.setBirthPlaceArray(StrUtil.splitToArray(teacherVO.getBirthPlace(), separator));
			teacherVO.setBirthPlaceName(BaseCache.getProvinceCityCountyName(entity.getBirthPlace()));
		}
		//户籍所在地
		if (StrUtil.isNotBlank(teacherVO.getRegisteredPlace())) {
			teacherVO.setRegisteredPlaceArray(StrUtil.splitToArray(teacherVO.getRegisteredPlace(), separator));
			teacherVO.setRegisteredPlaceName(BaseCache.getProvinceCityCountyName(entity.getRegisteredPlace()));
		}
		//档案所在地
		if (StrUtil.isNotBlank(teacherVO.getArchivesPlace())) {
			teacherVO.setArchivesPlaceArray(StrUtil.splitToArray(teacherVO.getArchivesPlace(), separator));
			teacherVO.setArchivesPlaceName(BaseCache.getProvinceCityCountyName(entity.getArchivesPlace()));
		}
		//现住址
		if (StrUtil.isNotBlank(teacherVO.getNowPlace())) {
			teacherVO.setNowPlaceArray(StrUtil.splitToArray(teacherVO.getNowPlace(), separator));
			teacherVO.setNowPlaceName(BaseCache.getProvinceCityCountyName(entity.getNowPlace()));
		}
		// The id is passed as text to DeptUtil; the sub-department ids below go through the
		// multi-id variant instead.
		if (teacherVO.getDeptId()!=null) {
			teacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(teacherVO.getDeptId()+""));
		}
		if (teacherVO.getDeptSubId()!=null) {
			teacherVO.setDeptSubIdArray(DeptUtil.getDeptArray(teacherVO.getDeptSubId()+""));
		}
		// chargeWork is a comma-separated list of charge_work dictionary keys; unknown keys are
		// skipped.
		if (StrUtil.isNotBlank(teacherVO.getChargeWork())){
			Map<String, String> chargeWorkKVMap = DictCache.getKeyValueMap("charge_work");
			String[] chargeWorks = teacherVO.getChargeWork().split(",");
			StringBuilder sb = new StringBuilder();
			for (String key : chargeWorks) {
				if (chargeWorkKVMap.containsKey(key)){
					// Each match is prefixed with a comma, e.g. "a,b,x" with x unknown gives
					// ",A,B".
					sb.append(",").append(chargeWorkKVMap.get(key));
				}
			}
			if (sb.length() > 0) {
				// substring(1) drops the leading comma, giving "A,B"; if no key matched,
				// chargeWorkName stays unset.
				teacherVO.setChargeWorkName(sb.toString().substring(1));
			}
		}
		// Age is computed from the ID number only for idType "1" and a number of at least 15
		// characters; otherwise the copied age is kept.
		if (StrUtil.equals("1", entity.getIdType()) && StrUtil.isNotBlank(entity.getIdNo()) && entity.getIdNo().length() >= 15) {
			teacherVO.setAge(String.valueOf(IdcardUtil.getAgeByIdCard(entity.getIdNo())));
		}
		return teacherVO;
	}
	
	/**
	 * Static factory returning a new wrapper on each call, the usual entry point before entityVO.
	 */
	public static TeacherWrapper build() {
		return new TeacherWrapper();
 	}

}
