/*
 * Serves operation-log records through three calls: a paged query that wraps the search key for a
 * substring match, a save that stamps the request's IP before writing, and a logical delete by a
 * list of ids.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.mapper.LogOperationMapper;
import com.drarara.basedata.service.ILogOperationService;
import com.drarara.basedata.vo.LogOperationVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.stereotype.Service;

/**
 * 操作日志表 服务实现类
 */
@Service
public class LogOperationServiceImpl extends BasicServiceImpl<LogOperationMapper, LogOperation> implements ILogOperationService {

	@Override
	public IPage<LogOperationVO> selectLogOperationPage(IPage<LogOperationVO> page, LogOperationVO logOperation) {
		if (StrUtil.isNotBlank(logOperation.getQueryKey())) {
			// Wraps the key in % wildcards, so "login" becomes "%login%" for a LIKE match, and the
			// passed VO itself is changed.
			logOperation.setQueryKey("%" + logOperation.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectLogOperationPage(page, logOperation));
	}

	@Override
	public boolean saveLogOperation(HttpServletRequest request, LogOperation logOperation) {
		// 记录操作人的IP地址
		logOperation.setRemoteIp(WebUtil.getIP(request));
		// saveOrUpdate chooses insert or update based on the entity's id.
		return saveOrUpdate(logOperation);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// deleteLogic marks the rows deleted instead of removing them, and R.status turns its
		// boolean into a success or failure result.
		return R.status(deleteLogic(ids));
	}

}
