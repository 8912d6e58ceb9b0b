/*
 * Converts a class-temporary-teacher link entity into its view object by copying same-named
 * properties, adding no derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ClassTeacherTemp;
import com.drarara.basedata.vo.ClassTeacherTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 班级临时老师关联表包装类,返回视图层所需的字段
 *
 */
public class ClassTeacherTempWrapper extends BaseEntityWrapper<ClassTeacherTemp, ClassTeacherTempVO>  {

	public static ClassTeacherTempWrapper build() {
		return new ClassTeacherTempWrapper();
 	}

	@Override
	public ClassTeacherTempVO entityVO(ClassTeacherTemp classTeacherTemp) {
		// requireNonNull makes a null copy result fail here with a NullPointerException instead of
		// being returned.
		ClassTeacherTempVO classTeacherTempVO = Objects.requireNonNull(BeanUtil.copy(classTeacherTemp, ClassTeacherTempVO.class));

		return classTeacherTempVO;
	}


}
