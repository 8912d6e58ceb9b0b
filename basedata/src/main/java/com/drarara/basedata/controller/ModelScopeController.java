/*
 * Exposes REST endpoints under /modelscope to manage the data-permission scope record attached to
 * a model. submit treats a model as having a single scope: it deletes every scope row for the
 * model id before saving the new one. getByModelId reads that single row and adds the menu name
 * from the system menu cache. The other endpoints are plain entity-based query, page, save, update
 * and delete calls on IModelScopeService.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.service.IModelScopeService;
import com.drarara.basedata.vo.ModelScopeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据集数据权限表 控制器
 */
@RestController
@RequestMapping("/modelscope")
@PreAuth("permissionAll()")
@Api(value = "数据集数据权限表", tags = "数据集数据权限表接口")
public class ModelScopeController extends BladeController {

	/**
	 * Set once by the constructor and shared by every endpoint.
	 */
	private IModelScopeService modelScopeService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入modelScope")
	public R<ModelScope> detail(ModelScope modelScope) {
		// Filters by equality on the populated properties of the request-bound entity.
		ModelScope detail = modelScopeService.getOne(Condition.getQueryWrapper(modelScope));
		return R.data(detail);
	}

	/**
	 * 详情
	 */
	@GetMapping("/getByModelId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入modelScope")
	public R<ModelScopeVO> getByModelId(@RequestParam Long modelId) {
		// This looks the scope up by model id alone and relies on submit leaving at most one row
		// per model.
		ModelScope detail = modelScopeService.getOne(Wrappers.<ModelScope>lambdaQuery().eq(ModelScope::getModelId, modelId));
		// Starting from an empty VO means a model without a scope returns an object with every
		// field null, not a null payload.
		ModelScopeVO modelScopeVO = new ModelScopeVO();
		if(detail!=null){
			// The VO is copied from the entity so the extra menu name can be set without touching
			// the persisted entity.
			modelScopeVO = BeanUtil.copy(detail, ModelScopeVO.class);
			// The name comes from SysCache, not the database. If the menu id has no cached menu,
			// menuName stays null.
			Menu menu = SysCache.getMenu(modelScopeVO.getMenuId());
			if(menu!=null){
				modelScopeVO.setMenuName(menu.getName());
			}
		}
		return R.data(modelScopeVO);
	}

	/**
	 * 分页 数据集数据权限表
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入modelScope")
	public R<IPage<ModelScope>> list(ModelScope modelScope, Query query) {
		IPage<ModelScope> pages = modelScopeService.page(Condition.getPage(query), Condition.getQueryWrapper(modelScope));
		return R.data(pages);
	}

	/**
	 * 分页 数据集数据权限表
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入modelScope")
	public R<IPage<ModelScopeVO>> page(ModelScopeVO modelScope, Query query) {
		// Filtering and VO mapping are done inside the service's own paged query.
		IPage<ModelScopeVO> pages = modelScopeService.selectModelScopePage(Condition.getPage(query), modelScope);
		return R.data(pages);
	}

	/**
	 * 新增 数据集数据权限表
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入modelScope")
	public R save(@Valid @RequestBody ModelScope modelScope) {
		return R.status(modelScopeService.save(modelScope));
	}

	/**
	 * 修改 数据集数据权限表
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入modelScope")
	public R update(@Valid @RequestBody ModelScope modelScope) {
		return R.status(modelScopeService.updateById(modelScope));
	}

	/**
	 * 新增或修改 数据集数据权限表
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入modelScope")
	public R submit(@Valid @RequestBody ModelScope modelScope) {
		this.getUser();
		// The delete must run first so the model ends up with only the submitted scope. Every
		// earlier scope row for this model id is removed whatever the outcome below.
		modelScopeService.remove(Wrappers.<ModelScope>lambdaQuery().eq(ModelScope::getModelId, modelScope.getModelId()));
		// A null menu id means "clear the scope". For example, submitting modelId 7 with no menuId
		// deletes model 7's scope, saves nothing and still reports success.
		if(Func.notNull(modelScope.getMenuId())){
			return R.status(modelScopeService.saveOrUpdate(modelScope));
		}
		return R.status(true);
	}


	/**
	 * 删除 数据集数据权限表
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are a comma-separated list, so "4,5" removes two scope rows.
		return R.status(modelScopeService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the single service used by all endpoints.
	 */
	public ModelScopeController(final IModelScopeService modelScopeService) {
		this.modelScopeService = modelScopeService;
	}

}
