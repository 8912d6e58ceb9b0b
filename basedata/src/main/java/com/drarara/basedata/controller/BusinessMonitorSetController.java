/*
 * Exposes REST endpoints under /businessmonitorset for maintaining monitor settings through the
 * injected IBusinessMonitorSetService, behind the class-level permissionAll() check. Detail and
 * list filter on the fields bound to an entity, page passes a VO to a service-defined paged query,
 * and writes take validated JSON bodies whose boolean outcome R.status reports. Detail also
 * resolves the stored functionName through SysCache and fills functionNameName with that menu's
 * name. A separate endpoint turns the cached flat menu list into a tree.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.service.IBusinessMonitorSetService;
import com.drarara.basedata.vo.BusinessMonitorSetVO;
import com.drarara.basedata.wrapper.BusinessMonitorSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Menu;
import org.springblade.system.vo.MenuVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 监控业务设置表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/businessmonitorset")
@PreAuth("permissionAll()")
@Api(value = "监控业务设置", tags = "监控业务设置接口")
public class BusinessMonitorSetController extends BladeController {

	/**
	 * Set once through the Lombok-generated constructor and used by every endpoint except
	 * getMenuTree, which reads SysCache directly.
	 */
	private final IBusinessMonitorSetService businessMonitorSetService;

	/**
	 * 单对象详情
	 * @param businessMonitorSet 实体类
	 * @return 单对象详情
	 **/
	@ApiLog("详情 监控业务设置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入businessMonitorSet")
	public R<BusinessMonitorSetVO> detail(BusinessMonitorSet businessMonitorSet) {
		// Starts as null so that a filter matching nothing returns R with null data instead of
		// passing null into the wrapper.
		BusinessMonitorSetVO businessMonitorSetVO = null;
		// getOne expects at most one match; a filter that hits several rows makes MyBatis-Plus
		// throw.
		BusinessMonitorSet detail = businessMonitorSetService.getOne(Condition.getQueryWrapper(businessMonitorSet));
		if (detail!=null){
			businessMonitorSetVO = BusinessMonitorSetWrapper.build().entityVO(detail);
			// Only a non-empty functionName triggers the cache lookup; otherwise functionNameName
			// stays unset.
			if (Func.isNotEmpty(businessMonitorSetVO.getFunctionName())){
				Menu menu = SysCache.getMenu(businessMonitorSetVO.getFunctionName());
				// A cache miss leaves functionNameName unset rather than failing the request.
				if (menu != null) {
					businessMonitorSetVO.setFunctionNameName(menu.getName());
				}
			}
		}
		return R.data(businessMonitorSetVO);
	}

	/**
	 * 分页
	 *
	 * @param businessMonitorSet 实体类
	 * @param query          查询条件
	 * @return 分页对象
	 */
	@ApiLog("分页 监控业务设置")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入businessMonitorSet")
	public R<IPage<BusinessMonitorSetVO>> list(BusinessMonitorSet businessMonitorSet, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from Query, and pageVO converts each
		// record on it to a VO.
		IPage<BusinessMonitorSet> pages = businessMonitorSetService.page(Condition.getPage(query), Condition.getQueryWrapper(businessMonitorSet));
		return R.data(BusinessMonitorSetWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 *
	 * @param businessMonitorSet 实体类
	 * @param query          查询条件
	 * @return 分页对象
	 */
	@ApiLog("自定义分页 监控业务设置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入businessMonitorSet")
	public R<IPage<BusinessMonitorSetVO>> page(BusinessMonitorSetVO businessMonitorSet, Query query) {
		// The result comes back from the service's custom query without the wrapper, so
		// functionNameName is not resolved here the way detail resolves it.
		IPage<BusinessMonitorSetVO> pages = businessMonitorSetService.selectBusinessMonitorSetPage(Condition.getPage(query), businessMonitorSet);
		return R.data(pages);
	}

	/**
	 * 新增
	 *
	 * @param businessMonitorSet 实体类
	 * @return 是否新增成功
	 */
	@ApiLog("新增 监控业务设置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入businessMonitorSet")
	public R save(@Valid @RequestBody BusinessMonitorSet businessMonitorSet) {
		// @Valid checks the entity's constraints first, so an invalid body is rejected before any
		// insert.
		return R.status(businessMonitorSetService.save(businessMonitorSet));
	}

	/**
	 * 修改
	 *
	 * @param businessMonitorSet 实体类
	 * @return 是否修改成功
	 */
	@ApiLog("修改 监控业务设置")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入businessMonitorSet")
	public R update(@Valid @RequestBody BusinessMonitorSet businessMonitorSet) {
		// The body must carry the primary key; R.status is false when no row was changed.
		return R.status(businessMonitorSetService.updateById(businessMonitorSet));
	}

	/**
	 * 新增或修改
	 *
	 * @param businessMonitorSet 实体类
	 * @return 是否新增/修改成功
	 */
	@ApiLog("新增或修改 监控业务设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入businessMonitorSet")
	public R submit(@Valid @RequestBody BusinessMonitorSet businessMonitorSet) {
		// Inserts when the id is absent or matches no row, and otherwise updates that row.
		return R.status(businessMonitorSetService.saveOrUpdate(businessMonitorSet));
	}

	/**
	 * 删除
	 *
	 * @param ids id集合
	 * @return 是否删除成功
	 */
	@ApiLog("删除 监控业务设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, e.g. "3,7" becomes [3, 7]; the service returns the R itself
		// instead of a boolean.
		return businessMonitorSetService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 获取菜单树
	 *
	 * @return 菜单树
	 */
	@ApiLog("获取菜单树")
	@GetMapping("/getMenuTree")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取菜单树", notes = "")
	public R getMenuTree() {
		// Starts empty so that a missing or empty menu list yields an empty array rather than
		// null.
		List<MenuVO> merge=new ArrayList<>();
		List<Menu> menuList=SysCache.getMenuList("1");
		if (CollectionUtil.isNotEmpty(menuList)) {
			List<MenuVO> menuVOList=new ArrayList<>();
			// Each Menu is copied into a MenuVO because ForestNodeMerger works on MenuVO, the node
			// type that can carry children.
			menuList.forEach(vo->{
				MenuVO copy = BeanUtil.copy(vo, MenuVO.class);
				menuVOList.add(copy);
			});
			// merge places each node under the node whose id equals its parentId and returns the
			// roots; e.g. menus 1 (parent 0) and 5 (parent 1) give one root, 1, with child 5.
			merge = ForestNodeMerger.merge(menuVOList);
		}
		return R.data(merge);
	}


}
