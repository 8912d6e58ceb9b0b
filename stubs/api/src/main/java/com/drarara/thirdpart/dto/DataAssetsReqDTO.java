/*
 * Stand-in: the third-party service's data-assets page request (com.drarara.thirdpart.dto.DataAssetsReqDTO).
 */
package com.drarara.thirdpart.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class DataAssetsReqDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** which data set */
	private String syncCode;
	/** 1-based */
	private Integer pageIndex;
	private Integer pageSize;
	/** only records updated since (yyyy-MM-dd), when given */
	private String updateTime;
}
