/*
 * Turns a Teacher entity into a TeacherVO for the view layer. entityVO copies the entity's
 * matching properties, then fills in display names and helper arrays from the system, dictionary,
 * user and base caches. Department and deputy-department ids become names, code fields become
 * dictionary labels, and creator and updater ids become real names. Comma-separated place codes
 * gain both a split array and a resolved name. The photo comes from a cached photo record, picked
 * by a system parameter, and fields whose source is blank or unresolved are skipped.
 */
package com.drarara.basedata.wrapper;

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
 * 教师信息表包装类,返回视图层所需的字段
 *
 */
public class TeacherWrapper extends BaseEntityWrapper<Teacher, TeacherVO> {

	/**
	 * Returns a new wrapper on each call; the class has no fields, so any instance works the same.
	 */
	public static TeacherWrapper build() {
		return new TeacherWrapper();
	}

	@Override
	public TeacherVO entityVO(Teacher entity) {
		// Throws NullPointerException if the bean copy yields null, so every later setter has a VO
		// to write to.
		TeacherVO teacherVO = Objects.requireNonNull(BeanUtil.copy(entity, TeacherVO.class));
		//部门名称设置
		teacherVO.setDeptName(SysCache.getDeptName(entity.getDeptId()));
		//部门副职名称设置
		if(StrUtil.isNotBlank(entity.getDeptSubId())){
			StringBuilder sb = new StringBuilder();
			// The sub-department field is a comma-separated id list, and each piece goes through
			// Long.valueOf, so a non-numeric piece throws NumberFormatException.
			String[] ids = entity.getDeptSubId().split(",");
			for(String id : ids){
				String deptName = SysCache.getDeptName(Long.valueOf(id));
				// An id with no department adds nothing.
				if (deptName != null) {
					sb.append(deptName).append(",");
				}
			}
			String deptSubName = sb.toString();
			// If no id resolves, the name is blank and stays unset.
			if(StrUtil.isNotBlank(deptSubName)) {
				// Drops the trailing comma the loop leaves: ids resolving to A and B build "A,B,"
				// and end as "A,B".
				deptSubName = deptSubName.substring(0,deptSubName.length()-1);
				teacherVO.setDeptSubName(deptSubName);
			}
		}
		// The teacher_photo_type parameter picks the photo version: "new" takes photoNew, and any
		// other value, including none, takes photoOld. If there is no cached photo record, the
		// photo is not touched.
		String paramByKey = SysCache.getParamByKey("teacher_photo_type");
		TeacherPhoto teacherPhoto = BaseCache.getTeacherPhoto(entity.getId());
		if (teacherPhoto != null) {
			if (StrUtil.equals(paramByKey, "new")) {
				teacherVO.setPhoto(teacherPhoto.getPhotoNew());
			} else {
				teacherVO.setPhoto(teacherPhoto.getPhotoOld());
			}
		}
		//岗位名称设置
		if(StrUtil.isNotBlank(entity.getCurrentPosition())){
			// This lookup and each one below runs only for a non-blank code, and the first
			// argument names the dictionary, so a blank code skips its name field.
			teacherVO.setCurrentPositionName(DictCache.getValue("jzgzw",entity.getCurrentPosition()));
		}
		//最高学历名称设置
		if(StrUtil.isNotBlank(entity.getEducation())){
			teacherVO.setEducationName(DictCache.getValue("education",entity.getEducation()));
		}
		//最高学位名称设置
		if(StrUtil.isNotBlank(entity.getDegree())){
			teacherVO.setDegreeName(DictCache.getValue("degree",entity.getDegree()));
		}
		//民族名称设置
		if(StrUtil.isNotBlank(entity.getNation())){
			teacherVO.setNationName(DictCache.getValue("nation",entity.getNation()));
		}
		//政治面貌名称设置
		if(StrUtil.isNotBlank(entity.getPoliticsCode())){
			teacherVO.setPoliticsCodeName(DictCache.getValue("politics_code",entity.getPoliticsCode()));
		}
		//当前职称名称设置
		if(StrUtil.isNotBlank(entity.getCurrentTitle())){
			teacherVO.setCurrentTitleName(DictCache.getValue("zyjszw",entity.getCurrentTitle()));
		}
		//性别名称设置
		if(StrUtil.isNotBlank(entity.getSex())){
			teacherVO.setSexName(DictCache.getValue("sex",entity.getSex()));
		}
		//国籍地区名称设置
		if(StrUtil.isNotBlank(entity.getNationality())){
			teacherVO.setNationalityName(DictCache.getValue("nationality",entity.getNationality()));
		}
		//港澳台侨外名称设置
		if(StrUtil.isNotBlank(entity.getGatqw())){
			teacherVO.setGatqwName(DictCache.getValue("gatqw",entity.getGatqw()));
		}
		//宗教信仰名称设置
		if(StrUtil.isNotBlank(entity.getReligion())){
			teacherVO.setReligionName(DictCache.getValue("religion",entity.getReligion()));
		}
		//健康状况名称设置
		if(StrUtil.isNotBlank(entity.getHealthCondition())){
			teacherVO.setHealthConditionName(DictCache.getValue("health_condition",entity.getHealthCondition()));
		}
		//血型名称设置
		if(StrUtil.isNotBlank(entity.getBloodType())){
			teacherVO.setBloodTypeName(DictCache.getValue("blood_type",entity.getBloodType()));
		}
		//授权方式名称设置
		if(StrUtil.isNotBlank(entity.getAurhType())){
			teacherVO.setAurhTypeName(DictCache.getValue("aurh_type",entity.getAurhType()));
		}
		//教职工类型名称设置
		if(StrUtil.isNotBlank(entity.getJobType())){
			teacherVO.setJobTypeName(DictCache.getValue("job_type",entity.getJobType()));
		}
		//是否住学生宿舍名称设置
		if(StrUtil.isNotBlank(entity.getIsStuDorm())){
			teacherVO.setIsStuDormName(DictCache.getValue("yes_no",entity.getIsStuDorm()));
		}
		//状态名称设置
		if(StrUtil.isNotBlank(entity.getState())){
			teacherVO.setStateName(DictCache.getValue("teacher_state",entity.getState()));
		}
		//行政级别名称设置
		if(StrUtil.isNotBlank(entity.getAdministrativeLevel())){
			teacherVO.setAdministrativeLevelName(DictCache.getValue("administrative_level",entity.getAdministrativeLevel()));
		}
		//职务名称设置
		if(StrUtil.isNotBlank(entity.getPositionLevel())) {
			teacherVO.setPositionLevelName(DictCache.getValue("position_level", entity.getPositionLevel()));
		}
		//创建人、更新人名称设置
		if(Func.notNull(UserCache.getUser(entity.getCreateUser()))){
			teacherVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if(Func.notNull(UserCache.getUser(entity.getUpdateUser()))){
			teacherVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}

		//省市县名称设置
		char separator = ',';
		if(StrUtil.isNotBlank(teacherVO.getNativePlace())){
			teacherVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(entity.getNativePlace()));
			teacherVO.setNativePlaceArray(StrUtil.splitToArray(teacherVO.getNativePlace(), separator));
		}
		if(StrUtil.isNotBlank(teacherVO.getBirthPlace())){
			teacherVO.setBirthPlaceArray(StrUtil.splitToArray(teacherVO.getBirthPlace(), separator));
			teacherVO.setBirthPlaceName(BaseCache.getProvinceCityCountyName(entity.getBirthPlace()));
		}
		if(StrUtil.isNotBlank(teacherVO.getRegisteredPlace())){
			teacherVO.setRegisteredPlaceArray(StrUtil.splitToArray(teacherVO.getRegisteredPlace(), separator));
			teacherVO.setRegisteredPlaceName(BaseCache.getProvinceCityCountyName(entity.getRegisteredPlace()));
		}
		if(StrUtil.isNotBlank(teacherVO.getArchivesPlace())){
			teacherVO.setArchivesPlaceArray(StrUtil.splitToArray(teacherVO.getArchivesPlace(), separator));
			teacherVO.setArchivesPlaceName(BaseCache.getProvinceCityCountyName(entity.getArchivesPlace()));
		}
		if(StrUtil.isNotBlank(teacherVO.getNowPlace())){
			teacherVO.setNowPlaceArray(StrUtil.splitToArray(teacherVO.getNowPlace(), separator));
			teacherVO.setNowPlaceName(BaseCache.getProvinceCityCountyName(entity.getNowPlace()));
		}
		if(teacherVO.getDeptId()!=null){
			// The Long id is turned into a string with + "" before DeptUtil builds its array.
			teacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(teacherVO.getDeptId() + ""));
		}
		// This checks only for null, not blank, so an empty sub-department string still reaches
		// DeptUtil.getDeptArray.
		if(teacherVO.getDeptSubId()!=null){
			teacherVO.setDeptSubIdArray(DeptUtil.getDeptArray(teacherVO.getDeptSubId() + ""));
		}
		//分管工作
		if(StrUtil.isNotBlank(teacherVO.getChargeWork())){
			// Charge work is a comma-separated list of dictionary keys, and keys missing from the
			// charge_work map are skipped.
			Map<String, String> chargeWorkKVMap = DictCache.getKeyValueMap("charge_work");
			String[] chargeWorks = teacherVO.getChargeWork().split(",");
			StringBuilder sb=new StringBuilder();
			for(String key : chargeWorks){
				if(chargeWorkKVMap.containsKey(key)){
					// Each match is prefixed with a comma, and substring(1) later removes the
					// first one: keys "1,3" with only "1" mapped to X give ",X" and then "X".
					sb.append(",").append(chargeWorkKVMap.get(key));
				}
			}
			// If no key matched, the name stays unset rather than empty.
			if(sb.length() > 0){
				teacherVO.setChargeWorkName(sb.toString().substring(1));
			}
		}

		return teacherVO;
	}

}
