package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.vo.TeacherTrainVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 培训进修 服务类
 */
public interface ITeacherTrainService extends BasicService<TeacherTrain> {

    /**
    * 自定义分页
    *
    * @param page 分页
    * @param teacherTrain 实体
    * @return 分页实体
    */
    IPage<TeacherTrainVO> selectTeacherTrainPage(IPage<TeacherTrainVO> page, TeacherTrainVO teacherTrain);

}
