package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.vo.StudentChangeTempVO;

import java.util.List;

/**
 * Both sync methods take the tenant id whose staged rows they apply.
 */
public interface IStudentChangeTempService extends IService<StudentChangeTemp> {
    boolean syncStudentChange(String tenantId);

    List<StudentChangeTempVO> studentChangeDetail(String studentNo);

    boolean syncxjStudentChange(String tenantId);
}
