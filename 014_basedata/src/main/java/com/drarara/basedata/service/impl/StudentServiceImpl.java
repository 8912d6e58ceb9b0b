/*
 * Creates, updates, deletes and queries students along with their login user and their related
 * records. Single-record, batch and spreadsheet-import paths are provided, plus paged queries,
 * detail views, selector trees and counts. Every create path first saves the account through
 * IUserClient and then stores the student row under the user id that call returns. The batch paths
 * put that same id on the connection, enrolment and sub-info rows, so one id ties the user, the
 * student and those tables together. Several update and delete paths clear the "basedata:student"
 * cache, and the save and update helpers refresh the Redis hash "import_student_no_student", which
 * maps each student number to a small StudentCache. The import methods turn display names into
 * codes or ids through lookup maps and send rows to insert or update in chunks of 500.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentInternService;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StudentAesVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学生信息表 服务实现类
 * </p>
 *
 */
@Service
@AllArgsConstructor
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

    private IClassService classService;
    private IMajorService majorService;
    private IUserClient userClient;
    private IAreasService areasService;
    private IStudentConnectionService studentConnectionService;
    private IStudentPhotoService studentPhotoService;
    private IStudentSubinfoService studentSubInfoService;
    private ISysClient sysClient;
    private IClassTeacherService classTeacherService;
    private DeptExcelService deptExcelService;
    private IStudentFamilyService studentFamilyService;
    private IStudentEnrolService studentEnrolService;
    private IStudentInternService studentInternService;
    private IStudentEduService studentEduService;
    private IStudentTrainService studentTrainService;
    private IStudentWorkService studentWorkService;
    private IStudentPaperService studentPaperService;
    private IStudentEconomicsService studentEconomicsService;
    private ISchoolCalendarService schoolCalendarService;
    private IStudentSocialService studentSocialService;
    private IStudentPreHonorService studentPreHonorService;
    private IStudentExpandService studentExpandService;
    /**
     * This field is static so that the key injected through the setter below is shared by every
     * instance. selectAesStudentPage reads it when it encrypts fields.
     */
    private static String aesFieldKey;
    /**
     * Spring resolves the aes.field.key property and calls this setter on the bean. The setter
     * writes the value into the shared static field.
     */
    @Value("${aes.field.key}")
    public void setAesFieldKey(String aesFieldKey) {
        StudentServiceImpl.aesFieldKey = aesFieldKey;
    }

    /**
     * Each free-text filter becomes a SQL LIKE pattern before the mapper query runs. queryKey is
     * trimmed and wrapped on both sides, so " abc " becomes "%abc%". The place and address filters
     * are wrapped without trimming. getDeptIdList widens the dept filter to the dept and its
     * descendants. The mapper's records are set on the page object that was passed in, and that
     * same page is returned.
     */
    @Override
    public IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        if (StrUtil.isNotBlank(student.getPreSchool())) {
            student.setPreSchool("%" + student.getPreSchool() + "%");
        }
        if (StrUtil.isNotBlank(student.getNativePlace())) {
            student.setNativePlace("%" + student.getNativePlace() + "%");
        }
        if (StrUtil.isNotBlank(student.getHouseholdPlace())) {
            student.setHouseholdPlace("%" + student.getHouseholdPlace() + "%");
        }
        if (StrUtil.isNotBlank(student.getBirthPlace())) {
            student.setBirthPlace("%" + student.getBirthPlace() + "%");
        }
        if (StrUtil.isNotBlank(student.getFamilyAddress())) {
            student.setFamilyAddress("%" + student.getFamilyAddress() + "%");
        }
        if (StrUtil.isNotBlank(student.getResidentialAddress())) {
            student.setResidentialAddress("%" + student.getResidentialAddress() + "%");
        }
        // Origin place gets only a trailing wildcard, so it matches stored values that start with
        // the given text. For example, "a" matches "a,b,c" but not "b,a".
        if (StrUtil.isNotBlank(student.getOriginPlace())) {
            student.setOriginPlace(student.getOriginPlace() + "%");
        }
        return page.setRecords(baseMapper.selectStudentPage(page, student, deptIds));
    }

    /**
     * Builds the dept id list used by queries. The list is empty when no deptId is given.
     * Otherwise it holds every child returned by SysCache.getDeptChild followed by the dept
     * itself, so deptId 5 with children 6 and 7 gives [6, 7, 5].
     */
    private List<Long> getDeptIdList(StudentDTO student) {
        List<Long> deptIds = new ArrayList<>();
        if (Func.notNull(student.getDeptId())) {
            List<Dept> deptChild = SysCache.getDeptChild(student.getDeptId());
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            // The requested dept is added last, so it is included even when it has no children.
            deptIds.add(student.getDeptId());
        }
        return deptIds;
    }

    /**
     * Creates one student and all related records in one transaction. Order matters: the DTO is
     * normalised, then the student number, id number, phones and candidate number are checked.
     * Next the user is saved remotely, and only then is the student row written under the returned
     * user id, because every later row is linked by that id. A ServiceException at any step aborts
     * the local transaction. Returns the new id.
     */
    @Override
    @Transactional
    public Long saveStudent(StudentDTO studentDTO) {
        // The DTO is normalised first so that the checks below see trimmed values and comma-joined
        // area codes.
        covertStudentDTO(studentDTO);
        // 获取当前用户
        BladeUser currentUser = SecureUtil.getUser();
        // 校验学号 是否已经存在
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            // Any existing row with the same student number rejects the save. This count has no
            // tenant or deleted-flag condition.
            int count = count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        // 校验身份证是否为空 身份证是否合法 是否已经存在
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        // Only idType "1" is checked with IdcardUtil.isValidCard. Any other id type passes with
        // any non-blank number.
        if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
            throw new ServiceException("身份证号不正确");
        }
        // Passing null as the student id excludes no row, so any non-deleted student in the tenant
        // with this number blocks the save.
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), null)) {
            throw new ServiceException("该证件号已存在");
        }
        // 校验个人电话
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        // 校验紧急联系人电话是否正确
        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }
        Student student = BeanUtil.copyProperties(studentDTO, Student.class);
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(currentUser.getUserId());
        student.setTenantId(currentUser.getTenantId());
        // 保存用户信息
        User user = new User();
        // The login account is the student number. The one exception is saveType "1" with no
        // student number, where the candidate number is used. For example, saveType "1", a blank
        // student number and candidate number K001 give account K001.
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
            // sex is held as a string code, but the user entity takes an Integer. A non-numeric
            // code therefore throws NumberFormatException here and aborts the save.
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }
        // The role id is the one SysCache returns for the alias "student", and it is passed to the
        // user unchanged.
        String roleIds = SysCache.getRoleIdByAlias("student");
        user.setRoleId(roleIds);
        if (student.getBirthday() != null) {
            user.setBirthday(student.getBirthday());
        }
        // Func.toLongList splits the current user's deptId string, and the first entry becomes the
        // creating dept. For example, "12,15" gives 12.
        user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
        user.setCreateTime(student.getCreateTime());
        // For idType "1" with a non-blank number, the initial password is the last six characters
        // of that number, so a number ending in 123456 gives 123456. Every other case uses the
        // system parameter named by CommonConstant.DEFAULT_PASSWORD.
        if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        } else {
            user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        }
        //设置用户部门信息
        user.setDeptId(studentDTO.getDeptId() + "");
        // This duplicate candidate-number check runs before saveUser, so a duplicate is rejected
        // before the remote user is created.
        if (StrUtil.isNotBlank(studentDTO.getCandidateNo())) {
            long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()));
            if (candidateNoCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        // The user service assigns the id. On success that id becomes the student's primary key,
        // and saveStudentAndCache also writes the student-number entry into the Redis hash.
        R<Long> userR = userClient.saveUser(user);
        if (userR.isSuccess()) {
            student.setId(userR.getData());
            this.saveStudentAndCache(student);
        } else {
            throw new ServiceException("保存用户信息失败");
        }
        // From here on the DTO carries the new id. The converters and save helpers below receive
        // the DTO, so they see that id.
        studentDTO.setId(student.getId());
        studentDTO.setId(userR.getData());
        // 保存联系信息
        StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
        studentConnection.setCreateUser(currentUser.getUserId());
        studentConnection.setCreateTime(DateUtil.now());
        studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
        // 保存交通信息
        studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);
        // 保存学生照片
        studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
        // 保存学生家庭信息
        if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
            // Family rows arrive already built inside the DTO. Each one gets the student id and
            // creation audit fields, and then all are inserted in one batch. A null or empty list
            // skips this step.
            List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
            studentFamilyList.forEach(sf -> {
                sf.setStudentId(student.getId());
                sf.setCreateTime(DateUtil.now());
                sf.setCreateUser(currentUser.getUserId());
            });
            studentFamilyService.saveBatchStudentFamily(studentFamilyList);
        }
        // 招生信息
        StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
        studentEnrol.setCreateUser(currentUser.getUserId());
        studentEnrol.setCreateTime(DateUtil.now());
        studentEnrol.setIsDeleted(0);
        // 考生序号 唯一
        if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
            // The candidate number is read again from the converted entity and checked before the
            // insert.
            int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
            if (candidateNoRepeatCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        studentEnrolService.save(studentEnrol);
        // 扩展信息
        studentExpandService.saveOrUpdateStudentExpand(studentDTO);
        // 保存实习信息
        if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
            // The internship, education, training, work, paper, social and honour lists below all
            // follow one pattern. A null or empty list is skipped. Otherwise each element gets
            // studentId plus creator and time, and the list is batch-inserted.
            List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
            studentInternList.forEach(intern -> {
                intern.setStudentId(student.getId());
                intern.setCreateTime(DateUtil.now());
                intern.setCreateUser(currentUser.getUserId());
            });
            studentInternService.saveBatch(studentInternList);
        }
        // 学生教育信息 教育经历
        if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
            List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
            studentEduList.forEach(edu -> {
                edu.setStudentId(student.getId());
                edu.setCreateTime(DateUtil.now());
                edu.setCreateUser(currentUser.getUserId());
            });
            studentEduService.saveBatch(studentEduList);
        }
        // 教育经历 培训经历
        if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
            List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
            studentTrainList.forEach(train -> {
                train.setStudentId(student.getId());
                train.setCreateTime(DateUtil.now());
                train.setCreateUser(currentUser.getUserId());
            });
            studentTrainService.saveBatch(studentTrainList);
        }
        // 教育经历 工作经历
        if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
            List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
            studentWorkList.forEach(work -> {
                work.setStudentId(student.getId());
                work.setCreateTime(DateUtil.now());
                work.setCreateUser(currentUser.getUserId());
            });
            studentWorkService.saveBatch(studentWorkList);
        }
        // 教育论文
        if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
            List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
            studentPaperList.forEach(paper -> {
                paper.setStudentId(student.getId());
                paper.setCreateTime(DateUtil.now());
                paper.setCreateUser(currentUser.getUserId());
            });
            studentPaperService.saveBatch(studentPaperList);
        }
        // 学生家庭 家庭经济信息
        StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
        studentEconomics.setStudentId(student.getId());
        studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
        studentEconomics.setFamilyType(studentDTO.getFamilyType());
        // Economics data is tied to the current school year from BaseCache. When no current term
        // is cached, the row is saved without a school year.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
        }
        studentEconomics.setCreateTime(DateUtil.now());
        studentEconomics.setCreateUser(currentUser.getUserId());
        studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
        //社会关系
        if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
            List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
            studentSocialList.forEach(social -> {
                social.setStudentId(student.getId());
                social.setCreateTime(DateUtil.now());
                social.setCreateUser(currentUser.getUserId());
            });
            studentSocialService.saveBatch(studentSocialList);
        }
        //就读前荣誉及各科成绩
        if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
            List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
            studentPreHonorList.forEach(honor -> {
                honor.setStudentId(student.getId());
                honor.setCreateTime(DateUtil.now());
                honor.setCreateUser(currentUser.getUserId());
            });
            studentPreHonorService.saveBatch(studentPreHonorList);
        }
        // Returns the id held by the DTO, which equals the user id returned by saveUser.
        return studentDTO.getId();
    }

    /**
     * Batch-creates students without the per-row validation that saveStudent performs. For every
     * DTO it builds a User, a Student, a StudentConnection and a StudentEnrol. It saves all users
     * in one remote call, then writes the three local batches keyed by the returned ids. A null or
     * empty list returns an empty map without any call. The result is the account-to-id map from
     * the user service.
     */
    @Override
    @Transactional
    public Map<String, Long> saveStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        Map<String, Long> idMap = new HashMap<>();
        if (studentDTOList == null || studentDTOList.isEmpty()) {
            return idMap;
        }
        // The role id is looked up once for the whole batch, not once per row.
        String roleIds = SysCache.getRoleIdByAlias("student");
        List<User> userList = new ArrayList<>();
        List<Student> studentList = new ArrayList<>();
        List<StudentConnection> studentConnectionList = new ArrayList<>();
        List<StudentEnrol> studentEnrolList = new ArrayList<>();
        // All rows in this batch share one timestamp.
        Date now = DateUtil.now();
        studentDTOList.forEach(studentDTO -> {
            Student student = BeanUtil.copyProperties(studentDTO, Student.class);
            student.setCreateTime(now);
            student.setCreateUser(currentUser.getUserId());
            student.setTenantId(currentUser.getTenantId());
            studentList.add(student);
            // 保存用户信息
            User user = new User();
            // The account rule matches saveStudent. After the remote save, the same rule finds
            // each row's id in the returned map, so the two places must stay in step.
            if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(student.getStudentNo())) {
                user.setAccount(studentDTO.getCandidateNo());
            } else {
                user.setAccount(student.getStudentNo());
            }
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
            // Here the user's phone comes from student.getPhone, whereas saveStudent uses
            // personalTel.
            user.setPhone(student.getPhone());
            if (StrUtil.isNotBlank(student.getSex())) {
                user.setSex(Integer.parseInt(student.getSex()));
            }
            user.setRoleId(roleIds);
            if (student.getBirthday() != null) {
                user.setBirthday(student.getBirthday());
            }
            user.setCreateUser(currentUser.getUserId());
            user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
            user.setCreateTime(student.getCreateTime());
            if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
                user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
            } else {
                user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
            }
            //设置用户部门信息
            user.setDeptId(student.getDeptId() + "");
            userList.add(user);

            // 保存联系信息
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
            studentConnection.setCreateUser(currentUser.getUserId());
            studentConnection.setCreateTime(now);
            studentConnectionList.add(studentConnection);

            // 招生信息
            StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
            studentEnrol.setCreateTime(now);
            studentEnrol.setCreateUser(currentUser.getUserId());
            studentEnrol.setIsDeleted(0);
            studentEnrolList.add(studentEnrol);
        });
        R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
        // A failed call, a null map or an empty map all count as failure and abort the batch with
        // a ServiceException.
        if (userIdMapR.isSuccess() && userIdMapR.getData() != null && userIdMapR.getData().size() > 0) {
            Map<String, Long> userIdMap = userIdMapR.getData();
            // Each entity is matched to its user by the account key it was built with. That key is
            // the candidate number when saveType is "1" and the student number is blank, and the
            // student number otherwise. A row whose key is missing from the map gets a null id.
            studentList.forEach(student -> {
                if ("1".equals(student.getSaveType()) && StrUtil.isBlank(student.getStudentNo())) {
                    student.setId(userIdMap.get(student.getCandidateNo()));
                } else {
                    student.setId(userIdMap.get(student.getStudentNo()));
                }
            });
            this.saveStudentListAndCache(studentList);
            // Each connection row uses the student id as both its own id and its studentId, so the
            // same id reaches the student, connection and enrolment tables.
            studentConnectionList.forEach(studentConnection -> {
                if ("1".equals(studentConnection.getSaveType()) && StrUtil.isBlank(studentConnection.getStudentNo())) {
                    studentConnection.setId(userIdMap.get(studentConnection.getCandidateNO()));
                } else {
                    studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
                }
                studentConnection.setStudentId(studentConnection.getId());
            });
            studentConnectionService.saveBatch(studentConnectionList);
            studentEnrolList.forEach(studentEnrol -> {
                // Each enrolment row takes the student id as its primary key, looked up by the
                // same account rule.
                if ("1".equals(studentEnrol.getSaveType()) && StrUtil.isBlank(studentEnrol.getStudentNo())) {
                    studentEnrol.setId(userIdMap.get(studentEnrol.getCandidateNo()));
                } else {
                    studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
                }
            });
            studentEnrolService.saveBatch(studentEnrolList);
            idMap = userIdMap;
        } else {
            throw new ServiceException("保存用户信息失败");
        }
        return idMap;
    }

    /**
     * Batch-updates existing students by account. It first fetches the tenant's account-to-user-id
     * map. Each DTO's account selects a user id, which also becomes the id of the student,
     * connection and enrolment rows. Users are updated remotely first, and the three local batch
     * updates run only when that succeeds. The method returns the whole fetched account map, not
     * only the accounts it updated.
     */
    @Override
    @Transactional
    public Map<String, Long> updateStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        Map<String, Long> idMap = new HashMap<>();
        if (studentDTOList == null || studentDTOList.isEmpty()) {
            return idMap;
        }
        List<UserDTO> updateUserList = new ArrayList<>();
        List<Student> studentList = new ArrayList<>();
        List<StudentConnection> studentConnectionList = new ArrayList<>();
        List<StudentEnrol> studentEnrolList = new ArrayList<>();
        Map<String, Long> userAccountIdMap = new HashMap<>();
        R<Map<String, Long>> userAccountIdMapR = userClient.userAccountIdMap(currentUser.getTenantId());
        if (userAccountIdMapR.isSuccess()) {
            userAccountIdMap = userAccountIdMapR.getData();
            Date now = DateUtil.now();
            for (StudentDTO studentDTO : studentDTOList) {
                Student student = BeanUtil.copyProperties(studentDTO, Student.class);
                student.setUpdateTime(now);
                student.setUpdateUser(currentUser.getUserId());
                studentList.add(student);
                // 保存用户信息
                UserDTO user = new UserDTO();
                // Here the candidate number is used when saveType is "1" and the student number is
                // not yet a known account. For example, saveType "1", student number S9 absent
                // from the map and candidate K1 present select the K1 user.
                if ("1".equals(studentDTO.getSaveType()) && !userAccountIdMap.containsKey(student.getStudentNo())) {
                    user.setAccount(studentDTO.getCandidateNo());
                } else {
                    user.setAccount(student.getStudentNo());
                }
                // A row whose account is absent from the map gets a null id, and that null then
                // reaches the student, connection and enrolment rows.
                user.setId(userAccountIdMap.get(user.getAccount()));
                user.setRealName(student.getStudentName());
                user.setName(student.getStudentName());
                user.setPhone(student.getPhone());
                if (StrUtil.isNotBlank(student.getSex())) {
                    user.setSex(Integer.parseInt(student.getSex()));
                }
                if (student.getBirthday() != null) {
                    user.setBirthday(student.getBirthday());
                }
                user.setUpdateUser(currentUser.getUserId());
                user.setUpdateTime(now);
                updateUserList.add(user);
                student.setId(user.getId());
                // 保存联系信息
                StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
                studentConnection.setUpdateUser(currentUser.getUserId());
                studentConnection.setUpdateTime(now);
                studentConnection.setId(user.getId());
                studentConnectionList.add(studentConnection);
                // 招生信息
                StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
                studentEnrol.setUpdateTime(now);
                studentEnrol.setUpdateUser(currentUser.getUserId());
                studentEnrol.setId(user.getId());
                studentEnrolList.add(studentEnrol);
            }
            // The remote batch update must succeed before any local row changes. On failure
            // nothing local is written and a ServiceException is thrown.
            R userUpdateR = userClient.updateBatchUser(updateUserList, currentUser.getTenantId());
            if (userUpdateR.isSuccess()) {
                this.updateStudentListAndCacheById(studentList);
                studentConnectionService.updateBatchById(studentConnectionList);
                studentEnrolService.updateBatchById(studentEnrolList);
            } else {
                throw new ServiceException("保存用户信息失败");
            }
        } else {
            throw new ServiceException("获取账号映射失败");
        }
        return userAccountIdMap;
    }

    /**
     * Batch insert used by the spreadsheet import. Each DTO is written directly as the student
     * row, with its student number as the account. Connection, optional sub-info and enrolment
     * rows are built field by field from the DTO. Once saveBatchUser returns the account-to-id
     * map, every local row is keyed by the id found under its student number. Returns false only
     * for a null or empty list.
     */
    @Override
    @Transactional
    public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        if (null != studentDTOList && !studentDTOList.isEmpty()) {
            List<User> userList = new ArrayList<>();
            String roleIds = SysCache.getRoleIdByAlias("student");
            List<StudentConnection> studentConnectionList = new ArrayList<>();
            List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
            List<StudentEnrol> studentEnrolList = new ArrayList<>();
            studentDTOList.forEach(student -> {
                // Audit fields are stamped directly onto the incoming DTOs, which are later saved
                // as Student entities, so callers see these values on their own objects.
                student.setCreateTime(DateUtil.now());
                student.setCreateUser(currentUser.getUserId());
                student.setTenantId(currentUser.getTenantId());
                // 保存用户信息
                User user = new User();
                user.setAccount(student.getStudentNo());
                user.setRealName(student.getStudentName());
                user.setName(student.getStudentName());
                user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
                user.setPhone(student.getPhone());
                if (StrUtil.isNotBlank(student.getSex())) {
                    user.setSex(Integer.parseInt(student.getSex()));
                }
                user.setRoleId(roleIds);
                if (student.getBirthday() != null) {
                    user.setBirthday(student.getBirthday());
                }
                user.setCreateUser(currentUser.getUserId());
                user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
                user.setCreateTime(student.getCreateTime());
                if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
                    user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
                } else {
                    user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
                }
                //设置用户部门信息
                user.setDeptId(student.getDeptId() + "");
                userList.add(user);

                // 保存联系信息
                StudentConnection studentConnection = new StudentConnection();
                studentConnection.setPersonalTel(student.getPhone());
                studentConnection.setFamilyAddress(student.getFamilyAddress());
                studentConnection.setFamilyDetailAddress(student.getFamilyDetailAddress());
                studentConnection.setFamilyTel(student.getFamilyTel());
                studentConnection.setCreateTime(DateUtil.now());
                studentConnection.setCreateUser(currentUser.getUserId());
                studentConnection.setStudentNo(student.getStudentNo());
                studentConnectionList.add(studentConnection);

                // 保存交通信息
                if (StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2()) || StrUtil.isNotBlank(student.getBy3())) {
                    StudentSubinfo entity = new StudentSubinfo();
                    entity.setStudentNo(student.getStudentNo());
                    entity.setCreateTime(DateUtil.now());
                    entity.setCreateUser(currentUser.getUserId());
                    entity.setIsDeleted(0);
                    if (StrUtil.isNotBlank(student.getBy1())) {
                        entity.setBy1(student.getBy1());
                    }
                    if (StrUtil.isNotBlank(student.getBy2())) {
                        entity.setBy2(student.getBy2());
                    }
                    if (StrUtil.isNotBlank(student.getBy3())) {
                        entity.setBy3(student.getBy3());
                    }
                    studentSubInfoList.add(entity);
                }
                // 招生信息
                StudentEnrol studentEnrol = new StudentEnrol();
                studentEnrol.setCandidateNo(student.getCandidateNo());
                studentEnrol.setCandidateType(student.getCandidateType());
                studentEnrol.setPreSchool(student.getPreSchool());
                studentEnrol.setEnrollQuarter(student.getEnrollQuarter());
                studentEnrol.setEntrancewayType(student.getEntrancewayType());
                studentEnrol.setChineseScore(student.getChineseScore());
                studentEnrol.setMathScores(student.getMathScores());
                studentEnrol.setForeignLanguagesScore(student.getForeignLanguagesScore());
                studentEnrol.setSynthesizeScore(student.getSynthesizeScore());
                studentEnrol.setCountScore(student.getCountScore());
                studentEnrol.setNoticeNo(student.getNoticeNo());
                studentEnrol.setStudentNo(student.getStudentNo());
                studentEnrol.setSubjectCategory(student.getSubjectCategory());
                studentEnrol.setEnrollmentYear(student.getEnrollmentYear());
                studentEnrol.setEnrollmentMonth(student.getEnrollmentMonth());
                studentEnrol.setCreateTime(DateUtil.now());
                studentEnrol.setCreateUser(currentUser.getUserId());
                studentEnrol.setIsDeleted(0);
                studentEnrolList.add(studentEnrol);
            });

            R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
            if (userIdMapR.isSuccess()) {
                Map<String, Long> userIdMap = userIdMapR.getData();
                studentDTOList.forEach(student -> {
                    student.setId(userIdMap.get(student.getStudentNo()));
                });
                // StudentDTO is a Student subtype, so this identity map changes only the list's
                // element type so that saveStudentListAndCache can accept it.
                List<Student> studentList = studentDTOList.stream().map(dto -> dto).collect(Collectors.toList());
                this.saveStudentListAndCache(studentList);
                if (studentConnectionList.size() > 0) {
                    studentConnectionList.forEach(studentConnection -> {
                        // Until this point the related rows carry only the student number. The map
                        // turns that number into the shared id, which is used as both id and
                        // studentId.
                        studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
                        studentConnection.setStudentId(studentConnection.getId());
                    });
                    studentConnectionService.saveBatch(studentConnectionList);
                }
                if (studentSubInfoList.size() > 0) {
                    studentSubInfoList.forEach(studentSubinfo -> {
                        studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
                        studentSubinfo.setStudentId(studentSubinfo.getId());
                    });
                    studentSubInfoService.saveBatch(studentSubInfoList);
                }
                if (studentEnrolList.size() > 0) {
                    studentEnrolList.forEach(studentEnrol -> {
                        studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
                    });
                    studentEnrolService.saveBatch(studentEnrolList);
                }
            } else {
                throw new ServiceException("保存用户信息失败");
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Batch update used by the import, matching rows by student number within the tenant. A number
     * with no existing student throws ServiceException and stops the chunk before any remote call.
     * For each row it builds a UserDTO plus connection, optional sub-info and enrolment rows keyed
     * by the existing id. Users are updated remotely first, and the local tables only on success.
     */
    @Override
    public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        if (null != studentDTOList && !studentDTOList.isEmpty()) {
            List<String> studentNoList = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
            // The whole "basedata:student" cache is cleared before any row is read or changed.
            RedisCacheUtils.clearAll("basedata:student");
            // One query loads all existing students for this chunk's numbers, keyed by student
            // number.
            Map<String, Student> accountStudentMap = this.getAccountStudentMap(studentNoList, currentUser.getTenantId());
            List<UserDTO> userList = new ArrayList<>();
            List<StudentConnection> studentConnectionList = new ArrayList<>();
            List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
            List<StudentEnrol> studentEnrolList = new ArrayList<>();
            studentDTOList.forEach(student -> {
                Student oldStudent = accountStudentMap.get(student.getStudentNo());
                if (oldStudent == null) {
                    throw new ServiceException("学号不存在: " + student.getStudentNo());
                }
                student.setId(oldStudent.getId());
                student.setUpdateTime(DateUtil.now());
                student.setUpdateUser(currentUser.getUserId());
                UserDTO user = new UserDTO();
                user.setId(oldStudent.getId());
                user.setRealName(student.getStudentName());
                user.setName(student.getStudentName());
                user.setPhone(student.getPhone());
                if (StrUtil.isNotBlank(student.getSex())) {
                    user.setSex(Integer.parseInt(student.getSex()));
                }
                if (student.getBirthday() != null) {
                    user.setBirthday(student.getBirthday());
                }
                user.setUpdateUser(currentUser.getUserId());
                user.setUpdateTime(DateUtil.now());
                // The dept is changed only when the DTO supplies one. In that case the previous
                // dept is sent as originalDept alongside the new one.
                if (student.getDeptId() != null) {
                    user.setDeptId(student.getDeptId() + "");
                    user.setOriginalDept(oldStudent.getDeptId() + "");
                }
                user.setAccount(student.getStudentNo());
                userList.add(user);
                // 保存联系信息
                StudentConnection studentConnection = new StudentConnection();
                studentConnection.setPersonalTel(student.getPhone());
                studentConnection.setFamilyAddress(student.getFamilyAddress());
                studentConnection.setFamilyDetailAddress(student.getFamilyDetailAddress());
                studentConnection.setFamilyTel(student.getFamilyTel());
                studentConnection.setUpdateTime(DateUtil.now());
                studentConnection.setUpdateUser(currentUser.getUserId());
                studentConnection.setStudentId(oldStudent.getId());
                studentConnection.setId(oldStudent.getId());
                studentConnectionList.add(studentConnection);
                // 保存交通信息
                if (StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2()) || StrUtil.isNotBlank(student.getBy3())) {
                    StudentSubinfo entity = new StudentSubinfo();
                    entity.setId(oldStudent.getId());
                    entity.setStudentNo(student.getStudentNo());
                    entity.setUpdateTime(DateUtil.now());
                    entity.setUpdateUser(currentUser.getUserId());
                    if (StrUtil.isNotBlank(student.getBy1())) {
                        entity.setBy1(student.getBy1());
                    }
                    if (StrUtil.isNotBlank(student.getBy2())) {
                        entity.setBy2(student.getBy2());
                    }
                    if (StrUtil.isNotBlank(student.getBy3())) {
                        entity.setBy3(student.getBy3());
                    }
                    studentSubInfoList.add(entity);
                }
                // 招生信息
                StudentEnrol studentEnrol = new StudentEnrol();
                studentEnrol.setId(oldStudent.getId());
                studentEnrol.setCandidateNo(student.getCandidateNo());
                studentEnrol.setCandidateType(student.getCandidateType());
                studentEnrol.setPreSchool(student.getPreSchool());
                studentEnrol.setEnrollQuarter(student.getEnrollQuarter());
                studentEnrol.setEntrancewayType(student.getEntrancewayType());
                studentEnrol.setChineseScore(student.getChineseScore());
                studentEnrol.setMathScores(student.getMathScores());
                studentEnrol.setForeignLanguagesScore(student.getForeignLanguagesScore());
                studentEnrol.setSynthesizeScore(student.getSynthesizeScore());
                studentEnrol.setCountScore(student.getCountScore());
                studentEnrol.setNoticeNo(student.getNoticeNo());
                studentEnrol.setStudentNo(student.getStudentNo());
                studentEnrol.setSubjectCategory(student.getSubjectCategory());
                studentEnrol.setEnrollmentYear(student.getEnrollmentYear());
                studentEnrol.setEnrollmentMonth(student.getEnrollmentMonth());
                studentEnrol.setUpdateTime(DateUtil.now());
                studentEnrol.setUpdateUser(currentUser.getUserId());
                // isDeleted is reset to 0 on every enrolment row updated here.
                studentEnrol.setIsDeleted(0);
                studentEnrolList.add(studentEnrol);
            });

            R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
            if (userR.isSuccess()) {
                List<Student> studentList = studentDTOList.stream().map(dto -> dto).collect(Collectors.toList());
                this.updateStudentListAndCacheById(studentList);
                if (studentConnectionList.size() > 0) {
                    studentConnectionService.updateBatchById(studentConnectionList);
                }
                if (studentSubInfoList.size() > 0) {
                    studentSubInfoService.updateBatchById(studentSubInfoList);
                }
                if (studentEnrolList.size() > 0) {
                    studentEnrolService.updateBatchById(studentEnrolList);
                }
            } else {
                throw new ServiceException("更新用户信息失败");
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the tenant's students whose number is in accountList, keyed by student number.
     * Numbers with no match are absent from the map, and a later row with a duplicate number
     * overwrites an earlier one.
     */
    public Map<String, Student> getAccountStudentMap(List<String> accountList, String tenantId) {
        Map<String, Student> studentMap = new HashMap<>();
        List<Student> studentList = this.list(Wrappers.<Student>lambdaQuery()
                .eq(Student::getTenantId, tenantId)
                .in(Student::getStudentNo, accountList));
        if (studentList != null && studentList.size() > 0) {
            studentList.forEach(s -> {
                studentMap.put(s.getStudentNo(), s);
            });
        }
        return studentMap;
    }

    /**
     * Returns true when a non-deleted student of the tenant already has this id number. A
     * non-blank studentId excludes that row, so an update does not clash with itself. For example,
     * studentId "42" adds the condition id <> 42.
     */
    private boolean selectIsExistsIdNo(String idNo, String tenantId, String studentId) {
        LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery().eq(Student::getIdCard, idNo)
                .eq(Student::getIsDeleted, 0)
                .eq(Student::getTenantId, tenantId);
        if (StrUtil.isNotBlank(studentId)) {
            wrapper.ne(Student::getId, Long.parseLong(studentId));
        }
        Integer integer = baseMapper.selectCount(wrapper);
        return integer > 0 ? true : false;
    }

    /**
     * Updates one student and replaces its related data in one transaction. It runs the same
     * checks as saveStudent, excluding the student's own row. It then loads the stored row, copies
     * the DTO onto it while keeping the stored tenant, and updates the remote user, then the
     * student row and cache. Connection, sub-info, photo, enrolment, expand and economics go
     * through save-or-update calls. Family, internship, education, training, work, paper, social
     * and honour rows are deleted by student id and inserted again from the DTO.
     */
    @Override
    @Transactional
    public boolean updateStudent(StudentDTO studentDTO) {
        // The shared cache is cleared before validation, so it is dropped even when the update is
        // later rejected.
        RedisCacheUtils.clearAll("basedata:student");
        this.covertStudentDTO(studentDTO);
        // 获取当前用户
        BladeUser currentUser = SecureUtil.getUser();
        // 校验学号 是否已经存在
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            int count = count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()).ne(BasicEntity::getId, studentDTO.getId()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        // 校验身份证是否为空 身份证是否合法 是否已经存在
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
            throw new ServiceException("身份证号不正确");
        }
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId() + "")) {
            throw new ServiceException("该证件号已存在");
        }
        // 校验个人电话
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        // The dept and tenant are captured before the copy below overwrites fields from the DTO.
        // This lets the old dept be sent as originalDept and the stored tenant be restored.
        Student student = this.getById(studentDTO.getId());
        String originalDept = student.getDeptId() + "";
        String tenantId = student.getTenantId();
        cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
        // 设置现有租户id
        student.setTenantId(tenantId);
        student.setUpdateTime(DateUtil.now());
        student.setUpdateUser(currentUser.getUserId());
        // 保存用户信息
        R<User> r = userClient.userInfoById(studentDTO.getId());
        // The user must exist and have an id. A failed call, null data or a null id throws and
        // aborts the transaction before any local write.
        if (r.isSuccess() && r.getData() != null && r.getData().getId() != null) {
            User user = r.getData();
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
            // The password is set to null on the copy sent to the user service, so this update
            // carries no password value.
            user.setPassword(null);
            user.setEmail(studentDTO.getEmail());
            user.setPhone(studentDTO.getPersonalTel());
            if (StrUtil.isNotBlank(student.getSex())) {
                user.setSex(Integer.parseInt(student.getSex()));
            }
            if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
                user.setAvatar(studentDTO.getPhoto());
            }
            user.setUpdateTime(new Date());
            user.setUpdateUser(currentUser.getUserId());
            user.setDeptId(studentDTO.getDeptId() + "");
            UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
            userDTO.setOriginalDept(originalDept);
            // The candidate number must not belong to another enrolment row. Enrolment rows use
            // the student id as their own id, so excluding studentDTO.getId excludes this
            // student's row.
            if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()).ne(BasicEntity::getId, studentDTO.getId())) > 0) {
                throw new ServiceException("考生号已存在");
            }
            R userR = userClient.updateById(userDTO);
            if (userR.isSuccess()) {
                this.updateStudentByIdAndCache(student);
            } else {
                throw new ServiceException("更新用户信息失败");
            }
        } else {
            throw new ServiceException("获取用户信息失败");
        }
        // 更新联系信息
        StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
        studentConnection.setUpdateUser(currentUser.getUserId());
        studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
        // 保存交通信息
        studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);
        // 保存学生照片
        studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
        // 更新家庭信息
        studentFamilyService.deleteByStudentId(student.getId());
        // Family rows are replaced, not merged. Every existing row for the student was deleted
        // just above, so an empty or missing list leaves the student with no family rows.
        if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
            List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
            studentFamilyList.forEach(sf -> {
                // Clearing the id makes saveBatch insert fresh rows instead of using ids sent by
                // the client.
                sf.setId(null);
                sf.setStudentId(student.getId());
                sf.setCreateTime(DateUtil.now());
                sf.setCreateUser(currentUser.getUserId());
            });
            studentFamilyService.saveBatchStudentFamily(studentFamilyList);
        }
        // 招生信息
        StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
        studentEnrol.setUpdateUser(currentUser.getUserId());
        studentEnrol.setIsDeleted(0);
        studentEnrol.setUpdateTime(DateUtil.now());
        if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
            // This duplicate check excludes the converted enrolment's own id.
            int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()).ne(BasicEntity::getId, studentEnrol.getId()));
            if (candidateNoRepeatCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        studentEnrolService.saveOrUpdate(studentEnrol);

        // 扩展信息
        studentExpandService.saveOrUpdateStudentExpand(studentDTO);

        // 保存实习信息
        studentInternService.remove(Wrappers.<StudentIntern>lambdaQuery()
                .eq(StudentIntern::getStudentId, student.getId()));
        // Internships are deleted and inserted again in the same way as family rows, so omitting
        // the list removes all of the student's internships. The education, training, work, paper,
        // social and honour blocks below behave the same way.
        if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
            List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
            studentInternList.forEach(intern -> {
                intern.setId(null);
                intern.setStudentId(student.getId());
                intern.setCreateTime(DateUtil.now());
                intern.setCreateUser(currentUser.getUserId());
            });
            studentInternService.saveBatch(studentInternList);
        }
        // 学生教育信息 教育经历
        studentEduService.remove(Wrappers.<StudentEdu>lambdaQuery()
                .eq(StudentEdu::getStudentId, student.getId()));
        if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
            List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
            studentEduList.forEach(edu -> {
                edu.setId(null);
                edu.setStudentId(student.getId());
                edu.setCreateTime(DateUtil.now());
                edu.setCreateUser(currentUser.getUserId());
            });
            studentEduService.saveBatch(studentEduList);
        }
        // 教育经历 培训经历
        studentTrainService.remove(Wrappers.<StudentTrain>lambdaQuery()
                .eq(StudentTrain::getStudentId, student.getId()));
        if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
            List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
            studentTrainList.forEach(train -> {
                train.setId(null);
                train.setStudentId(student.getId());
                train.setCreateTime(DateUtil.now());
                train.setCreateUser(currentUser.getUserId());
            });
            studentTrainService.saveBatch(studentTrainList);
        }
        // 教育经历 工作经历
        studentWorkService.remove(Wrappers.<StudentWork>lambdaQuery()
                .eq(StudentWork::getStudentId, student.getId()));
        if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
            List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
            studentWorkList.forEach(work -> {
                work.setId(null);
                work.setStudentId(student.getId());
                work.setCreateTime(DateUtil.now());
                work.setCreateUser(currentUser.getUserId());
            });
            studentWorkService.saveBatch(studentWorkList);
        }
        // 教育论文
        studentPaperService.remove(Wrappers.<StudentPaper>lambdaQuery()
                .eq(StudentPaper::getStudentId, student.getId()));
        if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
            List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
            studentPaperList.forEach(paper -> {
                paper.setId(null);
                paper.setStudentId(student.getId());
                paper.setCreateTime(DateUtil.now());
                paper.setCreateUser(currentUser.getUserId());
            });
            studentPaperService.saveBatch(studentPaperList);
        }
        // 学生家庭 家庭经济信息
        StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
        studentEconomics.setStudentId(student.getId());
        studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
        studentEconomics.setFamilyType(studentDTO.getFamilyType());
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
        }
        // Unlike saveStudent, this path sets no creator or time on the economics value.
        studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

        //社会关系
        studentSocialService.remove(Wrappers.<StudentSocial>lambdaQuery()
                .eq(StudentSocial::getStudentId, student.getId()));
        if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
            List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
            studentSocialList.forEach(social -> {
                social.setId(null);
                social.setStudentId(student.getId());
                social.setCreateTime(DateUtil.now());
                social.setCreateUser(currentUser.getUserId());
            });
            studentSocialService.saveBatch(studentSocialList);
        }
        //就读前荣誉及各科成绩
        studentPreHonorService.remove(Wrappers.<StudentPreHonor>lambdaQuery()
                .eq(StudentPreHonor::getStudentId, student.getId()));
        if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
            List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
            studentPreHonorList.forEach(honor -> {
                honor.setId(null);
                honor.setStudentId(student.getId());
                honor.setCreateTime(DateUtil.now());
                honor.setCreateUser(currentUser.getUserId());
            });
            studentPreHonorService.saveBatch(studentPreHonorList);
        }
        return true;
    }

    /**
     * A null id goes to saveStudent, and the id it returns is discarded. Any other id goes to
     * updateStudent. Both paths throw ServiceException on validation failure instead of returning
     * false.
     */
    @Override
    public boolean addOrUpdateStudent(StudentDTO studentDTO) {

        if (studentDTO.getId() == null) {
            saveStudent(studentDTO);
            return true;
        } else {
            return updateStudent(studentDTO);
        }
    }

    /**
     * Converts parsed spreadsheet rows into StudentDTOs and sends each one to insert or update.
     * The map argument holds lookup tables from display text to stored code or id, under the keys
     * read below. A row whose student number is in the tenant's cached number set is updated, and
     * any other row is inserted. Each side is flushed through dealSaveBatch or dealUpdateBatch
     * every 500 rows and once more at the end.
     */
    @Override
    @Transactional
    public boolean importExcel(List<StudentTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        // Each lookup table is an unchecked cast from the caller's map. A missing key gives a null
        // table, which throws NullPointerException the first time a row uses it.
        Map<String, String> nationalityMap = (Map<String, String>) map.get("nationalityMap");
        Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
        Map<String, String> politicsCodeMap = (Map<String, String>) map.get("politicsCodeMap");
        Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
        Map<String, String> provinceMap = (Map<String, String>) map.get("provinceMap");
        Map<String, String> provinceCityMap = (Map<String, String>) map.get("provinceCityMap");
        Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
        Map<String, String> educationMap = (Map<String, String>) map.get("educationMap");
        Map<String, String> degreeMap = (Map<String, String>) map.get("degreeMap");
        Map<String, String> studentTypeMap = (Map<String, String>) map.get("studentTypeMap");
        Map<String, String> studentStatusMap = (Map<String, String>) map.get("studentStatusMap");
        Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
        Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");
        Map<String, String> isAbsenteeMap = (Map<String, String>) map.get("isAbsenteeMap");
        Map<String, String> isDoubleDegreeMap = (Map<String, String>) map.get("isDoubleDegreeMap");
        Map<String, String> householdTypeMap = (Map<String, String>) map.get("householdTypeMap");
        Map<String, Long> campusMap = (Map<String, Long>) map.get("campusMap");
        Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
        Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
        Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");
        Map<String, String> candidateTypeMap = (Map<String, String>) map.get("candidateTypeMap");
        Map<String, String> enrollQuarterMap = (Map<String, String>) map.get("enrollQuarterMap");
        Map<String, String> entrancewayTypeMap = (Map<String, String>) map.get("entrancewayTypeMap");
        Map<String, String> subjectCategoryMap = (Map<String, String>) map.get("subjectCategoryMap");

        List<Student> saveList = new ArrayList<>(list.size());
        List<Student> updateList = new ArrayList<>(list.size());
        List<StudentSubinfo> saveStudentSubInfoList = new ArrayList<>(list.size());
        List<StudentSubinfo> updateStudentSubInfoList = new ArrayList<>(list.size());
        Set<String> studentNoSet = new HashSet<>();
        //学号与学生map
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
        // Only the student numbers from the cached map are kept, and the map is then emptied.
        if (studentMapNoToStudent != null && studentMapNoToStudent.size() > 0) {
            studentMapNoToStudent.forEach((k, studentCache) -> {
                studentNoSet.add(studentCache.getStudentNo());
            });
            studentMapNoToStudent.clear();
        }
        List<StudentDTO> needAddList = new ArrayList<>();
        List<StudentDTO> needUpdateList = new ArrayList<>();
        for (StudentTemplate template : list) {
            StudentDTO student = new StudentDTO();
            if (StrUtil.isNotBlank(template.getStudentName())) {
                student.setStudentName(template.getStudentName());
            }
            if (StrUtil.isNotBlank(template.getStudentNo())) {
                student.setStudentNo(template.getStudentNo());
            }
            if (StrUtil.isNotBlank(template.getDeptName())) {
                // A name that is not in a lookup map gives null, so an unknown dept, major or
                // class leaves that id unset instead of failing the row.
                student.setDeptId(deptMap.get(template.getDeptName()));
            }
            if (StrUtil.isNotBlank(template.getMajorName())) {
                // Majors are keyed by dept name and major name joined with "_", such as "D_M", so
                // the same major name under two depts stays distinct.
                student.setMajorId(majorMap.get(template.getDeptName() + "_" + template.getMajorName()));
            }
            if (StrUtil.isNotBlank(template.getGrade())) {
                // Integer.valueOf throws on a non-numeric grade, which aborts the whole import
                // transaction.
                student.setGrade(Integer.valueOf(template.getGrade()));
            }
            if (StrUtil.isNotBlank(template.getClassName())) {
                // The class key joins dept, major, grade and class name, such as "D_M_2021_1". It
                // must match the key form of the caller's classMap.
                String yxZyNjBj = template.getDeptName() + "_" + template.getMajorName() + "_" + template.getGrade() + "_" + template.getClassName();
                student.setClassId(classMap.get(yxZyNjBj));
            }
            if (StrUtil.isNotBlank(template.getIdCard())) {
                student.setIdCard(template.getIdCard().trim());
            }
            if (StrUtil.isNotBlank(template.getBirthday())) {
                // ValidAndConvertUtils.convertOneDate turns the cell into a string, which is then
                // parsed with the pattern yyyy/MM/dd.
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getBirthday());
                student.setBirthday(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            if (StrUtil.isBlank(template.getBirthday())
                    && StrUtil.equals("居民身份证", template.getIdType())
                    && StrUtil.isNotBlank(template.getIdCard())) {
                // When no birthday is given and the id type text names the resident ID card, the
                // birthday is taken from the ID number. IdcardUtil returns it in yyyyMMdd form,
                // which is parsed here.
                student.setBirthday(DateUtil.parse(IdcardUtil.getBirthByIdCard(template.getIdCard()), "yyyyMMdd"));
            }
            if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                student.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
            }
            if (StrUtil.isNotBlank(template.getNativePlace())) {
                student.setNativePlace(provinceCityMap.get(template.getNativePlace()));
            }
            if (StrUtil.isNotBlank(template.getSex())) {
                student.setSex(sexMap.get(template.getSex()));
            }
            if (StrUtil.isNotBlank(template.getRemark())) {
                student.setRemark(template.getRemark());
            }
            if (StrUtil.isNotBlank(template.getNamePinyin())) {
                student.setNamePinyin(template.getNamePinyin());
            }
            if (StrUtil.isNotBlank(template.getUsedName())) {
                student.setUsedName(template.getUsedName());
            }
            if (StrUtil.isNotBlank(template.getIdType())) {
                student.setIdType(certificateTypeMap.get(template.getIdType()));
            }
            if (StrUtil.isNotBlank(template.getIdValidity())) {
                student.setIdValidity(ValidAndConvertUtils.covertTwoDateString(template.getIdValidity()));
            }
            if (StrUtil.isNotBlank(template.getExpectedGraduationDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getExpectedGraduationDate());
                student.setExpectedGraduationDate(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
                student.setEnrollmentDate(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            if (StrUtil.isNotBlank(template.getAge())) {
                student.setAge(Integer.valueOf(template.getAge()));
            }
            if (StrUtil.isBlank(template.getAge())
                    && StrUtil.equals("居民身份证", template.getIdType())
                    && StrUtil.isNotBlank(template.getIdCard())) {
                // When the age cell is blank, the age falls back to the value IdcardUtil computes
                // from the ID number, under the same condition as the birthday.
                student.setAge(IdcardUtil.getAgeByIdCard(template.getIdCard()));
            }
            if (StrUtil.isNotBlank(template.getNation())) {
                student.setNation(nationMap.get(template.getNation()));
            }
            if (StrUtil.isNotBlank(template.getNationality())) {
                student.setNationality(nationalityMap.get(template.getNationality()));
            }

            if (StrUtil.isNotBlank(template.getAcademy())) {
                student.setAcademy(template.getAcademy());
            }
            if (StrUtil.isNotBlank(template.getCampus())) {
                // Campus ids are stored as strings. An unknown campus name stores null.
                Long campusId = campusMap.get(template.getCampus());
                student.setCampus(campusId == null ? null : String.valueOf(campusId));
            }
            if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                student.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
            }
            if (StrUtil.isNotBlank(template.getEducationalSystem())) {
                student.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
            }
            if (StrUtil.isNotBlank(template.getStudentType())) {
                student.setStudentType(studentTypeMap.get(template.getStudentType()));
            }
            if (StrUtil.isNotBlank(template.getStatus())) {
                student.setStatus(studentStatusMap.get(template.getStatus()));
            }
            if (StrUtil.isNotBlank(template.getEducation())) {
                student.setEducation(educationMap.get(template.getEducation()));
            }
            if (StrUtil.isNotBlank(template.getDegree())) {
                student.setDegree(degreeMap.get(template.getDegree()));
            }
            if (StrUtil.isNotBlank(template.getIsAbsentee())) {
                student.setIsAbsentee(isAbsenteeMap.get(template.getIsAbsentee()));
            }
            if (StrUtil.isNotBlank(template.getIsDoubleDegree())) {
                student.setIsDoubleDegree(isDoubleDegreeMap.get(template.getIsDoubleDegree()));
            }
            if (StrUtil.isNotBlank(template.getHouseholdType())) {
                student.setHouseholdType(householdTypeMap.get(template.getHouseholdType()));
            }
            if (StrUtil.isNotBlank(template.getBirthPlace())) {
                student.setBirthPlace(provinceCityMap.get(template.getBirthPlace()));
            }
            if (StrUtil.isNotBlank(template.getOriginPlace())) {
                student.setOriginPlace(provinceMap.get(template.getOriginPlace()));
            }
            if (StrUtil.isNotBlank(template.getHouseholdPlace())) {
                student.setHouseholdPlace(provinceCityMap.get(template.getHouseholdPlace()));
            }
            if (StrUtil.isNotBlank(template.getBankName())) {
                student.setBankName(template.getBankName());
            }
            if (StrUtil.isNotBlank(template.getBankNumber())) {
                student.setBankNumber(template.getBankNumber());
            }
            if (StrUtil.isNotBlank(template.getFamilyAddress())) {
                student.setFamilyAddress(provinceCityMap.get(template.getFamilyAddress()));
            }
            if (StrUtil.isNotBlank(template.getFamilyDetailAddress())) {
                student.setFamilyDetailAddress(template.getFamilyDetailAddress());
            }
            if (StrUtil.isNotBlank(template.getFamilyTel())) {
                student.setFamilyTel(template.getFamilyTel());
            }
            if (StrUtil.isNotBlank(template.getPersonalTel())) {
                student.setPhone(template.getPersonalTel());
            }
            if (StrUtil.isNotBlank(template.getEmail())) {
                student.setEmail(template.getEmail());
            }

            // 招生信息
            student.setCandidateNo(template.getCandidateNo());
            // The enrolment fields are copied onto the DTO so that saveStudentList and
            // updateStudentList can build the enrolment row from it.
            if (StrUtil.isNotBlank(template.getCandidateType())) {
                student.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
            }
            student.setPreSchool(template.getPreSchool());
            if (StrUtil.isNotBlank(template.getEnrollQuarter())) {
                student.setEnrollQuarter(enrollQuarterMap.get(template.getEnrollQuarter()));
            }
            if (StrUtil.isNotBlank(template.getEntrancewayType())) {
                student.setEntrancewayType(entrancewayTypeMap.get(template.getEntrancewayType()));
            }
            student.setChineseScore(template.getChineseScore());
            student.setMathScores(template.getMathScores());
            student.setForeignLanguagesScore(template.getForeignLanguagesScore());
            student.setSynthesizeScore(template.getSynthesizeScore());
            student.setCountScore(template.getCountScore());
            student.setNoticeNo(template.getNoticeNo());
            student.setStudentNo(template.getStudentNo());
            if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                student.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
                // The enrolment year and month are cut from the normalised date. For "2021/09/01",
                // characters 0 to 3 give "2021" and characters 5 and 6 give "09", so the month is
                // "2021-09".
                student.setEnrollmentYear(dataStr.substring(0, 4));
                student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
            }
            // Membership is checked only against the numbers cached before the loop. Two rows with
            // the same new number therefore both go to the insert side.
            if (!studentNoSet.contains(student.getStudentNo())) {
                needAddList.add(student);
                // Flushing every 500 rows limits the size of each remote user batch and each local
                // batch insert. Clearing the list after a flush keeps any row from being sent
                // twice.
                if (needAddList.size() >= 500) {
                    dealSaveBatch(needAddList, currentUser);
                    needAddList.clear();
                }
            } else {
                needUpdateList.add(student);
                if (needUpdateList.size() >= 500) {
                    dealUpdateBatch(needUpdateList, currentUser);
                    needUpdateList.clear();
                }
            }
        }
        // Any remainder smaller than 500 is flushed after the loop.
        if (needAddList.size() > 0) {
            dealSaveBatch(needAddList, currentUser);
            needAddList.clear();
        }
        if (needUpdateList.size() > 0) {
            dealUpdateBatch(needUpdateList, currentUser);
            needUpdateList.clear();
        }
        return true;
    }

    /**
     * Runs the export query with the same dept expansion and queryKey wildcard as
     * selectStudentPage. Of the text filters, only queryKey is wrapped here. The area codes in the
     * family address, native place, household place and origin place columns are then replaced by
     * names from BaseCache.
     */
    @Override
    public List<StudentTemplate> exportExcelByQuery(StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        List<StudentTemplate> studentTemplates = baseMapper.exportExcelByQueryList(student, deptIds);
        studentTemplates.forEach(studentTemplate -> {
            if (StrUtil.isNotBlank(studentTemplate.getFamilyAddress())) {
                studentTemplate.setFamilyAddress(BaseCache.getProvinceCityCountyName(studentTemplate.getFamilyAddress()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getNativePlace())) {
                studentTemplate.setNativePlace(BaseCache.getProvinceCityCountyName(studentTemplate.getNativePlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdPlace())) {
                studentTemplate.setHouseholdPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getHouseholdPlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getOriginPlace())) {
                studentTemplate.setOriginPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getOriginPlace()));
            }
        });
        return studentTemplates;
    }

    /**
     * Builds a help sheet whose columns list the allowed values for each import template column.
     * Each column is filled from its dictionary or cache list, with row i taking item i. The sheet
     * therefore has as many rows as the longest list: lists of 56 and 2 items give 56 rows, and
     * the shorter column is blank from row 2 on. Row 0 also carries the date-format and uniqueness
     * hints.
     */
    @Override
    public List<StudentTemplate> getExcelImportHelp() {
        BladeUser currentUser = SecureUtil.getUser();
        List<String> nationalityList = DictCache.getValueList("nationality");
        List<String> nationList = DictCache.getValueList("nation");
        List<String> politicsCodeList = DictCache.getValueList("politics_code");
        List<String> certificateTypeList = DictCache.getValueList("certificate_type");
        List<String> provinceCityList = BaseCache.getProvinceCityValList();
        List<String> provinceList = BaseCache.getProvinceValList();
        List<String> sexList = DictCache.getValueList("sex");
        List<YxzynjbjDTO> deptMajorGradeClass = classService.getYxZyNjBjList();
        List<String> educationList = DictCache.getValueList("education");
        List<String> degreeList = DictCache.getValueList("degree");
        List<String> studentTypeList = DictCache.getValueList("student_type");
        List<String> studentStateList = DictCache.getValueList("student_state");
        List<String> studentTrainingLevelList = DictCache.getValueList("training_level");
        List<String> studentSystemLevelList = DictCache.getValueList("system");
        List<String> isAbsenteeList = DictCache.getValueList("yes_no");
        List<String> isDoubleDegreeList = DictCache.getValueList("yes_no");
        List<String> householdTypeList = DictCache.getValueList("household_type");
        List<String> campusStringList = areasService.getCampusStringList(currentUser);
        List<String> majorNameList = new ArrayList<>();
        List<Major> majorList = majorService.selectListByCurrentUser(currentUser);
        majorList.forEach(major -> {
            majorNameList.add(major.getMajorName());
        });
        List<String> candidateTypeList = DictCache.getValueList("candidate_type");
        List<String> enrollQuarterList = DictCache.getValueList("enroll_quarter");
        List<String> entrancewayTypeList = DictCache.getValueList("entranceway_type");
        List<String> subjectCategoryList = DictCache.getValueList("subject_category");
        // Only the largest list size is needed, and sorting the array then taking its last element
        // gives it.
        int[] arrayTemp = new int[]{nationalityList.size(), nationList.size(), politicsCodeList.size(), certificateTypeList.size(),
                provinceList.size(), provinceCityList.size(), sexList.size(), deptMajorGradeClass.size(),
                educationList.size(), degreeList.size(), studentTypeList.size(), studentStateList.size(),
                studentTrainingLevelList.size(), studentSystemLevelList.size(), isAbsenteeList.size(), isDoubleDegreeList.size(),
                householdTypeList.size(), campusStringList.size(), majorNameList.size(), candidateTypeList.size(),
                enrollQuarterList.size(), entrancewayTypeList.size(), subjectCategoryList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        // If every list is empty, max is 0 and an empty list is returned.
        List<StudentTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            StudentTemplate template = new StudentTemplate();
            if (i == 0) {
                template.setStudentNo("学号唯一");
                template.setBirthday("YYYY/mm/dd");
                template.setEnrollmentDate("YYYY/mm/dd");
                template.setExpectedGraduationDate("YYYY/mm/dd");
                template.setIdValidity("yyyy-mm-dd,yyyy-mm-dd");
                template.setEnrollmentDate("YYYY/mm/dd");
            }
            if (i < nationalityList.size()) {
                template.setNationality(nationalityList.get(i));
            }
            if (i < nationList.size()) {
                template.setNation(nationList.get(i));
            }
            if (i < politicsCodeList.size()) {
                template.setPoliticsCode(politicsCodeList.get(i));
            }
            if (i < certificateTypeList.size()) {
                template.setIdType(certificateTypeList.get(i));
            }
            if (i < provinceList.size()) {
                template.setOriginPlace(provinceList.get(i));
            }
            if (i < provinceCityList.size()) {
                template.setNativePlace(provinceCityList.get(i));
                template.setBirthPlace(provinceCityList.get(i));
                template.setHouseholdPlace(provinceCityList.get(i));
                template.setFamilyAddress(provinceCityList.get(i));
            }
            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            // Dept, major, grade and class names come from one combined entry per class, so the
            // four columns stay aligned within a row.
            if (i < deptMajorGradeClass.size()) {
                template.setDeptName(deptMajorGradeClass.get(i).getDeptName());
                template.setMajorName(deptMajorGradeClass.get(i).getZyName());
                template.setGrade(deptMajorGradeClass.get(i).getNjName());
                template.setClassName(deptMajorGradeClass.get(i).getBjName());
            }
            if (i < educationList.size()) {
                template.setEducation(educationList.get(i));
            }
            if (i < degreeList.size()) {
                template.setDegree(degreeList.get(i));
            }
            if (i < studentTypeList.size()) {
                template.setStudentType(studentTypeList.get(i));
            }
            if (i < studentStateList.size()) {
                template.setStatus(studentStateList.get(i));
            }
            if (i < studentTrainingLevelList.size()) {
                template.setTrainingLevel(studentTrainingLevelList.get(i));
            }
            if (i < studentSystemLevelList.size()) {
                template.setEducationalSystem(studentSystemLevelList.get(i));
            }
            if (i < isAbsenteeList.size()) {
                template.setIsAbsentee(isAbsenteeList.get(i));
            }
            if (i < isDoubleDegreeList.size()) {
                template.setIsDoubleDegree(isDoubleDegreeList.get(i));
            }
            if (i < householdTypeList.size()) {
                template.setHouseholdType(householdTypeList.get(i));
            }
            if (i < campusStringList.size()) {
                template.setCampus(campusStringList.get(i));
            }
            if (i < majorNameList.size()) {
                // Major names are written into the minorName column.
                template.setMinorName(majorNameList.get(i));
            }
            if (i < candidateTypeList.size()) {
                template.setCandidateType(candidateTypeList.get(i));
            }
            if (i < enrollQuarterList.size()) {
                template.setEnrollQuarter(enrollQuarterList.get(i));
            }
            if (i < entrancewayTypeList.size()) {
                template.setEntrancewayType(entrancewayTypeList.get(i));
            }
            if (i < subjectCategoryList.size()) {
                template.setSubjectCategory(subjectCategoryList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Wraps getStudentListByQuery with a default Page and only the keyword set, so that method's
     * default status filter and comma handling apply. Each row is copied to a StudentVO, and the
     * sex label is moved into sexValue. Only the records of that one page are returned.
     */
    @Override
    @Deprecated
    public R<List<StudentVO>> getListByKeyword(String keyword) {
        List<StudentVO> resList = new ArrayList<>();
        Page<QueryStudentVO> page = new Page<>();
        QueryStudentVO query = new QueryStudentVO();
        query.setQueryKey(keyword);
        IPage<QueryStudentVO> studentPage = getStudentListByQuery(page, query);
        if (CollectionUtil.isNotEmpty(studentPage.getRecords())) {
            studentPage.getRecords().forEach(p -> {
                StudentVO studentVO = BeanUtil.copy(p, StudentVO.class);
                studentVO.setSexValue(p.getSexName());
                resList.add(studentVO);
            });
        }
        return R.data(resList);
    }

    /**
     * Loads the detail row by id and fills in extra values. These are the photo of the type named
     * by the student_photo_type parameter, dictionary labels for each coded field, the origin
     * place name and the year of study. The photo lookup is skipped when the parameter is blank.
     * When no row is found, nothing is filled in and null is returned.
     */
    @Override
    public StudentVO getDetailById(String studentId) {
        String paramByKey = SysCache.getParamByKey("student_photo_type");
        StudentVO studentVO = baseMapper.getDetailById(studentId);
        if (studentVO != null && StrUtil.isNotBlank(paramByKey)) {
            // Long.valueOf throws on a non-numeric id here, but only after the mapper has already
            // found a row for it.
            String photo = studentPhotoService.getStudentPhotoByType(Long.valueOf(studentId), paramByKey);
            studentVO.setPhoto(photo);
        }
        if (studentVO != null) {
            if (StrUtil.isNotBlank(studentVO.getNation())) {
                studentVO.setNationValue(DictCache.getValue("nation", studentVO.getNation()));
            }
            if (StrUtil.isNotBlank(studentVO.getSex())) {
                studentVO.setSexValue(DictCache.getValue("sex", studentVO.getSex()));
            }
            if (StrUtil.isNotBlank(studentVO.getPoliticsCode())) {
                studentVO.setPoliticsCodeName(DictCache.getValue("politics_code", studentVO.getPoliticsCode()));
            }
            if (StrUtil.isNotBlank(studentVO.getEducation())) {
                studentVO.setEducationName(DictCache.getValue("education", studentVO.getEducation()));
            }
            if (StrUtil.isNotBlank(studentVO.getDegree())) {
                studentVO.setDegreeName(DictCache.getValue("degree", studentVO.getDegree()));
            }
            if (StrUtil.isNotBlank(studentVO.getEducationalSystem())) {
                studentVO.setEducationalSystemName(DictCache.getValue("system", studentVO.getEducationalSystem()));
            }
            if (StrUtil.isNotBlank(studentVO.getTrainingLevel())) {
                studentVO.setTrainingLevelName(DictCache.getValue("training_level", studentVO.getTrainingLevel()));
            }
            if (StrUtil.isNotBlank(studentVO.getStatus())) {
                studentVO.setStatusName(DictCache.getValue("student_state", studentVO.getStatus()));
            }
            if (StrUtil.isNotBlank(studentVO.getStudentType())) {
                studentVO.setStudentTypeName(DictCache.getValue("student_type", studentVO.getStudentType()));
            }
            if (StrUtil.isNotBlank(studentVO.getOriginPlace())) {
                studentVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(studentVO.getOriginPlace()));
            }
            if (studentVO.getGrade() != null) {
                SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
                if (schoolCalendar != null) {
                    String schoolYear = schoolCalendar.getSchoolYear();
                    // The year of study is the current school year minus the grade, so school year
                    // "2023" and grade 2021 give "2". A school year that is not a plain integer
                    // throws NumberFormatException.
                    Integer year = Integer.parseInt(schoolYear) - studentVO.getGrade();
                    studentVO.setYear(year.toString());
                }
            }
        }
        return studentVO;
    }

    /**
     * Imports students whose dept, major and class are given by name. Any dept, major or class not
     * found for the tenant is created. The creating user is taken from userId; if that lookup
     * fails, currentUser keeps null fields. Returns the account-to-id map; when any of the saves
     * reports false a ServiceException is thrown and the transaction rolls back.
     */
    @Override
    @Transactional
    public Map<String, Long> importExcelByLeave(List<StudentDTO> list, Long userId) {
        // 获取 用户id的创建人
        R<User> userR = userClient.userInfoById(userId);
        // 设置用户角色
        String roleIds = SysCache.getRoleIdByAlias("student");
        // The tenant for every query and new row below comes from the creator's user record, not
        // from SecureUtil.
        BladeUser currentUser = new BladeUser();
        if (userR.isSuccess() && userR.getData() != null) {
            User user = userR.getData();
            currentUser.setUserId(userId);
            currentUser.setTenantId(user.getTenantId());
            currentUser.setDeptId(user.getDeptId());
        }
        RedisCacheUtils.clearAll("basedata:student", currentUser.getTenantId());
        // 学院map
        Map<String, Long> yxMaps = new HashMap<>();
        Map<Long, String> yxIdMaps = new HashMap<>();
        // Depts are indexed both ways: name to id for lookups from the rows, and id to name for
        // building the major and class keys below.
        List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", currentUser.getTenantId());
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(deptItem -> {
                yxMaps.put(deptItem.getDeptName(), deptItem.getId());
                yxIdMaps.put(deptItem.getId(), deptItem.getDeptName());
            });
        }
        // 专业map
        Map<String, Long> zyMap = new HashMap<>();
        Map<Long, String> zyIdMap = new HashMap<>();
        List<Major> zyList = majorService.list(Wrappers.<Major>lambdaQuery()
                .eq(TenantBasicEntity::getTenantId, currentUser.getTenantId()));
        if (zyList != null && !zyList.isEmpty()) {
            zyList.forEach(zy -> {
                // Major keys are "deptName_majorName", built through the id-to-name map, so they
                // match the keys formed from a row's own names.
                zyMap.put(yxIdMaps.get(zy.getDeptId()) + "_" + zy.getMajorName(), zy.getId());
                zyIdMap.put(zy.getId(), zy.getMajorName());
            });
        }
        // 班级map
        Map<String, Long> classMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery()
                .eq(TenantBasicEntity::getTenantId, currentUser.getTenantId()));
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(bj -> {
                // Class keys are "deptName_majorName_grade_className". For example, dept D, major
                // M, grade 2022 and class 1 give "D_M_2022_1".
                classMap.put(yxIdMaps.get(bj.getDeptId()) + "_" + zyIdMap.get(bj.getMajorId()) + "_" + bj.getGrade() + "_" + bj.getClassName(), bj.getId());
            });
        }
        List<Class> createClassList = new ArrayList<>();
        List<Major> createMajorList = new ArrayList<>();
        List<Dept> createDeptList = new ArrayList<>();
        List<Student> studentList = new ArrayList<>(list.size());
        List<User> userList = new ArrayList<>(list.size());
        for (StudentDTO studentDTO : list) {
            Student student = new Student();
            student.setStudentName(studentDTO.getStudentName());
            student.setStudentNo(studentDTO.getStudentNo());
            student.setRemark(studentDTO.getRemark());
            student.setSex(studentDTO.getSex());
            // Every student imported here gets idType "Z", uses its student number as its id
            // number, and has isAbsentee "1".
            student.setIdType("Z");
            student.setIdCard(studentDTO.getStudentNo());
            student.setIsAbsentee("1");
            student.setEnrollmentDate(studentDTO.getEnrollmentDate());
            student.setExpectedGraduationDate(studentDTO.getExpectedGraduationDate());
            student.setTrainingLevel(studentDTO.getTrainingLevel());
            student.setStatus(studentDTO.getStatus());
            student.setCreateTime(DateUtil.now());
            student.setUpdateTime(DateUtil.now());
            student.setCreateUser(currentUser.getUserId());
            student.setUpdateUser(currentUser.getUserId());
            student.setTenantId(currentUser.getTenantId());
            // Names are resolved from the top down. An unknown dept creates the dept, a major and
            // a class. A known dept with an unknown major creates the major and a class. A known
            // major with an unknown class creates only the class. Each new entity's key goes into
            // its map immediately, so later rows with the same names reuse it instead of creating
            // a duplicate.
            if (yxMaps.containsKey(studentDTO.getDeptName())) {
                student.setDeptId(yxMaps.get(studentDTO.getDeptName()));
                String deptName_majorName = studentDTO.getDeptName() + "_" + studentDTO.getMajorName();
                if (zyMap.containsKey(deptName_majorName)) {
                    student.setMajorId(zyMap.get(deptName_majorName));
                    String deptMajorGradeClass = studentDTO.getDeptName() + "_" + studentDTO.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
                    if (classMap.containsKey(deptMajorGradeClass)) {
                        student.setGrade(studentDTO.getGrade());
                        student.setClassId(classMap.get(deptMajorGradeClass));
                    } else {
                        // getCreateClass reads deptId and majorId from the student, so both must
                        // be set before it is called, as they are just above.
                        Class cEntity = getCreateClass(currentUser, studentDTO, student);
                        createClassList.add(cEntity);
                        student.setClassId(cEntity.getId());
                        student.setGrade(cEntity.getGrade());
                        classMap.put(deptMajorGradeClass, cEntity.getId());
                    }
                } else {
                    Major mEntity = getCreateMajor(currentUser, studentDTO, student);
                    zyMap.put(studentDTO.getDeptName() + "_" + studentDTO.getMajorName(), mEntity.getId());
                    createMajorList.add(mEntity);
                    // The student's majorId is set before getCreateClass runs because the new
                    // class takes its major from the student.
                    student.setMajorId(mEntity.getId());
                    Class cEntity = getCreateClass(currentUser, studentDTO, student);
                    createClassList.add(cEntity);
                    student.setClassId(cEntity.getId());
                    student.setGrade(cEntity.getGrade());
                    String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
                    classMap.put(deptMajorGradeClass, cEntity.getId());
                }
            } else {
                Dept dept = new Dept();
                // A new dept gets an IdWorker id at once, so students, majors and classes can
                // refer to it before anything is saved. It is created at the top level under
                // BladeConstant.TOP_PARENT_ID.
                dept.setId(IdWorker.getId());
                dept.setSfqy("1");
                dept.setParentId(BladeConstant.TOP_PARENT_ID);
                dept.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
                dept.setClasses("1");
                dept.setDeptCode(studentDTO.getDeptCode());
                dept.setDeptName(studentDTO.getDeptName());
                dept.setSort(0);
                dept.setIsDeleted(0);
                dept.setCreateTime(DateUtil.now());
                dept.setCreateUser(currentUser.getUserId());
                dept.setTenantId(currentUser.getTenantId());
                student.setDeptId(dept.getId());
                createDeptList.add(dept);
                yxMaps.put(dept.getDeptName(), dept.getId());
                Major mEntity = getCreateMajor(currentUser, studentDTO, student);
                student.setMajorId(mEntity.getId());
                createMajorList.add(mEntity);
                zyMap.put(dept.getDeptName() + "_" + mEntity.getMajorName(), mEntity.getId());
                Class cEntity = getCreateClass(currentUser, studentDTO, student);
                createClassList.add(cEntity);
                student.setClassId(cEntity.getId());
                student.setGrade(cEntity.getGrade());
                String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
                classMap.put(deptMajorGradeClass, cEntity.getId());
            }
            // 保存用户信息
            User user = new User();
            user.setAccount(student.getStudentNo());
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
            if (StrUtil.isNotBlank(student.getSex())) {
                user.setSex(Integer.parseInt(student.getSex()));
            }
            user.setTenantId(currentUser.getTenantId());
            user.setCreateTime(DateUtil.now());
            user.setUpdateTime(DateUtil.now());
            user.setCreateUser(currentUser.getUserId());
            user.setUpdateUser(currentUser.getUserId());
            user.setDeptId(student.getDeptId() + "");
            user.setRoleId(roleIds);
            user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
            user.setCreateTime(student.getCreateTime());
            // This password rule compares idType with the resident ID card text. Rows built here
            // carry idType "Z", so they receive the DEFAULT_PASSWORD parameter.
            if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("居民身份证", student.getIdType())) {
                user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
            } else {
                user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
            }
            userList.add(user);
            studentList.add(student);
        }
        // Users are saved first, and their ids, looked up by student number, become the student
        // ids. Then the new depts go through the system client, and the new majors, classes and
        // students are batch-saved locally. An empty major or class list counts as saved.
        R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
        if (userIdMapR.isSuccess()) {
            Map<String, Long> userIdMap = userIdMapR.getData();
            studentList.forEach(student -> {
                student.setId(userIdMap.get(student.getStudentNo()));
            });
            // 保存院系
            R r = sysClient.saveBatchDept(createDeptList);
            // The dept save counts as successful only when the call reports success and returns
            // non-null data.
            boolean deptSaved = (r.isSuccess() && r.getData() != null) ? true : false;
            // 保存专业
            boolean majorSaved = createMajorList.isEmpty() || majorService.saveBatch(createMajorList);
            // 保存班级
            boolean classSaved = createClassList.isEmpty() || classService.saveBatch(createClassList);
            // 保存学生
            boolean studentSaved = this.saveStudentListAndCache(studentList);
            if (deptSaved && majorSaved && classSaved && studentSaved) {
                return userIdMap;
            }
        } else {
            throw new ServiceException("保存用户信息失败");
        }
        throw new ServiceException("保存学生信息失败");

    }

    /**
     * Builds an enabled major under the student's dept with a fresh IdWorker id, but does not save
     * it. Its level and system come from the student's training level and educational system.
     * importExcelByLeave adds it to the batch it saves later.
     */
    private Major getCreateMajor(BladeUser currentUser, StudentDTO template, Student student) {
        Major mEntity = new Major();
        String MajorName = template.getMajorName();
        mEntity.setId(IdWorker.getId());
        mEntity.setMajorName(MajorName);
        mEntity.setMajorCode(template.getMajorCode());
        mEntity.setDeptId(student.getDeptId());
        mEntity.setEnable("1");
        mEntity.setSort(0);
        mEntity.setIsDeleted(0);
        mEntity.setMajorLevel(student.getTrainingLevel());
        mEntity.setMajorSystem(student.getEducationalSystem());
        mEntity.setCreateTime(DateUtil.now());
        mEntity.setUpdateTime(DateUtil.now());
        mEntity.setCreateUser(currentUser.getUserId());
        mEntity.setUpdateUser(currentUser.getUserId());
        mEntity.setTenantId(currentUser.getTenantId());
        return mEntity;
    }

    /**
     * Builds an enabled class of classType "0" under the student's dept and major with a fresh
     * IdWorker id, but does not save it. template.getGrade().intValue() unboxes the grade, so a
     * row without a grade throws NullPointerException here.
     */
    private Class getCreateClass(BladeUser currentUser, StudentDTO template, Student student) {
        Class cEntity = new Class();
        cEntity.setClassCode(template.getClassCode());
        cEntity.setClassName(template.getClassName());
        cEntity.setDeptId(student.getDeptId());
        cEntity.setEnable("1");
        cEntity.setSort(0);
        cEntity.setIsDeleted(0);
        cEntity.setMajorId(student.getMajorId());
        cEntity.setClassType("0");
        cEntity.setGrade(template.getGrade().intValue());
        cEntity.setCreateTime(DateUtil.now());
        cEntity.setUpdateTime(DateUtil.now());
        cEntity.setCreateUser(currentUser.getUserId());
        cEntity.setUpdateUser(currentUser.getUserId());
        cEntity.setTenantId(currentUser.getTenantId());
        cEntity.setId(IdWorker.getId());
        return cEntity;
    }

    /**
     * Maps both the student number and the id number of each non-deleted student in the user's
     * tenant to the student id, in one shared map. When one student's number equals another's id
     * number, the later put wins.
     */
    @Override
    public Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user) {
        Map<String, Long> studentNoAndIdCardsMap = new HashMap<>();
        List<Student> list = this.list(Wrappers.<Student>lambdaQuery()
                .eq(TenantBasicEntity::getTenantId, user.getTenantId())
                .eq(BasicEntity::getIsDeleted, 0));
        if (list != null && list.size() > 0) {
            list.forEach(student -> {
                studentNoAndIdCardsMap.put(student.getStudentNo(), student.getId());
                studentNoAndIdCardsMap.put(student.getIdCard(), student.getId());
            });
        }
        return studentNoAndIdCardsMap;
    }

    /**
     * Builds a dept, major, grade, class tree from the students that the export query returns for
     * an empty filter. Rows missing any of the four ids are dropped, and the rest are reduced to
     * one per distinct combination. Dept nodes are built first. Majors, grades and classes are
     * then attached in three full passes, and each pass relies on the level added by the pass
     * before it.
     */
    @Override
    public List<DeptTreeVO> classTree() {
        List<StudentTemplate> studentList = exportExcelByQuery(new StudentDTO());
        // The TreeSet compares the string "deptId;majorId;grade;classId", such as "1;2;2021;3", so
        // only the first student of each class is kept.
        List<StudentTemplate> distinctStudentList = studentList.stream()
                .filter(studentTemplate ->
                        Func.notNull(studentTemplate.getDeptId())
                                && Func.notNull(studentTemplate.getMajorId())
                                && Func.notNull(studentTemplate.getGrade())
                                && Func.notNull(studentTemplate.getClassId())
                )
                .collect(Collectors.collectingAndThen(
                        Collectors.toCollection(
                                () -> new TreeSet<>(
                                        Comparator.comparing(s -> s.getDeptId() + ";" + s.getMajorId() + ";" + s.getGrade() + ";" + s.getClassId())
                                )
                        ), ArrayList::new)
                );
        List<DeptTreeVO> deptTreeVOList = distinctStudentList.stream()
                .map(studentTemplate -> {
                    DeptTreeVO deptTreeVO = new DeptTreeVO();
                    deptTreeVO.setTitle(studentTemplate.getDeptName());
                    deptTreeVO.setValue(studentTemplate.getDeptId());
                    deptTreeVO.setId(studentTemplate.getDeptId());
                    deptTreeVO.setKey(studentTemplate.getDeptId());
                    // distinct() below merges the dept nodes produced by several classes of the
                    // same dept, using DeptTreeVO equality.
                    deptTreeVO.setParentId(0L);
                    deptTreeVO.setLevel("LEVEL_DEPT");
                    return deptTreeVO;
                })
                .distinct()
                .collect(Collectors.toList());
        distinctStudentList.forEach(studentTemplate -> {
            StudentServiceImpl.this.appendMajorToDeptTree(studentTemplate, deptTreeVOList);
        });
        distinctStudentList.forEach(studentTemplate -> {
            StudentServiceImpl.this.appendGradeToDeptTree(studentTemplate, deptTreeVOList);
        });
        distinctStudentList.forEach(studentTemplate -> {
            StudentServiceImpl.this.appendClassToDeptTree(studentTemplate, deptTreeVOList);
        });
        return deptTreeVOList;
    }

    /**
     * Looks up one student by keyword and sex through the mapper, then adds the instructor names
     * for the student's class from BaseCache.
     */
    @Override
    public StudentVO getStudentByNoOrIdCard(String keyword, String sex) {
        StudentVO vo = baseMapper.getStudentByNoOrIdCard(keyword, sex);
        vo.setInstructorName(BaseCache.getInstructorNames(vo.getClassId()));
        return vo;
    }

    /**
     * Clamps the mapper's count so that a negative value is returned as 0.
     */
    @Override
    public int getStudentNumByClassId(Long classId) {
        int num = baseMapper.getStudentNumByClassId(classId);
        return Math.max(num, 0);
    }

    /**
     * Returns an empty list when the student is missing or has no class. Otherwise it returns that
     * class's teachers.
     */
    @Override
    public List<TeacherVO> getMyTeacher(Long userId) {
        List<TeacherVO> list = new ArrayList<>();
        Student student = baseMapper.selectById(userId);
        if (student != null && student.getClassId() != null) {
            list = classTeacherService.getMyTeacher(student.getClassId());
        }
        return list;
    }

    /**
     * Assembles a full StudentVO, mostly from BaseCache entries keyed by student id. Only the
     * economics row is read from the database. It is filtered by student and, when a current term
     * exists, by that term's school year, and the first match is taken. StudentWrapperUtils merges
     * each part into the VO in the order shown.
     */
    @Override
    public StudentVO getStudentById(Long studentId) {
        // 学生基础信息
        Student baseStudent = BaseCache.getBaseStudentById(studentId);
        // 学生照片
        StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
        // 学生交通信息
        StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
        // 扩展信息
        StudentExpand studentExpand = BaseCache.getStudentExpand(studentId);
        // 学生联系信息
        StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
        // 学生家庭信息
        List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
        // 招生信息缓存
        StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
        // 家庭经济信息
        StudentEconomics query = new StudentEconomics();
        // This path reads the current term from schoolCalendarService, whereas saveStudent uses
        // BaseCache.getNowSchoolTerm.
        SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
        if (schoolCalendar != null) {
            query.setSchoolYear(schoolCalendar.getSchoolYear());
        }
        query.setStudentId(studentId);
        StudentEconomics studentEconomics = null;
        List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
        if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
            studentEconomics = studentEconomicsList.get(0);
        }
        // 实习信息缓存
        List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentId);

        // 将从缓存中获取到的信息转为 studentVO
        StudentVO studentVO = new StudentVO();
        // 基础信息
        StudentWrapperUtils.convertToStudentVO(studentVO, baseStudent);
        // 学生照片
        StudentWrapperUtils.convertToStudentVO(studentVO, studentPhoto);
        // 学生交通信息
        StudentWrapperUtils.convertToStudentVO(studentVO, studentSubInfo);
        // 学生联系信息
        StudentWrapperUtils.convertToStudentVO(studentVO, studentConnection);
        // 招生信息
        StudentWrapperUtils.convertToStudentVO(studentVO, studentEnrol);
        // 家庭信息
        StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
        // 家庭经济
        StudentWrapperUtils.convertToStudentVO(studentVO, studentEconomics);
        // 实习信息
        StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
        //扩展信息
        StudentWrapperUtils.convertToStudentVO(studentVO, studentExpand);
        // 没有存在的变为空数组 前端方便遍历
        StudentWrapperUtils.toArray(studentVO);

        return studentVO;
    }

    /**
     * ids is a comma-separated id string such as "1,2", parsed by Func.toLongList. Users are
     * removed remotely first. Only on success are the cache cleared and the student, connection,
     * photo, sub-info and enrolment rows removed by the same ids, because those tables share the
     * student id as their key. Family rows have their own ids, so they are removed by studentId. A
     * failed user removal throws with the user service's message.
     */
    @Override
    public boolean removeStudentAndUser(String ids) {
        R userR = userClient.removeBatchUser(ids);
        if (userR.isSuccess()) {
            RedisCacheUtils.clearAll("basedata:student");
            this.removeByIds(Func.toLongList(ids));
            studentConnectionService.removeByIds(Func.toLongList(ids));
            studentPhotoService.removeByIds(Func.toLongList(ids));
            studentSubInfoService.removeByIds(Func.toLongList(ids));
            studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery()
                    .in(StudentFamily::getStudentId, Func.toLongList(ids)));
            studentEnrolService.removeByIds(Func.toLongList(ids));
        } else {
            throw new ServiceException(userR.getMsg());
        }
        return true;
    }

    /**
     * Sets status and enrollmentDate for one id, along with the update time and, when a user is
     * logged in, the updater id. set() is applied unconditionally, so a null value in the DTO is
     * written as null.
     */
    @Override
    public boolean updateStatus(StudentDTO studentDTO) {
        CacheUtil.clear("basedata:student");
        BladeUser user = SecureUtil.getUser();
        Long userId = null;
        if (user != null) {
            userId = SecureUtil.getUser().getUserId();
        }

        return this.update(Wrappers.<Student>lambdaUpdate()
                .eq(BasicEntity::getId, studentDTO.getId())
                .set(Student::getStatus, studentDTO.getStatus())
                .set(Student::getEnrollmentDate, studentDTO.getEnrollmentDate())
                .set(BasicEntity::getUpdateTime, DateUtil.now())
                .set(BasicEntity::getUpdateUser, userId));
    }

    /**
     * Puts candidate numbers and student numbers into one key space that points to student ids.
     * Blank numbers are skipped. For each student, the student number is put after the candidate
     * number, so it wins if the two keys collide.
     */
    @Override
    public Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId) {
        Map<String, Long> noIdMap = new HashMap<>();
        List<Student> studentList = baseMapper.selectCandidateNoAndStudentNo(tenantId);
        if (studentList != null) {
            studentList.forEach(s -> {
                if (StrUtil.isNotBlank(s.getCandidateNo())) {
                    noIdMap.put(s.getCandidateNo(), s.getId());
                }
                if (StrUtil.isNotBlank(s.getStudentNo())) {
                    noIdMap.put(s.getStudentNo(), s.getId());
                }
            });
        }
        return noIdMap;
    }

    /**
     * Maps student number to id for the tenant, skipping blank numbers.
     */
    @Override
    public Map<String, Long> getStudentNoAndId(String tenantId) {
        Map<String, Long> noIdMap = new HashMap<>();
        List<Student> studentList = baseMapper.getStudentNoAndId(tenantId);
        if (studentList != null) {
            studentList.forEach(s -> {
                if (StrUtil.isNotBlank(s.getStudentNo())) {
                    noIdMap.put(s.getStudentNo(), s.getId());
                }
            });
        }
        return noIdMap;
    }

    /**
     * Uses the same keying as getStudentNoAndId but stores the StudentCache row as the value.
     * Blank numbers are skipped, and a later duplicate overwrites an earlier one.
     */
    @Override
    public Map<String, StudentCache> getStudentNoToStudent(String tenantId) {
        Map<String, StudentCache> map = new HashMap<>();
        List<StudentCache> studentList = baseMapper.getStudentList(tenantId);
        if (studentList != null) {
            studentList.forEach(s -> {
                if (StrUtil.isNotBlank(s.getStudentNo())) {
                    map.put(s.getStudentNo(), s);
                }
            });
        }
        return map;
    }

    /**
     * Updates only the bank fields that are non-blank. Rows are matched by id when one is given
     * and by student number otherwise. With neither, it throws before touching the table.
     */
    @Override
    public boolean updateBankInfo(Student student) {
        CacheUtil.clear("basedata:student");
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
        if (StrUtil.isNotBlank(student.getBankName())) {
            updateWrapper.set(Student::getBankName, student.getBankName());
        }
        if (StrUtil.isNotBlank(student.getBankNumber())) {
            updateWrapper.set(Student::getBankNumber, student.getBankNumber());
        }
        if (Func.notNull(student.getId())) {
            updateWrapper.eq(BasicEntity::getId, student.getId());
        } else {
            if (StrUtil.isNotBlank(student.getStudentNo())) {
                updateWrapper.eq(Student::getStudentNo, student.getStudentNo());
            } else {
                throw new ServiceException("学号或id不能为空");
            }
        }

        return this.update(updateWrapper);
    }

    /**
     * Counts students in a comma-separated list of dept ids. A blank argument falls back to the
     * current user's dept string. An empty parsed list returns 0 without a query.
     */
    @Override
    public R<Integer> getStudentByDept(String detpIds) {
        if (StringUtil.isBlank(detpIds)) {
            BladeUser currentUser = SecureUtil.getUser();
            detpIds = currentUser.getDeptId();
        }
        List<Long> deptList = Func.toLongList(detpIds);
        if (deptList.size() == 0) {
            return R.data(0);
        }
        return R.data(baseMapper.getStudentByDept(deptList));
    }

    /**
     * Adds a major node under the dept node that has the row's deptId. The contains() check on the
     * children relies on DeptTreeVO equality and keeps a major seen through several classes from
     * being added twice.
     */
    private void appendMajorToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        DeptTreeVO parentNode = this.getNodeById(studentTemplate.getDeptId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO majorNode = new DeptTreeVO();
            majorNode.setTitle(studentTemplate.getMajorName());
            majorNode.setValue(studentTemplate.getMajorId());
            majorNode.setId(studentTemplate.getMajorId());
            majorNode.setKey(studentTemplate.getMajorId());
            majorNode.setParentId(studentTemplate.getDeptId());
            majorNode.setLevel("LEVEL_MAJOR");
            if (!parentNode.getChildren().contains(majorNode)) {
                parentNode.getChildren().add(majorNode);
            }
        }
    }

    /**
     * Grade nodes use the grade number itself as id, value and key, so grade "2021" gives id 2021.
     * The same id therefore appears under every major that has that grade, and the parent here is
     * found by majorId.
     */
    private void appendGradeToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        DeptTreeVO parentNode = this.getNodeById(studentTemplate.getMajorId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO gradeNode = new DeptTreeVO();
            gradeNode.setTitle(studentTemplate.getGrade());
            gradeNode.setValue(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setId(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setKey(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setParentId(studentTemplate.getMajorId());
            gradeNode.setLevel("LEVEL_GRADE");
            if (!parentNode.getChildren().contains(gradeNode)) {
                parentNode.getChildren().add(gradeNode);
            }
        }
    }

    /**
     * Grade ids repeat across majors, so the grade parent is found with both the grade and the
     * majorId. The class node's parentId is the grade id.
     */
    private void appendClassToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        DeptTreeVO parentNode = this.getNodeById(Long.valueOf(studentTemplate.getGrade()), studentTemplate.getMajorId(), deptTree);
        if (parentNode != null) {
            DeptTreeVO classNode = new DeptTreeVO();
            classNode.setTitle(studentTemplate.getClassName());
            classNode.setValue(studentTemplate.getClassId());
            classNode.setId(studentTemplate.getClassId());
            classNode.setKey(studentTemplate.getClassId());
            classNode.setParentId(parentNode.getId());
            classNode.setLevel("LEVEL_CLASS");
            if (!parentNode.getChildren().contains(classNode)) {
                parentNode.getChildren().add(classNode);
            }
        }
    }

    /**
     * Depth-first search of the tree. With zyId null, it returns the first node at the current
     * level whose id equals id. With zyId set, it matches only a LEVEL_GRADE node with that id
     * whose parentId is zyId. It descends into a node's children only when id is not among the ids
     * of the current level. It returns null when nothing matches.
     */
    private DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
        DeptTreeVO result = null;
        // The ids of this level are collected first so that the search can stop descending once
        // the id is known to be at this level.
        List<Long> idList = tree.stream().map(node -> node.getId()).collect(Collectors.toList());
        for (DeptTreeVO treeNode : tree
        ) {
            if (zyId == null && id.equals(treeNode.getId())) {
                result = treeNode;
                break;
            } else if ("LEVEL_GRADE".equals(treeNode.getLevel())
                    && zyId != null
                    && id.equals(treeNode.getId())
                    && zyId.equals(treeNode.getParentId())) {
                result = treeNode;
                break;
            } else if (!idList.contains(id)
                    && treeNode.getChildren() != null
                    && treeNode.getChildren().size() > 0) {
                // The children are held under a wider element type, so each one is cast to
                // DeptTreeVO before the recursive call.
                List<DeptTreeVO> children = treeNode.getChildren().stream().
                        map(child -> (DeptTreeVO) child)
                        .collect(Collectors.toList());
                DeptTreeVO temp = this.getNodeById(id, zyId, children);
                if (temp != null) {
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Prepares a form DTO for saving. It first runs BeanAttributeValueTrimUtils.trim. It then
     * turns each multi-select array into a comma-joined string, so ["a","b","c"] becomes "a,b,c",
     * overwriting the matching field only when the array is non-empty. DeptUtil.getDeptIdStr
     * reduces the dept array to a single id, which is parsed as a Long.
     */
    private void covertStudentDTO(StudentDTO studentDTO) {
        BeanAttributeValueTrimUtils.trim(studentDTO);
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
        if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
            studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
        }
    }

    /**
     * Counts students whose class id is in the given list, using an IN condition.
     */
    @Override
    public Integer getStudentNumByClasses(List<String> classIdList) {
        return count(Wrappers.<Student>lambdaQuery().in(Student::getClassId, classIdList));
    }

    /**
     * A blank keyword is passed through unchanged. Any other keyword is trimmed and wrapped as
     * "%keyword%".
     */
    @Override
    public List<StudentVO> getListByKeyword(String keyword, List<Long> classIds) {
        if (StrUtil.isNotBlank(keyword)) {
            keyword = "%" + keyword.trim() + "%";
        }
        return baseMapper.getStudentByClassIdAndKeyword(keyword, classIds);
    }

    @Override
    public List<StudentVO> getNoList(String tenantId) {
        return baseMapper.getNoList(tenantId);
    }

    @Override
    public Integer getStudentNumByTeacherId(Long teacherId) {
        return baseMapper.getStudentNumByTeacherId(teacherId);
    }

    /**
     * Prepares the query, then adds display values to the page rows. After
     * ValidAndConvertUtils.covertString, a queryKey containing a comma becomes an exact
     * student-number list and queryKey is cleared, so "2021001,2021002" gives two numbers. Any
     * other queryKey becomes a "%...%" pattern. An empty status means ["01","05"], "all" means no
     * status filter, and anything else is split on commas. Each row gets its sex label and, when
     * student_photo_type is set, a photo from BaseCache.
     */
    @Override
    public IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(",")) {
                String[] split = str.split(",");
                List<String> resultList = new ArrayList<>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            } else {
                query.setQueryKey("%" + str.trim() + "%");
            }
        }
        // 状态
        if (StrUtil.isEmpty(query.getStatus())) {
            // 默认状态 01、05
            query.setStatusAry(new String[]{"01", "05"});
        } else if ("all".equals(query.getStatus())) {
            // 全部
            query.setStatusAry(null);
        } else {
            String[] statusAry = query.getStatus().split(",");
            query.setStatusAry(statusAry);
        }
        List<QueryStudentVO> studentListByQuery = baseMapper.getStudentListByQuery(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                // 照片设置
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    /**
     * Handles queryKey and status the same way as getStudentListByQuery, without photos. A
     * non-blank typeId other than "3" returns an empty page without querying. typeId "3" treats
     * the passed deptId as a class id, matching the class nodes with typeId "3" that
     * getStudentTreeSelector builds. For example, deptId 88 becomes classId 88 and deptId is
     * cleared.
     */
    @Override
    public IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(",")) {
                String[] split = str.split(",");
                List<String> resultList = new ArrayList<>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            } else {
                query.setQueryKey("%" + str.trim() + "%");
            }
        }
        // 状态
        if (StrUtil.isEmpty(query.getStatus())) {
            // 默认状态 01、05
            query.setStatusAry(new String[]{"01", "05"});
        } else if ("all".equals(query.getStatus())) {
            // 全部
            query.setStatusAry(null);
        } else {
            String[] statusAry = query.getStatus().split(",");
            query.setStatusAry(statusAry);
        }
        // typeId 为 3 时按班级查询，其他类型返回空
        if (StrUtil.isNotBlank(query.getTypeId())) {
            Long deptId = query.getDeptId();
            if (query.getTypeId().equals("3")) {
                query.setDeptId(null);
                query.setClassId(deptId);
            } else {
                return page.setRecords(new ArrayList<>());
            }
        }
        List<QueryStudentVO> studentListByQuery = baseMapper.selectStudentByQueryKey(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    /**
     * Handles queryKey and status the same way, for the dorm VO. Each row gets labels for sex,
     * system, politics and nation, area names for family address and origin place, and the
     * configured photo.
     */
    @Override
    public IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(",")) {
                String[] split = str.split(",");
                List<String> resultList = new ArrayList<>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            } else {
                query.setQueryKey("%" + str.trim() + "%");
            }
        }
        // 状态
        if (StrUtil.isEmpty(query.getStatus())) {
            // 默认状态 01、05
            query.setStatusAry(new String[]{"01", "05"});
        } else if ("all".equals(query.getStatus())) {
            // 全部
            query.setStatusAry(null);
        } else {
            String[] statusAry = query.getStatus().split(",");
            query.setStatusAry(statusAry);
        }
        List<QueryStudentDormVO> studentListByQuery = baseMapper.getStudentPage(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                // 学制
                if (StrUtil.isNotBlank(student.getEducationalSystem())) {
                    student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
                }
                // 政治面貌
                if (StrUtil.isNotBlank(student.getPoliticsCode())) {
                    student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
                }
                // 民族
                if (StrUtil.isNotBlank(student.getNation())) {
                    student.setNationName(DictCache.getValue("nation", student.getNation()));
                }
                // 家庭地址
                if (StrUtil.isNotBlank(student.getFamilyAddress())) {
                    student.setFamilyAddressName(BaseCache.getProvinceCityCountyName(student.getFamilyAddress()));
                }
                // 生源地
                if (StrUtil.isNotBlank(student.getOriginPlace())) {
                    student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
                }
                // 照片设置
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    /**
     * Builds the portal card from the cached base student. A missing student gives an empty VO,
     * not null. The photo comes from the type set by student_photo_type, each coded field is
     * turned into its label, and DateUtil.formatDate formats the enrollment date.
     */
    @Override
    public PortalStudentVO getPortalStudentInfo(Long studentId) {
        PortalStudentVO portalStudentVO = new PortalStudentVO();
        Student student = BaseCache.getBaseStudentById(studentId);
        if (student == null) {
            return portalStudentVO;
        }
        String paramByKey = SysCache.getParamByKey("student_photo_type");
        if (StrUtil.isNotBlank(paramByKey)) {
            // 学生照片
            String studentPhoto = BaseCache.getStudentPhotoByType(studentId, paramByKey);
            portalStudentVO.setPhoto(studentPhoto);
        }
        portalStudentVO.setId(student.getId());
        portalStudentVO.setStudentNo(student.getStudentNo());
        portalStudentVO.setStudentName(student.getStudentName());
        if (student.getDeptId() != null) {
            portalStudentVO.setClassName(SysCache.getDeptName(student.getDeptId()));
        }
        if (student.getMajorId() != null) {
            portalStudentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
        }
        if (student.getClassId() != null) {
            portalStudentVO.setClassName(BaseCache.getClassName(student.getClassId()));
        }
        if (StrUtil.isNotBlank(student.getSex())) {
            portalStudentVO.setSexName(DictCache.getValue("sex", student.getSex()));
        }
        if (StrUtil.isNotBlank(student.getTrainingLevel())) {
            portalStudentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
        }
        if (StrUtil.isNotBlank(student.getEducationalSystem())) {
            portalStudentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
        }
        if (StrUtil.isNotBlank(student.getNation())) {
            portalStudentVO.setNationName(DictCache.getValue("nation", student.getNation()));
        }
        if (StrUtil.isNotBlank(student.getNativePlace())) {
            portalStudentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
        }
        // 入学日期
        if (student.getEnrollmentDate() != null) {
            portalStudentVO.setEnrollmentDateStr(DateUtil.formatDate(student.getEnrollmentDate()));
        }
        return portalStudentVO;
    }

    @Override
    public List<Student> getGradeList() {
        return baseMapper.getGradeList();
    }

    /**
     * Returns the cached sub-info's trainStationRange. It returns an empty string when there is no
     * sub-info or the value is blank.
     */
    @Override
    public String getTravelRangeByStudentId(Long studentId) {
        StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
        if (studentSubInfo != null) {
            String trainStationRange = studentSubInfo.getTrainStationRange();
            if (StrUtil.isNotBlank(trainStationRange)) {
                return trainStationRange;
            }
        }
        return "";
    }

    /**
     * Builds a flat selector list for a teacher. It starts with a root (typeId "0", id 0),
     * followed by one node per dept ("1"), major ("2") and class ("3") in the order first seen in
     * the mapper's rows. Each node is linked to its parent by parentId and parentCode. Totals are
     * written in a second pass. For example, rows (dept 1, major 2, class 3, 10) and (dept 1,
     * major 2, class 4, 5) give dept 15, major 15, classes 10 and 5, and root 15. An empty result
     * returns an empty list with no root.
     */
    @Override
    public List<SelectorVO> getStudentTreeSelector(Long teacherId) {
        List<DeptMajorClassVO> deptMajorClassVOS = baseMapper.getDeptMajorClass(teacherId);
        List<SelectorVO> list = new ArrayList<>();
        // AtomicInteger holds the running total because a lambda cannot assign to a local
        // variable. It sums studentNum over every row.
        AtomicInteger count = new AtomicInteger();
        if (deptMajorClassVOS != null && !deptMajorClassVOS.isEmpty()) {
            // 节点 --- 人数 map
            Map<String, Integer> map = new HashMap<>();
            // 一级
            SelectorVO selectorVO = new SelectorVO();
            selectorVO.setEnable("1");
            selectorVO.setCode("0");
            selectorVO.setId(0L);
            selectorVO.setTypeId("0");
            selectorVO.setTypeName("顶级");
            selectorVO.setName("组织机构");
            selectorVO.setParentCode("");
            // The root total set here is 0, and the second pass replaces it.
            selectorVO.setTotal(count.get());
            list.add(selectorVO);
            deptMajorClassVOS.forEach(deptMajorClassVO -> {
                Long deptId = deptMajorClassVO.getDeptId();
                Long majorId = deptMajorClassVO.getMajorId();
                Long classId = deptMajorClassVO.getClassId();
                count.addAndGet(deptMajorClassVO.getStudentNum());
                // 系别
                if (!map.containsKey("deptId_" + deptId)) {
                    SelectorVO selectorVO1 = new SelectorVO();
                    selectorVO1.setEnable("1");
                    selectorVO1.setCode(deptMajorClassVO.getDeptCode());
                    selectorVO1.setId(deptId);
                    selectorVO1.setName(deptMajorClassVO.getDeptName());
                    selectorVO1.setParentCode("");
                    selectorVO1.setParentId(0L);
                    selectorVO1.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO1.setTypeId("1");
                    selectorVO1.setTypeName("院系");
                    list.add(selectorVO1);
                    map.put("deptId_" + deptId, deptMajorClassVO.getStudentNum());
                } else {
                    // A repeat row for a dept already seen only adds to the map. The node keeps
                    // its first-row total until the second pass writes the sum.
                    Integer integer = map.get("deptId_" + deptId);
                    integer += deptMajorClassVO.getStudentNum();
                    map.put("deptId_" + deptId, integer);
                }

                // 专业
                if (!map.containsKey("majorId_" + majorId)) {
                    SelectorVO selectorVO2 = new SelectorVO();
                    selectorVO2.setEnable("1");
                    selectorVO2.setCode(deptMajorClassVO.getMajorCode());
                    selectorVO2.setId(majorId);
                    selectorVO2.setName(deptMajorClassVO.getMajorName());
                    selectorVO2.setParentCode(deptMajorClassVO.getDeptCode());
                    selectorVO2.setParentId(deptMajorClassVO.getDeptId());
                    selectorVO2.setParentName(deptMajorClassVO.getDeptName());
                    selectorVO2.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO2.setTypeId("2");
                    selectorVO2.setTypeName("专业");
                    list.add(selectorVO2);
                    map.put("majorId_" + majorId, deptMajorClassVO.getStudentNum());
                } else {
                    Integer integer = map.get("majorId_" + majorId);
                    integer += deptMajorClassVO.getStudentNum();
                    map.put("majorId_" + majorId, integer);
                }

                // 班级
                if (!map.containsKey("classId_" + classId)) {
                    SelectorVO selectorVO3 = new SelectorVO();
                    selectorVO3.setEnable("1");
                    selectorVO3.setCode(deptMajorClassVO.getClassCode());
                    selectorVO3.setId(classId);
                    selectorVO3.setName(deptMajorClassVO.getClassName());
                    selectorVO3.setParentCode(deptMajorClassVO.getMajorCode());
                    selectorVO3.setParentId(deptMajorClassVO.getMajorId());
                    selectorVO3.setParentName(deptMajorClassVO.getMajorName());
                    selectorVO3.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO3.setTypeId("3");
                    selectorVO3.setTypeName("班级");
                    list.add(selectorVO3);
                    map.put("classId_" + classId, deptMajorClassVO.getStudentNum());
                }
            });
            // In the second pass, every dept, major and class node's total is replaced by the
            // summed map value for its type and id, and the root gets the overall count.
            list.forEach(entity -> {
                if ("1".equals(entity.getTypeId())) {
                    Long deptId = entity.getId();
                    if (map.containsKey("deptId_" + deptId)) {
                        Integer integer = map.get("deptId_" + deptId);
                        entity.setTotal(integer);
                    }
                } else if ("2".equals(entity.getTypeId())) {
                    Long majorId = entity.getId();
                    if (map.containsKey("majorId_" + majorId)) {
                        Integer integer = map.get("majorId_" + majorId);
                        entity.setTotal(integer);
                    }
                } else if ("3".equals(entity.getTypeId())) {
                    Long classId = entity.getId();
                    if (map.containsKey("classId_" + classId)) {
                        Integer integer = map.get("classId_" + classId);
                        entity.setTotal(integer);
                    }
                } else {
                    if (entity.getId().equals(0L)) {
                        entity.setTotal(count.get());
                    }
                }

            });
        }
        return list;
    }

    /**
     * A single-element list [0] means no dept restriction and passes null. Otherwise the ids are
     * rendered as a quoted, parenthesised string, so [1, 2] becomes "('1', '2')", which the mapper
     * receives as text. An empty list reaches the else branch and gives "('')".
     */
    @Override
    public List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIdList) {
        String deptIds;
        if (deptIdList.size() == 1 && deptIdList.get(0).equals(0L)) {
            deptIds = null;
        } else {
            deptIds = CollUtil.join(deptIdList, "', '");
            deptIds = StrUtil.format("('{}')", deptIds);
        }
        return baseMapper.getStudentListByTeacher(teacherId, deptIds);
    }

    /**
     * Adds the cached family, internship, education, training, work, paper, social and honour
     * lists to an existing VO. Each converter runs only for a non-empty list. A null VO or a null
     * id leaves the VO untouched.
     */
    @Override
    public void fillVO(StudentVO studentVO) {
        if (studentVO != null && studentVO.getId() != null) {
            // 学生家庭信息
            List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentFamilyList)) {
                StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
            }
            // 实习信息缓存
            List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentInternList)) {
                StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
            }
            // 学生教育信息 教育经历
            List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentEduList)) {
                StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
            }
            // 教育经历 培训经历
            List<StudentTrain> studentTrainList = BaseCache.getStudentTrainList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentTrainList)) {
                StudentWrapperUtils.convertTrainToStudentVO(studentVO, studentTrainList);
            }
            // 教育经历 工作经历
            List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentWorkList)) {
                StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);
            }
            // 教育论文
            List<StudentPaper> studentPaperList = BaseCache.getStudentPaperList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentPaperList)) {
                StudentWrapperUtils.convertPaperToStudentVO(studentVO, studentPaperList);
            }
            //社会关系
            List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentSocialList)) {
                StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
            }
            //就读前荣誉及各科成绩
            List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentVO.getId());
            if (CollUtil.isNotEmpty(studentPreHonorList)) {
                StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
            }
        }
    }

    /**
     * Removes the student rows and their connection, photo, sub-info, family and enrolment rows
     * for the given ids. Users and the cache are not touched. The result reflects only the removal
     * of the student rows.
     */
    @Override
    public boolean deletedByIds(List<Long> ids) {
        studentConnectionService.removeByIds(ids);
        studentPhotoService.removeByIds(ids);
        studentSubInfoService.removeByIds(ids);
        studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery()
                .in(StudentFamily::getStudentId, ids));
        studentEnrolService.removeByIds(ids);
        return this.removeByIds(ids);
    }

    /**
     * Inserts one student. If the insert succeeds and the number is non-blank, it writes the
     * student's StudentCache into the Redis hash "import_student_no_student" under the student
     * number. The cache copy is built before the save, so its id is set again from the saved
     * entity.
     */
    private boolean saveStudentAndCache(Student student) {
        StudentCache entity = this.getStudentCache(student);
        boolean save = this.save(student);
        if (save) {
            if (StrUtil.isNotBlank(entity.getStudentNo())) {
                entity.setId(student.getId());
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
            }
        }
        return save;
    }

    /**
     * Updates by id. On success it evicts the studentBase and classLeader entries for that id,
     * such as "basedata:student::studentBase:id:42", then rewrites the hash entry under the
     * student number. The hash entry is written only when the entity carries a non-blank number.
     */
    @Override
    public boolean updateStudentByIdAndCache(Student student) {
        StudentCache entity = this.getStudentCache(student);
        boolean save = this.updateById(student);
        if (save) {
            // 清除缓存
            String redisKey = "basedata:student".concat("::").concat("studentBase:id:").concat(student.getId() + "");
            String redisKey2 = "basedata:student".concat("::").concat("classLeader:studentId:").concat(student.getId() + "");
            RedisCacheUtils.clearOne(redisKey);
            RedisCacheUtils.clearOne(redisKey2);
            if (StrUtil.isNotBlank(entity.getStudentNo())) {
                entity.setId(student.getId());
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                bladeRedis.hSet("import_student_no_student", entity.getStudentNo(), entity);
            }
        }
        return save;
    }

    /**
     * Batch-inserts the list, then reads the saved rows back by student number and refreshes the
     * hash in one hMset, so the cached ids are the ones the database holds. Rows without a number
     * are inserted but not cached.
     */
    private boolean saveStudentListAndCache(List<Student> list) {
        boolean save = this.saveBatch(list);
        if (save) {
            List<String> noList = new ArrayList<>();
            list.forEach(student -> {
                if (StrUtil.isNotBlank(student.getStudentNo())) {
                    noList.add(student.getStudentNo());
                }
            });
            if (noList.size() > 0) {
                Map<Object, Object> map = new HashMap<>();
                List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery()
                        .in(Student::getStudentNo, noList));
                list1.forEach(student -> {
                    if (StrUtil.isNotBlank(student.getStudentNo())) {
                        map.put(student.getStudentNo(), getStudentCache(student));
                    }
                });
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                bladeRedis.hMset("import_student_no_student", map);
            }
        }
        return save;
    }

    /**
     * Batch-updates by id, then reads back by id only the rows whose entity carries a non-blank
     * student number, and refreshes their hash entries from the stored values.
     */
    private boolean updateStudentListAndCacheById(List<Student> list) {
        boolean save = updateBatchById(list);
        if (save) {
            List<Long> idList = new ArrayList<>();
            list.forEach(student -> {
                if (StrUtil.isNotBlank(student.getStudentNo())) {
                    idList.add(student.getId());
                }
            });
            if (CollectionUtil.isNotEmpty(idList)) {
                Map<Object, Object> map = new HashMap<>();
                List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery()
                        .in(Student::getId, idList));
                list1.forEach(student -> {
                    if (StrUtil.isNotBlank(student.getStudentNo())) {
                        map.put(student.getStudentNo(), getStudentCache(student));
                    }
                });
                BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
                bladeRedis.hMset("import_student_no_student", map);
            }
        }
        return save;
    }

    /**
     * Copies the four fields kept in the hash: id, name, student number and id number.
     */
    private StudentCache getStudentCache(@NotNull Student student) {
        StudentCache entity = new StudentCache();
        entity.setId(student.getId());
        entity.setStudentName(student.getStudentName());
        entity.setStudentNo(student.getStudentNo());
        entity.setIdCard(student.getIdCard());
        return entity;
    }

    /**
     * Passes the tenant straight to the mapper to list its student numbers.
     */
    @Override
    public List<String> listStudentNo(String tenantId) {
        return baseMapper.listStudentNo(tenantId);
    }

    /**
     * Moves the listed students to the first DTO's grade and clears their class, running one
     * update per id with a shared timestamp. Grades on the other DTOs are ignored. Returns true
     * even for an empty list.
     */
    @Override
    @Transactional
    public boolean updateGradeBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        if (CollectionUtil.isNotEmpty(studentDTOList)) {
            CacheUtil.clear("basedata:student");
            Integer grade = studentDTOList.get(0).getGrade();
            Date nowDate = new Date();
            studentDTOList.forEach(s -> {
                this.update(Wrappers.<Student>lambdaUpdate()
                        .set(BasicEntity::getUpdateUser, currentUser.getUserId())
                        .set(BasicEntity::getUpdateTime, nowDate)
                        .set(Student::getClassId, null)
                        .set(Student::getGrade, grade)
                        .eq(BasicEntity::getId, s.getId()));
            });
        }
        studentDTOList = null;
        return true;
    }

    /**
     * Reads a page and, as a side effect, encrypts plaintext sensitive fields in the database. The
     * student's id number and the connection's phone, detail address, wechat and email are
     * replaced by "encry_" followed by AesUtil.aesEncrypt with aesFieldKey. Values that already
     * contain "encry_" are skipped, so reading the page again does not encrypt them twice. The
     * returned records are the rows as read, before encryption.
     */
    @Override
    public IPage<StudentAesVO> selectAesStudentPage(IPage<StudentAesVO> page, StudentAesVO student) {
        List<StudentAesVO> list = baseMapper.getStudentAesPage(page, student);
        List<Student> studentList = new ArrayList<>();
        List<StudentConnection> connectionList = new ArrayList<>();
        list.forEach(studentAesVO -> {
            // Each row reloads its entity by id, so the update writes the full entity rather than
            // the VO.
            Student stu = this.getById(studentAesVO.getId());
            if (StringUtil.isNotBlank(studentAesVO.getIdCard()) && !studentAesVO.getIdCard().contains("encry_")) {
                stu.setIdCard("encry_" + AesUtil.aesEncrypt(studentAesVO.getIdCard(), aesFieldKey));
                studentList.add(stu);
            }
            // Every row with a connection id is added to the update, even when none of its four
            // fields changed.
            if (studentAesVO.getConnectionId() != null) {
                StudentConnection studentConnection = studentConnectionService.getById(studentAesVO.getConnectionId());
                if (StringUtil.isNotBlank(studentAesVO.getPersonalTel()) && !studentAesVO.getPersonalTel().contains("encry_")) {
                    studentConnection.setPersonalTel("encry_" + AesUtil.aesEncrypt(studentAesVO.getPersonalTel(), aesFieldKey));
                }
                if (StringUtil.isNotBlank(studentAesVO.getFamilyDetailAddress()) && !studentAesVO.getFamilyDetailAddress().contains("encry_")) {
                    studentConnection.setFamilyDetailAddress("encry_" + AesUtil.aesEncrypt(studentAesVO.getFamilyDetailAddress(), aesFieldKey));
                }
                if (StringUtil.isNotBlank(studentAesVO.getWechat()) && !studentAesVO.getWechat().contains("encry_")) {
                    studentConnection.setWechat("encry_" + AesUtil.aesEncrypt(studentAesVO.getWechat(), aesFieldKey));
                }
                if (StringUtil.isNotBlank(studentAesVO.getEmail()) && !studentAesVO.getEmail().contains("encry_")) {
                    studentConnection.setEmail("encry_" + AesUtil.aesEncrypt(studentAesVO.getEmail(), aesFieldKey));
                }
                connectionList.add(studentConnection);
            }
        });
        // Only students whose id number was encrypted are collected. Each batch update uses its
        // own list size as the batch size.
        if (studentList.size() > 0) {
            this.updateBatchById(studentList, studentList.size());
        }
        if (connectionList.size() > 0) {
            studentConnectionService.updateBatchById(connectionList, connectionList.size());
        }
        return page.setRecords(list);
    }

    /**
     * Chunk helper for importExcel. It skips a null or empty list and always returns true, because
     * saveStudentList signals failure by throwing.
     */
    @Transactional
    public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        if (null != studentDTOList && studentDTOList.size() > 0) {
            this.saveStudentList(studentDTOList, currentUser);
        }
        return true;
    }

    /**
     * Chunk helper for updates through updateStudentList. An unknown student number there throws
     * and stops the whole chunk.
     */
    @Transactional
    public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        if (null != studentDTOList && studentDTOList.size() > 0) {
            this.updateStudentList(studentDTOList, currentUser);
        }
        return true;
    }
}
