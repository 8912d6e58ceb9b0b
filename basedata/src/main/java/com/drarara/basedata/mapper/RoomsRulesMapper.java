package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.RoomsRules;
import com.drarara.basedata.vo.RoomsRulesVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 房间编号规则 Mapper 接口
 *
 */
public interface RoomsRulesMapper extends BaseMapper<RoomsRules> {

	/**
	 * 自定义分页
	 */
	List<RoomsRulesVO> selectRoomsRulesPage(IPage page, @Param("roomsRules") RoomsRulesVO roomsRules);

	/**
	 * 查询规则
	 */
	List<RoomsRulesVO> selectRules(@Param("roomsRules") RoomsRulesVO roomsRules);

	/**
	 * 查询序号
	 */
	List<RoomsRulesVO> selectSerial(@Param("roomsRules") RoomsRulesVO roomsRules);

}
