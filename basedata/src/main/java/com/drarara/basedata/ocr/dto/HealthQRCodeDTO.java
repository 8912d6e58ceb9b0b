/*
 * Holds the colour and vaccination fields read from a health QR code.
 */
package com.drarara.basedata.ocr.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HealthQRCodeDTO {

	@ApiModelProperty("颜色")
	private String color;
	@ApiModelProperty("是否接种")
	private String isVaccinated;

}
