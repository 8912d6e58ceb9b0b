package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.VerifyRule;
import com.drarara.basedata.vo.VerifyRuleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dict;

/**
 * 校验规则 Mapper 接口
 *
 */
public interface VerifyRuleMapper extends BaseMapper<VerifyRule> {

	/**
	 * 自定义分页
	 */
	List<VerifyRuleVO> selectVerifyRulePage(IPage page, @Param("verifyRule") VerifyRuleVO verifyRule);

	/**
	 * 获取字典列表
	 */
	List<Dict> selectDictList();

}
