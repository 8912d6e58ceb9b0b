/*
 * Pages and lists verification rules and stores them, refusing any rule whose content already
 * belongs to another rule. saveOrUpdate sends each entity to the overridden save or updateById,
 * and both count duplicates by exact content before writing. A duplicate throws ServiceException,
 * and nothing is written.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.VerifyRule;
import com.drarara.basedata.mapper.VerifyRuleMapper;
import com.drarara.basedata.service.IVerifyRuleService;
import com.drarara.basedata.vo.VerifyRuleVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.entity.Dict;
import org.springframework.stereotype.Service;

/**
 * 校验规则 服务实现类
 */
@Service
public class VerifyRuleServiceImpl extends BasicServiceImpl<VerifyRuleMapper, VerifyRule> implements IVerifyRuleService {

	@Override
	public IPage<VerifyRuleVO> selectVerifyRulePage(IPage<VerifyRuleVO> page, VerifyRuleVO verifyRule) {
		// The key is wrapped in % for a LIKE match, which changes the caller's object in place.
		if (StrUtil.isNotBlank(verifyRule.getQueryKey())) {
			verifyRule.setQueryKey("%" + verifyRule.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectVerifyRulePage(page, verifyRule));
	}

	@Override
	public List<Dict> queryDictList() {
		return baseMapper.selectDictList();
	}

	@Override
	public boolean saveOrUpdate(VerifyRule entity) {
		// A null id means an insert; any other id means an update.
		return Objects.isNull(entity.getId()) ? save(entity) : updateById(entity);
	}

	@Override
	public boolean save(VerifyRule entity) {
		LambdaQueryWrapper<VerifyRule> queryWrapper = Wrappers.<VerifyRule>lambdaQuery().eq(VerifyRule::getRuleContent, entity.getRuleContent());
		if (super.count(queryWrapper) > 0) {
			throw new ServiceException("该规则已经存在，请勿重复添加");
		}
		return super.save(entity);
	}

	@Override
	public boolean updateById(VerifyRule entity) {
		// Excluding the rule's own id lets a rule be saved again with its content unchanged.
		LambdaQueryWrapper<VerifyRule> queryWrapper = Wrappers.<VerifyRule>lambdaQuery().eq(VerifyRule::getRuleContent, entity.getRuleContent()).ne(VerifyRule::getId, entity.getId());
		if (super.count(queryWrapper) > 0) {
			throw new ServiceException("该规则已经存在，请勿重复添加");
		}
		return super.updateById(entity);
	}
}
