/*
 * Copies a StudentEconomicsDetail entity into a StudentEconomicsDetailVO and returns it unchanged.
 * The VO holds only the properties the two classes share by name.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.vo.StudentEconomicsDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生家庭经济信息附表 包装类,返回视图层所需的字段
 *
 */
public class StudentEconomicsDetailWrapper extends BaseEntityWrapper<StudentEconomicsDetail, StudentEconomicsDetailVO> {

	public static StudentEconomicsDetailWrapper build() {
		return new StudentEconomicsDetailWrapper();
 	}

	@Override
	public StudentEconomicsDetailVO entityVO(StudentEconomicsDetail studentEconomicsDetail) {
		// A null copy result is rejected with NullPointerException, so the method never returns
		// null.
		StudentEconomicsDetailVO studentEconomicsDetailVO = Objects.requireNonNull(BeanUtil.copy(studentEconomicsDetail, StudentEconomicsDetailVO.class));

		return studentEconomicsDetailVO;
	}

}
