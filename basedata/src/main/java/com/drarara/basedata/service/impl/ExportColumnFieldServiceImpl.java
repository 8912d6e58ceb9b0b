/*
 * Stores, per user and data-set model, which model fields that user has chosen for export, and
 * offers them back for a configuration screen. getModelFieldForConfiguration resolves the model by
 * code and flags each configurable field as checked or not against the current user's saved rows.
 * submitColumnField checks the submitted field ids against the model-field table, replaces the
 * user's rows for that model in one transaction and writes a before/after log entry. Both read the
 * user from AuthUtil, so they need an authenticated request context.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.ExportColumnField;
import com.drarara.basedata.entity.ExportFieldLog;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.mapper.ExportColumnFieldMapper;
import com.drarara.basedata.service.IExportColumnFieldService;
import com.drarara.basedata.service.IExportFieldLogService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.vo.ExportColumnFieldVO;
import com.drarara.basedata.vo.ModelFieldVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 导出字段配置表 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class ExportColumnFieldServiceImpl extends BasicServiceImpl<ExportColumnFieldMapper, ExportColumnField> implements IExportColumnFieldService {

	/**
	 * Collaborators injected through the Lombok-generated constructor: model lookup, model-field
	 * lookup and the change log.
	 */
	private IModelFieldService modelFieldService;
	private IModelService modelService;
	private IExportFieldLogService exportFieldLogService;


	@Override
	public IPage<ExportColumnFieldVO> selectExportColumnFieldPage(IPage<ExportColumnFieldVO> page, ExportColumnFieldVO exportColumnField) {
		// Wraps a non-blank key in % for a SQL LIKE match; the caller's VO is changed in place, so
		// passing the same VO again would wrap the key twice.
		if (StrUtil.isNotBlank(exportColumnField.getQueryKey())) {
			exportColumnField.setQueryKey("%" + exportColumnField.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectExportColumnFieldPage(page, exportColumnField));
	}

	@Override
	public R getModelFieldForConfiguration(String modelCode) {
		Model model = modelService.getByModelCode(modelCode);
		if (model == null) {
			return R.fail("数据集模型不存在!");
		}

		List<ModelField> list = modelFieldService.getModelFiledForConfigurationTable(model.getId());

		List<ExportColumnField> checkedList = this.list(Wrappers.<ExportColumnField>lambdaQuery()
			.eq(ExportColumnField::getModelId, model.getId())
			.eq(ExportColumnField::getUserId, AuthUtil.getUserId()));

		// Ids of fields the current user has already saved for this model, skipping rows with an
		// empty field id. It stays empty when nothing is saved, so every field is reported
		// unchecked.
		List<Long> modelFieldIdList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(checkedList)){
			modelFieldIdList = checkedList.stream()
				.filter(obj -> {
					return Func.isNotEmpty(obj.getModelFieldId());
				}).map(ExportColumnField::getModelFieldId).collect(Collectors.toList());
		}

		List<ModelFieldVO> resultList = new ArrayList<>();
		for (ModelField entity : list) {
			ModelFieldVO vo =  BeanUtil.copy(entity, ModelFieldVO.class);
			vo.setIsChecked("0");
			// The flag is a string: 1 when the field id is among the saved ones, otherwise 0.
			if(modelFieldIdList.contains(entity.getId())){
				vo.setIsChecked("1");
			}
			resultList.add(vo);
		}
		return R.data(resultList);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public R submitColumnField(ExportColumnFieldVO exportColumnFieldVO) {

		boolean isSuccess = true;
		Long userId = AuthUtil.getUserId();
		Long modelId = exportColumnFieldVO.getModelId();
		List<ModelField> modelFieldList = exportColumnFieldVO.getModelFieldList();

		// Entries without an id are left out of the lookup but still count in modelFieldList's
		// size below, so any such entry sends the request to the failure branch.
		List<Long> modelFieldIdList = modelFieldList.stream()
			.filter(obj -> {
				return Func.isNotEmpty(obj.getId());
			}).map(BasicEntity::getId).collect(Collectors.toList());

		List<ModelField> checkList = modelFieldService.list(Wrappers.<ModelField>lambdaQuery().in(ModelField::getId, modelFieldIdList));

		// Every submitted entry must match an existing model field. Example: ids 1, 2, 3 are
		// submitted and only 1 and 3 are found; 2 < 3, so the else branch reports the field with
		// id 2. A duplicated id is found once but counted twice, which also fails the check.
		if (checkList.size() >= modelFieldList.size()) {//无脏数据，可以插入/更新

			List<ExportColumnField> addList = new ArrayList<>();
			List<Long> newFieldIdList = new ArrayList<>();

			for (ModelField vo : modelFieldList) {
				ExportColumnField entity = new ExportColumnField();
				entity.setUserId(userId);
				entity.setModelId(modelId);
				entity.setModelFieldId(vo.getId());
				newFieldIdList.add(vo.getId());
				entity.setCreateUser(userId);
				entity.setCreateTime(DateUtil.now());
				entity.setIsDeleted(0);
				entity.setTenantId("000000");
				addList.add(entity);
			}

			if (CollectionUtil.isNotEmpty(addList)) {

				// Old rows are read before the delete so their field ids can go into the log as
				// the previous selection.
				List<ExportColumnField> oldFieldList = this.list(Wrappers.<ExportColumnField>lambdaQuery()
					.eq(ExportColumnField::getModelId, modelId)
					.eq(ExportColumnField::getUserId, userId));
				if (CollectionUtil.isNotEmpty(oldFieldList)) {
					//删除
					baseMapper.deleteByUserAndModelId(userId, modelId);
				}
				// Delete, insert and the log save share one transaction, so an exception in any of
				// them rolls all of them back.
				isSuccess = this.saveBatch(addList);
				if (isSuccess) {
					//记录日志
					List<Long> oldFieldIdList = oldFieldList.stream().filter(obj -> Func.isNotEmpty(obj.getModelFieldId()))
						.map(ExportColumnField::getModelFieldId)
						.collect(Collectors.toList());
					// Ids are comma-joined: old [5, 7] and new [5, 9] become 5,7 and 5,9.
					String oldFieldIdStr = StringUtils.join(oldFieldIdList, ",");
					String newFieldIdStr = StringUtils.join(newFieldIdList, ",");

					ExportFieldLog log = new ExportFieldLog();
					log.setModelId(modelId);
					log.setOldModelFieldIds(oldFieldIdStr);
					log.setNewModelFieldIds(newFieldIdStr);
					log.setCreateUser(userId);
					log.setCreateTime(DateUtil.now());
					log.setIsDeleted(0);

					exportFieldLogService.save(log);
				}
				return R.status(isSuccess);
			}
		}else {
			// Names the rejected entries by field comment: those whose id did not come back from
			// the lookup, including entries without an id.
			List<Long> hasId = checkList.stream().map(ModelField::getId).collect(Collectors.toList());
			List<String> fieldNameList = modelFieldList.stream().filter(obj -> !hasId.contains(obj.getId())).map(ModelField::getFieldComment).collect(Collectors.toList());
			String fieldName = StringUtils.join(fieldNameList, ",");
			System.out.println("fieldName = " + fieldName);
			return R.fail("以下字段不存在或已被删除: " + fieldName);
		}

		// Reached only when the check passes but addList is empty, meaning no fields were
		// submitted; nothing is deleted or written.
		return R.status(false);
	}

	@Override
	public List<ModelField> getCheckedField(Long userId, Long modelId) {
		return baseMapper.getCheckedField(userId, modelId);
	}
}
