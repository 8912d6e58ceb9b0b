/*
 * Maps student contact details between the student DTO, the contact entity and the student view
 * object, and saves contact rows keyed by the student's id. convertToStudentConnection builds an
 * entity whose id and studentId both equal the DTO id. saveOrUpdateStudentConnection clears that
 * row's cached copy in Redis before writing it. convertToStudentVO reads the row back by the same
 * id to fill a view object, so callers pass the student id wherever a contact id is expected.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentConnectionMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.vo.StudentConnectionVO;
import com.drarara.basedata.vo.StudentVO;

import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * 应用联系表
 * </p>
 *
 */
@Service
public class StudentConnectionServiceImpl extends ServiceImpl<StudentConnectionMapper, StudentConnection> implements IStudentConnectionService {
    @Override
    public IPage<StudentConnectionVO> selectStudentConnectionPage(IPage<StudentConnectionVO> page, StudentConnection studentConnection) {
        return null;
    }

    /**
     * Refuses to write when the entity has no id, returning false without touching the cache or
     * the database; otherwise the id doubles as the student id.
     */
    @Override
    public boolean saveOrUpdateStudentConnection(StudentConnection studentConnection) {
        if (studentConnection.getId() == null) {
            return false;
        }
        // For id 42 the key is basedata:student::studentConnection:id:42; it is removed before the
        // write so a later read reloads from the database instead of serving the old contact data.
        String redisKey = "basedata:student" + "::" + "studentConnection:id:" + studentConnection.getId() + "";
        RedisCacheUtils.clearOne(redisKey);
        // Forces studentId to equal id, so the match condition below and the row id name the same
        // student.
        studentConnection.setStudentId(studentConnection.getId());
        // MyBatis-Plus first updates the row whose student id matches, and only if no row is
        // updated does it fall back to the plain save-or-update by primary key.
        return this.saveOrUpdate(studentConnection, Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getStudentId, studentConnection.getStudentId()));
    }

    /**
     * 将学生信息转换为应用联系表信息
     *
     * @param studentDTO
     * @return
     */
    @Override
    public StudentConnection convertToStudentConnection(StudentDTO studentDTO) {
        // Copies only the contact fields, the identity numbers and the save type; updateTime is
        // stamped with the current time on every conversion, whether or not the row already
        // exists.
        StudentConnection studentConnection = new StudentConnection();
        studentConnection.setId(studentDTO.getId());
        studentConnection.setStudentId(studentDTO.getId());

        studentConnection.setEmail(studentDTO.getEmail());
        studentConnection.setEmergencyTel(studentDTO.getEmergencyTel());
        studentConnection.setFamilyTel(studentDTO.getFamilyTel());
        studentConnection.setPersonalTel(studentDTO.getPersonalTel());
        studentConnection.setWechat(studentDTO.getWechat());
        studentConnection.setQq(studentDTO.getQq());
        studentConnection.setFamilyAddress(studentDTO.getFamilyAddress());
        studentConnection.setFamilyDetailAddress(studentDTO.getFamilyDetailAddress());
        studentConnection.setResidentialAddress(studentDTO.getResidentialAddress());
        studentConnection.setResidentialDetailAddress(studentDTO.getResidentialDetailAddress());
        studentConnection.setSchoolAddress(studentDTO.getSchoolAddress());
        studentConnection.setUpdateTime(DateUtil.now());
        studentConnection.setPostalCode(studentDTO.getPostalCode());
        studentConnection.setCandidateNO(studentDTO.getCandidateNo());
        studentConnection.setStudentNo(studentDTO.getStudentNo());
        studentConnection.setSaveType(studentDTO.getSaveType());
        studentConnection.setEmergencyPerson(studentDTO.getEmergencyPerson());
        return studentConnection;
    }


    /**
     * 根据学生获取联系信息
     *
     * @param studentVO
     * @return
     */
    @Override
    public StudentVO convertToStudentVO(StudentVO studentVO) {
        // A null view object, or one without an id, yields null; a student with no contact row
        // gets the view object back unchanged.
        if (studentVO != null && studentVO.getId() != null) {
            StudentConnection studentConnection = this.getById(studentVO.getId());
            if (studentConnection == null) {
                return studentVO;
            }
            studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
            studentVO.setFamilyAddress(studentConnection.getFamilyAddress());
            // Besides the raw region codes, the display names for both the family and the
            // residential address are resolved through BaseCache.
            studentVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
            studentVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getResidentialAddress()));
            studentVO.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
            studentVO.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
            studentVO.setQq(studentConnection.getQq());
            studentVO.setWechat(studentConnection.getWechat());
            studentVO.setPersonalTel(studentConnection.getPersonalTel());
            studentVO.setFamilyTel(studentConnection.getFamilyTel());
            studentVO.setEmergencyTel(studentConnection.getEmergencyTel());
            studentVO.setEmail(studentConnection.getEmail());
            studentVO.setPostalCode(studentConnection.getPostalCode());
        } else {
            return null;
        }
        return studentVO;
    }


}
