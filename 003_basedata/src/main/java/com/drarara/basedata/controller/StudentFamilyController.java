/*
 * Serves REST endpoints under /studentfamily that read, page, save and remove students' family
 * member records. Detail and plain paging turn the bound entity's non-null fields into equality
 * conditions. getByStudentId lists one student's members and works out each member's age from the
 * ID card number when the ID type is "1". Saves and removals go straight to the service's generic
 * saveOrUpdate and removeByIds.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.vo.StudentFamilyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 *  学生家庭信息表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentfamily")
@Api(value = "学生家庭信息表", tags = "学生家庭信息表接口")
public class StudentFamilyController extends BladeController {

	private IStudentFamilyService studentFamilyService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentFamily")
	public R<StudentFamily> detail(StudentFamily studentFamily) {
		// Non-null fields of the bound object become equality conditions; getOne expects at most
		// one matching row.
		StudentFamily detail = studentFamilyService.getOne(Condition.getQueryWrapper(studentFamily));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentFamily")
	public R<IPage<StudentFamily>> list(StudentFamily studentFamily, Query query) {
		// Paging comes from the Query, and filtering is equality on the bound entity's non-null
		// fields.
		IPage<StudentFamily> pages = studentFamilyService.page(Condition.getPage(query), Condition.getQueryWrapper(studentFamily));
		return R.data(pages);
	}

	@GetMapping("/getByStudentId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据学生id获取家庭成员", notes = "传入studentId")
	public R<List<StudentFamily>> getByStudentId(StudentFamily studentFamily) {
		// Only studentId from the bound object is used as a filter, and any other fields are
		// ignored.
		List<StudentFamily> studentFamilyList = studentFamilyService.list(Wrappers.<StudentFamily>lambdaQuery()
			.eq(StudentFamily::getStudentId,studentFamily.getStudentId()));
		studentFamilyList.forEach(student -> {
			//根据身份证号填充年龄
			if(StrUtil.equals("1", student.getIdType())
				&& StrUtil.isNotBlank(student.getIdCard())
				&& student.getIdCard().length() >= 15) {
				student.setAge(IdcardUtil.getAgeByIdCard(student.getIdCard()));
			}
		});
		return R.data(studentFamilyList);
	}

	/**
	 * 自定义分页
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentFamily")
	public R<IPage<StudentFamilyVO>> page(StudentFamilyVO studentFamily, Query query) {
		// Filtering by the VO's fields is done inside the service's selectStudentFamilyPage.
		IPage<StudentFamilyVO> pages = studentFamilyService.selectStudentFamilyPage(Condition.getPage(query), studentFamily);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentFamily")
	public R submit(@Valid @RequestBody StudentFamily studentFamily) {
		// saveOrUpdate inserts when no id is given; otherwise it updates or inserts depending on
		// whether the row exists.
		return R.status(studentFamilyService.saveOrUpdate(studentFamily));
	}

	
	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as a comma-separated string and are converted to a list of longs before
		// removal.
		return R.status(studentFamilyService.removeByIds(Func.toLongList(ids)));
	}

	
}
