package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.vo.DataTransactionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据流转记录 Mapper 接口
 *
 */
public interface DataTransactionMapper extends BaseMapper<DataTransaction> {

	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @return
	 */
	List<DataTransactionVO> selectDataTransactionPage(IPage page, @Param("query") DataTransactionVO query);


}
