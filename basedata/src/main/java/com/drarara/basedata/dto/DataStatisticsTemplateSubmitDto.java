/*
 * Carries a create-or-update request for a statistics template and turns it into a
 * DataStatisticsTemplate entity through toEntity. Every field is copied one to one, except
 * sqlContent, which arrives Base64-encoded and is decoded before it is stored on the entity.
 */
package com.drarara.basedata.dto;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.DataStatisticsTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Optional;

import javax.validation.constraints.NotBlank;

/**
 * 新增/修改数据统计模板dto
 */
@Data
@Accessors(chain = true)
public class DataStatisticsTemplateSubmitDto {

	@ApiModelProperty("模板id,为空时新增")
	private Long id;

	@ApiModelProperty("模板编码")
	@NotBlank
	private String templateCode;

	@ApiModelProperty("模板名称")
	@NotBlank
	private String templateName;

	@ApiModelProperty("数据源id")
	private Long datasourceId;

	@ApiModelProperty("模板类型：1、2使用模板数据表 3使用sql，为空时按1")
	private Integer templateType;

	@ApiModelProperty("模板数据表名")
	private String templateTable;

	@ApiModelProperty("sql内容(base64)，当templateType=3时必填")
	private String sqlContent;

	@ApiModelProperty("备注")
	private String remark;

	public DataStatisticsTemplate toEntity() {
		// A null or blank sqlContent becomes null on the entity and is not decoded. Non-blank text
		// is decoded with Hutool's Base64.decodeStr.
		String sqlContent = Optional.ofNullable(getSqlContent())
				.filter(StrUtil::isNotBlank)
				.map(Base64::decodeStr)
				.orElse(null);
		DataStatisticsTemplate entity = new DataStatisticsTemplate()
				.setTemplateCode(getTemplateCode())
				.setTemplateName(getTemplateName())
				.setDatasourceId(getDatasourceId())
				.setTemplateType(getTemplateType())
				.setTemplateTable(getTemplateTable())
				.setSqlContent(sqlContent)
				.setRemark(getRemark());
		// The id is set outside the chained setters and copied as it is, including null.
		entity.setId(getId());
		return entity;
	}

}
