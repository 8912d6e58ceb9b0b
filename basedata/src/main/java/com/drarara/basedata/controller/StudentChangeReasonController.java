/*
 * Serves CRUD endpoints for status-change reasons. Each reason has a name and a comma-separated
 * list of change-type keys from the business dictionary "retain_change_type". Detail expands those
 * keys into dictionary labels. Save and submit (when no id is given) merge a new entry into an
 * existing reason with the same name by adding its keys to that reason's list. Update and submit
 * with an id refuse to edit a reason that any StudentChange row references through reasonId, and
 * refuse a name another reason already uses. Deletion is left wholly to the reason service, whose
 * R result is returned as is.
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
 */

@RestController
@RequestMapping("/studentchangereason")
@Api(value = "学籍异动原因表", tags = "学籍异动原因表接口")
public class StudentChangeReasonController extends BladeController {
    /**
     * Both services are assigned by the constructor at the end of the class.
     */
    private final IStudentChangeReasonService studentChangeReasonService;

    /**
     * Used only to count StudentChange rows that reference a reason before it may be edited.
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
        // The service returns a list; only the first element is used, and an empty list leads to a
        // null payload.
        List<StudentChangeReasonVO> list = studentChangeReasonService.getOneDetail(studentChangeReason);
        if (list.size() > 0) {
            StudentChangeReasonVO vo = list.get(0);
            // Comma-separated change-type keys stored on the reason, each of which is looked up in
            // the dictionary below.
            String dictKeyArr[] = vo.getDictKey().split(",");
            String dictValue = "";
            // Maps dictionary keys to their display labels for the "retain_change_type" category.
            Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
            // Joins the labels with commas in key order, with an empty string for any key the map
            // lacks. Example: keys "1,3" with map {1→A, 3→C} give "A,C"; keys "1,9" give "A,".
            for (int i = 0; i < dictKeyArr.length; i++) {
                if (i == 0) {
                    dictValue = dictValue.concat(StrUtil.nullToEmpty(changeTypeMap.get(dictKeyArr[i])));
                } else {
                    dictValue = dictValue.concat("," + StrUtil.nullToEmpty(changeTypeMap.get(dictKeyArr[i])));
                }
            }
            vo.setDictValue(dictValue);
            return R.data(vo);
        } else {
            return R.data(null);
        }

    }

    /**
     * 自定义分页 学籍异动原因表
     */
    @ApiLog("自定义分页 学籍异动原因表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页", notes = "传入studentChangeReasonVO")
    public R<IPage<StudentChangeReasonVO>> page(StudentChangeReasonVO studentChangeReason, Query query) {
        // Condition.getPage converts the paging parameters; the VO fields act as the filter.
        IPage<StudentChangeReasonVO> pages = studentChangeReasonService.selectStudentChangeReasonPage(Condition.getPage(query), studentChangeReason);
        return R.data(pages);
    }

    /**
     * 新增 学籍异动原因表
     */
    @ApiLog("新增 学籍异动原因表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新增", notes = "传入studentChangeReasonVO")
    public R save(@Valid @RequestBody StudentChangeReasonVO studentChangeReasonVO) {
        // Both the type keys and the reason name are required before any lookup.
        if (StrUtil.isBlank(studentChangeReasonVO.getDictKey()) || StrUtil.isBlank(studentChangeReasonVO.getReasonName())) {
            return R.fail("学籍异动类别/异动原因不可为空");
        }
        // getOne expects at most one row with this name, so the merge logic relies on reason names
        // being unique.
        StudentChangeReason reasonExit = studentChangeReasonService.getOne(Wrappers.<StudentChangeReason>lambdaQuery().eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()));
        if (reasonExit != null) {
            // Taking the existing id makes saveOrUpdate below update that row instead of inserting
            // a second reason with the same name.
            studentChangeReasonVO.setId(reasonExit.getId());
            String dictKey = reasonExit.getDictKey();
            // Appends each incoming key not already stored, keeping the stored order. Example:
            // stored "1,2" and incoming "2,3" give "1,2,3".
            String keyArr[] = dictKey.split(",");
            String changeTypeArr[] = studentChangeReasonVO.getDictKey().split(",");
            for (int i = 0; i < changeTypeArr.length; i++) {
                if (!Arrays.asList(keyArr).contains(changeTypeArr[i])) {
                    dictKey = dictKey.concat("," + changeTypeArr[i]);
                }
            }
            studentChangeReasonVO.setDictKey(dictKey);
        }
        // saveOrUpdate inserts when the VO has no id and updates otherwise; the VO's other fields
        // overwrite the existing row when merged.
        return R.status(studentChangeReasonService.saveOrUpdate(studentChangeReasonVO));
    }

    /**
     * 修改 学籍异动原因表
     */
    @ApiLog("修改 学籍异动原因表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "修改", notes = "传入studentChangeReasonVO")
    public R update(@Valid @RequestBody StudentChangeReasonVO studentChangeReasonVO) {
        // Name uniqueness is checked only when a name is supplied, and it excludes the row being
        // edited through the ne on id.
        if (StrUtil.isNotBlank(studentChangeReasonVO.getReasonName()) && studentChangeReasonService.count(Wrappers.<StudentChangeReason>lambdaQuery().eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()).ne(StudentChangeReason::getId, studentChangeReasonVO.getId())) > 0) {
            return R.fail("异动原因名称已存在");
        }
        // Any StudentChange pointing at this reason blocks the edit, so reasons already in use
        // keep their stored values.
        List<StudentChange> changeList = changeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getReasonId, studentChangeReasonVO.getId()));
        if (changeList.size() == 0 || changeList.isEmpty()) {
            // Reached only when no change row references the reason.
            return R.status(studentChangeReasonService.updateById(studentChangeReasonVO));
        } else {
            return R.fail("已被引用的异动原因不可编辑");
        }
    }


    /**
     * 新增或修改 学籍异动原因表
     */
    @ApiLog("新增或修改 学籍异动原因表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增或修改", notes = "传入studentChangeReasonVO")
    public R submit(@Valid @RequestBody StudentChangeReasonVO studentChangeReasonVO) {
        // Unlike update, submit requires both fields even when editing.
        if (StrUtil.isBlank(studentChangeReasonVO.getDictKey()) || StrUtil.isBlank(studentChangeReasonVO.getReasonName())) {
            return R.fail("异动类型和异动原因不可为空");
        }
        // Edit path: first the reference check, then name uniqueness excluding this row, both
        // before any write.
        if (studentChangeReasonVO.getId() != null && !studentChangeReasonVO.getId().equals("")) {
            List<StudentChange> changeList = changeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getReasonId, studentChangeReasonVO.getId()));
            if (changeList.size() > 0) {
                return R.fail("已被引用的异动原因不可编辑");
            }
            if (studentChangeReasonService.count(Wrappers.<StudentChangeReason>lambdaQuery().eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()).ne(StudentChangeReason::getId, studentChangeReasonVO.getId())) > 0) {
                return R.fail("异动原因名称已存在");
            }
        }
        // Create path: mirrors save, folding the new keys into an existing reason of the same name
        // instead of adding a duplicate.
        if (studentChangeReasonVO.getId() == null || studentChangeReasonVO.getId().equals("")) {
            StudentChangeReason reasonExit = studentChangeReasonService.getOne(Wrappers.<StudentChangeReason>lambdaQuery().eq(StudentChangeReason::getReasonName, studentChangeReasonVO.getReasonName()));
            if (reasonExit != null) {
                studentChangeReasonVO.setId(reasonExit.getId());
                String dictKey = reasonExit.getDictKey();
                String keyArr[] = dictKey.split(",");
                String changeTypeArr[] = studentChangeReasonVO.getDictKey().split(",");
                for (int i = 0; i < changeTypeArr.length; i++) {
                    if (!Arrays.asList(keyArr).contains(changeTypeArr[i])) {
                        dictKey = dictKey.concat("," + changeTypeArr[i]);
                    }
                }
                studentChangeReasonVO.setDictKey(dictKey);
            }
        }
        // On the edit path the VO is written as sent, with no key merge.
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
        // Func.toLongList parses the comma-separated ids; the service builds the whole response,
        // including any failure message.
        return studentChangeReasonService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 学籍异动原因 by 学籍异动类型
     */
    @ApiLog("获取学籍异动原因 by 学籍异动类型")
    @GetMapping("/reasonList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "学籍异动原因获取", notes = "传入异动类别字典键值")
    public R<List<StudentChangeReasonVO>> reasonList(StudentChangeReasonVO studentChangeReasonVO) {
        // Reasons matching the change-type dictionary key carried in the VO, with no paging.
        return R.data(studentChangeReasonService.getReasonList(studentChangeReasonVO));
    }

    /**
     * Spring injects both services through this only constructor.
     */
    public StudentChangeReasonController(final IStudentChangeReasonService studentChangeReasonService, final IStudentChangeService changeService) {
        this.studentChangeReasonService = studentChangeReasonService;
        this.changeService = changeService;
    }
}
