/*
 * Stand-in: the third-party service's data-assets page (com.drarara.thirdpart.dto.DataAssetsResDTO).
 */
package com.drarara.thirdpart.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class DataAssetsResDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer pageIndex;
	private Integer pageSize;
	private Integer totalPages;
	private Long total;
	private List<Map<String, Object>> recordList;
}
