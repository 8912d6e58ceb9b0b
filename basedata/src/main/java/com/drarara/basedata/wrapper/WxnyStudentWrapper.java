/*
 * Turns a student entity into its view object by copying matching properties into a new view
 * object; build gives a fresh wrapper each call.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.WxnyStudent;
import com.drarara.basedata.vo.WxnyStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生表包装类,返回视图层所需的字段
 *
 */
public class WxnyStudentWrapper extends BaseEntityWrapper<WxnyStudent, WxnyStudentVO>  {

	public static WxnyStudentWrapper build() {
		return new WxnyStudentWrapper();
 	}

	@Override
	public WxnyStudentVO entityVO(WxnyStudent wxnyStudent) {
		// If the copy yields null, requireNonNull throws a NullPointerException rather than
		// returning null.
		WxnyStudentVO wxnyStudentVO = Objects.requireNonNull(BeanUtil.copy(wxnyStudent, WxnyStudentVO.class));

		return wxnyStudentVO;
	}

}
