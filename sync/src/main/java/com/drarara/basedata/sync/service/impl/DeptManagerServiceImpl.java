package com.drarara.basedata.sync.service.impl;

import com.drarara.basedata.sync.entity.DeptManager;
import com.drarara.basedata.sync.mapper.DeptManagerMapper;
import com.drarara.basedata.sync.service.IDeptManagerService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实现类
 * </p>
 */
@Service
public class DeptManagerServiceImpl extends BasicServiceImpl<DeptManagerMapper, DeptManager> implements IDeptManagerService {

}
