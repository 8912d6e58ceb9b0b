package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.vo.PositionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 职位表 服务类
 *
 */
public interface IPositionService extends BasicService<Position> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param position
	 * @return
	 */
	IPage<PositionVO> selectPositionPage(IPage<PositionVO> page, PositionVO position);

	/**
	 * 选择分类列表
	 *
	 * @param category
	 * @return
	 */
	List getListByCategory(String category);

	/**
	 * 根据校区取职位
	 *
	 * @return
	 */
	List getListByCampus(Long ids);

	/**
	 * 获取我的职位(包含公共职位)
	 *
	 * @return
	 */
	List getMyPositionsWithPublic(String buildingType);

	/**
	 * 根据我的校区取职位
	 *
	 * @return
	 */
	List getPositionsByMyCampus(String tenantId);

}
