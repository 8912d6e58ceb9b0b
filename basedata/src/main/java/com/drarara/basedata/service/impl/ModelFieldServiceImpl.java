/*
 * Manages the field definitions of data models, both the rows registered in the model-field table
 * and the columns read live from each model's datasource. A model's field list comes from its
 * registered rows when any exist, and otherwise from the columns of its table or SQL query, turned
 * into unsaved ModelField objects. Live columns and registered rows are matched by their
 * upper-cased JDBC name to find which columns are already registered and which are not. Batch
 * submits insert or update each row inside one transaction.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.drarara.basedata.constant.ModelContant;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.mapper.ModelFieldMapper;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.ModelFieldVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModelFieldServiceImpl extends BasicServiceImpl<ModelFieldMapper, ModelField> implements IModelFieldService {

	/**
	 * Injected lazily, so the model service is resolved through a proxy on first use rather than
	 * at construction.
	 */
	@Autowired
	@Lazy
	private IModelService modelService;

	@Autowired
	private IDatasourceService datasourceService;

	@Override
	public IPage<ModelFieldVO> selectModelFieldPage(IPage<ModelFieldVO> page, ModelFieldVO modelField) {
		// The mapper query fills the page's records from the filter held in the given VO.
		return page.setRecords(baseMapper.selectModelFieldPage(page, modelField));
	}

	@Override
	@Transactional
	public boolean submitList(List<ModelField> modelFieldList) {
		// A row with no id is inserted and a row with an id is updated by primary key; because the
		// method is transactional, an exception on any row rolls back the whole batch.
		modelFieldList.forEach(modelField -> {
			if (modelField.getId() == null) {
				save(modelField);
			} else {
				updateById(modelField);
			}
		});

		return true;
	}

	// 优先取配置表中的字段，配置表中没有时再取构建表中的字段
	@Override
	public List<ModelField> getModelFieldListByModelId(Long modelId) {
		List<ModelField> modelFieldList = getModelFiledForConfigurationTable(modelId);
		// Registered rows win as soon as one exists: with 2 registered rows and a 5-column table,
		// only the 2 rows are returned, and the live columns are read only when none are
		// registered.
		if (modelFieldList.size() > 0) {
			return modelFieldList;
		} else {
			return getModelFiledForEntityTable(modelId);
		}
	}

	//获取配置表与构建表中字段的交集
	private List<ModelField> getmodelFiledIntersection(Long modelId) {
		// 实体表字段
		List<ModelField> modelFiledForEntityTable = getModelFiledForEntityTable(modelId);
		// 配置表字段
		List<ModelField> modelFiledForConfigurationTable = getModelFiledForConfigurationTable(modelId);
		// Keeps the live columns whose JDBC name is also registered; the result holds the freshly
		// built objects, not the stored rows.
		List<ModelField> modelFieldList = new ArrayList<>();
		//获取配置表中所有的字段
		Set<String> set = new HashSet<>();
		for (ModelField configField : modelFiledForConfigurationTable) {
			set.add(configField.getJdbcName());
		}
		for (ModelField entityField : modelFiledForEntityTable) {
			if (set.contains(entityField.getJdbcName())) {
				modelFieldList.add(entityField);
			}
		}
		return modelFieldList;
	}

	/**
	 * 获取配置表中不存在的实体表字段
	 */
	@Override
	public List<ModelField> getModelFiledDifference(Long modelId) {
		List<ModelField> modelFiledForEntityTable = getModelFiledForEntityTable(modelId);
		List<ModelField> modelFiledForConfigurationTable = getModelFiledForConfigurationTable(modelId);
		List<ModelField> modelFieldList = new ArrayList<>();
		//获取配置表中所有的字段
		Set<String> set = new HashSet<>();
		for (ModelField configField : modelFiledForConfigurationTable) {
			set.add(configField.getJdbcName());
		}
		// Names are compared case-sensitively, and live names are upper-cased, so a registered
		// "user_id" does not match live column user_id and that column is still reported as
		// missing.
		for (ModelField entityField : modelFiledForEntityTable) {
			if (!set.contains(entityField.getJdbcName())) {
				modelFieldList.add(entityField);
			}
		}
		return modelFieldList;
	}

	/**
	 * 获取配置表中登记的字段
	 */
	@Override
	public List<ModelField> getModelFiledForConfigurationTable(Long modelId) {
		// DateUtil.current() gives epoch milliseconds, so the two printed values show how long the
		// query took.
		System.out.println("获取字段begin："+ DateUtil.current());
		List<ModelField> modelFieldList = list(Wrappers.<ModelField>query().lambda()
			.eq(ModelField::getModelId, modelId)
			.orderByAsc(ModelField::getSort));
		System.out.println("获取字段end："+DateUtil.current());
		if (modelFieldList.size() > 0) {
			return modelFieldList;
		} else {
			// An empty result is returned as a new list, so callers can call size() without a null
			// check.
			return new ArrayList<>();
		}
	}

	/**
	 * 获取构建表中的字段
	 */
	public List<ModelField> getModelFiledForEntityTable(Long modelId) {
		List<ModelField> modelFieldList = new ArrayList<>();
		Model model = modelService.getById(modelId);
		if (model == null) {
			throw new ApiException("未获得相关模型信息");
		}

		Datasource datasource = datasourceService.getById(model.getDatasourceId());

		TableInfo tableInfo;

		// SQL-type models read their columns from the query text, and every other type from the
		// named table.
		if (ModelContant.MODEL_TYPE_SQL.equals(model.getModelType())) {
			tableInfo = DBUtils.getTableInfoBySql(datasource, model.getSqlContent());
		} else {
			tableInfo = DBUtils.getTableInfoByTable(datasource, model.getModelTable());
		}

		List<TableField> tableFields = tableInfo.getFields();

		tableFields.forEach(tableField -> {
			ModelField modelField = new ModelField();
			modelField.setModelId(modelId);
			modelField.setFieldComment(tableField.getComment());
			// Upper-casing here sets the name form the difference check matches against.
			modelField.setJdbcName(tableField.getName().toUpperCase());
			modelField.setJdbcType(tableField.getType());
			// Every flag starts at 0, and no id is set, so submitting these objects inserts them
			// as new rows.
			modelField.setIsShow(0);
			modelField.setIsDeleted(0);
			modelField.setIsPrivacy(0);
			modelField.setIsUnique(0);
			modelField.setIsRequired(0);
			modelFieldList.add(modelField);

		});
		return modelFieldList;
	}


}
