/*
 * Maintains the per-student extension record (one row per student, keyed by the student's own id)
 * through MyBatis-Plus, and drops its Redis cache entries before each write. The single and batch
 * save paths both go through convertToStudentSubInfo, which loads any existing row and copies the
 * DTO's fields onto it. Only then is the row inserted or updated. The user passed in supplies the
 * create or update audit fields, and its tenant id scopes the batch cache clear.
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
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
@Slf4j
public class StudentSubinfoServiceImpl extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {

	@Override
	public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
		// The mapper runs the filtered query with the page, and its result list becomes the page's
		// records. The same page object is returned.
		return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
	}

	/**
	 * Converting first matters, because the conversion reads the stored row by id before any
	 * write. With a null DTO id the key ends in the text "null", since concatenating a null Long
	 * gives that string.
	 */
	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO,BladeUser user) {
		StudentSubinfo studentSubinfo = convertToStudentSubInfo(studentDTO, user);
		// Key shape is "basedata:student::studentSubInfo:id:" plus the id, for example
		// "basedata:student::studentSubInfo:id:42" for id 42.
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId() + "");
		RedisCacheUtils.clearOne(redisKey);
		return this.saveOrUpdate(studentSubinfo);
	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
		// Without an id, the cache key and the id-based saveOrUpdate have nothing to match on, so
		// the call returns false and writes nothing.
		if(studentSubinfo.getId()== null){
			return false;
		}
		// Keeps the invariant studentId == id, which every path in this class sets.
		studentSubinfo.setStudentId(studentSubinfo.getId());
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId() + "");
		RedisCacheUtils.clearOne(redisKey);
		return this.saveOrUpdate(studentSubinfo);
	}

	/**
	 * 批量保存或更新学生扩展信息
	 * @param list
	 * @param user
	 * @return
	 */
	@Override
	public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list, BladeUser user) {
		// A null or empty list, or a missing user, returns false before any cache clear or
		// database access.
		if(list == null || list.size() <= 0 || user == null ){
			return false;
		}

		// This is only the key prefix, with no id. Every cached entry under it is cleared for the
		// user's tenant at once, instead of one clear per element.
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:");
		RedisCacheUtils.clearAll(redisKey, user.getTenantId());

		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		// Each conversion performs its own getById, so a list of n DTOs costs n lookups before the
		// single batch write.
		list.forEach(studentDTO -> {
			studentSubInfoList.add(convertToStudentSubInfo(studentDTO,user));
		});

		return this.saveOrUpdateBatch(studentSubInfoList);
	}

	@Override
	public StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO,BladeUser user) {
		StudentSubinfo entity = null;
		// The DTO id doubles as the primary key of this table. A stored row decides between the
		// insert branch and the update branch.
		StudentSubinfo byId = (StudentSubinfo) this.getById((studentDTO).getId());
		// On insert the id and studentId are both the DTO id, the create audit fields are set, and
		// isDeleted starts at 0. The update branch keeps the loaded row and stamps only the update
		// audit fields. Both branches dereference user, so it must not be null.
		if (Objects.isNull(byId)) {
			entity = new StudentSubinfo();
			entity.setId(studentDTO.getId());
			entity.setStudentId(studentDTO.getId());

			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
		} else {
			entity = byId;
			entity.setUpdateUser(user.getUserId());
			entity.setUpdateTime(DateUtil.now());
		}
		// Every field below is copied without a null check, so a null value in the DTO overwrites
		// whatever was stored in that column.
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
		entity.setBy1(studentDTO.getBy1());
		entity.setStudentNo(studentDTO.getStudentNo());
		entity.setCandidateNo(studentDTO.getCandidateNo());
		entity.setSaveType(studentDTO.getSaveType());
		entity.setSpare4(studentDTO.getSpare4());
		entity.setSpare5(studentDTO.getSpare5());
		entity.setSpare6(studentDTO.getSpare6());
		entity.setSpare7(studentDTO.getSpare7());
		entity.setSpare8(studentDTO.getSpare8());
		entity.setSpare9(studentDTO.getSpare9());
		entity.setSpare10(studentDTO.getSpare10());
		entity.setSpare11(studentDTO.getSpare11());
		entity.setSpare12(studentDTO.getSpare12());
		entity.setSpare13(studentDTO.getSpare13());
		entity.setIsGat(studentDTO.getIsGat());
		entity.setIsOverseasChinese(studentDTO.getIsOverseasChinese());
		entity.setNormalType(studentDTO.getNormalType());
		return entity;
	}

}
