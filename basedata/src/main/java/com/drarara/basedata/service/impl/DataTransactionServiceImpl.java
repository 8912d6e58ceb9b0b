/*
 * Pages data transaction records, wrapping a non-blank query key into a LIKE pattern before the
 * mapper query runs.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.mapper.DataTransactionMapper;
import com.drarara.basedata.service.IDataTransactionService;
import com.drarara.basedata.vo.DataTransactionVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 数据处理(存储)服务实现类
 */
@Service
public class DataTransactionServiceImpl extends BasicServiceImpl<DataTransactionMapper, DataTransaction> implements IDataTransactionService {

    /**
     * The key becomes %key% on the passed object itself, so the caller's VO changes; a blank or
     * null key is left alone. setRecords returns the same page filled with the mapper's rows.
     */
    @Override
    public IPage<DataTransactionVO> selectDataTransactionPage(IPage<DataTransactionVO> page, DataTransactionVO dataTransaction) {

        if (StrUtil.isNotBlank(dataTransaction.getQueryKey())) {
            dataTransaction.setQueryKey("%" + dataTransaction.getQueryKey() + "%");
        }

       return page.setRecords(baseMapper.selectDataTransactionPage(page, dataTransaction));
    }
}
