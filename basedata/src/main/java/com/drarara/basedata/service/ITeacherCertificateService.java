package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.vo.TeacherCertificateVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 教师证书 服务类
 */
public interface ITeacherCertificateService extends BasicService<TeacherCertificate> {

    /**
     * 自定义分页
     *
     * @param page 分页
     * @param teacherCertificate 实体
     * @return 分页实体
     */
    IPage<TeacherCertificateVO> selectTeacherCertificatePage(IPage<TeacherCertificateVO> page, TeacherCertificateVO teacherCertificate);

}
