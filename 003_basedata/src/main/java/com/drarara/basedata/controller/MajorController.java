/*
 * Exposes REST endpoints for majors: lookups and paged lists, create/update with duplicate checks,
 * guarded deletion, tree views built by the major service, and Excel import. The paged list and
 * the by-department list share one filter builder that limits results to the caller's tenant and
 * widens a department filter to all of its sub-departments. The save, update, submit, remove and
 * import endpoints clear the "basedata:major" and "basedata:major:direction" caches before they
 * touch the database. Whether two majors may share a name is decided at request time by the system
 * parameter IS_PERMIT_MAJOR_REPEAT, which both submit and the import listener receive.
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
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 专业 控制器
 *
 */
@RestController
@RequestMapping("/major")
@AllArgsConstructor
@Api(value = "专业", tags = "专业接口")
public class MajorController extends BladeController {

    private IMajorService majorService;
    private IClassService classService;
    private IMajorDirectionService majorDirectionService;
    private DeptExcelService deptExcelService;

    private List<Dict> trainingLevelList = new ArrayList<>();

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入major")
	public R<Major> detail(Major major) {
		// Condition.getQueryWrapper builds equality conditions from the populated fields of the
		// bound request parameters; MyBatis-Plus getOne with one argument throws when more than
		// one row matches, so the parameters should identify a single major.
		Major detail = majorService.getOne(Condition.getQueryWrapper(major));
		MajorVO majorVO=MajorWrapper.build().entityVO(detail);
		return R.data(majorVO);
	}

	/**
	 * 分页 专业
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入major")
	public R<IPage<MajorVO>> list(Major major, Query query) {
		// Uses the tenant-scoped filter from getLambdaQueryWrapper, whereas the /page endpoint
		// below hands the raw VO to a custom service query and applies none of that filtering
		// here.
		IPage<Major> pages = majorService.page(Condition.getPage(query), getLambdaQueryWrapper(major));
		return R.data(MajorWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 专业
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入major")
	public R<IPage<MajorVO>> page(MajorVO major, Query query) {
		IPage<MajorVO> pages = majorService.selectMajorPage(Condition.getPage(query), major);
		return R.data(pages);
	}


	/**
	 * 新增 专业
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入major")
	public R save(@Valid @RequestBody Major major) {
		// The caches are cleared before the insert runs, so they are emptied even when the save
		// returns false.
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		return R.status(majorService.save(major));
	}

	/**
	 * 修改 专业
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
	 * 新增或修改 专业
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入major")
	public R submit(@Valid @RequestBody Major major) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		// Drives the name check below: "1" rejects a duplicate name within the same department and
		// level, "0" rejects it within the same department regardless of level, and a blank or any
		// other value skips the name check entirely.
		String isPermitMajorRepeat=SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		// An empty id means insert. Example with the parameter at "1": if department 10 already
		// has major "X" at level "A", a new "X" at level "B" passes but at level "A" fails; with
		// "0" both fail.
		if(Func.isEmpty(major.getId())){
			//新增
			if(StringUtil.isNotBlank(major.getMajorCode())){
				// The code check filters on code alone, with no department or tenant condition in
				// this wrapper, so a major code must be unique across every row the service
				// counts.
				int count=majorService.count(
					Wrappers.<Major>lambdaQuery().eq(Major::getMajorCode,major.getMajorCode()));
				if(count>0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			if(StringUtil.isNotBlank(major.getMajorName())&&StringUtil.isNotBlank(isPermitMajorRepeat)){
				int count ;
				switch (isPermitMajorRepeat){
					case "1":
						count = majorService.count(
							Wrappers.<Major>lambdaQuery().eq(Major::getDeptId,major.getDeptId())
								.eq(Major::getMajorName,major.getMajorName())
								.eq(Major::getMajorLevel,major.getMajorLevel()));
						if(count>0){
							return R.fail("系统已存在该专业名称！");
						}
						break;
					case "0":
						count = majorService.count(
							Wrappers.<Major>lambdaQuery().eq(Major::getDeptId,major.getDeptId())
								.eq(Major::getMajorName,major.getMajorName()));
						if(count>0){
							return R.fail("系统已存在该专业名称！");
						}
						break;
				}
			}
		}else{
			//修改
			if(StringUtil.isNotBlank(major.getMajorCode())){
				// The ne on id excludes the record being edited, so resubmitting a major with its
				// own unchanged code or name is not reported as a duplicate.
				int count=majorService.count(
					Wrappers.<Major>lambdaQuery().eq(Major::getMajorCode,major.getMajorCode())
						.ne(Major::getId,major.getId()));
				if(count>0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			if(StringUtil.isNotBlank(major.getMajorName())&&StringUtil.isNotBlank(isPermitMajorRepeat)){
				int count ;
				switch (isPermitMajorRepeat){
					case "1":
						count = majorService.count(
							Wrappers.<Major>lambdaQuery().eq(Major::getDeptId,major.getDeptId())
								.eq(Major::getMajorName,major.getMajorName())
								.eq(Major::getMajorLevel,major.getMajorLevel())
								.ne(Major::getId,major.getId()));
						if(count>0){
							return R.fail("系统已存在该专业名称！");
						}
						break;
					case "0":
						count = majorService.count(
							Wrappers.<Major>lambdaQuery().eq(Major::getDeptId,major.getDeptId())
								.eq(Major::getMajorName,major.getMajorName())
								.ne(Major::getId,major.getId()));
						if(count>0){
							return R.fail("系统已存在该专业名称！");
						}
						break;
					}
			}
		}
		// Reached only when every applicable check passed; saveOrUpdate inserts when the id is
		// empty and updates otherwise, matching the branch taken above.
		return R.status(majorService.saveOrUpdate(major));
	}
	
    /**
     * 删除 专业
     */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		// Each id is checked before anything is deleted; the first id that still has classes or
		// major directions fails the whole request. Example: for ids "3,7", if major 7 has a
		// class, neither 3 nor 7 is removed.
		String[] sids=ids.split(",");
		for(String id : sids){
			int count=classService.count(
					Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getMajorId,id));
			if(count>0){
				return R.fail("专业下有班级数据不能删除！");
			}
			int majorDirectionCount=majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery().eq(MajorDirection::getMajorId,id));
			if(majorDirectionCount>0){
				return R.fail("专业下有附属专业数据不能删除！");
			}
		}
		// The same comma-separated string is parsed again into Long ids for the batch delete.
		return R.status(majorService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 修改专业/附属专业是否启用
	 */
	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入major")
	public R changeWorkState(@Valid @RequestBody Major major) {
		return R.status(majorService.changeSfqy(major));
	}

	/**
	 * Always restricts to the current user's tenant and sorts by major code. Code, name, education
	 * code and education name match as substrings (LIKE); level, system, type and enable must
	 * match exactly; blank fields add no condition.
	 */
	private LambdaQueryWrapper<Major> getLambdaQueryWrapper(Major major) {
		BladeUser user = getUser();
		LambdaQueryWrapper<Major> wrapper = Wrappers.<Major>lambdaQuery();
		wrapper.eq(TenantBasicEntity::getTenantId,user.getTenantId());
		wrapper.orderByAsc(Major::getMajorCode);

		if (StrUtil.isNotBlank(major.getMajorCode())) {
			wrapper.like(Major::getMajorCode, major.getMajorCode());
		}
		if (StrUtil.isNotBlank(major.getMajorName())) {
			wrapper.like(Major::getMajorName, major.getMajorName());
		}
		if (StrUtil.isNotBlank(major.getMajorLevel())) {
			wrapper.eq(Major::getMajorLevel, major.getMajorLevel());
		}
		if (StrUtil.isNotBlank(major.getMajorSystem())) {
			wrapper.eq(Major::getMajorSystem, major.getMajorSystem());
		}
		if (StrUtil.isNotBlank(major.getMajorType())) {
			wrapper.eq(Major::getMajorType, major.getMajorType());
		}
		if (StrUtil.isNotBlank(major.getEducationCode())) {
			wrapper.like(Major::getEducationCode, major.getEducationCode());
		}
		if (StrUtil.isNotBlank(major.getEducationName())) {
			wrapper.like(Major::getEducationName, major.getEducationName());
		}
		if (StrUtil.isNotBlank(major.getEnable())) {
			wrapper.eq(Major::getEnable, major.getEnable());
		}
		// 按所选机构及其全部下级机构过滤
		if(Func.notNull(major.getDeptId())){
			List<Long> deptIds = new ArrayList<>();
			// The descendant list does not include the selected department, so its own id is
			// appended afterwards. Example: department 5 with children 6 and 7 yields IN (6, 7,
			// 5); with no children it yields IN (5).
			List<Dept> deptChild = SysCache.getDeptChild(major.getDeptId());
			if(deptChild != null && deptChild.size()>0){
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(major.getDeptId());
			wrapper.in(Major::getDeptId, deptIds);
		}
		return wrapper;
	}

    /**
     * 获取系部树形结构
     */
    @GetMapping("/tree")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R<List<DeptTreeVO>> tree() {
        List<DeptTreeVO> tree = majorService.tree();
        return R.data(tree);
    }

	/**
	 * 获取专业树形结构(根据专业方向生成)
	 */
	@GetMapping("/treeByDirection")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据专业方向生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByDirection() {
		// The model code string selects which tree-building variant the service uses; the
		// class-based and teacher-based endpoints below differ only in the code they pass.
		List<DeptTreeVO> tree = majorService.treeByModelCode("major_tree_by_direction");
		return R.data(tree);
	}

	/**
	 * 获取专业树形结构(根据班级生成)
	 */
	@GetMapping("/treeByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据班级生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByClass() {
		List<DeptTreeVO> tree = majorService.treeByModelCode("major_tree_by_class");
		return R.data(tree);
	}


	/**
	 * 获取学院树形结构
	 */
	@GetMapping("/teachTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构, 参数sfqy[是否只查询已启用院系]")
	public R<List<DeptTreeVO>> teachTree(String sfqy) {
		// sfqy is passed through unchanged; per the API note it limits the tree to enabled
		// departments.
		List<DeptTreeVO> tree = majorService.teachTree(sfqy);
		return R.data(tree);
	}

	/**
	 * 获取系部树形结构
	 */
	@GetMapping("/teachTreeByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByMajor() {
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode("teach_tree_by_major");
		return R.data(tree);
	}

	/**
	 * 获取系部树形结构
	 */
	@GetMapping("/teachTreeByTeacher")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByTeacher() {
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode("teach_tree_by_teacher");
		return R.data(tree);
	}

	/**
	 * 获取部门树形结构
	 */
	@GetMapping("/deptTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "部门树", notes = "部门树")
	public R<List<DeptTreeVO>> deptTree() {
		List<DeptTreeVO> tree = majorService.deptTree();
		return R.data(tree);
	}

	/**
	 * 根据单位获取专业列表
	 */
	@GetMapping("/getByDeptId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据单位获取专业", notes = "传入deptId")
	public R getZyByDept(Major major){
		// Reuses the list filter, so this endpoint is also tenant-scoped and includes majors of
		// every sub-department of the given deptId.
		LambdaQueryWrapper<Major> lambdaQueryWrapper = getLambdaQueryWrapper(major);
		List<MajorVO> majorVOList= MajorWrapper.build().listVO(majorService.list(lambdaQueryWrapper));
		// The level dictionary is reloaded on every call, so changes to the
		// training_level dictionary show up without a restart.
		List<Dict> trainingLevelList = DictCache.getList("training_level");
		majorVOList.forEach(majorVO -> {
			// Only an enable value of exactly "0" marks the option disabled; "1", any other value,
			// or null leaves it selectable.
			if(("0").equals(majorVO.getEnable())){
				majorVO.setDisabled(Boolean.TRUE);
			}else{
				majorVO.setDisabled(Boolean.FALSE);
			}
			if(Func.notNull(majorVO.getMajorLevel())){
				// Scans every dictionary entry without breaking, so if two entries share the same
				// key the later one's value wins; a level with no matching key leaves
				// majorLevelName unset.
				for(int i=0;i<trainingLevelList.size();i++){
					if(majorVO.getMajorLevel().equals(trainingLevelList.get(i).getDictKey())){
						majorVO.setMajorLevelName(trainingLevelList.get(i).getDictValue());
					}
				}
			}
		});
		return R.data(majorVOList);
	}

	/**
	 * 根据机构ids获取专业列表
	 */
	@GetMapping("/getMajorByDeptIds")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据机构ids获取专业", notes = "传入deptIds")
	public R getMajorByDeptIds(@RequestParam String deptIds){
		// deptIds is a comma-separated id list; only majors with enable "1" are returned, and no
		// tenant condition is added here.
		return R.data(majorService.list(Wrappers.<Major>lambdaQuery().in(Major::getDeptId, Func.toLongList(deptIds)).eq(Major::getEnable,"1")));
	}

	/**
	 * 根据机构ids获取专业个数
	 */
	@GetMapping("/getMajorCountByDeptIds")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据机构ids获取专业", notes = "传入deptIds")
	public R getMajorCountByDeptIds(@RequestParam String deptIds) {
		// Unlike getMajorByDeptIds, this count has no enable condition, so disabled majors are
		// counted too.
		return R.data(majorService.count(Wrappers.<Major>lambdaQuery().in(Major::getDeptId, Func.toLongList(deptIds))));
	}

	/**
	 * 获取当前用户下的所有附属专业
	 */
	@GetMapping("/getMinorList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取当前用户下的所有附属专业", notes = "获取当前用户下的所有附属专业")
	public R getMajorList(){
		BladeUser user = getUser();
		// The current user is passed to the service, which decides which majors belong to that
		// user.
		return R.data(majorService.selectListByCurrentUser(user));
	}

	/**
	 * 专业导入
	 */
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "专业导入", notes = "传入file")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear("basedata:major");
		CacheUtil.clear("basedata:major:direction");
		// The user and the repeat-name parameter are captured once per request and handed to the
		// listener, which also gets the major and department-Excel services it uses while
		// processing rows.
		BladeUser user = SecureUtil.getUser();
		String isPermitMajorRepeat=SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		MajorTemplateReadListener majorTemplateReadListener = new MajorTemplateReadListener(user,majorService,deptExcelService,isPermitMajorRepeat);
		// ExcelImportUtils reads the uploaded file using MajorTemplate as the row model and feeds
		// rows to the listener; its result is returned to the caller unchanged.
		return ExcelImportUtils.importExcel(file, majorTemplateReadListener, new MajorTemplate());
	}

}
