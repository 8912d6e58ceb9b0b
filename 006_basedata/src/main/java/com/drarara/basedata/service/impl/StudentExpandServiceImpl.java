/*
 * Stores a student's extended study details (sponsoring company, course catalogue, study mode and
 * training mode) in a row whose id is the student id. The DTO overload of
 * saveOrUpdateStudentExpand converts through convertToStudentExpand, which checks the database to
 * decide which audit fields to stamp. It then hands the entity to the entity overload, which
 * clears the Redis entry and saves. The page query wraps a non-blank search key for LIKE matching
 * before calling the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentExpandMapper;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.vo.StudentExpandVO;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类 学生拓展信息表
 * </p>
 *
 */
@Service
public class StudentExpandServiceImpl extends ServiceImpl<StudentExpandMapper, StudentExpand> implements IStudentExpandService {

	@Override
	public IPage<StudentExpandVO> selectStudentExpandPage(IPage<StudentExpandVO> page, StudentExpandVO studentExpand) {
		// A key of abc becomes %abc% so the mapper can match it anywhere in the column; the
		// caller's VO is changed in place.
		if (StrUtil.isNotBlank(studentExpand.getQueryKey())) {
			studentExpand.setQueryKey("%"+studentExpand.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentExpandPage(page, studentExpand));
	}

    /**
     * 保存学生拓展信息
     * @param studentDTO
     * @return
     */
    @Override
    public boolean saveOrUpdateStudentExpand(StudentDTO studentDTO){
        StudentExpand studentExpand = this.convertToStudentExpand(studentDTO);
        return this.saveOrUpdateStudentExpand(studentExpand);
    }

    /**
     * 保存学生拓展信息
     * @param studentExpand
     * @return
     */
    @Override
    public boolean saveOrUpdateStudentExpand(StudentExpand studentExpand){
        // Without an id, no cache entry is cleared, nothing is written and false is returned.
        if (studentExpand.getId() == null) {
            return false;
        }
        String redisKey = "basedata:student" + "::" + "studentExpand:id:" + studentExpand.getId() + "";
        RedisCacheUtils.clearOne(redisKey);
        return this.saveOrUpdate(studentExpand);
    }

    /**
     * 获取学生拓展信息
     * @param studentDTO
     * @return
     */
    private StudentExpand convertToStudentExpand(StudentDTO studentDTO){
        StudentExpand studentExpand = new StudentExpand();
        studentExpand.setId(studentDTO.getId());

        // The existence check decides only which audit pair is filled: a new row gets creator and
        // creation time, and an existing one gets updater and update time.
        StudentExpand byId = this.getById(studentExpand.getId());
        if (byId == null) {
            studentExpand.setCreateUser(AuthUtil.getUserId());
            studentExpand.setCreateTime(DateUtil.now());
        }else {
            studentExpand.setUpdateUser(AuthUtil.getUserId());
            studentExpand.setUpdateTime(DateUtil.now());
        }
        //委培单位
        studentExpand.setCommissionedCompany(studentDTO.getCommissionedCompany());
        //课程目录
        studentExpand.setCourseCatalogue(studentDTO.getCourseCatalogue());
        //学习方式
        studentExpand.setStudyMode(studentDTO.getStudyMode());
        //培养模式
        studentExpand.setTrainingMode(studentDTO.getTrainingMode());

        // Resets isDeleted to 0 on every save, including updates of an existing row.
        studentExpand.setIsDeleted(0);

        return studentExpand;
    }
}
