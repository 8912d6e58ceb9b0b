package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.DataStatisticsTemplateQueryDto;
import com.drarara.basedata.dto.DataStatisticsTemplateSubmitDto;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.vo.DataStatisticsTemplatePageVo;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 数据统计表模板表 服务类
 * </p>
 *
 */
public interface IDataStatisticsTemplateService extends BasicService<DataStatisticsTemplate> {

    /**
     * 提交模板
     *
     * @param templateDto 数据统计模板DTO
     */
    void submit(DataStatisticsTemplateSubmitDto templateDto);

    /**
     * 选择页面列表
     *
     * @param page
     * @param statisticsTemplateQueryDto
     * @return
     */
    List<DataStatisticsTemplatePageVo> selectPageList(IPage<DataStatisticsTemplatePageVo> page,
                                                      DataStatisticsTemplateQueryDto statisticsTemplateQueryDto);
}
