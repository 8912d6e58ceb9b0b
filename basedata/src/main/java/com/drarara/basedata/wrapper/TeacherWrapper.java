/*
 * Builds a staff view object from a teacher entity: properties are copied, then display fields are
 * added from several caches. SysCache gives department names and the photo-type parameter,
 * BaseCache the photo record and place names, DictCache the label for each coded field, and
 * UserCache the creator and editor names. Coded fields that are blank are skipped, so their label
 * stays null. Place and department fields also get arrays for cascading selectors.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.TeacherConstant;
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
 * 教职工 Wrapper
 */
public class TeacherWrapper extends BaseEntityWrapper<Teacher, TeacherVO> {

    /**
     * Each call returns a new wrapper instance.
     */
    public static TeacherWrapper build() {
        return new TeacherWrapper();
    }

    @Override
    public TeacherVO entityVO(Teacher teacher) {
        // The copy is checked for null so a failed copy throws at once instead of at the first
        // setter.
        TeacherVO teacherVO = Objects.requireNonNull(BeanUtil.copy(teacher, TeacherVO.class));
        // 所属部门
        teacherVO.setDeptName(SysCache.getDeptName(teacher.getDeptId()));
        // 所属副部门
        if (StrUtil.isNotBlank(teacher.getDeptSubId())) {
            StringBuilder sb = new StringBuilder();
            // Secondary department ids are comma-separated; each piece goes through Long.valueOf,
            // so a non-numeric or empty piece, as in "1,,2", throws NumberFormatException.
            String[] ids = teacher.getDeptSubId().split(",");
            for (String id : ids) {
                String deptName = SysCache.getDeptName(Long.valueOf(id));
                // 防止数据脏，未知部门不拼接
                if (deptName != null) {
                    sb.append(deptName).append(",");
                }
            }
            String deptSubName = sb.toString();
            // If no id resolved to a name the builder is empty and deptSubName stays unset.
            if (StrUtil.isNotBlank(deptSubName)) {
                // 去除最后一个逗号
                deptSubName = deptSubName.substring(0, deptSubName.length() - 1);
                // For names A and B the builder holds "A,B," and the stored value is "A,B".
                teacherVO.setDeptSubName(deptSubName);
            }
        }
        // 根据参数取对应照片
        String photoType = SysCache.getParamByKey(TeacherConstant.TEACHER_PHOTO_TYPE);
        // The photo record is fetched by teacher id; if there is none, photo stays null whatever
        // the parameter says.
        TeacherPhoto teacherPhoto = BaseCache.getTeacherPhoto(teacher.getId());
        if (teacherPhoto != null) {
            // StrUtil.equals accepts null, so a missing parameter or any value other than the
            // new-photo constant selects the old photo.
            if (StrUtil.equals(photoType, TeacherConstant.TEACHER_PHOTO_TYPE_NEW)) {
                teacherVO.setPhoto(teacherPhoto.getPhotoNew());
            } else {
                teacherVO.setPhoto(teacherPhoto.getPhotoOld());
            }
        }
        // 证件类型
        if (StrUtil.isNotBlank(teacher.getIdType())) {
            // Each lookup from here on runs only for a non-blank code and maps it through the
            // named dictionary type to its display label.
            teacherVO.setIdTypeName(DictCache.getValue("certificate_type", teacher.getIdType()));
        }
        // 现工作职务
        if (StrUtil.isNotBlank(teacher.getCurrentPosition())) {
            teacherVO.setCurrentPositionName(DictCache.getValue("jzgzw", teacher.getCurrentPosition()));
        }
        // 学历
        if (StrUtil.isNotBlank(teacher.getEducation())) {
            teacherVO.setEducationName(DictCache.getValue("education", teacher.getEducation()));
        }
        // 学位
        if (StrUtil.isNotBlank(teacher.getDegree())) {
            teacherVO.setDegreeName(DictCache.getValue("degree", teacher.getDegree()));
        }
        // 民族
        if (StrUtil.isNotBlank(teacher.getNation())) {
            teacherVO.setNationName(DictCache.getValue("nation", teacher.getNation()));
        }
        // 政治面貌
        if (StrUtil.isNotBlank(teacher.getPoliticsCode())) {
            teacherVO.setPoliticsCodeName(DictCache.getValue("politics_code", teacher.getPoliticsCode()));
        }
        // 专业技术职务
        if (StrUtil.isNotBlank(teacher.getCurrentTitle())) {
            teacherVO.setCurrentTitleName(DictCache.getValue("zyjszw", teacher.getCurrentTitle()));
        }
        // 性别
        if (StrUtil.isNotBlank(teacher.getSex())) {
            teacherVO.setSexName(DictCache.getValue("sex", teacher.getSex()));
        }
        // 国籍
        if (StrUtil.isNotBlank(teacher.getNationality())) {
            teacherVO.setNationalityName(DictCache.getValue("nationality", teacher.getNationality()));
        }
        // 港澳台侨外
        if (StrUtil.isNotBlank(teacher.getGatqw())) {
            teacherVO.setGatqwName(DictCache.getValue("gatqw", teacher.getGatqw()));
        }
        // 宗教
        if (StrUtil.isNotBlank(teacher.getReligion())) {
            teacherVO.setReligionName(DictCache.getValue("religion", teacher.getReligion()));
        }
        // 健康状况
        if (StrUtil.isNotBlank(teacher.getHealthCondition())) {
            teacherVO.setHealthConditionName(DictCache.getValue("health_condition", teacher.getHealthCondition()));
        }
        // 血型
        if (StrUtil.isNotBlank(teacher.getBloodType())) {
            teacherVO.setBloodTypeName(DictCache.getValue("blood_type", teacher.getBloodType()));
        }
        // 授权类型
        if (StrUtil.isNotBlank(teacher.getAurhType())) {
            teacherVO.setAurhTypeName(DictCache.getValue("aurh_type", teacher.getAurhType()));
        }
        // 工作类型
        if (StrUtil.isNotBlank(teacher.getJobType())) {
            teacherVO.setJobTypeName(DictCache.getValue("job_type", teacher.getJobType()));
        }
        // 是否学生宿舍管理人员
        if (StrUtil.isNotBlank(teacher.getIsStuDorm())) {
            teacherVO.setIsStuDormName(DictCache.getValue("yes_no", teacher.getIsStuDorm()));
        }
        // 状态
        if (StrUtil.isNotBlank(teacher.getState())) {
            teacherVO.setStateName(DictCache.getValue("teacher_state", teacher.getState()));
        }
        // 行政级别
        if (StrUtil.isNotBlank(teacher.getAdministrativeLevel())) {
            teacherVO.setAdministrativeLevelName(DictCache.getValue("administrative_level", teacher.getAdministrativeLevel()));
        }
        // 职务级别
        if (StrUtil.isNotBlank(teacher.getPositionLevel())) {
            teacherVO.setPositionLevelName(DictCache.getValue("position_level", teacher.getPositionLevel()));
        }
        // 创建人和修改人
        if (Func.notNull(UserCache.getUser(teacher.getCreateUser()))) {
            teacherVO.setCreateUserName(UserCache.getUser(teacher.getCreateUser()).getRealName());
        }
        if (Func.notNull(UserCache.getUser(teacher.getUpdateUser()))) {
            teacherVO.setUpdateUserName(UserCache.getUser(teacher.getUpdateUser()).getRealName());
        }
        // 籍贯
        if (StrUtil.isNotBlank(teacherVO.getNativePlace())) {
            // The place is a comma-separated code path; it is split into an array for the
            // cascading selector, e.g. "a,b,c" gives three elements, and BaseCache resolves the
            // full name.
            teacherVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(teacher.getNativePlace()));
            teacherVO.setNativePlaceArray(StrUtil.splitToArray(teacherVO.getNativePlace(), ','));
        }
        // 出生地
        if (StrUtil.isNotBlank(teacherVO.getBirthPlace())) {
            // Birth, registered, archive and current places follow the same pattern; only the
            // order of the two setters differs, which does not change the result.
            teacherVO.setBirthPlaceArray(StrUtil.splitToArray(teacherVO.getBirthPlace(), ','));
            teacherVO.setBirthPlaceName(BaseCache.getProvinceCityCountyName(teacher.getBirthPlace()));
        }
        // 户口所在地
        if (StrUtil.isNotBlank(teacherVO.getRegisteredPlace())) {
            teacherVO.setRegisteredPlaceArray(StrUtil.splitToArray(teacherVO.getRegisteredPlace(), ','));
            teacherVO.setRegisteredPlaceName(BaseCache.getProvinceCityCountyName(teacher.getRegisteredPlace()));
        }
        // 档案所在地
        if (StrUtil.isNotBlank(teacherVO.getArchivesPlace())) {
            teacherVO.setArchivesPlaceArray(StrUtil.splitToArray(teacherVO.getArchivesPlace(), ','));
            teacherVO.setArchivesPlaceName(BaseCache.getProvinceCityCountyName(teacher.getArchivesPlace()));
        }
        // 现居住地
        if (StrUtil.isNotBlank(teacherVO.getNowPlace())) {
            teacherVO.setNowPlaceArray(StrUtil.splitToArray(teacherVO.getNowPlace(), ','));
            teacherVO.setNowPlaceName(BaseCache.getProvinceCityCountyName(teacher.getNowPlace()));
        }
        // 所属部门下拉树赋值
        if (teacherVO.getDeptId() != null) {
            // The numeric id is turned into text by concatenation before DeptUtil builds the
            // single-department path array.
            teacherVO.setDeptIdArray(DeptUtil.getOneDeptArray(teacherVO.getDeptId() + ""));
        }
        // 所属副部门下拉树赋值
        if (teacherVO.getDeptSubId() != null) {
            // Only null is checked here, not blank, so an empty secondary department string still
            // reaches DeptUtil.getDeptArray.
            teacherVO.setDeptSubIdArray(DeptUtil.getDeptArray(teacherVO.getDeptSubId() + ""));
        }
        // 担任工作赋值
        if (StrUtil.isNotBlank(teacherVO.getChargeWork())) {
            // The whole charge_work dictionary is loaded once as a code-to-label map so each
            // selected code is a map lookup.
            Map<String, String> chargeWorkKVMap = DictCache.getKeyValueMap("charge_work");
            String[] chargeWorks = teacherVO.getChargeWork().split(",");
            StringBuilder sb = new StringBuilder();
            for (String key : chargeWorks) {
                // Codes missing from the dictionary are skipped silently.
                if (chargeWorkKVMap.containsKey(key)) {
                    sb.append(",").append(chargeWorkKVMap.get(key));
                }
            }
            // 没有匹配的字典项时不赋值
            if (sb.length() > 0) {
                // Each label was prefixed with a comma, so substring(1) drops the first one: codes
                // "a,b" with only "a" mapped to "A" build ",A" and store "A".
                teacherVO.setChargeWorkName(sb.toString().substring(1));
            }
        }
        return teacherVO;
    }

}
