/*
 * Manages student records for a multi-tenant school system: single and batch creation, updates,
 * spreadsheet imports, deletion, lookups, paging and selector trees. Every write path built around
 * accounts first creates or updates the paired login account through the remote user client. It
 * then writes the local student row under that account's id, so a student's id and user id are the
 * same, and the contact, sub-info, enrol and expand rows reuse that id as well. Local student
 * writes go through helpers that also refresh the Redis hash "import_student_no_student", keyed by
 * student number. Phone numbers and photos come from an external academic API over OkHttp, with a
 * fresh token login for each call.
 */
package com.drarara.basedata.service.impl;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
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
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.builder.oss.OssBuilder;
import org.springblade.resource.service.IRecordService;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import cn.hutool.core.collection.CollUtil;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentSubinfo;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.springblade.system.user.dto.UserDTO;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import org.springblade.system.util.RedisCacheUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.springblade.system.cache.DictCache;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import java.util.Comparator;
import java.util.TreeSet;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.system.vo.DeptTreeVO;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.util.ImageCompress;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.TeacherVO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import lombok.extern.slf4j.Slf4j;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.commons.codec.binary.Base64;
import org.apache.http.entity.ContentType;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.resource.entity.Record;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.SelectorVO;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.springblade.core.tool.utils.StringUtil;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.StudentComponentVO;
import javax.validation.constraints.NotNull;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.utils.AuthUtil;

/**
 * Beans in Spring Cloud's refresh scope are rebuilt when the configuration is refreshed. The three
 * remote API settings below therefore pick up new values without a restart.
 */
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
    private static final Logger log = LoggerFactory.getLogger(StudentServiceImpl.class);
    /**
     * Base address of the external academic API. The login, student-information and photo requests
     * each append their own path to it. Every appended path starts with a slash, so a trailing
     * slash here would produce a doubled one.
     */
    @Value("${eams.api.config.host}")
    private String host;
    /**
     * Sent as the userName form field of the login request in getToken. Inside importExcelByLeave,
     * a parameter with the same name hides this field.
     */
    @Value("${eams.api.config.userId}")
    private String userId;
    /**
     * Sent as the password form field of that same login request. It is read only in getToken and
     * is not written to the log there.
     */
    @Value("${eams.api.config.password}")
    private String password;
    private static final String LOGIN_URL_PATH = "/rest/core/auth/login";
    private static final String STUDENT_INFOR_URL_PATH = "/rest/tch.studentInfor/studentInfor.query";
    private static final String STUDENT_PHOTO_URL_PATH = "/api/pub.ecard/getPhotoBase64";
    /**
     * Storage template that getStudentPhoto uses to upload a compressed photo when no file record
     * with the same MD5 exists yet.
     */
    @Autowired
    private OssBuilder ossBuilder;
    @Autowired
    private IClassService classService;
    @Autowired
    private IMajorService majorService;
    /**
     * Remote user service. The create, update and delete paths that manage accounts call it before
     * touching local rows, and the ids it returns become the student ids.
     */
    @Autowired
    private IUserClient userClient;
    @Autowired
    private IAreasService areasService;
    @Autowired
    private IStudentConnectionService studentConnectionService;
    @Autowired
    private IStudentPhotoService studentPhotoService;
    @Autowired
    private IStudentSubinfoService studentSubInfoService;
    /**
     * Used only by importExcelByLeave, to save the departments that import creates on the fly.
     */
    @Autowired
    private ISysClient sysClient;
    /**
     * Resolves the classes a teacher is linked to, and the teachers of a class for getMyTeacher.
     */
    @Autowired
    private IClassTeacherService classTeacherService;
    /**
     * Supplies the tenant's existing departments to importExcelByLeave, which builds its name
     * lookups from them.
     */
    @Autowired
    private DeptExcelService deptExcelService;
    @Autowired
    private IStudentFamilyService studentFamilyService;
    @Autowired
    private IStudentEnrolService studentEnrolService;
    @Autowired
    private IStudentInternService studentInternService;
    @Autowired
    private IStudentEduService studentEduService;
    @Autowired
    private IStudentTrainService studentTrainService;
    @Autowired
    private IStudentWorkService studentWorkService;
    @Autowired
    private IStudentPaperService studentPaperService;
    @Autowired
    private IStudentEconomicsService studentEconomicsService;
    @Autowired
    private ISchoolCalendarService schoolCalendarService;
    @Autowired
    private IStudentSocialService studentSocialService;
    @Autowired
    private IStudentPreHonorService studentPreHonorService;
    @Autowired
    private IStudentExpandService studentExpandService;
    /**
     * Holds the flag that switches the class-based student queries between the snapshot mapper
     * query and the live student query.
     */
    @Autowired
    private StudentSnapshotConfiguration studentSnapshotConfiguration;
    /**
     * Returns the department ids that a department manager administers. selectStudentPageForApp
     * uses them to scope what a manager may see.
     */
    @Autowired
    private IDeptManagerClient deptManagerClient;
    /**
     * File record table used to reuse photo uploads. Records are looked up by the MD5 of the
     * photo's Base64 text.
     */
    @Autowired
    IRecordService recordService;

    /**
     * Pages students matching the DTO filters within a department subtree. The text filters are
     * rewritten into LIKE patterns on the caller's DTO before the mapper runs. The same page
     * object is returned with its records set.
     */
    @Override
    public IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student) {
        // 根据部门id获取部门树id
        List<Long> deptIds = getDeptIdList(student);
        // Only the keyword is trimmed before wrapping. For example, "  2021 " becomes "%2021%".
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        // The place and address filters below are wrapped without trimming. For example, "Beijing
        // " becomes "%Beijing %" and keeps its trailing space.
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
        if (StrUtil.isNotBlank(student.getOriginPlace())) {
            student.setOriginPlace("%" + student.getOriginPlace() + "%");
        }
        // deptIds is empty when the DTO has no department id. Otherwise it holds the department
        // and its children.
        return page.setRecords(baseMapper.selectStudentPage(page, student, deptIds));
    }

    /**
     * 获取部门及其子部门的id列表
     * @param student
     * @return
     */
    private List<Long> getDeptIdList(StudentDTO student) {
        // Starts empty, and stays empty when no department id is given. Callers hand the empty
        // list to their mapper as it is.
        List<Long> deptIds = new ArrayList<>();
        // 如果部门id为空，则不用查询子部门的id
        if (Func.notNull(student.getDeptId())) {
            //获取指定部门下的子部门id
            List<Dept> deptChild = SysCache.getDeptChild(student.getDeptId());
            // For department 5 with children 6 and 7, this yields [6, 7], and 5 is appended below,
            // giving [6, 7, 5]. With no children, the list holds only 5.
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(item -> item.getId()).collect(Collectors.toList());
            }
            // 当前部门id也放入部门id列表
            deptIds.add(student.getDeptId());
        }
        return deptIds;
    }

    /**
     * 新增学生(StudentDTO)
     * @param studentDTO
     *
     * @return 学生id
     */
    @Override
    @Transactional
    public Long saveStudent(StudentDTO studentDTO) {
        // Runs first so that the joined place strings, and the department id taken from the DTO's
        // arrays, are in place before validation and copying.
        covertStudentDTO(studentDTO);
        // Needs a logged-in user. Its tenant, user id and department ids are all read below.
        BladeUser bladeUser = SecureUtil.getUser();

        // This duplicate check on the student number has no tenant condition. The ID-card check
        // below, in contrast, is scoped to the caller's tenant.
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            int count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        // An ID number is required whatever its type.
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        // Only id type "1" is checked with Hutool's ID-card validation. Other types just need a
        // non-blank number.
        if ("1".equals(studentDTO.getIdType())) {
            if (StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
                throw new ServiceException("身份证号不正确");
            }
        }
        // No student id is passed, so no row is excluded from the tenant-wide existence check.
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), bladeUser.getTenantId(), null)) {
            throw new ServiceException("该证件号已存在");
        }
        // Optional phones are checked against Hutool's mobile-number pattern, but only when a
        // value is given.
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }

        // The student row is a copy of the DTO. Audit fields and tenant are then stamped from the
        // logged-in user.
        Student student = BeanUtil.copyProperties(studentDTO, Student.class);
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(bladeUser.getUserId());
        student.setTenantId(bladeUser.getTenantId());
        //新增用户信息
        User user = new User();
        // Account choice: save type "1" with a blank student number uses the candidate number, so
        // candidate "C001" becomes the account. Every other case uses the student number, blank or
        // not.
        if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(student.getStudentNo())) {
            user.setAccount(studentDTO.getCandidateNo());
        } else {
            user.setAccount(student.getStudentNo());
        }
        user.setRealName(student.getStudentName());
        user.setName(student.getStudentName());
        // New accounts get the default status constant.
        user.setStatus(CommonConstant.USER_DEFAULT_STATUS);

        user.setEmail(studentDTO.getEmail());
        user.setPhone(studentDTO.getPersonalTel());
        // Sex must be a numeric string, or Integer.parseInt throws before anything is saved.
        if (StrUtil.isNotBlank(studentDTO.getSex())) {
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        // A photo value becomes the account avatar only when one is given.
        if(StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }
        String roleAlias = "student";
        // The role ids for the "student" alias are looked up on each call and stored on the
        // account as they are.
        String roleIds = SysCache.getRoleIdByAlias(roleAlias);
        user.setRoleId(roleIds);
        if (student.getBirthday() != null) {
            user.setBirthday(student.getBirthday());
        }
        // The first id of the current user's comma-separated department ids becomes the account's
        // creating department, so the user must have at least one.
        user.setCreateDept(Func.toLongList(bladeUser.getDeptId()).iterator().next());
        user.setCreateTime(student.getCreateTime());
        // The password is the last six characters of the ID number only for id type "1" with a
        // non-blank number. For example, a number ending in "123456" gives "123456". Otherwise the
        // system's default password parameter is used.
        if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals("1", student.getIdType())) {
            user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        } else {
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        }
        // The department id is sent as text, so a null id becomes the string "null".
        user.setDeptId(studentDTO.getDeptId() + "");
        // Checked before the account is created, so a duplicate candidate number stops the call
        // before any remote write.
        if (StrUtil.isNotBlank(studentDTO.getCandidateNo())) {
            long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()));
            if (candidateNoCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        // The account is created by a remote call, which this method's local transaction does not
        // include. An exception thrown later rolls back only the local rows.
        R<Long> userR = userClient.saveUser(user);
        if (userR.isSuccess()) {
            // The new account id becomes the student id, so both records share one key.
            student.setId(userR.getData());
            // 关联用户信息，学生id与用户id相同
            saveStudentAndCache(student);
            studentDTO.setId(student.getId());
            studentDTO.setId(userR.getData());
            // From here on the DTO carries the new id. The converters and helper services below
            // all receive the DTO.
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
            studentConnection.setCreateUser(bladeUser.getUserId());
            // The contact row gets its create stamps here. The helper then decides whether to
            // insert or update it.
            studentConnection.setCreateTime(DateUtil.now());
            studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
            // 保存附属信息
            studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
            // 保存照片
            studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
            // 保存家庭信息
            if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
                // Each family member is linked to the new student and stamped before the batch
                // insert. A null or empty list inserts nothing.
                List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
                studentFamilyList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentFamilyService.saveBatchStudentFamily(studentFamilyList);
            }

            // 录取信息
            StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
            studentEnrol.setCreateUser(bladeUser.getUserId());
            studentEnrol.setCreateTime(DateUtil.now());
            studentEnrol.setIsDeleted(0);
            // The candidate number is checked a second time here, after the account exists. A
            // duplicate still throws, which rolls back the local rows written so far.
            if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
                if (candidateNoRepeatCount > 0) {
                    throw new ServiceException("考生号已存在");
                }
            }
            // The enrol row is inserted rather than saved-or-updated.
            studentEnrolService.save(studentEnrol);


            // 其他信息
            studentExpandService.saveOrUpdateStudentExpand(studentDTO);

            // 保存实习信息
            if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
                // The intern, education, training, work and paper lists all follow the family
                // pattern. Each item is stamped with the student id and audit fields, then the
                // list is batch inserted. A null or empty list is skipped.
                List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
                studentInternList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentInternService.saveBatch(studentInternList);
            }

            // 保存教育信息
            if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
                List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
                studentEduList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentEduService.saveBatch(studentEduList);
            }

            // 保存培训信息
            if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
                List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
                studentTrainList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentTrainService.saveBatch(studentTrainList);
            }

            // 保存工作信息
            if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
                List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
                studentWorkList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentWorkService.saveBatch(studentWorkList);
            }

            // 保存论文信息
            if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
                List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
                studentPaperList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentPaperService.saveBatch(studentPaperList);
            }

            // 经济信息
            StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
            studentEconomics.setStudentId(student.getId());
            studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
            studentEconomics.setFamilyType(studentDTO.getFamilyType());
            // The school year comes from the cached current term. With no term cached, the record
            // has no school year.
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
            studentEconomics.setCreateTime(DateUtil.now());
            studentEconomics.setCreateUser(bladeUser.getUserId());
            // The economics helper decides between insert and update for the record.
            studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

            // 社会信息
            if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
                // The social and pre-honor lists use CollectionUtil.isNotEmpty, which treats null
                // and empty alike.
                List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
                studentSocialList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentSocialService.saveBatch(studentSocialList);
            }

            // 其他荣誉信息
            if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
                List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
                studentPreHonorList.forEach(item -> {
                    item.setStudentId(student.getId());
                    item.setCreateTime(DateUtil.now());
                    item.setCreateUser(bladeUser.getUserId());
                });
                studentPreHonorService.saveBatch(studentPreHonorList);
            }
            // Returns the student id, which equals the new account id.
            return studentDTO.getId();
        } else {
            // Reached when the remote save reports failure. No local row has been written by then.
            throw new ServiceException("保存用户信息失败");
        }
    }

	/**
	 * Updates a batch of existing students in one pass. Each student is matched to its account
	 * through a single tenant-wide account-to-id map.
	 */
	@Override
	@Transactional
	public Map<String, Long> updateStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// Returned only for an empty input. Otherwise the method returns the full account-to-id
		// map fetched below.
		Map<String,Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}
		List<UserDTO> updateUserList = new ArrayList<>(studentDTOList.size());
		List<Student> studentList = new ArrayList<>(studentDTOList.size());
		List<StudentConnection> studentConnectionList = new ArrayList<>(studentDTOList.size());
		List<StudentEnrol> studentEnrolList = new ArrayList<>(studentDTOList.size());
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());
		Map<String,Long> userAccountIdMap = new HashMap<>();
		// One remote call returns every account of the tenant with its id, so no per-student
		// lookup is needed.
		R<Map<String,Long>> userAccountIdMapR = userClient.userAccountIdMap(currentUser.getTenantId());
		if(userAccountIdMapR.isSuccess()){
			userAccountIdMap = userAccountIdMapR.getData();
			// All rows in the batch share one timestamp.
			Date now = DateUtil.now();
			for(StudentDTO studentDTO : studentDTOList){
				// Blade's BeanUtil creates a fresh Student from each DTO. The id is then taken
				// from the account map, not from the DTO.
				Student student = BeanUtil.copyProperties(studentDTO,Student.class);
				student.setUpdateTime(now);
				student.setUpdateUser(currentUser.getUserId());
				studentList.add(student);


				UserDTO user = new UserDTO();
				// Unlike the create paths, the candidate number becomes the account when save type
				// is "1" and the student number is not a known account. For example, student
				// number "2021001" missing from the map with candidate "C001" gives account
				// "C001".
				if("1".equals(studentDTO.getSaveType()) && !userAccountIdMap.containsKey(student.getStudentNo())){
					user.setAccount(studentDTO.getCandidateNo());
				}else{
					user.setAccount(student.getStudentNo());
				}
				// The id comes from the map and is null when the chosen account is not in it.
				user.setId(userAccountIdMap.get(user.getAccount()));
				user.setRealName(student.getStudentName());
				user.setName(student.getStudentName());
				// Only the name, phone, sex, birthday and update stamps are set on the account
				// request. Status, role and password are not set here.
				user.setPhone(student.getPhone());
				if(StrUtil.isNotBlank(student.getSex())){
					user.setSex(Integer.parseInt(student.getSex()));
				}

				if(student.getBirthday()!=null){
					user.setBirthday(student.getBirthday());
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(now);

				updateUserList.add(user);
				// The student, contact, enrol and sub-info rows all take the account's id, keeping
				// the shared-key rule.
				student.setId(user.getId());

				StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(now);
				studentConnection.setId(user.getId());
				studentConnectionList.add(studentConnection);


				// Enrol rows are converted from the DTO and get update stamps only. They are not
				// forced to not-deleted as in the create path.
				StudentEnrol  studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
				studentEnrol.setUpdateTime(now);
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setId(user.getId());
				studentEnrolList.add(studentEnrol);
				StudentSubinfo studentSubinfo =  studentSubInfoService.convertToStudentSubInfo(studentDTO,currentUser);
				studentSubinfo.setId(user.getId());
				studentSubinfoList.add(studentSubinfo);

			}
			// Accounts are updated first. The four local batch updates run only when that call
			// succeeds.
			R userUpdateR = userClient.updateBatchUser(updateUserList,currentUser.getTenantId());
			if(userUpdateR.isSuccess()){
				// This also rewrites the number-keyed import cache entries of the students that
				// have a number.
				updateStudentListAndCacheById(studentList);
				studentConnectionService.updateBatchById(studentConnectionList);
				studentEnrolService.updateBatchById(studentEnrolList);
				studentSubInfoService.updateBatchById(studentSubinfoList);
			}else{
				throw new ServiceException("保存用户信息失败");
			}

		}else{
			// Without the account map no ids can be resolved, so the batch is refused before any
			// write.
			throw new ServiceException("获取账号映射失败");
		}
		return userAccountIdMap;


	}

	/**
	 * Creates a batch of new students. All accounts are built and saved first, then the returned
	 * ids are assigned to every local record by account.
	 */
	@Override
	@Transactional
	public Map<String,Long> saveStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// Returned only for an empty input. Otherwise the remote account-to-id map is returned.
		Map<String,Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}

		// Role ids and the timestamp are fetched once and shared by every row.
		String roleIds = SysCache.getRoleIdByAlias("student");
		Date now = DateUtil.now();
		List<User> userList = new ArrayList<>();
		List<Student> studentList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSubinfo> studentSubinfoList = new  ArrayList<>(studentDTOList.size());
		studentDTOList.forEach(studentDTO -> {

			Student student = new Student();
			// Blade's BeanUtil copies the DTO onto a fresh Student. Its id is replaced later by
			// the one from the account service.
			BeanUtil.copyProperties(studentDTO,student);
			student.setCreateTime(now);
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			studentList.add(student);

			User user = new User();
			// save type "1" without a student number uses the candidate number as account
			if("1".equals(studentDTO.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
				user.setAccount(studentDTO.getCandidateNo());
			}else{
				user.setAccount(student.getStudentNo());
			}
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			// The account phone is the student's phone field here, not the personal phone that
			// saveStudent uses.
			user.setPhone(student.getPhone());
			if(StrUtil.isNotBlank(student.getSex())){
				user.setSex(Integer.parseInt(student.getSex()));
			}
			user.setRoleId(roleIds);
			if(student.getBirthday()!=null){
				user.setBirthday(student.getBirthday());
			}
			user.setCreateUser(currentUser.getUserId());
			user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
			user.setCreateTime(student.getCreateTime());
			// Same password rule as saveStudent: the last six characters of a type "1" ID number,
			// or else the default parameter.
			if(!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1",student.getIdType())){
				user.setPassword(student.getIdCard().substring(student.getIdCard().length()-6));
			}else{
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			}
			// A null department id is sent as the text "null".
			user.setDeptId(student.getDeptId()+"");
			userList.add(user);
			// The contact, enrol and sub-info records are built from the DTO now. They receive
			// their ids only after the accounts exist.
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setCreateTime(now);
			studentConnectionList.add(studentConnection);

			StudentEnrol  studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateTime(now);
			studentEnrol.setCreateUser(currentUser.getUserId());
			// New enrol and sub-info rows are explicitly marked not deleted.
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);

			StudentSubinfo studentSubinfo =  studentSubInfoService.convertToStudentSubInfo(studentDTO,currentUser);
			studentSubinfo.setIsDeleted(0);
			studentSubinfoList.add(studentSubinfo);
		});


		// The result maps each account to its new id. An unsuccessful, null or empty result is
		// treated as failure.
		R<Map<String,Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
		if(userIdMapR.isSuccess() && userIdMapR.getData()!=null && userIdMapR.getData().size()>0){
			Map<String,Long> userIdMap = userIdMapR.getData();

			// Each list re-derives its account key from its own save type, student number and
			// candidate number, mirroring the account choice above. For example, save type "1", a
			// blank student number and candidate "C001" give userIdMap.get("C001").
			studentList.forEach(student ->{
				if("1".equals(student.getSaveType()) && StrUtil.isBlank(student.getStudentNo())){
					student.setId(userIdMap.get(student.getCandidateNo()));
				}else{
					student.setId(userIdMap.get(student.getStudentNo()));
				}

			} );
			// Inserts the students and refreshes their import cache entries before the linked rows
			// are written.
			saveStudentListAndCache(studentList);
			studentConnectionList.forEach(studentConnection ->{
				if("1".equals(studentConnection.getSaveType()) && StrUtil.isBlank(studentConnection.getStudentNo())){
					studentConnection.setId(userIdMap.get(studentConnection.getCandidateNO()));
				}else{
					studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
				}

				// The contact row's id also serves as its student id.
				studentConnection.setStudentId(studentConnection.getId());
			});
			studentConnectionService.saveBatch(studentConnectionList);
			studentEnrolList.forEach(studentEnrol -> {
				if("1".equals(studentEnrol.getSaveType()) && StrUtil.isBlank(studentEnrol.getStudentNo())){
					studentEnrol.setId(userIdMap.get(studentEnrol.getCandidateNo()));
				}else{
					studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
				}
			});
			studentEnrolService.saveBatch(studentEnrolList);
			studentSubinfoList.forEach(studentSubinfo -> {
				if("1".equals(studentSubinfo.getSaveType()) && StrUtil.isBlank(studentSubinfo.getStudentNo())){
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getCandidateNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getCandidateNo()));
				}else{
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getStudentNo()));
				}

			});

			studentSubInfoService.saveBatch(studentSubinfoList);

			// Callers receive the account-to-id map, keyed by student number or by candidate
			// number.
			return userIdMap;
		}else{
			throw new ServiceException("保存用户信息失败");
		}
	}

	/**
	 * Inserts a batch of imported students whose accounts are keyed by student number only. It
	 * also writes optional contact, sub-info and expand rows, and one enrol row for every student.
	 */
	@Override
	@Transactional
	public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if(studentDTOList != null && !studentDTOList.isEmpty()){
			List<User> userList = new ArrayList<>();
			// Role ids are resolved once for the whole batch.
			String roleIds = SysCache.getRoleIdByAlias("student");
			List<StudentConnection> studentConnectionList = new ArrayList<>();
			List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
			List<StudentEnrol> studentEnrolList = new ArrayList<>();
			List<StudentExpand> studentExpandList = new ArrayList<>();
			// The DTOs themselves are stamped and later saved as the student rows, so the caller's
			// objects are changed.
			studentDTOList.forEach(student -> {
				student.setCreateTime(DateUtil.now());
				student.setCreateUser(currentUser.getUserId());
				student.setTenantId(currentUser.getTenantId());
				User user = new User();
				// Accounts here always use the student number. There is no candidate-number
				// fallback.
				user.setAccount(student.getStudentNo());
				user.setRealName(student.getStudentName());
				user.setName(student.getStudentName());
				user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
				user.setPhone(student.getPhone());
				if(StrUtil.isNotBlank(student.getSex())){
					user.setSex(Integer.parseInt(student.getSex()));
				}
				user.setRoleId(roleIds);
				if(student.getBirthday()!=null){
					user.setBirthday(student.getBirthday());
				}
				user.setCreateUser(currentUser.getUserId());
				user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
				user.setCreateTime(student.getCreateTime());
				// Same password rule as the other create paths.
				if(!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1",student.getIdType())){
					user.setPassword(student.getIdCard().substring(student.getIdCard().length()-6));
				}else{
					user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
				}
				user.setDeptId(student.getDeptId()+"");
				userList.add(user);
				// A contact row is built only when a phone is given. It is keyed later by its
				// student number.
				if(StrUtil.isNotBlank(student.getPhone())){
					StudentConnection studentConnection = new StudentConnection();
					studentConnection.setPersonalTel(student.getPhone());
					studentConnection.setCreateTime(DateUtil.now());
					studentConnection.setCreateUser(currentUser.getUserId());
					studentConnection.setStudentNo(student.getStudentNo());
					studentConnectionList.add(studentConnection);
				}
				// A sub-info row is built only when one of its six fields has a value. Blank
				// fields stay null.
				if(StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2())
						|| StrUtil.isNotBlank(student.getBy3()) || StrUtil.isNotBlank(student.getEnglishName())
						|| StrUtil.isNotBlank(student.getTutorName()) || StrUtil.isNotBlank(student.getTeacherNo())){
					StudentSubinfo entity = new StudentSubinfo();
					entity.setStudentNo(student.getStudentNo());
					entity.setCreateTime(DateUtil.now());
					entity.setCreateUser(currentUser.getUserId());
					entity.setIsDeleted(0);
					if(StrUtil.isNotBlank(student.getBy1())){
						entity.setBy1(student.getBy1());
					}
					if(StrUtil.isNotBlank(student.getBy2())){
						entity.setBy2(student.getBy2());
					}
					if(StrUtil.isNotBlank(student.getBy3())){
						entity.setBy3(student.getBy3());
					}
					if(StrUtil.isNotBlank(student.getEnglishName())){
						entity.setEnglishName(student.getEnglishName());
					}
					if(StrUtil.isNotBlank(student.getTutorName())){
						entity.setTutorName(student.getTutorName());
					}
					if(StrUtil.isNotBlank(student.getTeacherNo())){
						entity.setTeacherNo(student.getTeacherNo());
					}
					studentSubInfoList.add(entity);
				}
				// An expand row is built only when one of its four fields has a value.
				if(StrUtil.isNotBlank(student.getStudyMode()) || StrUtil.isNotBlank(student.getTrainingMode())
						|| StrUtil.isNotBlank(student.getCourseCatalogue())
						|| StrUtil.isNotBlank(student.getCommissionedCompany())){
					StudentExpand entity = new StudentExpand();
					entity.setStudentNo(student.getStudentNo());
					entity.setCreateTime(DateUtil.now());
					entity.setCreateUser(currentUser.getUserId());
					entity.setIsDeleted(0);
					if(StrUtil.isNotBlank(student.getStudyMode())){
						entity.setStudyMode(student.getStudyMode());
					}
					if(StrUtil.isNotBlank(student.getTrainingMode())){
						entity.setTrainingMode(student.getTrainingMode());
					}
					if(StrUtil.isNotBlank(student.getCourseCatalogue())){
						entity.setCourseCatalogue(student.getCourseCatalogue());
					}
					if(StrUtil.isNotBlank(student.getCommissionedCompany())){
						entity.setCommissionedCompany(student.getCommissionedCompany());
					}
					studentExpandList.add(entity);
				}
				// Every student gets an enrol row, even when all of its fields are empty.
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
			// Accounts are created first. Every local list is then keyed from the returned map by
			// student number.
			R<Map<String,Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
			if(userIdMapR.isSuccess()){
				Map<String,Long> userIdMap = userIdMapR.getData();
				// A number missing from the returned map leaves that student with a null id.
				studentDTOList.forEach(student -> student.setId(userIdMap.get(student.getStudentNo())));
				// StudentDTO is a Student, so the DTOs themselves are passed on as the rows to
				// insert.
				List<Student> studentList = studentDTOList.stream().map(dto -> dto).collect(Collectors.toList());
				saveStudentListAndCache(studentList);
				// Each linked list is saved only when it is non-empty, after its ids are filled
				// from the same map.
				if(studentConnectionList.size()>0){
					studentConnectionList.forEach(studentConnection -> {
						studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
						studentConnection.setStudentId(studentConnection.getId());
					});
					studentConnectionService.saveBatch(studentConnectionList);
				}
				if(studentSubInfoList.size()>0){
					studentSubInfoList.forEach(studentSubinfo -> {
						studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
						studentSubinfo.setStudentId(studentSubinfo.getId());
					});
					studentSubInfoService.saveBatch(studentSubInfoList);
				}
				if(studentEnrolList.size()>0){
					studentEnrolList.forEach(studentEnrol -> studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo())));
					studentEnrolService.saveBatch(studentEnrolList);
				}
				if(studentExpandList.size()>0){
					studentExpandList.forEach(studentExpand -> studentExpand.setId(userIdMap.get(studentExpand.getStudentNo())));
					studentExpandService.saveBatch(studentExpandList);
				}
				// True once every list is saved. A failure of the account call throws instead.
				return Boolean.TRUE;
			}else{
				throw new ServiceException("保存用户信息失败");
			}
		}
		// A null or empty input writes nothing and returns false.
		return false;
	}

    /**
     * Updates a batch of existing students matched by student number, rewriting their accounts and
     * linked rows. When dealUpdateBatch calls it during importExcel, these writes run inside that
     * method's transaction.
     */
    @Override
    public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
        // A null or empty list returns false. Any other call either returns true or throws.
        if(studentDTOList == null || studentDTOList.isEmpty()) return false;

        // Student numbers are collected in input order. Duplicates are kept, and the lookup map
        // collapses them.
        List<String> studentNoList = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
        //清除redis缓存
        RedisCacheUtils.clearAll("basedata:student");
        // The students are looked up by student number within the caller's tenant. Each DTO's
        // student number is expected to match one of these rows, because its id is reused for
        // every record built below.
        Map<String, Student> accountStudentMap = getAccountStudentMap(studentNoList, currentUser.getTenantId());
        // Each list collects one kind of record for the batch calls made after the account update.
        List<UserDTO> userList = new ArrayList<>();
        List<StudentConnection> studentConnectionList = new ArrayList<>();
        List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentExpand> studentExpandList = new ArrayList<>();
        studentDTOList.forEach(student -> {
            Student oldStudent = accountStudentMap.get(student.getStudentNo());
            // An unknown number stops the whole batch before the remote update. The Redis cache
            // has already been cleared by this point.
            if (oldStudent == null) {
                throw new ServiceException("学号不存在: " + student.getStudentNo());
            }
            // The DTO takes the stored id, so the later student update hits that row.
            student.setId(oldStudent.getId());
            student.setUpdateTime(DateUtil.now());
            student.setUpdateUser(currentUser.getUserId());
            //封装用户信息到userList
            UserDTO user = new UserDTO();
            user.setId(oldStudent.getId());
            user.setRealName(student.getStudentName());
            user.setName(student.getStudentName());
            // The account phone follows the student's phone field.
            user.setPhone(student.getPhone());
            if (StrUtil.isNotBlank(student.getSex())){
                // Sex must be a numeric string. A non-numeric value throws NumberFormatException
                // while the lists are still being built, before anything is written.
                user.setSex(Integer.parseInt(student.getSex()));
            }
            if(student.getBirthday()!=null){
                user.setBirthday(student.getBirthday());
            }
            user.setUpdateUser(currentUser.getUserId());
            user.setUpdateTime(DateUtil.now());
            // Department fields are sent only when the row names a department. Otherwise both stay
            // unset on the request.
            if (student.getDeptId() != null) {
                user.setDeptId(student.getDeptId()+"");
                // The department read from the database is sent next to the new one, so the user side
                // gets both the original and the target department.
                user.setOriginalDept(oldStudent.getDeptId()+"");
            }
            // The account name sent is always the student number.
            user.setAccount(student.getStudentNo());
            userList.add(user);
            //封装联系信息到studentConnectionList
            if(StrUtil.isNotBlank(student.getPhone())){
                StudentConnection studentConnection = new StudentConnection();
                studentConnection.setPersonalTel(student.getPhone());
                studentConnection.setUpdateTime(DateUtil.now());
                studentConnection.setUpdateUser(currentUser.getUserId());
                studentConnection.setStudentId(oldStudent.getId());
                // The contact record uses the student's id as its own id. This lets
                // saveOrUpdateBatch hit the same row for each student.
                studentConnection.setId(oldStudent.getId());
                // A contact record is only built when a phone number is given.
                studentConnectionList.add(studentConnection);
            }
            //封装附属信息到studentSubInfo
            if(StrUtil.isNotBlank(student.getBy1())
                    || StrUtil.isNotBlank(student.getBy2())
                    || StrUtil.isNotBlank(student.getBy3())
                    || StrUtil.isNotBlank(student.getEnglishName())
                    || StrUtil.isNotBlank(student.getTutorName())
                    || StrUtil.isNotBlank(student.getTeacherNo())){
                StudentSubinfo entity = new StudentSubinfo();
                // The sub-info record also uses the student's id as its own id. It is only built
                // when at least one of its six fields is non-blank.
                entity.setId(oldStudent.getId());
                entity.setStudentId(oldStudent.getId());
                entity.setStudentNo(student.getStudentNo());
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(currentUser.getUserId());
                // Blank fields are left null instead of being copied, so only the supplied values
                // are carried into the update.
                if(StrUtil.isNotBlank(student.getBy1())){
                    entity.setBy1(student.getBy1());
                }
                if(StrUtil.isNotBlank(student.getBy2())){
                    entity.setBy2(student.getBy2());
                }
                if(StrUtil.isNotBlank(student.getBy3())){
                    entity.setBy3(student.getBy3());
                }
                if(StrUtil.isNotBlank(student.getEnglishName())){
                    entity.setEnglishName(student.getEnglishName());
                }
                if(StrUtil.isNotBlank(student.getTutorName())){
                    entity.setTutorName(student.getTutorName());
                }
                if(StrUtil.isNotBlank(student.getTeacherNo())){
                    entity.setTeacherNo(student.getTeacherNo());
                }
                studentSubInfoList.add(entity);
            }
			//封装拓展信息
			if(StrUtil.isNotBlank(student.getStudyMode())
					|| StrUtil.isNotBlank(student.getTrainingMode())
					|| StrUtil.isNotBlank(student.getCourseCatalogue())
					|| StrUtil.isNotBlank(student.getCommissionedCompany())){
				StudentExpand entity = new StudentExpand();
				// The expand record is keyed by the student's id and is only built when one of its
				// four fields is non-blank.
				entity.setId(oldStudent.getId());
				entity.setStudentNo(student.getStudentNo());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(currentUser.getUserId());
				if(StrUtil.isNotBlank(student.getStudyMode())){
					entity.setStudyMode(student.getStudyMode());
				}
				if(StrUtil.isNotBlank(student.getTrainingMode())){
					entity.setTrainingMode(student.getTrainingMode());
				}
				if(StrUtil.isNotBlank(student.getCourseCatalogue())){
					entity.setCourseCatalogue(student.getCourseCatalogue());
				}
				if(StrUtil.isNotBlank(student.getCommissionedCompany())){
					entity.setCommissionedCompany(student.getCommissionedCompany());
				}
				studentExpandList.add(entity);
			}

			//封装入学信息
			StudentEnrol studentEnrol = new StudentEnrol();
			// The enrol row reuses the student id, is written for every student and is forced not
			// deleted.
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
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);

        });

        // The user accounts are updated through the remote client first. Only when that call
        // succeeds are the local student, contact, sub-info, enrolment and expand records written.
        // A failed call throws ServiceException, so none of these local rows are touched.
        R userR = userClient.updateBatchUser(userList,currentUser.getTenantId());
        if(userR.isSuccess()){
            // Each StudentDTO is cast to Student and passed on as that same object, not copied.
            List<Student> studentList = studentDTOList.stream().map(dto -> (Student) dto).collect(Collectors.toList());
            updateStudentListAndCacheById(studentList);
            if(studentConnectionList.size()>0){
                studentConnectionService.saveOrUpdateBatch(studentConnectionList);
            }
            if(studentSubInfoList.size()>0){
                studentSubInfoService.saveOrUpdateBatch(studentSubInfoList);
            }
			if(studentEnrolList.size()>0){
				studentEnrolService.saveOrUpdateBatch(studentEnrolList);
			}
			if(studentExpandList.size()>0){
				studentExpandService.saveOrUpdateBatch(studentExpandList);
			}
        }else{
            throw new ServiceException("更新用户信息失败");
        }

        return Boolean.TRUE;
    }

    /**
     * This maps student number to student for the given tenant. If a number matches more than one
     * row, the last row returned wins. When nothing matches, the map is empty.
     */
    public  Map<String,Student> getAccountStudentMap(List<String> accountList, String tenantId) {
        Map<String, Student> studentMap = new HashMap<>();
        // One query covers every number in the list, limited to the tenant.
        List<Student> studentList = this.list(Wrappers.<Student>lambdaQuery()
                .eq(Student::getTenantId, tenantId)
                .in(Student::getStudentNo, accountList)
        );
        if (studentList != null && studentList.size() > 0) {
            studentList.forEach(s -> studentMap.put(s.getStudentNo(), s));
        }
        return studentMap;
    }

    /**
     * This reports whether a non-deleted student in the tenant already holds this ID card number.
     * When studentId is given, that student is excluded so a record is not counted against itself.
     * studentId must parse as a long.
     */
    private boolean selectIsExistsIdNo(String idNo,String tenantId,String studentId){
        // Only rows that are not logically deleted and belong to the tenant count.
        LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery()
                .eq(Student::getIdCard, idNo)
                .eq(Student::getIsDeleted, 0)
                .eq(Student::getTenantId, tenantId);
        if(StrUtil.isNotBlank(studentId)) {
            wrapper.ne(Student::getId, Long.parseLong(studentId));
        }
        Integer integer = baseMapper.selectCount(wrapper);
        // For example, an ID number held only by student 10 and checked with studentId "10" is
        // excluded, so the result is false.
        return integer>0;
    }

	/**
	 * Updates one student, its user account and every linked record in one transaction. Any
	 * ServiceException rolls back the local writes. List-type details are replaced as a whole, so
	 * a null or empty list leaves the student with none of that kind.
	 */
	@Override
	@Transactional
	public boolean updateStudent(StudentDTO studentDTO) {
		// The cache is cleared before validation, so even a rejected update empties it.
		RedisCacheUtils.clearAll("basedata:student");
		//数据处理
		covertStudentDTO(studentDTO);
		//当前用户
		BladeUser bladeUser = SecureUtil.getUser();
		//验证学号
		if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
			// The student's own row is excluded, so keeping an unchanged student number is not a
			// duplicate.
			int count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo())
				.ne(Student::getId, studentDTO.getId()));
			if (count > 0) {
				throw new ServiceException("该学号已存在");
			}
		}
		//验证证件号
		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		} else if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			if (!IdcardUtil.isValidCard(studentDTO.getIdCard())) {
				throw new ServiceException("身份证号不正确");
			}
		}
		//验证电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}
		//处理学生主表
		Student student = this.getById(studentDTO.getId());
		// Read before copyProperties overwrites deptId, so the user service receives the
		// department the student is moving from.
		String originalDept = student.getDeptId() + "";
		String tenantId = student.getTenantId();
		// Hutool's copy, with its default options, copies every matching property from the DTO
		// onto the loaded row, null values included.
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		// Restores the stored tenant so the DTO cannot change or clear it.
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(bladeUser.getUserId());

		//获取用户
		R<User> retU = userClient.userInfoById(studentDTO.getId());
		if (!retU.isSuccess() || retU.getData() == null || retU.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = retU.getData();
		// 处理用户表
		if ("1".equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if(studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		// Cleared so this update does not send a password value.
		user.setPassword(null);
		// Email and phone are sent even when they are null.
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if (StrUtil.isNotBlank(student.getSex())) {
			// Sex must be a numeric string here; anything else throws NumberFormatException.
			user.setSex(Integer.parseInt(student.getSex()));
		}
		if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
			user.setAvatar(studentDTO.getPhoto());
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(bladeUser.getUserId());
		// The new department id is sent as text, and becomes "null" when the DTO has none.
		user.setDeptId(studentDTO.getDeptId() + "");
		// Copied into a UserDTO so that the original department can be attached to the request.
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()).ne(StudentEnrol::getId, studentDTO.getId())) > 0) {
			throw new ServiceException("考生号已存在");
		}
		// The account update goes out after all the earlier validation and before any local write.
		R retR = userClient.updateById(userDTO);
		// The student row is written only after the user update succeeds, and a failure aborts the
		// whole method.
		if (retR.isSuccess()) {
			updateStudentByIdAndCache(student);
		} else {
			throw new ServiceException("更新用户信息失败");
		}

		//联系方式
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(bladeUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//扩展字段
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
		//添加学生图片
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
		//删除原有的家庭成员
		studentFamilyService.deleteByStudentId(student.getId());
		//添加家庭成员
		if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			// Family members are deleted above and re-inserted here as new rows. An empty list
			// leaves the student with none.
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(studentFamily -> {
				// Ids are cleared so each entry is inserted as a new row, never matched to a
				// deleted one.
				studentFamily.setId(null);
				studentFamily.setStudentId(student.getId());
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setCreateUser(bladeUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//录取信息
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(bladeUser.getUserId());
		// Forces the row active, so a save revives an enrol record that was logically deleted.
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		//验证考生号
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			// The student's own enrol row is excluded from the duplicate check. The same check runs
			// before the user update, so a duplicate is refused before anything is written.
			int count = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(StudentEnrol::getId, studentEnrol.getId()));
			if (count > 0) {
				throw new ServiceException("考生号已存在");
			}
		}
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or not found, and updates
		// otherwise.
		studentEnrolService.saveOrUpdate(studentEnrol);
		//扩展信息
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//实习经历
		studentInternService.remove(Wrappers.<StudentIntern>lambdaQuery().eq(StudentIntern::getStudentId, student.getId()));
		if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
			List<StudentIntern> list = studentDTO.getStudentInternList();
			list.forEach(studentIntern -> {
				// As with the family rows, each item loses its id and is re-inserted after the
				// student's old items are removed.
				studentIntern.setId(null);
				studentIntern.setStudentId(student.getId());
				studentIntern.setCreateTime(DateUtil.now());
				studentIntern.setCreateUser(bladeUser.getUserId());
			});
			studentInternService.saveBatch(list);
		}
		//教育经历
		studentEduService.remove(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, student.getId()));
		if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
			List<StudentEdu> list = studentDTO.getStudentEduList();
			list.forEach(studentEdu -> {
				studentEdu.setId(null);
				studentEdu.setStudentId(student.getId());
				studentEdu.setCreateTime(DateUtil.now());
				studentEdu.setCreateUser(bladeUser.getUserId());
			});
			studentEduService.saveBatch(list);
		}
		//培训经历
		studentTrainService.remove(Wrappers.<StudentTrain>lambdaQuery().eq(StudentTrain::getStudentId, student.getId()));
		if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
			List<StudentTrain> list = studentDTO.getStudentTrainList();
			list.forEach(studentTrain -> {
				studentTrain.setId(null);
				studentTrain.setStudentId(student.getId());
				studentTrain.setCreateTime(DateUtil.now());
				studentTrain.setCreateUser(bladeUser.getUserId());
			});
			studentTrainService.saveBatch(list);
		}
		//工作经历
		studentWorkService.remove(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId, student.getId()));
		if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
			List<StudentWork> list = studentDTO.getStudentWorkList();
			list.forEach(studentWork -> {
				studentWork.setId(null);
				studentWork.setStudentId(student.getId());
				studentWork.setCreateTime(DateUtil.now());
				studentWork.setCreateUser(bladeUser.getUserId());
			});
			studentWorkService.saveBatch(list);
		}
		//学术成果
		studentPaperService.remove(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId, student.getId()));
		if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
			List<StudentPaper> list = studentDTO.getStudentPaperList();
			list.forEach(studentPaper -> {
				studentPaper.setId(null);
				studentPaper.setStudentId(student.getId());
				studentPaper.setCreateTime(DateUtil.now());
				studentPaper.setCreateUser(bladeUser.getUserId());
			});
			studentPaperService.saveBatch(list);
		}
		//经济情况
		StudentEconomicsVO studentEconomicsVO = new StudentEconomicsVO();
		studentEconomicsVO.setStudentId(student.getId());
		studentEconomicsVO.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
		studentEconomicsVO.setFamilyType(studentDTO.getFamilyType());
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// With no current term cached, the economics record is saved without a school year.
		if (nowSchoolTerm != null) {
			studentEconomicsVO.setSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomicsVO);
		//社会实践
		studentSocialService.remove(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId, student.getId()));
		if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
			List<StudentSocial> list = studentDTO.getStudentSocialList();
			list.forEach(e -> {
				e.setId(null);
				e.setStudentId(student.getId());
				e.setCreateTime(DateUtil.now());
				e.setCreateUser(bladeUser.getUserId());
			});
			studentSocialService.saveBatch(list);
		}
		//学前获奖
		studentPreHonorService.remove(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, student.getId()));
		if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
			List<StudentPreHonor> list = studentDTO.getStudentPreHonorList();
			list.forEach(e -> {
				e.setId(null);
				e.setStudentId(student.getId());
				e.setCreateTime(DateUtil.now());
				e.setCreateUser(bladeUser.getUserId());
			});
			studentPreHonorService.saveBatch(list);
		}
		// Always true; failures surface only as exceptions.
		return true;
	}

	@Override
	public boolean addOrUpdateStudent(StudentDTO studentDTO) {
		// A null id means a new student. The result of saveStudent is not used, so this branch
		// always reports true.
		if (studentDTO.getId() == null) {
			this.saveStudent(studentDTO);
			return true;
		}
		return this.updateStudent(studentDTO);
	}

    /**
     * 学生excel导入
     *
     * @param list       excelStudentTemplate
     * @param currentUser currentUser
     * @return isImportSuccess
     */
    @SuppressWarnings("unchecked")
    @Override
    @Transactional
	public boolean importExcel(List<StudentTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        // Each lookup map is taken by a fixed key from the caller's map, with an unchecked cast. A
        // key the caller did not supply gives a null map, and the first row using that column then
        // throws.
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
        // Every list below is pre-sized to the row count. Of them, only needAddList and
        // needUpdateList are filled; the batch methods receive those two.
        List<StudentDTO> saveList = new ArrayList<>(list.size());
        List<StudentDTO> cacheList = new ArrayList<>(list.size());
        List<StudentDTO> repeatList = new ArrayList<>(list.size());
        List<StudentDTO> updateList = new ArrayList<>(list.size());

        //获取所有已存在的学号
        Set<String> studentNoSet = new HashSet<>();
        // Student numbers already stored for the current tenant. Each row is routed to insert or
        // update by whether its number is in this set. The set does not grow as rows are queued,
        // so routing depends only on numbers known before the import started.
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
        if (studentMapNoToStudent != null && studentMapNoToStudent.size() > 0) {
            studentMapNoToStudent.forEach((k, v) -> studentNoSet.add(v.getStudentNo()));
            studentMapNoToStudent.clear();
        }

        //需要添加的学生列表
        List<StudentDTO> needAddList = new ArrayList<>();
        //需要更新的学生列表
        List<StudentDTO> needUpdateList = new ArrayList<>();

        //需要保存的学生列表和修改的学生列表
        for (StudentTemplate template : list) {
            // Each row starts from an empty DTO, so a blank cell leaves its field null instead of
            // copying a blank.
            StudentDTO student = new StudentDTO();
			if (StrUtil.isNotBlank(template.getStudentName())) {
                student.setStudentName(template.getStudentName());
            }
			if (StrUtil.isNotBlank(template.getStudentNo())) {
                student.setStudentNo(template.getStudentNo());
            }
			if (StrUtil.isNotBlank(template.getDeptName())) {
                // Department, major and class ids come from name-keyed lookups. An unknown name
                // leaves the id null rather than failing the row.
                student.setDeptId((deptMap.get(template.getDeptName())));
            }
			if (StrUtil.isNotBlank(template.getMajorName())) {
                // Major key example: department "Science" and major "Physics" give
                // "Science_Physics".
                student.setMajorId(majorMap.get(template.getDeptName() + "_" + template.getMajorName()));
            }
			if (StrUtil.isNotBlank(template.getGrade())) {
                // The grade must be an integer text. Otherwise Integer.valueOf throws, and because
                // the method is transactional, every batch already written in this call is rolled
                // back.
                student.setGrade(Integer.valueOf(template.getGrade()));
            }
			if (StrUtil.isNotBlank(template.getClassName())) {
                // Class lookup key joins the raw department, major, grade and class texts with
                // "_". For example, "Science_Physics_2021_Class 1". The major key at line 122 is
                // the same without the last two parts. Both must match how the caller built
                // majorMap and classMap.
                String yxZyNjBj = template.getDeptName() + "_" + template.getMajorName()+ "_" + template.getGrade()+ "_" + template.getClassName();
                student.setClassId(classMap.get(yxZyNjBj));
            }
			if (StrUtil.isNotBlank(template.getIdCard())) {
                // ID numbers are trimmed. Most other text columns are copied as given.
                student.setIdCard(template.getIdCard().trim());
            }
			if (StrUtil.isNotBlank(template.getBirthday())) {
                // The helper normalizes the cell to "yyyy/MM/dd" text, which is then parsed with
                // that pattern. Graduation and enrollment dates take the same route.
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getBirthday());
                student.setBirthday(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            // Fallback only when the birthday column is blank. It compares the raw
            // certificate-type label from the sheet, not the mapped code, so it only runs when the
            // label is exactly "身份证" and an ID number is present.
            if (StrUtil.isBlank(template.getBirthday()) && StrUtil.equals("身份证", template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                // Hutool returns the birth date in the ID number as "yyyyMMdd" text, such as
                // "20030115", which is parsed with that pattern.
                student.setBirthday(DateUtil.parse(IdcardUtil.getBirthByIdCard(template.getIdCard()), "yyyyMMdd"));
            }
			// Dictionary columns are translated from the label shown in the sheet to the stored
			// code. A label missing from its map leaves the field null rather than failing the
			// row.
			if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                student.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
            }
			if (StrUtil.isNotBlank(template.getNativePlace())) {
                // The same province-city map resolves native place, birth place, origin place,
                // household place and family address.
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
                // The validity cell holds two dates, which are converted together into one string.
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
                // A non-numeric age throws here, with the same rollback effect as the grade.
                student.setAge(Integer.valueOf(template.getAge()));
            }
			// Same fallback as for the birthday: age is computed from the ID number only when the
			// age column is blank and the raw type label is "身份证".
			if (StrUtil.isBlank(template.getAge()) && StrUtil.equals("身份证", template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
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
                Long campusId = campusMap.get(template.getCampus());
                // Campus ids are stored as text. An unknown campus name leaves the field null.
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
                // The two yes/no columns are mapped through their own maps from the caller.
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
                student.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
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
                // The personal phone column fills the phone field, which saveStudentList turns
                // into a contact row.
                student.setPhone(template.getPersonalTel());
            }
			if (StrUtil.isNotBlank(template.getEmail())) {
                student.setEmail(template.getEmail());
            }
			// The candidate number, previous school, scores and notice number are copied even when
			// blank.
			student.setCandidateNo(template.getCandidateNo());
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
			// The student number is set again without the blank check, so a blank cell reaches the
			// routing test below as its raw value.
			student.setStudentNo(template.getStudentNo());
			if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                student.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
			// Year and month are sliced by position from the normalized "yyyy/MM/dd" text. For
			// example, "2021/09/01" gives year "2021" and month "2021-09".
			if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
                student.setEnrollmentYear(dataStr.substring(0, 4));
                student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
            }
			//判断该学生是否存在，若存在需要走修改接口，若不存在走新增接口
			if (!studentNoSet.contains(student.getStudentNo())) {
                needAddList.add(student);
                // Rows are flushed in groups of 500, and each list is cleared after its flush.
                // This keeps memory bounded for large sheets. All flushes still share the one
                // transaction of this method.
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
        // Flush the final partial groups, which hold fewer than 500 rows. Without this, trailing
        // rows would be silently dropped.
        if (needAddList.size() > 0) {
            dealSaveBatch(needAddList, currentUser);
            needAddList.clear();
        }
        if (needUpdateList.size() > 0) {
            dealUpdateBatch(needUpdateList, currentUser);
            needUpdateList.clear();
        }
        // Always reports success once all batches return. A failure can only surface as an
        // exception, which also rolls the transaction back.
        return Boolean.TRUE;
    }

    /**
     * 条件导出学生数据
     * @param student student
     * @return studentExcelVOList
     */
    @Override
    public List<StudentTemplate> exportExcelByQuery(StudentDTO student) {
        // Same department-subtree filter as the paging query.
        List<Long> deptIds = this.getDeptIdList(student);
        // Wraps the keyword for a SQL LIKE match, for example " Li " becomes "%Li%". This changes
        // the caller's DTO in place.
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        // The mapper returns full template rows, not a page.
        List<StudentTemplate> studentTemplates = baseMapper.exportExcelByQueryList(student,deptIds);
        // Place columns come back from the query as area codes and are replaced with readable
        // province/city/county names. Blank values are left as they are.
        studentTemplates.forEach(studentTemplate -> {
            if (StrUtil.isNotBlank(studentTemplate.getFamilyAddress())){
                studentTemplate.setFamilyAddress(BaseCache.getProvinceCityCountyName(studentTemplate.getFamilyAddress()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getNativePlace())){
                studentTemplate.setNativePlace(BaseCache.getProvinceCityCountyName(studentTemplate.getNativePlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdPlace())){
                studentTemplate.setHouseholdPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getHouseholdPlace()));
            }
            if (StrUtil.isNotBlank(studentTemplate.getOriginPlace())){
                studentTemplate.setOriginPlace(BaseCache.getProvinceCityCountyName(studentTemplate.getOriginPlace()));
            }
        });
        return studentTemplates;
    }

    /**
     * getExcelImportHelp
     *
     * @return list
     */
    @Override
    public List<StudentTemplate> getExcelImportHelp() {
        // Builds sample rows for the import help sheet. Column k of row i holds the i-th allowed
        // value for that column, or stays empty once its list runs out.
        BladeUser currentUser = SecureUtil.getUser();
        // Each dictionary value list supplies the labels shown in one help column.
        List<String> nationalityList = DictCache.getValueList("nationality");
        List<String> nationList = DictCache.getValueList("nation");
        List<String> politicsCodeList = DictCache.getValueList("politics_code");
        List<String> certificateTypeList = DictCache.getValueList("certificate_type");
        List<String> provinceCityList = BaseCache.getProvinceCityValList();
        List<String> provinceList = BaseCache.getProvinceValList();
        List<String> sexList = DictCache.getValueList("sex");
        // Valid department, major, grade and class combinations from the class service.
        List<YxzynjbjDTO> deptMajorGradeClass = classService.getYxZyNjBjList();
        List<String> educationList = DictCache.getValueList("education");
        List<String> degreeList = DictCache.getValueList("degree");
        List<String> studentTypeList = DictCache.getValueList("student_type");
        List<String> studentStateList = DictCache.getValueList("student_state");
        List<String> studentTrainingLevelList = DictCache.getValueList("training_level");
        List<String> studentSystemLevelList = DictCache.getValueList("system");
        // Both yes/no columns use the same "yes_no" dictionary.
        List<String> isAbsenteeList = DictCache.getValueList("yes_no");
        List<String> isDoubleDegreeList = DictCache.getValueList("yes_no");
        List<String> householdTypeList = DictCache.getValueList("household_type");
        // Campus names and majors are limited to what the current user can see through those
        // services.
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


        // Sorting only serves to find the longest list, which sets how many rows are produced. If
        // every list is empty, max is 0 and an empty list is returned.
        int[] arrayTemp = new int[]{
                nationalityList.size(), nationList.size(), politicsCodeList.size(), certificateTypeList.size(),
                provinceList.size(), provinceCityList.size(), sexList.size(), deptMajorGradeClass.size(),
                educationList.size(), degreeList.size(), studentTypeList.size(), studentStateList.size(),
                studentTrainingLevelList.size(), studentSystemLevelList.size(), isAbsenteeList.size(),
                isDoubleDegreeList.size(), householdTypeList.size(), campusStringList.size(),majorNameList.size(),
                candidateTypeList.size(),enrollQuarterList.size(),entrancewayTypeList.size(),subjectCategoryList.size(),

        };

        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        // There is one row per index up to the longest list. Shorter lists leave later rows blank
        // in their columns.
        List<StudentTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            StudentTemplate template = new StudentTemplate();
            // Only the first row carries the format hints for unique student numbers and date
            // layouts. These are the layouts the importer's date conversion expects.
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
            // One province-city list fills all five place columns of the same row.
            if (i < provinceCityList.size()) {
                template.setNativePlace(provinceCityList.get(i));
                template.setOriginPlace(provinceCityList.get(i));
                template.setBirthPlace(provinceCityList.get(i));
                template.setHouseholdPlace(provinceCityList.get(i));
                template.setFamilyAddress(provinceCityList.get(i));
            }

            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            // Each row lists a valid department, major, grade and class combination together. This
            // shows how the importer builds its class lookup key from the four columns.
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
            // Major names are offered as choices for the minor column.
            if (i < majorNameList.size()) {
                template.setMinorName(majorNameList.get(i));
            }
            if (i < candidateTypeList.size()){
                template.setCandidateType(candidateTypeList.get(i));
            }
            if (i < enrollQuarterList.size()){
                template.setEnrollQuarter(enrollQuarterList.get(i));
            }
            if (i < entrancewayTypeList.size()){
                template.setEntrancewayType(entrancewayTypeList.get(i));
            }
            if (i < subjectCategoryList.size()){
                template.setSubjectCategory(subjectCategoryList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 根据关键字查询学生列表
     *
     * @param keyword 关键字
     * @return R
     */
    @Override
    @Deprecated
    public R<List<StudentVO>> getListByKeyword(String keyword) {
        List<StudentVO> resList = new ArrayList<>();
        // A fresh Page with no size or number set is passed, so only the first page of matches is
        // converted and returned.
        Page<QueryStudentVO> page = new Page<>();
        QueryStudentVO query = new QueryStudentVO();
        query.setQueryKey(keyword);
        // MyBatis-Plus's Page defaults to the first page of 10 rows, so at most 10 students come
        // back.
        IPage<QueryStudentVO> studentPage = this.getStudentListByQuery(page, query);
        if (CollectionUtil.isNotEmpty(studentPage.getRecords())) {
            studentPage.getRecords().forEach(p -> {
                StudentVO studentVO = BeanUtil.copy(p, StudentVO.class);
                // The sex display name comes from the query result, because the bean copy does not
                // map it onto sexValue.
                studentVO.setSexValue(p.getSexName());
                resList.add(studentVO);
            });
        }
        return R.data(resList);
    }

	/**
	 * Builds a detail view from the mapper row. Non-empty values from the sub-info, contact and
	 * expand tables are then overlaid, the photo of the configured type is added, and coded fields
	 * get display names.
	 */
	@Override
	public StudentVO getDetailById(String studentId) {
		// Read once per call. A blank parameter skips the photo lookup.
		String photoType = SysCache.getParamByKey("student_photo_type");
		StudentVO student = baseMapper.getDetailById(studentId);
		// studentId must parse as a long.
		StudentSubinfo studentSubinfo = baseMapper.getTeacherNoByStudentId(Long.valueOf(studentId));
		if (studentSubinfo != null) {
			if (StrUtil.isNotEmpty(studentSubinfo.getTeacherNo())) {
				student.setTutorNo(studentSubinfo.getTeacherNo());
			}
			if (StrUtil.isNotEmpty(studentSubinfo.getMaritalStatus())) {
				student.setMaritalStatus(studentSubinfo.getMaritalStatus());
				// Marital status comes from sub-info, and its display name from the marital_status
				// dictionary.
				student.setMaritalStatusName(DictCache.getValue("marital_status", student.getMaritalStatus()));
			}
		}
		// The contact row is looked up by its id, which equals the student id.
		StudentConnection studentConnection = studentConnectionService.getOne(Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getId, studentId));
		if (studentConnection != null) {
			if (StrUtil.isNotEmpty(studentConnection.getPersonalTel())) {
				student.setPersonalTel(studentConnection.getPersonalTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				student.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyTel())) {
				student.setFamilyTel(studentConnection.getFamilyTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyDetailAddress())) {
				student.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyPostalCode())) {
				student.setFamilyPostalCode(studentConnection.getFamilyPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialAddress())) {
				student.setResidentialAddress(studentConnection.getResidentialAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialDetailAddress())) {
				student.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
			}
		}
		if (student != null && StrUtil.isNotBlank(photoType)) {
			// The photo of the configured type replaces whatever photo the detail row held.
			String photo = studentPhotoService.getStudentPhotoByType(Long.valueOf(studentId), photoType);
			student.setPhoto(photo);
		}
		StudentExpand studentExpand = studentExpandService.getById(studentId);
		if (studentExpand != null) {
			if (StrUtil.isNotEmpty(studentExpand.getCourseCatalogue())) {
				student.setCourseCatalogue(studentExpand.getCourseCatalogue());
			}
			if (StrUtil.isNotEmpty(studentExpand.getStudyMode())) {
				student.setStudyMode(studentExpand.getStudyMode());
			}
		}
		if (student != null) {
			if (StrUtil.isNotBlank(student.getNativePlace())) {
				// Place codes become readable province, city and county names, and coded fields
				// get their dictionary names.
				student.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
			}
			if (StrUtil.isNotBlank(student.getNation())) {
				student.setNationValue(DictCache.getValue("nation", student.getNation()));
			}
			if (StrUtil.isNotBlank(student.getSex())) {
				student.setSexValue(DictCache.getValue("sex", student.getSex()));
			}
			if (StrUtil.isNotBlank(student.getPoliticsCode())) {
				student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
			}
			if (StrUtil.isNotBlank(student.getEducation())) {
				student.setEducationName(DictCache.getValue("education", student.getEducation()));
			}
			if (StrUtil.isNotBlank(student.getDegree())) {
				student.setDegreeName(DictCache.getValue("degree", student.getDegree()));
			}
			if (StrUtil.isNotBlank(student.getEducationalSystem())) {
				student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
			}
			if (StrUtil.isNotBlank(student.getTrainingLevel())) {
				student.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
			}
			if (StrUtil.isNotBlank(student.getStatus())) {
				student.setStatusName(DictCache.getValue("student_state", student.getStatus()));
			}
			if (StrUtil.isNotBlank(student.getStudentType())) {
				student.setStudentTypeName(DictCache.getValue("student_type", student.getStudentType()));
			}
			if (StrUtil.isNotBlank(student.getOriginPlace())) {
				student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
			}
			if (student.getGrade() != null) {
				// Year of study is the current school year minus the grade. For example, school
				// year "2023" and grade 2021 give "2". The school year must parse as an integer.
				SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
				if (schoolCalendar != null) {
					String schoolYear = schoolCalendar.getSchoolYear();
					Integer year = Integer.parseInt(schoolYear) - student.getGrade();
					student.setYear(year.toString());
				}
			}
			if (StrUtil.isNotBlank(student.getHouseholdType())) {
				student.setHouseholdTypeName(DictCache.getValue("household_type", student.getHouseholdType()));
			}
			if (StrUtil.isNotBlank(student.getCourseCatalogue())) {
				student.setCourseCatalogueName(DictCache.getValue("course_catalogue", student.getCourseCatalogue()));
			}
		}
		return student;
	}

	/**
	 * Imports students on behalf of the user given by id. Any department, major or class named in
	 * the rows that the tenant lacks is created. Accounts are saved first, then the new structures
	 * and the students.
	 */
	@Override
	@Transactional
	public Map<String, Long> importExcelByLeave(List<StudentDTO> list, Long userId) {
		// The importing user's tenant and departments come from the user service. If that lookup
		// fails, the BladeUser stays empty.
		R<User> r = userClient.userInfoById(userId);
		// Role ids are fetched once for all new accounts.
		String roleIds = SysCache.getRoleIdByAlias("student");
		BladeUser currentUser = new BladeUser();
		if (r.isSuccess() && r.getData() != null) {
			User user = r.getData();
			currentUser.setUserId(userId);
			currentUser.setTenantId(user.getTenantId());
			currentUser.setDeptId(user.getDeptId());
		}
		// The tenant's student cache is cleared before anything is read or written.
		RedisCacheUtils.clearAll("basedata:student", currentUser.getTenantId());
		//学院map
		Map<String, Long> yxMaps = new HashMap<>();
		Map<Long, String> yxIdMaps = new HashMap<>();
		// Name-to-id and id-to-name maps of the tenant's departments, used to build the major and
		// class keys.
		List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", currentUser.getTenantId());
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				yxMaps.put(dept.getDeptName(), dept.getId());
				yxIdMaps.put(dept.getId(), dept.getDeptName());
			});
		}
		//专业map
		Map<String, Long> zyMap = new HashMap<>();
		Map<Long, String> zyIdMap = new HashMap<>();
		List<Major> zyList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId,
				currentUser.getTenantId()));

		if (zyList != null && !zyList.isEmpty()) {
			zyList.forEach(zy -> {
				//学院名称_专业名称
				zyMap.put(yxIdMaps.get(zy.getDeptId()) + "_" + zy.getMajorName(), zy.getId());
				zyIdMap.put(zy.getId(), zy.getMajorName());
			});
		}
		//班级map
		Map<String, Long> classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId,
				currentUser.getTenantId()));
		if (classList != null && !classList.isEmpty()) {
			classList.forEach(bj -> {
				// The class key joins department, major, grade and class, for example
				// "Arts_History_2022_2".
				classMap.put(yxIdMaps.get(bj.getDeptId()) + "_" + zyIdMap.get(bj.getMajorId()) + "_" + bj.getGrade() + "_" + bj.getClassName(), bj.getId());
			});
		}
		// New classes, majors and departments are collected here and saved in batches after the
		// accounts.
		List<com.drarara.basedata.entity.Class> createClassList = new ArrayList<>();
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
			// Every imported student gets id type "Z", has the student number stored as the ID
			// number, and gets absentee flag "1".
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
			//判断学院是否存在
			if (yxMaps.containsKey(studentDTO.getDeptName())) {
				student.setDeptId(yxMaps.get(studentDTO.getDeptName()));
				String deptName_majorName = studentDTO.getDeptName() + "_" + studentDTO.getMajorName();
				//判断专业是否存在
				if (zyMap.containsKey(deptName_majorName)) {
					student.setMajorId(zyMap.get(deptName_majorName));
					//学院_专业_年级_班级
					String deptMajorGradeClass = studentDTO.getDeptName() + "_" + studentDTO.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
					//判断班级是否存在
					if (classMap.containsKey(deptMajorGradeClass)) {
						student.setGrade(studentDTO.getGrade());
						student.setClassId(classMap.get(deptMajorGradeClass));
					} else {
						//生成班级
						com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
						//需要批量保存的班级
						createClassList.add(cEntity);
						student.setClassId(cEntity.getId());
						student.setGrade(cEntity.getGrade());
						//保存到map
						classMap.put(deptMajorGradeClass, cEntity.getId());
					}
				} else {
					//生成专业
					Major mEntity = getCreateMajor(currentUser, studentDTO, student);
					zyMap.put(studentDTO.getDeptName() + "_" + studentDTO.getMajorName(), mEntity.getId());
					//需要批量保存的专业
					createMajorList.add(mEntity);
					student.setMajorId(mEntity.getId());
					//生成班级
					com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
					//需要批量保存的班级
					createClassList.add(cEntity);
					student.setClassId(cEntity.getId());
					student.setGrade(cEntity.getGrade());
					//保存到map
					String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
					classMap.put(deptMajorGradeClass, cEntity.getId());
				}
			} else {
				//生成学院
				Dept dept = new Dept();
				// A missing department is created at the top level with a generated id, then a
				// major and a class beneath it. The name map is updated so later rows reuse the
				// new department.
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
				//需要批量保存的学院对象
				createDeptList.add(dept);
				//保存到map
				yxMaps.put(dept.getDeptName(), dept.getId());
				//生成专业
				Major mEntity = getCreateMajor(currentUser, studentDTO, student);
				student.setMajorId(mEntity.getId());
				//需要批量保存的专业
				createMajorList.add(mEntity);
				//保存到map
				zyMap.put(dept.getDeptName() + "_" + mEntity.getMajorName(), mEntity.getId());
				//生成班级
				com.drarara.basedata.entity.Class cEntity = getCreateClass(currentUser, studentDTO, student);
				//需要批量保存的班级
				createClassList.add(cEntity);
				student.setClassId(cEntity.getId());
				student.setGrade(cEntity.getGrade());
				//保存到map
				String deptMajorGradeClass = studentDTO.getDeptName() + "_" + mEntity.getMajorName() + "_" + studentDTO.getGrade() + "_" + studentDTO.getClassName();
				classMap.put(deptMajorGradeClass, cEntity.getId());
			}
			//生成用户
			User user = new User();
			// Accounts use the student number.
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
			user.setDeptId(String.valueOf(student.getDeptId()));
			user.setRoleId(roleIds);
			user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
			user.setCreateTime(student.getCreateTime());
			//密码
			if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals("身份证", student.getIdType())) {
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			} else {
				//获取身份证后6位
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			}
			userList.add(user);
			studentList.add(student);
		}
		// Accounts are saved first. New departments, majors, classes and students follow only if
		// that call succeeds.
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
		if (userIdMapR.isSuccess()) {
			Map<String, Long> userIdMap = userIdMapR.getData();
			studentList.forEach(student -> {
				// Student ids come from the returned map by student number.
				student.setId(userIdMap.get(student.getStudentNo()));
			});
			R deptR = sysClient.saveBatchDept(createDeptList);
			// The department call is made even when no department was created. It counts as saved
			// only with a successful result and non-null data.
			boolean deptSaved = deptR.isSuccess() && deptR.getData() != null;

			// Empty major and class lists count as saved without a call.
			boolean majorSaved = createMajorList.isEmpty() || majorService.saveBatch(createMajorList);

			boolean classSaved = createClassList.isEmpty() || classService.saveBatch(createClassList);

			// Students are inserted and cached after the structures are saved.
			boolean studentSaved = saveStudentListAndCache(studentList);

			if (deptSaved && majorSaved && classSaved && studentSaved) {
				// Returns the student-number-to-id map from the account service.
				return userIdMap;
			}
		} else {
			throw new ServiceException("保存用户信息失败");
		}

		// Reached when any of the four saves fails. The exception ends this transactional method.
		throw new ServiceException("保存学生信息失败");
	}

	/**
	 * Builds an unsaved major under the student's department. It has a pre-generated id so that
	 * students and classes can reference it before the batch save.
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
		// Level and system come from the student. importExcelByLeave never sets the student's
		// educational system, so that stays null there.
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
	 * Builds an unsaved class under the student's department and major, with class type "0". Its
	 * code, name and grade come from the row.
	 */
	private com.drarara.basedata.entity.Class getCreateClass(BladeUser currentUser, StudentDTO template, Student student) {
		com.drarara.basedata.entity.Class cEntity = new com.drarara.basedata.entity.Class();
		cEntity.setClassCode(template.getClassCode());
		cEntity.setClassName(template.getClassName());
		cEntity.setDeptId(student.getDeptId());
		cEntity.setEnable("1");
		cEntity.setSort(0);
		cEntity.setIsDeleted(0);
		cEntity.setMajorId(student.getMajorId());
		cEntity.setClassType("0");
		cEntity.setGrade(template.getGrade());
		cEntity.setCreateTime(DateUtil.now());
		cEntity.setUpdateTime(DateUtil.now());
		cEntity.setCreateUser(currentUser.getUserId());
		cEntity.setUpdateUser(currentUser.getUserId());
		cEntity.setTenantId(currentUser.getTenantId());
		// The id is generated here so the caller can link the student and the class map to it
		// immediately.
		cEntity.setId(IdWorker.getId());
		return cEntity;
	}

	/**
	 * Maps both student numbers and ID numbers to ids for the tenant's non-deleted students, all
	 * in one key space.
	 */
	@Override
	public Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user) {
		Map<String, Long> studentNoAndIdCardsMap = new HashMap<>();
		List<Student> list = this.list(Wrappers.<Student>lambdaQuery()
			.eq(Student::getTenantId, user.getTenantId())
			.eq(Student::getIsDeleted, 0)
		);

		if (list != null && list.size() > 0) {
			list.forEach(student -> {
				studentNoAndIdCardsMap.put(student.getStudentNo(), student.getId());
				// For example, student 7 with number "2021001" and ID number "X1" gives two
				// entries, both pointing to 7. A null ID number is stored under a null key.
				studentNoAndIdCardsMap.put(student.getIdCard(), student.getId());
			});

		}
		return studentNoAndIdCardsMap;
	}

	// 树形结构
	@Override
	public List<DeptTreeVO> classTree() {
		// An empty DTO means no filter, so every exported student row is read.
		List<StudentTemplate> studentList = this.exportExcelByQuery(new StudentDTO());
		//去重 依据deptid majorid grade classid
		List<StudentTemplate> distinctStudentList = studentList.stream().filter(studentTemplate -> {
			// Rows lacking any of the four ids are skipped. The TreeSet keeps one row per joined
			// key, such as "3;10;2021;100".
			return Func.notNull(studentTemplate.getDeptId()) && Func.notNull(studentTemplate.getMajorId()) && Func.notNull(studentTemplate.getGrade()) && Func.notNull(studentTemplate.getClassId());
		}).collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(
			s -> s.getDeptId() + ";" + s.getMajorId() + ";" + s.getGrade() + ";" + s.getClassId()))), ArrayList::new));
		// One top-level node per department. distinct relies on DeptTreeVO equality to drop
		// repeats.
		List<DeptTreeVO> deptTreeVOList = distinctStudentList.stream().map(studentTemplate -> {
			DeptTreeVO deptTreeVO = new DeptTreeVO();
			deptTreeVO.setTitle(studentTemplate.getDeptName());
			deptTreeVO.setValue(studentTemplate.getDeptId());
			deptTreeVO.setId(studentTemplate.getDeptId());
			deptTreeVO.setKey(studentTemplate.getDeptId());
			deptTreeVO.setParentId(0L);
			deptTreeVO.setLevel("LEVEL_DEPT");
			return deptTreeVO;
		}).distinct().collect(Collectors.toList());
		// Majors, then grades, then classes: each pass needs its parent level to be in the tree
		// already.
		distinctStudentList.forEach(studentTemplate -> {
			appendMajorToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			appendGradeToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			appendClassToDeptTree(studentTemplate, deptTreeVOList);
		});
		return deptTreeVOList;
	}

	@Override
	public StudentVO getStudentByNoOrIdCard(String keyword, String sex) {
		// Looks up one student by number or ID number together with sex, then adds the instructor
		// names cached for the student's class.
		StudentVO vo = baseMapper.getStudentByNoOrIdCard(keyword, sex);
		if (vo != null) {
			vo.setInstructorName(BaseCache.getInstructorNames(vo.getClassId()));
		}
		return vo;
	}

	/**
	 * 根据班级查询学生人数
	 */
	@Override
	public int getStudentNumByClassId(Long classId) {
		int num = baseMapper.getStudentNumByClassId(classId);
		// A negative count from the mapper is reported as zero.
		return Math.max(num, 0);
	}

	@Override
	public List<TeacherVO> getMyTeacher(Long userId) {
		List<TeacherVO> list = new ArrayList<>();
		Student student = baseMapper.selectById(userId);
		// A student without a class, or an unknown id, yields an empty list.
		if (student != null && student.getClassId() != null) {
			list = classTeacherService.getMyTeacher(student.getClassId());
		}
		return list;
	}

	/**
	 * Assembles a full student view from the base row, the per-student cached sections and the
	 * economics table. It then overwrites the phone and photo with values fetched from the
	 * external API.
	 */
	@Override
	public StudentVO getStudentById(Long studentId) {
		Student baseStudent = baseMapper.getBaseStudentById(studentId);
		// A missing student yields an empty VO, never null.
		if (baseStudent == null || baseStudent.getId() == null) {
			return new StudentVO();
		}
		// Each section comes from BaseCache by student id and is handed to its converter as
		// returned.
		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		StudentExpand studentExpand = BaseCache.getStudentExpand(studentId);
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentId);
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentId);
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentId);
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentId);
		StudentEconomics query = new StudentEconomics();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
		// Without a current term, no school year is set, so the query matches the student's
		// economics rows for every year. In either case the first row is used.
		if (schoolCalendar != null) {
			query.setSchoolYear(schoolCalendar.getSchoolYear());
		}
		query.setStudentId(studentId);
		StudentEconomics studentEconomics = null;
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
		if (studentEconomicsList != null && studentEconomicsList.isEmpty() == false) {
			studentEconomics = studentEconomicsList.get(0);
		}

		// 实习信息
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentId);

		StudentVO studentVO = new StudentVO();
		// 将此处查询的关联数据填充到studentVO中
		StudentWrapperUtils.convertToStudentVO(studentVO, baseStudent);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentPhoto);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentSubInfo);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentConnection);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEnrol);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentEconomics);
		StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		StudentWrapperUtils.convertToStudentVO(studentVO, studentExpand);
		StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);

		// 查询学生手机号码
		String personalTel = getStudentPhone(studentVO.getStudentNo());
		studentVO.setPersonalTel(personalTel);
		// The photo link is replaced the same way, including by an empty string on failure.
		String photo = getStudentPhoto(studentVO.getStudentNo());
		studentVO.setStudentPhoto(photo);

		StudentWrapperUtils.toArray(studentVO);
		return studentVO;
	}

	/**
	 * 获取学生的电话
	 * 
	 * @return
	 */
	private String getStudentPhone(String stuCode) {
		String portalPersonMobile = "";
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				// The student code is the query parameter of a GET request that carries the token
				// header.
				String studentInforUrl = host + "/rest/tch.studentInfor/studentInfor.query";
				StringBuffer stringBuffer = new StringBuffer(studentInforUrl + "?studentCode=" + stuCode);
				String jsonStr = this.get(stringBuffer.toString(), token);
				log.info("获取学生的手机号：" + jsonStr);
				JSONObject result = JSONUtil.parseObj(jsonStr);
				// A missing state makes the unboxing in the if throw, and the catch below turns
				// that into the empty default.
				Boolean state = result.getBool("state");
				if (state) {
					String dataStr = result.getStr("data");
					JSONArray dataArray = JSONUtil.parseArray(dataStr);
					if (CollectionUtil.isNotEmpty(dataArray)) {
						// Only the first entry of the returned data array is read.
						JSONObject data = JSONUtil.parseObj(dataArray.get(0));
						// The mobile number is read from the PORTAL_PERSON_MOBILE field of the
						// first entry.
						portalPersonMobile = data.getStr("PORTAL_PERSON_MOBILE");
					}
				} else {
					log.info("获取学生的手机号接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			// Failures are printed and logged, and the caller gets an empty string.
			e.printStackTrace();
			log.info("获取学生的手机号接口异常");
		}
		return portalPersonMobile;

	}

	/**
	 * 获取学生的照片地址
	 * 
	 * @return
	 */
	@Override
	public String getStudentPhoto(String stuCode) {
		String photoBase64 = "";
		String fileLinkUrl = "";
		ByteArrayInputStream inputStream = null;
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				String studentPhotoUrl = host + "/api/pub.ecard/getPhotoBase64";
				// The request body is an empty form, and the student code goes in the query
				// string.
				FormBody formBody = new FormBody.Builder().build();
				StringBuffer stringBuffer = new StringBuffer(studentPhotoUrl + "?code=" + stuCode);
				String jsonStr = this.post(stringBuffer.toString(), token, formBody);
				if (StrUtil.isBlank(jsonStr)) {
					return photoBase64;
				}
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				if (state) {
					String dateStr4 = result.getStr("data");
					JSONObject data = JSONUtil.parseObj(dateStr4);
					if (CollectionUtil.isNotEmpty(data)) {
						// The photo arrives as Base64 text in the teacherPhotoBase64 field.
						photoBase64 = data.getStr("teacherPhotoBase64");

						// MD5加密后查询文件表
						String md5 = DigestUtil.md5Hex(photoBase64);
						log.info("学生={}的照片MD5加密后为={}", stuCode, md5);
						List<Record> recordList = recordService
								.list(Wrappers.<Record>lambdaQuery().eq(Record::getFileMd5, md5));
						// Only the first matching record is used, and only when it has a link. A
						// match without a link falls through and uploads the photo again.
						if (recordList.size() > 0) {
							if (recordList.get(0).getFileLink() != null) {
								return recordList.get(0).getFileLink();
							}
						}
						// When compression yields a blank string, nothing is uploaded or recorded,
						// and the method returns an empty link.
						String compress = ImageCompress.compress(photoBase64);
						if (StrUtil.isNotBlank(compress)) {
							// 将照片上传到OSS
							inputStream = new ByteArrayInputStream(Base64.decodeBase64(compress));
							MultipartFile file = new MockMultipartFile(
									"file", stuCode + ".jpg", ContentType.IMAGE_JPEG.toString(), inputStream);
							// The stored file name is the student code plus ".jpg", for example
							// "2021001.jpg".
							BladeFile bladeFile = ossBuilder.template().putFile(file.getOriginalFilename(), file);
							fileLinkUrl = ImageCompress.getLinkUrl(bladeFile);

							// 将文件信息保存到文件表
							Record record = new Record();
							record.setFileLink(fileLinkUrl);
							record.setFileMd5(md5);
							record.setFileName(bladeFile.getName());
							record.setOriginalName(bladeFile.getOriginalName());
							// Saving the link with the MD5 lets the next call for the same photo
							// return early above.
							recordService.save(record);
						}
					}
				} else {
					log.info("获取学生的照片接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			// Exceptions are logged without detail. The method returns the link set so far, which
			// is empty unless the upload got that far.
			log.info("获取学生的照片接口异常");
		} finally {
			// The early return inside the try also passes through here, and the stream is only
			// open once an upload was attempted.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return fileLinkUrl;

	}

	/**
	 * 获取学生的照片的Base64数据
	 * 
	 * @return
	 */
	@Override
	public String getStudentPhotoBase64(String stuCode) {
		String photoBase64 = "";
		try {
			// 第一步：根据配置信息登录教务系统并获取到token
			String token = this.getToken();
			// 第二步
			if (StrUtil.isNotBlank(token)) {
				String studentPhotoUrl = host + "/api/pub.ecard/getPhotoBase64";
				FormBody formBody = new FormBody.Builder().build();
				StringBuffer stringBuffer = new StringBuffer(studentPhotoUrl + "?code=" + stuCode);
				String jsonStr = this.post(stringBuffer.toString(), token, formBody);
				if (StrUtil.isBlank(jsonStr)) {
					return photoBase64;
				}
				JSONObject result = JSONUtil.parseObj(jsonStr);
				Boolean state = result.getBool("state");
				if (state) {
					String dateStr4 = result.getStr("data");
					JSONObject data = JSONUtil.parseObj(dateStr4);
					if (CollectionUtil.isNotEmpty(data)) {
						photoBase64 = data.getStr("teacherPhotoBase64");
						String compress = ImageCompress.compress(photoBase64);
						// The prefix turns the compressed data into a data URI that can be used
						// directly as an image source.
						photoBase64 = "data:image/jpeg;base64," + compress;
					}
				} else {
					log.info("获取学生的照片接口异常,state为false");
				}
			} else {
				log.info("获取Token异常");
			}
		} catch (Exception e) {
			log.info("获取学生的照片接口异常");
		}
		return photoBase64;

	}

	/**
	 * Each remote call logs in again, so getStudentById performs two logins: one for the phone and
	 * one for the photo. Returns an empty string when the login state is false, and callers then
	 * skip the request.
	 */
	private String getToken() throws IOException {
		// The credentials from configuration are posted as a form.
		FormBody formBody = new FormBody.Builder()
				.add("userName", userId)
				.add("password", password)
				.build();
		String loginUrl = host + "/rest/core/auth/login";
		log.info("登陆地址url={}", loginUrl);
		String jsonStr = this.post(formBody, loginUrl);
		JSONObject result = JSONUtil.parseObj(jsonStr);
		Boolean state = result.getBool("state");
		// 返回信息含有token，只记录状态
		log.info("教务登录接口返回信息：state={}", state);
		String token = "";
		if (state) {
			// The token is read from the identitytoken field. The same name is used as the request
			// header in get and post.
			token = result.getStr("identitytoken");
		}
		return token;
	}

	/**
	 * A non-2xx status throws IOException. Callers catch every exception and fall back to their
	 * empty default.
	 */
	private String get(String url, String token) throws IOException {
		// A new client with 10-second connect, read and write timeouts is built on each call.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).addHeader("identitytoken", token).get().build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			// OkHttp's string() reads the whole body and closes it.
			String result = response.body().string();
			return result;
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * A non-2xx status throws here, unlike the token-bearing post overload below.
	 */
	private String post(RequestBody body, String url) throws IOException {
		// Same client settings as get. No token header is sent, and getToken is this overload's
		// only caller.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).post(body).build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			String result = response.body().string();
			return result;
		} else {
			response.close();
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * This overload does not throw on a non-2xx status: it logs it and returns an empty string,
	 * which is why callers test the response for blank before parsing.
	 */
	private String post(String url, String token, RequestBody body) throws IOException {
		// Stays empty unless the response is successful.
		String postResponse = "";
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).addHeader("identitytoken", token).post(body).build();
		Call call = okHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			String result = response.body().string();
			return result;
		} else {
			log.info("Unexpected code " + response);
			response.close();
		}
		return postResponse;
	}

	/**
	 * 删除学生、对应用户及与学生相关的信息
	 * 
	 * @param ids id
	 * @return
	 */
	@Override
	public boolean removeStudentAndUser(String ids) {
		// Users are removed remotely first. If that fails, no local row is touched and the remote
		// message is rethrown as a ServiceException.
		R userR = userClient.removeBatchUser(ids);
		if (userR.isSuccess()) {
			// The cache is cleared before the local deletes so later reads do not serve removed
			// students.
			RedisCacheUtils.clearAll("basedata:student");
			// 删除学生信息
			this.removeByIds(Func.toLongList(ids));
			// 删除学生联系信息
			studentConnectionService.removeByIds(Func.toLongList(ids));
			// 删除学生照片
			studentPhotoService.removeByIds(Func.toLongList(ids));
			// 删除其他信息
			studentSubInfoService.removeByIds(Func.toLongList(ids));
			// 删除家庭信息
			studentFamilyService
					.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, Func.toLongList(ids)));
			// 删除入学信息
			studentEnrolService.removeByIds(Func.toLongList(ids));
			return Boolean.TRUE;
		}
		throw new ServiceException(userR.getMsg());
	}

	/**
	 * 更新人员状态
	 * 
	 * @param studentDTO
	 * @return
	 */
	@Override
	public boolean updateStatus(StudentDTO studentDTO) {
		// The student cache is cleared through CacheUtil before the single-row update.
		CacheUtil.clear("basedata:student");
		BladeUser user = SecureUtil.getUser();
		Long userId = null;
		if (user != null) {
			userId = SecureUtil.getUser().getUserId();
		}
		// Status and enrollment date are both written as given, including null values from the
		// DTO. The update user is null when no user is logged in.
		return update(Wrappers.<Student>lambdaUpdate().eq(Student::getId, studentDTO.getId())
				.set(Student::getStatus, studentDTO.getStatus())
				.set(Student::getEnrollmentDate, studentDTO.getEnrollmentDate())
				.set(Student::getUpdateTime, DateUtil.now()).set(Student::getUpdateUser, userId));
	}

	@Override
	public Map<String, Long> getCandidateNoAndStudentNoIdMap(String tenantId) {
		// Candidate numbers and student numbers share one key space. A student number equal to
		// another student's candidate number overwrites that entry, and later rows win.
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

	@Override
	public Map<String, Long> getStudentNoAndId(String tenantId) {
		// Student number to id for the tenant. Blank numbers are skipped, and a later duplicate
		// replaces an earlier one.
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

	@Override
	public Map<String, StudentCache> getStudentNoToStudent(String tenantId) {
		// Same rule as getStudentNoAndId, but the value is the whole cached student row.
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

	@Override
	public boolean updateBankInfo(Student student) {
		CacheUtil.clear("basedata:student");
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
		// Blank bank fields are left unchanged rather than cleared.
		if (StrUtil.isNotBlank(student.getBankName())) {
			updateWrapper.set(Student::getBankName, student.getBankName());
		}
		if (StrUtil.isNotBlank(student.getBankNumber())) {
			updateWrapper.set(Student::getBankNumber, student.getBankNumber());
		}
		// The id takes precedence over the student number. With neither present, the method throws
		// before any update.
		if (Func.notNull(student.getId())) {
			updateWrapper.eq(BasicEntity::getId, student.getId());
		} else if (StrUtil.isNotBlank(student.getStudentNo())) {
			updateWrapper.eq(Student::getStudentNo, student.getStudentNo());
		} else {
			throw new ServiceException("学号或id不能为空");
		}
		return update(updateWrapper);
	}

    @Override
    public R<Integer> getStudentByDept(String detpIds) {
        // A blank argument falls back to the current user's department ids, so this needs a
        // logged-in user. The value is read as a comma-separated list of ids.
        if(StringUtil.isBlank(detpIds)){
            BladeUser currentUser = SecureUtil.getUser();
            detpIds = currentUser.getDeptId();
        }
        List<Long> deptList = Func.toLongList(detpIds);
        // If there are no parsable ids, the result is 0 without a query.
        if(deptList.size() == 0){
            return R.data(0);
        }
        return R.data(baseMapper.getStudentByDept(deptList));
    }

    /**
     * 向节点中添加专业的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendMajorToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        // The parent is found by department id at any depth. If no node matches, the major is
        // silently not added.
        DeptTreeVO parentNode = getNodeById(studentTemplate.getDeptId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO majorNode = new DeptTreeVO();
            majorNode.setTitle(studentTemplate.getMajorName());
            majorNode.setValue(studentTemplate.getMajorId());
            majorNode.setId(studentTemplate.getMajorId());
            majorNode.setKey(studentTemplate.getMajorId());
            majorNode.setParentId(studentTemplate.getDeptId());
            majorNode.setLevel("LEVEL_MAJOR");
            // This guard relies on DeptTreeVO.equals, so whether repeated rows add duplicate
            // children depends on that equals. The parent's children list must already be
            // non-null.
            if (!parentNode.getChildren().contains(majorNode)) {
                parentNode.getChildren().add(majorNode);
            }
        }
    }

    /**
     * 向节点中添加年级的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendGradeToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        // The grade's parent is the major node, found by major id anywhere in the tree.
        DeptTreeVO parentNode = getNodeById(studentTemplate.getMajorId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO gradeNode = new DeptTreeVO();
            gradeNode.setTitle(studentTemplate.getGrade());
            // The grade text is parsed as a Long for value, id and key, so a non-numeric grade
            // throws NumberFormatException. For example, grade "2021" gives id 2021 under every
            // major that has that grade.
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
     * 向节点中添加班级的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendClassToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {

        // The class parent is the grade node found by grade number plus major id. Grade numbers
        // alone repeat across majors.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(studentTemplate.getGrade()), studentTemplate.getMajorId(), deptTree);
        if (parentNode != null) {
            DeptTreeVO classNode = new DeptTreeVO();
            classNode.setTitle(studentTemplate.getClassName());
            classNode.setValue(studentTemplate.getClassId());
            classNode.setId(studentTemplate.getClassId());
            classNode.setKey(studentTemplate.getClassId());
            // The class points to the grade node's id, which is the grade number.
            classNode.setParentId(parentNode.getId());
            classNode.setLevel("LEVEL_CLASS");
            if (!parentNode.getChildren().contains(classNode)) {
                parentNode.getChildren().add(classNode);
            }
        }
    }

    /**
     * 获取需要新增子节点的父节点
     * 递归调用，处理多级的情况。
     * @param id
     * @param zyId
     * @param tree
     * @return
     */
    @SuppressWarnings("unchecked")
    private DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
        DeptTreeVO result = null;
        // Ids of the nodes at this level, used to decide whether to descend.
        List<Long> idList = tree.stream().map(node -> node.getId()).collect(Collectors.toList());
        for (DeptTreeVO treeNode : tree) {
            // 等于null的话比较id,zyId传到下级使用
            if (zyId == null && id.equals(treeNode.getId())) {
                result = treeNode;
                break;
            } else if ("LEVEL_GRADE".equals(treeNode.getLevel()) && zyId != null && id.equals(treeNode.getId()) && zyId.equals(treeNode.getParentId())) {
                result = treeNode;
                break;
            }

            // Children are searched only when id is not among this level's ids. A node already
            // matched at this level ends the loop before this point.
            if (!idList.contains(id) && treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
                // Children are copied into a new list typed as DeptTreeVO, which is why the method
                // suppresses unchecked warnings.
                List<DeptTreeVO> children = (List<DeptTreeVO>) treeNode.getChildren().stream().map(child -> (DeptTreeVO) child).collect(Collectors.toList());
                DeptTreeVO temp = getNodeById(id, zyId, children);
                if (temp != null) {
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 封装DTO相关的一些值  比如籍贯地编码，地址等
     *
     * @param studentDTO
     */
    private void covertStudentDTO(StudentDTO studentDTO) {
        // Attribute values are trimmed before the array fields are joined and copied into their
        // single-string fields. A null or empty array leaves the existing string field unchanged.
        BeanAttributeValueTrimUtils.trim(studentDTO);
        if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
            // Hutool joins the nested array's items, so ["11", "1101"] becomes "11,1101".
            studentDTO.setBirthPlace(StrUtil.join(",", new Object[]{studentDTO.getBirthPlaceArray()}));
        }

        if (studentDTO.getHouseholdPlaceArray() != null && studentDTO.getHouseholdPlaceArray().length > 0) {
            studentDTO.setHouseholdPlace(StrUtil.join(",", new Object[]{studentDTO.getHouseholdPlaceArray()}));
        }

        if (studentDTO.getOriginPlaceArray() != null && studentDTO.getOriginPlaceArray().length > 0) {
            studentDTO.setOriginPlace(StrUtil.join(",", new Object[]{studentDTO.getOriginPlaceArray()}));
        }

        if (studentDTO.getFamilyAddressArray() != null && studentDTO.getFamilyAddressArray().length > 0) {
            studentDTO.setFamilyAddress(StrUtil.join(",", new Object[]{studentDTO.getFamilyAddressArray()}));
        }

        if (studentDTO.getResidentialAddressArray() != null && studentDTO.getResidentialAddressArray().length > 0) {
            studentDTO.setResidentialAddress(StrUtil.join(",", new Object[]{studentDTO.getResidentialAddressArray()}));
        }
        if (studentDTO.getTravelRangeArray() != null && studentDTO.getTravelRangeArray().length > 0) {
            studentDTO.setTravelRange(StrUtil.join(",", new Object[]{studentDTO.getTravelRangeArray()}));
        }
        if (studentDTO.getNativePlaceArray() != null && studentDTO.getNativePlaceArray().length > 0) {
            studentDTO.setNativePlace(StrUtil.join(",", new Object[]{studentDTO.getNativePlaceArray()}));
        }


        if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
            // The string built from the department id array must be numeric, or Long.valueOf
            // throws.
            studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
        }

    }

    @Override
    public Integer getStudentNumByClasses(List<String> classIdList) {
        // Counts the students whose class id is in the list. The ids are passed as strings.
        LambdaQueryWrapper<Student> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(Student::getClassId,classIdList);
        return count(queryWrapper);
    }

    @Override
    public List<StudentVO> getListByKeyword(String keyword,List<Long> classIds) {
        // A blank keyword is passed to the mapper unchanged. Otherwise it is trimmed and wrapped
        // for LIKE matching.
        if(StrUtil.isNotBlank(keyword)){
            keyword = "%"+keyword.trim()+"%";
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

    @Override
    public IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            // A comma in the converted key means a list of student numbers. The fuzzy key is
            // cleared so the mapper gets only the exact list. For example, "2021001,2021002" gives
            // two numbers. Items are not trimmed, and String.split drops trailing empty items.
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                // A single term becomes a LIKE pattern. For example, "张" becomes "%张%".
                query.setQueryKey("%" + str.trim() + "%");
            }

        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            // With no status, the query defaults to codes "01" and "05". "all" removes the status
            // filter. Anything else is split on commas, so "01,03" gives ["01", "03"].
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        // The mapper pages through the page object that was passed in.
        List<QueryStudentVO> studentListByQuery = baseMapper.getStudentListByQuery(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                // The photo type parameter is read for every record. When it is blank, the photo
                // from the mapper is left unchanged.
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        // The page passed in is returned, with its records replaced by the enriched list.
        return page.setRecords(studentListByQuery);
    }

    @Override
    public IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            // This is the same key handling as getStudentListByQuery: a comma means a student
            // number list, otherwise a LIKE pattern.
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                query.setQueryKey("%" + str.trim() + "%");
            }

        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            // Same status rule as getStudentListByQuery.
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        // A non-blank typeId of "3" means deptId actually holds a class id, matching the class
        // typeId used by getStudentTreeSelector. Any other non-blank typeId returns an empty page
        // without querying.
        if (StrUtil.isNotBlank(query.getTypeId())) {
            Long deptId = query.getDeptId();
            if(query.getTypeId().equals("3")){
                //班级
                query.setDeptId(null);
                query.setClassId(deptId);
            }else{
                return page.setRecords(new ArrayList<>());
            }
        }

        // Unlike getStudentListByQuery, the records here get only the sex name, not the photo.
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

    @Override
    public IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query) {
        if(StrUtil.isNotBlank(query.getQueryKey())){
            // This is the same key handling as getStudentListByQuery: a comma means a student
            // number list, otherwise a LIKE pattern.
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                query.setQueryKey("%" + str.trim() + "%");
            }
        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            // Same status rule as getStudentListByQuery.
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        // Records get dictionary names for sex, educational system, politics code and nation, plus
        // place names for family address and origin place. Each is filled only when its code is
        // not blank.
        List<QueryStudentDormVO> studentListByQuery = baseMapper.getStudentPage(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                if (StrUtil.isNotBlank(student.getEducationalSystem())) {
                    student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
                }
                if (StrUtil.isNotBlank(student.getPoliticsCode())) {
                    student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
                }

                if (StrUtil.isNotBlank(student.getNation())) {
                    student.setNationName(DictCache.getValue("nation", student.getNation()));
                }
                if (StrUtil.isNotBlank(student.getFamilyAddress())) {
                    student.setFamilyAddressName(BaseCache.getProvinceCityCountyName(student.getFamilyAddress()));
                }
                if (StrUtil.isNotBlank(student.getOriginPlace())) {
                    student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
                }
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    @Override
    public PortalStudentVO getPortalStudentInfo(Long studentId){
        PortalStudentVO portalStudentVO= new PortalStudentVO();
        Student student = BaseCache.getBaseStudentById(studentId);
        // An unknown student yields an empty VO rather than null.
        if(student == null){
            return portalStudentVO;
        }
        // The photo is filled only when the photo type parameter is set.
        String paramByKey = SysCache.getParamByKey("student_photo_type");
        if(StrUtil.isNotBlank(paramByKey)){
            String studentPhoto = BaseCache.getStudentPhotoByType(studentId, paramByKey);
            portalStudentVO.setPhoto(studentPhoto);
        }
        portalStudentVO.setId(student.getId());
        portalStudentVO.setStudentNo(student.getStudentNo());
        portalStudentVO.setStudentName(student.getStudentName());
        if(student.getDeptId() != null){
            // When classId is present, the class name set below replaces this department name. The
            // class name wins, so keep this order.
            portalStudentVO.setClassName(SysCache.getDeptName(student.getDeptId()));
        }
        if(student.getMajorId() != null){
            portalStudentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
        }
        if(student.getClassId() != null){
            portalStudentVO.setClassName(BaseCache.getClassName(student.getClassId()));
        }
        if (StrUtil.isNotBlank(student.getSex())) {
            portalStudentVO.setSexName(DictCache.getValue("sex", student.getSex()));
        }
        if(StrUtil.isNotBlank(student.getTrainingLevel())){
            portalStudentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
        }
        if(StrUtil.isNotBlank(student.getEducationalSystem())){
            portalStudentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
        }
        if(StrUtil.isNotBlank(student.getNation())){
            portalStudentVO.setNationName(DictCache.getValue("nation", student.getNation()));
        }
        if(StrUtil.isNotBlank(student.getNativePlace())){
            portalStudentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
        }
        if(student.getEnrollmentDate() != null){
            // The enrollment date is formatted as a plain date string.
            portalStudentVO.setEnrollmentDateStr(DateUtil.formatDate(student.getEnrollmentDate()));
        }
        return portalStudentVO;
    }

    @Override
    public List<Student> getGradeList() {
        return baseMapper.getGradeList();
    }

    @Override
    public String getTravelRangeByStudentId(Long studentId) {
        StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
        if (studentSubInfo != null) {
            String trainStationRange = studentSubInfo.getTrainStationRange();
            if (StrUtil.isNotBlank(trainStationRange)) {
                return trainStationRange;
            }
        }
        // Returns an empty string, never null, when there is no sub-info or its range is blank.
        return StrUtil.EMPTY;
    }

    @Override
    public List<SelectorVO> getStudentTreeSelector(Long teacherId) {
        // Rows are department, major and class triples, each with a student count, fetched for the
        // teacher id.
        List<DeptMajorClassVO> deptMajorClassVOS = baseMapper.getDeptMajorClass(teacherId);
        List<SelectorVO> list = new ArrayList<>();
        // When the mapper returns no rows, the result is an empty list with no root node.
        if(deptMajorClassVOS != null && !deptMajorClassVOS.isEmpty()){
            AtomicInteger count = new AtomicInteger();
            Map< String, Integer > map = new HashMap<>();

            // The root node has id 0 and typeId "0". Department nodes point to it through parentId
            // 0.
            SelectorVO selectorVO = new SelectorVO();
            selectorVO.setEnable("1");
            selectorVO.setCode("0");
            selectorVO.setId(0L);
            selectorVO.setTypeId("0");
            selectorVO.setTypeName("顶级");
            selectorVO.setName("组织机构");
            selectorVO.setParentCode(StrUtil.EMPTY);
            // The root starts at 0, and the final pass below replaces that with the summed count.
            selectorVO.setTotal(count.get());
            list.add(selectorVO);
            deptMajorClassVOS.forEach(deptMajorClassVO -> {
                Long deptId = deptMajorClassVO.getDeptId();
                Long majorId = deptMajorClassVO.getMajorId();
                Long classId = deptMajorClassVO.getClassId();

                // The overall count is summed over every row for the root node. It is an
                // AtomicInteger because the lambda needs a mutable, effectively final counter.
                // getStudentNum is unboxed here and in the sums below, so a null count throws
                // NullPointerException.
                count.addAndGet(deptMajorClassVO.getStudentNum());

                // Map keys carry a level prefix so that department, major and class ids with the
                // same number do not collide. The first row for a department creates its node with
                // that row's count. Later rows only add to the map, and the final pass below
                // copies the summed totals onto the nodes.
                if(!map.containsKey("deptId_"+deptId)){
                    SelectorVO selectorVO1 = new SelectorVO();
                    selectorVO1.setEnable("1");
                    selectorVO1.setCode(deptMajorClassVO.getDeptCode());
                    selectorVO1.setId(deptId);
                    selectorVO1.setName(deptMajorClassVO.getDeptName());
                    selectorVO1.setParentCode(StrUtil.EMPTY);
                    selectorVO1.setParentId(0L);
                    selectorVO1.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO1.setTypeId("1");
                    selectorVO1.setTypeName("院系");
                    list.add(selectorVO1);
                    map.put("deptId_"+deptId, deptMajorClassVO.getStudentNum());
                }else{
                    Integer integer = map.get("deptId_" + deptId);
                    integer = integer + deptMajorClassVO.getStudentNum();
                    map.put("deptId_"+deptId, integer);
                }

                if(!map.containsKey("majorId_"+majorId)){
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
                    map.put("majorId_"+majorId, deptMajorClassVO.getStudentNum());
                }else{
                    Integer integer = map.get("majorId_" + majorId);
                    integer = integer + deptMajorClassVO.getStudentNum();
                    map.put("majorId_"+majorId, integer);
                }
                // Classes have no accumulation branch. If a class appears in more than one row,
                // only its first row's count is kept.
                if(!map.containsKey("classId_"+classId)){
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
                    map.put("classId_"+classId, deptMajorClassVO.getStudentNum());
                }
            });
            // Totals are applied after all rows are read. For rows (dept 1, major 10, class 100,
            // 30) and (dept 1, major 10, class 101, 25), the department and major both get 55, the
            // classes get 30 and 25, and the root gets 55.
            list.forEach(entity -> {
                if("1".equals(entity.getTypeId())){
                    Long deptId = entity.getId();
                    if(map.containsKey("deptId_"+deptId)){
                        Integer integer = map.get("deptId_" + deptId);
                        entity.setTotal(integer);
                    }
                }else if("2".equals(entity.getTypeId())){
                    Long majorId = entity.getId();
                    if(map.containsKey("majorId_"+majorId)){
                        Integer integer = map.get("majorId_" + majorId);
                        entity.setTotal(integer);
                    }
                }else if("3".equals(entity.getTypeId())){
                    Long classId = entity.getId();
                    if(map.containsKey("classId_"+classId)){
                        Integer integer = map.get("classId_" + classId);
                        entity.setTotal(integer);
                    }
                }else if(entity.getId().equals(0L)){
                    entity.setTotal(count.get());
                }
            });
        }
        return list;
    }

	@Override
	public List<Long> getStudentListByTeacher(Long teacherId,List<Long> deptIdList) {
		String deptIds = null;
		// A single department id of 0 means no department filter, so deptIds stays null; any other
		// list, including an empty one, becomes a quoted list. deptIdList must not be null.
		if (deptIdList.size() == 1 && deptIdList.get(0).equals(0L)) {
		} else {
			// The ids go in as literal text for the mapper, for example [3, 7] gives "3', '7" and
			// then "('3', '7')". An empty list gives "('')".
			deptIds = CollUtil.join(deptIdList, "', '");
			deptIds  = StrUtil.format("('{}')", deptIds);
		}
		return baseMapper.getStudentListByTeacher(teacherId,deptIds);
	}

	@Override
	public void fillVO(StudentVO studentVO) {
		// A VO without an id is left unchanged. Each section below is filled only when its cached
		// list is non-empty, so the VO's existing values stay otherwise.
		if (studentVO == null || studentVO.getId() == null) {
			return;
		}
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentFamilyList)) {
			StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		}
		// 填充实习经历
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentInternList)) {
			StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		}
		// 填充教育经历
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentEduList)) {
			StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		}
		// 填充培训经历
		List<StudentTrain> studentTrainList = BaseCache.getStudentTrainList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentTrainList)) {
			StudentWrapperUtils.convertTrainToStudentVO(studentVO, studentTrainList);
		}
		// 填充工作经历
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentWorkList)) {
			StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);
		}
		// 填充论文
		List<StudentPaper> studentPaperList = BaseCache.getStudentPaperList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPaperList)) {
			StudentWrapperUtils.convertPaperToStudentVO(studentVO, studentPaperList);
		}
		// 填充社会关系
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentSocialList)) {
			StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		}
		// 填充入学前荣誉
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPreHonorList)) {
			StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		}

	}

	/**
	 * Related rows are removed before the student row. The connection, photo, sub-info and enrol
	 * tables are removed by the student ids directly, while family rows are matched on their
	 * studentId column.
	 */
	@Override
	public boolean deletedByIds(List<Long> ids) {

		// 学生连接表
		studentConnectionService.removeByIds(ids);
		// 学生照片表
		studentPhotoService.removeByIds(ids);
		// 学生附属表
		studentSubInfoService.removeByIds(ids);
		// 学生家庭成员表
		studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, ids));
		// 学生入学信息表
		studentEnrolService.removeByIds(ids);
		// Returns the result of removing the student rows. The results of the related removals are
		// not checked.
		return removeByIds(ids);
	}

	/**
	 * 保存单个学生，并放入缓存
	 * @param student
	 * @return
	 */
	private boolean saveStudentAndCache(Student student){
		// The cache entry is built before save, while the id is still unset, so the generated id
		// is copied in after a successful save.
		StudentCache entity = getStudentCache(student);
		boolean save = save(student);
		if(save && StrUtil.isNotBlank(entity.getStudentNo())){
			entity.setId(student.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			// The "import_student_no_student" hash is keyed by student number. A student with a
			// blank number is not cached.
			bladeRedis.hSet("import_student_no_student",entity.getStudentNo(),entity);
		}
		return save;
	}

	/**
	 * Updates one student by id, drops its base and class-leader cache entries, and rewrites its
	 * number-keyed import cache entry.
	 */
	@Override
	public boolean updateStudentByIdAndCache(Student student) {
		StudentCache entity = getStudentCache(student);
		boolean save = updateById(student);
		if(save){
			//清除学生基础信息缓存
			String redisKey = "basedata:student".concat("::")
				.concat("studentBase:id:").concat(student.getId() + "");
			String redisKey2 = "basedata:student".concat("::")
				.concat("classLeader:studentId:").concat(student.getId() + "");
			RedisCacheUtils.clearOne(redisKey);
			RedisCacheUtils.clearOne(redisKey2);
			// The number-keyed import cache is rewritten rather than cleared.
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				entity.setId(student.getId());
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hSet("import_student_no_student",entity.getStudentNo(),entity);
			}
		}
		return save;
	}

	@Override
	public StuNosVO getStudentNosById(Long id) {
		return this.baseMapper.getStudentNosById(id);
	}

	@Override
	public List<Long> selectStudentListForPrint(StudentDTO student) {
		List<Long> deptIds = getDeptIdList(student);
		// Filters are wrapped in % for LIKE matching. This changes the caller's DTO, so passing
		// the same DTO again wraps the values twice. Only queryKey is trimmed.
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
		if (StrUtil.isNotBlank(student.getOriginPlace())) {
			student.setOriginPlace("%" + student.getOriginPlace() + "%");
		}
		// A null page is passed, so every matching row is returned, not a page.
		List<Student> studentList = baseMapper.selectStudentPage(null, student, deptIds);
		List<Long> studentIdList = studentList.stream().map(Student::getId).collect(Collectors.toList());
		return studentIdList;
	}

	/**
	 * 批量保存学生，并放入缓存
	 * @param list
	 * @return
	 */
	private boolean saveStudentListAndCache(List<Student> list){
		// saveBatch fills in the generated ids. The saved rows are then re-read by student number
		// to build the cache values.
		boolean save = saveBatch(list);
		if (save) {
			List<String> noList = new ArrayList<>();
			list.forEach(student -> {
				if(StrUtil.isNotBlank(student.getStudentNo())){
					noList.add(student.getStudentNo());
				}
			});
			if(noList.size() > 0){
				Map<Object , Object> map = new HashMap<>();
				// Cache values are built from the rows re-read by student number. If two rows
				// share a number, the last one read wins.
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(Student::getStudentNo,noList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						map.put(student.getStudentNo(),getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				// All entries are written to the hash in one call.
				bladeRedis.hMset("import_student_no_student", map);
			}
		}
		return save;
	}

	/**
	 * 批量更新学生，并放入缓存
	 * @param list
	 * @return
	 */
	private boolean updateStudentListAndCacheById(List<Student> list){
		boolean save = updateBatchById(list);
		if (save) {
			List<Long> idList = new ArrayList<>();
			list.forEach(student -> {
				// Only students sent with a non-blank number are re-read. Cached values come from
				// the stored row, not the incoming object.
				if(StrUtil.isNotBlank(student.getStudentNo())){
					idList.add(student.getId());
				}
			});
			if(CollectionUtil.isNotEmpty(idList)){
				Map<Object , Object> map = new HashMap<>();
				List<Student> list1 = this.list(Wrappers.<Student>lambdaQuery().in(Student::getId,idList));
				list1.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						map.put(student.getStudentNo(),getStudentCache(student));
					}
				});
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hMset("import_student_no_student", map);
			}
		}
		return save;
	}

	/**
	 * 组装StudentCache
	 * @param student
	 * @return
	 */
	private StudentCache getStudentCache(@NotNull Student student){
		// Only id, name, number and ID card are copied into the cache entry.
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}

	@Override
	public List<String> listStudentNo(String tenantId) {
		return this.baseMapper.listStudentNo(tenantId);
	}

	/**
	 * 批量更新年级
	 */
	@Transactional
	@Override
	public boolean updateGradeBatch(List<StudentDTO> studentDTOList, BladeUser currentUser){
		if(CollectionUtil.isNotEmpty(studentDTOList)){
			// The whole "basedata:student" cache is cleared before any row changes.
			CacheUtil.clear("basedata:student");
			// The first element's grade is applied to every student. Each student's class is set
			// to null, and currentUser must not be null.
			Integer grade = studentDTOList.get(0).getGrade();
			Date nowDate = new Date();
			studentDTOList.forEach(s -> {
				// One update statement per student, each matched by id.
				this.update(null,Wrappers.<Student>lambdaUpdate()
						.set(Student::getUpdateUser,currentUser.getUserId())
						.set(Student::getUpdateTime,nowDate)
						.set(Student::getClassId,null)
						.set(Student::getGrade,grade)
						.eq(Student::getId,s.getId()));
			});
		}
		studentDTOList = null;
		return Boolean.TRUE;
	}

	@Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// A null or empty list does nothing and still returns true.
		if(studentDTOList != null && studentDTOList.size() > 0){
			saveStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}

	@Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		// Same contract as dealSaveBatch: nothing happens for a null or empty list, and true is
		// returned either way.
		if(studentDTOList != null && studentDTOList.size() > 0){
			updateStudentList(studentDTOList, currentUser);
		}
		return Boolean.TRUE;
	}

	@Override
	public List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList) {
		// The runtime flag chooses between the snapshot query and the live student query.
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			return this.baseMapper.getSnapshotStudentListByClassId(classIdList);
		} else {
			return this.baseMapper.getStudentListByClassId(classIdList);
		}
	}

	@Override
	public Map<String,StudentSnapshotCache> getStudentSnapshot(){
		Map<String,StudentSnapshotCache> map = new HashMap<>();
		List<StudentSnapshotCache> studentList = new ArrayList<>();
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			// null is passed as the class list.
			studentList = this.baseMapper.getSnapshotStudentListByClassId(null);
		} else {
			studentList = this.baseMapper.getStudentListByClassId(null);
		}
		if(studentList != null ){
			studentList.forEach(s -> {
				// Rows with a blank student number are dropped, and a later duplicate number
				// replaces an earlier one. The returned map is never null.
				if(StrUtil.isNotBlank(s.getStudentNo())){
					map.put(s.getStudentNo(),s);
				}
			});
		}
		return map;
	}

	@Override
	public List<TeacherVO> getMyCollegeCommittee(Long deptId) {
		return this.baseMapper.getMyCollegeCommittee(deptId);
	}

	@Override
	public List<StudentComponentVO> selectStudentComponentList(StudentDTO student) {
		// Same department-subtree filter as the paging query.
		List<Long> deptIdList = getDeptIdList(student);
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey().trim() + "%");
		}
		if(StrUtil.isNotBlank(student.getNation())){
			// A comma-separated nation filter becomes a list, so "a,b" gives ["a", "b"]. The
			// original string stays on the DTO.
			student.setNationList(Func.toStrList(student.getNation()));
		}
		return baseMapper.selectStudentComponentList(student,deptIdList);
	}

	@Override
	public IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student) {
		// This needs a logged-in user whose role name is not null.
		BladeUser currentUser = AuthUtil.getUser();
		System.out.println("currentUser :"+currentUser);
		String roleName = currentUser.getRoleName();
		List<Long> classIdList = new ArrayList();
		List<Long> deptIdList = new ArrayList<>();
		//多角色情况
		if(roleName.contains(",")){
			// A comma in the role name means the user has several roles. A department manager who
			// is also a tutor or instructor is scoped by managed departments; contains("tutor")
			// also matches "tutor_parttime".
			if(roleName.contains("dept_manager") && (roleName.contains("tutor")||roleName.contains("instructor")) ){
				// The manager's department ids come from the remote client and replace the empty
				// list.
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
				deptIdList = managerDeptId.getData();
			} else if (roleName.contains("tutor") && !roleName.contains("dept_manager") && !roleName.equals("teacher") && !roleName.equals("instructor")) {
				//辅导员角色
				List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
				// A multi-role tutor without department-manager rights is scoped to the classes
				// they teach.
				for(com.drarara.basedata.entity.Class aClass : classes){
					classIdList.add(aClass.getId());
				}
			}
		} else {
			// These single roles always get an empty page, and the mapper is not called.
			if(roleName.equals("student") || roleName.equals("teacher") || roleName.equals("instructor") || roleName.equals("worker")
					|| roleName.equals("visitor") || roleName.equals("workflow")){
				return page.setRecords(new ArrayList<>());
			}
			// Class-level roles see only the students of the classes they teach.
			if(roleName.equals("tutor") || roleName.equals("tutor_parttime") || roleName.equals("headmaster")) {
				List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
				for(com.drarara.basedata.entity.Class aClass : classes){
					classIdList.add(aClass.getId());
				}
			}
			if(roleName.equals("dept_manager")){
				//院系管理员
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
				deptIdList = managerDeptId.getData();
			}
		}
		// deptIds comes from the query filter and is separate from deptIdList, which is derived
		// from the role. Any other single role leaves both role lists empty.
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
		if (StrUtil.isNotBlank(student.getOriginPlace())) {
			student.setOriginPlace("%" + student.getOriginPlace() + "%");
		}
		// The mapper receives the filter's department subtree plus the role-derived class and
		// department lists. A multi-role user matching neither branch above leaves both role lists
		// empty.
		return page.setRecords(baseMapper.selectStudentPageForApp(page, student, deptIds,classIdList,deptIdList));
	}
}
