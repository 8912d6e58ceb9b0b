/*
 * Mirrors the education record service for StudentSocial: a VO page query, deleteByStudentId keyed
 * by a Long student id, and a batch save taking a list of entities, both of which return a
 * boolean.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.vo.StudentSocialVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 学生社会关系表 服务类
 * </p>
 */
public interface IStudentSocialService extends BasicService<StudentSocial> {

    /**
     * 自定义分页
     *
     */
    IPage<StudentSocialVO> selectStudentSocialPage(IPage<StudentSocialVO> page, StudentSocialVO studentSocial);

    boolean deleteByStudentId(Long studentId);

    boolean saveBatchStudentSocial(List<StudentSocial> studentSocialList);
}
