/*
 * Keeps a supplementary record per student that shares the student's id as its key.
 * convertToStudentSubInfo either loads the existing row to update it or creates a new one with
 * audit fields. It then overwrites the listed fields from a StudentDTO. The single save clears
 * that student's cache key, upserts, and then writes the party and league join dates in a second
 * update. The batch save clears cache once by prefix and tenant, converts every DTO and upserts
 * them together. The entity variant copies id into studentId before upserting.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
 * 学生副表信息 服务实现类
 *
 */
@Slf4j
@Service
public class StudentSubinfoServiceImpl extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {

	@Override
	public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
		return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO, BladeUser user) {
		// 装填数据
		StudentSubinfo studentSubinfo = convertToStudentSubInfo(studentDTO, user);

		//清除缓存
		String redisKey = "basedata:student::studentSubInfo:id:" + studentSubinfo.getId();
		// For id 42 the key is "basedata:student::studentSubInfo:id:42".
		RedisCacheUtils.clearOne(redisKey);

		// 修改数据
		boolean res = this.saveOrUpdate(studentSubinfo);
		// set() writes both dates even when they are null, whereas an entity-based update skips
		// null fields under MyBatis-Plus's default field strategy. This lets a cleared date reach
		// the database.
		if (res) {
			res = this.update(Wrappers.<StudentSubinfo>lambdaUpdate()
				.set(StudentSubinfo::getJoinPartyDate, studentSubinfo.getJoinPartyDate())
				.set(StudentSubinfo::getJoinLeagueDate, studentSubinfo.getJoinLeagueDate())
				.eq(StudentSubinfo::getId, studentSubinfo.getId()));
		}
		return res;

	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
		// A null id returns false before the cache is touched.
		if(studentSubinfo.getId()==null){
			return false;
		}
		studentSubinfo.setStudentId(studentSubinfo.getId());
		//清除缓存
		String redisKey = "basedata:student::studentSubInfo:id:" + studentSubinfo.getId();
		RedisCacheUtils.clearOne(redisKey);
		return this.saveOrUpdate(studentSubinfo);

	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list, BladeUser user) {
		// A null or empty list, or a null user, returns false with no cache or database change.
		// The user is needed for the tenant and the audit fields.
		if (list == null || list.size() <= 0 || user == null) {
			return false;
		}

		//清除缓存
		String redisKey = "basedata:student::studentSubInfo:id:";
		// One call covers the whole batch, passing the bare prefix and the user's tenant id
		// instead of clearing each student key.
		RedisCacheUtils.clearAll(redisKey, user.getTenantId());

		// 装填数据
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		// Each conversion does its own getById, so a list of N DTOs costs N lookups.
		list.forEach(studentDTO -> {
			studentSubInfoList.add(convertToStudentSubInfo(studentDTO, user));
		});

		// saveOrUpdateBatch chooses insert or update for each entity by its id.
		return this.saveOrUpdateBatch(studentSubInfoList);
	}


	/**
	 * When no row exists for the DTO id, a new entity gets id and studentId from that id, create
	 * audit fields and isDeleted 0. Otherwise the loaded row gets update audit fields. user must
	 * be non-null because both branches read its id.
	 */
	@Override
	public StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO, BladeUser user) {
		StudentSubinfo entity = null;
		StudentSubinfo byId = this.getById(studentDTO.getId());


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

		// Every field below is copied even when the DTO value is null, so a null in the DTO blanks
		// that field on the entity.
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
		return entity;
	}

}
