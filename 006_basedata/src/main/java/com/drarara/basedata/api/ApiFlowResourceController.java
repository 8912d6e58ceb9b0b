/*
 * Gives a flow process the beds a student may switch to. The student is found by student number,
 * and only the student's sex is passed on to the bed service, which returns the free-bed tree.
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
 * 给flow流程对接的接口
 */
@RestController
@RequestMapping("/v1/event/resource/")
@AllArgsConstructor
@Api(value = "flow流程接口-流程资源接口", tags = "flow流程接口-流程资源接口")
@Slf4j
public class ApiFlowResourceController{
	private IStudentService studentService;		
	private IBedsService bedsService;
	
	/**
	 * 可选择得床位
	 * @param username 学号
	 * @return
	 */
	@ApiLog("可选择得床位")
	@GetMapping("/changeBedTree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "可选择得床位", notes = "")
	public R changeBedTree(String username) {		
		if(StrUtil.isBlank(username)){
			return R.fail("参数不能为空");
		}
		// The username parameter is the student number, matched against Student::getStudentNo.
		Student student = studentService.getOne(Wrappers.lambdaQuery(Student.class).eq(Student::getStudentNo, username));
		if(student!=null){
			String sex = student.getSex();//性别
			return R.data(bedsService.getFreeBedsTreeBySex(sex));	
		}
		// An unknown student yields a success response with null data rather than a failure, so
		// callers must check the data and not just the status.
		return R.data(null);
	}
}
