package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.vo.MajorDirectionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 */
public interface IMajorDirectionService extends BasicService<MajorDirection> {

	/**
	 * 专业和方向分页
	 *
	 * @param page
	 * @param majorDirection
	 * @return
	 */
	IPage<MajorDirectionVO> selectMajorDirectionPage(IPage<MajorDirectionVO> page, MajorDirectionVO majorDirection);

	/**
	 * 修改是否启用
	 *
	 * @param majorDirection
	 * @return
	 */
    boolean changeSfqy(MajorDirection majorDirection);
}
