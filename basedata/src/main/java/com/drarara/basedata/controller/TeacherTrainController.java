/*
 * REST endpoints under /teachertrain that read and write staff vocational-training records through
 * the injected service. Lookups bind request parameters onto a TeacherTrain whose fields become
 * the query conditions. Results are then mapped to TeacherTrainVO by TeacherTrainWrapper, except
 * for the page endpoint, whose service query already yields VOs. Saves and updates take a
 * validated JSON body and answer only with the boolean outcome via R.status, and deletion is
 * logical over comma-separated ids.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.service.ITeacherTrainService;
import com.drarara.basedata.vo.TeacherTrainVO;
import com.drarara.basedata.wrapper.TeacherTrainWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 教职工职业培训 控制器
 *
 */
@RestController
@RequestMapping("/teachertrain")
@Api(value = "教职工职业培训", tags = "教职工职业培训接口")
public class TeacherTrainController extends BladeController {

	/**
	 * Assigned once in the constructor and used by every endpoint.
	 */
	private ITeacherTrainService teacherTrainService;

	/**
	* 详情
	*/
	@ApiLog("详情 教职工职业培训")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherTrain")
    public R<TeacherTrainVO> detail(TeacherTrain teacherTrain) {
		// Conditions come from whichever fields were bound from the request, so the caller must
		// identify a single row; MyBatis-Plus getOne raises an error if several rows match.
		TeacherTrain detail = teacherTrainService.getOne(Condition.getQueryWrapper(teacherTrain));
		// entityVO copies the found entity into a TeacherTrainVO for the response.
		return R.data(TeacherTrainWrapper.build().entityVO(detail));
	}

	/**
	* 分页 教职工职业培训
	*/
	@ApiLog("分页 教职工职业培训")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherTrain")
	public R<IPage<TeacherTrainVO>> list(TeacherTrain teacherTrain, Query query) {
		// Condition.getPage builds the IPage from the paging values in Query, and the bound entity
		// supplies the filter conditions.
		IPage<TeacherTrain> pages = teacherTrainService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherTrain));
		// pageVO maps every record of the page to a VO.
		return R.data(TeacherTrainWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 教职工职业培训
	*/
	@ApiLog("自定义分页 教职工职业培训")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherTrain")
	public R<IPage<TeacherTrainVO>> page(TeacherTrainVO teacherTrain, Query query) {
		// Filtering and VO mapping are done by the service's own query here, which is why the
		// result needs no wrapper.
		IPage<TeacherTrainVO> pages = teacherTrainService.selectTeacherTrainPage(Condition.getPage(query), teacherTrain);
		return R.data(pages);
	}

	/**
	* 新增 教职工职业培训
	*/
	@ApiLog("新增 教职工职业培训")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherTrain")
	public R save(@Valid @RequestBody TeacherTrain teacherTrain) {
		// Bean validation on the body runs before this line because of @Valid, and R.status maps
		// the boolean from save to success or failure.
		return R.status(teacherTrainService.save(teacherTrain));
	}

	/**
	* 修改 教职工职业培训
	*/
	@ApiLog("修改 教职工职业培训")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherTrain")
	public R update(@Valid @RequestBody TeacherTrain teacherTrain) {
		// The body must carry an id; when no row has it, updateById returns false and the response
		// reports failure.
		return R.status(teacherTrainService.updateById(teacherTrain));
	}

	/**
	* 新增或修改 教职工职业培训
	*/
	@ApiLog("新增或修改 教职工职业培训")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherTrain")
	public R submit(@Valid @RequestBody TeacherTrain teacherTrain) {
		// saveOrUpdate inserts when the id is absent or unknown and updates an existing row
		// otherwise.
		return R.status(teacherTrainService.saveOrUpdate(teacherTrain));
	}

	/**
	* 删除 教职工职业培训
	*/
	@ApiLog("删除 教职工职业培训")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The id string is split on commas into Longs, e.g. "12,15" gives [12, 15], and
		// deleteLogic flags those rows as deleted rather than removing them.
		return R.status(teacherTrainService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public TeacherTrainController(ITeacherTrainService teacherTrainService) {
		this.teacherTrainService = teacherTrainService;
	}
}
