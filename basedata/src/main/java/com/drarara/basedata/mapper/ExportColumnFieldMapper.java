package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ExportColumnField;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.vo.ExportColumnFieldVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 报表导出字段选择 Mapper 接口
 *
 */
public interface ExportColumnFieldMapper extends BaseMapper<ExportColumnField> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param exportColumnField
	 * @return
	 */
	List<ExportColumnFieldVO> selectExportColumnFieldPage(IPage page, @Param("query") ExportColumnFieldVO exportColumnField);

    /**
     * 删除指定用户的某个模板的对应字段
     *
     * @param userId
     * @param modelId
     */
	void deleteByUserAndModelId(Long userId,Long modelId);

    /**
     * 获取用户选中的某个类型的字段
     * @param userId
     * @param modelId
     * @return
     */
	List<ModelField> getCheckedField(Long userId,Long modelId);
}
