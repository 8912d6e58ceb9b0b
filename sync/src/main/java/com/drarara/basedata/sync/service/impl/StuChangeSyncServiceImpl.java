/*
 * Refreshes the student status-change table wholesale within one transaction: syncStuChange
 * deletes every row and then repopulates it through the mapper's insertAll, without using
 * tenantId.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.StuChangeSync;
import com.drarara.basedata.sync.mapper.StuChangeSyncMapper;
import com.drarara.basedata.sync.service.IStuChangeSyncService;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生异动信息 服务实现类
 */
@Slf4j
@Service
public class StuChangeSyncServiceImpl extends ServiceImpl<StuChangeSyncMapper, StuChangeSync> implements IStuChangeSyncService {

    @Override
    @Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
    public boolean syncStuChange(String tenantId) {
        //先清空再重新插入异动数据
        baseMapper.deleteAll();
        // Runs after deleteAll so rows are not duplicated, and a failure here rolls back the
        // delete as well. The method returns true whenever no exception occurs.
        baseMapper.insertAll();
        return true;
    }
}
