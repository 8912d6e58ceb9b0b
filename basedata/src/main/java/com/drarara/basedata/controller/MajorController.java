/*
 * Serves the `/major` REST endpoints for majors: detail, two paged lists, create, update and
 * submit, delete, enable toggling, several tree views, lookups by department, and Excel import.
 * Each handler delegates to `IMajorService`, and some also use the class, major-direction and
 * dept-Excel services. Save, update, submit, remove and import first clear the two major caches
 * and then write. The filtered list endpoints share `getLambdaQueryWrapper`, which adds a tenant
 * filter and applies default type and enable filters. `submit` checks uniqueness and the
 * training-level rule, while `remove` refuses majors that still have dependent records.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.ModelCodeContant;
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
 * 专业 控制器
 *
 */
@RestController
@RequestMapping("/major")
@Api(value = "专业", tags = "专业接口")
@AllArgsConstructor
public class MajorController extends BladeController {

	private IMajorService majorService;
	private IClassService classService;
	private IMajorDirectionService majorDirectionService;
	private DeptExcelService deptExcelService;

	/**
	 * 专业 详情
	 *
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入major")
	public R<Major> detail(Major major) {
		// The wrapper is built from the fields bound from request parameters. The matched entity
		// is converted to a `MajorVO`, which must therefore be assignable to `Major` to fit the
		// declared `R<Major>`.
		Major detail = majorService.getOne(Condition.getQueryWrapper(major));
		MajorVO majorVO = MajorWrapper.build().entityVO(detail);
		return R.data(majorVO);
	}

	/**
	 * 专业 分页
	 *
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入major")
	public R<IPage<MajorVO>> list(Major major, Query query) {
		// Unlike `/page`, this goes through `getLambdaQueryWrapper`, so the tenant filter and the
		// default filters (normal type, enabled only) apply even when the caller sends no
		// criteria.
		IPage<Major> pages = majorService.page(Condition.getPage(query), getLambdaQueryWrapper(major));
		return R.data(MajorWrapper.build().pageVO(pages));
	}

	/**
	 * 专业 分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入major")
	public R<IPage<MajorVO>> page(MajorVO major, Query query) {
		// The VO is passed to the service's own paged query unchanged; this controller adds no
		// tenant scoping or defaults.
		IPage<MajorVO> pages = majorService.selectMajorPage(Condition.getPage(query), major);
		return R.data(pages);
	}

	/**
	 * 专业 新增
	 *
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入major")
	public R save(@Valid @RequestBody Major major) {
		// 清除Cache
		CacheUtil.clear(CacheConstant.MAJOR_ALL_CACHE);
		// Both caches are cleared before the insert runs, so they are emptied even when the save
		// fails.
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		return R.status(majorService.save(major));
	}

	/**
	 * 专业 修改
	 *
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入major")
	public R update(@Valid @RequestBody Major major) {
		// 清除Cache
		CacheUtil.clear(CacheConstant.MAJOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		return R.status(majorService.updateById(major));
	}

	/**
	 * 专业 新增或修改
	 *
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入major")
	public R submit(@Valid @RequestBody Major major) {
		// 清除Cache
		CacheUtil.clear(CacheConstant.MAJOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);

		// A blank id means an insert. The major code must be unique across the whole table, but
		// the major name only needs to be unique within the same department. For example, two
		// majors both named "Accounting" under dept 5 and dept 6 are both accepted.
		if (Func.isEmpty(major.getId())){
			if(StringUtil.isNotBlank(major.getMajorCode())){
				long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorCode,major.getMajorCode()));
				if(count>0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			if(StringUtil.isNotBlank(major.getMajorName())){
				long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getDeptId, major.getDeptId()).eq(Major::getMajorName,major.getMajorName()));
				if(count>0){
					return R.fail("系统已存在该专业名称！");
				}
			}
		}else {
			// For an update, the row being edited is excluded with `ne(id)`. Resubmitting a major
			// with its own unchanged code and name therefore does not count as a duplicate.
			if(StringUtil.isNotBlank(major.getMajorCode())){
				long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getMajorCode,major.getMajorCode()).ne(Major::getId,major.getId()));
				if(count>0){
					return R.fail("系统已存在该专业代码！");
				}
			}
			if(StringUtil.isNotBlank(major.getMajorName())){
				long count = majorService.count(Wrappers.<Major>lambdaQuery().eq(Major::getDeptId, major.getDeptId()).eq(Major::getMajorName,major.getMajorName()).ne(Major::getId,major.getId()));
				if(count>0){
					return R.fail("系统已存在该专业名称！");
				}
			}

			//判断修改培养层次功能---------------------------
			Major oldMajor = majorService.getById(major.getId());
			if(oldMajor!=null && StrUtil.isNotBlank(major.getMajorLevel()) && !major.getMajorLevel().equals(oldMajor.getMajorLevel())){
				int count = majorService.countStu(major.getId());
				if(count>0){
					return R.fail("专业下已有学生，不能修改培养层次！");
				}
			}
		}

		// This point is reached only after every check has passed. `saveOrUpdate` then inserts or
		// updates depending on whether an id is present.
		return R.status(majorService.saveOrUpdate(major));
	}


	/**
	 * 专业 删除
	 *
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 清除Cache
		CacheUtil.clear(CacheConstant.MAJOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		// `ids` is a comma-separated list. Each id is checked in order, and the first one that has
		// classes or major directions ends the request with a failure. In that case nothing is
		// deleted, although the caches have already been cleared.
		String[] sids = ids.split(",");
		for (String id : sids){
			long count = classService.count(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getMajorId,id));
			if(count>0){
				return R.fail("专业下有班级数据不能删除！");
			}
			long majorDirectionCount = majorDirectionService.count(Wrappers.<MajorDirection>lambdaQuery().eq(MajorDirection::getMajorId, id));
			if(majorDirectionCount>0) {
				return R.fail("专业下有附属专业数据不能删除！");
			}
		}
		// The same `ids` string is parsed again into longs for the batch delete, after all ids
		// have passed both checks.
		return R.status(majorService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 专业 修改是否启用
	 *
	 */
	@PostMapping("/changeSfqy")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改是否启用", notes = "传入major")
	public R changeWorkState(@Valid @RequestBody Major major) {
		// Enabling or disabling is handled entirely by the service, without the duplicate checks
		// used by `submit`.
		return R.status(majorService.changeSfqy(major));
	}

	/**
	 * Builds the shared filter from a `Major` used as criteria. Code, name and the two education
	 * fields use `like`, while level, system and enable use equality. Every query is restricted to
	 * the current user's tenant and sorted by major code in ascending order.
	 */
	private LambdaQueryWrapper<Major> getLambdaQueryWrapper(Major major) {
		BladeUser user = getUser();
		LambdaQueryWrapper<Major> wrapper = Wrappers.<Major>lambdaQuery();

		// The tenant id comes from the request user, so callers cannot query another tenant's
		// majors through this wrapper.
		wrapper.eq(Major::getTenantId,user.getTenantId());
		wrapper.orderByAsc(Major::getMajorCode);
		//专业代码
		if(StrUtil.isNotBlank(major.getMajorCode())) {
			wrapper.like(Major::getMajorCode, major.getMajorCode());
		}

		//专业名称
		if(StrUtil.isNotBlank(major.getMajorName())) {
			wrapper.like(Major::getMajorName, major.getMajorName());
		}
		//培养层次
		if(StrUtil.isNotBlank(major.getMajorLevel())) {
			wrapper.eq(Major::getMajorLevel, major.getMajorLevel());
		}
		//专业体系
		if(StrUtil.isNotBlank(major.getMajorSystem())) {
			wrapper.eq(Major::getMajorSystem, major.getMajorSystem());
		}
		//学历层次代码
		if(StrUtil.isNotBlank(major.getEducationCode())) {
			wrapper.like(Major::getEducationCode, major.getEducationCode());
		}
		//学历层次名称
		if(StrUtil.isNotBlank(major.getEducationName())) {
			wrapper.like(Major::getEducationName, major.getEducationName());
		}
		//是否启用
		if(StrUtil.isNotBlank(major.getEnable())) {
			wrapper.eq(Major::getEnable, major.getEnable());
		}
		//默认显示普通专业
		if (StrUtil.isBlank(major.getMajorType())){
			// A blank `majorType` restricts results to type "0". A non-blank value adds no type
			// condition at all, so sending any type returns majors of every type.
			wrapper.eq(Major::getMajorType,"0");
		}
		//默认查询启用的
		if(StrUtil.isBlank(major.getEnable())){
			// A blank `enable` restricts results to enabled majors. A non-blank value was already
			// applied as an equality filter above.
			wrapper.eq(Major::getEnable,CommonConstants.ENABLE_TRUE);
		}
		//所属部门
		if(Func.notNull(major.getDeptId())){
			// The department filter covers the given department and all of its children from
			// `SysCache`. For example, dept 10 with children 11 and 12 becomes `deptId in (11, 12,
			// 10)`. With no children it becomes `in (10)`.
			List<Long> deptIds= new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(major.getDeptId());
			if(deptChild!=null && deptChild.size()>0){
				deptIds= deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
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
		// Building the tree is left entirely to the service; the tree variants below differ only
		// in the model code passed in, which selects what forms the leaf nodes.
		List<DeptTreeVO> tree = majorService.tree();
		return R.data(tree);
	}

	/**
	 * 树形结构，节点为叶子专业方向
	 */
	@GetMapping("/treeByDirection")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据专业方向生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByDirection() {
		// This passes the direction model code, so major directions become the leaf nodes.
		List<DeptTreeVO> tree = majorService.treeByModelCode(ModelCodeContant.MODEL_CODE_MAJOR_TREE_BY_DIRECTION);
		return R.data(tree);
	}

	/**
	 * 树形结构，节点为叶子班级
	 */
	@GetMapping("/treeByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "专业树(根据班级生成)", notes = "树形结构")
	public R<List<DeptTreeVO>> treeByClass() {
		// This passes the class model code, so classes become the leaf nodes.
		List<DeptTreeVO> tree = majorService.treeByModelCode(ModelCodeContant.MODEL_CODE_MAJOR_TREE_BY_CLASS);
		return R.data(tree);
	}

	/**
	 * 教学树形结构
	 */
	@GetMapping("/teachTree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTree() {
		List<DeptTreeVO> tree = majorService.teachTree();
		return R.data(tree);
	}

	/**
	 * 教学树形结构(根据专业生成)
	 */
	@GetMapping("/teachTreeByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByMajor() {
		// This builds the teaching tree grouped by major.
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode(ModelCodeContant.MODEL_CODE_TEACH_TREE_BY_MAJOR);
		return R.data(tree);
	}

	/**
	 * 教学树形结构(根据老师生成)
	 */
	@GetMapping("/teachTreeByTeacher")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "树形结构", notes = "树形结构")
	public R<List<DeptTreeVO>> teachTreeByTeacher() {
		// This builds the teaching tree grouped by teacher.
		List<DeptTreeVO> tree = majorService.teachTreeByModelCode(ModelCodeContant.MODEL_CODE_TEACH_TREE_BY_TEACHER);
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
	 * 根据单位获取专业
	 */
	@GetMapping("/getByDeptId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据单位获取专业", notes = "传入deptId")
	public R getZyByDept(Major major) {
		// This uses the same wrapper as `getByDeptIdOrEducationCode`, so both endpoints return the
		// same unpaged list for the same criteria, including the tenant and default filters.
		LambdaQueryWrapper<Major> lambdaQueryWrapper= getLambdaQueryWrapper(major);
		return R.data(majorService.list(lambdaQueryWrapper));
	}
	/**
	 * 根据机构ids获取专业
	 */
	@GetMapping("/getMajorByDeptIds")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据机构ids获取专业", notes = "传入deptIds")
	public R getMajorByDeptIds(@RequestParam String deptIds) {
		// This has no tenant condition and does not apply the majorType default; it returns only
		// enabled majors in the listed departments.
		return R.data(majorService.list(Wrappers.<Major>lambdaQuery().in(Major::getDeptId,Func.toLongList(deptIds)).eq(Major::getEnable,CommonConstants.ENABLE_TRUE)));
	}

	/**
	 * 根据机构ids获取专业数量
	 */
	@GetMapping("/getMajorCountByDeptIds")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据机构ids获取专业", notes = "传入deptIds")
	public R getMajorCountByDeptIds(@RequestParam String deptIds) {
		// Unlike the list above, this count includes disabled majors.
		return R.data(majorService.count(Wrappers.<Major>lambdaQuery().in(Major::getDeptId,Func.toLongList(deptIds))));
	}

	/**
	 * 获取当前用户下的所有附属专业
	 *
	 */
	@GetMapping("/getMinorList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取当前用户下的所有附属专业", notes = "获取当前用户下的所有附属专业")
	public R getMajorList() {
		BladeUser user = getUser();
		// The service chooses the majors from the whole current user object.
		return R.data(majorService.selectListByCurrentUser(user));
	}

	/**
	 * 根据培养层次和院系id获取专业
	 */
	@GetMapping("/getByDeptIdOrEducationCode")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据培养层次和院系id获取专业", notes = "传入deptId,educationCode")
	public R getByDeptIdOrEducationCode(Major major) {
		LambdaQueryWrapper<Major> lambdaQueryWrapper= getLambdaQueryWrapper(major);
		return R.data(majorService.list(lambdaQueryWrapper));
	}

	/**
	 * 专业导入
	 * @param file 导入文件
	 * @return 导入结果
	 */
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "专业导入", notes = "传入file")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		// 清除Cache
		CacheUtil.clear(CacheConstant.MAJOR_ALL_CACHE);
		CacheUtil.clear(CacheConstant.MAJOR_DIRECTION_ALL_CACHE);
		// The user is read with `SecureUtil` here rather than through the inherited `getUser()`.
		// The user and both services are handed to the listener, which processes the rows that
		// `ExcelImportUtils` reads against the `MajorTemplate` layout.
		BladeUser user = SecureUtil.getUser();
		MajorTemplateReadListener majorTemplateReadListener = new MajorTemplateReadListener(user,majorService, deptExcelService);
		return ExcelImportUtils.importExcel(file, majorTemplateReadListener, new MajorTemplate());
	}
}
