/*
 * Builds the condensed student view: after copying the entity it fills major and class names from
 * BaseCache, creator and updater real names from the user cache, an optional photo chosen by a
 * system parameter, and the department id array. The photo step depends on two checks in order:
 * the parameter must be non-blank before the student's photo record is fetched, and that record
 * must exist before a field is picked.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleStudentVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;

/**
 * 学生精简信息视图包装类
 *
 */
public class SimpleStudentWrapper extends BaseEntityWrapper<SimpleStudent, SimpleStudentVO>  {

	@Override
	public SimpleStudentVO entityVO(SimpleStudent entity) {
		SimpleStudentVO simpleStudentVO = BeanUtil.copy(entity, SimpleStudentVO.class);
		simpleStudentVO.setMajorName(BaseCache.getMajorName(entity.getMajorId()));
		simpleStudentVO.setClassName(BaseCache.getClassName(entity.getClassId()));
		// A user the cache cannot resolve leaves the matching name unset.
		if (Func.notNull(UserCache.getUser(entity.getCreateUser()))){
			simpleStudentVO.setCreateUserName(UserCache.getUser(entity.getCreateUser()).getRealName());
		}
		if (Func.notNull(UserCache.getUser(entity.getUpdateUser()))){
			simpleStudentVO.setUpdateUserName(UserCache.getUser(entity.getUpdateUser()).getRealName());
		}
		// 如果通过参数配置了需要显示的图片类型，则根据id查询学生对应的图片

		String photoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
		// A blank or missing parameter skips the photo lookup entirely, so photo and photoType
		// keep their copied values.
		if(StrUtil.isNotBlank(photoType)){
			StudentPhoto studentPhoto = BaseCache.getStudentPhoto(entity.getId());
			if(studentPhoto != null){
				// The configured type selects which stored picture fills photo, and photoType
				// records the type actually used.
				switch (photoType){
					case StudentConstant.STUDENT_PHOTO_TYPE_GAO_KAO:
						simpleStudentVO.setPhoto(studentPhoto.getExamsPhoto());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_GAO_KAO);
						break;
					case StudentConstant.STUDENT_PHOTO_TYPE_FACE:
						simpleStudentVO.setPhoto(studentPhoto.getFacePhoto());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_FACE);
						break;
					case StudentConstant.STUDENT_PHOTO_TYPE_STUDENT:
						simpleStudentVO.setPhoto(studentPhoto.getStudentPhoto());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_STUDENT);
						break;
					case StudentConstant.STUDENT_PHOTO_TYPE_PERSONAL:
						simpleStudentVO.setPhoto(studentPhoto.getPersonalPicture());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_PERSONAL);
						break;
					case StudentConstant.STUDENT_PHOTO_TYPE_GRADUATION:
						simpleStudentVO.setPhoto(studentPhoto.getGraduationPicture());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_GRADUATION);
						break;
					// Any unrecognised parameter value falls back to the student photo, so
					// photoType reports STUDENT_PHOTO_TYPE_STUDENT rather than the configured
					// value.
					default:
						simpleStudentVO.setPhoto(studentPhoto.getStudentPhoto());
						simpleStudentVO.setPhotoType(StudentConstant.STUDENT_PHOTO_TYPE_STUDENT);
						break;
				}
			}
		}
        // 设置部门数组
		if(entity.getDeptId()!=null){
			// The department id is passed as text; a student with no department gets no array.
			simpleStudentVO.setDeptIdArray(DeptUtil.getOneDeptArray(entity.getDeptId().toString()));
		}
		return simpleStudentVO;
	}

	public static SimpleStudentWrapper build() {
		return new SimpleStudentWrapper();
 	}

}
