/*
 * Saves a student's supplementary profile row, keyed by the student's own id, and drops Redis
 * cache entries before each write. Both single-record paths build the key
 * "basedata:student::studentSubInfo:id:<id>" and clear it. The batch path instead clears every
 * such key for the user's tenant. All paths then pass the entity to MyBatis-Plus saveOrUpdate.
 * convertToStudentSubInfo first loads any existing row by the DTO id, so the DTO-based saves
 * update that row in place, and it stamps creator or updater fields from the given user.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 学生静态副表服务实现类
 */
@Service
public class StudentSubinfoServiceImpl  extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {
	private static final Logger log = LoggerFactory.getLogger(StudentSubinfoServiceImpl.class);

	@Override
	public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
		// setRecords returns the page itself, so the caller gets back the incoming page object
		// with the mapper's rows attached.
		return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
	}

    @Override
    public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO,BladeUser user) {
		// Conversion has to run first because the cache key uses the entity id, which is the DTO
		// id. For id 42 the key is basedata:student::studentSubInfo:id:42, and it is cleared
		// before the write so the next read reloads from the table.
		StudentSubinfo studentSubinfo =  convertToStudentSubInfo(studentDTO,user);
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId()+"");
		RedisCacheUtils.clearOne(redisKey);
		return this.saveOrUpdate(studentSubinfo);
	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
		// The sub-info id doubles as the student id, so a row without one returns false with
		// nothing evicted or written.
		if(studentSubinfo.getId() == null) return false;
		// When the driver flag is 否, the permit model and licence number are set to empty strings,
		// so the saved row no longer carries earlier licence data.
		if("否".equals(studentSubinfo.getIsDirver())){
			studentSubinfo.setDirverPermitModel("");
			studentSubinfo.setDriverLicenseNumber("");
		}
		// studentId is forced equal to id to keep the one-to-one link with the student record.
		studentSubinfo.setStudentId(studentSubinfo.getId());
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId()+"");
		RedisCacheUtils.clearOne(redisKey);
		return this.saveOrUpdate(studentSubinfo);
	}

	@Override
	public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list,BladeUser user) {
		// Empty input or a missing user returns false before the cache is touched; the user
		// supplies both the tenant id and the audit user id.
		if(list == null || list.size() <= 0 || user == null) return false;
		String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:");
		// Evicts all cached sub-info entries for this tenant by key prefix rather than one key per
		// student in the list.
		RedisCacheUtils.clearAll(redisKey,user.getTenantId());
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		list.forEach(studentDTO -> {
			studentSubInfoList.add(convertToStudentSubInfo(studentDTO,user));
		});
		return this.saveOrUpdateBatch(studentSubInfoList);
	}

	@Override
	public StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO, BladeUser user){
		StudentSubinfo entity = null;
		StudentSubinfo byId = getById(studentDTO.getId());
		if(Objects.isNull(byId)){
			entity = new StudentSubinfo();
			entity.setId(studentDTO.getId());
			entity.setStudentId(studentDTO.getId());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
		}else {
			entity = byId;
			entity.setUpdateUser(user.getUserId());
			entity.setUpdateTime(DateUtil.now());
		}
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
		entity.setStudentCadre(studentDTO.getStudentCadre());
		entity.setIsOutBed(studentDTO.getIsOutBed());
		entity.setOutBedAddress(studentDTO.getOutBedAddress());
		entity.setIsDirver(studentDTO.getIsDirver());
		return entity;
	}

}
