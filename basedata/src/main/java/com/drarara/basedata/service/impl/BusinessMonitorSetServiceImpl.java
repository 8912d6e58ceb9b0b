/*
 * Manages business monitor settings, each holding an SQL text and a function name. Before any
 * insert or update, the stored SQL is run once through getDataCount, and any failure becomes a
 * ServiceException. Function names must be unique across rows; a count query checks this, and on
 * update the query excludes the row itself. Paged search wraps a non-blank query key in %
 * wildcards, and bulk delete removes ids one at a time and reports how many succeeded and failed.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.BusinessMonitorSet;
import com.drarara.basedata.mapper.BusinessMonitorSetMapper;
import com.drarara.basedata.service.IBusinessMonitorSetService;
import com.drarara.basedata.vo.BusinessMonitorSetVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 */
@Service
public class BusinessMonitorSetServiceImpl extends BasicServiceImpl<BusinessMonitorSetMapper, BusinessMonitorSet> implements IBusinessMonitorSetService {

    @Override
    public IPage<BusinessMonitorSetVO> selectBusinessMonitorSetPage(IPage<BusinessMonitorSetVO> page, BusinessMonitorSetVO businessMonitorSet) {
        // The caller's VO is changed in place: a key of abc becomes %abc% for a LIKE match, while
        // blank or null keys are left as they are.
        if(StrUtil.isNotBlank(businessMonitorSet.getQueryKey())){
            businessMonitorSet.setQueryKey("%"+businessMonitorSet.getQueryKey()+"%");
        }
        return page.setRecords(baseMapper.selectBusinessMonitorSetPage(page, businessMonitorSet));
    }

    @Override
    public boolean saveOrUpdate(BusinessMonitorSet businessMonitorSet) {
        // sql执行合法性validate
        try {  getDataCount(businessMonitorSet.getSqlContent());
        } catch (Exception e) {
            throw new ServiceException("sql执行出错，请检查！");
        }
        // 新增
        boolean isSuccess;
        if(Func.isEmpty(businessMonitorSet.getId())){
            // 判断功能是否重复
            long count = count(Wrappers.<BusinessMonitorSet>lambdaQuery().eq(BusinessMonitorSet::getFunctionName, businessMonitorSet.getFunctionName()));
            if( count > 0) throw  new ServiceException("该功能已经设置过,不能重复设置");
            isSuccess = save(businessMonitorSet);
        }
        // 更新
        else{
            // Excluding the row's own id lets an update keep its current function name: updating
            // id 5 named X counts only other rows named X.
            long count = count(Wrappers.<BusinessMonitorSet>lambdaQuery()
                    .eq(BusinessMonitorSet::getFunctionName, businessMonitorSet.getFunctionName())
                    .ne(BasicEntity::getId,businessMonitorSet.getId()));
            if( count > 0) throw  new ServiceException("该功能已经设置过,不能重复设置");
            isSuccess = updateById(businessMonitorSet);
        }
        return isSuccess;
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess =0 ,cntFail =0;
        for (Long id : ids) {
            boolean res = deleteById(id);
            if(res){
                ++cntSuccess;
                continue;
            }
            ++ cntFail;
        }
        // Always returns success; with ids 1, 2 and 3 where 2 is not removed, the message reads 2
        // deleted and 1 failed, followed by the fixed reason text.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"监控业务设置已被使用，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id){
        return removeById(id);
    }

    @Override
    public int getDataCount(String sql) {
        return baseMapper.getDataCount(sql);
    }
}
