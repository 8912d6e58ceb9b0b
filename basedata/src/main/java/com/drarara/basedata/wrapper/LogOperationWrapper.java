/*
 * Converts an operation log entity into its view object by a plain property copy, adding nothing.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.vo.LogOperationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 操作记录 Wrapper接口实现
 */
public class LogOperationWrapper extends BaseEntityWrapper<LogOperation, LogOperationVO> {

    public static LogOperationWrapper build() {
        return new LogOperationWrapper();
    }

    @Override
    public LogOperationVO entityVO(LogOperation logOperation) {
        // A null copy result throws NullPointerException here rather than reaching callers.
        LogOperationVO logOperationVO = Objects.requireNonNull(BeanUtil.copy(logOperation, LogOperationVO.class));

        return logOperationVO;
    }

}
