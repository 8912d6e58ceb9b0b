/*
 * Receives the personal details that OCR reads for ID_CARD_BACK images: name, sex, birth date,
 * nation, address and ID number.
 */
package com.drarara.basedata.ocr.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class IdCardBackDTO {

	@ApiModelProperty("姓名")
	private String name;
	@ApiModelProperty("性别")
	private String sexName;
	/**
	 * Jackson output and Spring binding both use yyyy-MM-dd, so no time of day is kept.
	 */
	@ApiModelProperty("出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	@ApiModelProperty("民族")
	private String nationName;
	@ApiModelProperty("住址")
	private String familyAddress;
	@ApiModelProperty("身份证号")
	private String idNo;

}
