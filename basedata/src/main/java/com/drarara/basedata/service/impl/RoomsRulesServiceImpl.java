/*
 * Reads room rule records by handing each query to the mapper, with the paged query storing the
 * mapper's list as the page records.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.RoomsRules;
import com.drarara.basedata.mapper.RoomsRulesMapper;
import com.drarara.basedata.service.IRoomsRulesService;
import com.drarara.basedata.vo.RoomsRulesVO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class RoomsRulesServiceImpl extends ServiceImpl<RoomsRulesMapper, RoomsRules> implements IRoomsRulesService {

	@Override
	public IPage<RoomsRulesVO> selectRoomsRulesPage(IPage<RoomsRulesVO> page, RoomsRulesVO roomsRules) {
		// The page and the filter both go to the mapper, and the returned list becomes the page's
		// records.
		return page.setRecords(baseMapper.selectRoomsRulesPage(page, roomsRules));
	}

	@Override
	public List<RoomsRulesVO> selectRules(RoomsRulesVO roomsRules) {
		return baseMapper.selectRules(roomsRules);
	}

	@Override
	public List<RoomsRulesVO> selectSerial(RoomsRulesVO roomsRules) {
		return baseMapper.selectSerial(roomsRules);
	}

}
