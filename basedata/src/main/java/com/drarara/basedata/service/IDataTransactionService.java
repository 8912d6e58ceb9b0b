/*
 * Declares the DataTransaction service on top of BasicService, adding one paged query that filters
 * by a DataTransactionVO and returns DataTransactionVO rows.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.vo.DataTransactionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IDataTransactionService extends BasicService<DataTransaction> {

	IPage<DataTransactionVO> selectDataTransactionPage(IPage<DataTransactionVO> page, DataTransactionVO query);

}
