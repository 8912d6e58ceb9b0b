/*
 * REST controller for staff records, covering detail, paged search, create/update/delete, Excel
 * import and several lookups of teachers and their classes. Every write clears two caches (the
 * class-teacher list and the all-teacher list) before handing the work to ITeacherService. Removal
 * deletes the linked user accounts through IUserClient first, then the teacher rows, and then
 * drops their teacher numbers from a Redis hash. The paged list builds its filter with
 * getLambdaQueryWrapper, which always limits rows to the caller's tenant and can widen a
 * department filter to that department's children. The other lookups forward to the teacher or
 * class-teacher service and wrap the result in R.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.listener.TeacherTemplateReadListener;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryTeacherClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherSimpleVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherSimpleWrapper;
import com.drarara.basedata.wrapper.TeacherWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 *  控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/teacher")
@Api(value = "教职工表", tags = "教职工表接口")
public class TeacherController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(TeacherController.class);
	/**
	 * Set through the constructor that AllArgsConstructor generates; nothing in this class
	 * reassigns these services.
	 */
	private ITeacherService teacherService;
	private IAreasService areasService;
	private IClassTeacherService classTeacherService;

	private IUserClient userClient;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacher")
	public R<TeacherVO> detail(Teacher teacher) {
		// The passed teacher's filled fields become equality criteria; if no row matches, the
		// endpoint returns a successful R with null data rather than an error.
		Teacher detail = teacherService.getOne(Condition.getQueryWrapper(teacher));
		if (Objects.isNull(detail)) {
			return R.data(null);
		}
		TeacherVO teacherVO = TeacherWrapper.build().entityVO(detail);

		// The campus is stored as a string id, so each campus visible to the current user has its
		// Long id turned into a string for comparison: campus "12" matches an Areas with id 12.
		// Null entries are skipped, the first match wins, and with no match campusName stays
		// unset.
		if (StrUtil.isNotBlank(teacherVO.getCampus())) {
			List<Areas> campusList = areasService.getCampusList(SecureUtil.getUser());
			if (CollUtil.isNotEmpty(campusList)) {
				for (Areas campus : campusList) {
					if (Objects.isNull(campus)) {
						continue;
					}
					if (Objects.equals(teacherVO.getCampus(), campus.getId().toString())) {
						teacherVO.setCampusName(campus.getAreaName());
						break;
					}
				}
			}
		}

		// Runs after the campus name is set, so the VO already carries it when the service
		// enriches it further.
		teacherService.fillTeacherVO(teacherVO);

		return R.data(teacherVO);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacher")
	public R<IPage<TeacherVO>> list(TeacherVO teacherVO, Query query) {
		// Paging comes from Query, and the filter is always tenant-scoped by
		// getLambdaQueryWrapper.
		IPage<Teacher> pages = teacherService.page(Condition.getPage(query), getLambdaQueryWrapper(teacherVO));
		return R.data(TeacherWrapper.build().pageVO(pages));
	}

	/**
	 * 分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacher")
	@Deprecated
	public R<IPage<TeacherVO>> page(TeacherVO teacher, Query query,Long deptId) {
		// Unlike list, the department id travels separately to the service query instead of being
		// expanded to child departments here.
		IPage<Teacher> pages = teacherService.selectTeacherPage(Condition.getPage(query), teacher, deptId);
		return R.data(TeacherWrapper.build().pageVO(pages));
	}

	/**
	 * 新增
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherDTO")
	public R save(@Valid @RequestBody TeacherDTO teacherDTO) {
		// The caches are cleared before the save runs, so they are dropped even when the save
		// fails.
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
		return R.status(teacherService.saveTeacher(teacherDTO));
	}

	/**
	 * 修改
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherDTO")
	public R update(@Valid @RequestBody TeacherDTO teacherDTO) {
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
		return R.status(teacherService.updateTeacher(teacherDTO));
	}

	/**
	 * 提交
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "提交", notes = "传入teacherDTO")
	public R submit(@Valid @RequestBody TeacherDTO teacherDTO) {
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
		// A null id means a new record and goes to saveTeacher; any id goes to updateTeacher.
		if (Func.isNull(teacherDTO.getId())) {
			return R.status(teacherService.saveTeacher(teacherDTO));
		} else {
			return R.status(teacherService.updateTeacher(teacherDTO));
		}
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Both caches are cleared up front, whether or not the deletion later succeeds.
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
		//删除用户表中的数据
		R r = userClient.removeBatchUser(ids);
		// Stays false unless the teacher rows are removed, so the response is a success only when
		// the user removal and the teacher removal both succeed.
		boolean b = false;
		if (r.isSuccess()){
			// Teacher numbers are read before removeByIds, because the rows can no longer be
			// loaded afterwards. The ids string is comma-separated: "3,7" becomes [3, 7].
			List<Teacher> teacherList = teacherService.listByIds(Func.toLongList(ids));
			List<String> list = new ArrayList<>();
			teacherList.forEach(teacher -> {
				list.add(teacher.getTeacherNo());
			});
			b = teacherService.removeByIds(Func.toLongList(ids));
			if (b){
				// Only after the rows are gone are the collected teacher numbers deleted as fields
				// of the IMPORT_TEACHER_NO_TEACHER hash.
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hDel(CacheConstant.IMPORT_TEACHER_NO_TEACHER,list);
			}

		}


		return R.status(r.isSuccess() && b);
	}

	@PostMapping("/importExcel")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);
		// The current user is taken on the request thread and passed to the listener with both
		// services. ExcelImportUtils then reads the file using TeacherTemplate as the row model.
		BladeUser user = SecureUtil.getUser();
		TeacherTemplateReadListener teacherTemplateReadListener = new TeacherTemplateReadListener(user, teacherService,areasService);
		return ExcelImportUtils.importExcel(file, teacherTemplateReadListener, new TeacherTemplate());
	}


	/**
	 * Builds the paged-list filter. The tenant match is always added; every other condition is
	 * added only when its field is not blank or null. For example, queryKey "Li" with sex "1"
	 * gives tenant = t AND (teacherNo LIKE %Li% OR teacherName LIKE %Li% OR idNo LIKE %Li%) AND
	 * sex = '1'.
	 */
	private LambdaQueryWrapper<Teacher> getLambdaQueryWrapper(TeacherVO teacher) {
		BladeUser user = getUser();
		LambdaQueryWrapper<Teacher> wrapper = Wrappers.lambdaQuery();
		wrapper.eq(Teacher::getTenantId, user.getTenantId());
		if (StrUtil.isNotBlank(teacher.getQueryKey())) {
			// The keyword ORs are nested inside and() so they cannot loosen the tenant and field
			// conditions around them.
			wrapper.and(w -> {
				w.like(Teacher::getTeacherNo, teacher.getQueryKey()).or().like(Teacher::getTeacherName, teacher.getQueryKey()).or().like(Teacher::getIdNo, teacher.getQueryKey());
			});
		}
		// 性别
		if (StrUtil.isNotBlank(teacher.getSex())) {
			wrapper.eq(Teacher::getSex, teacher.getSex());
		}
		// 民族
		if (StrUtil.isNotBlank(teacher.getNation())) {
			wrapper.eq(Teacher::getNation, teacher.getNation());
		}
		// 政治面貌
		if (StrUtil.isNotBlank(teacher.getPoliticsCode())) {
			wrapper.eq(Teacher::getPoliticsCode, teacher.getPoliticsCode());
		}
		// 文化程度
		if (StrUtil.isNotBlank(teacher.getEducation())) {
			wrapper.eq(Teacher::getEducation, teacher.getEducation());
		}
		// 学位
		if (StrUtil.isNotBlank(teacher.getDegree())) {
			wrapper.eq(Teacher::getDegree, teacher.getDegree());
		}
		// 毕业院校
		if (StrUtil.isNotBlank(teacher.getGraduateUniversity())) {
			// The graduate university is the only field besides the keyword that uses a partial
			// match; the others require equality.
			wrapper.like(Teacher::getGraduateUniversity, teacher.getGraduateUniversity());
		}
		// 教职工类型
		if (StrUtil.isNotBlank(teacher.getTeacherType())) {
			wrapper.eq(Teacher::getTeacherType, teacher.getTeacherType());
		}
		// 现专业技术职务
		if (StrUtil.isNotBlank(teacher.getCurrentTitle())) {
			wrapper.eq(Teacher::getCurrentTitle, teacher.getCurrentTitle());
		}
		// 现行政职务
		if (StrUtil.isNotBlank(teacher.getCurrentPosition())) {
			wrapper.eq(Teacher::getCurrentPosition, teacher.getCurrentPosition());
		}
		// 授课类型
		if (StrUtil.isNotBlank(teacher.getAurhType())) {
			wrapper.eq(Teacher::getAurhType, teacher.getAurhType());
		}
		// 状态
		if (StrUtil.isNotBlank(teacher.getState())) {
			wrapper.eq(Teacher::getState, teacher.getState());
		}
		// 岗位类别
		if (StrUtil.isNotBlank(teacher.getJobType())) {
			wrapper.eq(Teacher::getJobType, teacher.getJobType());
		}

		//行政级别
		if(StrUtil.isNotBlank(teacher.getAdministrativeLevel())){
			wrapper.eq(Teacher::getAdministrativeLevel,teacher.getAdministrativeLevel());
		}

		// The department filter covers the department and its children from SysCache. Department
		// 10 with children 11 and 12 gives IN (11, 12, 10), and with no children just IN (10).
		if (Func.notNull(teacher.getDeptId())) {
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(teacher.getDeptId());
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(teacher.getDeptId());
			wrapper.in(Teacher::getDeptId, deptIds);
		}
		return wrapper;
	}

	@ApiLog("根据关键字查询教师信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据姓名/学工号等关键字查询教师列表", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword,String type) {
		// The keyword is required, while type may be absent, and both are passed to the service
		// unchanged.
		List<Teacher> list = teacherService.getListByKeyword(keyword,type);
		return R.data(TeacherWrapper.build().listVO(list));
	}
	@ApiLog("根据当前用户的租户id 查询当前租户下班主任教师/辅导员列表")
	@GetMapping("/getListByTenantId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据租户id 查询当前租户下教师列表", notes = "教师列表")
	public R getListByTenantId() {
		BladeUser user = getUser();
		//查询系统设置的班主任类型
		String classTeacherType = SysCache.getParamByKey("class_teacher_type");
		String classTeacherState = SysCache.getParamByKey("class_teacher_state");
		List<String> typeList = new ArrayList<>();
		if (StrUtil.isNotBlank(classTeacherType) && StrUtil.isNotBlank(classTeacherType)) {
			String[] split = classTeacherType.split(",");
			Collections.addAll(typeList, split);
		}
		List<String> stateList = new ArrayList<>();
		if (StrUtil.isNotBlank(classTeacherState) && StrUtil.isNotBlank(classTeacherState)) {
			String[] split = classTeacherState.split(",");
			Collections.addAll(stateList, split);
		}
		// The tenant is always matched. Current position must be one of the configured types and
		// state one of the configured states, each only when its list is non-empty.
		LambdaQueryWrapper<Teacher> wrapper = Wrappers.<Teacher>lambdaQuery().eq(TenantBasicEntity::getTenantId, user.getTenantId());
		if (typeList.size() > 0) {
			wrapper.in(Teacher::getCurrentPosition, typeList);
		}
		if (stateList.size() > 0) {
			wrapper.in(Teacher::getState, stateList);
		}
		List<Teacher> list = teacherService.list(wrapper);
		// Results use the simple wrapper, unlike the full TeacherVO used by the list endpoints.
		return R.data(TeacherSimpleWrapper.build().listVO(list));
	}

	@ApiLog("根据班级id 查询教师列表")
	@GetMapping("/getListByClassIds")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据班级id集合 查询教师列表", notes = "教师列表")
	public R getListByClassIds(@RequestParam String classIds) {
		// The raw classIds string goes to the service without being parsed here.
		List<TeacherClassVO> list = classTeacherService.selectTeacherByClassIds(classIds);
		return R.data(list);
	}

	@ApiLog("根据教师id获取教师带班情况")
	@GetMapping("/selectClassListByTeacherId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据教师id获取教师带班情况", notes = "根据教师id获取教师带班情况")
	public R selectClassListByTeacherId(@RequestParam String teacherId){
		// Long.valueOf throws NumberFormatException for a non-numeric teacherId before the service
		// is reached.
		return R.data(classTeacherService.selectClassListByTeacherId(Long.valueOf(teacherId)));
	}

	@ApiLog("根据辅导员登陆用户获取辅导员带班专业")
	@GetMapping("/selectMajorListOfTeacher")
	@ApiOperation(value = "根据辅导员登陆用户获取辅导员带班专业")
	public R<List<TeacherSimpleVO>> selectMajorListOfTeacher(){
		// The logged-in user's id is what is passed; no request parameter chooses the teacher.
		Long userId = SecureUtil.getUserId();
		List<TeacherSimpleVO> majorList = teacherService.getMajorListByTeacherId(userId);
		return R.data(majorList);
	}

	@ApiLog("根据学号姓名查询辅导员")
	@GetMapping("/selectTeacherByQueryKey")
	@ApiOperation(value = "根据学号姓名查询辅导员")
	public R<List<QueryTeacherClassVO>> selectTeacherByQueryKey(String queryKey){
		// queryKey is optional and can arrive as null; it is forwarded unchanged.
		return R.data(teacherService.selectTeacherByQueryKey(queryKey));
	}
}
