/*
 * Exposes CRUD endpoints for teacher professional certificates, each passing the request to
 * ITeacherCertificateService and wrapping the result in R. detail and list build a query from the
 * fields set on the bound entity and turn the rows into VOs with TeacherCertificateWrapper, while
 * page uses the service's own paged query. The write endpoints validate the request body and
 * report the boolean outcome through R.status.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.service.ITeacherCertificateService;
import com.drarara.basedata.vo.TeacherCertificateVO;
import com.drarara.basedata.wrapper.TeacherCertificateWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 */
@RestController
@RequestMapping("/teachercertificate")
@PreAuth("permissionAll()")
@Api(value = "教职工职业证书", tags = "教职工职业证书接口")
public class TeacherCertificateController extends BladeController {

	/**
	 * Set once by the constructor below, which Spring uses for injection.
	 */
	private ITeacherCertificateService teacherCertificateService;

	/**
	* 详情
	*/
	@ApiLog("详情 教职工职业证书")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherCertificate")
	public R<TeacherCertificateVO> detail(TeacherCertificate teacherCertificate) {
		// The query wrapper is built from the request's certificate fields, and getOne expects
		// these to match at most one row.
		TeacherCertificate detail = teacherCertificateService.getOne(Condition.getQueryWrapper(teacherCertificate));
		return R.data(TeacherCertificateWrapper.build().entityVO(detail));
	}

	/**
	* 分页 教职工职业证书
	*/
	@ApiLog("分页 教职工职业证书")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherCertificate")
	public R<IPage<TeacherCertificateVO>> list(TeacherCertificate teacherCertificate, Query query) {
		// Condition.getPage turns the Query paging parameters into the page the service fills;
		// each row is then converted to a VO.
		IPage<TeacherCertificate> pages = teacherCertificateService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherCertificate));
		return R.data(TeacherCertificateWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 教职工职业证书
	*/
	@ApiLog("自定义分页 教职工职业证书")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherCertificate")
	public R<IPage<TeacherCertificateVO>> page(TeacherCertificateVO teacherCertificate, Query query) {
		// The service's custom query already returns VOs, so no wrapper conversion is applied
		// here.
		IPage<TeacherCertificateVO> pages = teacherCertificateService.selectTeacherCertificatePage(Condition.getPage(query), teacherCertificate);
		return R.data(pages);
	}

	/**
	* 新增 教职工职业证书
	*/
	@ApiLog("新增 教职工职业证书")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherCertificate")
	public R save(@Valid @RequestBody TeacherCertificate teacherCertificate) {
		return R.status(teacherCertificateService.save(teacherCertificate));
	}

	/**
	* 修改 教职工职业证书
	*/
	@ApiLog("修改 教职工职业证书")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherCertificate")
	public R update(@Valid @RequestBody TeacherCertificate teacherCertificate) {
		return R.status(teacherCertificateService.updateById(teacherCertificate));
	}

	/**
	* 新增或修改 教职工职业证书
	*/
	@ApiLog("新增或修改 教职工职业证书")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherCertificate")
	public R submit(@Valid @RequestBody TeacherCertificate teacherCertificate) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent and updates the existing row
		// otherwise.
		return R.status(teacherCertificateService.saveOrUpdate(teacherCertificate));
	}

	/**
	* 删除 教职工职业证书
	*/
	@ApiLog("删除 教职工职业证书")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "1,2,3" becomes [1, 2, 3], and the rows are
		// deleted logically.
		return R.status(teacherCertificateService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the service.
	 */
	public TeacherCertificateController(final ITeacherCertificateService teacherCertificateService) {
		this.teacherCertificateService = teacherCertificateService;
	}

}
