/*
 * Stores each student's supplementary profile as a StudentSubinfo row whose id equals the student
 * id, and clears its Redis cache entry before every write. The single and batch DTO paths both
 * build entities through convertToStudentSubInfo, which looks up the existing row to decide
 * whether to stamp creation fields; the entity overload uses the object as given. Each write
 * clears the cache first and then calls MyBatis-Plus saveOrUpdate, so the next cached read has to
 * reload.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentSubinfoMapper;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.vo.StudentSubinfoVO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class StudentSubinfoServiceImpl extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {

	private static final Logger log = LoggerFactory.getLogger(StudentSubinfoServiceImpl.class);
	@Override
	public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
		return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
	}

	/**
	 *
	 * 通过这个接口，
	 * 添加或修改StudentSubinfo
	 * 并满足用户单独维护StudentSubinfo
	 *
	 * @param studentDTO 学生DTO
	 * @param user       用户
	 * @return boolean
	 */
	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO, BladeUser user) {
		// Conversion reads the current row and stamps update audit fields from the user, so user
		// is dereferenced here.
		StudentSubinfo studentSubinfo = convertToStudentSubInfo(studentDTO, user);

		// For student id 5 the key is 'basedata:student::studentSubInfo:id:5'; the entity overload
		// builds the same key, and the batch path clears by its prefix.
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:")
				.concat(studentSubinfo.getId() + "");
		RedisCacheUtils.clearOne(redisKey);

		return this.saveOrUpdate(studentSubinfo);
	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
		// An id is required because it doubles as the student id; without one nothing is cleared
		// or saved and false comes back.
		if (studentSubinfo.getId() == null ){
			return false;
		}
		studentSubinfo.setStudentId(studentSubinfo.getId());

		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:")
				.concat(studentSubinfo.getId() + "");
		RedisCacheUtils.clearOne(redisKey);

		return this.saveOrUpdate(studentSubinfo);
	}


	/**
	 * 通过这个接口，批量
	 * 添加或修改StudentSubinfo
	 *
	 * @param list 列表
	 * @param user 用户
	 * @return boolean
	 */
	@Override
	public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list, BladeUser user) {
		// Null or empty lists and a missing user return false before any cache clearing.
		if (null == list || list.size() <= 0 || user == null) {
			return false;
		}
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:");
		// Rather than one key per student, every cached entry under this prefix is cleared for the
		// user's tenant, ahead of the batch write.
		RedisCacheUtils.clearAll(redisKey, user.getTenantId());

		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		// Each conversion issues its own getById, so a batch of n students reads n rows before
		// saveOrUpdateBatch.
		list.forEach(studentDTO -> studentSubInfoList.add(convertToStudentSubInfo(studentDTO, user)));
		return this.saveOrUpdateBatch(studentSubInfoList);
	}


	private StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO, BladeUser user) {
		StudentSubinfo entity = new StudentSubinfo();
		// A missing row means this write will insert, so only then are creator and creation time
		// set on the entity.
		StudentSubinfo byId = this.getById(studentDTO.getId());
		if ( byId == null ){
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
		}

		entity.setId(studentDTO.getId());
		entity.setStudentId(studentDTO.getId());

		entity.setUpdateUser(user.getUserId());
		entity.setUpdateTime(DateUtil.now());
		entity.setIsDeleted(0);

		// Every profile field is copied as is, including nulls, so a DTO that omits a field passes
		// null for it.
		entity.setTravelRange(studentDTO.getTravelRange());
		entity.setMaritalStatus(studentDTO.getMaritalStatus());
		entity.setIsOnlyChild(studentDTO.getIsOnlyChild());
		entity.setHealthStatus(studentDTO.getHealthStatus());
		entity.setMedicalHistory(studentDTO.getMedicalHistory());
		entity.setReligion(studentDTO.getReligion());
		entity.setIsHavePassport(studentDTO.getIsHavePassport());
		entity.setPassportNumber(studentDTO.getPassportNumber());
		entity.setSpeciality(studentDTO.getSpeciality());
		entity.setBloodType(studentDTO.getBloodType());
		entity.setWeight(studentDTO.getWeight());
		entity.setHeight(studentDTO.getHeight());
		entity.setHatSize(studentDTO.getHatSize());
		entity.setShirtsSize(studentDTO.getShirtsSize());
		entity.setPantsSize(studentDTO.getPantsSize());
		entity.setShoeSize(studentDTO.getShoeSize());
		entity.setRemark(studentDTO.getRemark());
		entity.setTrainStationRange(studentDTO.getTrainStationRange());
		entity.setLeagueNo(studentDTO.getLeagueNo());
		entity.setJoinLeagueDate(studentDTO.getJoinLeagueDate());
		entity.setJoinPartyDate(studentDTO.getJoinPartyDate());
		entity.setTutorName(studentDTO.getTutorName());
		entity.setEnglishName(studentDTO.getEnglishName());
		entity.setAllergyHistory(studentDTO.getAllergyHistory());
		return entity;
	}
}
