/*
 * Serves HTTP endpoints under /studentsubinfo for student supplementary information records.
 * Unlike its sibling controllers, it returns raw entities from detail and /list with no VO
 * wrapper, records no @ApiLog entries, and deletes through removeByIds. /list pages through the
 * generic service query with equality filters, while /page uses the service's custom VO query.
 * Each write validates its JSON body and returns only a status flag.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.StudentSubinfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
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
@RequestMapping("/studentsubinfo")
@PreAuth("permissionAll()")
@Api(value = "学生附属信息表", tags = "学生附属信息表接口")
@AllArgsConstructor
public class StudentSubinfoController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor even though it is not declared final.
	 */
	private IStudentSubinfoService studentSubinfoService;

	/**
	 * 详情 
	 */
    
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentSubinfo")
	public R<StudentSubinfo> detail(StudentSubinfo studentSubinfo) {
		// Non-null bound fields become equality conditions, and more than one match makes getOne
		// throw by default, so the caller should send a unique key.
		StudentSubinfo detail = studentSubinfoService.getOne(Condition.getQueryWrapper(studentSubinfo));
		// The entity itself is returned, with no VO conversion.
		return R.data(detail);
	}

    /**
     * 分页 
     */
    
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入studentSubinfo")
    public R<IPage<StudentSubinfo>> list(StudentSubinfo studentSubinfo, Query query) {
        // Records are paged with equality filters from the bound entity, and with no filters set
        // the page covers all rows.
        IPage<StudentSubinfo> pages = studentSubinfoService.page(Condition.getPage(query), Condition.getQueryWrapper(studentSubinfo));
        // The page of entities is returned as-is.
        return R.data(pages);
    }

	/**
	 * 自定义分页 
	 */
    
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentSubinfo")
	public R<IPage<StudentSubinfoVO>> page(StudentSubinfoVO studentSubinfo, Query query) {
		// The service's custom query does both the filtering on the VO fields and the mapping to
		// VOs.
		IPage<StudentSubinfoVO> pages = studentSubinfoService.selectStudentSubinfoPage(Condition.getPage(query), studentSubinfo);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
    
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentSubinfo")
	public R save(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// The body has already passed validation here, and R.status reports whether the insert
		// succeeded.
		return R.status(studentSubinfoService.save(studentSubinfo));
	}

	/**
	 * 修改 
	 */
    
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentSubinfo")
	public R update(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// The primary key in the body decides which row is updated.
		return R.status(studentSubinfoService.updateById(studentSubinfo));
	}

	/**
	 * 新增或修改 
	 */
    
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentSubinfo")
	public R submit(@Valid @RequestBody StudentSubinfo studentSubinfo) {
		// Without an id the record is inserted; with one, it is updated, or inserted if no row has
		// that id.
		return R.status(studentSubinfoService.saveOrUpdate(studentSubinfo));
	}

	/**
	 * 删除 
	 */
    
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns "1,7" into [1, 7], and the list goes to removeByIds rather than
		// the deleteLogic used by the other controllers.
		return R.status(studentSubinfoService.removeByIds(Func.toLongList(ids)));
	}
}
