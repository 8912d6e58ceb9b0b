/*
 * Declares the LogOperation service on top of BasicService: paged queries over LogOperationVO,
 * saving a log entry together with its servlet request, and removal by a list of ids.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.vo.LogOperationVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface ILogOperationService extends BasicService<LogOperation> {

	IPage<LogOperationVO> selectLogOperationPage(IPage<LogOperationVO> page, LogOperationVO logOperation);

	/**
	 * Takes the HttpServletRequest along with the entity, so it must be called while that request
	 * is still being handled.
	 */
	boolean saveLogOperation(HttpServletRequest request, LogOperation logOperation);

	R deleteByIds(List<Long> ids);
}
