/*
 * Declares the service for student honor records: BasicService supplies the standard entity CRUD,
 * and this interface adds honor paging, deletion of every honor a student owns, batch saving,
 * detail lookup by student number and a winning rank returned as String-to-String maps.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 学生荣誉信息 服务类
 * </p>
 */
public interface IStudentPreHonorService extends BasicService<StudentPreHonor> {

    /**
     * 自定义分页
     *
     */
    IPage<StudentPreHonorVO> selectStudentPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor);

    /**
     * Deletes by the owning student id, not by the honor record id.
     */
    boolean deleteByStudentId(Long studentId);

    /**
     * Takes entities rather than VOs and answers with one boolean for the whole list, so a caller
     * cannot tell which record failed.
     */
    boolean saveBatchStudentPreHonor(List<StudentPreHonor> studentPreHonors);

    /**
     * 校级申请荣誉详情列表
     */
    List<StudentPreHonorVO> getHonorDetailListByApply(String studentNo);

    /**
     * 荣誉分页
     */
    IPage<StudentPreHonorVO> getPreHonorPage(IPage<StudentPreHonorVO> page, StudentPreHonorVO studentPreHonor);

    /**
     * 荣誉获奖排行榜
     */
    List<Map<String, String>> getHonorWinningRank();
}
