package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.vo.StudentChangeTempVO;

import java.util.List;

/**
 * Both sync methods take a student number and return true on success.
 */
public interface IStudentChangeTempService extends IService<StudentChangeTemp> {
    boolean syncStudentChange(String studentNo);

    List<StudentChangeTempVO> studentChangeDetail(String studentNo);

    boolean syncxjStudentChange(String studentNo);
}
