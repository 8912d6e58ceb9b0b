/*
 * Exposes REST endpoints under /studentprehonor for awards a student earned before enrolment. Each
 * handler binds request parameters or a JSON body into the entity or its VO and hands it to
 * IStudentPreHonorService. The result comes back wrapped in R: R.data for query results and
 * R.status for the boolean outcome of writes. The handlers share only the injected service and
 * keep no state of their own.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.vo.StudentPreHonorVO;
import com.drarara.basedata.wrapper.StudentPreHonorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 学生入学前获奖情况 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentprehonor")
@Api(value = "学生入学前获奖情况", tags = "学生入学前获奖情况接口")
public class StudentPreHonorController extends BladeController {

    /**
     * Injected through the Lombok-generated constructor and final, so it is set once per
     * controller instance.
     */
    private final IStudentPreHonorService studentPreHonorService;
    /**
     * 详情
     */
    @ApiLog("详情 学生入学前获奖情况")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentPreHonor")
    public R<StudentPreHonorVO> detail(StudentPreHonor studentPreHonor) {
        // Condition.getQueryWrapper builds the query from the fields set on the bound entity, so
        // any combination of fields can serve as the lookup key. MyBatis-Plus getOne with a
        // wrapper throws when more than one row matches, so the fields sent should pick out a
        // single record.
        StudentPreHonor detail = studentPreHonorService.getOne(Condition.getQueryWrapper(studentPreHonor));
        // Converts the entity to StudentPreHonorVO before it is returned, unlike getByStudentId.
        return R.data(StudentPreHonorWrapper.build().entityVO(detail));
    }

	/**
	 * 根据学生id获取学生入学前获奖情况
	 */
	@ApiLog("根据学生id获取学生入学前获奖情况")
	@GetMapping("/getByStudentId")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生社会关系", notes = "传入studentId")
	public R<List<StudentPreHonor>> getByStudentId(StudentPreHonor studentPreHonor) {
		// Filters on studentId alone and ignores every other bound field, so all records for that
		// student come back as plain entities.
		List<StudentPreHonor> list = studentPreHonorService.list(Wrappers.lambdaQuery(StudentPreHonor.class)
			.eq(StudentPreHonor::getStudentId, studentPreHonor.getStudentId()));
		return R.data(list);
	}


    /**
     * 自定义分页 学生入学前获奖情况
     */
    @ApiLog("自定义分页 学生入学前获奖情况")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentPreHonor")
	public R<IPage<StudentPreHonorVO>> page(StudentPreHonorVO studentPreHonor, Query query) {
		// Condition.getPage turns the paging values in Query (current page and size) into a
		// MyBatis-Plus page. The service's custom query fills that page with VO rows matching the
		// bound criteria.
		IPage<StudentPreHonorVO> pages = studentPreHonorService.selectStudentPreHonorPage(Condition.getPage(query), studentPreHonor);
		return R.data(pages);
	}

	/**
	 * 新增 学生入学前获奖情况
	 */
	@ApiLog("新增 学生入学前获奖情况")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentPreHonor")
	public R save(@Valid @RequestBody StudentPreHonor studentPreHonor) {
		// Always inserts. R.status reports the service's boolean result as success or failure.
		return R.status(studentPreHonorService.save(studentPreHonor));
	}

	/**
	 * 修改 学生入学前获奖情况
	 */
	@ApiLog("修改 学生入学前获奖情况")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentPreHonor")
	public R update(@Valid @RequestBody StudentPreHonor studentPreHonor) {
		// Updates by primary key, so the body must carry the id of an existing record.
		return R.status(studentPreHonorService.updateById(studentPreHonor));
	}

    /**
     * 新增或修改 学生入学前获奖情况
     */
    @ApiLog("新增或修改 学生入学前获奖情况")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentPreHonor")
	public R submit(@Valid @RequestBody StudentPreHonor studentPreHonor) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent. When an id is given it updates
		// the row with that id, or inserts if no such row exists.
		return R.status(studentPreHonorService.saveOrUpdate(studentPreHonor));
	}
	
    /**
     * 删除 学生入学前获奖情况
     */
    @ApiLog("删除 学生入学前获奖情况")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7]. deleteLogic marks those rows
		// as deleted instead of removing them, as the endpoint's 逻辑删除 description states.
		return R.status(studentPreHonorService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取入学前荣誉(包含校内申请)
	 */
	@ApiLog("获取入学前荣誉(包含校内申请)-示例学院")
	@GetMapping("/getPreHonorPage")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "")
	public R getPreHonorPage(StudentPreHonorVO studentPreHonorVO, Query query) {
		// Uses the same paging conversion as page but calls a separate service query.
		return R.data(studentPreHonorService.getPreHonorPage(Condition.getPage(query),studentPreHonorVO));
	}




	/**
	 * 获取奖学金/荣誉称号等级
	 */
	@ApiLog("获取奖学金/荣誉称号等级-示例学院")
	@GetMapping("/getHonorWinningRank")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "")
	public R<List<Map<String,String>>> getHonorWinningRank() {
		// Takes no input; the list of string maps comes entirely from the service.
		return R.data(studentPreHonorService.getHonorWinningRank());
	}
}
