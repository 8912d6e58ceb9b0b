/*
 * Keeps a per-function record of how much business data exists and when it last changed, and lets
 * users search and delete those records. updateBusinessData reads every monitor set definition,
 * runs its stored SQL to count rows, and matches the definition to a monitor row by function name.
 * It inserts that row when none exists and otherwise refreshes it. A row is marked in use and its
 * last-use time is stamped when its count is positive on insert, or when its count changes on
 * update.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.BusinessDataMonitor;
import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.mapper.BusinessDataMonitorMapper;
import com.drarara.basedata.service.IBusinessDataMonitorService;
import com.drarara.basedata.service.IBusinessMonitorSetService;
import com.drarara.basedata.vo.BusinessDataMonitorVO;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务数据监控 服务实现类
 */
@Service
@AllArgsConstructor
public class BusinessDataMonitorServiceImpl extends ServiceImpl<BusinessDataMonitorMapper, BusinessDataMonitor> implements IBusinessDataMonitorService {

	private IBusinessMonitorSetService businessMonitorSetService;
	@Override
	public IPage<BusinessDataMonitorVO> selectBusinessDataMonitorPage(IPage<BusinessDataMonitorVO> page, BusinessDataMonitorVO businessDataMonitor) {
		if (StrUtil.isNotBlank(businessDataMonitor.getQueryKey())) {
			// The caller's VO is mutated, so a key of "abc" becomes "%abc%".
			businessDataMonitor.setQueryKey("%" + businessDataMonitor.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBusinessDataMonitorPage(page, businessDataMonitor));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Ids are deleted one at a time, counting the results. The message always adds the same
		// fixed reason text, whatever made a deletion fail.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "业务数据监控已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public boolean updateBusinessData() {
		//遍历业务数据字典
		List<BusinessMonitorSet> businessMonitorSetList = businessMonitorSetService.list();

		//判断是否为空
		if (CollectionUtil.isNotEmpty(businessMonitorSetList)) {
			for (BusinessMonitorSet businessMonitorSet : businessMonitorSetList) {
				// 根据sql统计出每个业务的数据总量
				int dataCount = businessMonitorSetService.getDataCount(businessMonitorSet.getSqlContent());
				// 查询业务数据监控表中有这条数据
				List<BusinessDataMonitor> businessDataMonitorList = this.list(Wrappers.<BusinessDataMonitor>lambdaQuery()
					.eq(BusinessDataMonitor::getFunctionName, businessMonitorSet.getFunctionName()));
				//判断是否存在
				//不存在新增
				if(CollectionUtil.isEmpty(businessDataMonitorList)){
					// On first sight of a function, isUse and lastUseTime are set only when its
					// count is positive. A count of 0 gives isUse "0" and no last-use time.
					BusinessDataMonitor businessDataMonitor = new BusinessDataMonitor();
					businessDataMonitor.setBusinessClassify(businessMonitorSet.getBusinessClassify());
					businessDataMonitor.setBusinessName(businessMonitorSet.getBusinessName());
					businessDataMonitor.setFunctionName(businessMonitorSet.getFunctionName());
					businessDataMonitor.setTotalData(dataCount);
					if(dataCount > 0){
						businessDataMonitor.setIsUse("1");
						businessDataMonitor.setLastUseTime(new Date());
					}else {
						businessDataMonitor.setIsUse("0");
					}
					businessDataMonitor.setUpdateTime(new Date());
					businessDataMonitor.setIsDeleted(0);
					// Every new row gets this fixed tenant id literal, whatever the caller's
					// tenant.
					businessDataMonitor.setTenantId("000000");
					this.save(businessDataMonitor);
				}else {
					//存在更新
					BusinessDataMonitor businessDataMonitor = businessDataMonitorList.get(0);
					// Any change in the count, up or down, marks the row in use. For example, a
					// stored 10 with a new 12 or 3 updates it, while a stored 10 with a new 10
					// only refreshes updateTime. A stored null with a new count of 0 also changes
					// nothing, and isUse is never set back to "0" here.
					if((businessDataMonitor.getTotalData() == null && dataCount > 0)
						|| (businessDataMonitor.getTotalData() != null && dataCount != businessDataMonitor.getTotalData())){
						businessDataMonitor.setTotalData(dataCount);
						businessDataMonitor.setIsUse("1");
						businessDataMonitor.setLastUseTime(new Date());
					}
					businessDataMonitor.setUpdateTime(new Date());
					this.updateById(businessDataMonitor);
				}

			}

		}

		// Always true; errors from the SQL or save calls propagate as exceptions.
		return Boolean.TRUE;
	}

	@Override
	public BusinessDataMonitor getNewUpdateTime() {
		// The mapper chooses which record counts as the latest update.
		return baseMapper.getNewUpdateTime();
	}
}
