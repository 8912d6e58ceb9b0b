package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.vo.TeacherScientificVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务于 服务类
 */
public interface ITeacherScientificService extends BasicService<TeacherScientific> {

    /**
    * 自定义分页
    *
    * @param page 分页
    * @param teacherScientific 实体
    * @return 分页实体
    */
    IPage<TeacherScientificVO> selectTeacherScientificPage(IPage<TeacherScientificVO> page, TeacherScientificVO teacherScientific);

}
