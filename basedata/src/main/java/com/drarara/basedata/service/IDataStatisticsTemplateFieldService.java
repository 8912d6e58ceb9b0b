package com.drarara.basedata.service;

import com.drarara.basedata.dto.DataStatisticsTemplateFieldSubmitDto;
import com.drarara.basedata.entity.DataStatisticsTemplateField;
import com.drarara.basedata.vo.DataStatisticsFieldValueVo;
import com.drarara.basedata.vo.DataStatisticsTemplateTableFieldVo;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 数据统计表模板字段表 服务类
 * </p>
 *
 */
public interface IDataStatisticsTemplateFieldService extends BasicService<DataStatisticsTemplateField> {

    /**
     * 更新字段
     *
     * @param templateId       模板编号
     * @param submitDtos 提交DTO
     */
    void submit(@NotNull Long templateId, List<DataStatisticsTemplateFieldSubmitDto> submitDtos);

    /**
     * 模板表字段属性值
     *
     * @param templateId 模板编号
     * @param types      类别
     * @return 字段属性值
     */
    List<DataStatisticsFieldValueVo> getFieldValues(Long templateId, List<String> types);

    /**
     * 搜索模板字段配置
     *
     * @param templateId 模板编号
     * @return 响应
     */
    DataStatisticsTemplateTableFieldVo searchTemplateFieldConfig(Long templateId);
}
