/*
 * Stores each student's supplementary profile (health, sizes, league and party dates, spare
 * fields) and keeps its cache in step. Writes go one record or a batch at a time. Each write first
 * clears the cache entry, then saves or updates the rows. convertToStudentSubInfo builds the
 * entity from a StudentDTO: it loads the existing row, or starts a new one whose id equals the
 * student id, then copies the DTO fields over. The sub-info id and the student id are kept equal
 * throughout.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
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

@Service
public class StudentSubinfoServiceImpl extends ServiceImpl<StudentSubinfoMapper, StudentSubinfo> implements IStudentSubinfoService {
    private static final Logger log = LoggerFactory.getLogger(StudentSubinfoServiceImpl.class);

    @Override
    public IPage<StudentSubinfoVO> selectStudentSubinfoPage(IPage<StudentSubinfoVO> page, StudentSubinfoVO studentSubinfo) {
        return page.setRecords(baseMapper.selectStudentSubinfoPage(page, studentSubinfo));
    }

    @Override
    public boolean saveOrUpdateStudentSubInfoByOne(StudentDTO studentDTO, BladeUser user) {
        StudentSubinfo studentSubinfo = convertToStudentSubInfo(studentDTO,user);
        // The key ends in the sub-info id, which the conversion sets to the student id, so it
        // names that student's cache entry.
        String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_SUB_INFO_ID)
                .concat(studentSubinfo.getId() + "");
        // The cache is cleared before the save, so a later read reloads the row rather than
        // serving the old copy.
        RedisCacheUtils.clearOne(redisKey);
        return this.saveOrUpdate(studentSubinfo);
    }

    @Override
    public boolean saveOrUpdateStudentSubInfoByOne(StudentSubinfo studentSubinfo) {
        // Without an id the student cannot be known, so nothing is cleared or saved and false is
        // returned.
        if(studentSubinfo.getId() == null){
            return false;
        }
        // Keeps studentId equal to the row id, as the DTO conversion does.
        studentSubinfo.setStudentId(studentSubinfo.getId());
        String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_SUB_INFO_ID)
                .concat(studentSubinfo.getId() + "");
        RedisCacheUtils.clearOne(redisKey);
        return this.saveOrUpdate(studentSubinfo);
    }

    @Override
    public boolean saveOrUpdateStudentSubInfoByBatch(List<StudentDTO> list, BladeUser user) {
        // A null or empty list, or a missing user, returns false before any cache or database
        // work.
        if(list==null || list.size()<=0 || user == null){
            return false;
        }
        // 清除当前租户下所有学生附属信息缓存
        String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_SUB_INFO_ID);
        // Clears the whole prefix for the user's tenant rather than one key per student, because
        // the batch can touch many students.
        RedisCacheUtils.clearAll(redisKey, user.getTenantId());
        List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
        // Each conversion runs its own getById query, so the database is read once per DTO before
        // the batch save.
        list.forEach(studentDTO -> {
            studentSubInfoList.add(convertToStudentSubInfo(studentDTO,user));
        });
        return this.saveOrUpdateBatch(studentSubInfoList);
    }

    @Override
    public StudentSubinfo convertToStudentSubInfo(StudentDTO studentDTO, BladeUser user) {
        StudentSubinfo entity = null;
        // The DTO id doubles as the sub-info id, so this lookup decides between insert and update.
        StudentSubinfo byId = this.getById(studentDTO.getId());
        if (Objects.isNull(byId)) {
            // For a new row, id and studentId are both the DTO id, the creator and time are set,
            // and the row is marked not deleted.
            entity = new StudentSubinfo();
            entity.setId(studentDTO.getId());
            entity.setStudentId(studentDTO.getId());
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setIsDeleted(0);
        } else {
            // For an existing row, the loaded entity is reused so the creation fields stay, and
            // only the updater and time are stamped.
            entity = byId;
            entity.setUpdateUser(user.getUserId());
            entity.setUpdateTime(DateUtil.now());
        }
        // From here each field is copied from the DTO, whether or not the DTO holds a value, so
        // nulls replace the field values loaded from the row.
        entity.setTravelRange(studentDTO.getTravelRange());        //旅行范围
        entity.setMaritalStatus(studentDTO.getMaritalStatus());                    //婚姻状况
        entity.setIsOnlyChild(studentDTO.getIsOnlyChild());                 //是否独生子女
        entity.setHealthStatus(studentDTO.getHealthStatus());

        entity.setMedicalHistory(studentDTO.getMedicalHistory());

        entity.setReligion(studentDTO.getReligion());
        entity.setIsHavePassport(studentDTO.getIsHavePassport());
        entity.setPassportNumber(studentDTO.getPassportNumber());
        entity.setSpeciality(studentDTO.getSpeciality());
        entity.setBloodType(studentDTO.getBloodType());       //血型
        entity.setWeight(studentDTO.getWeight());             //体重
        entity.setHeight(studentDTO.getHeight());               //身高
        entity.setHatSize(studentDTO.getHatSize());                    //帽子尺码
        entity.setShirtsSize(studentDTO.getShirtsSize());                   //上衣尺码
        entity.setPantsSize(studentDTO.getPantsSize());                   //裤子尺码
        entity.setShoeSize(studentDTO.getShoeSize());                      // 鞋子尺码
        entity.setRemark(studentDTO.getRemark());
        entity.setTrainStationRange(studentDTO.getTrainStationRange());//上下车站范围
        entity.setLeagueNo(studentDTO.getLeagueNo());

        entity.setJoinLeagueDate(studentDTO.getJoinLeagueDate());

        entity.setJoinPartyDate(studentDTO.getJoinPartyDate());

        entity.setTutorName(studentDTO.getTutorName());

        entity.setEnglishName(studentDTO.getEnglishName());             //英文名

        entity.setAllergyHistory(studentDTO.getAllergyHistory());     //过敏史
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
        return entity;
    }
}
