/*
 * Saves data statistics templates after checking that the template code is unique and that the
 * template's query SQL runs against its chosen datasource, and lists templates page by page with
 * an optional search key. submit rejects duplicate codes first, then validates the SQL, and then
 * updates or inserts depending on whether an id is present.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.FormatConstant;
import com.drarara.basedata.dto.DataStatisticsTemplateQueryDto;
import com.drarara.basedata.dto.DataStatisticsTemplateSubmitDto;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.mapper.DataStatisticsTemplateMapper;
import com.drarara.basedata.service.IDataStatisticsTemplateService;
import com.drarara.basedata.service.IDataTemplateDatasourceService;
import com.drarara.basedata.vo.DataStatisticsTemplatePageVo;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 数据统计模板 服务实现类
 *
 */
@Service
@Validated
@Slf4j
@RequiredArgsConstructor
public class DataStatisticsTemplateServiceImpl extends BasicServiceImpl<DataStatisticsTemplateMapper, DataStatisticsTemplate> implements IDataStatisticsTemplateService {

	private final IDataTemplateDatasourceService dataTemplateDatasourceService;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void submit(@Validated DataStatisticsTemplateSubmitDto submitDto) {
		DataStatisticsTemplate entity = submitDto.toEntity();
		DataStatisticsTemplate dbCodeModel = this.getOne(
			new LambdaQueryWrapper<DataStatisticsTemplate>()
				.eq(DataStatisticsTemplate::getTemplateCode, entity.getTemplateCode())
		);
		if (dbCodeModel != null) {
			log.info("已存在对应编码的模板:{}", dbCodeModel);
			// A new template (no id) whose code already exists is rejected, and so is an edit that
			// takes over another template's code; an edit that keeps its own code passes.
			if (entity.getId() == null || !dbCodeModel.getId().equals(entity.getId())) {
				throw new IllegalArgumentException("系统已存在该模板编码");
			}
		}

		// 验证查询sql
		dataTemplateDatasourceService.checkAndGetTemplateTableField(entity.getDatasourceId(), entity.toQuerySql());

		// Reached only after the SQL check has passed; the old row is logged as JSON before it is
		// overwritten.
		if (entity.getId() != null) {
			log.info("更新数据统计模板,原数据:{}", JsonUtil.toJson(this.getById(entity.getId())));
			updateById(entity);
		} else {
			save(entity);
		}
	}

	@Override
	public List<DataStatisticsTemplatePageVo> selectPageList(IPage<DataStatisticsTemplatePageVo> page, DataStatisticsTemplateQueryDto queryDto) {
		// A non-blank key is rewritten through FormatConstant.QUERY_FORMAT before the mapper sees
		// it; the caller's dto is changed too.
		if (StrUtil.isNotBlank(queryDto.getQueryKey())) {
			queryDto.setQueryKey(StrUtil.format(FormatConstant.QUERY_FORMAT, queryDto.getQueryKey()));
		}
		return baseMapper.selectPageList(page, queryDto);
	}
}
