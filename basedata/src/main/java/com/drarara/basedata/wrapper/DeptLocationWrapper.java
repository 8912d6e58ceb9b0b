/*
 * Converts a school department location entity into its view object by a plain property copy,
 * adding no derived fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.DeptLocation;
import com.drarara.basedata.vo.DeptLocationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 校院系部门视图包装类
 *
 */
public class DeptLocationWrapper extends BaseEntityWrapper<DeptLocation, DeptLocationVO>  {

	public static DeptLocationWrapper build() {
		return new DeptLocationWrapper();
	}

	@Override
	public DeptLocationVO entityVO(DeptLocation deptLocation) {
		// A null copy result raises NullPointerException here rather than returning a null view.
		DeptLocationVO deptLocationVO = Objects.requireNonNull(BeanUtil.copy(deptLocation, DeptLocationVO.class));

		return deptLocationVO;
	}


}
