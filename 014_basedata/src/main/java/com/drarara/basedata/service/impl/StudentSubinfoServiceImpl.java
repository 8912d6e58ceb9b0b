/*
 * Saves the extra student detail row that shares its id with the student, either from a StudentDTO
 * plus the acting user or from a ready entity, and pages through such rows. Each write that gets
 * past its checks first builds a Redis key of the form basedata:student::studentSubInfo:id:<id>
 * and hands it to RedisCacheUtils, then calls MyBatis-Plus saveOrUpdate. A single save passes the
 * full key, and a batch passes the bare prefix with the user's tenant id. The DTO paths go through
 * convertToStudentSubInfo, which reads any existing row to decide whether creation audit fields
 * are set.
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

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * </p>
 *
 */
@Service
@Slf4j
public class StudentSubinfoServiceImpl extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {

	@Override
	public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
		// The mapper query receives the page so it can apply the paging, and its rows are set onto
		// that same page object, which is returned.
		return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
	}

    @Override
    public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO, BladeUser user) {
        //组装数据
        StudentSubinfo studentSubinfo = convertToStudentSubInfo(studentDTO,user);
        // With a student id of 42 the key is basedata:student::studentSubInfo:id:42, the same
        // prefix the batch method uses.
        String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId()+"");
        com.drarara.basedata.excel.utils.RedisCacheUtils.clearOne(redisKey);
        // saveOrUpdate inserts or updates by the id that convertToStudentSubInfo copied from the
        // DTO; user must not be null here because its user id is read during conversion.
        return this.saveOrUpdate(studentSubinfo);
    }

    @Override
    public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
        // Without an id the row cannot be matched to a student, so nothing is cleared or saved and
        // false is returned.
        if(studentSubinfo.getId()==null){
            return false;
        }
        // Keeps the rule that the sub-row's studentId equals its own id, as the DTO conversion
        // also does.
        studentSubinfo.setStudentId(studentSubinfo.getId());//设置StudentId
        String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:").concat(studentSubinfo.getId()+"");
        RedisCacheUtils.clearOne(redisKey);
        return this.saveOrUpdate(studentSubinfo);
    }

    @Override
    public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list, BladeUser user) {
       // A null or empty list or a missing user yields false before any key is cleared; the user
       // supplies the tenant id and the audit user id.
       if(list==null||list.size()<=0||user==null) return false;
        String redisKey = "basedata:student".concat("::").concat("studentSubInfo:id:");
        // One clearAll call with the prefix and the tenant id covers the whole batch, instead of
        // one key per student.
        RedisCacheUtils.clearAll(redisKey,user.getTenantId());
        List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
        list.forEach((studentDTO)->{
          // Each conversion runs its own getById, so a batch of n DTOs makes n lookups before the
          // single saveOrUpdateBatch.
          StudentSubinfo studentSubinfo =  convertToStudentSubInfo(studentDTO,user);
          studentSubInfoList.add(studentSubinfo);
        });
        return this.saveOrUpdateBatch(studentSubInfoList);
    }

    private StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO,BladeUser user){
        StudentSubinfo entity = new StudentSubinfo();
        //学生子表id保持和student一致
        StudentSubinfo byId = this.getById(studentDTO.getId());
        // Create user and time are set only when no row exists yet for this id; for an existing
        // row they stay null on this entity and are not filled here.
        if(byId==null){
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
        }
        entity.setId(studentDTO.getId());
        entity.setStudentId(studentDTO.getId());
        entity.setUpdateUser(user.getUserId());
        entity.setUpdateTime(DateUtil.now());
        // Each converted entity is marked not deleted (0), including one that replaces a row
        // already present.
        entity.setIsDeleted(0);

        // The remaining fields are copied one to one from the DTO, and a null in the DTO is
        // carried over as null.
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
        return entity;
    }
}
