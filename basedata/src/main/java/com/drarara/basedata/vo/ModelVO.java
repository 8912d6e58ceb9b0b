/*
 * Dataset model view object that adds a service type name, a service name, a quick-query key and a
 * list of service type ids to the model entity. Lombok's equality includes the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Model;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 功能描述: 数据集模型表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ModelVO对象", description = "数据集模型表")
public class ModelVO extends Model {

	private static final long serialVersionUID = 1L;

	private String serviceTypeName;

	private String quickQuery;

	private String serviceName;

	private List<Long> serviceTypeIds;

}
