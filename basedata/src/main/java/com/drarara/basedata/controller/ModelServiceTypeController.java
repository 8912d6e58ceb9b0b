/*
 * Exposes REST endpoints under /modelservicetype to manage a parent-child hierarchy of business
 * service types, each carrying a service code and a sort value. submit fills in a root parent,
 * rejects duplicate codes and direct self-parenting, then inserts or updates the record. submit
 * and remove clear MODEL_SERVICE_ALL_CACHE before touching the data. Two methods share the Java
 * name list; they are overloads bound to different paths, /list and /getAll. The tree and getAll
 * endpoints return whatever the service builds.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.service.IModelServiceTypeService;
import com.drarara.basedata.vo.ModelServiceTypeVO;
import com.drarara.basedata.wrapper.ModelServiceTypeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据集业务类型表 控制器
 */
@RestController
@RequestMapping("/modelservicetype")
@PreAuth("permissionAll()")
@Api(value = "数据集业务类型表", tags = "数据集业务类型表接口")
public class ModelServiceTypeController extends BladeController {

	/**
	 * Set once by the constructor and shared by every endpoint.
	 */
	private IModelServiceTypeService modelServiceTypeService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入modelServiceType")
	public R<ModelServiceType> detail(ModelServiceType modelServiceType) {
		// Filters by equality on the populated properties of the request-bound entity.
		ModelServiceType detail = modelServiceTypeService.getOne(Condition.getQueryWrapper(modelServiceType));
		return R.data(detail);
	}


	/**
	 * 分页 数据集业务类型表
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入modelServiceType")
	public R list(@RequestParam Map<String, Object> modelServiceType) {
		// Every request parameter in the map becomes a query condition on ModelServiceType. The
		// rows come back sorted ascending by sort and are then turned into node VOs by
		// ModelServiceTypeWrapper. Despite its paging annotation, this endpoint returns the full
		// matching list.
		List<ModelServiceType> list = modelServiceTypeService.list(Condition.getQueryWrapper(modelServiceType,ModelServiceType.class).lambda().orderByAsc(ModelServiceType::getSort));
		return R.data(ModelServiceTypeWrapper.build().listNodeVO(list));
	}

	/**
	 * 分页 数据集业务类型表
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入modelServiceType")
	public R<IPage<ModelServiceTypeVO>> page(ModelServiceTypeVO modelServiceType, Query query) {
		// Paging and filtering happen in the service's own query using the VO's criteria.
		IPage<ModelServiceTypeVO> pages = modelServiceTypeService.selectModelServiceTypePage(Condition.getPage(query), modelServiceType);
		return R.data(pages);
	}


	/**
	 * 新增或修改 数据集业务类型表
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入modelServiceType")
	public R submit(@Valid @RequestBody ModelServiceType modelServiceType) {
		// The cache is cleared before validation, so it is dropped even when the request is
		// rejected below.
		CacheUtil.clear(CacheConstant.MODEL_SERVICE_ALL_CACHE);
		// A missing parent is stored as 0, which puts a type submitted without a parentId at the
		// top level.
		if(modelServiceType.getParentId()==null){
			modelServiceType.setParentId(0L);
		}
		// A null id marks a new record, so the code must be unique across all existing rows.
		if (modelServiceType.getId() == null) {
			if(StrUtil.isNotBlank(modelServiceType.getServcieCode())){
				long count = modelServiceTypeService.count(Wrappers.<ModelServiceType>lambdaQuery().eq(ModelServiceType::getServcieCode, modelServiceType.getServcieCode()));
				if(count>0){
					return R.fail("系统已存在该服务编码！");
				}
			}
		} else {
			// Only direct self-reference is checked here. For example, id 5 with parentId 5 is
			// rejected, while parentId 0 or any other id passes.
			if(modelServiceType.getId().equals(modelServiceType.getParentId())){
				return R.fail("上级服务不能为自己！");
			}
			if(StrUtil.isNotBlank(modelServiceType.getServcieCode())){
				// The record's own row is excluded, so resubmitting id 5 with its unchanged code
				// "A" counts 0 and passes. Another row holding "A" makes the count positive and
				// the submit fails.
				long count = modelServiceTypeService.count(Wrappers.<ModelServiceType>lambdaQuery().eq(ModelServiceType::getServcieCode, modelServiceType.getServcieCode()).ne(ModelServiceType::getId, modelServiceType.getId()));
				if(count>0){
					return R.fail("系统已存在该区域编码！");
				}
			}
		}
		// saveOrUpdate is reached only after the checks pass, and it inserts or updates depending
		// on whether the id is set.
		return R.status(modelServiceTypeService.saveOrUpdate(modelServiceType));
	}

	/**
	 * 删除 数据集业务类型表
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared before deletion so later reads rebuild it. The ids come as a
		// comma-separated list.
		CacheUtil.clear(CacheConstant.MODEL_SERVICE_ALL_CACHE);
		return R.status(modelServiceTypeService.removeByIds(Func.toLongList(ids)));
	}

	@GetMapping("/tree")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R tree( ) {
		// The service builds the whole tree; this endpoint takes no filter.
		return R.data(modelServiceTypeService.tree());
	}

	@GetMapping("/getAll")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取所有业务类型")
	public R list() {
		List<ModelServiceType> list =  modelServiceTypeService.getAllList();
		return R.data(list);
	}

	/**
	 * Constructor injection supplies the service used by every endpoint.
	 */
	public ModelServiceTypeController(final IModelServiceTypeService modelServiceTypeService) {
		this.modelServiceTypeService = modelServiceTypeService;
	}
}
