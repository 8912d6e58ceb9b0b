/*
 * Handles create, read, update and delete for verification rules under verifyRule, plus a
 * dictionary lookup, with each endpoint calling IVerifyRuleService. Paging works on VerifyRuleVO,
 * while submit and detail take the VerifyRule entity directly. For detail, the entity is converted
 * to a VO through VerifyRuleWrapper.
 */
package com.drarara.basedata.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.VerifyRule;
import com.drarara.basedata.service.IVerifyRuleService;
import com.drarara.basedata.vo.VerifyRuleVO;
import com.drarara.basedata.wrapper.VerifyRuleWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校验规则 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("verifyRule")
@PreAuth("permissionAll()")
@Api(value = "校验规则管理", tags = "校验规则管理接口")
public class VerifyRuleController extends BladeController {

    private final IVerifyRuleService verifyRuleService;

	/**
	* 分页
	*/
	@GetMapping("page")
    @ApiOperation(value = "分页", notes = "传入verifyRule")
    public R<IPage<VerifyRuleVO>> page(VerifyRuleVO verifyRule, Query query) {
        // The filled-in VO fields are passed to the service as filters, alongside the page built
        // from query.
        IPage<VerifyRuleVO> pages = verifyRuleService.selectVerifyRulePage(Condition.getPage(query), verifyRule);
        return R.data(pages);
    }

	/**
	* 详情
	*/
	@GetMapping("detail")
    @ApiOperation(value = "详情", notes = "传入verifyRule")
    public R<VerifyRuleVO> detail(VerifyRule verifyRule) {
        // The query wrapper matches on the entity's non-null fields. With MyBatis-Plus getOne,
        // more than one matching row raises an error, and no match gives null, which is then
        // handed to the wrapper.
        VerifyRule detail = verifyRuleService.getOne(Condition.getQueryWrapper(verifyRule));
        return R.data(VerifyRuleWrapper.build().entityVO(detail));
    }

	/**
	* 新增或修改
	*/
	@PostMapping("submit")
    @ApiOperation(value = "新增或修改", notes = "传入verifyRule")
    public R<?> submit(@Valid @RequestBody VerifyRule verifyRule) {
        // saveOrUpdate inserts when the rule has no id or no row with that id exists, and
        // otherwise updates it.
        return R.status(verifyRuleService.saveOrUpdate(verifyRule));
    }

	/**
	* 删除
	*/
	@PostMapping("remove")
    @ApiOperation(value = "删除", notes = "传入ids")
    public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Unlike submit, the boolean from removeByIds is returned as the payload rather than
        // turned into a status.
        return R.data(verifyRuleService.removeByIds(Func.toLongList(ids)));
    }

    @GetMapping("getDictList")
    @ApiOperation("获取字典列表")
    public R<List<Dict>> getDictList(){
        // The dictionary entries come straight from the service with no filtering here.
        return R.data(verifyRuleService.queryDictList());
    }

}
