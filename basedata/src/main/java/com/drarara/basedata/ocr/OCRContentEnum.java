/*
 * Lists the image kinds the OCR service can read. Each pairs the code sent as pictureType in the
 * request body with the class that OCRUtil.getContent turns the response's data field into.
 */
package com.drarara.basedata.ocr;

import com.drarara.basedata.ocr.dto.HealthQRCodeDTO;
import com.drarara.basedata.ocr.dto.IdCardBackDTO;
import com.drarara.basedata.ocr.dto.IdCardFrontDTO;
import com.drarara.basedata.ocr.dto.OfferDTO;
import com.drarara.basedata.ocr.dto.TravelCodeDTO;

/**
 * 上传图片的类型
 */
public enum OCRContentEnum {
	ID_CARD_FRONT("idCardFront", IdCardFrontDTO.class),
	ID_CARD_BACK("idCardBack", IdCardBackDTO.class),
	OFFER("offer", OfferDTO.class),
	HEALTH_QR_CODE("healthQRCode", HealthQRCodeDTO.class),
	TRAVEL_CODE("travelCode", TravelCodeDTO.class);

	/**
	 * 图片需要标志的类型 {@link OCRContentEnum}
	 */
	private final String pictureType;
	/**
	 * This is the target class for the response data; getContent returns an instance of it as an
	 * Object.
	 */
	private final Class<?> cls;

	OCRContentEnum(String pictureType, Class<?> cls) {
		this.pictureType = pictureType;
		this.cls = cls;
	}

	public String getPictureType() {
		return pictureType;
	}

	public Class<?> getCls() {
		return cls;
	}
}
