/*
 * Pages and deletes IP user authorisation records, and loads all of them with display fields
 * filled in. getAllData resolves each record's role names through SysCache and copies its IP list
 * into the white-list or black-list field according to its flag.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.IpUserLimit;
import com.drarara.basedata.mapper.IpUserLimitMapper;
import com.drarara.basedata.service.IIpUserLimitService;
import com.drarara.basedata.vo.IpUserLimitVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ip用户授权表 服务实现类
 */
@Service
public class IpUserLimitServiceImpl extends BasicServiceImpl<IpUserLimitMapper, IpUserLimit> implements IIpUserLimitService {

	@Override
	public IPage<IpUserLimitVO> selectIpUserLimitPage(IPage<IpUserLimitVO> page, IpUserLimitVO ipUserLimit) {
		// A non-blank key gets % on both sides for LIKE, changing the caller's VO.
		if(StrUtil.isNotBlank(ipUserLimit.getQueryKey())){
			ipUserLimit.setQueryKey("%"+ipUserLimit.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectIpUserLimitPage(page, ipUserLimit));
	}

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        return removeById(id);
    }

	@Override
	public List<IpUserLimit> getAllData(){
		List<IpUserLimit> dataList = baseMapper.getAllData();
		dataList.stream().forEach(d -> {
			List<String> roleName = SysCache.getRoleNames(d.getRoleId());
			d.setRoleName(Func.join(roleName));
			// The flag is unboxed, so it must be non-null. 1 fills whiteList, 0 fills blackList,
			// and any other value leaves both unset; records are changed in place in the returned
			// list.
			if(1 == d.getIsWhite()){
				d.setWhiteList(d.getIpList());
			}else if(0 == d.getIsWhite()){
				d.setBlackList(d.getIpList());
			}
		});

		return dataList;
	}
}
