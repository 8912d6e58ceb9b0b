/*
 * Manages data-asset sync configurations and sends sync work on to one handler per target: dept,
 * major, class, teacher or student. syncDataassets pulls external data through a handler, and
 * syncTempToFormal moves it from temporary to formal storage; the two share the same dispatch on
 * syncCode. getTestData fetches one sample record through the remote client, and getByCode loads a
 * tenant's configuration or fails.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.basedata.mapper.SyncDataassetsMapper;
import com.drarara.basedata.service.ISyncDataassetsService;
import com.drarara.basedata.vo.SyncDataassetsVO;
import com.drarara.thirdpart.dto.DataAssetsReqDTO;
import com.drarara.thirdpart.dto.DataAssetsResDTO;
import com.drarara.thirdpart.feign.IDataAssetsClient;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SyncDataassetsServiceImpl extends BasicServiceImpl<SyncDataassetsMapper, SyncDataassets> implements ISyncDataassetsService {

    @Autowired
    IDataAssetsClient dataAssetsClient;
    /**
     * The handlers are injected lazily, so each one is resolved as a proxy and the real bean is
     * fetched on its first call.
     */
    @Autowired
    @Lazy
    SyncDataassetsToDeptImpl syncDataassetsToDept;
    @Autowired
    @Lazy
    SyncDataassetsToMajorImpl syncDataassetsToMajor;
    @Autowired
    @Lazy
    SyncDataassetsToClassImpl syncDataassetsToClass;
    @Autowired
    @Lazy
    SyncDataassetsToTeacherImpl syncDataassetsToTeacher;
    @Autowired
    @Lazy
    SyncDataassetsToStudentImpl syncDataassetsToStudent;

    @Override
    public IPage<SyncDataassetsVO> selectSyncDataassetsPage(IPage<SyncDataassetsVO> page, SyncDataassetsVO syncDataassets) {
        if (StrUtil.isNotBlank(syncDataassets.getQueryKey())) {
            syncDataassets.setQueryKey("%" + syncDataassets.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectSyncDataassetsPage(page, syncDataassets));
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        // Counts are kept per id, so one failed removal does not stop the rest. Three ids with two
        // removed give counts 2 and 1.
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id : ids) {
            boolean res = deleteById(id);
            if(res){
                cntSuccess++;
            }else{
                cntFail++;
            }
        }
        // The message always carries the same fixed reason text, whatever made a removal fail.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"同步已被使用，不可删除"));
    }

    @Override
    public DataAssetsResDTO getTestData(String syncCode) {
        DataAssetsReqDTO reqDTO = new DataAssetsReqDTO();
        // Page 1 with size 1 fetches a single record as a sample of the configured source.
        reqDTO.setPageIndex(1);
        reqDTO.setPageSize(1);
        reqDTO.setSyncCode(syncCode);
        R<DataAssetsResDTO> rData = dataAssetsClient.getData(reqDTO);
        // A failed call and an empty payload both give null, so callers cannot tell the two apart.
        if(rData.isSuccess() && rData.getData() != null){
            return rData.getData();
        }
        return null;
    }

    @Override
    public boolean syncDataassets(String tenantId, String syncCode) throws Exception {
        // Only these five codes reach a handler. Any other code does nothing and still returns
        // true, and handler exceptions pass to the caller.
        switch (syncCode){
            case "dept":
                syncDataassetsToDept.syncDataAssets(tenantId,syncCode);
                break;
            case "major":
                syncDataassetsToMajor.syncDataAssets(tenantId,syncCode);
                break;
            case "class":
                syncDataassetsToClass.syncDataAssets(tenantId,syncCode);
                break;
            case "teacher":
                syncDataassetsToTeacher.syncDataAssets(tenantId,syncCode);
                break;
            case "student":
                syncDataassetsToStudent.syncDataAssets(tenantId,syncCode);
                break;
        }
        return Boolean.TRUE;
    }

    @Override
    public boolean syncTempToFormal(String tenantId, String syncCode) throws Exception {
        // Same five-way dispatch as syncDataassets, calling the temp-to-formal step of each
        // handler.
        switch (syncCode){
            case "dept":
                syncDataassetsToDept.syncTempToFormal(tenantId,syncCode);
                break;
            case "major":
                syncDataassetsToMajor.syncTempToFormal(tenantId,syncCode);
                break;
            case "class":
                syncDataassetsToClass.syncTempToFormal(tenantId,syncCode);
                break;
            case "teacher":
                syncDataassetsToTeacher.syncTempToFormal(tenantId,syncCode);
                break;
            case "student":
                syncDataassetsToStudent.syncTempToFormal(tenantId,syncCode);
                break;
        }
        return Boolean.TRUE;
    }

    @Override
    public SyncDataassets getByCode(String tenantId, String syncCode) {
        // Matches on both sync code and tenant, so the same code can have its own configuration in
        // each tenant.
        SyncDataassets syncDataassets = this.getOne(Wrappers.<SyncDataassets>lambdaQuery()
                .eq(SyncDataassets::getSyncCode,syncCode)
                .eq(SyncDataassets::getTenantId, tenantId));
        // A missing configuration raises ServiceException rather than returning null.
        if(syncDataassets == null){
            throw new ServiceException("未找到数据资产同步配置："+syncCode);
        }
        return syncDataassets;
    }


    @Transactional
    boolean deleteById(Long id) {
        return this.removeById(id);
    }
}
