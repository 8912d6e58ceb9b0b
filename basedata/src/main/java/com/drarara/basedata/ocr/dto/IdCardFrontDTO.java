/*
 * Receives the issuing authority and validity period that OCR reads for ID_CARD_FRONT images.
 */
package com.drarara.basedata.ocr.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class IdCardFrontDTO {

	@ApiModelProperty("签发机关")
	private String issueOrgan;
	/**
	 * Both validity dates use yyyy-MM-dd for Jackson output and Spring form binding, so their time
	 * of day is dropped.
	 */
	@ApiModelProperty("有效期开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date validStartDate;
	@ApiModelProperty("有效期结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date validEndDate;

}
