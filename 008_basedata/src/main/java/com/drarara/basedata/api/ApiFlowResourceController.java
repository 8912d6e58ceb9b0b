/*
 * Answers dormitory-selection lookups for flow processes. Each endpoint finds a student by student
 * number, reads that student's sex, and asks IBedsService for free beds or buildings filtered to
 * that sex. A blank parameter returns a failure result. An unknown student returns a successful
 * result with null data, so callers must check the data as well as the status.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程资源接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/resource/")
@Api(value = "flow流程接口-流程资源接口", tags = "flow流程接口-流程资源接口")
@Slf4j
public class ApiFlowResourceController {

	private IStudentService studentService;

	private IBedsService bedsService;

	/**
	 * <p>可选择得床位======同性</p>
	 * Title: changeBedTree
	 *
	 */
	@ApiLog("可选择得床位")
	@GetMapping("/changeBedTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "可选择得床位", notes = "")
	public R changeBedTree(String username){
		if(StrUtil.isBlank(username)){
			return R.fail("参数不能为空");
		}
		// The username value is matched against the student number column.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo, username));
		if(student != null){
			//获取性别
			String sex = student.getSex();
			return R.data(bedsService.getFreeBedsTreeBySex(sex));
		}
		// This is reached when no student has that number. It is a success result carrying null
		// data, not a failure.
		return R.data(null);
	}

	/**
	 * <p>可选择得楼宇======同性</p>
	 * Title: buildingTree
	 *
	 */
	@ApiLog("可选择得楼宇")
	@GetMapping("/buildingTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "可选择得床位", notes = "")
	public R buildingTree(String username){
		if(StrUtil.isBlank(username)){
			return R.fail("参数不能为空");
		}
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo, username));
		if(student != null){
			//获取性别
			String sex = student.getSex();
			return R.data(bedsService.getFreeBuildingTreeBySex(sex));
		}
		return R.data(null);
	}

	/**
	 * <p>根据楼宇获取可入住床位======同性</p>
	 * Title: getBuildingTree
	 *
	 */
	@ApiLog("根据楼宇获取可入住床位")
	@GetMapping("/getBuildingTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "可选择得床位", notes = "")
	public R getBuildingTree(String param){
		if(StrUtil.isBlank(param)){
			return R.fail("参数不能为空");
		}
		// param 格式: 楼宇ID,学号
		String[] params = param.split(",");
		if(params.length < 2){
			return R.fail("参数格式错误");
		}
		String buildingId = params[0];
		String username = params[1];
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo, username));
		if(student != null){
			//获取性别
			String sex = student.getSex();
			// Unlike the other two endpoints, this tree is narrowed by both the student's sex and
			// the given building.
			return R.data(bedsService.getFreeBuildingBedTreeBySex(sex,buildingId));
		}
		return R.data(null);
	}
}
