/*
 * Stores a student's contact details (phones, social accounts, addresses) in a row whose studentId
 * equals the id, and clears the matching Redis entry before saving. One path builds a fresh entity
 * from a StudentDTO. Another copies a stored row back onto a StudentVO, turning address codes into
 * names through BaseCache.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentConnectionMapper;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.vo.StudentConnectionVO;
import com.drarara.basedata.vo.StudentVO;

import java.io.Serializable;

import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentConnectionServiceImpl extends ServiceImpl<StudentConnectionMapper, StudentConnection> implements IStudentConnectionService {

	@Override
	public IPage<StudentConnectionVO> selectStudentConnectionPage(IPage<StudentConnectionVO> page, StudentConnection studentConnection) {
		// The filter is cast to StudentConnectionVO, so callers must pass an instance of that
		// subclass or the cast throws ClassCastException.
		return page.setRecords(baseMapper.selectStudentConnectionPage(page, (StudentConnectionVO) studentConnection));
	}

	@Override
	public boolean saveOrUpdateStudentConnection(StudentConnection studentConnection) {
		// A missing id returns false before touching the cache or the database.
		if(studentConnection.getId() == null){
			return false;
		}
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_CONNECTION_ID).concat(studentConnection.getId() +"");
		RedisCacheUtils.clearOne(redisKey);
		studentConnection.setStudentId(studentConnection.getId());
		// Per MyBatis-Plus, this first updates rows whose studentId matches. If none is updated,
		// it falls back to the id-based saveOrUpdate. Setting studentId from the id just above
		// makes both lookups target the same student.
		return saveOrUpdate(studentConnection,Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getStudentId,studentConnection.getStudentId()));
	}


	/**
	 * 将studentDTO转换为StudentConnection
	 * @param studentDTO
	 */
	@Override
	public StudentConnection convertToStudentConnection(StudentDTO studentDTO){
		// A new object is built without reading the stored row, so the DTO's null fields overwrite
		// on update. Only updateTime is stamped here, with no create audit fields.
		StudentConnection studentConnection = new StudentConnection();
		studentConnection.setId(studentDTO.getId());
		studentConnection.setStudentId(studentDTO.getId());
		studentConnection.setEmail(studentDTO.getEmail());
		studentConnection.setEmergencyTel(studentDTO.getEmergencyTel());
		studentConnection.setFamilyTel(studentDTO.getFamilyTel());
		studentConnection.setPersonalTel(studentDTO.getPersonalTel());
		studentConnection.setWechat(studentDTO.getWechat());
		studentConnection.setQq(studentDTO.getQq());
		studentConnection.setWeibo(studentDTO.getWeibo());
		studentConnection.setFamilyAddress(studentDTO.getFamilyAddress());
		studentConnection.setFamilyDetailAddress(studentDTO.getFamilyDetailAddress());
		studentConnection.setResidentialAddress(studentDTO.getResidentialAddress());
		studentConnection.setResidentialDetailAddress(studentDTO.getResidentialDetailAddress());
		studentConnection.setSchoolAddress(studentDTO.getSchoolAddress());
		studentConnection.setUpdateTime(DateUtil.now());
		studentConnection.setPostalCode(studentDTO.getPostalCode());
		// The DTO's candidateNo goes into the setter spelled setCandidateNO.
		studentConnection.setCandidateNO(studentDTO.getCandidateNo());
		studentConnection.setStudentNo(studentDTO.getStudentNo());
		studentConnection.setSaveType(studentDTO.getSaveType());
		studentConnection.setEmergencyPerson(studentDTO.getEmergencyPerson());
		return studentConnection;
	}

	/**
	 * 用StudentConnection中的联系信息填充StudentVO
	 * @param studentVO
	 */
	@Override
	public StudentVO convertToStudentVO(StudentVO studentVO){
		// A null VO or VO id yields null instead of the VO.
		if(studentVO == null || studentVO.getId() == null){
			return null;
		}
		StudentConnection studentConnection = getById(studentVO.getId());
		// With no stored contact row, the VO is returned unchanged, and its contact fields keep
		// whatever they held.
		if(studentConnection == null){
			return studentVO;
		}
		// The same VO instance is filled in place and returned, so the caller's object changes
		// too.
		studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
		studentVO.setFamilyAddress(studentConnection.getFamilyAddress());
		// Address names are derived from the stored address codes through
		// BaseCache.getProvinceCityCountyName.
		studentVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
		studentVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getResidentialAddress()));
		studentVO.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
		studentVO.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
		studentVO.setQq(studentConnection.getQq());
		studentVO.setWechat(studentConnection.getWechat());
		studentVO.setWeibo(studentConnection.getWeibo());
		studentVO.setPersonalTel(studentConnection.getPersonalTel());
		studentVO.setFamilyTel(studentConnection.getFamilyTel());
		studentVO.setEmergencyTel(studentConnection.getEmergencyTel());
		studentVO.setEmail(studentConnection.getEmail());
		studentVO.setPostalCode(studentConnection.getPostalCode());
		return studentVO;
	}
}
