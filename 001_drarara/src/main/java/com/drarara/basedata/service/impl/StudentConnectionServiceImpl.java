/*
 * Reads and writes a student's contact details in one row whose key is the student's own id. The
 * save path clears that student's Redis entry and then upserts the row, matching on studentId.
 * convertToStudentConnection builds such a row from a StudentDTO, and convertToStudentVO copies a
 * stored row back onto a StudentVO. The entity's id and studentId both carry the student id, so
 * getById with a student id finds the contact row.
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
 * 学生联系方式表 服务实现类
 *
 */
@Service
public class StudentConnectionServiceImpl extends ServiceImpl<StudentConnectionMapper, StudentConnection> implements IStudentConnectionService {

	@Override
	public IPage<StudentConnectionVO> selectStudentConnectionPage(IPage<StudentConnectionVO> page, StudentConnection studentConnection) {
		return null;
	}
	/**
	 * 新增或修改联系方式
	 *
	 * @param studentConnection
	 * @return
	 */
	@Override
	public boolean saveOrUpdateStudentConnection(StudentConnection studentConnection) {
		// A null id returns false before the cache is touched or any row is written, because the
		// id also supplies studentId.
		if(studentConnection.getId()==null){
			return false;
		}
		//清除缓存
		String redisKey = "basedata:student::studentConnection:id:" + studentConnection.getId();
		// For id 42 the key is "basedata:student::studentConnection:id:42". With a wrapper,
		// MyBatis-Plus saveOrUpdate first updates the rows whose student_id matches, and only if
		// none were updated does it fall back to the plain save-or-update by id.
		RedisCacheUtils.clearOne(redisKey);
		//设置学生id
		studentConnection.setStudentId(studentConnection.getId());
		//设置条件
		return this.saveOrUpdate(studentConnection, Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getStudentId, studentConnection.getStudentId()));
	}


	/**
	 * Builds the entity from the DTO without any database access. Both id and studentId take the
	 * DTO id, so the row's primary key is the student id.
	 */
	@Override
	public StudentConnection convertToStudentConnection(StudentDTO studentDTO) {
		StudentConnection studentConnection = new StudentConnection();
		studentConnection.setPersonalTel(studentDTO.getPersonalTel());
		studentConnection.setId(studentDTO.getId());
		studentConnection.setStudentId(studentDTO.getId());
		studentConnection.setEmail(studentDTO.getEmail());
		studentConnection.setEmergencyTel(studentDTO.getEmergencyTel());
		studentConnection.setFamilyTel(studentDTO.getFamilyTel());
		studentConnection.setFamilyPostalCode(studentDTO.getFamilyPostalCode());
		studentConnection.setWechat(studentDTO.getWechat());
		studentConnection.setQq(studentDTO.getQq());
		studentConnection.setFamilyAddress(studentDTO.getFamilyAddress());
		studentConnection.setFamilyDetailAddress(studentDTO.getFamilyDetailAddress());
		studentConnection.setResidentialAddress(studentDTO.getResidentialAddress());
		studentConnection.setResidentialDetailAddress(studentDTO.getResidentialDetailAddress());
		studentConnection.setSchoolAddress(studentDTO.getSchoolAddress());
		// updateTime is stamped on every conversion, while createTime is left unset.
		studentConnection.setUpdateTime(DateUtil.now());
		studentConnection.setPostalCode(studentDTO.getPostalCode());
		studentConnection.setCandidateNO(studentDTO.getCandidateNo());
		studentConnection.setStudentNo(studentDTO.getStudentNo());
		studentConnection.setSaveType(studentDTO.getSaveType());
		studentConnection.setEmergencyPerson(studentDTO.getEmergencyPerson());
		return studentConnection;
	}

	/**
	 * Fills the given VO in place with contact fields read by its id. It returns the VO unchanged
	 * when no contact row exists.
	 */
	@Override
	public StudentVO convertToStudentVO(StudentVO studentVO) {
		if(studentVO!=null&&studentVO.getId()!=null){
			StudentConnection studentConnection = getById(studentVO.getId());
			if(studentConnection==null){
				return studentVO;
			}
			studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
			studentVO.setFamilyAddress(studentConnection.getFamilyAddress());
			// Each address code is turned into a province, city and county name through BaseCache,
			// and the raw code stays in the sibling field.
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
			return studentVO;
		}
		// A null VO or a VO with a null id gives null, not the input.
		return null;
	}
}
