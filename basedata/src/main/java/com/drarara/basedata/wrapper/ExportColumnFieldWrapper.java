/*
 * Copies an ExportColumnField into an ExportColumnFieldVO by bean copy alone, adding no derived
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ExportColumnField;
import com.drarara.basedata.vo.ExportColumnFieldVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ExportColumnFieldWrapper extends BaseEntityWrapper<ExportColumnField, ExportColumnFieldVO> {

	/**
	 * Static factory that returns a new wrapper on each call.
	 */
	public static ExportColumnFieldWrapper build() {
		return new ExportColumnFieldWrapper();
	}

	@Override
	public ExportColumnFieldVO entityVO(ExportColumnField exportColumnField) {
		// requireNonNull turns a null copy result into a NullPointerException instead of returning
		// null.
		ExportColumnFieldVO exportColumnFieldVO = Objects.requireNonNull(BeanUtil.copy(exportColumnField, ExportColumnFieldVO.class));
		return exportColumnFieldVO;
	}

}
