/*
 * Manages dataset models under /model, where each model holds a SELECT statement run against a
 * chosen datasource. submit Base64-decodes the incoming SQL, checks that it only queries,
 * test-runs it on the model's datasource and enforces a unique model code before saving. submit
 * and remove first clear the model and model-field Redis caches. Other endpoints list models with
 * their service-type names, list a datasource's physical tables, return a model's fields, look up
 * models by service type or code, and run a model by code with request parameters through
 * CommonExcelService.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.service.IModelServiceTypeService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.ModelVO;
import com.drarara.basedata.wrapper.ModelWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据集模型表 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/model")
@Api(value = "数据集模型表", tags = "数据集模型表接口")
public class ModelController extends BladeController {
	/**
	 * Used only by getModelJsonByCode.
	 */
	private static final Logger log = LoggerFactory.getLogger(ModelController.class);
	@Autowired
	private IModelService modelService;
	@Autowired
	private IModelFieldService modelFieldService;
	@Autowired
	private IDatasourceService datasourceService;
	@Autowired
	private IModelServiceTypeService modelServiceTypeService;

	@Autowired
	private CommonExcelService excelService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入model")
	public R<Model> detail(Model model) {
		Model detail = modelService.getOne(Condition.getQueryWrapper(model));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入model")
	public R<IPage<ModelVO>> list(Model model, Query query) {

		// getQueryWrapper adds no tenant condition, so paging covers every tenant's models that
		// match the filters.
		IPage<Model> pages = modelService.page(Condition.getPage(query), getQueryWrapper(model));

		// Records are converted to ModelVO so that a service-type name can be attached to each
		// one.
		IPage<ModelVO> modelVOIPage = ModelWrapper.build().pageVO(pages);
		// All service types are loaded once before the loop, so each record's name is resolved
		// from this in-memory list instead of by a query per row.
		List<ModelServiceType> serviceTypeAllList = modelServiceTypeService.getAllList();

		modelVOIPage.getRecords().forEach(modelVO -> {

			String serviceTypeNames = modelServiceTypeService.getServiceTypeName(modelVO.getServiceTypeId(),serviceTypeAllList);

			modelVO.setServiceTypeName(serviceTypeNames);

		});


 		return R.data(modelVOIPage);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入model")
	public R<IPage<ModelVO>> page(ModelVO model, Query query) {
		// Filtering and joining are left to the service's custom paging query.
		IPage<ModelVO> pages = modelService.selectModelPage(Condition.getPage(query), model);
		return R.data(pages);
	}


	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入model")
	public R submit(@Valid @RequestBody Model model) {
		// Both caches are cleared before validation, so they are emptied even when the submission
		// is rejected.
		RedisCacheUtils.clearAll(CacheConstant.MODEL_ALL_CACHE);
		RedisCacheUtils.clearAll(CacheConstant.MODEL_FIELD_ALL_CACHE);

		if (StrUtil.isNotBlank(model.getSqlContent())) {
			// The SQL arrives Base64-encoded and is decoded as UTF-8 text, replacing the encoded
			// value on the entity that gets saved.
			String sqlContent = Base64.decodeStr(model.getSqlContent());
			model.setSqlContent(sqlContent);
		}
		// The check runs on the decoded SQL, so it must come after the decoding step.
		if (!DBUtils.checkOnlySelect(model.getSqlContent())) {
			return R.fail("sql内容只能包含查询语句！");
		}
		// The datasource is loaded so the SQL can be tried against the database it will actually
		// run on.
		Datasource datasource = datasourceService.getById(model.getDatasourceId());
		// A trial run that fails rejects the model before anything is stored.
		if (!DBUtils.checkSqlRunOk(datasource, model)) {
			return R.fail("sql执行出错，请检查！");
		}


		// A null id means a new model, so every row holding the code counts as a duplicate.
		if (model.getId() == null) {
			if (StrUtil.isNotBlank(model.getModelCode())) {
				// Model codes are unique across all rows and tenants.
				long count = modelService.count(Wrappers.<Model>lambdaQuery().eq(Model::getModelCode, model.getModelCode()));
				if (count > 0) {
					return R.fail("系统已存在该模型编码！");
				}
			}
		} else {
			if (StrUtil.isNotBlank(model.getModelCode())) {
				// The model's own id is excluded, so resubmitting a model with its current code
				// passes.
				long count = modelService.count(Wrappers.<Model>lambdaQuery().eq(Model::getModelCode, model.getModelCode()).ne(Model::getId, model.getId()));
				if (count > 0) {
					return R.fail("系统已存在该模型编码！");
				}
			}
		}


		// saveOrUpdate inserts or updates depending on whether the id is set, and the decoded SQL
		// is what gets persisted.
		return R.status(modelService.saveOrUpdate(model));
	}


	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		RedisCacheUtils.clearAll(CacheConstant.MODEL_ALL_CACHE);
		RedisCacheUtils.clearAll(CacheConstant.MODEL_FIELD_ALL_CACHE);
		// The ids parameter is comma-separated, for example "4,9" deletes models 4 and 9 through
		// the service's own delete routine.
		return R.status(modelService.deletedByIds(Func.toLongList(ids)));
	}

	/**
	 * 复制
	 */
	@PostMapping("/copy")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "复制", notes = "传入id")
	public R copy(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		// Returns whatever the service's copy produces for the given model id.
		return R.data(modelService.copy(id));
	}

	/**
	 * 物理表列表
	 */
	@GetMapping("/tableList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "物理表列表", notes = "传入model")
	public R<List<TableInfo>> tableList(Long datasourceId) {
		Datasource datasource = datasourceService.getById(datasourceId);
		// Tables are read from the chosen datasource itself, not from this application's own
		// database.
		List<TableInfo> tableInfoList = DBUtils.getTableList(datasource);
		tableInfoList.forEach(tableInfo -> {
			String nameWithComment = "";
			if (StrUtil.isNotBlank(tableInfo.getComment())) {
				// The comment field is overwritten with a display label, so table "student" with
				// comment "Students" becomes "student:Students".
				nameWithComment = tableInfo.getName() + ":" + tableInfo.getComment();
			} else {
				// A table without a comment keeps just its name as the label.
				nameWithComment = tableInfo.getName();
			}
			tableInfo.setComment(nameWithComment);
		});
		return R.data(tableInfoList);
	}

	/**
	 * 字段信息
	 */
	@GetMapping("/modelField")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "字段信息", notes = "传入model")
	public R modelField(Long modelId) {
		// Returns the model's field list from the field service.
		return R.data(modelFieldService.getModelFieldListByModelId(modelId));
	}

	/**
	 * 根据业务类型获取模型列表
	 */
	@GetMapping("/getByServiceType")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据业务类型获取模型列表", notes = "传入业务类型编码")
	@PreAuth("permissionAllV2()")
	public R getByServiceType(@RequestParam String serviceTypeCode) {
		BladeUser user = getUser();
		List<Model> modelList = new ArrayList<>();
		if (StrUtil.isNotBlank(serviceTypeCode)) {
			// The service type is looked up by its code first, because models store only the
			// service type's id.
			ModelServiceType modelServiceType = modelServiceTypeService.getOne(Wrappers.<ModelServiceType>lambdaQuery().eq(ModelServiceType::getServcieCode, serviceTypeCode));
			if (modelServiceType != null) {
				// Models are limited to the caller's tenant, so an unknown or blank code returns
				// an empty list.
				modelList = modelService.list(Wrappers.<Model>lambdaQuery()
					.eq(Model::getServiceTypeId, modelServiceType.getId())
					.eq(Model::getTenantId, user.getTenantId()));
			}
		}
		return R.data(modelList);
	}

	/**
	 * 根据模型编码查询模型
	 */
	@GetMapping("/getModelByCode")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询model", notes = "传入model")
	public R getModelByCode(Model model) {
		// A blank code is rejected before any lookup.
		if (StrUtil.isBlank(model.getModelCode())) {
			return R.fail("模型编码不能为空");
		}
		return R.data(modelService.getByModelCode(model.getModelCode()));
	}


	/**
	 * Builds the list filter: the datasource is matched exactly, while code and name are contains
	 * matches and apply only when non-blank.
	 */
	public LambdaQueryWrapper getQueryWrapper(Model model) {
		getUser();

		LambdaQueryWrapper<Model> wrapper = Wrappers.<Model>lambdaQuery();
		if (Func.notNull(model.getDatasourceId())) {
			wrapper.eq(Model::getDatasourceId, model.getDatasourceId());
		}
		if (StrUtil.isNotBlank(model.getModelCode())) {
			wrapper.like(Model::getModelCode, model.getModelCode());
		}
		if (StrUtil.isNotBlank(model.getModelName())) {
			wrapper.like(Model::getModelName, model.getModelName());
		}
		return wrapper;
	}


	/**
	 * 获取指定code数据模型
	 */
	@ApiLog(value = "获取指定code数据模型")
	@GetMapping("/getModelJsonByCode")
	public R getModelJsonByCode(@RequestParam Map<String,String> mapParam) {
		// Every request parameter is collected into the map, and modelCode selects the model while
		// the whole map goes on to the export service.
		String modelCode = mapParam.get("modelCode");
		// hasBlank is true for a null or blank code, so a missing parameter fails here.
		if (StrUtil.hasBlank(modelCode)) {
			log.error("参数为空：modelCode={}", modelCode);
			return R.fail("参数为空：modelCode=" + modelCode);
		}
		try {
			// The model's query is run with the request parameters, and each row comes back as a
			// column-to-value map.
			List<Map<String,Object>> maps  = excelService.exportDataForMap(modelCode, mapParam);
			log.info("resMap is {}",mapParam.toString());
			return R.data(maps);
		} catch (SQLException e) {
			// A SQL failure is only printed and then falls through to the generic failure response
			// below.
			e.printStackTrace();
		}
		return R.fail("指定模型异常");

	}

}
