/*
 * Pages and deletes the log entries that record each change to a user's export field selection.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ExportFieldLog;
import com.drarara.basedata.mapper.ExportFieldLogMapper;
import com.drarara.basedata.service.IExportFieldLogService;
import com.drarara.basedata.vo.ExportFieldLogVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 导出字段操作日志表 服务实现类
 */
@Service
public class ExportFieldLogServiceImpl extends BasicServiceImpl<ExportFieldLogMapper, ExportFieldLog> implements IExportFieldLogService {

	@Override
	public IPage<ExportFieldLogVO> selectExportFieldLogPage(IPage<ExportFieldLogVO> page, ExportFieldLogVO exportFieldLog) {
		// A non-blank key is wrapped in % for a LIKE match, changing the caller's VO in place.
		if(StrUtil.isNotBlank(exportFieldLog.getQueryKey())){
            exportFieldLog.setQueryKey("%"+exportFieldLog.getQueryKey()+"%");
        }
		return page.setRecords(baseMapper.selectExportFieldLogPage(page, exportFieldLog));
	}

    /**
     * Deletes one entry by primary key inside a transaction that rolls back on any exception, and
     * returns removeById's success flag.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        return removeById(id);
    }

}
