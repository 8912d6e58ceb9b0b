package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.RoomsRules;
import com.drarara.basedata.vo.RoomsRulesVO;

import java.util.List;

/**
 * 宿舍规格服务类
 */
public interface IRoomsRulesService extends IService<RoomsRules> {

	/**
	 * 宿舍规格分页
	 *
	 * @param page
	 * @param roomsRules
	 * @return
	 */
	IPage<RoomsRulesVO> selectRoomsRulesPage(IPage<RoomsRulesVO> page, RoomsRulesVO roomsRules);

	/**
	 * 查询宿舍规格
	 *
	 * @param roomsRules
	 * @return
	 */
	public List<RoomsRulesVO> selectRules(RoomsRulesVO roomsRules);

	/**
	 * 房间生成规则中的序号规则
	 *
	 * @param roomsRules
	 * @return
	 */
	List<RoomsRulesVO> selectSerial(RoomsRulesVO roomsRules);
}
