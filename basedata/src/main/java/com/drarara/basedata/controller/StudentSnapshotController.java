/*
 * Serves HTTP endpoints under /studentsnapshot for student information snapshot records, and every
 * call is recorded through @ApiLog. It has two paging routes: /list runs the generic page query
 * over equality conditions and converts each entity to a VO with the wrapper, while /page calls a
 * custom service query that already returns VOs. Writes take a validated JSON body and return only
 * a status flag. Deletion takes a comma-separated id string. Handlers keep no state of their own,
 * so no call order is imposed.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.vo.StudentSnapshotVO;
import com.drarara.basedata.wrapper.StudentSnapshotWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
@RequestMapping("/studentsnapshot")
@PreAuth("permissionAll()")
@Api(value = "学生信息快照表", tags = "学生信息快照表接口")
@AllArgsConstructor
public class StudentSnapshotController extends BladeController {

   	/**
   	 * This field is not final, but Spring still fills it through the Lombok all-args constructor,
   	 * and nothing in this class reassigns it.
   	 */
   	private IStudentSnapshotService studentSnapshotService;

	/**
	 * 详情
	 */
    @ApiLog("详情 学生信息快照表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentSnapshot")
	public R<StudentSnapshotVO> detail(StudentSnapshot studentSnapshot) {
		// Each non-null bound field becomes an equality condition. Should several rows match,
		// getOne throws by default rather than picking one, so pass a unique key such as the id.
		StudentSnapshot detail = studentSnapshotService.getOne(Condition.getQueryWrapper(studentSnapshot));
		// StudentSnapshotWrapper maps the found entity onto StudentSnapshotVO.
		return R.data(StudentSnapshotWrapper.build().entityVO(detail));
	}

    /**
     * 分页
     */
    @ApiLog("分页 学生信息快照表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入studentSnapshot")
    public R<IPage<StudentSnapshotVO>> list(StudentSnapshot studentSnapshot, Query query) {
        // Filtering here is plain equality on the non-null entity fields, and an empty parameter
        // set pages over the whole table. Page number and size come from Query through
        // Condition.getPage.
        IPage<StudentSnapshot> pages = studentSnapshotService.page(Condition.getPage(query), Condition.getQueryWrapper(studentSnapshot));
        // pageVO keeps the paging totals and converts each record to a VO.
        return R.data(StudentSnapshotWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页
	 */
    @ApiLog("自定义分页 学生信息快照表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentSnapshot")
	public R<IPage<StudentSnapshotVO>> page(StudentSnapshotVO studentSnapshot, Query query) {
		// Unlike /list, the filtering and VO mapping here are done by the service's own query.
		IPage<StudentSnapshotVO> pages = studentSnapshotService.selectStudentSnapshotPage(Condition.getPage(query), studentSnapshot);
		return R.data(pages);
	}

    /**
     * 新增
     */
    @ApiLog("新增 学生信息快照表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入studentSnapshot")
    public R save(@Valid @RequestBody StudentSnapshot studentSnapshot) {
        return R.status(studentSnapshotService.save(studentSnapshot));
    }

    /**
     * 修改
     */
    @ApiLog("修改 学生信息快照表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入studentSnapshot")
    public R update(@Valid @RequestBody StudentSnapshot studentSnapshot) {
        // The target row is identified by the id inside the request body.
        return R.status(studentSnapshotService.updateById(studentSnapshot));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 学生信息快照表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入studentSnapshot")
    public R submit(@Valid @RequestBody StudentSnapshot studentSnapshot) {
        // A body without an id leads to an insert. With an id, the row is updated, or inserted
        // when that id does not exist.
        return R.status(studentSnapshotService.saveOrUpdate(studentSnapshot));
    }

    /**
     * 删除
     */
    @ApiLog("删除 学生信息快照表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // For ids "5,9", Func.toLongList yields [5, 9]; deleteLogic receives the list, and its
        // boolean decides the response status.
        return R.status(studentSnapshotService.deleteLogic(Func.toLongList(ids)));
    }
}
