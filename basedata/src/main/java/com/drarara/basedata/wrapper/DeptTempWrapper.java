/*
 * Converts department staging-table entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.DeptTemp;
import com.drarara.basedata.vo.DeptTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 部门临时表视图包装类
 *
 */
public class DeptTempWrapper extends BaseEntityWrapper<DeptTemp, DeptTempVO>  {

	public static DeptTempWrapper build() {
		return new DeptTempWrapper();
 	}

	@Override
	public DeptTempVO entityVO(DeptTemp deptTemp) {
		// requireNonNull makes a null copy fail immediately with NullPointerException.
		DeptTempVO deptTempVO = Objects.requireNonNull(BeanUtil.copy(deptTemp, DeptTempVO.class));

		return deptTempVO;
	}

}
