package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.vo.TeacherHonorVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉信息 服务类
 */
public interface ITeacherHonorService extends BasicService<TeacherHonor> {

    /**
    * 自定义分页
    *
    * @param page 分页
    * @param teacherHonor 实体
    * @return 分页实体
    */
    IPage<TeacherHonorVO> selectTeacherHonorPage(IPage<TeacherHonorVO> page, TeacherHonorVO teacherHonor);

}
