/*
 * Serves HTTP endpoints under /studentsocial for a student's social relation records: detail, all
 * entries for one student, paging, create, update, create-or-update and delete. Handlers delegate
 * directly to the injected service and return an R envelope, and none of them holds state. The
 * student lookup builds a lambda query on studentId alone, while detail matches on every non-null
 * field. Write endpoints validate the JSON body before the service is reached. Deletion converts a
 * comma-separated id string into a list of longs.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.vo.StudentSocialVO;
import com.drarara.basedata.wrapper.StudentSocialWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/studentsocial")
@PreAuth("permissionAll()")
@Api(value = "学生社会关系表", tags = "学生社会关系表接口")
@AllArgsConstructor
public class StudentSocialController extends BladeController {

	/**
	 * Final and injected once through the Lombok constructor.
	 */
	private final IStudentSocialService studentSocialService;

	/**
	 * 详情
	 */
    @ApiLog("详情 学生社会关系表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentSocial")
	public R<StudentSocialVO> detail(StudentSocial studentSocial) {
		// Equality conditions come from the non-null fields of the bound object, and getOne fails
		// by default if more than one row matches.
		StudentSocial detail = studentSocialService.getOne(Condition.getQueryWrapper(studentSocial));
		// The entity is converted to StudentSocialVO by the wrapper before it is returned.
		return R.data(StudentSocialWrapper.build().entityVO(detail));
	}

    /**
     * 根据学生id查询
     */
    @ApiLog("根据学生id获取学生社会关系")
    @GetMapping("/getByStudentId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "学生社会关系", notes = "传入studentId")
    public R<List<StudentSocial>> getByStudentId(StudentSocial studentSocial) {
        // The lambda reference keeps the column name tied to the entity getter. Only studentId
        // filters the rows, and a missing studentId gives an empty list because no row equals
        // NULL.
        List<StudentSocial> list = studentSocialService.list(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId,studentSocial.getStudentId()));
        return R.data(list);
    }

	/**
	 * 自定义分页 
	 */
    @ApiLog("自定义分页 学生社会关系表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentSocial")
	public R<IPage<StudentSocialVO>> page(StudentSocialVO studentSocial, Query query) {
		// The paging object comes from Condition.getPage, and the VO's fields are interpreted by
		// the service's custom page query.
		IPage<StudentSocialVO> pages = studentSocialService.selectStudentSocialPage(Condition.getPage(query), studentSocial);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
    @ApiLog("新增 学生社会关系表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentSocial")
	public R save(@Valid @RequestBody StudentSocial studentSocial) {
		// Validation on the body runs before this line, and the insert result becomes a success or
		// failure status.
		return R.status(studentSocialService.save(studentSocial));
	}

	/**
	 * 修改 
	 */
    @ApiLog("修改 学生社会关系表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentSocial")
	public R update(@Valid @RequestBody StudentSocial studentSocial) {
		// The row to update is picked by the primary key in the body.
		return R.status(studentSocialService.updateById(studentSocial));
	}

	/**
	 * 新增或修改 
	 */
    @ApiLog("新增或修改 学生社会关系表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentSocial")
	public R submit(@Valid @RequestBody StudentSocial studentSocial) {
		// saveOrUpdate chooses an insert when no id is given, and an update or insert depending on
		// whether that id already exists.
		return R.status(studentSocialService.saveOrUpdate(studentSocial));
	}

	/**
	 * 删除 
	 */
    @ApiLog("删除 学生社会关系表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one string such as "2,4,6", become [2, 4, 6] via Func.toLongList, and are
		// passed together to deleteLogic.
		return R.status(studentSocialService.deleteLogic(Func.toLongList(ids)));
	}
}
