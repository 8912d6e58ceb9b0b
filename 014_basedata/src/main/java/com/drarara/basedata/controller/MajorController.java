/*
 * Serves the /major REST endpoints that query, page, create, edit, delete and bulk-import majors,
 * and that hand back several tree views built by the service. Each request goes through one of
 * four services injected by constructor; the controller itself holds no request state. The save,
 * update, submit, remove and import endpoints clear the "basedata:major" and
 * "basedata:major:direction" cache regions before writing. The list and getByDeptId endpoints
 * share one filter builder that scopes rows to the caller's tenant and optionally to a department
 * subtree.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.excel.listener.MajorTemplateReadListener;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.vo.MajorVO;
import com.drarara.basedata.wrapper.MajorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/major")
@Api(value = "专业", tags = "专业接口")
public class MajorController extends BladeController {

    /**
     * Lombok's all-args constructor takes these four services, and Spring injects them through it.
     */
    private IMajorService majorService;
    private IClassService classService;
    private IMajorDirectionService majorDirectionService;
	private DeptExcelService deptExcelService;

    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入major")
    public R<Major> detail(Major major) {
        // Condition.getQueryWrapper turns the bound request fields into equality conditions, so an
        // empty request can match many rows, and getOne has to pick from them.
        Major detail = majorService.getOne(Condition.getQueryWrapper(major));
        MajorVO majorVO = MajorWrapper.build().entityVO(detail);
		return R.data(majorVO);
    }

    /**
     * 分页
     */
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入major")
    public R<IPage<MajorVO>> list(Major major, Query query) {
        // The filters come from getLambdaQueryWrapper, so results are limited to the current
        // user's tenant, sorted by major code, and hold only rows whose level is "3".
        IPage<Major> pages = majorService.page(Condition.getPage(query), getLambdaQueryWrapper(major));
        return R.data(MajorWrapper.build().pageVO(pages));
    }

	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入major")
	public R<IPage<MajorVO>> page(MajorVO major, Query query) {
		// Unlike list, this hands the whole view object to a service query;
		// getLambdaQueryWrapper's tenant and level filters are not applied here.
		IPage<MajorVO> pages = majorService.selectMajorPage(Condition.getPage(query), major);
		return R.data(pages);
	}

    /**
     * 新增
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入major")
    public R save(@Valid @RequestBody Major major) {
    	//专业更新时，清除缓存
		CacheUtil.clear("basedata:major");
		// Both regions are cleared before the insert runs, so they are emptied even when the save
		// returns false.
		CacheUtil.clear("basedata:major:direction");
		return R.status(majorService.save(major));
    }

    /**
     * 修改
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入major")
    public R update(@Valid @RequestBody Major major) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
        return R.status(majorService.updateById(major));
    }

    /**
     * 新增或修改
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入major")
    public R submit(@Valid @RequestBody Major major) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");

		// A missing id means an insert. Code must be unique across the whole table, while the name
		// only has to be unique within the same department; a blank code or name skips its check.
		if(Func.isEmpty(major.getId())){
			//新增
			//系统重复代码判断
			if(StringUtil.isNotBlank(major.getMajorCode())){
				// This code check has no department condition, so a code used in any department
				// blocks the insert.
				int count = majorService.count(Wrappers.<Major>lambdaQuery()
												.eq(Major::getMajorCode,major.getMajorCode())
				);
				if(count > 0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			//系统重复名称判断
			if(StringUtil.isNotBlank(major.getMajorName())){
				int count = majorService.count(Wrappers.<Major>lambdaQuery()
					.eq(Major::getDeptId,major.getDeptId())
					.eq(Major::getMajorName,major.getMajorName())
				);
				if(count > 0){
					return R.fail("系统已存在该专业名称！");
				}
			}
		}else{
			//修改
			//重复代码判断
			if(StringUtil.isNotBlank(major.getMajorCode())){
				// When updating, the row's own id is excluded. For example, saving id 5 with its
				// unchanged code "A01" counts 0 rows and passes, while "A01" held by id 6 counts 1
				// and fails.
				int count = majorService.count(Wrappers.<Major>lambdaQuery()
					.eq(Major::getMajorCode,major.getMajorCode())
					.ne(Major::getId,major.getId())
				);
				if(count > 0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			//系统重复名称判断
			if(StringUtil.isNotBlank(major.getMajorName())){
				// For the name, uniqueness is scoped to the department and also excludes the row's
				// own id.
				int count = majorService.count(Wrappers.<Major>lambdaQuery()
					.eq(Major::getDeptId,major.getDeptId())
					.eq(Major::getMajorName,major.getMajorName())
					.ne(Major::getId,major.getId())
				);
				if(count > 0){
					return R.fail("系统已存在该专业名称！");
				}
			}
		}



        // This runs only after every applicable duplicate check finds zero rows; saveOrUpdate
        // inserts or updates depending on the id.
        return R.status(majorService.saveOrUpdate(major));
    }


    /**
     * 删除
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		//校验专业下有无班级
		String[] sids = ids.split(",");
		for(String id : sids){
			int count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getMajorId,id));
			if(count > 0){
				return R.fail("专业下有班级数据不能删除！");
			}
			int majorDirectionCount = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery().eq(MajorDirection::getMajorId,id));
			if(majorDirectionCount > 0){
				return R.fail("专业下有附属专业数据不能删除！");
			}
		}
		// This runs only after every id has passed both dependency checks; the same
		// comma-separated string is parsed into Long ids for the batch delete.
		return R.status(majorService.removeByIds(Func.toLongList(ids)));
    }



	/**
	 * 修改是否启用
	 */
	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入major")
	public R changeWorkState(@Valid @RequestBody Major major) {
		// Changing the enabled flag goes straight to the service, with no cache clearing and no
		// duplicate checks.
		return R.status(majorService.changeSfqy(major));
	}

	/**
	 * Builds the filter shared by list and getZyByDept. Tenant and level are always applied; code,
	 * name and the two education fields use LIKE, while system, type and enable use exact matches,
	 * and each applies only when the request value is not blank.
	 */
	private LambdaQueryWrapper<Major> getLambdaQueryWrapper(Major major) {
		// getUser reads the caller from the security context, and the tenant id taken from it
		// scopes every query this wrapper drives.
		BladeUser user = getUser();
		LambdaQueryWrapper<Major> wrapper = Wrappers.lambdaQuery();
		wrapper.eq(Major::getTenantId,user.getTenantId());
		wrapper.orderByAsc(Major::getMajorCode);
		if(StrUtil.isNotBlank(major.getMajorCode())){
			wrapper.like(Major::getMajorCode,major.getMajorCode());
		}
		if(StrUtil.isNotBlank(major.getMajorName())){
			wrapper.like(Major::getMajorName,major.getMajorName());
		}
		// The level condition does not depend on the request, so majors whose level is not "3"
		// never appear in these results.
		wrapper.eq(Major::getMajorLevel,"3");
		if(StrUtil.isNotBlank(major.getMajorSystem())){
			wrapper.eq(Major::getMajorSystem,major.getMajorSystem());
		}
		if(StrUtil.isNotBlank(major.getMajorType())){
			wrapper.eq(Major::getMajorType,major.getMajorType());
		}
		if(StrUtil.isNotBlank(major.getEducationCode())){
			wrapper.like(Major::getEducationCode,major.getEducationCode());
		}
		if(StrUtil.isNotBlank(major.getEducationName())){
			wrapper.like(Major::getEducationName,major.getEducationName());
		}
		if(StrUtil.isNotBlank(major.getEnable())){
			wrapper.eq(Major::getEnable,major.getEnable());
		}
		//按机构及其下级机构过滤
		if(Func.notNull(major.getDeptId())){
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(major.getDeptId());
			// A null or empty child list leaves the starting list empty, so only the requested
			// department itself is matched.
			if(deptChild !=null && deptChild.size()>0){
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			// The requested department is added last, because the child list returned by the cache
			// does not include it.
			deptIds.add(major.getDeptId());
			wrapper.in(Major::getDeptId,deptIds);
		}
		return wrapper;
	}


	/**
	 * 树形结构
	 */
	@GetMapping("/tree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> tree() {
		List<DeptTreeVO> tree = majorService.tree();
		return R.data(tree);
	}

	/**
	 * 专业树(根据专业方向生成)
	 */
	@GetMapping("/treeByDirection")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据专业方向生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByDirection() {
		// The tree endpoints differ only in the fixed model code passed to the service, which
		// decides how the tree is built.
		List<DeptTreeVO> tree = majorService.treeByModelCode("major_tree_by_direction");
		return R.data(tree);
	}
	/**
	 * 专业树(根据班级生成)
	 */
	@GetMapping("/treeByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据班级生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByClass() {
		List<DeptTreeVO> tree = majorService.treeByModelCode("major_tree_by_class");
		return R.data(tree);
	}

	/**
	 * 教学树
	 */
	@GetMapping("/teachTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTree() {
		List<DeptTreeVO> tree = majorService.teachTree();
		return R.data(tree);
	}

	/**
	 * 教学树(按专业)
	 */
	@GetMapping("/teachTreeByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByMajor() {
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode("teach_tree_by_major");
		return R.data(tree);
	}

	/**
	 * 教学树(按老师)
	 */
	@GetMapping("/teachTreeByTeacher")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByTeacher() {
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode("teach_tree_by_teacher");
		return R.data(tree);
	}

	/**
	 * 部门树
	 */
	@GetMapping("/deptTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "部门树", notes = "部门树")
	public R<List<DeptTreeVO>> deptTree() {
		List<DeptTreeVO> tree = majorService.deptTree();
		return R.data(tree);
	}

	/**
	 * 根据部门获取专业
	 */
	@GetMapping("/getByDeptId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据单位获取专业", notes = "传入deptId")
	public R getZyByDept(Major major) {
		// This uses the same filter as list, but returns every matching row without paging.
		LambdaQueryWrapper<Major> lambdaQueryWrapper = getLambdaQueryWrapper(major);
		List<MajorVO> majorVOList = MajorWrapper.build().listVO(majorService.list(lambdaQueryWrapper));
		//是否启用为否的专业禁用
		majorVOList.forEach(majorVO -> {
			// Only the exact string "0" marks a major as disabled; null or any other value leaves
			// it enabled in the response.
			if ("0".equals(majorVO.getEnable())) {
				majorVO.setDisabled(Boolean.TRUE);
			}else{
				majorVO.setDisabled(Boolean.FALSE);
			}
		});
		return R.data(majorVOList);
	}

	/**
	 * 根据机构ids获取专业数量
	 */
	@GetMapping("/getMajorCountByDeptIds")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据机构ids获取专业", notes = "传入deptIds")
	public R getMajorCountByDeptIds(@RequestParam String deptIds) {
		// This matches only the listed department ids, without widening to child departments, and
		// returns a row count rather than the majors.
		return R.data(majorService.count(Wrappers.<Major>lambdaQuery().in(Major::getDeptId,Func.toLongList(deptIds))));
	}

	/**
	 * 获取当前用户下的所有附属专业
	 */
	@GetMapping("/getMinorList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取当前用户下的所有附属专业", notes = "获取当前用户下的所有附属专业")
	public R getMajorList() {
		BladeUser user = getUser();
		// The current user is handed to the service, which decides which majors belong to that
		// user.
		return R.data(majorService.selectListByCurrentUser(user));
	}
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "专业导入", notes = "传入file")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		//专业更新时，清除缓存
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		BladeUser user = SecureUtil.getUser();
		// The listener gets the current user and both services, so it can resolve departments and
		// save majors as rows are read. ExcelImportUtils drives the read, using MajorTemplate as
		// the row model.
		MajorTemplateReadListener majorTemplateReadListener = new MajorTemplateReadListener(user, majorService,deptExcelService);
		return ExcelImportUtils.importExcel(file, majorTemplateReadListener, new MajorTemplate());
	}
}
