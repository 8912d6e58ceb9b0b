/*
 * Creates, updates, pages and imports student records, and ties each student to a platform user
 * account. A student is first registered through IUserClient, and the user id that comes back
 * becomes the student's primary key. That same id is then used as studentId on the connection,
 * enrolment, family, photo, sub-info, expand and economics records. Single saves and updates check
 * the student number, ID card, phones and candidate number before writing anything. They also keep
 * the Redis hash "import_student_no_student" (student number to StudentCache) in step with the
 * SimpleStudent table. The Excel import takes prepared label-to-code and name-to-id maps, builds
 * users, students and connections in one pass, batch-saves the users, then matches the returned
 * ids back by student number.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.SimpleStudent;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.mapper.SimpleStudentMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleStudentVO;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 对于学生概括信息的添加 更新 查询 导入
 */
@Service
@AllArgsConstructor
public class SimpleStudentServiceImpl extends ServiceImpl<SimpleStudentMapper, SimpleStudent> implements ISimpleStudentService {
    /**
     * Supplies the department/major/grade/class combinations listed in the Excel help template.
     */
    private IClassService classService;
    /**
     * Remote user service; the ids it returns from saveUser and saveBatchUser become student
     * primary keys, and updateStudent reads and updates the linked user through it.
     */
    private IUserClient userClient;
    /**
     * Used here only by importExcel, to batch-save full Student entities rather than SimpleStudent
     * rows.
     */
    private IStudentService studentService;
    /**
     * Builds and saves the contact record that shares the student's id.
     */
    private IStudentConnectionService studentConnectionService;
    private IStudentSubinfoService studentSubInfoService;
    private IStudentPhotoService studentPhotoService;
    private IStudentFamilyService studentFamilyService;
    /**
     * Holds enrolment records; its candidate-number counts are the uniqueness checks for candidate
     * numbers.
     */
    private IStudentEnrolService studentEnrolService;
    private IStudentEconomicsService studentEconomicsService;
    private IStudentExpandService studentExpandService;
    /**
     * 时间格式
     */
    private static final String IMPORT_DATE_PATTERN = "yyyy/MM/dd";

    /**
     * 生成学生信息
     *
     * @param studentDTO 实体
     * @return boolean
     */

    @Override
    @Transactional
    public boolean addOrUpdateStudent(StudentDTO studentDTO) {
        // id为null保存
        if (studentDTO.getId() == null) {
            // A null id means a new student. saveStudent either returns the new id or throws
            // ServiceException, so reaching the next line always means success, and the id is
            // dropped here.
            saveStudent(studentDTO);
            return Boolean.TRUE;
        }
        //否则更新
        return updateStudent(studentDTO);
    }

    /**
     * 保存学生信息
     *
     * @param studentDTO 学生信息
     * @return 学生Id
     */
    @Transactional
    public Long saveStudent(StudentDTO studentDTO) {
        // Trimming and joining must run before validation, so that a value such as " S001 " is
        // checked and stored as "S001".
        this.covertStudentDTO(studentDTO);
        //校验数据
        BladeUser bladeUser = SecureUtil.getUser();

        // The student number is optional, and a blank number skips this check. Unlike the ID card
        // check below, this query adds no tenant or isDeleted condition of its own.
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            //校验学号是否已存在
            int count = super.count(Wrappers.<SimpleStudent>lambdaQuery().eq(SimpleStudent::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        //校验证件号是否正确及是否已存在
        if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
            // Only id type "1" is run through Hutool's IdcardUtil.isValidCard. Any other document
            // type accepts any non-blank number.
            throw new ServiceException("身份证号不正确");
        }
        // Passing null as the excluded id means no row is skipped, so any undeleted student in the
        // same tenant with this number blocks the save.
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), bladeUser.getTenantId(), null)) {
            throw new ServiceException("该证件号已存在");
        }
        // Phones are optional, but a non-blank value must match Hutool's mobile-number pattern. A
        // landline number is therefore rejected.
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }
        //设置学生基础信息
        SimpleStudent student = BeanUtil.copyProperties(studentDTO, SimpleStudent.class);
        // Audit fields and tenant come from the logged-in user, not from the DTO.
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(bladeUser.getUserId());
        student.setTenantId(bladeUser.getTenantId());
        //设置学生在读状态
        student.setStatus("01");
        //默认是非缺考
        student.setIsAbsentee("1");
        //保存用户信息
        User user = new User();
        // The account name falls back to the candidate number only when saveType is "1" and no
        // student number was given. Every other case uses the student number.
        if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(student.getStudentNo())) {
            user.setAccount(studentDTO.getCandidateNo());
        } else {
            user.setAccount(student.getStudentNo());
        }
        user.setRealName(student.getStudentName());
        user.setName(student.getStudentName());
        user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
        user.setEmail(studentDTO.getEmail());
        user.setPhone(studentDTO.getPersonalTel());
        if (StrUtil.isNotBlank(studentDTO.getSex())) {
            // Sex must be numeric text. Any other value throws NumberFormatException, which rolls
            // back the transaction like a ServiceException.
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }
        // The role is looked up by the alias "student", so every student account gets the same
        // role ids.
        String roleIds = SysCache.getRoleIdByAlias("student");
        user.setRoleId(roleIds);
        // The creating dept is the first id in the current user's comma-separated dept list; for
        // example, "12,34" gives 12.
        user.setCreateDept(Func.toLongList(bladeUser.getDeptId()).iterator().next());
        user.setCreateTime(student.getCreateTime());
        // With id type "1" and a non-blank card, the initial password is the last six characters
        // of the card number, so "AB1234567890" gives "567890". Otherwise it is the system
        // parameter account.initPassword.
        if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        } else {
            user.setPassword(SysCache.getParamByKey("account.initPassword"));
        }
        user.setDeptId(studentDTO.getDeptId() + "");
        // The candidate number is checked against enrolment records before the remote user is
        // created, so a duplicate stops the save before any account exists.
        if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
            .eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo())) > 0) {
            throw new ServiceException("考生号已存在");
        }
        // The user must be saved first, because the id it returns is the key that every student
        // table below shares.
        R<Long> userR = userClient.saveUser(user);
        //保存用户信息成功之后再保存学生信息
        if (userR.isSuccess()) {
            // Reusing the user id as the student id makes the account and the student one-to-one.
            student.setId(userR.getData());
            // Inserts the row and, on success, writes its StudentCache entry into the
            // student-number hash.
            this.saveStudentAndCache(student);
            //获取学生id 设置studentDTO的Id 保存联系方式
            studentDTO.setId(student.getId());
            // The DTO carries the new id so that the convert helpers and the sub-info, photo and
            // expand services below attach their rows to this student.
            studentDTO.setId(userR.getData());
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
            studentConnection.setCreateUser(bladeUser.getUserId());
            studentConnection.setCreateTime(DateUtil.now());
            studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
            //保存学生子信息
            studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
            //保存学生照片信息
            studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
            //保存学生的家庭信息
            if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
                List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
                // Each family entry gets the student id and audit fields in place, on the DTO's
                // own objects, before the batch insert.
                studentFamilyList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(bladeUser.getUserId());
                });
                studentFamilyService.saveBatchStudentFamily(studentFamilyList);
            }
            //保存学生的入学信息
            StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
            studentEnrol.setCreateUser(bladeUser.getUserId());
            studentEnrol.setCreateTime(DateUtil.now());
            studentEnrol.setIsDeleted(0);
            // This repeats the earlier candidate-number check, now inside the transaction after
            // the student rows were written. Throwing here rolls back this transaction's database
            // writes.
            if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
                    .eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
                if (candidateNoRepeatCount > 0) {
                    throw new ServiceException("考生号已存在");
                }
            }
            studentEnrolService.save(studentEnrol);
            //保存学生拓展信息
            studentExpandService.saveOrUpdateStudentExpand(studentDTO);
            //保存学生的经济信息
            StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
            // The economics record is keyed by the same student id. The school year comes from the
            // cached current term, and if no term is cached the record is saved without a school
            // year.
            studentEconomics.setStudentId(student.getId());
            studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
            studentEconomics.setFamilyType(studentDTO.getFamilyType());
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
            studentEconomics.setCreateTime(DateUtil.now());
            studentEconomics.setCreateUser(bladeUser.getUserId());
            studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
            // Returns the user id, which is equal to the student id.
            return studentDTO.getId();
        }
        // Reached only when the user service reports failure. No student rows have been written at
        // this point.
        throw new ServiceException("保存用户信息失败");
    }

    /**
     * 更新学生信息
     *
     * @param studentDTO 模型
     * @return bool
     */
    @Transactional
    public boolean updateStudent(StudentDTO studentDTO) {
        //清除学生的缓存
        RedisCacheUtils.clearAll("basedata:student");
        // Runs after every "basedata:student" cache entry has been cleared, so that clear happens
        // even when validation below then fails.
        this.covertStudentDTO(studentDTO);
        //更新学生的信息
        BladeUser bladeUser = SecureUtil.getUser();
        // Excluding the student's own id lets an update keep its current number while still
        // rejecting another student's number.
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            int count = super.count(Wrappers.<SimpleStudent>lambdaQuery()
                .eq(SimpleStudent::getStudentNo, studentDTO.getStudentNo())
                .ne(BasicEntity::getId, studentDTO.getId()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        //校验证件号是否正确及是否已存在
        if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
            throw new ServiceException("身份证号不正确");
        }
        // The student's own id is passed as text and parsed back to Long inside
        // selectIsExistsIdNo, so its existing card number does not count as a duplicate.
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), bladeUser.getTenantId(), studentDTO.getId() + "")) {
            throw new ServiceException("该证件号已存在");
        }
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        SimpleStudent student = this.getById(studentDTO.getId());
        // The old dept and student number are captured before the DTO is copied over them. The old
        // dept is sent to the user service, and the old number is used to drop its stale cache
        // hash entry.
        String originalDept = student.getDeptId() + "";
        String originalStudentNo = student.getStudentNo();
        String tenantId = student.getTenantId();
        // Hutool's copy without options also copies null DTO fields onto the loaded entity. The
        // tenant is saved before the copy and restored after it, so the copy can never change it.
        cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
        student.setTenantId(tenantId);
        student.setUpdateTime(DateUtil.now());
        student.setUpdateUser(bladeUser.getUserId());
        // The user is fetched by the student id because both share one id. A failed call, a
        // missing user or a user without an id ends in "获取用户信息失败".
        R<User> r = userClient.userInfoById(studentDTO.getId());
        if (r.isSuccess() && r.getData() != null && r.getData().getId() != null) {
            User user = r.getData();
            // Uses the same account rule as saveStudent: the candidate number only when saveType
            // is "1" and the student number is blank.
            if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
                user.setAccount(studentDTO.getCandidateNo());
            } else {
                user.setAccount(studentDTO.getStudentNo());
            }
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            if (studentDTO.getBirthday() != null) {
                user.setBirthday(studentDTO.getBirthday());
            }
            // Clears the password read back from the user service, so the fetched value is not
            // sent back in the update.
            user.setPassword(null);
            user.setEmail(studentDTO.getEmail());
            user.setPhone(studentDTO.getPersonalTel());
            // Sex is read from the merged entity, so it reflects the DTO value, including a null
            // copied over the old one.
            if (StrUtil.isNotBlank(student.getSex())) {
                user.setSex(Integer.parseInt(student.getSex()));
            }
            if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
                user.setAvatar(studentDTO.getPhoto());
            }
            user.setUpdateTime(new Date());
            user.setUpdateUser(bladeUser.getUserId());
            user.setDeptId(studentDTO.getDeptId() + "");
            UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
            // Sends the dept captured before the copy, so the user service receives both the old
            // dept and the new one from setDeptId.
            userDTO.setOriginalDept(originalDept);
            R userR = userClient.updateById(userDTO);
            if (userR.isSuccess()) {
                // The student row and cache are updated only after the user update succeeds.
                this.updateStudentByIdAndCache(student);
                // The new number is written to the hash first, and the old one is deleted only if
                // it differs, so an unchanged number keeps its fresh entry.
                if (StrUtil.isNotBlank(originalStudentNo) && !StrUtil.equals(originalStudentNo, student.getStudentNo())) {
                    RedisCacheUtils.getBladeRedis().hDel("import_student_no_student", originalStudentNo);
                }
                StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
                studentConnection.setUpdateUser(bladeUser.getUserId());
                studentConnection.setPersonalTel(studentDTO.getPersonalTel());
                studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
                //更新学生的子信息
                studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
                //保存学生照片信息
                studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
                //保存学生的家庭信息
                //先执行删除操作
                studentFamilyService.deleteByStudentId(student.getId());
                // Family rows are replaced as a whole: all are deleted above, then the DTO list is
                // inserted. A null or empty list leaves the student with no family rows.
                if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
                    List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
                    studentFamilyList.forEach(sf -> {
                        // Clearing the id makes every entry insert as a new row instead of
                        // updating a row that was just deleted.
                        sf.setId(null);
                        sf.setStudentId(student.getId());
                        sf.setCreateTime(DateUtil.now());
                        sf.setCreateUser(bladeUser.getUserId());
                    });
                    //保存新的
                    studentFamilyService.saveBatchStudentFamily(studentFamilyList);
                }
                StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
                studentEnrol.setUpdateUser(bladeUser.getUserId());
                studentEnrol.setIsDeleted(0);
                studentEnrol.setUpdateTime(DateUtil.now());
                // Excludes the enrolment's own id, so saving without changing the candidate number
                // passes the check.
                if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                    int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
                        .eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
                        .ne(BasicEntity::getId, studentEnrol.getId()));
                    if (candidateNoRepeatCount > 0) {
                        throw new ServiceException("考生号已存在");
                    }
                }
                // saveOrUpdate inserts when the converted enrolment has no id and updates
                // otherwise.
                studentEnrolService.saveOrUpdate(studentEnrol);
                //保存学生拓展信息
                studentExpandService.saveOrUpdateStudentExpand(studentDTO);
                //保存学生的经济信息
                StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
                // Same economics record as in saveStudent, but no audit fields are set on it here.
                studentEconomics.setStudentId(student.getId());
                studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
                studentEconomics.setFamilyType(studentDTO.getFamilyType());
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if (nowSchoolTerm != null) {
                    studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
                studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
                return Boolean.TRUE;
            }
            // The user service rejected the update, so no student or related rows were written.
            throw new ServiceException("更新用户信息失败");
        }
        throw new ServiceException("获取用户信息失败");
    }

    /**
     * 更新缓存
     *
     * @param student 实体
     */
    public boolean updateStudentByIdAndCache(SimpleStudent student) {
        // The cache snapshot is built before the update; the student id is already set, because
        // updates load the entity by id.
        StudentCache entity = getStudentCache(student);
        boolean save = updateById(student);
        if (save) {
            // Produces keys such as "basedata:student::studentBase:id:42" and
            // "basedata:student::classLeader:studentId:42". Clearing them makes readers reload the
            // changed student.
            String redisKey = "basedata:student" + "::" + "studentBase:id:" + student.getId();
            String redisKey2 = "basedata:student" + "::" + "classLeader:studentId:" + student.getId();
            RedisCacheUtils.clearOne(redisKey);
            RedisCacheUtils.clearOne(redisKey2);
            entity.setId(student.getId());
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            // Only students with a number get a hash entry, because the hash field is the student
            // number.
            if (StrUtil.isNotBlank(entity.getStudentNo())) {
                bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
            }
        }
        return save;
    }

    /**
     * student 数据处理
     */
    private void covertStudentDTO(StudentDTO studentDTO) {
        //去除 学生信息前后的空格
        BeanAttributeValueTrimUtils.trim(studentDTO);
        // Each non-empty array replaces its string field with a comma-joined form, so
        // ["A","B","C"] becomes "A,B,C". A null or empty array leaves the string field as it was.
        if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
            studentDTO.setBirthPlace(StrUtil.join(",", (Object) studentDTO.getBirthPlaceArray()));
        }
        if (studentDTO.getHouseholdPlaceArray() != null && studentDTO.getHouseholdPlaceArray().length > 0) {
            studentDTO.setHouseholdPlace(StrUtil.join(",", (Object) studentDTO.getHouseholdPlaceArray()));
        }
        if (studentDTO.getOriginPlaceArray() != null && studentDTO.getOriginPlaceArray().length > 0) {
            studentDTO.setOriginPlace(StrUtil.join(",", (Object) studentDTO.getOriginPlaceArray()));
        }
        if (studentDTO.getFamilyAddressArray() != null && studentDTO.getFamilyAddressArray().length > 0) {
            studentDTO.setFamilyAddress(StrUtil.join(",", (Object) studentDTO.getFamilyAddressArray()));
        }
        if (studentDTO.getResidentialAddressArray() != null && studentDTO.getResidentialAddressArray().length > 0) {
            studentDTO.setResidentialAddress(StrUtil.join(",", (Object) studentDTO.getResidentialAddressArray()));
        }
        if (studentDTO.getTravelRangeArray() != null && studentDTO.getTravelRangeArray().length > 0) {
            studentDTO.setTravelRange(StrUtil.join(",", (Object) studentDTO.getTravelRangeArray()));
        }
        if (studentDTO.getNativePlaceArray() != null && studentDTO.getNativePlaceArray().length > 0) {
            studentDTO.setNativePlace(StrUtil.join(",", (Object) studentDTO.getNativePlaceArray()));
        }
        // The dept array is reduced by DeptUtil to one id string, which must be numeric or
        // Long.valueOf throws NumberFormatException.
        if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
            studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
        }
    }

    /**
     * 查询证件号是否已存在
     * 1）根据证件号idNo + 租户tenantId + 是否逻辑删除0   进行唯一性校验
     * 2) 更新 加上主键 id + tenantId + isDeleted = 0 进行校验唯一性
     * 3) 防止更新证件号和自身证件号相同，会取到自身
     *
     * @param idNo      证件号
     * @param tenantId  租户id
     * @param studentId 需排除的学生id
     * @return true：存在，false：不存在
     */
    private boolean selectIsExistsIdNo(String idNo, String tenantId, String studentId) {
        //组装查询条件
        LambdaQueryWrapper<SimpleStudent> wrapper = Wrappers.<SimpleStudent>lambdaQuery().eq(SimpleStudent::getIdCard, idNo)
            .eq(BasicEntity::getIsDeleted, 0)
            .eq(TenantBasicEntity::getTenantId, tenantId);
        // A blank studentId means a new student, so no row is excluded. Otherwise the given id is
        // excluded so a student does not match its own card.
        if (StrUtil.isNotBlank(studentId)) {
            wrapper.ne(BasicEntity::getId, Long.parseLong(studentId));
        }
        // Counts undeleted rows in the tenant with this card number; any count above zero means
        // the card is taken.
        Integer existCount = baseMapper.selectCount(wrapper);
        return existCount > 0;
    }


    /**
     * 保存数据及其缓存
     *
     * @param student 实体
     * @return save
     */
    private boolean saveStudentAndCache(SimpleStudent student) {
        // The snapshot is built before the insert, and its id is set again after save so the cache
        // entry carries the stored id.
        StudentCache entity = getStudentCache(student);
        boolean save = save(student);
        if (save) {
            entity.setId(student.getId());
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            // Students without a number are saved but never enter the student-number hash.
            if (StrUtil.isNotBlank(entity.getStudentNo())) {
                bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
            }
        }
        return save;
    }

    /**
     * 获取学生的相关缓存
     *
     * @param student 抽象的学生
     * @return 学生缓存数据
     */
    private StudentCache getStudentCache(@NotNull SimpleStudent student) {
        // Copies only id, name, student number and ID card, which is all the cache entry holds.
        StudentCache entity = new StudentCache();
        entity.setId(student.getId());
        entity.setStudentName(student.getStudentName());
        entity.setStudentNo(student.getStudentNo());
        entity.setIdCard(student.getIdCard());
        return entity;
    }


    private StudentCache getStudentCache(@NotNull Student student) {
        StudentCache entity = new StudentCache();
        entity.setId(student.getId());
        entity.setStudentName(student.getStudentName());
        entity.setStudentNo(student.getStudentNo());
        entity.setIdCard(student.getIdCard());
        return entity;
    }

    /**
     * 查询学生信息
     *
     * @param page    Ipage
     * @param student 学生信息
     * @return 学生VO
     */
    @Override
    public IPage<SimpleStudentVO> querySimpleStudentPage(IPage<SimpleStudentVO> page, SimpleStudentVO student) {
        //对查询参数进行处理
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            // Wraps the trimmed key for a LIKE match, so " Li " becomes "%Li%". A blank key is
            // passed on unchanged.
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        List<SimpleStudentVO> simpleStudents = baseMapper.selectSimpleStudentPage(page, student);
        if (simpleStudents != null && simpleStudents.size() > 0) {
            simpleStudents.forEach(vo -> {
                // Adds the display label for the sign code from the STUDENT_SIGN dictionary. Rows
                // without a sign keep a null label.
                if (StrUtil.isNotBlank(vo.getStudentSign())) {
                    vo.setStudentSignName(BaseCache.getDictSysAndBiz("STUDENT_SIGN", vo.getStudentSign()));
                }
            });
        }
        // Puts the mapper's list into the page as its records.
        return page.setRecords(simpleStudents);
    }

    /**
     * 获取excel帮助模板
     *
     * @return 模板帮助数据
     */
    @Override
    public List<SimpleStudentTemplate> getExcelImportHelp() {
        //获取名族list
        List<String> nationList = DictCache.getValueList("nation");
        //获取证件类型list
        List<String> certificateTypeList = DictCache.getValueList("certificate_type");
        //获取性别类型
        List<String> sexList = DictCache.getValueList("sex");
        //获取培养层次
        List<String> trainingLevelList = DictCache.getValueList("training_level");
        //获取学制
        List<String> systemList = DictCache.getValueList("system");
        //获取院系专业班级
        List<YxzynjbjDTO> deptMajorGradeClass = classService.getYxZyNjBjList();
        // The row count is the largest of the nation, certificate type, sex and class-combination
        // list sizes. With sizes 56, 5, 3 and 120 the template has 120 rows.
        int[] arrayTemp = {nationList.size(), certificateTypeList.size(), sexList.size(), deptMajorGradeClass.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        List<SimpleStudentTemplate> list = new ArrayList<>(max);

        for (int i = 0; i < max; i++) {
            SimpleStudentTemplate template = new SimpleStudentTemplate();
            // Only the first row carries the date format text, showing how the two date columns
            // must be filled.
            if (i == 0) {
                template.setEnrollmentDate(IMPORT_DATE_PATTERN);
                template.setExpectedGraduationDate(IMPORT_DATE_PATTERN);
            }
            //民族
            if (i < nationList.size()) {
                // Each column takes the i-th entry of its own list. A shorter list leaves its
                // later cells empty; a sex list of 3 fills rows 0 to 2 only.
                template.setNation(nationList.get(i));
            }
            //证件类型
            if (i < certificateTypeList.size()) {
                template.setIdType(certificateTypeList.get(i));
            }
            //性别
            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            //科系专业班级
            if (i < deptMajorGradeClass.size()) {
                // One combination per row, with the four names kept together so each row is a
                // valid group.
                template.setDeptName(deptMajorGradeClass.get(i).getDeptName());
                template.setMajorName(deptMajorGradeClass.get(i).getZyName());
                template.setGrade(deptMajorGradeClass.get(i).getNjName());
                template.setClassName(deptMajorGradeClass.get(i).getBjName());
            }
            //学制
            if (i < systemList.size()) {
                template.setEducationalSystem(systemList.get(i));
            }
            //培养层次
            if (i < trainingLevelList.size()) {
                template.setTrainingLevel(trainingLevelList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 通过ID查找信息
     *
     * @param id id
     * @return vo
     */
    @Override
    public SimpleStudentVO querySimpleStudentById(Long id) {
        // Reads the single VO straight from the mapper, without the sign label lookup that the
        // page query adds.
        return this.baseMapper.selectSimpleStudentById(id);
    }

    /**
     * 导入excel数据
     *
     * @param list        excel数据Template
     * @param currentUser 当前登录用户
     * @param map         字典及院系专业班级映射
     * @return boolean
     */
    @Override
    @Transactional
    public boolean importExcel(List<SimpleStudentTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        // The caller must supply every map under these exact keys, since a missing map fails with
        // NullPointerException on the first row. Keys are template labels and values are codes or
        // ids.
        Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
        Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
        Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
        //院系信息
        Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
        //专业信息
        Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
        //班级信息
        Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");
        //培养层次
        Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
        //学制
        Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");

        // The three lists are filled in step, one entry per template row, and are linked later by
        // student number.
        List<Student> studentList = new ArrayList<>(list.size());
        List<User> userList = new ArrayList<>(list.size());
        List<StudentConnection> studentConnectionList = new ArrayList<>(list.size());
        //设置复制参数
        CopyOptions copyOptions = CopyOptions.create().ignoreNullValue();
        for (SimpleStudentTemplate template : list) {
            Student student = new Student();
            //复制数据
            cn.hutool.core.bean.BeanUtil.copyProperties(template, student, copyOptions);
            //设置院系专业班级信息
            StringBuilder majorName = new StringBuilder(template.getDeptName() + "_" + template.getMajorName());
            StringBuilder yxZyNjBj = new StringBuilder(majorName + "_" + template.getGrade() + "_" + template.getClassName());
            student.setDeptId(deptMap.get(template.getDeptName()));
            student.setMajorId(majorMap.get(majorName.toString()));
            // The grade must be integer text, otherwise NumberFormatException aborts and rolls
            // back the whole import.
            student.setGrade(Integer.valueOf(template.getGrade()));
            student.setClassId(classMap.get(yxZyNjBj.toString()));
            //均是字典信息,设置学生的信息
            student.setSex(sexMap.get(template.getSex()));
            student.setIdType(certificateTypeMap.get(template.getIdType()));
            // The expected graduation date is always parsed with the yyyy/MM/dd pattern, while the
            // enrollment date is parsed only when present.
            student.setExpectedGraduationDate(DateUtil.parse(template.getExpectedGraduationDate(), IMPORT_DATE_PATTERN));
            student.setStatus("01");
            //默认是非缺考
            student.setIsAbsentee("1");
            if (StrUtil.isNotBlank(template.getNation())) {
                student.setNation(nationMap.get(template.getNation()));
            }
            if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                student.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
            }
            if (StrUtil.isNotBlank(template.getEducationalSystem())) {
                student.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
            }
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                student.setEnrollmentDate(DateUtil.parse(template.getEnrollmentDate(), IMPORT_DATE_PATTERN));
            }
            student.setCreateTime(DateUtil.now());
            student.setUpdateTime(DateUtil.now());
            student.setCreateUser(currentUser.getUserId());
            student.setUpdateUser(currentUser.getUserId());
            student.setTenantId(currentUser.getTenantId());
            //保存用户信息
            User user = new User();
            // The account is the student number, which is also the key used to match returned user
            // ids back to students and connections.
            user.setAccount(student.getStudentNo());
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
            if (StrUtil.isNotBlank(template.getPersonalTel())) {
                user.setPhone(template.getPersonalTel());
            }
            if (StrUtil.isNotBlank(student.getSex())) {
                user.setSex(Integer.parseInt(student.getSex()));
            }
            user.setTenantId(currentUser.getTenantId());
            user.setCreateTime(DateUtil.now());
            user.setUpdateTime(DateUtil.now());
            user.setCreateUser(currentUser.getUserId());
            user.setUpdateUser(currentUser.getUserId());
            user.setDeptId(student.getDeptId() + "");
            String roleIds = SysCache.getRoleIdByAlias("student");
            user.setRoleId(roleIds);
            user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
            user.setCreateTime(student.getCreateTime());
            // Unlike saveStudent, this compares the template's id type label rather than the
            // mapped code to choose the card-derived password.
            if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("居民身份证", template.getIdType())) {
                user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
            } else {
                user.setPassword(SysCache.getParamByKey("account.initPassword"));
            }
            //设置联系方式
            StudentConnection studentConnection = new StudentConnection();
            if (StrUtil.isNotBlank(template.getPersonalTel())) {
                studentConnection.setPersonalTel(template.getPersonalTel());
            }
            // The student number is stored on the connection so its id can be matched after the
            // batch user save.
            studentConnection.setStudentNo(template.getStudentNo());
            studentConnection.setCreateTime(DateUtil.now());
            studentConnection.setUpdateTime(DateUtil.now());
            studentConnection.setCreateUser(currentUser.getUserId());
            studentConnection.setUpdateUser(currentUser.getUserId());
            userList.add(user);
            studentList.add(student);
            studentConnectionList.add(studentConnection);
        }
        // One remote call saves every user. Its result maps student number to new user id, as the
        // lookups below use it.
        R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
        if (userIdMapR.isSuccess()) {
            Map<String, Long> userIdMap = userIdMapR.getData();
            studentList.forEach(studentItem -> {
                // Each student takes the user id saved under its number, keeping the one-to-one
                // link between account and student.
                studentItem.setId(userIdMap.get(studentItem.getStudentNo()));
            });
            studentConnectionList.forEach(connectionItem -> {
                // The connection uses the user id as both its own id and its studentId, so it
                // shares the student's primary key.
                connectionItem.setId(userIdMap.get(connectionItem.getStudentNo()));
                connectionItem.setStudentId(userIdMap.get(connectionItem.getStudentNo()));
            });
            // The && stops early: if the student batch returns false, the connections are not
            // saved and false is returned.
            return studentService.saveOrUpdateBatch(studentList) && studentConnectionService.saveOrUpdateBatch(studentConnectionList);
        }
        // A failed batch user save throws before any student or connection row is written.
        throw new ServiceException("保存用户信息失败");
    }

}
