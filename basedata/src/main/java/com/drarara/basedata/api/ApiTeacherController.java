/*
 * Serves the signed-in staff member's own record and staff lookups over REST, passing each request
 * to ITeacherService and wrapping results in R. The own-record handlers read the user id from the
 * security context and use it as the teacher id, so they never take an id from the caller. The
 * paged query and the selector tree take their filters from a QueryTeacherVO. The class-level
 * PreAuth check covers every handler.
 */
package com.drarara.basedata.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教工
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/v1/api/basedata/teacher")
@Api(value = "app 教工接口", tags = "app 教工接口")
public class ApiTeacherController {
	/**
	 * Used only by getMyInfo, to log the caller's user id.
	 */
	private static final Logger log = LoggerFactory.getLogger(ApiTeacherController.class);


	/**
	 * Set once by the constructor and shared by all handlers.
	 */
	private ITeacherService teacherService;

	/**
	 * 教工获取我的个人信息
	 */
	@ApiLog(value = "教工获取我的个人信息")
	@GetMapping("/getMyInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "教工获取我的个人信息", notes = "")
	public R getMyInfo() {
		// The id comes from the request's security context, not from a parameter.
		Long userId = SecureUtil.getUserId();
		log.info("userId is {}",userId);
		TeacherVO teacherVO = null;
		// The teacher is looked up by the string form of the user id.
		Teacher teacher = teacherService.getById(userId.toString());
		if (teacher != null) {
			teacherVO = TeacherWrapper.build().entityVO(teacher);
			// Role names are joined with commas, for example roles "A" and "B" give "A,B"; with no
			// roles the result stays empty.
			String roleNames = "";
			// Role ids come from the current user's token; a null list leaves roleNames empty.
			List<Role> roleList = SysCache.getRoleByIds(SecureUtil.getUser().getRoleId());
			if (roleList != null) {
				for (Role role : roleList) {
					// While roleNames is still blank, the name is appended without a leading
					// comma.
					if (StringUtil.isBlank(roleNames)) {
						roleNames = roleNames + role.getRoleName();
					} else {
						roleNames = roleNames + "," + role.getRoleName();
					}
				}
			}
			teacherVO.setRoleName(roleNames);
			// Runs after roleName is set, on the already wrapped view object.
			teacherService.fillTeacherVO(teacherVO);
		}
		// If no teacher matches, this returns null data rather than an error, unlike
		// getMyFullInfo.
		return R.data(teacherVO);
	}

	/**
	 * 教职工快捷查询(分页)
	 */
	@ApiLog(value = "教职工快捷查询(分页)")
	@GetMapping("/getBaseTeacher")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "教职工快捷查询", notes = "教职工快捷查询(分页)")
	public R<IPage<QueryTeacherVO>> getBaseTeacher(Query query, QueryTeacherVO queryTeacherVO) {
		// Condition.getPage turns the request's paging fields into an IPage; queryTeacherVO
		// carries the filter fields bound from request parameters.
		IPage<QueryTeacherVO> pages = teacherService.getTeacherListByQuery(Condition.getPage(query), queryTeacherVO);
		return R.data(pages);
	}


	/**
	 * 教职工人员选择树
	 */
	@ApiLog(value = "教职工人员选择树")
	@GetMapping("/getTeacherTreeSelector")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "教职工人员选择树", notes = "教职工人员选择树")
	public R<List<SelectorVO>> getTeacherTreeSelector() {
		QueryTeacherVO queryTeacherVO = new QueryTeacherVO();
		// The tree is always limited to the TEACHER_STATUS_SCHOOL state; callers cannot pass other
		// filters.
		queryTeacherVO.setState(CommonConstant.TEACHER_STATUS_SCHOOL);
		List<SelectorVO> teacherSelectorList = teacherService.getTeacherTreeSelector(queryTeacherVO);
		return R.data(teacherSelectorList);
	}

	/**
	 * 教工获取我的全部个人信息
	 */
	@ApiLog(value = "教工获取我的全部个人信息")
	@GetMapping("/getMyFullInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "教工获取我的全部个人信息", notes = "")
	public R<TeacherVO> getMyFullInfo() {
		Long userId = SecureUtil.getUserId();
		TeacherVO teacherVO = null;
		Teacher teacher = teacherService.getById(userId.toString());
		if (teacher != null) {
			teacherVO = TeacherWrapper.build().entityVO(teacher);
			teacherService.fillTeacherVO(teacherVO);
		}else {
			// A missing record is reported as an ApiException instead of empty data.
			throw new ApiException("教职工信息不存在");
		}
		return R.data(teacherVO);
	}


	/**
	 * 完善教职工信息
	 */
	@PostMapping("/completeInfo")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "完善教职工信息", notes = "传入teacherDTO")
	public R update(@Valid @RequestBody TeacherVO teacherVO) {
		// Any id sent in the body is overwritten, so the update always targets the caller's own
		// record.
		teacherVO.setId(SecureUtil.getUserId());
		// Both caches are cleared before completeInfo runs.
		CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);//清理缓存
		CacheUtil.clear(CacheConstant.TEACHER_ALL_CACHE);//清理缓存
		return R.data(teacherService.completeInfo(teacherVO));
	}

	/**
	 * The service is supplied through the constructor.
	 */
	public ApiTeacherController(final ITeacherService teacherService) {
		this.teacherService = teacherService;
	}

}
