/*
 * Converts an async task entity into its view object by a plain property copy, with no extra
 * fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.vo.DataTransactionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 异步任务 Wrapper接口实现
 */
public class DataTransactionWrapper extends BaseEntityWrapper<DataTransaction, DataTransactionVO> {

    public static DataTransactionWrapper build() {
        return new DataTransactionWrapper();
    }

    @Override
    public DataTransactionVO entityVO(DataTransaction dataTransaction) {
        // requireNonNull turns a null copy result into a NullPointerException instead of returning
        // null.
        DataTransactionVO dataTransactionVO = Objects.requireNonNull(BeanUtil.copy(dataTransaction, DataTransactionVO.class));

        return dataTransactionVO;
    }

}
