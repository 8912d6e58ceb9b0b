/*
 * Converts major entities into view objects by a plain property copy, adding nothing derived.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.MajorVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 专业视图包装类
 *
 */
public class MajorWrapper extends BaseEntityWrapper<Major, MajorVO>  {

	@Override
	public MajorVO entityVO(Major entity) {
		// The copy result is returned directly, with no null check.
		MajorVO majorVO = BeanUtil.copy(entity, MajorVO.class);
		return majorVO;
	}

	public static MajorWrapper build() {
		return new MajorWrapper();
 	}

}
