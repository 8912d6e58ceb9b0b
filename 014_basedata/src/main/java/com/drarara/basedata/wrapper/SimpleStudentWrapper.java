/*
 * Builds a student view object by copying the entity, then adding major, class and department
 * names, an optional sign label, a photo chosen by the system parameter student_photo_type, and
 * the department id array for a tree selector.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleStudentVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.SysCache;

public class SimpleStudentWrapper extends BaseEntityWrapper<SimpleStudent, SimpleStudentVO> {
	@Override
	public SimpleStudentVO entityVO(SimpleStudent entity) {
		SimpleStudentVO simpleStudentVO = BeanUtil.copy(entity, SimpleStudentVO.class);
		assert simpleStudentVO != null;
		simpleStudentVO.setMajorName(BaseCache.getMajorName(entity.getMajorId()));
		simpleStudentVO.setClassName(BaseCache.getClassName(entity.getClassId()));
		simpleStudentVO.setDeptName(SysCache.getDeptName(entity.getDeptId()));
		// The sign label is looked up only for a non-blank sign; a blank sign leaves it null.
		if (StrUtil.isNotBlank(simpleStudentVO.getStudentSign())){
			simpleStudentVO.setStudentSignName(BaseCache.getDictSysAndBiz("STUDENT_SIGN",simpleStudentVO.getStudentSign()));
		}

		// 根据参数，取对应的照片
		String paramByKey = SysCache.getParamByKey("student_photo_type");
		// No photo is set when the parameter is blank or the student has no photo record.
		if (StrUtil.isNotBlank(paramByKey)) {
			StudentPhoto studentPhoto = BaseCache.getStudentPhoto(entity.getId());
			if (studentPhoto != null) {
				// Codes 01 to 05 each pick one photo column and record that same code; any other
				// value falls back to the student photo with type 03.
				switch (paramByKey) {
					case "01":
						simpleStudentVO.setPhoto(studentPhoto.getExamsPhoto());
						simpleStudentVO.setPhotoType("01");
						break;
					case "02":
						simpleStudentVO.setPhoto(studentPhoto.getFacePhoto());
						simpleStudentVO.setPhotoType("02");
						break;
					case "03":
						simpleStudentVO.setPhoto(studentPhoto.getStudentPhoto());
						simpleStudentVO.setPhotoType("03");
						break;
					case "04":
						simpleStudentVO.setPhoto(studentPhoto.getPersonalPicture());
						simpleStudentVO.setPhotoType("04");
						break;
					case "05":
						simpleStudentVO.setPhoto(studentPhoto.getGraduationPicture());
						simpleStudentVO.setPhotoType("05");
						break;
					default:
						simpleStudentVO.setPhoto(studentPhoto.getStudentPhoto());
						simpleStudentVO.setPhotoType("03");
						break;
				}
			}
		}

		// 根据部门id，赋值
		if(entity.getDeptId()!=null) {
			// The department id is turned into a string for DeptUtil; a null id leaves the array
			// unset.
			simpleStudentVO.setDeptIdArray(DeptUtil.getOneDeptArray(entity.getDeptId().toString()));
		}
		return simpleStudentVO;
	}

	public static SimpleStudentWrapper build(){ return new SimpleStudentWrapper();}
}
