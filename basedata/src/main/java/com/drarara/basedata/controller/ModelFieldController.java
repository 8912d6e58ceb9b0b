/*
 * Exposes REST endpoints under /modelfield to read, page, create, update and delete model field
 * records, passing each request to IModelFieldService. Each write endpoint (save, update, submit,
 * submitList, remove) clears the MODEL_FIELD_ALL_CACHE cache before calling the service. The cache
 * is therefore dropped even when validation or the write fails. The batch endpoint checks the
 * reference settings of every field before any record reaches the service. The class-level PreAuth
 * expression gates access to all endpoints.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.ModelContant;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.vo.ModelFieldVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.regex.Pattern;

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
 * 数据集字段配置表 控制器
 */
@RestController
@RequestMapping("/modelfield")
@PreAuth("permissionAll()")
@Api(value = "数据集字段配置表", tags = "数据集字段配置表接口")
public class ModelFieldController extends BladeController {

	/**
	 * Set once by the constructor and shared by every endpoint; the controller keeps no other
	 * state.
	 */
	private IModelFieldService modelFieldService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入modelField")
	public R<ModelField> detail(ModelField modelField) {
		// Condition.getQueryWrapper turns the request-bound entity into an equality filter on its
		// populated properties. A request with no properties set therefore matches every row.
		ModelField detail = modelFieldService.getOne(Condition.getQueryWrapper(modelField));
		return R.data(detail);
	}


	/**
	 * 分页 数据集字段配置表
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入modelField")
	public R<IPage<ModelField>> list(ModelField modelField, Query query) {
		// Condition.getPage builds the page from the Query paging parameters, and the filter is
		// the same entity-based equality wrapper used by detail.
		IPage<ModelField> pages = modelFieldService.page(Condition.getPage(query), Condition.getQueryWrapper(modelField));
		return R.data(pages);
	}

	/**
	 * 分页 数据集字段配置表
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入modelField")
	public R<IPage<ModelFieldVO>> page(ModelFieldVO modelField, Query query) {
		// Unlike list, filtering and the VO mapping are left to the service's own paged query, so
		// the accepted criteria depend on selectModelFieldPage.
		IPage<ModelFieldVO> pages = modelFieldService.selectModelFieldPage(Condition.getPage(query), modelField);
		return R.data(pages);
	}

	/**
	 * 新增 数据集字段配置表
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入modelField")
	public R save(@Valid @RequestBody ModelField modelField) {
		// The cache is cleared before the insert, so readers reload the field list on their next
		// access.
		CacheUtil.clear(CacheConstant.MODEL_FIELD_ALL_CACHE);
		return R.status(modelFieldService.save(modelField));
	}

	/**
	 * 修改 数据集字段配置表
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入modelField")
	public R update(@Valid @RequestBody ModelField modelField) {
		CacheUtil.clear(CacheConstant.MODEL_FIELD_ALL_CACHE);
		return R.status(modelFieldService.updateById(modelField));
	}

	/**
	 * 新增或修改 数据集字段配置表
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入modelField")
	public R submit(@Valid @RequestBody ModelField modelField) {
		CacheUtil.clear(CacheConstant.MODEL_FIELD_ALL_CACHE);
		return R.status(modelFieldService.saveOrUpdate(modelField));
	}

	/**
	 * 批量新增或修改 数据集字段配置表
	 */
	@PostMapping("/submitList")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量新增或修改", notes = "传入modelPrototype集合")
	public R submitList(@Valid @RequestBody List<ModelField> modelFieldList) {
		CacheUtil.clear(CacheConstant.MODEL_FIELD_ALL_CACHE);
		// The first invalid field ends the request with a failure, so the batch is never partly
		// saved.
		for (ModelField modelField : modelFieldList){
			// Fields with a blank reference type skip both checks.
			if (StrUtil.isNotBlank(modelField.getRefType())){
				if (StrUtil.isBlank(modelField.getRefContent())){
					return R.fail("存在引用内容未设置！");
				}
				// Only the join reference type has a format rule; other non-blank types only need
				// non-blank content.
				if (ModelContant.MODEL_FIELD_REF_TYPE_JOIN.equals(modelField.getRefType())){
					// Pattern.matches needs the whole string to be three runs of word characters
					// joined by single pipes. "base_student|student_no|name" passes.
					// "base_student|student_no" fails because it has only two parts. "a.b|c|d"
					// fails because a dot is not a word character.
					boolean matches = Pattern.matches("(\\w)+\\|(\\w)+\\|(\\w)+", modelField.getRefContent());
					if (!matches){
						return R.fail("外联表的引用内容不正确，应为 表名|关联字段|显示字段 如 base_student|student_no|name");
					}
				}
			}
		}
		// This is reached only after every field has passed validation.
		return R.status(modelFieldService.submitList(modelFieldList));
	}

	/**
	 * 删除 数据集字段配置表
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear(CacheConstant.MODEL_FIELD_ALL_CACHE);
		// Func.toLongList splits the comma-separated ids, so "1,2,3" deletes the records with ids
		// 1, 2 and 3.
		return R.status(modelFieldService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * This read-only endpoint leaves the cache alone and returns whatever the service computes for
	 * the given model id.
	 */
	@GetMapping("/getAddModelField")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "字段信息", notes = "传入model")
	public R getAddModelField(Long modelId) {
		return R.data(modelFieldService.getModelFiledDifference(modelId));
	}

	/**
	 * Constructor injection supplies the service that all endpoints use.
	 */
	public ModelFieldController(final IModelFieldService modelFieldService) {
		this.modelFieldService = modelFieldService;
	}
}
