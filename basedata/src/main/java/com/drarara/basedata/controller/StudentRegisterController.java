/*
 * Exposes HTTP endpoints for student enrollment registration: a paged query, two registration
 * actions and a progress query. Each endpoint takes a StudentRegisterVO, hands it to
 * IStudentRegisterService and wraps the outcome in R. register and allRegister both end in the
 * same saveOrUpdate call. register also requires a registration state and a student id string,
 * which it turns into a list on the VO first; allRegister requires only the school year.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStudentRegisterService;
import com.drarara.basedata.vo.StudentRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍注册管理 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/studentregister")
@Api(value = "学籍注册管理", tags = "学籍注册管理接口")
public class StudentRegisterController extends BladeController {

	/**
	 * Filled through the Lombok-generated constructor and shared by every endpoint; the controller
	 * keeps no other state.
	 */
	private final IStudentRegisterService studentRegisterService;



	/**
	 * 自定义分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 学籍注册管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入studentRegister")
	public R<IPage<StudentRegisterVO>> page(StudentRegisterVO studentRegister, Query query) {
        // Condition.getPage turns the paging parameters bound into Query into a MyBatis-Plus page,
        // which is passed to the service's paged select together with the VO bound from the
        // request parameters.
        IPage<StudentRegisterVO> pages = studentRegisterService.selectStudentRegisterPage(Condition.getPage(query), studentRegister);
        return R.data(pages);
    }

    @ApiLog("注册")
    @PostMapping("/register")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "注册", notes = "传入studentRegister")
    public R register(@Valid @RequestBody StudentRegisterVO studentRegister) {
			// Hutool's Assert.notEmpty throws IllegalArgumentException with this message when the
			// value is null or empty, so the request stops before anything is saved.
			Assert.notEmpty(studentRegister.getSchoolYear(), "学年不能为空");
			Assert.notEmpty(studentRegister.getRegisterState(), "注册状态不能为空");
			// The ids arrive as one delimited string, and it is the only source for studentIdList,
			// so it must not be empty.
			Assert.notEmpty(studentRegister.getStudentIds(), "学生ids不能为空");
			// Func.toLongList splits the comma-separated string into Longs, e.g. "12,15" becomes
			// [12, 15]; the list is set on the same VO that is saved next.
			studentRegister.setStudentIdList(Func.toLongList(studentRegister.getStudentIds()));
        return R.status(studentRegisterService.saveOrUpdate(studentRegister));
    }

    @ApiLog("一键注册")
    @PostMapping("/allRegister")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "一键注册", notes = "传入studentRegister")
    public R allRegister(@Valid @RequestBody StudentRegisterVO studentRegister) {
			// Only the school year is checked here; unlike register, no state or student ids are
			// required.
			Assert.notEmpty(studentRegister.getSchoolYear(), "学年不能为空");
        return R.status(studentRegisterService.saveOrUpdate(studentRegister));
    }

    /**
     * 注册进度
     */
	@PreAuth("permissionAllV2()")
    @ApiLog("注册进度")
    @GetMapping("/registerProgress")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "注册进度", notes = "传入studentRegister")
    public R<StudentRegisterVO> registerProgress(StudentRegisterVO studentRegister) {
			// The school year must be present before the service computes the progress returned in
			// the VO.
			Assert.notEmpty(studentRegister.getSchoolYear(), "学年不能为空");
        return R.data(studentRegisterService.registerProgress(studentRegister));
    }
}
