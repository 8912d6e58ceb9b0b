package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.vo.LogOperationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 操作日志 Mapper 接口
 *
 */
public interface LogOperationMapper extends BaseMapper<LogOperation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param logOperation
	 * @return
	 */
	List<LogOperationVO> selectLogOperationPage(IPage page, @Param("query") LogOperationVO logOperation);

}
