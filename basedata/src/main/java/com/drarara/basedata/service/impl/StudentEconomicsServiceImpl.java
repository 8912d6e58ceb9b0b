/*
 * Saves a student's aid record for one school year together with its detail rows.
 * saveOrUpdateStudentEconomics first clears the student's Redis entry. It then reuses the id of
 * the first existing row for the same student and school year, or inserts a new row. The old
 * detail rows are replaced with the ones carried in the request. The page query passes the filter
 * straight to the mapper.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEconomicsMapper;
import com.drarara.basedata.service.IStudentEconomicsDetailService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 学生受助信息表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentEconomicsServiceImpl extends BasicServiceImpl<StudentEconomicsMapper, StudentEconomics> implements IStudentEconomicsService {

    /**
     * Detail rows are read, removed and batch-saved through this service, and are linked to the
     * header row by economicsId.
     */
    private IStudentEconomicsDetailService studentEconomicsDetailService;

    @Override
    public IPage<StudentEconomicsVO> selectStudentEconomicsPage(IPage<StudentEconomicsVO> page, StudentEconomicsVO studentEconomics) {
        return page.setRecords(baseMapper.selectStudentEconomicsPage(page, studentEconomics));
    }

    @Override
    public boolean saveOrUpdateStudentEconomics(StudentEconomicsVO studentEconomicsVO) {
        BladeUser currentUser = SecureUtil.getUser();
        // The key ends with the student id, so the cached entry is tied to the student rather than
        // to a header row.
        String redisKey =  CacheConstant.STUDENT_ALL_CACHE + CacheConstant.KEY_SEPARATOR + CacheConstant.STUDENT_ECONOMICS_LAST_ID + studentEconomicsVO.getStudentId() + "" ;
        RedisCacheUtils.clearOne(redisKey);

        StudentEconomics studentEconomics = BeanUtil.copy(studentEconomicsVO, StudentEconomics.class);
        if (studentEconomics == null) {
            return false;
        }
        // Matches on school year and student id; if several rows match, only the first one's id is
        // reused and updated.
        List<StudentEconomics> studentEconomicsList = this.list(Wrappers.<StudentEconomics>lambdaQuery().eq(StudentEconomics::getSchoolYear, studentEconomicsVO.getSchoolYear()).eq(StudentEconomics::getStudentId, studentEconomics.getStudentId()));
        boolean isSuccess;
        if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
            Long id = studentEconomicsList.get(0).getId();
            studentEconomics.setId(id);
            isSuccess = this.updateById(studentEconomics);
            if (isSuccess) {
                List<StudentEconomicsDetail> studentEconomicsDetailList = this.studentEconomicsDetailService.list(Wrappers.<StudentEconomicsDetail>lambdaQuery().eq(StudentEconomicsDetail::getEconomicsId, studentEconomics.getId()));
                // Old details are removed only when the header update succeeds and some exist; a
                // failed removal leaves isSuccess false, so no new details are saved.
                if (studentEconomicsDetailList != null && !studentEconomicsDetailList.isEmpty()) {
                    isSuccess = this.studentEconomicsDetailService.remove(Wrappers.<StudentEconomicsDetail>lambdaQuery().eq(StudentEconomicsDetail::getEconomicsId, studentEconomics.getId()));
                }
            }
        } else {
            isSuccess = this.save(studentEconomics);
        }

        // Both branches reach this point. After an update, the request's details replace the
        // deleted ones; if the request carries none, the row ends up with no details.
        if (isSuccess){
            if (studentEconomicsVO.getStudentEconomicsDetailList() != null && !studentEconomicsVO.getStudentEconomicsDetailList().isEmpty()) {
                studentEconomicsVO.getStudentEconomicsDetailList().forEach((vo) -> {
                    // Each detail is tied to the header id, which holds the generated id after a
                    // save and the reused id after an update, and is stamped with the current user
                    // and time.
                    vo.setEconomicsId(studentEconomics.getId());
                    vo.setCreateUser(currentUser.getUserId());
                    vo.setCreateTime(DateUtil.now());
                });
                isSuccess = this.studentEconomicsDetailService.saveBatch(studentEconomicsVO.getStudentEconomicsDetailList());
            }
        }

        return isSuccess;
    }
}
