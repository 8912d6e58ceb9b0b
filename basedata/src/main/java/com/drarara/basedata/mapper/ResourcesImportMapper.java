package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesImport;
import com.drarara.basedata.vo.ResourcesImportVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资源导入 Mapper 接口
 *
 */
public interface ResourcesImportMapper extends BaseMapper<ResourcesImport> {

	/**
	 * 自定义分页
	 */
	List<ResourcesImportVO> selectResourcesImportPage(IPage page, @Param("resourcesImport") ResourcesImportVO resourcesImport);

	/**
	 * 按条件查询导入数据
	 */
	List<ResourcesImport> selectResourcesImport(@Param("resourcesImport") ResourcesImportVO resourcesImport);

}
