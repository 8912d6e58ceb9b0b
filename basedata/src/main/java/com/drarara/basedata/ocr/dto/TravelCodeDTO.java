/*
 * Receives the star flag, colour, places passed, check date and time, and phone number that OCR
 * reads from a TRAVEL_CODE image.
 */
package com.drarara.basedata.ocr.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class TravelCodeDTO {

	@ApiModelProperty("是否带星")
	private String hasStar;
	@ApiModelProperty("颜色")
	private String color;
	@ApiModelProperty("途经地")
	private String passedThrough;
	@ApiModelProperty("更新日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date checkDate;
	/**
	 * This field is formatted as HH:mm:ss, so only the time of day is written out; the day comes
	 * from checkDate.
	 */
	@ApiModelProperty("更新时间")
	@DateTimeFormat(pattern = "HH:mm:ss")
	@JsonFormat(pattern = "HH:mm:ss")
	private Date checkTime;
	@ApiModelProperty("手机号")
	private String phoneNo;

}
