/*
 * Converts class staging-table entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.vo.ClassTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 班级临时表视图包装类
 *
 */
public class ClassTempWrapper extends BaseEntityWrapper<ClassTemp, ClassTempVO>  {

	public static ClassTempWrapper build() {
		return new ClassTempWrapper();
 	}

	@Override
	public ClassTempVO entityVO(ClassTemp classTemp) {
		// A null copy result throws NullPointerException here, so callers never get null back.
		ClassTempVO classTempVO = Objects.requireNonNull(BeanUtil.copy(classTemp, ClassTempVO.class));

		return classTempVO;
	}

}
