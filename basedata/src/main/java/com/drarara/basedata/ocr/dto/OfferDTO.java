/*
 * Receives the notice number, student name, department and major that OCR reads from an OFFER
 * image.
 */
package com.drarara.basedata.ocr.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 专业通知书
 */
@Data
public class OfferDTO {

	@ApiModelProperty("通知书号")
	private String noticeNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("院系")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;

}
