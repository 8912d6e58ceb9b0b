package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.VerifyRule;
import com.drarara.basedata.vo.VerifyRuleVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Dict;

/**
 * 校验规则 服务类
 *
 */
public interface IVerifyRuleService extends BasicService<VerifyRule> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param verifyRule
	 * @return
	 */
	IPage<VerifyRuleVO> selectVerifyRulePage(IPage<VerifyRuleVO> page, VerifyRuleVO verifyRule);

	/**
	 * 获取字典列表
	 *
	 * @return
	 */
	List<Dict> queryDictList();
}
