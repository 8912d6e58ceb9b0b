/*
 * CRUD endpoints for student contact records, all delegating to the contact service. The detail
 * and list endpoints pass the bound entity to Condition.getQueryWrapper, so the request fields
 * become the query condition. The page endpoint uses the service's own VO query instead. The
 * submitPersonalTel endpoint keeps one record per student: it reuses the id of an existing record
 * before saving.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.vo.StudentConnectionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生家联系信息表 控制器
 *
 * @ClassName: StudentConnectionController
 */
@RestController
@RequestMapping("/studentconnection")
@Api(value = "学生家联系信息表", tags = "学生家联系信息表接口")
public class StudentConnectionController extends BladeController {

	/**
	 * The service is assigned only in the constructor.
	 */
	private IStudentConnectionService studentConnectionService;

	/**
	* 详情
	*/
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentConnection")
	public R<StudentConnection> detail(StudentConnection studentConnection) {
		// getOne with this wrapper raises an exception when more than one row matches, instead of
		// picking one.
		StudentConnection detail = studentConnectionService.getOne(Condition.getQueryWrapper(studentConnection));
		return R.data(detail);
	}

	/**
	* 分页
	*/
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentConnection")
	public R<IPage<StudentConnection>> list(StudentConnection studentConnection, Query query) {
		// This uses the same entity-built condition as detail, paged from the query parameters.
		IPage<StudentConnection> pages = studentConnectionService.page(Condition.getPage(query), Condition.getQueryWrapper(studentConnection));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentConnection")
	public R<IPage<StudentConnectionVO>> page(StudentConnectionVO studentConnection, Query query) {
		// Filtering and the VO mapping are left to the service's custom page query.
		IPage<StudentConnectionVO> pages = studentConnectionService.selectStudentConnectionPage(Condition.getPage(query), studentConnection);
		return R.data(pages);
	}

	/**
	* 新增
	*/
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentConnection")
	public R save(@Valid @RequestBody StudentConnection studentConnection) {
		// @Valid rejects the body before insert when its constraints fail.
		return R.status(studentConnectionService.save(studentConnection));
	}

	/**
	* 修改
	*/
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentConnection")
	public R update(@Valid @RequestBody StudentConnection studentConnection) {
		// updateById matches the row by the id in the body.
		return R.status(studentConnectionService.updateById(studentConnection));
	}

	/**
	* 新增或修改
	*/
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentConnection")
	public R submit(@Valid @RequestBody StudentConnection studentConnection) {
		// saveOrUpdate inserts when the id is null or no row has that id; otherwise it updates.
		return R.status(studentConnectionService.saveOrUpdate(studentConnection));
	}

	@PostMapping("/submitPersonalTel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改手机号", notes = "传入studentConnection")
	public R submitPersonalTel(@Valid @RequestBody StudentConnection studentConnection) {
		// 该学生已有联系信息记录时更新该记录，否则新增
		StudentConnection existingConnection = studentConnectionService.lambdaQuery().eq(StudentConnection::getStudentId, studentConnection.getStudentId()).one();
		// When the student already has a record, that record's id replaces any id in the body, so
		// the existing row is updated. The query's one() raises an exception if the student has
		// several rows.
		if(existingConnection != null){
			studentConnection.setId(existingConnection.getId());
			return R.status(studentConnectionService.updateById(studentConnection));
		}
		// No record exists for the student, so an id supplied in the body decides between insert
		// and update.
		return R.status(studentConnectionService.saveOrUpdate(studentConnection));
	}

	/**
	* 删除
	*/
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list that Func.toLongList turns into primary keys.
		return R.status(studentConnectionService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the contact service through this only constructor.
	 */
	public StudentConnectionController(final IStudentConnectionService studentConnectionService) {
		this.studentConnectionService = studentConnectionService;
	}
}
