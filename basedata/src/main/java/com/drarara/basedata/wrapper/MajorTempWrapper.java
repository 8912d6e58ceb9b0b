/*
 * Converts major staging-table entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.MajorTemp;
import com.drarara.basedata.vo.MajorTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 专业临时表视图包装类
 *
 */
public class MajorTempWrapper extends BaseEntityWrapper<MajorTemp, MajorTempVO>  {

	public static MajorTempWrapper build() {
		return new MajorTempWrapper();
 	}

	@Override
	public MajorTempVO entityVO(MajorTemp majorTemp) {
		// A null copy result raises NullPointerException here rather than being returned.
		MajorTempVO majorTempVO = Objects.requireNonNull(BeanUtil.copy(majorTemp, MajorTempVO.class));

		return majorTempVO;
	}

}
