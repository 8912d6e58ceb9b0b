package com.drarara.basedata.sync.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.sync.entity.LeaveStudent;

/**
 * 离校名单 服务类
 */
public interface ILeaveStudentService extends IService<LeaveStudent> {

}
