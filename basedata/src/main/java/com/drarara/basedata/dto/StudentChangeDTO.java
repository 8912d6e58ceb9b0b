/*
 * Reuses StudentChangeVO's fields unchanged, and Lombok equality and hashing include the
 * superclass fields.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.vo.StudentChangeVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 异动申请数据传输对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentChangeDTO extends StudentChangeVO {
	private static final long serialVersionUID = 1L;

}
