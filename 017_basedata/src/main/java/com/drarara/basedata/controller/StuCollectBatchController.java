/*
 * Serves the REST endpoints that manage student information collection batches, along with the
 * flows and fields linked to each batch by batchId. Reads return a batch with its flows and with
 * its fields sorted by sort. Writes go through IStuCollectBatchService, and updateEndTime also
 * clears the Redis entry that holds that batch's field list. Both delete endpoints remove child
 * rows before the batch itself: remove refuses batches that already have collect records, while
 * removeAll first deletes the approvals, details and collect records under them. Each child
 * deletion runs only when its count is above zero, so an empty child table does not turn the
 * result into a failure.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectApprove;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStudentCollectApproveService;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.service.IStudentCollectService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.wrapper.StuCollectBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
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
 * 学生信息采集批次管理 控制器
 *
 */
@RestController
@RequestMapping("/stucollectbatch")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "学生信息采集批次管理", tags = "学生信息采集批次管理接口")
public class StuCollectBatchController extends BladeController {

	/**
	 * All six services are injected through the Lombok-generated constructor and are the only
	 * state the controller holds.
	 */
	private IStuCollectBatchService stuCollectBatchService;

	private IStuCollectBatchFieldService stuCollectBatchFieldService;

	private IStuCollectBatchFlowService stuCollectBatchFlowService;

	private IStudentCollectService studentCollectService;
	private IStudentCollectApproveService studentCollectApproveService;
	private IStudentCollectDetailService studentCollectDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生信息采集批次管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stuCollectBatch")
	public R<StuCollectBatchVO> detail(StuCollectBatch stuCollectBatch) {
		// Query conditions come from the request-bound fields, and the flows and fields below are
		// matched on the id of the batch found here.
		StuCollectBatch detail = stuCollectBatchService.getOne(Condition.getQueryWrapper(stuCollectBatch));
		// The entity is converted to its VO before the child lists are attached, and the two
		// queries below read detail.getId(), so the bound conditions must match a batch.
		StuCollectBatchVO stuCollectBatchVO = StuCollectBatchWrapper.build().entityVO(detail);
		//获取采集流程
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
			.eq(StuCollectBatchFlow::getBatchId, detail.getId()));
		// Flows are attached in the order the query returns them, with no sort applied.
		stuCollectBatchVO.setStuCollectBatchFlowList(stuCollectBatchFlowList);
		//获取采集字段
		List<StuCollectBatchField> stuCollectBatchFieldList = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery()
			.eq(StuCollectBatchField::getBatchId, detail.getId()).orderByAsc(StuCollectBatchField::getSort));
		// Fields are attached in ascending sort order, so a field with sort 1 comes before one
		// with sort 2.
		stuCollectBatchVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
		return R.data(stuCollectBatchVO);
	}

	/**
	 * 分页 学生信息采集批次管理
	 */
	@ApiLog("分页 学生信息采集批次管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatch")
	public R<IPage<StuCollectBatchVO>> list(StuCollectBatch stuCollectBatch, Query query) {
		// Condition.getPage reads the page settings from Query, and the wrapper maps each entity
		// on the page to a VO.
		IPage<StuCollectBatch> pages = stuCollectBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(stuCollectBatch));
		return R.data(StuCollectBatchWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生信息采集批次管理
	 */
	@ApiLog("自定义分页 学生信息采集批次管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stuCollectBatch")
	public R<IPage<StuCollectBatchVO>> page(StuCollectBatchVO stuCollectBatch, Query query) {
		// The custom page already returns VOs from the service, so no wrapper conversion is
		// applied here.
		IPage<StuCollectBatchVO> pages = stuCollectBatchService.selectStuCollectBatchPage(Condition.getPage(query), stuCollectBatch);
		return R.data(pages);
	}

	/**
	 * 新增 学生信息采集批次管理
	 */
	@ApiLog("新增 学生信息采集批次管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stuCollectBatch")
	public R save(@Valid @RequestBody StuCollectBatch stuCollectBatch) {
		// Inserts the body as a new batch without creating any flows or fields.
		return R.status(stuCollectBatchService.save(stuCollectBatch));
	}

	/**
	 * 修改 学生信息采集批次截止时间
	 */
	@ApiLog("修改 学生信息采集批次截止时间")
	@PostMapping("/updateEndTime")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stuCollectBatch")
	public R updateEndTime(@Valid @RequestBody StuCollectBatch stuCollectBatch) {
		// Loads the stored batch so that only its endTime is changed; all other fields in the
		// request body are ignored.
		StuCollectBatch query = stuCollectBatchService.getById(stuCollectBatch.getId());
		if (query != null) {
			// 清除该批次采集字段缓存
			String redisKey ="basedata:studentCollect".concat("::").concat("batchFieldList:").concat(stuCollectBatch.getId()+"");
			RedisCacheUtils.clearOne(redisKey);
			query.setEndTime(stuCollectBatch.getEndTime());
		}
		// An unknown id returns a failure status, and the short-circuit keeps updateById from
		// running on null.
		return R.status(query != null && stuCollectBatchService.updateById(query));
	}

	/**
	 * 新增或修改 学生信息采集批次管理
	 */
	@ApiLog("新增或修改 学生信息采集批次管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stuCollectBatch")
	public R submit(@Valid @RequestBody StuCollectBatchVO stuCollectBatch) {
		// Takes the VO as the body, and saveOrUpdate decides between insert and update by its id.
		return R.status(stuCollectBatchService.saveOrUpdate(stuCollectBatch));
	}

	/**
	 * 删除 学生信息采集批次管理
	 */
	@ApiLog("删除 学生信息采集批次管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		Boolean remove1=true;
		Boolean remove2=true;
		// Func.toLongList turns the comma-separated ids into a list, so "3,4" becomes [3, 4], and
		// that list filters every query below.
		List<Long> idList=Func.toLongList(ids);

		//判断该批次是否已有采集信息
		int count=studentCollectService.count(Wrappers.<StudentCollect>lambdaQuery().in(StudentCollect::getBatchId,idList));
		// A single collect record under any listed batch blocks the whole request before anything
		// is deleted.
		if (count>0){
			return R.fail("该批次下已有采集信息,暂不能删除");
		}

		//删除采集流程
		count=stuCollectBatchFlowService.count(Wrappers.<StuCollectBatchFlow>lambdaQuery().in(StuCollectBatchFlow::getBatchId,idList));
		// remove reports false when it deletes no rows, so the count guard keeps remove1 true for
		// batches that have no flows.
		if (count>0){
			remove1 = stuCollectBatchFlowService.remove(Wrappers.<StuCollectBatchFlow>lambdaQuery()
				.in(StuCollectBatchFlow::getBatchId,idList));
		}
		//删除采集字段
		count=stuCollectBatchFieldService.count(Wrappers.<StuCollectBatchField>lambdaQuery().in(StuCollectBatchField::getBatchId,idList));
		if (count>0){
			// Field removal runs even if flow removal returned false; the flags are only combined
			// afterwards.
			remove2 = stuCollectBatchFieldService.remove(Wrappers.<StuCollectBatchField>lambdaQuery()
				.in(StuCollectBatchField::getBatchId,idList));
		}
		//删除批次
		if (remove1&&remove2){
			// Batches are deleted only when both child steps succeeded or were skipped; ids is
			// parsed again and gives the same list as idList.
			return R.status(stuCollectBatchService.deleteLogic(Func.toLongList(ids)));
		}
		return R.status(false);

	}

	/**
	 * 获取初始化字段
	 */
	@ApiLog("获取初始化字段 学生信息采集批次管理")
	@GetMapping("/getInitField")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取初始化字段", notes = "")
	public R getInitField() {
		return R.data(stuCollectBatchService.getInitField());
	}

	/**
	 * 复制
	 */
	@ApiLog("复制 学生信息采集批次管理")
	@PostMapping("/copy")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "复制", notes = "传入id")
	public R copy(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		return R.data(stuCollectBatchService.copy(id));
	}

	/**
	 * 删除采集批次及其采集记录(测试用)
	 */
	@ApiLog("删除采集批次及其采集记录(测试用)")
	@PostMapping("/removeAll")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "删除采集批次及其采集记录(测试用)", notes = "传入ids")
	public R removeAll(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		Boolean remove0=true;
		// remove0 carries success through every step, and once it is false each later step is
		// skipped and the response is a failure.
		List<Long> idList=Func.toLongList(ids);
		//先判断采集批次下是否有采集信息
		int countC=studentCollectService.count(Wrappers.<StudentCollect>lambdaQuery().in(StudentCollect::getBatchId,idList));
		if (countC>0){
			//删除采集审批信息
			List<Long> collectIdList=new ArrayList<Long>();
			List<StudentCollect> studentCollectList=studentCollectService.list(Wrappers.<StudentCollect>lambdaQuery().in(StudentCollect::getBatchId,idList));
			if (studentCollectList!=null&&!studentCollectList.isEmpty()) {
				// Approvals and details link to collect records by collectId rather than batchId,
				// so record ids are gathered first; records 10 and 11 under batches 3 and 4 give
				// [10, 11].
				studentCollectList.forEach(vo -> {collectIdList.add(vo.getId());});
				int countCA=studentCollectApproveService.count(Wrappers.<StudentCollectApprove>lambdaQuery().in(StudentCollectApprove::getCollectId,collectIdList));
				if (countCA>0){
					// Approvals are removed first, then details, then the collect records that
					// both of them reference.
					remove0 = studentCollectApproveService.remove(Wrappers.<StudentCollectApprove>lambdaQuery()
						.in(StudentCollectApprove::getCollectId,collectIdList));
				}
				//删除采集明细信息
				if (remove0) {
					int countCD=studentCollectDetailService.count(Wrappers.<StudentCollectDetail>lambdaQuery().in(StudentCollectDetail::getCollectId,collectIdList));
					if (countCD>0){
						remove0 = studentCollectDetailService.remove(Wrappers.<StudentCollectDetail>lambdaQuery()
							.in(StudentCollectDetail::getCollectId,collectIdList));
					}
				}
				//删除采集记录
				if (remove0){
					// No count guard is needed here because countC above already showed that
					// records exist for these batches.
					remove0 = studentCollectService.remove(Wrappers.<StudentCollect>lambdaQuery()
						.in(StudentCollect::getBatchId,idList));
				}
			}
		}

		//删除采集字段记录
		if (remove0){
			// The field and flow removals below run whether or not any collect records existed,
			// provided the earlier steps left remove0 true.
			int countBFI=stuCollectBatchFieldService.count(Wrappers.<StuCollectBatchField>lambdaQuery().in(StuCollectBatchField::getBatchId,idList));
			if (countBFI>0){
				remove0 = stuCollectBatchFieldService.remove(Wrappers.<StuCollectBatchField>lambdaQuery()
					.in(StuCollectBatchField::getBatchId,idList));
			}
		}
		//删除采集流程记录
		if (remove0){
			int countBFL=stuCollectBatchFlowService.count(Wrappers.<StuCollectBatchFlow>lambdaQuery().in(StuCollectBatchFlow::getBatchId,idList));
			if (countBFL>0){
				remove0 = stuCollectBatchFlowService.remove(Wrappers.<StuCollectBatchFlow>lambdaQuery()
					.in(StuCollectBatchFlow::getBatchId,idList));
			}
		}

		//删除批次
		if (remove0){
			// Reached only when every preceding removal succeeded or was skipped for lack of rows.
			return R.status(stuCollectBatchService.deleteLogic(Func.toLongList(ids)));
		}
		return R.status(false);

	}
}
