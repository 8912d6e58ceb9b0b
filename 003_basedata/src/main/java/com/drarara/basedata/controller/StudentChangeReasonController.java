/*
 * Serves HTTP endpoints for student status change reasons, each a named reason tied to a
 * comma-separated list of change-type dictionary keys and a parallel comma-separated list of
 * change type ids. Reads go to IStudentChangeReasonService, except that detail turns the stored
 * keys into labels from the business dictionary cache. Submitting checks the reason against
 * student change records through IStudentChangeService. Creating a reason whose name already
 * exists merges the new keys and ids into that record instead of adding a second row.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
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
import org.springblade.system.cache.DictBizCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学籍异动原因表 控制器
 *
 */
@RestController
@RequestMapping("/studentchangereason")
@AllArgsConstructor
@Api(value = "学籍异动原因表", tags = "学籍异动原因表接口")
public class StudentChangeReasonController extends BladeController {

	private final IStudentChangeReasonService studentChangeReasonService;

	/**
	 * Used only in submit, to refuse edits to a reason that any student change record points at by
	 * reason id.
	 */
	private final IStudentChangeService changeService;

	/**
	 * 详情
	 */
	@ApiLog("详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入StudentChangeReasonVO")
	public R<StudentChangeReasonVO> detail(StudentChangeReasonVO studentChangeReason) {
		// Only the first matching row is used; with no match the response carries null data.
		List<StudentChangeReasonVO> list = studentChangeReasonService.getOneDetail(studentChangeReason);
		if (list.size() > 0) {
			StudentChangeReasonVO vo = list.get(0);
			// Each stored key is looked up in the retain_change_type dictionary and the labels are
			// joined in key order; a key with no entry adds an empty label, so keys "1,3" with
			// only "1" mapped to "A" give "A,".
			String[] dictKeyArr = vo.getDictKey().split(",");
			String dictValue = "";
			Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
			for (int i = 0; i < dictKeyArr.length; i++) {
				if (i == 0) {
					dictValue = dictValue.concat(StrUtil.nullToEmpty(changeTypeMap.get(dictKeyArr[i])));
				} else {
					dictValue = dictValue.concat("," + StrUtil.nullToEmpty(changeTypeMap.get(dictKeyArr[i])));
				}
			}
			vo.setDictValue(dictValue);
			return R.data(vo);
		}
		return R.data(null);
	}

	/**
	 * 分页 学籍异动原因表
	 */
	@ApiLog("自定义分页 学籍异动原因表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入studentChangeReasonVO")
	public R<IPage<StudentChangeReasonVO>> page(StudentChangeReasonVO studentChangeReason, Query query) {
		IPage<StudentChangeReasonVO> pages = studentChangeReasonService.selectStudentChangeReasonPage(Condition.getPage(query), studentChangeReason);
		return R.data(pages);
	}

	/**
	 * 新增或修改 学籍异动原因表
	 */
	@ApiLog("新增或修改 学籍异动原因表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入studentChangeReasonVO")
	public R submit(@Valid @RequestBody StudentChangeReasonVO studentChangeReasonVO) {
		// Both fields are required on create and on edit, and the merge below splits the request's
		// dictKey.
		if (StrUtil.isBlank(studentChangeReasonVO.getDictKey()) || StrUtil.isBlank(studentChangeReasonVO.getReasonName())) {
			return R.fail("异动类型和异动原因不可为空");
		}
		// Edit path: a reason already used by a student change cannot be edited, and its name must
		// not match any other reason's name, with the record's own id excluded from that check.
		if (Func.isNotEmpty(studentChangeReasonVO.getId())) {
			List<StudentChange> changeList = changeService.list(Wrappers.<StudentChange>lambdaQuery()
				.eq(StudentChange::getReasonId, studentChangeReasonVO.getId()));
			if (changeList.size() > 0) {
				return R.fail("已被引用的异动原因不可编辑");
			}
			if (studentChangeReasonService.count(Wrappers.<StudentChangeReason>lambdaQuery().eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()).ne(StudentChangeReason::getId, studentChangeReasonVO.getId())) > 0) {
				return R.fail("异动原因名称已存在");
			}
		}
		// Create path: if a reason with the same name exists, the request becomes an update of
		// that record with keys and ids merged, so no second row with that name is added.
		if (Func.isEmpty(studentChangeReasonVO.getId())) {
			StudentChangeReason reasonExit = studentChangeReasonService.getOne(Wrappers.<StudentChangeReason>lambdaQuery()
				.eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()));
			if (reasonExit != null) {
				studentChangeReasonVO.setId(reasonExit.getId());
				String dictKey = reasonExit.getDictKey();
				// Both branches below yield the stored keys split on commas; the comma count only
				// sizes the single-key case.
				long count = dictKey.chars()
					.filter(c -> c == ',')
					.count();
				String[] keyArr = new String[Integer.valueOf((int) count + 1)];
				if (count == 0) {
					keyArr[0] = dictKey;
				} else {
					keyArr = dictKey.split(",");
				}
				String typeIds = reasonExit.getChangeTypeIds();
				String[] typeIdArr;
				// A blank stored id list gives an empty array, which the loop treats as starting
				// the id list from nothing.
				if (StrUtil.isNotBlank(typeIds)) {
					long idCount = typeIds.chars().filter(c -> c == ',').count();
					typeIdArr = new String[Integer.valueOf((int) idCount + 1)];
					if (idCount == 0) {
						typeIdArr[0] = typeIds;
					} else {
						typeIdArr = typeIds.split(",");
					}
				} else {
					typeIdArr = new String[0];
				}
				String[] changeTypeArr = studentChangeReasonVO.getDictKey().split(",");
				String ids = studentChangeReasonVO.getChangeTypeIds();
				// Request keys and ids pair by position: key i is appended if it is not stored,
				// and id i, if present, is appended if it is not stored. Example: stored "1,2" and
				// "10,20" with request "2,3" and "20,30" give "1,2,3" and "10,20,30"; ids past the
				// last key are ignored.
				for (int i = 0; i < changeTypeArr.length; i++) {
					if (!Arrays.asList(keyArr).contains(changeTypeArr[i])) {
						dictKey = dictKey.concat("," + changeTypeArr[i]);
					}
					if (StrUtil.isNotBlank(ids)) {
						String[] idArr = ids.split(",");
						if (i < idArr.length) {
							if (typeIdArr.length > 0 && !Arrays.asList(typeIdArr).contains(idArr[i])) {
								typeIds = typeIds.concat("," + idArr[i]);
							} else if (typeIdArr.length == 0) {
								if (i == 0) {
									typeIds = idArr[i];
								} else {
									typeIds = typeIds.concat("," + idArr[i]);
								}
							}
						}
					}
				}
				studentChangeReasonVO.setDictKey(dictKey);
				studentChangeReasonVO.setChangeTypeIds(typeIds);
			}
		}
		// The id is set here only for an edit or a name match; without one a new row is inserted.
		return R.status(studentChangeReasonService.saveOrUpdate(studentChangeReasonVO));
	}

	/**
	 * 删除 学籍异动原因表
	 */
	@ApiLog("删除 学籍异动原因表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string parsed to longs, and the service builds the
		// response itself.
		return studentChangeReasonService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 通过类别获取异动原因
	 */
	@ApiLog("获取学籍异动原因")
	@GetMapping("/reasonList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "学籍异动原因获取", notes = "传入异动类型代码[dictKey]和异动类型字典名称[code]")
	public R<List<StudentChangeReasonVO>> reasonList(StudentChangeReasonVO studentChangeReasonVO) {
		return R.data(studentChangeReasonService.getReasonList(studentChangeReasonVO));
	}


}
