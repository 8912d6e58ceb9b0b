package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.vo.PositionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 岗位表 服务类
 */
public interface IPositionService extends BasicService<Position> {

	/**
	 * 岗位表分页
	 *
	 * @param page
	 * @param position
	 * @return
	 */
	IPage<PositionVO> selectPositionPage(IPage<PositionVO> page, PositionVO position);

	/**
	 * 根据岗位类别查询岗位
	 *
	 * @param category
	 * @return
	 */
	List getListByCategory(String category);

	/**
	 * 根据校区查找系统岗位
	 * @param campus 校区
	 * @return
	 */
	List getListByCampus(Long campus);

	/**
	 * 根据岗位类别查询自定义岗位和公共岗位
	 *
	 * @param category
	 * @return
	 */
	List getMyPositionsWithPublic(String category);


}
