/*
 * Serves the /dataStatistics endpoints for statistics templates, their field configurations and
 * the schemes built on them, plus lookup of field values and a preview. Most endpoints hand
 * straight off to the three services. The controller does some work itself: logical deletes of
 * templates and schemes, copying a scheme, and trimming a scheme's stored config for display. A
 * template cannot be deleted while a scheme still references it, and deleting a template also
 * marks its field rows deleted. Results are wrapped with R.data, and rejected input is raised as
 * IllegalArgumentException.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.DataStatisticsSchemeConfigDto;
import com.drarara.basedata.dto.DataStatisticsSchemeSubmitDto;
import com.drarara.basedata.dto.DataStatisticsSchemeUpdateConfigDto;
import com.drarara.basedata.dto.DataStatisticsTemplateFieldSubmitDto;
import com.drarara.basedata.dto.DataStatisticsTemplateQueryDto;
import com.drarara.basedata.dto.DataStatisticsTemplateSubmitDto;
import com.drarara.basedata.dto.RemoveDto;
import com.drarara.basedata.entity.DataStatisticsScheme;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.entity.DataStatisticsTemplateField;
import com.drarara.basedata.service.IDataStatisticsSchemeService;
import com.drarara.basedata.service.IDataStatisticsTemplateFieldService;
import com.drarara.basedata.service.IDataStatisticsTemplateService;
import com.drarara.basedata.vo.DataStatisticsFieldValueVo;
import com.drarara.basedata.vo.DataStatisticsPreviewVo;
import com.drarara.basedata.vo.DataStatisticsTemplatePageVo;
import com.drarara.basedata.vo.DataStatisticsTemplateTableFieldVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.RoleConstant;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/dataStatistics")
@Validated
@Api(value = "数据统计分析", tags = "数据统计分析接口")
@Slf4j
public class DataStatisticsController {


    private final IDataStatisticsTemplateService templateService;

    private final IDataStatisticsTemplateFieldService templateFieldService;

    private final IDataStatisticsSchemeService schemeService;

    @PostMapping("/template/submit")
    @ApiOperation("新增/修改数据统计模板")
    @PreAuth(RoleConstant.HAS_ROLE_ADMIN)
    public R<Boolean> templateSubmit(@Validated @RequestBody DataStatisticsTemplateSubmitDto submitDto) {
        templateService.submit(submitDto);
        return R.data(true);
    }

    /**
     * 分页
     */
    @GetMapping("template/page")
    @ApiOperation(value = "数据统计模板分页查询")
    public R<IPage<DataStatisticsTemplatePageVo>> templatePage(Query query,DataStatisticsTemplateQueryDto dto) {
        // The page is built from the request's paging parameters and passed to the service. The
        // returned list is then set as its records, so the response carries both the paging data
        // and the rows.
        IPage<DataStatisticsTemplatePageVo> page = Condition.getPage(query);
        List<DataStatisticsTemplatePageVo> voList = templateService.selectPageList(page,dto);
        page.setRecords(voList);
        return R.data(page);
    }

    @PostMapping("/template/del")
    @ApiOperation("删除数据统计模板")
    @PreAuth(RoleConstant.HAS_ROLE_ADMIN)
    public R<Boolean> delTemplate(@Validated @RequestBody RemoveDto removeDto) {
        List<Long> idList = removeDto.getIdList();
        List<DataStatisticsTemplate> templateList = templateService.listByIds(idList);
        // This fails only when none of the ids match a row. If just some are missing, the updates
        // below still run with the whole id list.
        if (templateList.isEmpty()){
            throw new IllegalArgumentException("数据模板不存在或已删除,不能重复删除");
        }

        //校验所选的模板下是否有正在使用的方案
        List<DataStatisticsScheme> schemeList = schemeService.list(new LambdaQueryWrapper<DataStatisticsScheme>().in(DataStatisticsScheme::getTemplateId, idList));
        if (!schemeList.isEmpty()){
            throw new IllegalArgumentException("所选模板下有正在使用的方案,不能删除");
        }


        log.info("删除数据统计模板:{}",templateList);
        //逻辑删除模板
        templateService.update(new LambdaUpdateWrapper<DataStatisticsTemplate>()
                .set(BasicEntity::getIsDeleted, CommonConstant.IS_DELETED_YES)
                .set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
                .set(BasicEntity::getUpdateTime,new Date())
                .in(BasicEntity::getId, idList));


        //逻辑删除对应模板字段
        List<DataStatisticsTemplateField> templateFieldList = templateFieldService.list(new LambdaQueryWrapper<DataStatisticsTemplateField>()
                .in(DataStatisticsTemplateField::getTemplateId, idList));
        // The field rows are loaded only so they can be logged and so the update is skipped when
        // there are none. The update itself matches by template id, not by field id.
        if (!templateFieldList.isEmpty()){
            log.info("删除模板字段:{}",templateFieldList);
            templateFieldService.update(new LambdaUpdateWrapper<DataStatisticsTemplateField>()
                    .set(BasicEntity::getIsDeleted, CommonConstant.IS_DELETED_YES)
                    .set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
                    .set(BasicEntity::getUpdateTime,new Date())
                    .in(DataStatisticsTemplateField::getTemplateId, idList));
        }
        return R.data(true);
    }

    @GetMapping("template/field/list")
    @ApiOperation(value = "查询数据统计模板表字段配置")
    public R<DataStatisticsTemplateTableFieldVo> templateFieldList(@RequestParam  Long templateId) {
        // The service builds the field configuration; its include list is also what the scheme
        // detail endpoint uses to decide which config entries survive.
        DataStatisticsTemplateTableFieldVo vo = templateFieldService.searchTemplateFieldConfig(templateId);
        return R.data(vo);
    }

    @PostMapping("/template/field/submit")
    @ApiOperation("新增/修改数据统计模板字段")
    @PreAuth(RoleConstant.HAS_ROLE_ADMIN)
    public R<Boolean> fieldSubmit(@RequestParam Long templateId ,@Validated @RequestBody List<DataStatisticsTemplateFieldSubmitDto> submitList) {
        templateFieldService.submit(templateId,submitList);
        return R.data(true);
    }


    @GetMapping("/scheme/list")
    @ApiOperation("查询模板下的方案")
    public R<List<DataStatisticsScheme>> schemeList(@RequestParam Long templateId){
        // Returns an empty list when the template has no schemes; the template id itself is not
        // checked.
        List<DataStatisticsScheme> list = schemeService.list(new LambdaQueryWrapper<DataStatisticsScheme>().eq(DataStatisticsScheme::getTemplateId, templateId));
        return R.data(list);
    }

    @GetMapping("/scheme/detail")
    @ApiOperation("查询方案详情")
    public R<DataStatisticsScheme> schemeDetail(@RequestParam Long schemeId){
        DataStatisticsScheme scheme = schemeService.getById(schemeId);
        if (scheme == null){
            throw new IllegalArgumentException("方案不存在");
        }
        // Maps each included field's jdbc name to its display name. Collectors.toMap throws
        // IllegalStateException on duplicate jdbc names and NullPointerException on a null field
        // name. For example, an include list holding only age→"Age" yields the map {age: "Age"}.
        Map<String,String> jdbcFieldNameMap = templateFieldService.searchTemplateFieldConfig(scheme.getTemplateId())
                .getIncludeList()
                .stream()
                .collect(Collectors.toMap(DataStatisticsTemplateField::getJdbcName, DataStatisticsTemplateField::getFieldName));
        // A null or blank stored content gives null in the response. Otherwise the JSON is parsed,
        // trimmed to fields still included in the template, and serialized again. Only the
        // returned object changes; nothing is written back to storage here.
        String configContent = Optional.ofNullable(scheme.getSchemeContent())
                .filter(StrUtil::isNotBlank)
                .map(str -> JsonUtil.parse(str,DataStatisticsSchemeConfigDto.class))
                .map(configDto -> {
                    List<DataStatisticsSchemeConfigDto.DataItemConfig> dataItemList = configDto.getDataItemList();
                    // A null or empty item list is left untouched.
                    if (CollectionUtils.isNotEmpty(dataItemList)){
                        List<DataStatisticsSchemeConfigDto.DataItemConfig> newDataItemList = dataItemList.stream()
                                .filter(dataItemConfig ->{
                                    //校验是否存在 不存在的话 不显示
                                    return jdbcFieldNameMap.containsKey(dataItemConfig.getJdbcName());
                                })
                                .peek(dataItemConfig -> {
                                    //设置字段名称
                                    dataItemConfig.setFieldName(jdbcFieldNameMap.get(dataItemConfig.getJdbcName()));
                                })
                                .collect(Collectors.toList());
                        configDto.setDataItemList(newDataItemList);
                    }
                    List<DataStatisticsSchemeConfigDto.QueryConfig> queryList = configDto.getQueryList();
                    // Query entries are only filtered, not renamed.
                    if (CollectionUtils.isNotEmpty(queryList)){
                        List<DataStatisticsSchemeConfigDto.QueryConfig> newQueryList = queryList.stream()
                                .filter(queryConfig -> {
                                    //校验是否存在 不存在的话 不显示
                                    return jdbcFieldNameMap.containsKey(queryConfig.getJdbcName());
                                })
                                .collect(Collectors.toList());
                        configDto.setQueryList(newQueryList);
                    }
                    // The aggregate field survives only if it is non-blank and still an included
                    // jdbc name; otherwise it becomes null rather than pointing at a missing
                    // column.
                    configDto.setAggregateField(Optional.ofNullable(configDto.getAggregateField())
                            .filter(StrUtil::isNotBlank)
                            .filter(jdbcFieldNameMap::containsKey)
                            .orElse(null));
                    return configDto;
                })
                .map(JsonUtil::toJson)
                .orElse(null);
        scheme.setSchemeContent(configContent);
        return R.data(scheme);
    }


    @PostMapping("/scheme/submit")
    @ApiOperation(value = "新增/修改模板方案",notes = "不修改方案配置")
    public R<Boolean> submitScheme(@Validated @RequestBody DataStatisticsSchemeSubmitDto submitDto){
        // Per the operation notes, this endpoint does not change the scheme's config content; that
        // goes through updateConfig.
        schemeService.submit(submitDto);
        return R.data(true);
    }

    @PostMapping("/scheme/updateConfig")
    @ApiOperation("修改模板方案配置")
    public R<Boolean> updateSchemeConfig(@Validated @RequestBody DataStatisticsSchemeUpdateConfigDto updateConfigDto){
        schemeService.updateConfig(updateConfigDto);
        return R.data(true);
    }

    @PostMapping("/scheme/copy")
    @ApiOperation("拷贝模板方案")
    public R<Boolean> copyScheme(@Validated @RequestBody SchemeCopyParam copyParam){
        // Copying a scheme that has been logically deleted depends on whether getById still
        // returns it.
        DataStatisticsScheme scheme = schemeService.getById(copyParam.getCopySchemeId());
        if (scheme == null){
            throw new IllegalArgumentException("模板方案不存在");
        }
        // The copy takes the source's template id and its raw stored content, unlike the detail
        // endpoint, which trims that content. Only the name comes from the request. No id is set,
        // so save inserts a new row.
        DataStatisticsScheme copyModel = new DataStatisticsScheme()
                .setTemplateId(scheme.getTemplateId())
                .setSchemeName(copyParam.getSchemeName())
                .setSchemeContent(scheme.getSchemeContent());
        // The creation fields and the not-deleted flag are filled in by hand before saving.
        copyModel.setCreateTime(new Date());
        copyModel.setCreateUser(AuthUtil.getUserId());
        copyModel.setIsDeleted(CommonConstant.IS_DELETED_NO);
        schemeService.save(copyModel);
        return R.data(true);
    }


    @PostMapping("/scheme/del")
    @ApiOperation("删除模板方案")
    public R<Boolean> delScheme(@Validated @RequestBody RemoveDto removeDto){
        List<Long> idList = removeDto.getIdList();
        List<DataStatisticsScheme> schemeList = schemeService.listByIds(idList);
        // As with templates, this is raised only when none of the ids are found. The update then
        // marks every listed id.
        if (schemeList.isEmpty()){
            throw new IllegalArgumentException("方案不存在或已删除,不能重复删除");
        }
        log.info("删除模板方案:{}",schemeList);
        schemeService.update(new LambdaUpdateWrapper<DataStatisticsScheme>()
                .set(BasicEntity::getIsDeleted, CommonConstant.IS_DELETED_YES)
                .set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
                .set(BasicEntity::getUpdateTime,new Date())
                .in(BasicEntity::getId, idList));
        return R.data(true);
    }

    @GetMapping("/template/field/values")
    @ApiOperation(value = "查询数据统计模板字段可选值")
    public R<List<DataStatisticsFieldValueVo>> fieldValues(@RequestParam  Long templateId,@RequestParam List<String> fieldList){
        // fieldList arrives as a repeated or comma-separated request parameter of field
        // identifiers; the service resolves them against the given template.
        List<DataStatisticsFieldValueVo> fieldValues = templateFieldService.getFieldValues(templateId, fieldList);
        return R.data(fieldValues);
    }

    @PostMapping("/preview")
    @ApiOperation(value = "数据统计预览")
    public R<DataStatisticsPreviewVo> preview(@RequestParam Long templateId, @Validated  @RequestBody DataStatisticsSchemeConfigDto configDto) {
        // Previews a config sent in the request body rather than a stored scheme, so unsaved
        // settings can be tried against the template.
        DataStatisticsPreviewVo vo = schemeService.preview(templateId,configDto);
        return R.data(vo);
    }

    @Data
    @Accessors(chain = true)
    static class SchemeCopyParam{

        @NotNull
        @ApiModelProperty("要拷贝的方案id")
        private Long copySchemeId;

        /**
         * 方案名称
         */
        @NotBlank
        @ApiModelProperty("方案名称")
        private String schemeName;


    }

}
