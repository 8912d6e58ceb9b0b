package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.LeaveStudent;
import com.drarara.basedata.sync.mapper.LeaveStudentMapper;
import com.drarara.basedata.sync.service.ILeaveStudentService;

import org.springframework.stereotype.Service;

/**
 * 离校名单 服务实现类
 */
@Service
public class LeaveStudentServiceImpl extends ServiceImpl<LeaveStudentMapper, LeaveStudent> implements ILeaveStudentService {

}
