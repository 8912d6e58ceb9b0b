package com.drarara.basedata.service;

import com.drarara.basedata.dto.DataStatisticsSchemeConfigDto;
import com.drarara.basedata.dto.DataStatisticsSchemeSubmitDto;
import com.drarara.basedata.dto.DataStatisticsSchemeUpdateConfigDto;
import com.drarara.basedata.entity.DataStatisticsScheme;
import com.drarara.basedata.vo.DataStatisticsPreviewVo;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 数据统计表方案表 服务类
 * </p>
 *
 */
public interface IDataStatisticsSchemeService extends BasicService<DataStatisticsScheme> {

    /**
     * 生成预览方案
     *
     * @param templateId 模板编号
     * @param config     配置
     * @return 预览方案
     */
    DataStatisticsPreviewVo preview(Long templateId, DataStatisticsSchemeConfigDto config);

    /**
     * 提交方案
     *
     * @param submitDto 方案交互DTO
     */
    void submit(DataStatisticsSchemeSubmitDto submitDto);

    /**
     * 更新配置
     *
     * @param updateConfigDto 更新配置DTO
     */
    void updateConfig(DataStatisticsSchemeUpdateConfigDto updateConfigDto);
}
