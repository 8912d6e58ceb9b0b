/*
 * Creates, updates, deletes and queries students. A student's data is spread over a main student
 * table and many per-student tables: contact, sub-info, photo, family, enrolment, internship,
 * education, training, work, paper, economics, social and honours, plus expand data. All of them
 * are keyed by the id of the student's platform user account. Creation first saves the user
 * through the remote user client and reuses the id it returns; updates push the account change
 * first and then rewrite the local rows. Redis is kept in step by clearing the student cache
 * region before updates and rewriting the student-number hash after saves. Excel import turns
 * template rows into DTOs through caller-supplied dictionary maps and sends them in batches of 500
 * to the create or update path, depending on whether the student number is already known; a
 * placement snapshot is written on creation and when an update changes the class.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.constant.StudentConstant;
import com.drarara.basedata.constant.UserAdminConstant;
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
import com.drarara.basedata.entity.StudentSnapshot;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBusinessRoleService;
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
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.service.IStudentWorkService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import cn.hutool.core.collection.CollUtil;
import com.drarara.basedata.entity.StudentSubinfo;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import java.util.Objects;
import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.system.user.dto.UserDTO;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springblade.core.secure.utils.AuthUtil;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.StuUpdateImportTemplate;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.util.StudentStatusUtil;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.springblade.system.cache.DictCache;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.util.StudentWrapperUtils;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import java.util.Comparator;
import java.util.TreeSet;
import org.springblade.core.mp.support.Condition;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.vo.DeptTreeVO;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.QueryStudentDormVO;
import java.util.Collections;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.StringUtil;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StuNosVO;
import java.util.concurrent.atomic.AtomicInteger;
import javax.validation.constraints.NotNull;
import org.springblade.core.redis.cache.BladeRedis;
import com.drarara.basedata.vo.StudentOnCampusStaticsVO;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDate;

/**
 * 学生基础信息 服务实现类
 *
 * Student service: batch saving, updating and lookup of students together
 * with their connection, sub-info, enrolment and snapshot records.
 *
 * This service updates a student's own tables and keeps the linked user account in step with them.
 * It records a class snapshot when the class changes.
 *
 * Student service. The statistics methods return a map with "status" and "message" string entries,
 * plus "obj" on success. An SQLException becomes status "500" rather than being thrown.
 */
@Service
@AllArgsConstructor
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
    /**
     * Supplies the department-major-grade-class combinations that the import help template lists.
     */
    private IClassService classService;
    /**
     * Supplies the current user's majors, which fill the minor-major column of the import help
     * template.
     */
    private IMajorService majorService;
    /** 用户管理feign接口 */
    /** 用户客户端 */
    private IUserClient userClient;
    /**
     * Supplies the campus names visible to the current user for the import help template.
     */
    private IAreasService areasService;
    /** 学生信息相关的联系方式 */
    /** 学生联系信息服务 */
    private IStudentConnectionService studentConnectionService;
    /**学生照片*/
    private IStudentPhotoService studentPhotoService;
    /**学生信息扩展（辅修、双学位、学位）*/
    /** 学生扩展信息服务 */
    private IStudentSubinfoService studentSubInfoService;
    private ISysClient sysClient;
    /**
     * Resolves the teachers linked to a class and, for the app page, the classes a tutor teaches.
     */
    private IClassTeacherService classTeacherService;
    private DeptExcelService deptExcelService;
    /**学生信息——学生家庭信息*/
    private IStudentFamilyService studentFamilyService;
    /**招生信息*/
    /** 学生-新生信息服务 */
    private IStudentEnrolService studentEnrolService;
    /**实习就业表服务类*/
    private IStudentInternService studentInternService;
    /**学生教育经历*/
    private IStudentEduService studentEduService;
    /**学生培训经历*/
    private IStudentTrainService studentTrainService;
    /**学生工作经历*/
    private IStudentWorkService studentWorkService;
    /**学生证件信息*/
    private IStudentPaperService studentPaperService;
    /**学生经济情况*/
    private IStudentEconomicsService studentEconomicsService;
    /**
     * Gives the current school term; getDetailById and getStudentById read it through this service
     * rather than through BaseCache.
     */
    private ISchoolCalendarService schoolCalendarService;
    /**学生社会关系表服务类*/
    private IStudentSocialService studentSocialService;
    /**
     * Stores the pre-enrolment honour rows, which are appended on create and replaced on archive
     * update.
     */
    private IStudentPreHonorService studentPreHonorService;
    /**扩展数据*/
    private IStudentExpandService studentExpandService;
    /**
     * Runs the report query named by a model code and returns rows as column-name maps; the report
     * methods read fixed column keys such as DEPT_ID and STU_COUNT from them.
     */
    private CommonExcelService excelService;
    /**学籍快照*/
    /** 学生快照服务 */
    private IStudentSnapshotService studentSnapshotService;
    /**
     * 学生快照
     */
    private StudentSnapshotConfiguration studentSnapshotConfiguration;
    /**
     * Remote client returning the department ids a teacher manages, used to scope the app student
     * page.
     */
    private IDeptManagerClient deptManagerClient;
    /**
     * Role checks that decide whether the app student page returns anything and how it is scoped.
     */
    private IBusinessRoleService businessRoleService;
    /**
     * Remote dormitory client whose response text becomes the bed information in getStudentById.
     */
    private DormStayFeign dormStayFeign;

    /**
     * Pages students within the requested department scope. Each free-text filter is wrapped in %
     * for a LIKE match, and the comma-separated status becomes an array. Both changes are made on
     * the passed DTO, so a caller that reuses the same DTO gets the wrapped values back. The
     * mapper reads the page for paging, and its returned rows are set as the page records.
     */
    @Override
    public IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);

        // Only the general query key is trimmed; the place, address and phone filters are wrapped
        // as given, so surrounding spaces stay inside the pattern.
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }

        // 生源地、户籍地、出生地、家庭住址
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
        if (StrUtil.isNotBlank(student.getPersonalTel())) {
            student.setPersonalTel("%" + student.getPersonalTel() + "%");
        }

        if (StrUtil.isNotBlank(student.getStatus())) {
            // A status such as "01,05" becomes the array ["01","05"] so the mapper can match any
            // listed status; a single code yields a one-element array.
            student.setStatusArray(student.getStatus().split(","));
            student.getStatusArray();
        }

        return page.setRecords(baseMapper.selectStudentPage(page, student, deptIds));
    }

    /**
     * Returns the department's children as reported by SysCache, with the requested department
     * appended last; for department 10 with children 11 and 12 the result is [11, 12, 10]. With no
     * department id the list stays empty, and callers pass that empty list on to the mapper.
     */
    private List<Long> getDeptIdList(StudentDTO student) {
        List<Long> deptIds = new ArrayList<>();

        // 查询部门及其下级部门
        if (Func.notNull(student.getDeptId())) {
            // 根据部门id，获取该部门及下面的子部门
            List<Dept> deptChild = SysCache.getDeptChild(student.getDeptId());

            // If SysCache has no children, the initial empty list is kept, so only the department
            // itself ends up in the result.
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(student.getDeptId());
        }
        return deptIds;
    }

    /**
     * Creates one student from a form DTO. First the DTO is normalised and the operator chosen.
     * Then the student number, certificate number, phones and candidate number are validated and
     * the user account is created remotely. The returned user id becomes the key of the student
     * row and of every related row, finishing with economics for the current school year and a
     * placement snapshot. ServiceException is unchecked, so throwing it rolls back the local rows,
     * but the remote account is not part of that transaction.
     */
    @Override
    @Transactional
    public Long saveStudent(StudentDTO studentDTO) {
        // Runs first so that the trimmed and joined values are the ones validated and saved.
        covertStudentDTO(studentDTO);

        // The admin account is read from the user cache on every call, even when a user is logged
        // in; it is used only when the security context has no user, such as a call made without a
        // login session.
        User adminUser = UserCache.getUser(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        BladeUser fallbackUser = new BladeUser();
        fallbackUser.setUserId(adminUser.getId());
        fallbackUser.setAccount(adminUser.getAccount());
        fallbackUser.setTenantId(UserAdminConstant.TENANT_ID);
        BladeUser currentUser = ObjectUtil.isNull(SecureUtil.getUser()) ? fallbackUser : SecureUtil.getUser();

        // 检查学号重复性
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            // This count has no tenant condition, so a student number already used in any tenant
            // blocks the save.
            long count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }

        // 证件号不能为空
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            // A certificate number is required for every certificate type, not only for ID cards.
            throw new ServiceException("证件号不能为空");
        }

        // 证件类型为身份证时，校验身份证号
        if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
            // Format and checksum are checked with hutool's IdcardUtil, and only when the type
            // code is the ID-card code; other certificate types are stored unchecked.
            if (!IdcardUtil.isValidCard(studentDTO.getIdCard())) {
                throw new ServiceException("身份证号不正确");
            }

            // 身份证号末尾的x统一转换为大写X
            studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));

        }

        // 检查证件号重复性
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), null, null)) {
            // The duplicate lookup runs after the X upper-casing, so a stored number ending in X
            // matches a submitted one ending in x. A null student id and null status mean every
            // non-deleted student of the tenant counts.
            throw new ServiceException("该证件号已存在");
        }

        // Mobile numbers are checked with hutool's Validator.isMobile; a blank personal or
        // emergency phone is accepted.
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }

        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }


        // Same-named properties are copied into a new entity; the audit fields and tenant are then
        // set from the operator rather than from the form.
        Student student = BeanUtil.copyProperties(studentDTO, Student.class);
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(currentUser.getUserId());
        student.setTenantId(currentUser.getTenantId());

        User user = new User();

        // saveType为1且没有学号时，以考生号作为平台账号
        if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && StrUtil.isBlank(student.getStudentNo())) {
            // With the new-student save type and no student number yet, the candidate number
            // becomes the login account; otherwise the student number is the account. The later id
            // lookups in the batch methods rely on this same rule.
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
            // The sex code must be numeric text, because Integer.parseInt throws
            // NumberFormatException on anything else and the whole save fails.
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }


        // 获取学生角色id
        String roleIds = SysCache.getRoleIdByAlias("student");
        // The student role is resolved by the alias "student" on each call, and the returned id
        // string is stored unchanged on the account.
        user.setRoleId(roleIds);
        if (student.getBirthday() != null) {
            user.setBirthday(student.getBirthday());
        }
        user.setCreateTime(student.getCreateTime());

        // 证件类型为身份证时，身份证号后6位作为平台账号密码；否则用系统参数中的默认密码
        if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
            // For ID cards the initial password is the last six characters of the number. It is
            // taken after upper-casing, so a number ending in x yields a password ending in X.
            // Other certificate types get the system default password parameter.
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        } else {
            user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        }

        // The account's department is the DTO's department id turned into text.
        user.setDeptId(studentDTO.getDeptId() + "");
        if (StrUtil.isNotBlank(studentDTO.getCandidateNo())) {
            // Checked before the remote account is created, so a duplicate candidate number stops
            // the save without creating an account; the check on the enrolment record further down
            // repeats it.
            long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()));
            if (candidateNoCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        //保存user信息, 返回用户主键
        R<Long> userR = userClient.saveUser(user);
        // The remote account save is outside the local transaction; if any later step throws, the
        // local rows roll back but the created account remains.
        if (userR.isSuccess()) {
            // The new user's id becomes the student's primary key, and every related row below
            // uses the same id. This is why other methods can find contact, sub-info and enrolment
            // rows by the student id.
            student.setId(userR.getData());
            // 保存学生并刷新缓存
            this.saveStudentAndCache(student);

            // 保存学生所有内容
            studentDTO.setId(student.getId());
            // 用户主键作为学生主键
            studentDTO.setId(userR.getData());
            // 保存学生联系信息
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);

            // The contact, sub-info and photo services receive the DTO only after its id has been
            // set above, so the records they build belong to the new student.
            studentConnection.setCreateUser(currentUser.getUserId());
            studentConnection.setCreateTime(DateUtil.now());
            studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

            studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);

            // 保存学生照片
            studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);

            //保存信息 -- 学生家庭成员信息 数组
            if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
                List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
                // Each family member is linked to the new student and stamped with the operator.
                // The internship, education, training, work, paper, social and honour lists below
                // follow the same pattern and are skipped when null or empty.
                studentFamilyList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentFamilyService.saveBatchStudentFamily(studentFamilyList);
            }

            //保存信息 -- 学生入学信息
            StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
            // The enrolment record is stamped and explicitly marked not deleted before the save.
            studentEnrol.setCreateUser(currentUser.getUserId());
            studentEnrol.setCreateTime(DateUtil.now());
            studentEnrol.setIsDeleted(0);
            // 如果考生号重复，则不允许
            if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                // Repeats the earlier candidate-number check on the converted enrolment record; no
                // enrolment row is written in between, so duplicates normally stop at the first
                // check.
                long candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
                if (candidateNoRepeatCount > 0) {
                    throw new ServiceException("考生号已存在");
                }
            }
            studentEnrolService.save(studentEnrol);

            studentExpandService.saveOrUpdateStudentExpand(studentDTO);

            //保存信息 -- 学生实习信息 数组
            if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
                List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
                studentInternList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentInternService.saveBatch(studentInternList);
            }

            //保存信息 -- 学生教育背景信息 数组
            if (studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0) {
                List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
                studentEduList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentEduService.saveBatch(studentEduList);
            }

            //保存信息 -- 学生培训经验信息 数组
            if (studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0) {
                List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
                studentTrainList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentTrainService.saveBatch(studentTrainList);
            }

            //保存信息 -- 学生工作经验信息 数组
            if (studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0) {
                List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
                studentWorkList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentWorkService.saveBatch(studentWorkList);
            }

            //保存信息 -- 学生论文 数组
            if (studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0) {
                List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
                studentPaperList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentPaperService.saveBatch(studentPaperList);
            }

            // An economics record is written on every create, even when income and family type are
            // null. It is tied to the current school year when a term exists; otherwise its school
            // year stays unset, and the same term object later feeds the snapshot.
            StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
            studentEconomics.setStudentId(student.getId());
            studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
            studentEconomics.setFamilyType(studentDTO.getFamilyType());
            // 获取当前学年
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
            studentEconomics.setCreateTime(DateUtil.now());
            studentEconomics.setCreateUser(currentUser.getUserId());

            // 保存学生资助信息
            studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

            //保存信息 -- 学生社会工作数组
            if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
                List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
                studentSocialList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentSocialService.saveBatch(studentSocialList);
            }

            //保存信息 -- 学生表彰奖励数组
            if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
                List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
                studentPreHonorList.forEach(sf -> {
                    sf.setStudentId(student.getId());
                    sf.setCreateTime(DateUtil.now());
                    sf.setCreateUser(currentUser.getUserId());
                });
                // 批量保存
                studentPreHonorService.saveBatch(studentPreHonorList);
            }

            // 保存学生快照
            StudentSnapshot studentSnapshot = this.constractSnapshotEntity(student, nowSchoolTerm);
            // The snapshot records the new student's initial department, major, class and grade;
            // constractSnapshotEntity needs a non-null grade.
            studentSnapshotService.save(studentSnapshot);
            return studentDTO.getId();
        } else {
            // Thrown when the user service reports failure; no local row has been written at that
            // point.
            throw new ServiceException("保存用户信息失败");
        }
    }


	/**
	 * Same creation flow as saveStudent, but the operator is passed in instead of read from the
	 * security context, so it works without a login session. The account is created through the
	 * batch user endpoint with a one-element list, and the id stored under this account in the
	 * returned map becomes the student id.
	 */
	@Override
	@Transactional
	public Long saveStudentByUser(StudentDTO studentDTO, BladeUser bladeUser) {
		covertStudentDTO(studentDTO);
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			long count=this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()));
			if(count>0){
				throw new ServiceException("该学号已存在");
			}
		}
		if(StrUtil.isBlank(studentDTO.getIdCard())){
			throw new ServiceException("证件号不能为空");
		}
		if(CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType())&&StrUtil.isNotBlank(studentDTO.getIdCard())){
			if(!IdcardUtil.isValidCard(studentDTO.getIdCard())){
				throw new ServiceException("身份证号不正确");
			}
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}
		// The duplicate certificate lookup uses the passed operator's tenant.
		if(StrUtil.isNotBlank(studentDTO.getIdCard()) &&
				selectIsExistsIdNo(studentDTO.getIdCard(),bladeUser.getTenantId(),null,null)){
			throw new ServiceException("该证件号已存在");
		}
		if(StrUtil.isNotBlank(studentDTO.getPersonalTel())){
			if(!Validator.isMobile(studentDTO.getPersonalTel())){
				throw new ServiceException("个人电话不正确");
			}
		}
		if(StrUtil.isNotBlank(studentDTO.getEmergencyTel())){
			if(!Validator.isMobile(studentDTO.getEmergencyTel())){
				throw new ServiceException("紧急联系电话不正确");
			}
		}

		Student student = BeanUtil.copyProperties(studentDTO, Student.class);
		student.setCreateTime(DateUtil.now());
		student.setCreateUser(bladeUser.getUserId());
		student.setTenantId(bladeUser.getTenantId());
		User user = new User();
		if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
			user.setAccount(studentDTO.getCandidateNo());
		}else{
			user.setAccount(student.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
		user.setEmail(studentDTO.getEmail());
		user.setPhone(studentDTO.getPersonalTel());
		if(StrUtil.isNotBlank(studentDTO.getSex())){
			user.setSex(Integer.parseInt(studentDTO.getSex()));
		}
		if(StrUtil.isNotBlank(studentDTO.getPhoto())){
			user.setAvatar(studentDTO.getPhoto());
		}
		String roleIds = SysCache.getRoleIdByAlias("student");
		user.setRoleId(roleIds);
		if(student.getBirthday()!=null){
			user.setBirthday(student.getBirthday());
		}
		user.setCreateTime(student.getCreateTime());
		// 设置用户密码
		if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
			user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
		} else {
			user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
		}
		user.setDeptId(studentDTO.getDeptId() + "");
		if(StrUtil.isNotBlank(studentDTO.getCandidateNo())){
			long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo,studentDTO.getCandidateNo()));
			if(candidateNoCount>0){
				throw new ServiceException("考生号已存在");
			}
		}
		List<User> userList = new ArrayList<>();
		userList.add(user);
		// The user service answers with a map from account to new user id; the account chosen
		// above is the key used to read this student's id.
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList,bladeUser.getTenantId());
		if(userIdMapR.isSuccess()){
			// 返回的用户ID以账号为键
			Map<String, Long> userIdMap = userIdMapR.getData();
			// If the returned map does not hold this account, the student id is set to null.
			student.setId(userIdMap.get(user.getAccount()));
			saveStudentAndCache(student);
			studentDTO.setId(student.getId());
			studentDTO.setId(userIdMap.get(user.getAccount()));
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(bladeUser.getUserId());
			studentConnection.setCreateTime(DateUtil.now());
			studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

			studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,bladeUser);
			//学生照片信息
			studentPhotoService.saveOrUpdateStudentPhoto(studentDTO,bladeUser);

			//学生家庭信息
			if(studentDTO.getStudentFamily()!=null&&studentDTO.getStudentFamily().size()>0){
				List<StudentFamily> studentFamilyList=studentDTO.getStudentFamily();
				studentFamilyList.forEach(sf->{
					sf.setStudentId(student.getId());
					sf.setCreateTime(DateUtil.now());
					sf.setCreateUser(bladeUser.getUserId());
				});
				studentFamilyService.saveBatchStudentFamily(studentFamilyList);
			}
			//招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateUser(bladeUser.getUserId());
			studentEnrol.setCreateTime(DateUtil.now());
			studentEnrol.setIsDeleted(0);
			if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
				long candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo,studentEnrol.getCandidateNo()));
				if(candidateNoRepeatCount>0){
					throw new ServiceException("考生号已存在");
				}
			}
			studentEnrolService.save(studentEnrol);
			//扩展信息
			studentExpandService.saveOrUpdateStudentExpand(studentDTO);

			//实习就业
			if(studentDTO.getStudentInternList()!=null&&studentDTO.getStudentInternList().size()>0){
				List<StudentIntern> studentInternList=studentDTO.getStudentInternList();
				studentInternList.forEach(stdintern ->{
					stdintern.setStudentId(student.getId());
					stdintern.setCreateTime(DateUtil.now());
					stdintern.setCreateUser(bladeUser.getUserId());
				});
				studentInternService.saveBatch(studentInternList);
			}
			//教育经历
			if(studentDTO.getStudentEduList()!=null&&studentDTO.getStudentEduList().size()>0){
				List<StudentEdu> studentEduList=studentDTO.getStudentEduList();
				studentEduList.forEach(studentEdu ->{
					studentEdu.setStudentId(student.getId());
					studentEdu.setCreateTime(DateUtil.now());
					studentEdu.setCreateUser(bladeUser.getUserId());
				});
				studentEduService.saveBatch(studentEduList);
			}
			//培训经历
			if(studentDTO.getStudentTrainList()!=null&&studentDTO.getStudentTrainList().size()>0){
				List<StudentTrain> studentTrainList=studentDTO.getStudentTrainList();
				studentTrainList.forEach(studentTrain ->{
					studentTrain.setStudentId(student.getId());
					studentTrain.setCreateTime(DateUtil.now());
					studentTrain.setCreateUser(bladeUser.getUserId());
				});
				studentTrainService.saveBatch(studentTrainList);
			}
			//工作经历
			if(studentDTO.getStudentWorkList()!=null&&studentDTO.getStudentWorkList().size()>0){
				List<StudentWork> studentWorkList=studentDTO.getStudentWorkList();
				studentWorkList.forEach(studentWork ->{
					studentWork.setStudentId(student.getId());
					studentWork.setCreateTime(DateUtil.now());
					studentWork.setCreateUser(bladeUser.getUserId());
				});
				studentWorkService.saveBatch(studentWorkList);
			}
			//证件信息
			if(studentDTO.getStudentPaperList()!=null&&studentDTO.getStudentPaperList().size()>0){
				List<StudentPaper> studentPaperList=studentDTO.getStudentPaperList();
				studentPaperList.forEach(studentPaper ->{
					studentPaper.setStudentId(student.getId());
					studentPaper.setCreateTime(DateUtil.now());
					studentPaper.setCreateUser(bladeUser.getUserId());
				});
				studentPaperService.saveBatch(studentPaperList);
			}
			//贫困生认定信息
			StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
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
			//学生社会关系
			if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
				List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
				studentSocialList.forEach(studentSocial -> {
					studentSocial.setStudentId(student.getId());
					studentSocial.setCreateTime(DateUtil.now());
					studentSocial.setCreateUser(bladeUser.getUserId());
				});
				studentSocialService.saveBatch(studentSocialList);
			}


			if (CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
				List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
				studentPreHonorList.forEach(preHonor -> {
					preHonor.setStudentId(student.getId());
					preHonor.setCreateTime(DateUtil.now());
					preHonor.setCreateUser(bladeUser.getUserId());
				});
				studentPreHonorService.saveBatch(studentPreHonorList);
			}


			//学籍快照
			StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
			// Snapshot of the initial placement, built and saved as in saveStudent.
			studentSnapshotService.save(studentSnapshot);
		}else{
			throw new ServiceException("保存用户信息失败");
		}
		// Reached only on success, because the failure branch throws.
		return studentDTO.getId();
	}
	/**
	 * Builds an unsaved placement snapshot from a student entity. It copies the id, number,
	 * department, major, class, grade and create user, and uses the current school year or an
	 * empty string when the term or its year is missing. A null grade makes longValue throw a
	 * NullPointerException. Callers recording a class change pass the row as it was before the
	 * change, so the snapshot holds the previous placement.
	 */
	private StudentSnapshot constractSnapshotEntity(Student student, SchoolCalendar nowSchoolTerm) {
		StudentSnapshot studentSnapshot = new StudentSnapshot();
			studentSnapshot.setStudentId(student.getId());
			studentSnapshot.setStudentNo(student.getStudentNo());
			studentSnapshot.setDeptId(student.getDeptId());
			studentSnapshot.setMajorId(student.getMajorId());
			studentSnapshot.setClassId(student.getClassId());
			studentSnapshot.setGrade(student.getGrade().longValue());
			studentSnapshot.setSchoolYear(nowSchoolTerm==null||nowSchoolTerm.getSchoolYear()==null?"":nowSchoolTerm.getSchoolYear());
			studentSnapshot.setCreateUser(student.getCreateUser());
			studentSnapshot.setCreateTime(DateUtil.now());
			// The tenant is a fixed literal, not the student's own tenant id.
			studentSnapshot.setTenantId("000000");
		return studentSnapshot;
	}
	/**
	 * Creates many students from DTOs and returns the user service's account-to-id map; a null or
	 * empty list returns an empty map with nothing saved. Unlike saveStudent it runs no uniqueness
	 * or format checks. All objects are built first and the accounts are saved in one remote call.
	 * Each local list then gets its ids from the returned map under the same account rule and is
	 * batch-saved.
	 */
	@Override
	@Transactional
	public Map<String, Long> saveStudentDTOList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		Map<String, Long> idMap = new HashMap<>();
		if (CollUtil.isEmpty(studentDTOList)) {
			return idMap;
		}
		// Resolved once for the whole batch instead of once per student.
		String roleIds = SysCache.getRoleIdByAlias("student");

		// Every row in the batch shares this one create timestamp.
		Date now = DateUtil.now();
		List<User> userList = new ArrayList<>();
		List<Student> studentList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());
		studentDTOList.forEach(studentDTO -> {
			Student student = new Student();
			BeanUtil.copyProperties(studentDTO,student);
			student.setCreateTime(now);
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
			studentList.add(student);

			// 构建用户对象
			User user = new User();
			// The account chosen here must follow the same rule used after the remote save,
			// because that rule is how each row finds its id again.
			if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
				user.setAccount(studentDTO.getCandidateNo());
			}else{
				user.setAccount(student.getStudentNo());
			}
			user.setRealName(student.getStudentName());
			user.setName(student.getStudentName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			// The account phone comes from the entity's phone field, not from the DTO's personal
			// phone used by saveStudent.
			user.setPhone(student.getPhone());
			if(StrUtil.isNotBlank(student.getSex())){
				user.setSex(Integer.parseInt(student.getSex()));
			}
			user.setRoleId(roleIds);
			if(student.getBirthday()!=null){
				user.setBirthday(student.getBirthday());
			}
			user.setCreateUser(currentUser.getUserId());
			user.setCreateTime(student.getCreateTime());
			// 设置用户密码
			if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			} else {
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			}
			user.setDeptId(student.getDeptId() + "");
			userList.add(user);
			/** 学生联系表 start*/
			StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setCreateTime(now);
			studentConnectionList.add(studentConnection);
			//招生信息
			StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
			studentEnrol.setCreateTime(now);
			studentEnrol.setCreateUser(currentUser.getUserId());
			studentEnrol.setIsDeleted(0);
			studentEnrolList.add(studentEnrol);
			/** 学生信息扩展 start*/
			StudentSubinfo subinfo = studentSubInfoService.convertToStudentSubInfo(studentDTO, currentUser);
			subinfo.setIsDeleted(0);
			studentSubinfoList.add(subinfo);
		});
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList,currentUser.getTenantId());
		// An empty or missing map counts as failure, because no ids could be assigned from it.
		if(userIdMapR.isSuccess() && userIdMapR.getData()!=null && userIdMapR.getData().size()>0){
			Map<String, Long> userIdMap = userIdMapR.getData();

			studentList.forEach(student -> {
				// The entity keeps the save type and candidate number copied from the DTO, so the
				// account rule can be applied again. For example, a new-student row with candidate
				// number C01 and no student number takes the id stored under C01.
				if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(student.getSaveType())&&StrUtil.isBlank(student.getStudentNo())){
					student.setId(userIdMap.get(student.getCandidateNo()));
				}else{
					student.setId(userIdMap.get(student.getStudentNo()));
				}
			});
			saveStudentListAndCache(studentList);

			studentConnectionList.forEach(studentConnection -> {
				if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentConnection.getSaveType())&&StrUtil.isBlank(studentConnection.getStudentNo())){
					// The contact record's candidate-number accessor is getCandidateNO, spelled
					// differently from the other records.
					studentConnection.setId(userIdMap.get(studentConnection.getCandidateNO()));
				}else{
					studentConnection.setId(userIdMap.get(studentConnection.getStudentNo()));
				}
				// The contact row's id and its student id are both the user id.
				studentConnection.setStudentId(studentConnection.getId());
			});
			studentConnectionService.saveBatch(studentConnectionList);

			studentEnrolList.forEach(studentEnrol -> {
				if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentEnrol.getSaveType())&&StrUtil.isBlank(studentEnrol.getStudentNo())){
					studentEnrol.setId(userIdMap.get(studentEnrol.getCandidateNo()));
				}else{
					studentEnrol.setId(userIdMap.get(studentEnrol.getStudentNo()));
				}
			});
			studentEnrolService.saveBatch(studentEnrolList);
			studentSubinfoList.forEach(studentSubinfo -> {
				if(StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentSubinfo.getSaveType())&&StrUtil.isBlank(studentSubinfo.getStudentNo())){
					// The sub-info row's id and its student id both equal the user id.
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getCandidateNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getCandidateNo()));
				}else{
					studentSubinfo.setId(userIdMap.get(studentSubinfo.getStudentNo()));
					studentSubinfo.setStudentId(userIdMap.get(studentSubinfo.getStudentNo()));
				}
			});
			studentSubInfoService.saveBatch(studentSubinfoList);
			// The returned map is exactly what the user service returned for the batch.
			idMap=userIdMap;
		}else{
			throw new ServiceException("保存用户信息失败");
		}
		return idMap;
	}
	/**
	 * Updates many existing students together with their accounts. It loads the tenant's full
	 * account-to-user-id map and resolves each DTO's account and id from it. It then builds the
	 * student, contact, enrolment and sub-info rows under that id, updates the accounts remotely
	 * in one call, and batch-updates the local rows. It returns the whole tenant map, not only the
	 * updated accounts; a null or empty list returns an empty map.
	 */
	@Override
	@Transactional
	public Map<String, Long> updateStudentDTOList(List<StudentDTO> studentDTOList,BladeUser currentUser){
		Map<String, Long> idMap = new HashMap<>();
		if(CollUtil.isEmpty(studentDTOList)){
			return idMap;
		}
		List<UserDTO> updateUserList = new ArrayList<>(studentDTOList.size());
		List<Student> studentList = new ArrayList<>(studentDTOList.size());
		List<StudentConnection> studentConnectionList = new ArrayList<>(studentDTOList.size());
		List<StudentEnrol> studentEnrolList = new ArrayList<>(studentDTOList.size());
		List<StudentSubinfo> studentSubinfoList = new ArrayList<>(studentDTOList.size());

		Map<String, Long> userAccountIdMap = new HashMap<>();
		// One remote call fetches the map for the tenant, so no DTO needs another remote lookup.
		R<Map<String, Long>> userAccountIdMapR = userClient.userAccountIdMap(currentUser.getTenantId());
		if (userAccountIdMapR.isSuccess()){
			userAccountIdMap = userAccountIdMapR.getData();
			Date now = DateUtil.now();
			for (StudentDTO studentDTO : studentDTOList){
				Student student=  BeanUtil.copyProperties(studentDTO, Student.class);
				student.setUpdateTime(now);
				student.setUpdateUser(currentUser.getUserId());
				studentList.add(student);

				UserDTO user = new UserDTO();
				// For the new-student save type, the candidate number stays the account until the
				// student number itself exists as an account. If student number 2023001 is not yet
				// a key, the candidate number is used; once 2023001 is a key, the student number
				// is used.
				if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && !userAccountIdMap.containsKey(student.getStudentNo())){
					user.setAccount(studentDTO.getCandidateNo());
				}else {
					user.setAccount(student.getStudentNo());
				}
				// An account absent from the map leaves the id null for this user and every row
				// built from it.
				user.setId(userAccountIdMap.get(user.getAccount()));

				user.setRealName(student.getStudentName());
				user.setName(student.getStudentName());
				user.setPhone(student.getPhone());
				if (StrUtil.isNotBlank(student.getSex())) {
					user.setSex(Integer.parseInt(student.getSex()));
				}
				if (Objects.nonNull(student.getBirthday())) {
					user.setBirthday(student.getBirthday());
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(now);
				user.setTenantId(currentUser.getTenantId());
				updateUserList.add(user);

				// The student, contact, enrolment and sub-info rows all take the user id as their
				// key, matching how they were created.
				student.setId(user.getId());

				StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
				studentConnection.setUpdateUser(currentUser.getUserId());
				studentConnection.setUpdateTime(now);
				studentConnection.setId(user.getId());
				studentConnectionList.add(studentConnection);

				// 新生信息
				StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
				studentEnrol.setUpdateTime(now);
				studentEnrol.setUpdateUser(currentUser.getUserId());
				studentEnrol.setId(user.getId());
				studentEnrolList.add(studentEnrol);

				// 学生扩展信息
				StudentSubinfo studentSubinfo = studentSubInfoService.convertToStudentSubInfo(studentDTO, currentUser);
				studentSubinfo.setId(user.getId());
				studentSubinfoList.add(studentSubinfo);

			}

			R userUpdateR = userClient.updateBatchUser(updateUserList, currentUser.getTenantId());
			if (userUpdateR.isSuccess()){
				// Local rows change only after the remote update reports success; a failure throws
				// before any local write.
				updateStudentListAndCacheById(studentList);
				studentConnectionService.updateBatchById(studentConnectionList);
				studentEnrolService.updateBatchById(studentEnrolList);
				studentSubInfoService.updateBatchById(studentSubinfoList);

				return userAccountIdMap;
			}else {
				throw new ServiceException("保存用户信息失败");
			}

		}else {
			throw new ServiceException("获取账号映射失败");
		}
	}
	/**
	 * Creates the students of one import batch. Each DTO yields a user, a contact row and an
	 * enrolment row, plus a sub-info row only when by1, by2 or by3 is filled. Here the student
	 * number is always the account, with no candidate-number fallback. After the remote batch
	 * save, ids are read by student number and snapshots built, then students, snapshots,
	 * contacts, sub-info and enrolments are saved in that order. Null or empty input returns
	 * false.
	 */
	@Override
	@Transactional
	public boolean saveStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		}

		List<User> userList = new ArrayList<>();
		String roleIds = SysCache.getRoleIdByAlias("student");
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();

		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSnapshot> needInsertSnapshotList = new ArrayList<>();

		studentDTOList.forEach(student -> {
			// The audit fields are set on the DTO itself, because the DTOs are later saved
			// directly as student entities.
			student.setCreateTime(DateUtil.now());
			student.setCreateUser(currentUser.getUserId());
			student.setTenantId(currentUser.getTenantId());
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
			if (Objects.nonNull(student.getBirthday())) {
				user.setBirthday(student.getBirthday());
			}
			user.setCreateUser(currentUser.getUserId());
			user.setCreateTime(student.getCreateTime());
			// The inverse form of the rule in saveStudent: the default password unless the
			// certificate is an ID card with a non-blank number, in which case its last six
			// characters.
			if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, student.getIdType())) {
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD)
);
			} else {
				user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
			}
			user.setDeptId(student.getDeptId() + "");
			userList.add(user);

			// Only four contact fields come from the import row: phone, family address, family
			// detail address and family phone.
			StudentConnection studentConnection = new StudentConnection();
			studentConnection.setPersonalTel(student.getPhone());
			studentConnection.setFamilyAddress(student.getFamilyAddress());
			studentConnection.setFamilyDetailAddress(student.getFamilyDetailAddress());
			studentConnection.setFamilyTel(student.getFamilyTel());
			studentConnection.setCreateTime(DateUtil.now());
			studentConnection.setCreateUser(currentUser.getUserId());
			studentConnection.setStudentNo(student.getStudentNo());
			studentConnectionList.add(studentConnection);

			// A sub-info row is created only when at least one of the three by fields is
			// non-blank; a student without them gets no sub-info row.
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
				// The id is read by student number, the same value used as the account above; a
				// number missing from the map leaves the id null.
				student.setId(
						userIdMap.get(student.getStudentNo())
				);
				// The snapshot is built from the DTO, which now carries the id and the operator as
				// create user; a null grade makes it throw.
				StudentSnapshot studentSnapshot = constructSnapshotEntity(student, nowSchoolTerm);
				needInsertSnapshotList.add(studentSnapshot);
			});

			// Each DTO is passed on as a Student, keeping every value set above.
			List<Student> studentList = studentDTOList.stream().map(v -> (Student) v).collect(Collectors.toList());
			saveStudentListAndCache(studentList);

			// Snapshots are saved after the students, so each refers to a stored student id.
			studentSnapshotService.saveBatch(needInsertSnapshotList);

			if (studentConnectionList.size() > 0) {
				studentConnectionList.forEach(studentConnection -> {
					studentConnection.setId(
							userIdMap.get(studentConnection.getStudentNo())
					);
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
		return Boolean.TRUE;
	}
	/**
	 * Updates the students of one import batch, matched by student number within the operator's
	 * tenant; a number with no stored student throws and stops the batch. For each row, the stored
	 * record supplies the id and the previous department, and a class change queues a snapshot of
	 * the old placement. The account update runs first, then the local batch updates, then the
	 * snapshots. Null or empty input returns false.
	 */
	@Override
	public boolean updateStudentList(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList == null || studentDTOList.isEmpty()) {
			return false;
		}
		List<String> studentNoList = studentDTOList.stream()
				.map(s -> s.getStudentNo())
				.collect(Collectors.toList());
		// The whole student cache region is cleared before any change, so readers reload from the
		// database.
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// One query loads every stored student of the batch, keyed by student number.
		Map<String, Student> accountStudentMap = getAccountStudentMap(studentNoList, currentUser.getTenantId());
		List<UserDTO> userList = new ArrayList<>();
		List<StudentConnection> studentConnectionList = new ArrayList<>();
		List<StudentSubinfo> studentSubInfoList = new ArrayList<>();
		List<StudentEnrol> studentEnrolList = new ArrayList<>();
		List<StudentSnapshot> needInsertSnapshotList = new ArrayList<>();
		studentDTOList.forEach(student -> {
			Student oldStudent = accountStudentMap.get(student.getStudentNo());
			if (oldStudent == null) {
				throw new ServiceException("学号不存在: " + student.getStudentNo());
			}
			Long oldClassId = oldStudent.getClassId();
			// A snapshot is queued only when a new class is given and differs from the stored one.
			// A student moving from class 5 to class 7 gets a snapshot holding class 5; a row with
			// a null class never adds one.
			if (student.getClassId() != null && !student.getClassId().equals(oldClassId)) {
				StudentSnapshot studentSnapshot = constractSnapshotEntity(oldStudent, nowSchoolTerm);
				// The snapshot is credited to the operator instead of the stored student's
				// creator.
				studentSnapshot.setCreateUser(currentUser.getUserId());
				needInsertSnapshotList.add(studentSnapshot);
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
			if (Objects.nonNull(student.getBirthday())) {
				user.setBirthday(student.getBirthday());
			}
			user.setUpdateUser(currentUser.getUserId());
			user.setUpdateTime(DateUtil.now());
			// When a department is supplied, the previous department is sent as the original
			// department alongside the new one; otherwise neither is set.
			if (student.getDeptId() != null) {
				user.setDeptId(student.getDeptId() + "");
				user.setOriginalDept(oldStudent.getDeptId() + "");
			}
			user.setAccount(student.getStudentNo());
			userList.add(user);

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

			// Sub-info is updated only when a by field is filled; otherwise the stored sub-info is
			// left as it is.
			if (StrUtil.isNotBlank(student.getBy1()) || StrUtil.isNotBlank(student.getBy2()) || StrUtil.isNotBlank(student.getBy3())
			) {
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
			StudentEnrol studentEnrol = new StudentEnrol();
			// The enrolment row is updated through the shared id, and every enrolment field is
			// taken from the import row.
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
		R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
		if (userR.isSuccess()) {
			List<Student> studentList = studentDTOList.stream().map(v -> (Student) v).collect(Collectors.toList());
			updateStudentListAndCacheById(studentList);

			if(studentConnectionList.size() > 0) {
				studentConnectionService.updateBatchById(studentConnectionList);
			}

			if (studentSubInfoList.size() > 0) {
				studentSubInfoService.updateBatchById(studentSubInfoList);
			}

			if (studentEnrolList.size() > 0) {
				studentEnrolService.updateBatchById(studentEnrolList);
			}

			// Saved after the local updates; the list is empty when no class changed.
			studentSnapshotService.saveBatch(needInsertSnapshotList);
		} else {
			throw new ServiceException("更新用户信息失败");
		}
		return Boolean.TRUE;
	}
	/**
	 * Maps student number to the stored student for the given numbers in one tenant. Numbers with
	 * no student are absent, and if two rows share a number, the later one in the result wins.
	 */
	public Map<String, Student> getAccountStudentMap(List<String> accountList, String tenantId) {
		Map<String, Student> studentMap = new HashMap<>();
		List<Student> studentList = list(
				Wrappers.<Student>lambdaQuery()
						.eq(Student::getTenantId, tenantId)
						.in(Student::getStudentNo, accountList)
		);
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(s -> {
				studentMap.put(s.getStudentNo(), s);
			});
		}
		return studentMap;
	}
	/**
	 * Reports whether a non-deleted student in the tenant holds this certificate number. A
	 * non-blank studentId excludes that record, so a student being updated does not clash with
	 * itself; a non-blank status limits the check to students with that status. The id must be
	 * numeric text, since Long.parseLong throws on anything else.
	 */
	private boolean selectIsExistsIdNo(String idNo, String tenantId, String studentId, String status) {
		LambdaQueryWrapper<Student> wrapper = Wrappers.<Student>lambdaQuery()
				.eq(Student::getIdCard, idNo)
				.eq(BasicEntity::getIsDeleted, 0)
				.eq(TenantBasicEntity::getTenantId, tenantId);
		if (StrUtil.isNotBlank(status)) {
			wrapper.eq(Student::getStatus, status);
		}
		if (StrUtil.isNotBlank(studentId)) {
			wrapper.ne(BasicEntity::getId, Long.parseLong(studentId));
		}
		return baseMapper.selectCount(wrapper) > 0;
	}
	/**
	 * Updates one student from the edit form and keeps the account in step. It clears the cache
	 * region, normalises and validates the DTO, loads and snapshots the stored row, and copies the
	 * DTO over it. It then updates the account remotely before updating student, contact,
	 * sub-info, photo, family, enrolment and expand data. Family rows are deleted and the
	 * submitted ones inserted, so an empty family list removes them all.
	 */
	@Override
	@Transactional
	public boolean updateStudent(StudentDTO studentDTO) {
		//先失效掉缓存
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
		covertStudentDTO(studentDTO);
		// The operator is read through AuthUtil here, while updateStudentArchives reads it through
		// SecureUtil.
		BladeUser currentUser = AuthUtil.getUser();
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		//先校验StudentNo
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			// The student's own row is excluded by id; like the create check, this count has no
			// tenant condition.
			long stuNoCount = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()).ne(BasicEntity::getId,studentDTO.getId()));
			if(stuNoCount > 0){
				throw new ServiceException("该学号已存在");
			}
		}

		if (StrUtil.isBlank(studentDTO.getIdCard())) {
			throw new ServiceException("证件号不能为空");
		}
		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			boolean validCard = IdcardUtil.isValidCard(studentDTO.getIdCard());
			if (!validCard) {
				throw new ServiceException("身份证号不正确");
			}
			//检验加转大写
			// The upper-cased number is stored back into the DTO, so the duplicate check and the
			// saved record both use it.
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}
		//证件号不能与其他学生重复
		if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId() + "", studentDTO.getStatus())) {
			// The submitted status is passed to the duplicate lookup, so only students with that
			// same status count as holding the number.
			throw new ServiceException("该证件号已存在");
		}
		//验证个人电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}

		// The stored row is loaded before anything is copied onto it, so the snapshot, the old
		// department and the old class all reflect the state before this update.
		Student student = getById(studentDTO.getId());
		// The snapshot is built now from the unchanged entity, because the DTO is copied onto this
		// same object a few lines later.
		StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
		studentSnapshot.setCreateTime(DateUtil.now());
		studentSnapshot.setCreateUser(currentUser.getUserId());
		String originalDept = student.getDeptId() + "";
		//修改以前所在的班级和更改过班级之后对比做个快照记录
		String tenantId = student.getTenantId();
		Long oldClassId = student.getClassId();
		// hutool's BeanUtil copies the DTO's properties onto the loaded entity. The tenant id is
		// saved beforehand and put back afterwards so the form cannot move the student to another
		// tenant.
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(currentUser.getUserId());
		//将学生信息同步到用户表
		R<User> r = userClient.userInfoById(studentDTO.getId());
		// The account must exist remotely; a failed call or an empty result stops the update
		// before anything is written.
		if (!r.isSuccess() || r.getData() == null || r.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if (studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
		// The password read back from the user service is cleared so it is not sent back with the
		// update.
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
		// The department before the change travels with the update, next to the new department id.
		userDTO.setOriginalDept(originalDept);
		if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()).ne(BasicEntity::getId, studentDTO.getId())) > 0) {
			throw new ServiceException("考生号已存在");
		}
		// This is a remote call, so the local transaction cannot roll it back. If a later step
		// throws, the account update stays while the student tables roll back.
		R userR = userClient.updateById(userDTO);
		if (!userR.isSuccess()) {
			throw new ServiceException("更新用户信息失败");
		}
		//更新学生基础表 并同时修改缓存
		updateStudentByIdAndCache(student);
		//更新学生联系信息表
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(currentUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//更新学生其他信息表
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,currentUser);
		//保存或更新学生照片补充表
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
		//删除学生家庭成员关系表（学生）
		studentFamilyService.deleteByStudentId(student.getId());
		//添加学生家庭成员关系表
		if(studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(sf -> {
				// Ids are cleared so every submitted family member is inserted as a new row after
				// the delete above.
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//保存或更新学生入学信息表，先移除逻辑删
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(currentUser.getUserId());
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			// The candidate number must be unique among enrolment rows other than this one. The
			// same check already ran before the account update, so a duplicate stops there.
			long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
				.eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(BasicEntity::getId,studentEnrol.getId()));
			if(candidateNoCount > 0){
				throw new ServiceException("考生号已存在");
			}
		}
		studentEnrolService.saveOrUpdate(studentEnrol);
		//保存学生扩展信息表
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//若学生班级信息改变,生成快照数据
		if(student.getClassId() != null &&!student.getClassId().equals(oldClassId)){
			// Saved only when the submitted class is non-null and differs from the class read
			// before the copy. The snapshot keeps the old placement but takes the submitted
			// student number, so a renumbered student's snapshot carries the new number.
			studentSnapshot.setStudentNo(studentDTO.getStudentNo());
			studentSnapshotService.save(studentSnapshot);
		}

		return Boolean.TRUE;
	}
	/**
	 * Full archive update. It runs the same steps as updateStudent, then replaces the internship,
	 * education, training, work, paper, social and honour rows and upserts this school year's
	 * economics record. Every replaced list is deleted and reinserted, so an empty or null list
	 * removes all stored rows of that kind. Unlike updateStudent, a blank certificate number is
	 * accepted, and the snapshot keeps the student number stored before the update.
	 */
	@Override
	@Transactional
	public boolean updateStudentArchives(StudentDTO studentDTO) {
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
		covertStudentDTO(studentDTO);
		BladeUser currentUser = SecureUtil.getUser();
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		//先校验StudentNo
		if(StrUtil.isNotBlank(studentDTO.getStudentNo())){
			long stuNoCount = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentDTO.getStudentNo()).ne(BasicEntity::getId,studentDTO.getId()));
			if(stuNoCount > 0){
				throw new ServiceException("该学号已存在");
			}
		}
		// With no blank check before it, an empty certificate number skips both the ID-card
		// validation and the duplicate lookup.
		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
			boolean validCard = IdcardUtil.isValidCard(studentDTO.getIdCard());
			if (!validCard) {
				throw new ServiceException("身份证号不正确");
			}
			//检验加转大写
			studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));
		}
		//证件号不能与其他学生重复
		if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), studentDTO.getId() + "", studentDTO.getStatus())) {
			throw new ServiceException("该证件号已存在");
		}
		//验证个人电话
		if (StrUtil.isNotBlank(studentDTO.getPersonalTel())) {
			if (!Validator.isMobile(studentDTO.getPersonalTel())) {
				throw new ServiceException("个人电话不正确");
			}
		}
		Student student = getById(studentDTO.getId());
		StudentSnapshot studentSnapshot = constractSnapshotEntity(student,nowSchoolTerm);
		studentSnapshot.setCreateTime(DateUtil.now());
		studentSnapshot.setCreateUser(currentUser.getUserId());
		//修改以前所在的班级和更改过班级之后对比做个快照记录
		String originalDept = student.getDeptId() + "";
		String tenantId = student.getTenantId();
		Long oldClassId = student.getClassId();
		cn.hutool.core.bean.BeanUtil.copyProperties(studentDTO, student);
		student.setTenantId(tenantId);
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(currentUser.getUserId());
		//将学生信息同步到用户表
		R<User> r = userClient.userInfoById(studentDTO.getId());
		if (!r.isSuccess() || r.getData() == null || r.getData().getId() == null) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		if (StudentConstant.STUDENT_SAVE_TYPE_NEWSTUDENT.equals(studentDTO.getSaveType()) && StrUtil.isBlank(studentDTO.getStudentNo())) {
			user.setAccount(studentDTO.getCandidateNo());
		} else {
			user.setAccount(studentDTO.getStudentNo());
		}
		user.setRealName(student.getStudentName());
		user.setName(student.getStudentName());
		if (studentDTO.getBirthday() != null) {
			user.setBirthday(studentDTO.getBirthday());
		}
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
		if (StrUtil.isNotBlank(studentDTO.getCandidateNo()) && studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()).ne(BasicEntity::getId, studentDTO.getId())) > 0) {
			throw new ServiceException("考生号已存在");
		}
		R userR = userClient.updateById(userDTO);
		if (!userR.isSuccess()) {
			throw new ServiceException("更新用户信息失败");
		}
		//更新学生基础表 并同时修改缓存
		updateStudentByIdAndCache(student);
		//更新学生联系信息表
		StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
		studentConnection.setUpdateUser(currentUser.getUserId());
		studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
		//更新学生其他信息表
		studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO,currentUser);
		//保存或更新学生照片补充表
		studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);
		//删除学生家庭成员关系表（学生）
		studentFamilyService.deleteByStudentId(student.getId());
		//添加学生家庭成员关系表
		if(studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
			List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
			studentFamilyList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentFamilyService.saveBatchStudentFamily(studentFamilyList);
		}
		//保存或更新学生入学信息表，先移除逻辑删
		StudentEnrol studentEnrol = studentEnrolService.convertToStudentEnrol(studentDTO);
		studentEnrol.setUpdateUser(currentUser.getUserId());
		studentEnrol.setIsDeleted(0);
		studentEnrol.setUpdateTime(DateUtil.now());
		if(StrUtil.isNotBlank(studentEnrol.getCandidateNo())){
			long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery()
				.eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo())
				.ne(BasicEntity::getId,studentEnrol.getId()));
			if(candidateNoCount > 0){
				throw new ServiceException("考生号已存在");
			}
		}
		studentEnrolService.saveOrUpdate(studentEnrol);
		//保存学生扩展信息表
		studentExpandService.saveOrUpdateStudentExpand(studentDTO);
		//删除学生在校实习
		studentInternService.remove(Wrappers.<StudentIntern>lambdaQuery().eq(StudentIntern::getStudentId, student.getId()));
		//添加学生在校实习
		if(studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
			List<StudentIntern> studentInternList = studentDTO.getStudentInternList();
			studentInternList.forEach(sf -> {
				// Cleared ids make every submitted row an insert after the delete above; the
				// education, training, work, paper, social and honour lists below do the same.
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentInternService.saveBatch(studentInternList);
		}
		//移除之前学生教育履历
		studentEduService.remove(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId,student.getId()));
		//保存学生教育履历
		if(studentDTO.getStudentEduList() != null && studentDTO.getStudentEduList().size() > 0){
			List<StudentEdu> studentEduList = studentDTO.getStudentEduList();
			studentEduList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentEduService.saveBatch(studentEduList);
		}
		//移除之前学生培训经历
		studentTrainService.remove(Wrappers.<StudentTrain>lambdaQuery().eq(StudentTrain::getStudentId,student.getId()));
		//保存学生培训经历
		if(studentDTO.getStudentTrainList() != null && studentDTO.getStudentTrainList().size() > 0){
			List<StudentTrain> studentTrainList = studentDTO.getStudentTrainList();
			studentTrainList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentTrainService.saveBatch(studentTrainList);
		}
		//移除之前学生工作经历
		studentWorkService.remove(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId,student.getId()));
		//保存学生工作经历
		if(studentDTO.getStudentWorkList() != null && studentDTO.getStudentWorkList().size() > 0){
			List<StudentWork> studentWorkList = studentDTO.getStudentWorkList();
			studentWorkList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentWorkService.saveBatch(studentWorkList);
		}
		//移除之前学生论文
		studentPaperService.remove(Wrappers.<StudentPaper>lambdaQuery().eq(StudentPaper::getStudentId,student.getId()));
		//保存学生论文
		if(studentDTO.getStudentPaperList() != null && studentDTO.getStudentPaperList().size() > 0){
			List<StudentPaper> studentPaperList = studentDTO.getStudentPaperList();
			studentPaperList.forEach(sf ->{
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentPaperService.saveBatch(studentPaperList);
		}
		//保存学生经济信息
		StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
		// The economics record is linked to the current school year when a term exists; unlike on
		// creation, no audit fields are set here.
		studentEconomics.setStudentId(student.getId());
		studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
		studentEconomics.setFamilyType(studentDTO.getFamilyType());
		if(nowSchoolTerm != null){
			studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
		//移除之前学生社会工作
		studentSocialService.remove(Wrappers.<StudentSocial>lambdaQuery().eq(StudentSocial::getStudentId,student.getId()));
		//保存学生社会工作
		if(CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
			List<StudentSocial> studentSocialList = studentDTO.getStudentSocialList();
			studentSocialList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentSocialService.saveBatch(studentSocialList);
		}
		//移除之前学生荣誉记录
		studentPreHonorService.remove(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId,student.getId()));
		//保存学生荣誉记录
		if(CollectionUtil.isNotEmpty(studentDTO.getStudentPreHonorList())) {
			List<StudentPreHonor> studentPreHonorList = studentDTO.getStudentPreHonorList();
			studentPreHonorList.forEach(sf -> {
				sf.setId(null);
				sf.setStudentId(student.getId());
				sf.setCreateTime(DateUtil.now());
				sf.setCreateUser(currentUser.getUserId());
			});
			studentPreHonorService.saveBatch(studentPreHonorList);
		}
		//若学生班级信息改变,生成快照数据
		if(student.getClassId() != null &&!student.getClassId().equals(oldClassId)){
			// The saved snapshot was built from the pre-update row, including its old student
			// number.
			studentSnapshotService.save(studentSnapshot);
		}
		return Boolean.TRUE;
	}
    /**
     * Creates when the DTO has no id, otherwise updates. The id returned by saveStudent is not
     * passed back, so the caller only gets TRUE.
     */
    @Override
    public boolean addOrUpdateStudent(StudentDTO studentDTO) {
        if(studentDTO.getId()==null){
            saveStudent(studentDTO);
            return Boolean.TRUE;
        }else {
            return updateStudent(studentDTO);
        }
    }
    /**
     * Imports full student rows from the Excel template. The caller's map must hold each
     * dictionary under the keys read below, mapping display text to a stored code or id; a missing
     * map fails on the first row that fills that column. Rows whose student number is already
     * cached go to the update batch and the others to the create batch. Each batch is flushed at
     * 500 rows and once more at the end, and any exception is rethrown as a ServiceException,
     * which rolls the transaction back.
     */
    @Override
    @Transactional
    public boolean importExcel(List<StudentTemplate> list, BladeUser currentUser,Map<String,Object> map) {
        try {

        //国籍
        Map<String, String> nationalityMap = (Map<String, String>) map.get("nationalityMap");
        //民族
        Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
        //政治面貌
        Map<String, String> politicsCodeMap = (Map<String, String>) map.get("politicsCodeMap");
        //证件类型
        Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
        //省份
        Map<String, String> provinceMap = (Map<String, String>) map.get("provinceMap");
        //省份市
        Map<String, String> provinceCityMap = (Map<String, String>) map.get("provinceCityMap");
        //性别
        Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");

        //学历
        Map<String, String> educationMap = (Map<String, String>) map.get("educationMap");
        //学位
        Map<String, String> degreeMap = (Map<String, String>) map.get("degreeMap");

        //学生类型
        Map<String, String> studentTypeMap = (Map<String, String>) map.get("studentTypeMap");
        //学生状态
        Map<String, String> studentStatusMap = (Map<String, String>) map.get("studentStatusMap");
        //培养层次
        Map<String, String> trainingLevelMap = (Map<String, String>) map.get("trainingLevelMap");
        //学制
        Map<String, String> systemMap = (Map<String, String>) map.get("systemMap");
        //是否异地办学
        Map<String, String> isAbsenteeMap = (Map<String, String>) map.get("isAbsenteeMap");
        //是否双学位
        Map<String, String> isDoubleDegreeMap = (Map<String, String>) map.get("isDoubleDegreeMap");
        //户籍类型
        Map<String, String> householdTypeMap = (Map<String, String>) map.get("householdTypeMap");

        //校区
        Map<String, Long> campusMap = (Map<String, Long>) map.get("campusMap");
        //院系
        Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
        //专业
        Map<String, Long> majorMap = (Map<String, Long>) map.get("majorMap");
        //班级
        Map<String, Long> classMap = (Map<String, Long>) map.get("classMap");

        //生源地类别
        Map<String, String> candidateTypeMap = (Map<String, String>) map.get("candidateTypeMap");

        //入学时间（季节）
        Map<String, String> enrollQuarterMap = (Map<String, String>) map.get("enrollQuarterMap");

        //入学方式
        Map<String, String> entrancewayTypeMap = (Map<String, String>) map.get("entrancewayTypeMap");

        //科目种类
        Map<String, String> subjectCategoryMap = (Map<String, String>) map.get("subjectCategoryMap");


        final List<StudentDTO> needUpdateList  = new ArrayList<>();
        final List<StudentDTO> needAddList  = new ArrayList<>();
        //存放所有存在的学号
        Set<String> studentNoSet =new HashSet<String>();
        //先取出所有的学号
        Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
        if(studentMapNoToStudent!=null && studentMapNoToStudent.size() >0){
            studentMapNoToStudent.forEach((k,student)->{
                studentNoSet.add(student.getStudentNo());
            });
            // The cached map is emptied once its numbers have been copied into the set.
            studentMapNoToStudent.clear();
        }
        for (StudentTemplate studentTemplate : list) {
            StudentDTO studentDTO = new StudentDTO();


            if (StrUtil.isNotBlank(studentTemplate.getStudentName())){
                studentDTO.setStudentName(studentTemplate.getStudentName());
            }

            if (StrUtil.isNotBlank(studentTemplate.getStudentNo())){
                studentDTO.setStudentNo(studentTemplate.getStudentNo());
            }

            //系部ID
            if (StrUtil.isNotBlank(studentTemplate.getDeptName())) {
                // Department names map straight to ids; an unknown name leaves the department
                // null.
                studentDTO.setDeptId(deptMap.get(studentTemplate.getDeptName()));
            }

            //专业ID
            if (StrUtil.isNotBlank(studentTemplate.getMajorName())) {
                // Majors are keyed by department and major name joined with an underscore, such as
                // "Arts_History", so the same major name in two departments resolves separately.
                String zynj = studentTemplate.getDeptName()+"_"+studentTemplate.getMajorName();
                studentDTO.setMajorId(majorMap.get(zynj));
            }

            //年级
            if (StrUtil.isNotBlank(studentTemplate.getGrade())) {
                // The grade must be numeric text; Integer.valueOf throws otherwise and aborts the
                // import.
                studentDTO.setGrade(Integer.valueOf(studentTemplate.getGrade()));
            }

            //班级ID
            if (StrUtil.isNotBlank(studentTemplate.getClassName())) {
                // Classes are keyed by department, major, grade and class name, such as
                // "Arts_History_2023_1"; a mismatch in any part leaves the class null.
                String yxZyNjBj = studentTemplate.getDeptName()+"_"+studentTemplate.getMajorName()+"_"+studentTemplate.getGrade() + "_" + studentTemplate.getClassName();
                studentDTO.setClassId(classMap.get(yxZyNjBj));
            }

            //身份证号码
            if (StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                studentDTO.setIdCard(studentTemplate.getIdCard().trim());
            }

            String birthday="";
            //出生日期
            if (StrUtil.isNotBlank(studentTemplate.getBirthday())) {
                birthday = ValidAndConvertUtils.convertOneDate(studentTemplate.getBirthday());
                // convertOneDate yields a yyyy/MM/dd string, which is parsed with the same
                // pattern.
                studentDTO.setBirthday(DateUtil.parse(birthday,"yyyy/MM/dd"));
            }

            // With no birthday and an ID-card certificate, the birthday comes from the eight birth
            // digits of the number, in yyyyMMdd form. The template holds display names, so the
            // type is compared with the name constant rather than the code.
            if(StrUtil.isBlank(studentTemplate.getBirthday()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH_NAME,studentTemplate.getIdType()) && StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                birthday = IdcardUtil.getBirthByIdCard(studentTemplate.getIdCard());
                studentDTO.setBirthday(DateUtil.parse(birthday,"yyyyMMdd"));
            }

            //政治面貌
            if (StrUtil.isNotBlank(studentTemplate.getPoliticsCode())) {
                studentDTO.setPoliticsCode(politicsCodeMap.get(studentTemplate.getPoliticsCode()));
            }

            //籍贯
            if (StrUtil.isNotBlank(studentTemplate.getNativePlace())) {
                studentDTO.setNativePlace(provinceCityMap.get(studentTemplate.getNativePlace()));
            }

            //性别
            if (StrUtil.isNotBlank(studentTemplate.getSex())) {
                studentDTO.setSex(sexMap.get(studentTemplate.getSex()));
            }

            //备注
            if (StrUtil.isNotBlank(studentTemplate.getRemark())) {
                studentDTO.setRemark(studentTemplate.getRemark());
            }

            //学生姓名拼音
            if (StrUtil.isNotBlank(studentTemplate.getNamePinyin())) {
                studentDTO.setNamePinyin(studentTemplate.getNamePinyin());
            }

            //曾用名
            if (StrUtil.isNotBlank(studentTemplate.getUsedName())) {
                studentDTO.setUsedName(studentTemplate.getUsedName());
            }

            //证件类型
            if (StrUtil.isNotBlank(studentTemplate.getIdType())) {
                studentDTO.setIdType(certificateTypeMap.get(studentTemplate.getIdType()));
            }

            //证件有效期
            if (StrUtil.isNotBlank(studentTemplate.getIdValidity())) {
                studentDTO.setIdValidity(ValidAndConvertUtils.covertTwoDateString(studentTemplate.getIdValidity()));
            }

            //预计毕业日期
            if (StrUtil.isNotBlank(studentTemplate.getExpectedGraduationDate())) {
                String expectedGraduationDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getExpectedGraduationDate());
                studentDTO.setExpectedGraduationDate(DateUtil.parse(expectedGraduationDate,"yyyy/MM/dd"));
            }

            //入学日期
            if (StrUtil.isNotBlank(studentTemplate.getEnrollmentDate())) {
                String enrollmentDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getEnrollmentDate());
                studentDTO.setEnrollmentDate(DateUtil.parse(enrollmentDate,"yyyy/MM/dd"));
            }

            if (StrUtil.isNotBlank(studentTemplate.getAge())) {
                studentDTO.setAge(Integer.valueOf(studentTemplate.getAge()));
            }

            // Age is derived from the ID card only when no age is given, under the same
            // ID-card-name condition as the birthday.
            if(StrUtil.isBlank(studentTemplate.getAge()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH_NAME,studentTemplate.getIdType()) && StrUtil.isNotBlank(studentTemplate.getIdCard())) {
                studentDTO.setAge(IdcardUtil.getAgeByIdCard(studentTemplate.getIdCard()));
            }

            //民族
            if (StrUtil.isNotBlank(studentTemplate.getNation())) {
                studentDTO.setNation(nationMap.get(studentTemplate.getNation()));
            }

            //国籍
            if (StrUtil.isNotBlank(studentTemplate.getNationality())) {
                studentDTO.setNationality(nationalityMap.get(studentTemplate.getNationality()));
            }

            //学院
            if (StrUtil.isNotBlank(studentTemplate.getAcademy())) {
                studentDTO.setAcademy(studentTemplate.getAcademy());
            }

            //校区
            if (StrUtil.isNotBlank(studentTemplate.getCampus())) {
                Long campusId = campusMap.get(studentTemplate.getCampus());
                // Campus ids are stored as text; an unknown campus name leaves the field null.
                studentDTO.setCampus(campusId == null ? null : String.valueOf(campusId));
            }

            //培养层次
            if (StrUtil.isNotBlank(studentTemplate.getTrainingLevel())) {
                studentDTO.setTrainingLevel(trainingLevelMap.get(studentTemplate.getTrainingLevel()));
            }

            //学制
            if (StrUtil.isNotBlank(studentTemplate.getEducationalSystem())) {
                studentDTO.setEducationalSystem(systemMap.get(studentTemplate.getEducationalSystem()));
            }

            //学生类别
            if (StrUtil.isNotBlank(studentTemplate.getStudentType())) {
                studentDTO.setStudentType(studentTypeMap.get(studentTemplate.getStudentType()));
            }

            //学生状态
            if (StrUtil.isNotBlank(studentTemplate.getStatus())) {
                studentDTO.setStatus(studentStatusMap.get(studentTemplate.getStatus()));
            }

            //学历
            if (StrUtil.isNotBlank(studentTemplate.getEducation())) {
                studentDTO.setEducation(educationMap.get(studentTemplate.getEducation()));
            }

            //学位
            if (StrUtil.isNotBlank(studentTemplate.getDegree())) {
                studentDTO.setDegree(degreeMap.get(studentTemplate.getDegree()));
            }

            //是否异地办学
            if (StrUtil.isNotBlank(studentTemplate.getIsAbsentee())) {
                studentDTO.setIsAbsentee(isAbsenteeMap.get(studentTemplate.getIsAbsentee()));
            }

            //是否双学位
            if (StrUtil.isNotBlank(studentTemplate.getIsDoubleDegree())) {
                studentDTO.setIsDoubleDegree(isDoubleDegreeMap.get(studentTemplate.getIsDoubleDegree()));
            }

            //户口类型
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdType())) {
                studentDTO.setHouseholdType(householdTypeMap.get(studentTemplate.getHouseholdType()));
            }

            //出生地
            if (StrUtil.isNotBlank(studentTemplate.getBirthPlace())) {
                studentDTO.setBirthPlace(provinceCityMap.get(studentTemplate.getBirthPlace()));
            }
            //生源地
            if (StrUtil.isNotBlank(studentTemplate.getOriginPlace())) {
                studentDTO.setOriginPlace(provinceCityMap.get(studentTemplate.getOriginPlace()));
            }

            //户口所在地
            if (StrUtil.isNotBlank(studentTemplate.getHouseholdPlace())) {
                studentDTO.setHouseholdPlace(provinceCityMap.get(studentTemplate.getHouseholdPlace()));
            }

            //开户银行
            if (StrUtil.isNotBlank(studentTemplate.getBankName())) {
                studentDTO.setBankName(studentTemplate.getBankName());
            }

            //银行卡
            if (StrUtil.isNotBlank(studentTemplate.getBankNumber())) {
                studentDTO.setBankNumber(studentTemplate.getBankNumber());
            }

            //家庭住址
            if (StrUtil.isNotBlank(studentTemplate.getFamilyAddress())) {
                studentDTO.setFamilyAddress(provinceCityMap.get(studentTemplate.getFamilyAddress()));
            }

            //家庭详细住址
            if (StrUtil.isNotBlank(studentTemplate.getFamilyDetailAddress())) {
                studentDTO.setFamilyDetailAddress(studentTemplate.getFamilyDetailAddress());
            }

            //家庭联系电话
            if (StrUtil.isNotBlank(studentTemplate.getFamilyTel())) {
                studentDTO.setFamilyTel(studentTemplate.getFamilyTel());
            }

            //个人联系电话
            if (StrUtil.isNotBlank(studentTemplate.getPersonalTel())) {
                // The template's personal phone goes into the phone field, which saveStudentList
                // and updateStudentList use for the account and contact rows.
                studentDTO.setPhone(studentTemplate.getPersonalTel());
            }

            //电子邮箱
            if (StrUtil.isNotBlank(studentTemplate.getEmail())) {
                studentDTO.setEmail(studentTemplate.getEmail());
            }

            //考生号
            studentDTO.setCandidateNo(studentTemplate.getCandidateNo());

            //考生类型
            if (StrUtil.isNotBlank(studentTemplate.getCandidateType())) {
                studentDTO.setCandidateType(candidateTypeMap.get(studentTemplate.getCandidateType()));
            }

            //毕业学校
            studentDTO.setPreSchool(studentTemplate.getPreSchool());

            //入学日期（季节）
            if (StrUtil.isNotBlank(studentTemplate.getEnrollQuarter())) {
                studentDTO.setEnrollQuarter(enrollQuarterMap.get(studentTemplate.getEnrollQuarter()));
            }

            //入学方式
            if (StrUtil.isNotBlank(studentTemplate.getEntrancewayType())) {
                studentDTO.setEntrancewayType(entrancewayTypeMap.get(studentTemplate.getEntrancewayType()));
            }

            //语文成绩
            studentDTO.setChineseScore(studentTemplate.getChineseScore());

            //数学成绩
            studentDTO.setMathScores(studentTemplate.getMathScores());

            //外语成绩
            studentDTO.setForeignLanguagesScore(studentTemplate.getForeignLanguagesScore());

            //综合成绩
            studentDTO.setSynthesizeScore(studentTemplate.getSynthesizeScore());

            //总分
            studentDTO.setCountScore(studentTemplate.getCountScore());

            //通知书号
            studentDTO.setNoticeNo(studentTemplate.getNoticeNo());

            //学号
            studentDTO.setStudentNo(studentTemplate.getStudentNo());

            //科目种类
            if (StrUtil.isNotBlank(studentTemplate.getSubjectCategory())) {
                studentDTO.setSubjectCategory(subjectCategoryMap.get(studentTemplate.getSubjectCategory()));
            }

            //入学年份
            //入学月份
            if (StrUtil.isNotBlank(studentTemplate.getEnrollmentDate())) {
                // The enrolment year and month come from the normalised enrolment date:
                // "2023/09/01" gives year "2023" and month "2023-09", from characters 0-4 and 5-7.
                String enrollmentDate=ValidAndConvertUtils.convertOneDate(studentTemplate.getEnrollmentDate());
                studentDTO.setEnrollmentYear(enrollmentDate.substring(0,4));
                studentDTO.setEnrollmentMonth(studentDTO.getEnrollmentYear() +"-"+enrollmentDate.substring(5,7));
            }




            // A row without a student number is never in the set, so it goes to the create batch.
            if(!studentNoSet.contains(studentDTO.getStudentNo())){
                //新增的
                needAddList.add(studentDTO);
                // Flushing at 500 bounds the size of each remote user call and batch insert; the
                // same list is reused after clear.
                if(needAddList.size()>=500){
                    dealSaveBatch(needAddList,currentUser);
                    needAddList.clear();
                }
            }else{
                //更新的
                needUpdateList.add(studentDTO);
                if(needUpdateList.size()>=500){
                    dealUpdateBatch(needUpdateList,currentUser);
                    needUpdateList.clear();
                }
            }
        }


            if(needAddList.size() >0){
                dealSaveBatch(needAddList,currentUser);
                needAddList.clear();
            }
            if(needUpdateList.size() >0){
                dealUpdateBatch(needUpdateList,currentUser);
                needUpdateList.clear();
            }
        }catch (Exception e){
            // Every failure, including a NullPointerException from a missing dictionary, ends as
            // the same import-failed message after the stack trace is printed.
            e.printStackTrace();
            throw new ServiceException("导入学生保存失败");
        }

        return Boolean.TRUE;
    }
    /**
     * DTO counterpart of constractSnapshotEntity with the same field mapping. The create user is
     * whatever the DTO carries, which saveStudentList sets to the operator, and a null grade
     * throws.
     */
    private StudentSnapshot constructSnapshotEntity(StudentDTO studentDTO, SchoolCalendar nowSchoolTerm) {
        StudentSnapshot studentSnapshot = new StudentSnapshot();
        studentSnapshot.setStudentId(studentDTO.getId());
        studentSnapshot.setStudentNo(studentDTO.getStudentNo());
        studentSnapshot.setDeptId(studentDTO.getDeptId());
        studentSnapshot.setMajorId(studentDTO.getMajorId());
        studentSnapshot.setClassId(studentDTO.getClassId());
        studentSnapshot.setGrade(studentDTO.getGrade().longValue());
        studentSnapshot.setSchoolYear(nowSchoolTerm != null && nowSchoolTerm.getSchoolYear() != null ? nowSchoolTerm.getSchoolYear() : "");
        studentSnapshot.setCreateUser(studentDTO.getCreateUser());
        studentSnapshot.setCreateTime(DateUtil.now());
        studentSnapshot.setTenantId("000000");
        return studentSnapshot;
    }
    /**
     * Returns template rows for export within the department scope; only the general query key is
     * wrapped for LIKE matching. Stored region codes for family address, native place, household
     * place and origin place are replaced by province-city-county names, while birth place is left
     * as stored.
     */
    @Override
    public List<StudentTemplate> exportExcelByQuery(StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            student.setQueryKey("%" + student.getQueryKey().trim() + "%");
        }
        List<StudentTemplate> studentTemplates = baseMapper.exportExcelByQueryList(student, deptIds);
        for (StudentTemplate studentTemplate : studentTemplates) {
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
        }
        return studentTemplates;
    }
    /**
     * Builds the import help sheet, where each column lists the allowed values for one template
     * field. The row count equals the longest value list, and row i carries the i-th value of
     * every list long enough to have one. With 3 sex values and 40 nation values there are 40
     * rows, and only rows 0 to 2 have a sex. Row 0 also carries format hints for the student
     * number and date columns.
     */
    @Override
    public List<StudentTemplate> getExcelImportHelp() {
        BladeUser currentUser = SecureUtil.getUser();
        //国籍
        List<String> nationalityList=DictCache.getValueList("nationality");
        //民族
        List<String> nationList=DictCache.getValueList("nation");
        //政治面貌
        List<String> politicsCodeList=DictCache.getValueList("politics_code");
        //证件类型
        List<String> certificateTypeList=DictCache.getValueList("certificate_type");
        //省市
        List<String> provinceCityList=BaseCache.getProvinceCityValList();
        // The province list only contributes its size to the row count; none of its values is
        // written to a column.
        List<String> provinceList=BaseCache.getProvinceValList();
        //性别
        List<String> sexList=DictCache.getValueList("sex");

        //学院专业年级班级
        List<YxzynjbjDTO> deptMajorGradeClass=classService.getYxZyNjBjList();
        //学历
        List<String> educationList=DictCache.getValueList("education");
        //学位
        List<String> degreeList=DictCache.getValueList("degree");
        //学生类型
        List<String> studentTypeList=DictCache.getValueList("student_type");
        //学生状态
        List<String> studentStateList=DictCache.getValueList("student_state");
        //培养层次
        List<String> studentTrainingLevelList=DictCache.getValueList("training_level");
        //学制
        List<String> studentSystemLevelList=DictCache.getValueList("system");
        //是否异地办学
        List<String> isAbsenteeList=DictCache.getValueList("yes_no");
        //是否双学位
        List<String> isDoubleDegreeList=DictCache.getValueList("yes_no");
        //户籍类型
        List<String> householdTypeList=DictCache.getValueList("household_type");
        //校区
        List<String> campusStringList=areasService.getCampusStringList(currentUser);
        //专业
        List<String> majorNameList=new ArrayList<>();
        // Majors visible to the current user fill the minor-major column.
        List<Major> majorList= majorService.selectListByCurrentUser(currentUser);
        majorList.forEach(major -> {
            majorNameList.add(major.getMajorName());
        });
        //生源地类别
        List<String>  candidateTypeList=DictCache.getValueList("candidate_type");
        //入学时间（季节）
        List<String>  enrollQuarterList=DictCache.getValueList("enroll_quarter");
        //入学方式
        List<String>  entrancewayTypeList=DictCache.getValueList("entranceway_type");
        //科目种类
        List<String>  subjectCategoryList=DictCache.getValueList("subject_category");


        int[] arrayTemp=new int[]{nationalityList.size(),nationList.size(),politicsCodeList.size(),certificateTypeList.size(),provinceList.size(),provinceCityList.size(),sexList.size(),deptMajorGradeClass.size()
                ,educationList.size(),degreeList.size(),studentTypeList.size(),studentStateList.size(),
                studentTrainingLevelList.size(),studentSystemLevelList.size(),isAbsenteeList.size(),isDoubleDegreeList.size()
                ,householdTypeList.size(),campusStringList.size(),majorNameList.size(),candidateTypeList.size(),enrollQuarterList.size(),
                entrancewayTypeList.size(),subjectCategoryList.size()};
        // Sorting and taking the last element gives the largest list size.
        Arrays.sort(arrayTemp);
        int max=arrayTemp[arrayTemp.length-1];
        List<StudentTemplate> list =new ArrayList<>(max);
        for(int i=0;i<max;i++){
            StudentTemplate studentTemplate=new StudentTemplate();
            //设置提示文字
            if(i==0){
                //学号
                studentTemplate.setStudentNo("学号唯一");
                //出生日期
                studentTemplate.setBirthday("YYYY/mm/dd");
                //入校日期
                studentTemplate.setEnrollmentDate("YYYY/mm/dd");
                //预计毕业日期
                studentTemplate.setExpectedGraduationDate("YYYY/mm/dd");
                //证件有效期
                studentTemplate.setIdValidity("yyyy-mm-dd,yyyy-mm-dd");
                //入学时间
                studentTemplate.setEnrollmentDate("YYYY/mm/dd");
            }
            //国籍
            if(i<nationalityList.size()){
                studentTemplate.setNationality(nationalityList.get(i));
            }
            //民族
            if(i<nationList.size()){
                studentTemplate.setNation(nationList.get(i));
            }
            //政治面貌
            if(i<politicsCodeList.size()){
                studentTemplate.setPoliticsCode(politicsCodeList.get(i));
            }
            //证件类型
            if(i<certificateTypeList.size()){
                studentTemplate.setIdType(certificateTypeList.get(i));
            }


            //籍贯
            if(i<provinceCityList.size()){
                // The same province-city list fills five place columns, so each of those columns
                // offers identical choices.
                studentTemplate.setNativePlace(provinceCityList.get(i));
            }
            //生源地
            if(i<provinceCityList.size()){
                studentTemplate.setOriginPlace(provinceCityList.get(i));
            }
            //出生地
            if(i<provinceCityList.size()){
                studentTemplate.setBirthPlace(provinceCityList.get(i));
            }
            //户口所在地
            if(i<provinceCityList.size()){
                studentTemplate.setHouseholdPlace(provinceCityList.get(i));
            }
            //家庭地址
            if(i<provinceCityList.size()){
                studentTemplate.setFamilyAddress(provinceCityList.get(i));
            }



            //性别
            if(i<sexList.size()){
                studentTemplate.setSex(sexList.get(i));
            }
            //部门专业年级班级
            if(i<deptMajorGradeClass.size()){
                // A department-major-grade-class entry keeps its four parts together on one row,
                // matching the keys the import builds from them.
                studentTemplate.setDeptName(deptMajorGradeClass.get(i).getDeptName());
                studentTemplate.setMajorName(deptMajorGradeClass.get(i).getZyName());
                studentTemplate.setGrade(deptMajorGradeClass.get(i).getNjName());
                studentTemplate.setClassName(deptMajorGradeClass.get(i).getBjName());
            }

            //学历
            if(i<educationList.size()){
                studentTemplate.setEducation(educationList.get(i));
            }
            //学位
            if(i<degreeList.size()){
                studentTemplate.setDegree(degreeList.get(i));
            }
            //学生类型
            if(i<studentTypeList.size()){
                studentTemplate.setStudentType(studentTypeList.get(i));
            }
            //学生状态
            if(i<studentStateList.size()){
                studentTemplate.setStatus(studentStateList.get(i));
            }
            //培养层次
            if(i<studentTrainingLevelList.size()){
                studentTemplate.setTrainingLevel(studentTrainingLevelList.get(i));
            }
            //学制
            if(i<studentSystemLevelList.size()) {
                studentTemplate.setEducationalSystem(studentSystemLevelList.get(i));
            }
            //是否异地办学
            if(i<isAbsenteeList.size()) {
                studentTemplate.setIsAbsentee(isAbsenteeList.get(i));
            }
            //是否双学位
            if(i<isDoubleDegreeList.size()) {
                studentTemplate.setIsDoubleDegree(isDoubleDegreeList.get(i));
            }
            //户籍类型
            if(i<householdTypeList.size()) {
                studentTemplate.setHouseholdType(householdTypeList.get(i));
            }
            //校区
            if(i<campusStringList.size()) {
                studentTemplate.setCampus(campusStringList.get(i));
            }
            //辅修专业
            if(i<majorNameList.size()) {
                studentTemplate.setMinorName(majorNameList.get(i));
            }
            //生源地类别
            if(i<candidateTypeList.size()){
                studentTemplate.setCandidateType(candidateTypeList.get(i));
            }
            //入学时间（季节）
            if(i<enrollQuarterList.size()){
                studentTemplate.setEnrollQuarter(enrollQuarterList.get(i));
            }
            //入学方式
            if(i<entrancewayTypeList.size()){
                studentTemplate.setEntrancewayType(entrancewayTypeList.get(i));
            }
            //科目种类
            if(i<subjectCategoryList.size()){
                studentTemplate.setSubjectCategory(subjectCategoryList.get(i));
            }
            list.add(studentTemplate);
        }

        return list;
    }
	/**
	 * Updates the graduation flag of known students from an Excel sheet. The flag's display text
	 * is translated through the business dictionary. Rows whose student number is not in the
	 * tenant cache are skipped without notice, and the rest go in batches of 500 to the batch
	 * update path. Any exception becomes the import-failed ServiceException.
	 */
	@Override
	@Transactional
	public boolean importGraduateExcel(List<StudentGraduateTemplate> list,BladeUser currentUser,Map<String, Object> map) {
		try {
			Map<String, String> studentGraduateMap = DictBizCache.getValueKeyMap("student_graduate");
			Set<String> studentNoSet = new HashSet<>();
			Map<String,StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(currentUser.getTenantId());
			if(studentMapNoToStudent!=null && studentMapNoToStudent.size()>0) {
				studentMapNoToStudent.forEach((k,student) -> {
					studentNoSet.add(student.getStudentNo());
				});
				studentMapNoToStudent.clear();
			}
			List<StudentDTO> needUpdateList = new ArrayList<>();
			for (StudentGraduateTemplate template : list) {
				StudentDTO student = new StudentDTO();
				if (StrUtil.isNotBlank(template.getStudentName())) {
					student.setStudentName(template.getStudentName());
				}
				if (StrUtil.isNotBlank(template.getStudentNo())) {
					student.setStudentNo(template.getStudentNo());
				}
				if (StrUtil.isNotBlank(template.getStudentGraduate())) {
					student.setStudentGraduate(studentGraduateMap.get(template.getStudentGraduate()));
				}
				// Only known numbers are forwarded, because updateStudentList throws on an unknown
				// student number.
				if(studentNoSet.contains(student.getStudentNo())) {
					needUpdateList.add(student);
					if(needUpdateList.size()>=500) {
						this.dealUpdateBatch(needUpdateList,currentUser);
						needUpdateList.clear();
					}
				}
			}
			if(needUpdateList.size()>0) {
				this.dealUpdateBatch(needUpdateList,currentUser);
				needUpdateList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("导入学生保存失败");
		}
		return Boolean.TRUE;

	}
	/**
	 * One row per graduation dictionary value, with the student-number hint in the first row; an
	 * empty dictionary gives an empty list.
	 */
	@Override
	public List<StudentGraduateTemplate> getGraduateExcelImportHelp() {
		List<String> studentGraduateList = DictBizCache.getValueList("student_graduate");
		int[] arrayTemp = new int[]{studentGraduateList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];
		List<StudentGraduateTemplate> list = new ArrayList<StudentGraduateTemplate>(max);
		for(int i=0;i<max;i++) {
			StudentGraduateTemplate template = new StudentGraduateTemplate();
			if(i==0) {
				template.setStudentNo("学号唯一");
			}
			template.setStudentGraduate(studentGraduateList.get(i));
			list.add(template);
		}
		return list;
	}
	/**
	 * Searches with a default page through getStudentListByQuery, so that method's query-key
	 * handling and default status filter apply. Each row is copied into a StudentVO with the sex
	 * name as its sex value.
	 */
	@Override
	@Deprecated
	public R<List<StudentVO>> getListByKeyword(String keyword) {
		List<StudentVO> resList = new ArrayList<>();
		Page<QueryStudentVO> page = new Page<>();
		QueryStudentVO query = new QueryStudentVO();
		query.setQueryKey(keyword);
		IPage<QueryStudentVO> studentPage = this.getStudentListByQuery(page, query);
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
	 * Assembles one student's detail view. The mapper row gets the configured photo, a derived
	 * age, poverty and problem flags, non-empty contact fields, dictionary names, the study year
	 * and a bed description. A null mapper result stays null through every step and is returned as
	 * null.
	 */
	@Override
	public StudentVO getDetailById(String studentId) {
		String studentPhotoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
		StudentVO studentVO = baseMapper.getDetailById(studentId);
		if (studentVO != null && StrUtil.isNotBlank(studentPhotoType)) {
			// The photo type is a system parameter; when it is not set, the photo from the mapper
			// row is kept.
			String photo = studentPhotoService.getStudentPhotoByType(Long.valueOf(studentId), studentPhotoType);
			studentVO.setPhoto(photo);
		}

		if (studentVO != null) {
			// Age is derived only for ID cards of at least 15 characters; otherwise the age from
			// the mapper row stays.
			if (StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, studentVO.getIdType()) && StrUtil.isNotBlank(studentVO.getIdCard()) && studentVO.getIdCard().length() >= 15) {
				studentVO.setAge(IdcardUtil.getAgeByIdCard(studentVO.getIdCard()));
			}
			// The poverty and problem flags come from two separate mapper queries on the same
			// student id.
			String isPovertyStudent = baseMapper.selectIsPovertyStudent(studentId);
			studentVO.setIsPovertyStudent(isPovertyStudent);
			String isProblemStudent = baseMapper.selectIsProblemStudent(studentId);
			studentVO.setIsProblemStudent(isProblemStudent);
		}

		// The contact row is found by its own id, which equals the student id because both take
		// the user id.
		StudentConnection studentConnection = studentConnectionService.getOne(Wrappers.<StudentConnection>lambdaQuery().eq(StudentConnection::getId, studentId));

		if (studentVO != null && studentConnection != null) {
			if (StrUtil.isNotEmpty(studentConnection.getPersonalTel())) {
				studentVO.setPersonalTel(studentConnection.getPersonalTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				studentVO.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyTel())) {
				studentVO.setFamilyTel(studentConnection.getFamilyTel());
			}
			if (StrUtil.isNotEmpty(studentConnection.getFamilyDetailAddress())) {
				studentVO.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getPostalCode())) {
				studentVO.setPostalCode(studentConnection.getPostalCode());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialAddress())) {
				studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
			}
			if (StrUtil.isNotEmpty(studentConnection.getResidentialDetailAddress())) {
				studentVO.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
			}
			if(StrUtil.isNotEmpty(studentConnection.getFamilyAddress())){
				studentVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
			}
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
			if (StrUtil.isNotBlank(studentVO.getNativePlace())) {
				studentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(studentVO.getNativePlace()));
			}
			if (studentVO.getGrade() != null) {
				// The term is read through the school calendar service here rather than through
				// BaseCache.
				SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
				if (schoolCalendar != null) {
					String schoolYear = schoolCalendar.getSchoolYear();
					// The study year is the current school year minus the grade: school year 2024
					// and grade 2021 give "3". The school year must be numeric text, or parseInt
					// throws.
					Integer year = Integer.parseInt(schoolYear) - studentVO.getGrade();
					studentVO.setYear(year.toString());
				}
			}
			if(StrUtil.isNotBlank(studentVO.getReligion())){
				studentVO.setReligionName(DictCache.getValue("religion", studentVO.getReligion()));
			}
			if(StrUtil.isNotBlank(studentVO.getMaritalStatus())){
				studentVO.setMaritalStatusName(DictCache.getValue("marital_status", studentVO.getMaritalStatus()));
			}
		}

		// A bed description is built only when campus, park, building, floor, room and bed are all
		// present. The unit is inserted when it has a value, giving "N-A-3-2-5-301-1" rather than
		// "N-A-3-5-301-1".
		if (null != studentVO
				&& Func.isNotEmpty(studentVO.getCampusName()) && Func.isNotEmpty(studentVO.getParkName()) && Func.isNotEmpty(studentVO.getBuildingName())
				&& Func.isNotEmpty(studentVO.getFloorName()) && Func.isNotEmpty(studentVO.getRoomName()) && Func.isNotEmpty(studentVO.getBedName())) {
			if (Func.isNotEmpty(studentVO.getUnitName())) {
				studentVO.setBedInfo(studentVO.getCampusName() + "-" + studentVO.getParkName() + "-" + studentVO.getBuildingName() + "-" + studentVO.getUnitName() + "-" + studentVO.getFloorName() + "-" + studentVO.getRoomName() + "-" + studentVO.getBedName());
			} else {
				studentVO.setBedInfo(studentVO.getCampusName() + "-" + studentVO.getParkName() + "-" + studentVO.getBuildingName() + "-" + studentVO.getFloorName() + "-" + studentVO.getRoomName() + "-" + studentVO.getBedName());
			}
		}

		return studentVO;
	}
	@Override
	public StudentVO getDetailByIdSimple(String studentId) {
		return baseMapper.getDetailById(studentId);
	}
	/**
	 * 动态创建专业
	 * @param currentUser 当前用户
	 */
	private Major getCreateMajor(BladeUser currentUser, StudentDTO template, Student student) {
		// Builds an unsaved major from the template's name and code and the student's department,
		// training level and system. It is enabled, has sort 0, and gets a fresh IdWorker id.
		Major mEntity = new Major();
		// 创建专业
		String MajorName = template.getMajorName(); // 专业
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
	 * 动态创建班级
	 * @param currentUser 当前用户
	 */
	private com.drarara.basedata.entity.Class getCreateClass(BladeUser currentUser, StudentDTO template, Student student) {
		// Builds an unsaved class for the student's department and major with class type "0"; the
		// template's grade must be non-null for intValue.
		com.drarara.basedata.entity.Class cEntity = new com.drarara.basedata.entity.Class();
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
	 * Maps both the student number and the certificate number of every non-deleted student in the
	 * tenant to the student id, so a caller can look a student up by either. A value that appears
	 * under both keys keeps the last id written.
	 */
	@Override
	public Map<String, Long> getStudentNoAndIdCardToIdMap(BladeUser user) {
		Map<String, Long> studentNoAndIdCardsMap = new HashMap<>();
		List<Student> list = list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, user.getTenantId())
				.eq(Student::getIsDeleted, 0));
		if (list != null && list.size() > 0) {
			list.forEach(student -> {
				studentNoAndIdCardsMap.put(student.getStudentNo(), student.getId());
				studentNoAndIdCardsMap.put(student.getIdCard(), student.getId());
			});
		}
		return studentNoAndIdCardsMap;
	}
	/**
	 * Builds a department, major, grade and class tree from the export query run with an empty
	 * filter. Students missing any of the four placement values are ignored, and the rest are
	 * reduced to one row per distinct combination. Department nodes are made first, and the other
	 * levels are added in three separate passes, because each pass needs the parent nodes from the
	 * one before.
	 */
	@Override
	public List<DeptTreeVO> classTree() {
		List<StudentTemplate> studentList = exportExcelByQuery(new StudentDTO());

		// The TreeSet comparator on "dept;major;grade;class", such as "1;11;2023;111", keeps one
		// row per combination.
		List<StudentTemplate> distinctStudentList = studentList.stream().filter(studentTemplate ->
				Func.notNull(studentTemplate.getDeptId()) &&
						Func.notNull(studentTemplate.getMajorId()) &&
						Func.notNull(studentTemplate.getGrade()) &&
						Func.notNull(studentTemplate.getClassId())
		).collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.getDeptId() + ";" + s.getMajorId() + ";" + s.getGrade() + ";" + s.getClassId()))), ArrayList::new));

		// Department nodes are reduced with distinct, which depends on DeptTreeVO's equality, so
		// two students in one department give one node.
		List<DeptTreeVO> deptTreeVOList = distinctStudentList
				.stream()
				.map(studentTemplate -> {
					DeptTreeVO deptTreeVO = new DeptTreeVO();
					deptTreeVO.setTitle(studentTemplate.getDeptName());
					deptTreeVO.setValue(studentTemplate.getDeptId());
					deptTreeVO.setId(studentTemplate.getDeptId());
					deptTreeVO.setKey(studentTemplate.getDeptId());
					deptTreeVO.setParentId(0L);
					deptTreeVO.setLevel(DeptConstant.LEVEL_DEPT);
					return deptTreeVO;
				})
				.distinct()
				.collect(Collectors.toList());
		distinctStudentList.forEach(studentTemplate -> {
			this.appendMajorToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			this.appendGradeToDeptTree(studentTemplate, deptTreeVOList);
		});
		distinctStudentList.forEach(studentTemplate -> {
			this.appendClassToDeptTree(studentTemplate, deptTreeVOList);
		});
		return deptTreeVOList;
	}
	@Override
	public StudentVO getStudentByNoOrIdCard(String keyword, String sex) {
		// Instructor names are added from the cache by the student's class.
		StudentVO vo=baseMapper.getStudentByNoOrIdCard(keyword,sex);
		if (vo != null) {
			vo.setInstructorName(BaseCache.getInstructorNames(vo.getClassId()));
		}
		return vo;
	}
	@Override
	public int getStudentNumByClassId(Long classId){
		int num = baseMapper.getStudentNumByClassId(classId);
		// A negative count from the mapper is reported as 0.
		return Math.max(num, 0);
	}
	@Override
	public List<TeacherVO> getMyTeacher(Long userId) {
		List<TeacherVO> list = new ArrayList<>();
		// Returns an empty list when the student does not exist or has no class.
		Student student = baseMapper.selectById(userId);
		if (student != null && student.getClassId()!= null){
			list = classTeacherService.getMyTeacher(student.getClassId());
		}
		return list;
	}
	/**
	 * 通过学生id获取学生信息
	 */
	@Override
	public StudentVO getStudentById(Long studentId) {
		// Assembles a full student view mostly from cache. The mapper row only confirms the
		// student exists; a missing student returns an empty StudentVO rather than null. Each
		// cached part, this school year's economics row and the dormitory service's bed text are
		// merged into the view by StudentWrapperUtils.
		Student dbStudent = baseMapper.getBaseStudentById(studentId);
		if(dbStudent == null || dbStudent.getId() == null){
			return new StudentVO();
		}

		// The content comes from the cached copy, not from the row just read.
		Student baseStudent = BaseCache.getBaseStudentById(studentId);

		StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		StudentExpand studentExpand = BaseCache.getStudentExpand(studentId);
		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		//当前学年的学生经济情况
		StudentEconomics query = new StudentEconomics();
		SchoolCalendar schoolCalendar = schoolCalendarService.getNowSchoolTerm();
		if(schoolCalendar != null){
			query.setSchoolYear(schoolCalendar.getSchoolYear());
		}
		query.setStudentId(studentId);
		StudentEconomics studentEconomics = null;
		// Condition.getQueryWrapper builds equality conditions from the query's non-null fields.
		// With no current term, every economics row of the student matches, and the first one
		// returned is used.
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Condition.getQueryWrapper(query));
		if(studentEconomicsList != null && !studentEconomicsList.isEmpty()){
			studentEconomics = studentEconomicsList.get(0);
		}

		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentId);
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentId);
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentId);
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentId);

		StudentVO studentVO = new StudentVO();
		StudentWrapperUtils.convertToStudentVO(studentVO,baseStudent);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentPhoto);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentSubInfo);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentConnection);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEnrol);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentFamilyList);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentEconomics);
		StudentWrapperUtils.convertInternToStudentVO(studentVO,studentInternList);
		StudentWrapperUtils.convertToStudentVO(studentVO,studentExpand);
		StudentWrapperUtils.convertEduToStudentVO(studentVO,studentEduList);
		StudentWrapperUtils.convertWorkToStudentVO(studentVO,studentWorkList);
		StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);

		// toArray runs after all the merges above.
		StudentWrapperUtils.toArray(studentVO);
		R infoByStudentId = dormStayFeign.getInfoByStudentId(studentId.toString());
		// Bed info is set only when the remote call succeeds with non-empty data.
		if (Func.isNotEmpty(infoByStudentId) &&infoByStudentId.isSuccess()&& Func.isNotEmpty(infoByStudentId.getData())){
			studentVO.setBedInfo(infoByStudentId.getData().toString());
		}
		return studentVO;
	}
	/**
	 * Deletes the accounts first through the user service. Only on success does it clear the
	 * student cache region and remove the student row and its contact, photo, sub-info, family and
	 * enrolment rows. The ids arrive as one comma-separated string; family rows are matched by
	 * student id and the others by their own id, which equals the student id. A failed remote call
	 * throws with the user service's message and leaves local data untouched.
	 */
	@Override
	public boolean removeStudentAndUser(String ids) {
		R userR = userClient.removeBatchUser(ids);
		if (userR.isSuccess()) {
			RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
			removeByIds(Func.toLongList(ids));
			studentConnectionService.removeByIds(Func.toLongList(ids));
			studentPhotoService.removeByIds(Func.toLongList(ids));
			studentSubInfoService.removeByIds(Func.toLongList(ids));
			studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, Func.toLongList(ids)));
			studentEnrolService.removeByIds(Func.toLongList(ids));
			return Boolean.TRUE;
		} else {
			throw new ServiceException(userR.getMsg());
		}
	}
	/**
	 * Sets status, enrolment date, update time and updater for one student; a null enrolment date
	 * in the DTO is written as null. With nobody logged in, the updater is written as null.
	 */
	@Override
	public boolean updateStatus(StudentDTO studentDTO) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		BladeUser user = SecureUtil.getUser();
		Long userId = null;
		if (user != null) {
			userId = SecureUtil.getUser().getUserId();
		}
		return this.update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, studentDTO.getId())
			.set(Student::getStatus, studentDTO.getStatus())
			.set(Student::getEnrollmentDate, studentDTO.getEnrollmentDate())
			.set(Student::getUpdateTime, DateUtil.now())
			.set(Student::getUpdateUser, userId));
	}
	/**
	 * Maps candidate numbers and student numbers to the same student id in one map, skipping blank
	 * values; a number that occurs twice keeps the last id.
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
	 * Keyed by non-blank student number; rows without a number are left out.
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
	 * Keyed by non-blank student number; if two rows share a number, the later one replaces the
	 * earlier.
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
	 * Writes the bank name and number only where they are non-blank. The student is chosen by id
	 * when present, else by student number; with neither, the call throws.
	 */
	@Override
	public boolean updateBankInfo(Student student) {
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate();
		if (StrUtil.isNotBlank(student.getBankName())) {
			updateWrapper.set(Student::getBankName, student.getBankName());
		}
		if (StrUtil.isNotBlank(student.getBankNumber())) {
			updateWrapper.set(Student::getBankNumber, student.getBankNumber());
		}
		if (Func.notNull(student.getId())) {
			updateWrapper.eq(Student::getId, student.getId());
		} else if (StrUtil.isNotBlank(student.getStudentNo())) {
			updateWrapper.eq(Student::getStudentNo, student.getStudentNo());
		} else {
			throw new ServiceException("学号或id不能为空");
		}
		return this.update(updateWrapper);
	}
	/**
	 * Counts students in the given comma-separated departments. A blank argument falls back to the
	 * logged-in user's department ids, and an empty list answers 0 without a query.
	 */
	@Override
	public R<Long> getStudentByDept(String detpIds) {
		if (StringUtil.isBlank(detpIds)) {
			BladeUser currentUser = SecureUtil.getUser();
			detpIds =  currentUser.getDeptId();
		}
		List<Long> deptList = Func.toLongList(detpIds);
		if (deptList.size() == 0) {
			return R.data(0L);
		}
		return R.data(baseMapper.getStudentByDept(deptList));
	}
	/**
	 * Adds a major node under the node carrying the student's department id, unless an equal node
	 * is already a child.
	 */
	private void appendMajorToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		DeptTreeVO parentNode = getNodeById(studentTemplate.getDeptId(), null, deptTree);
		if (parentNode != null) {
			DeptTreeVO majorNode = new DeptTreeVO();
			majorNode.setTitle(studentTemplate.getMajorName());
			majorNode.setValue(studentTemplate.getMajorId());
			majorNode.setId(studentTemplate.getMajorId());
			majorNode.setKey(studentTemplate.getMajorId());
			majorNode.setParentId(studentTemplate.getDeptId());
			majorNode.setLevel(DeptConstant.LEVEL_MAJOR);
			if (!parentNode.getChildren().contains(majorNode)) {
				parentNode.getChildren().add(majorNode);
			}
		}
	}
	/**
	 * 将年级插入班级树
	 * @param studentTemplate 学生对象
	 * @param deptTree 部门树
	 */
	private void appendGradeToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		// Grade nodes use the grade number as id, value and key, so the same grade, such as 2023,
		// appears as separate nodes under different majors.
		DeptTreeVO parentNode = getNodeById(studentTemplate.getMajorId(), null, deptTree);
		if (parentNode != null) {
			DeptTreeVO gradeNode = new DeptTreeVO();
			gradeNode.setTitle(studentTemplate.getGrade());
			gradeNode.setValue(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setId(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setKey(Long.valueOf(studentTemplate.getGrade()));
			gradeNode.setParentId(studentTemplate.getMajorId());
			gradeNode.setLevel(DeptConstant.LEVEL_GRADE);
			if (!parentNode.getChildren().contains(gradeNode)) {
				parentNode.getChildren().add(gradeNode);
			}
		}
	}
	/**
	 * 将班级插入班级树
	 * @param studentTemplate 学生对象
	 * @param deptTree 部门树
	 */
	private void appendClassToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
		// The grade node is looked up together with the major id, because grade ids repeat across
		// majors.
		DeptTreeVO parentNode = getNodeById(Long.valueOf(studentTemplate.getGrade()), studentTemplate.getMajorId(), deptTree);
		if (parentNode != null) {
			DeptTreeVO classNode = new DeptTreeVO();
			classNode.setTitle(studentTemplate.getClassName());
			classNode.setValue(studentTemplate.getClassId());
			classNode.setId(studentTemplate.getClassId());
			classNode.setKey(studentTemplate.getClassId());
			// The class node's parent id is the grade node's id, which is the grade number.
			classNode.setParentId(parentNode.getId());
			classNode.setLevel(DeptConstant.LEVEL_CLASS);
			if (!parentNode.getChildren().contains(classNode)) {
				parentNode.getChildren().add(classNode);
			}
		}
	}
	/**
	 * 递归获取树节点
	 * @param id 节点id
	 * @param zyId 专业id，查找年级节点时使用
	 * @param tree 树
	 * @return DeptTreeVO
	 */
	private DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
		// Depth-first search over the tree. With zyId null it returns the first node with the
		// given id; with zyId set it only accepts grade-level nodes whose parent is that major. It
		// descends into children only when the id is not among the current level's ids. For
		// department 1, major 11, grade 2023, a call with id 2023 and zyId 11 misses at [1],
		// descends to [11], descends again and returns the grade node.
		DeptTreeVO result = null;

		List<Long> idList = tree.stream().map(node -> node.getId()).collect(Collectors.toList());

		for (DeptTreeVO treeNode: tree) {
			if (zyId == null && id.equals(treeNode.getId())) {
				result = treeNode;
				return result;
			} else if (DeptConstant.LEVEL_GRADE.equals(treeNode.getLevel()) && zyId != null && id.equals(treeNode.getId()) && zyId.equals(treeNode.getParentId())) {
				result = treeNode;
				return result;
			} else {
				if (!idList.contains(id)) {
					if (treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
						// Children are cast to DeptTreeVO before recursing.
						List<DeptTreeVO> children = treeNode.getChildren().stream().map(child -> (DeptTreeVO)child).collect(Collectors.toList());
						DeptTreeVO temp = getNodeById(id, zyId, children);
						if (temp != null) {
							result = temp;
							return result;
						}
					}
				}
			}
		}

		return result;
	}
	/**
	 * student类型转换
	 * @param studentDTO 学生DTO
	 */
	private void covertStudentDTO(StudentDTO studentDTO) {
		// Normalises a form DTO before it is validated and saved. String fields are trimmed, and
		// each cascade selector array is joined with commas into its single text field. A
		// department selector array is reduced to one department id through DeptUtil. Null or
		// empty arrays leave the text field as sent.
		BeanAttributeValueTrimUtils.trim(studentDTO);
		if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
			// For example, an array holding a province code and a city code becomes those two
			// codes separated by a comma.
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
			studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
		}
	}
	/**
	* @Title: getStudentNumByClasses
	* @Description: 查询班级人数
	* @param classIdList
	* @return Long
	 */
	@Override
	public Long getStudentNumByClasses(List<String> classIdList){
		// Counts students in the given classes whatever their status;
		// getStudentInSchoolNumByClasses applies the in-school status filter instead.
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.in(Student::getClassId,classIdList);
		return this.count(queryWrapper);
	}
	/**
	 * 按关键字查询班级学生
	 *
	 * @param keyword 关键字
	 * @param classIds 班级ids
	 * @return
	 */
	@Override
	public  List<StudentVO> getListByKeyword(String keyword,List<Long> classIds){
		// The keyword is trimmed and wrapped for a LIKE match; a blank keyword is passed on
		// unchanged.
		if(StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword.trim()+"%";
		}
		return baseMapper.getStudentByClassIdAndKeyword(keyword, classIds);
	}
	/**
	 * 按租户查询学生编号
	 *
	 * @param tenantId 租户id
	 * @return
	 */
	@Override
	public List<StudentVO> getNoList(String tenantId) {
		return baseMapper.getNoList(tenantId);
	}
	@Override
	public Integer getStudentNumByTeacherId(Long teacherId){
		return baseMapper.getStudentNumByTeacherId(teacherId);
	}
	/**
	 * Pages students for selection lists. A query key containing a comma, such as
	 * "2023001,2023002", becomes a list of exact student numbers and the fuzzy key is dropped;
	 * otherwise it is wrapped for a LIKE match. Sex names and the configured photo are added to
	 * each row.
	 */
	@Override
	public IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query) {


		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		// 未指定状态时取系统参数配置的状态
		if (StrUtil.isEmpty(query.getStatus())) {
			// With no status given, the statuses in the INTERNAL_STUDENT_STATUS parameter are
			// used. Full-width commas are replaced first, so "01，05" becomes ["01","05"]. An unset
			// parameter leaves the status filter empty.
			String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
			if (StringUtil.isNotBlank(status)) {
				query.setStatusAry(StrUtil.splitToArray(status.replaceAll("，", ","), ','));
			}
		} else if (StudentConstant.STUDENT_STATE_ALL.equals(query.getStatus())) {
			// The all-states value removes any status filter.
			query.setStatusAry(null);
		}
		//自定义多种状态为数组
		else {
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}

		List<QueryStudentVO> studentListByQuery = baseMapper.getStudentListByQuery(page, query);
		if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
			studentListByQuery.forEach(student -> {
				if (StrUtil.isNotBlank(student.getSex())) {
					student.setSexName(DictCache.getValue("sex", student.getSex()));
				}
				// The photo-type parameter is read again for each row.
				String studentPhotoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
				if (StrUtil.isNotBlank(studentPhotoType)) {
					student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
				}
			});
		}
		return page.setRecords(studentListByQuery);
	}
	/**
	 * Uses the same query-key and status handling as getStudentListByQuery, except that an empty
	 * status defaults to the codes 01 and 05 instead of a system parameter.
	 */
	@Override
	public IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query) {
		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		//默认筛选状态01、05
		if (StrUtil.isEmpty(query.getStatus())) {
			query.setStatusAry(new String[] {"01","05"});
		}else if(StudentConstant.STUDENT_STATE_ALL.equals(query.getStatus())) {
			query.setStatusAry(null);
		}else {
			// 自定义多种状态为数组
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}
		//按typeId筛选，仅类型3有结果
		if(StrUtil.isNotBlank(query.getTypeId())){
			// Only typeId "3" returns results, with the incoming deptId reused as the class id;
			// any other non-blank typeId returns an empty page without querying. A blank typeId
			// leaves the department filter as given.
			Long deptId = query.getDeptId();
			if(query.getTypeId().equals("3")){
				query.setDeptId(null);
				//类型3时deptId作为班级id查询
				query.setClassId(deptId);
			}else{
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
	 * Pages students for the dormitory views with the same comma-list or LIKE query-key handling.
	 * Status is applied only when given, with no default. Each row gets display names for sex,
	 * system, politics, nation, places, status, absentee flag, training level and student type,
	 * plus the configured photo.
	 */
	@Override
	public IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query) {
		// 处理query中queryKey
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			String str = ValidAndConvertUtils.covertString(query.getQueryKey());
			if(str.contains(",")) {
				String[] split = str.split(",");
				List<String> resultList = new ArrayList<>(split.length);
				Collections.addAll(resultList, split);
				query.setStudentNoList(resultList);
				query.setQueryKey(null);
			}else {
				query.setQueryKey( "%" + str.trim() + "%");
			}
		}

		if (StrUtil.isNotEmpty(query.getStatus())) {
			//自定义多种状态为数组
			String[] statusAry = query.getStatus().split(",");
			query.setStatusAry(statusAry);
		}

		if (StrUtil.isNotBlank(query.getOriginPlace())) {
			// Origin place is wrapped for LIKE matching before the query.
			query.setOriginPlace("%"+query.getOriginPlace()+"%");
		}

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

				String studentPhotoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
				if (StrUtil.isNotBlank(studentPhotoType)) {
					student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
				}

				if (StrUtil.isNotBlank(student.getStatus())) {
					student.setStatusName(DictCache.getValue("student_state", student.getStatus()));
				}

				if (StrUtil.isNotBlank(student.getIsAbsentee())){
					student.setIsAbsenteeName(DictCache.getValue("yes_no",student.getIsAbsentee()));
				}

				if (StrUtil.isNotBlank(student.getTrainingLevel())){
					student.setTrainingLevelName(DictCache.getValue("training_level",student.getTrainingLevel()));
				}

				if (StrUtil.isNotBlank(student.getStudentType())){
					student.setStudentTypeName(DictCache.getValue("student_type",student.getStudentType()));

				}



			});
		}

		return page.setRecords(studentListByQuery);
	}
	/**
	 * Builds the portal card from the cached student; an unknown id returns an empty view. Display
	 * names come from the caches and dictionaries, and the enrolment date is formatted as a date
	 * string.
	 */
	@Override
	public PortalStudentVO getPortalStudentInfo(Long studentId) {
		PortalStudentVO portalStudentVO = new PortalStudentVO();
		Student student = BaseCache.getBaseStudentById(studentId);
		if(student == null) {
			return portalStudentVO;
		}
//		学生照片
		String studentPhotoType = SysCache.getParamByKey(StudentConstant.STUDENT_PHOTO_TYPE);
		if(StrUtil.isNotBlank(studentPhotoType)){
			String studentPhoto = BaseCache.getStudentPhotoByType(studentId, studentPhotoType);
			portalStudentVO.setPhoto(studentPhoto);
		}
//		学生id
		portalStudentVO.setId(student.getId());
//		学生学号
		portalStudentVO.setStudentNo(student.getStudentNo());
//		学生姓名
		portalStudentVO.setStudentName(student.getStudentName());
//		学生班级,有班级时以班级名称覆盖院系名称
		if(student.getDeptId() != null) {
			portalStudentVO.setClassName(SysCache.getDeptName(student.getDeptId()));
		}
		if(student.getMajorId() != null) {
			portalStudentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
		}
		if(student.getClassId() != null) {
			portalStudentVO.setClassName(BaseCache.getClassName(student.getClassId()));
		}
//		性别
		if(StrUtil.isNotBlank(student.getSex())) {
			portalStudentVO.setSexName(DictCache.getValue("sex", student.getSex()));
		}
//		培养层次
		if(StrUtil.isNotBlank(student.getTrainingLevel())) {
			portalStudentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
		}
//		学制
		if(StrUtil.isNotBlank(student.getEducationalSystem())) {
			portalStudentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
		}
//		民族
		if(StrUtil.isNotBlank(student.getNation())) {
			portalStudentVO.setNationName(DictCache.getValue("nation", student.getNation()));
		}
//		籍贯
		if(StrUtil.isNotBlank(student.getNativePlace())) {
			portalStudentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
		}
//		入学日期
		if(student.getEnrollmentDate() != null) {
			portalStudentVO.setEnrollmentDateStr(DateUtil.formatDate(student.getEnrollmentDate()));
		}

		return portalStudentVO;
	}
	@Override
	public List<Student> getGradeList() {
		return baseMapper.getGradeList();
	}
	/**
	 * Returns the travel range text from cached sub-info, or an empty string when there is no
	 * sub-info or the field is blank.
	 */
	@Override
	public String getTravelRangeByStudentId(Long studentId) {
		final StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		if(null != studentSubInfo){
			final String trainStationRange = studentSubInfo.getTrainStationRange();//出行范围
			if(StrUtil.isNotBlank(trainStationRange)){
				return trainStationRange;
			}else{
				return "";
			}
		}else{
			return "";
		}
	}
	/**
	 * Builds a flat selector list for a teacher: a root node with id 0, then department, major and
	 * class nodes in the order the mapper rows first mention them. The map keeps running totals
	 * per department and major, and a final pass copies them into the nodes; the root gets the sum
	 * of every row. For rows (D1, M1, C1, 10), (D1, M1, C2, 5) and (D1, M2, C3, 7), D1 totals 22,
	 * M1 15, M2 7 and the root 22.
	 */
	@Override
	public List<SelectorVO> getStudentTreeSelector(Long teacherId) {
		List<SelectorVO> list = new ArrayList<>();
		//1、获取所有专业班级信息
		List<DeptMajorClassVO> deptMajorClassVOS = baseMapper.getDeptMajorClass(teacherId);
		if(deptMajorClassVOS == null || deptMajorClassVOS.isEmpty()) {
			return list;
		}
		//设置总数
		AtomicInteger count = new AtomicInteger();
		//设置map用来判断是否存在对应的院、专业、班级信息
		Map<String, Integer> map = new HashMap<>();

		//2、创建虚拟的一级组织机构
		SelectorVO selectorVO = new SelectorVO();
		selectorVO.setEnable("1");
		selectorVO.setCode("0");
		selectorVO.setId(0L);
		selectorVO.setTypeId("0");
		selectorVO.setTypeName("顶级");
		selectorVO.setName("组织机构");
		selectorVO.setParentCode("");
		// The root total is 0 here; the final pass sets it.
		selectorVO.setTotal(count.get());
		list.add(selectorVO);

		//第三、重新组装一级，二级，三级数据
		deptMajorClassVOS.forEach(deptMajorClassVO -> {
			Long deptId = deptMajorClassVO.getDeptId();
			Long majorId = deptMajorClassVO.getMajorId();
			Long classId = deptMajorClassVO.getClassId();
			// Every row's count goes into the root total, including rows for a class already seen.
			count.addAndGet(deptMajorClassVO.getStudentNum());
			//院系
			if(!map.containsKey("deptId_"+deptId)) {
				SelectorVO deptNode = new SelectorVO();
				deptNode.setEnable("1");
				deptNode.setCode(deptMajorClassVO.getDeptCode());
				deptNode.setId(deptId);
				deptNode.setName(deptMajorClassVO.getDeptName());
				deptNode.setParentCode("");
				deptNode.setParentId(0L);
				deptNode.setTotal(deptMajorClassVO.getStudentNum());
				deptNode.setTypeId("1");
				deptNode.setTypeName("院系");

				list.add(deptNode);
				map.put("deptId_"+deptId, deptMajorClassVO.getStudentNum());
			}else {
				Integer deptTotal = map.get("deptId_" + deptId);
				deptTotal += deptMajorClassVO.getStudentNum();
				map.put("deptId_"+deptId, deptTotal);
			}
			//专业
			if(!map.containsKey("majorId_"+majorId)) {
				SelectorVO majorNode = new SelectorVO();
				majorNode.setEnable("1");
				majorNode.setCode(deptMajorClassVO.getMajorCode());
				majorNode.setId(majorId);
				majorNode.setName(deptMajorClassVO.getMajorName());
				majorNode.setParentCode(deptMajorClassVO.getDeptCode());
				majorNode.setParentId(deptMajorClassVO.getDeptId());
				majorNode.setParentName(deptMajorClassVO.getDeptName());
				majorNode.setTotal(deptMajorClassVO.getStudentNum());
				majorNode.setTypeId("2");
				majorNode.setTypeName("专业");
				list.add(majorNode);
				map.put("majorId_"+majorId, deptMajorClassVO.getStudentNum());
			}else {
				Integer majorTotal = map.get("majorId_" + majorId);
				majorTotal += deptMajorClassVO.getStudentNum();
				map.put("majorId_"+majorId, majorTotal);
			}
			//班级
			if(!map.containsKey("classId_"+classId)) {
				SelectorVO classNode = new SelectorVO();
				classNode.setEnable("1");
				classNode.setCode(deptMajorClassVO.getClassCode());
				classNode.setId(classId);
				classNode.setName(deptMajorClassVO.getClassName());
				classNode.setParentCode(deptMajorClassVO.getMajorCode());
				classNode.setParentId(deptMajorClassVO.getMajorId());
				classNode.setParentName(deptMajorClassVO.getMajorName());
				classNode.setTotal(deptMajorClassVO.getStudentNum());
				classNode.setTypeId("3");
				classNode.setTypeName("班级");
				list.add(classNode);
				// A class occurring in more than one row keeps the count of its first row, since
				// class entries are never added to later.
				map.put("classId_"+classId, deptMajorClassVO.getStudentNum());
			}
		});

		//第四、补充map里面存的合计
		list.forEach(entity -> {
			if("1".equals(entity.getTypeId())) {
				Long deptId = entity.getId();
				if(map.containsKey("deptId_"+ deptId)) {
					entity.setTotal(map.get("deptId_" + deptId));
				}
			}else if("2".equals(entity.getTypeId())){
				Long majorId = entity.getId();
				if(map.containsKey("majorId_"+ majorId)) {
					entity.setTotal(map.get("majorId_" + majorId));
				}
			}else if("3".equals(entity.getTypeId())){
				Long classId = entity.getId();
				if(map.containsKey("classId_" + classId)) {
					entity.setTotal(map.get("classId_" + classId));
				}
			}else {
				// Only the root remains for this branch; its id is checked before its total is
				// set.
				if(entity.getId().equals(0L))
					entity.setTotal(count.get());
			}
		});
		return list;
	}
	/**
	 * A list holding only 0 passes null to the mapper. Otherwise the ids are formatted into
	 * quoted, parenthesised text, so [3, 5] becomes "('3', '5')" and an empty list becomes "('')".
	 */
	@Override
	public List<Long> getStudentListByTeacher(Long teacherId, List<Long> deptIdList) {
		String deptIds;
		if(deptIdList.size() ==1 && (deptIdList.get(0)).equals(0L)) {
			deptIds = null;
		}else {
			deptIds = CollUtil.join(deptIdList, "', '");
			deptIds = StrUtil.format("('{}')", deptIds);
		}
		return baseMapper.getStudentListByTeacher(teacherId, deptIds);
	}
    /**
     * Adds the cached list data to an existing view. A view without an id is left unchanged, and
     * each list is merged only when it has entries.
     */
    @Override
    public void fillVO(StudentVO studentVO) {
		if (studentVO == null || studentVO.getId() == null) {
			return;
		}
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentFamilyList)) {
			StudentWrapperUtils.convertToStudentVO(studentVO, studentFamilyList);
		}
		List<StudentIntern> studentInternList = BaseCache.getStudentInternList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentInternList)) {
			StudentWrapperUtils.convertInternToStudentVO(studentVO, studentInternList);
		}
		List<StudentEdu> studentEduList = BaseCache.getStudentEduList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentEduList)) {
			StudentWrapperUtils.convertEduToStudentVO(studentVO, studentEduList);
		}
		List<StudentTrain> studentTrainList = BaseCache.getStudentTrainList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentTrainList)) {
			StudentWrapperUtils.convertTrainToStudentVO(studentVO, studentTrainList);
		}
		List<StudentWork> studentWorkList = BaseCache.getStudentWorkList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentWorkList)) {
			StudentWrapperUtils.convertWorkToStudentVO(studentVO, studentWorkList);
		}
		List<StudentPaper> studentPaperList = BaseCache.getStudentPaperList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPaperList)) {
			StudentWrapperUtils.convertPaperToStudentVO(studentVO, studentPaperList);
		}
		List<StudentSocial> studentSocialList = BaseCache.getStudentSocialList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentSocialList)) {
			StudentWrapperUtils.convertSocialToStudentVO(studentVO, studentSocialList);
		}
		List<StudentPreHonor> studentPreHonorList = BaseCache.getStudentPreHonorList(studentVO.getId());
		if (CollUtil.isNotEmpty(studentPreHonorList)) {
			StudentWrapperUtils.convertPreHonorToStudentVO(studentVO, studentPreHonorList);
		}
    }
	/**
	 * Removes the student and related rows by id without touching the user accounts or the student
	 * cache; removeStudentAndUser also handles those. The student row itself is removed last.
	 */
	@Override
	public boolean deletedByIds(List<Long> ids) {
		//1、删除与联系人表有关系的数据
		studentConnectionService.removeByIds(ids);
		//2、删除学生照片信息表有关系的数据
		studentPhotoService.removeByIds(ids);
		//3、删除学生扩展信息表有关系的数据
		studentSubInfoService.removeByIds(ids);
		//4、删除学生家庭信息表有关系的数据
		studentFamilyService.remove(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId,ids));
		//5、删除学生入学相关数据
		studentEnrolService.removeByIds(ids);
		//6、删除学生表有关系的数据
		return this.removeByIds(ids);
	}
	/**
	 * Saves one student and, when it has a student number, writes a cache entry with its id, name,
	 * number and certificate number into the student-number hash. The entry is built before the
	 * save, and its id is set again afterwards so it holds the stored key.
	 */
	private boolean saveStudentAndCache(Student student){
		//获取缓存信息
		StudentCache entity = getStudentCache(student);
		boolean save = this.save(student);
		if(save){
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				//获取缓存id
				entity.setId(student.getId());
				//存入redis缓存
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, entity.getStudentNo(), entity);
			}
		}
		return save;
	}
	/**
	 * Updates one student by id, then deletes its base-data key and class-leader key under the
	 * student cache region and rewrites its entry in the student-number hash. Each key is the
	 * region, the separator, a prefix and the id, so student 42 ends with the prefix followed by
	 * "42". The entry is built from the passed entity, so fields left null there are null in the
	 * cache too.
	 */
	@Override
	public boolean updateStudentByIdAndCache(Student student){
		//获取缓存信息
		StudentCache entity = getStudentCache(student);
		boolean save = this.updateById(student);
		if(save){
			//修改数据之后清理缓存信息
			String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_BASE_ID).concat(student.getId()+"");
			String classLeaderRedisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.CLASS_LEADER_BY_STUDENT_ID).concat(student.getId()+"");
			RedisCacheUtils.clearOne(redisKey);
			RedisCacheUtils.clearOne(classLeaderRedisKey);
			if(StrUtil.isNotBlank(entity.getStudentNo())){
				//获取缓存id
				entity.setId(student.getId());
				//存入redis缓存
				BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
				bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, entity.getStudentNo(), entity);
			}
		}
		return save;
	}
	/**
	 * Batch form of updateStudentByIdAndCache: one batch update, then the same key clearing and
	 * hash rewrite for each student in the list.
	 */
	@Override
	public boolean updateStudentByIdAndCacheBatch(List<Student> studentList) {
		boolean updateBatchById = this.updateBatchById(studentList);
		if(updateBatchById){
			studentList.forEach(student ->{
				//获取缓存信息
				StudentCache entity = getStudentCache(student);
				//修改数据之后清理缓存信息
				String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_BASE_ID).concat(student.getId()+"");
				String classLeaderRedisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.CLASS_LEADER_BY_STUDENT_ID).concat(student.getId()+"");
				RedisCacheUtils.clearOne(redisKey);
				RedisCacheUtils.clearOne(classLeaderRedisKey);
				if(StrUtil.isNotBlank(entity.getStudentNo())){
					//获取缓存id
					entity.setId(student.getId());
					//存入redis缓存
					BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
					bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, entity.getStudentNo(), entity);
				}
			});
		}
		return updateBatchById;
	}
	@Override
	public StuNosVO getStudentNosById(Long id) {
		return baseMapper.getStudentNosById(id);
	}
	/**
	 * Returns the ids, as text, of every student matching the page filters, for printing. The
	 * mapper gets a null page, so all matches are returned. Unlike selectStudentPage, the phone
	 * filter is not wrapped and the status is not split into an array.
	 */
	@Override
	public List<String> selectStudentListForPrint(StudentDTO student) {
		List<Long> deptIds = getDeptIdList(student);

		//前端默认查询添加模糊查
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

		List<Student> studentList = this.baseMapper.selectStudentPage(null, student, deptIds);
		return studentList.stream().map(s -> String.valueOf(s.getId())).collect(Collectors.toList());
	}
	/**
	 * Batch-saves students, then re-reads the stored rows by student number and writes their cache
	 * entries, so the cache holds the stored values. This read has no tenant condition, so stored
	 * students with the same number in another tenant are cached as well.
	 */
	private boolean saveStudentListAndCache(List<Student> list){
		boolean save = this.saveBatch(list);
		if(save){
			List<String> noList = new ArrayList<>();
			list.forEach(student -> {
				if(StrUtil.isNotBlank(student.getStudentNo())){
					noList.add(student.getStudentNo());
				}
			});
			if (noList.size() > 0) {
				//查询已保存的学生数据
				List<Student> savedStudents = this.list(Wrappers.<Student>lambdaQuery().in(Student::getStudentNo, noList));
				savedStudents.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						//存入redis缓存
						BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
						bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, student.getStudentNo(), getStudentCache(student));
					}
				});
			}
		}
		return save;
	}
	/**
	 * Batch-updates students, then re-reads them by id, so the cache is written from the full
	 * stored rows rather than from the partial objects passed in. Only students whose passed
	 * object has a student number are re-read.
	 */
	private boolean updateStudentListAndCacheById(List<Student> list){
		boolean save = this.updateBatchById(list);
		if(save){
			List<Long> idList = new ArrayList<>();
			list.forEach(student -> {
				if(StrUtil.isNotBlank(student.getStudentNo())){
					idList.add(student.getId());
				}
			});
			if (CollectionUtil.isNotEmpty(idList)) {
				//查询已更新的学生数据
				List<Student> updatedStudents = this.list(Wrappers.<Student>lambdaQuery().in(BasicEntity::getId, idList));
				updatedStudents.forEach(student -> {
					if(StrUtil.isNotBlank(student.getStudentNo())){
						//存入redis缓存
						BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
						bladeRedis.hSet(CacheConstant.IMPORT_STUDENT_NO_STUDENT, student.getStudentNo(), getStudentCache(student));
					}
				});
			}
		}
		return save;
	}
	/**
	 * 生成StudentCache
	 */
	private StudentCache getStudentCache(@NotNull Student student){
		// A cache entry carries only id, name, student number and certificate number.
		StudentCache entity = new StudentCache();
		entity.setId(student.getId());
		entity.setStudentName(student.getStudentName());
		entity.setStudentNo(student.getStudentNo());
		entity.setIdCard(student.getIdCard());
		return entity;
	}
    @Override
	public List<String> listStudentNo( String tenantId) {
		return baseMapper.listStudentNo(tenantId);
  }
  /**
   * Moves every listed student to the first DTO's grade and clears their class, one update per
   * student with a shared timestamp. A list whose first entry has grade 2024 sets grade 2024 for
   * all. An empty list changes nothing, and the result is TRUE either way.
   */
  @Override
  @Transactional
  public boolean updateGradeBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
      if (CollectionUtil.isNotEmpty(studentDTOList)) {

          CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
          Integer grade = studentDTOList.get(0).getGrade();
          Date nowDate = new Date();
          studentDTOList.forEach(studentDTO -> {
              this.update(null, Wrappers.<Student>lambdaUpdate().set(Student::getUpdateUser, currentUser.getUserId())
                  .set(Student::getUpdateTime, nowDate)
                  .set(Student::getClassId, null)
                  .set(Student::getGrade, grade)
                  .eq(BasicEntity::getId, studentDTO.getId()));
          });

      }
      // Only the local parameter is reassigned; the caller's list is unaffected.
      studentDTOList = null;
      return Boolean.TRUE;
  }
    /**
     * Batch step used by importExcel to create students; a null or empty list does nothing, and
     * the result is always true.
     */
    @Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser bladeUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			saveStudentList(studentDTOList, bladeUser);
		}
		return true;
	}
    /**
     * Update counterpart used by both imports; a null or empty list does nothing.
     */
    @Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser bladeUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			updateStudentList(studentDTOList, bladeUser);
		}
		return true;
	}
	/**
	 * With snapshots enabled, class members are read from the snapshot data; otherwise they come
	 * from the live student table.
	 */
	@Override
	public List<StudentSnapshotCache> getSnapshotStudentByClassId(List<Long> classIdList) {
		if(studentSnapshotConfiguration.isSnapshotEnabled()){
			return baseMapper.getSnapshotStudentListByClassId(classIdList);
		}
		return baseMapper.getStudentListByClassId(classIdList);
	}
	/**
	 * 获取学生快照数据
	 */
	@Override
	public Map<String, StudentSnapshotCache> getStudentSnapshot(){
		// Uses the same switch with no class filter and keys the result by non-blank student
		// number; a number appearing twice keeps the later row.
		Map<String, StudentSnapshotCache> map = new HashMap<>();
		List<StudentSnapshotCache> studentList=new ArrayList<>();
		if(studentSnapshotConfiguration.isSnapshotEnabled()==true){
			studentList = this.baseMapper.getSnapshotStudentListByClassId(null);
		}
		else{//进行全表实时查询
			studentList = this.baseMapper.getStudentListByClassId(null);
		}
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
	public List<TeacherVO> getMyCollegeCommittee(Long deptId) {
		return this.baseMapper.getMyCollegeCommittee(deptId);
	}
	/**
	 * 获取班级信息和班主任信息
	 * @param classId
	 * @return
	 */
	@Override
	public List<StudentVO> getClassStudentMaster(String classId){
		return this.baseMapper.getClassStudentMaster(classId);
	}
	/**
	 * 生源地信息统计
	 * @param map
	 * @return
	 */
	@Override
	public Map<String, Object> reportOriginPlace(Map map) {
		// Runs the report query for the model code and adds ORIGIN_PLACE_NAME to each row. The
		// name is resolved by StudentWrapperUtils from the row's ORIGIN_PLACE code. Every row must
		// carry an ORIGIN_PLACE value, since toString is called on it. A blank model code answers
		// status "400" without a query.
		Map<String, Object> resultMap = new HashMap();

		String modelCode = (String)map.get("modelCode");

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		//查询字典数据
		try {
			List<Map<String, Object>> maps = excelService.exportDataForMap(modelCode, null);
			for (int i = 0; i < maps.size(); i++) {
				Student student = new Student();
				StudentVO studentVO = new StudentVO();
				// A temporary student and view are built per row only to reuse the wrapper's
				// place-name lookup.
				student.setOriginPlace(maps.get(i).get("ORIGIN_PLACE").toString());
				StudentWrapperUtils.convertToStudentVO(studentVO,student);
				maps.get(i).put("ORIGIN_PLACE_NAME", studentVO.getOriginPlaceName());
			}

			resultMap.put("message", "OK");
			resultMap.put("status", "200");
			resultMap.put("obj", maps);
		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;
	}
	/**
	 * 学生基本信息统计（按年级、年龄、政治面貌、培养层次）
	 * @param map
	 * @return
	 */
	@Override
	public Map<String, Object> reportBaseInfo(Map map) {
		// Splits one report result into four distributions: grade, age, politics and training
		// level. Every row carries all four value-count pairs, so the same pair repeats across
		// rows. A TreeSet keyed on "value;count" keeps one copy of each, so every row with GRADE
		// 2023 and GRADE_COUNT 120 collapses to one entry. Each distinct pair then becomes a small
		// map holding just those fields.
		Map<String, Object> resultMap = new HashMap();
		String modelCode = (String)map.get("modelCode");

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		try {

			List<Map<String, Object>> list = excelService.exportDataForMap(modelCode, null);

			//年级聚合
			List<Map<String, Object>> gradeList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("GRADE") + ";" + s.get("GRADE_COUNT")))), ArrayList::new));

			gradeList = gradeList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("GRADE", s.get("GRADE"));
				tempMap.put("GRADE_COUNT", s.get("GRADE_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());

			//年龄聚合
			List<Map<String, Object>> ageList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("AGE") + ";" + s.get("AGE_COUNT")))), ArrayList::new));

			// Age entries also keep AGE_ORDER and are sorted by it as text, so "10" sorts before
			// "9" unless the query pads the values.
			ageList = ageList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("AGE", s.get("AGE"));
				tempMap.put("AGE_COUNT", s.get("AGE_COUNT"));
				tempMap.put("AGE_ORDER", s.get("AGE_ORDER"));
				return tempMap;
			}).sorted((s1, s2) -> {
					return s1.get("AGE_ORDER").toString().compareTo(s2.get("AGE_ORDER").toString());
			}).collect(Collectors.toList());


			//政治面貌聚合
			List<Map<String, Object>> pcList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("POLITICS_CODE") + ";" + s.get("PC_COUNT")))), ArrayList::new));

			pcList = pcList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("POLITICS_CODE", s.get("POLITICS_CODE"));
				tempMap.put("PC_COUNT", s.get("PC_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());


			//培养层次聚合
			List<Map<String, Object>> levelList = list.stream().collect(Collectors.collectingAndThen(
				Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(s -> s.get("TRAINING_LEVEL") + ";" + s.get("TRAINING_LEVEL_COUNT")))), ArrayList::new));

			levelList = levelList.stream().map(s -> {
				Map<String, Object> tempMap = new HashMap<>();
				tempMap.put("TRAINING_LEVEL", s.get("TRAINING_LEVEL"));
				tempMap.put("TRAINING_LEVEL_COUNT", s.get("TRAINING_LEVEL_COUNT"));
				return tempMap;
			}).collect(Collectors.toList());

			// The four lists are returned under obj with the keys age, grade, trainingLevel and
			// politics.
			Map<String, Object> obj = new HashMap<>();
			obj.put("age", ageList);
			obj.put("grade", gradeList);
			obj.put("trainingLevel", levelList);
			obj.put("politics", pcList);

			resultMap.put("message", "OK");
			resultMap.put("status", "200");
			resultMap.put("obj", obj);
		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;

	}
	/**
	 * 获取学生分页(APP)
	 * @param page
	 * @param student
	 * @return
	 */
	@Override
	public IPage<Student> selectStudentPageForApp(IPage<Student> page, StudentDTO student) {
		// App version of the student page, scoped by role. Users who are not student-information
		// managers get an empty page. A tutor who is not a department manager is limited to the
		// classes they teach. A department manager is limited to the departments from the manager
		// client, even if also a tutor. The other filters are wrapped for LIKE matching as in
		// selectStudentPage.
		BladeUser currentUser = AuthUtil.getUser();
		if(!businessRoleService.isStudentInfoMgr(currentUser)){
			return page.setRecords(new ArrayList<Student>());
		}

		// 当前用户班级权限
		List<Long> classIdList = new ArrayList<Long>();

		// 当前用户学院权限
		List<Long> deptIdList = new ArrayList<Long>();

		// 判断当前用户角色是否包含辅导员
		if (businessRoleService.isTutor(currentUser) && !businessRoleService.isDeptManager(currentUser)) {
			List<com.drarara.basedata.entity.Class> classes = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
			// A null class list from the teacher lookup returns an empty page.
			if (classes == null) {
				return page.setRecords(new ArrayList<Student>());
			}
			for(com.drarara.basedata.entity.Class aClass : classes) {
				classIdList.add(aClass.getId());
			}
		}

		if (businessRoleService.isDeptManager(currentUser)) {
			R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId());
			if(managerDeptId == null) {
				return page.setRecords(new ArrayList<Student>());
			}
			deptIdList = managerDeptId.getData();
		}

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
		return page.setRecords(baseMapper.selectStudentPageForApp(page, student, deptIds, classIdList, deptIdList));

	}
	/**
	 * 按年级、班级、专业下在校生数量统计
	 * @param modelCode
	 * @return
	 */
	@Override
	public Map<String, Object> getInSchoolStudent(StudentVO studentVO, String modelCode) {
		// Builds in-school student counts for a report model. Three queries run: one without
		// parameters for the totals, one with only the department for the department groups, and
		// one with all filters for the class rows. Boys, girls and all students are summed overall
		// and per department, and each department node holds its class rows under child. A blank
		// model code returns status "400".
		Map<String, Object> resultMap = new HashMap();

		if(StrUtil.hasBlank(modelCode)){
			resultMap.put("message", "参数为空：modelCode={}");
			resultMap.put("status", "400");
			return resultMap;
		}

		try {

			//获取学生总数
			List<Map<String, Object>> countList = excelService.exportDataForMap(modelCode, null);

			//按学生院系统计
			Map<String, String> queryMap = new HashMap<>();
			if(studentVO.getDeptId() != null){
				queryMap.put("deptId", studentVO.getDeptId().toString());
			}
			// The department query runs before major, class and grade are added to the same map,
			// so the department groups ignore those filters while the class query below uses all
			// of them.
			List<Map<String, Object>> deptCountList = excelService.exportDataForMap(modelCode, queryMap);

			if(studentVO.getMajorId() != null){
				queryMap.put("majorId", studentVO.getMajorId().toString());
			}

			if(studentVO.getClassId() != null){
				queryMap.put("classId", studentVO.getClassId().toString());
			}

			if(studentVO.getGrade() != null){
				queryMap.put("grade", studentVO.getGrade().toString());
			}
			List<Map<String, Object>> list = excelService.exportDataForMap(modelCode, queryMap);

			//总数赋值
			int boyCount = 0;
			int girlCount = 0;
			int stuCount = 0;
			// Rows reporting 30 boys and 20 girls, then 10 and 15, total 40 boys and 35 girls.
			// Counts are parsed from text, so every row needs numeric MAN_COUNT, WOMAN_COUNT and
			// STU_COUNT.
			if (countList != null && countList.size() > 0) {
				for (Map<String, Object> map : countList) {
					boyCount += Integer.parseInt(map.get("MAN_COUNT").toString());
					girlCount += Integer.parseInt(map.get("WOMAN_COUNT").toString());
					stuCount += Integer.parseInt(map.get("STU_COUNT").toString());
				}

				resultMap.put("boyCount", boyCount);
				resultMap.put("girlCount", girlCount);
				resultMap.put("stuCount", stuCount);
			}

			if (deptCountList != null && deptCountList.size() > 0) {
				//按院系统计
				Map<String, List<Map<String, Object>>> deptCountMap = deptCountList.stream().collect(Collectors.groupingBy(m -> m.get("DEPT_ID").toString()));

				Map<String, List<Map<String, Object>>> deptMap = new HashMap<>();
				if (list.size() > 0) {
					deptMap = list.stream().collect(Collectors.groupingBy(m -> m.get("DEPT_ID").toString()));
				}

				List<Map<String, Object>> deptTreeList = new ArrayList<>();
				for (Map.Entry<String, List<Map<String, Object>>> entry : deptCountMap.entrySet()) {
					Map<String, Object> deptTreeMap = new HashMap<>();

					int deptBoyCount = 0;
					int deptGirlCount = 0;
					int deptStuCount = 0;

					for (Map<String, Object> m : entry.getValue()) {
						deptBoyCount += Integer.parseInt(m.get("MAN_COUNT").toString());
						deptGirlCount += Integer.parseInt(m.get("WOMAN_COUNT").toString());
						deptStuCount += Integer.parseInt(m.get("STU_COUNT").toString());
					}
					deptTreeMap.put("boyCount", deptBoyCount);
					deptTreeMap.put("girlCount", deptGirlCount);
					deptTreeMap.put("stuCount", deptStuCount);
					deptTreeMap.put("deptId", entry.getKey());
					deptTreeMap.put("deptName", entry.getValue().get(0).get("DEPT_NAME").toString());
					//子级label、value
					deptTreeMap.put("label", entry.getValue().get(0).get("DEPT_NAME").toString());
					deptTreeMap.put("value", entry.getKey());


					// deptMap starts as an empty map and is never null, so every department group
					// is added; a department with no class rows gets no child entry.
					if (deptMap != null) {
						//班级
						List<Map<String, Object>> deptList = deptMap.get(entry.getKey());
						if (deptList != null && deptList.size() > 0) {
							List<Map<String, Object>> classTreeList = new ArrayList<>();
							for (Map<String, Object> m : deptList) {
								Map<String, Object> classTreeMap = new HashMap<>();
								// Every class value is converted with toString, so each class row
								// needs all of these columns non-null.
								classTreeMap.put("classId", m.get("CLASS_ID").toString());
								classTreeMap.put("className", m.get("CLASS_NAME").toString());
								classTreeMap.put("majorId", m.get("MAJOR_ID").toString());
								classTreeMap.put("majorName", m.get("MAJOR_NAME").toString());
								classTreeMap.put("boyCount", m.get("MAN_COUNT").toString());
								classTreeMap.put("girlCount", m.get("WOMAN_COUNT").toString());
								classTreeMap.put("stuCount", m.get("STU_COUNT").toString());
								classTreeMap.put("educationalSystem", m.get("EDUCATIONAL_SYSTEM").toString());
								classTreeMap.put("grade", m.get("GRADE").toString());

								classTreeMap.put("parentId", entry.getKey());
								classTreeList.add(classTreeMap);
							}
							deptTreeMap.put("child", classTreeList);
						}

						deptTreeList.add(deptTreeMap);
					}
				}

				resultMap.put("deptList", deptTreeList);
			}


		} catch (SQLException e) {
			e.printStackTrace();
			resultMap.put("message", e.getMessage());
			resultMap.put("status", "500");
		}

		return resultMap;
	}
	/**
	 * 获取在校生统计分析
	 * @return Map<String, Object>
	 */
	@Override
	public Map<String, Object> getStudentCountStaticsDetail() {
		// Collects the in-school statistics: counts by training level, by the four newest grades,
		// and by politics, sex, age and nation. Politics, sex and nation entries also get their
		// share of the group total as a percentage, rounded half-up to two places.
		Map<String, Object> data = new HashMap<>();
		Map<String,Integer> trainingLevelValue = this.baseMapper.getTrainingLevelStaticData();
		data.put("trainingLevelStaticData", trainingLevelValue);
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		// The current school year, or the calendar year when no term is set, is the newest grade;
		// for 2024 the grades queried are 2024, 2023, 2022 and 2021.
		Integer currentSchoolYear = schoolCalendar == null ? LocalDate.now().getYear() : Integer.valueOf(schoolCalendar.getSchoolYear());
		List<String> gradeParam = new ArrayList<String>() {
			{
				add(String.valueOf(currentSchoolYear));
				add(String.valueOf(currentSchoolYear - 1));
				add(String.valueOf(currentSchoolYear - 2));
				add(String.valueOf(currentSchoolYear - 3));
			}
		};
		List<StudentOnCampusStaticsVO> gradeValue = this.baseMapper.getGradeStaticData(gradeParam);
		data.put("gradeStaticData", gradeValue);
		List<StudentOnCampusStaticsVO> politicsValue = this.baseMapper.getPoliticsStaticData();
		// The total is the sum of every count in the list, so each percentage is a share of the
		// listed groups.
		int allPoliticsStudentCount = politicsValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		// A zero total or a zero or null count gives 0.00; otherwise it is count / total * 100, so
		// 30 of 120 gives 25.00 and 1 of 3 gives 33.33.
		politicsValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allPoliticsStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allPoliticsStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("politicsStaticData", politicsValue);
		List<StudentOnCampusStaticsVO> sexValue = this.baseMapper.getSexStaticData();
		int allSexStudentCount = sexValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		sexValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allSexStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allSexStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("sexStaticData", sexValue);
		List<StudentOnCampusStaticsVO> ageValue = this.baseMapper.getAgeStaticData();
		data.put("ageStaticData", ageValue);
		List<StudentOnCampusStaticsVO> nationValue = this.baseMapper.getNationlStaticData();
		int allNationStudentCount = nationValue.stream()
			.map(StudentOnCampusStaticsVO::getStudentCount)
			.reduce(0, (count, item) -> count + item);
		nationValue.stream()
			.forEach(vo -> vo.setStudentCountPercent(allNationStudentCount == 0 || vo.getStudentCount() == null || vo.getStudentCount() == 0 ?
				new BigDecimal("0.00") : new BigDecimal((Double.valueOf(vo.getStudentCount()) / allNationStudentCount) * 100L).setScale(2, BigDecimal.ROUND_HALF_UP)));
		data.put("nationlStaticData", nationValue);
		return data;
	}
	/**
	 * 更新学生基本信息
	 */
	@Override
	public Boolean updateBaseInfo(Student student){
		// Clears the student cache region and sets the listed placement and status columns for one
		// student; null values in the passed entity are written as null.
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE);
		return update(Wrappers.<Student>lambdaUpdate()
			.eq(Student::getId, student.getId())
			.set(Student::getDeptId, student.getDeptId())
			.set(Student::getMajorId, student.getMajorId())
			.set(Student::getClassId, student.getClassId())
			.set(Student::getGrade, student.getGrade())
			.set(Student::getStudentType, student.getStudentType())
			.set(Student::getIsAbsentee, student.getIsAbsentee())
			.set(Student::getTrainingLevel, student.getTrainingLevel())
			.set(Student::getStatus, student.getStatus())
			.set(Student::getEducationalSystem, student.getEducationalSystem())
			.set(Student::getUpdateUser, student.getUpdateUser())
			.set(Student::getUpdateTime, DateUtil.now())
		);
	}
	/**
	 * 查询宿舍用户信息
	 */
	@Override
	public Student queryDormStu(String studentNo) {
		return this.baseMapper.queryDormStu(studentNo);
	}
	/**
	 * 查询宿舍用户信息
	 */
	@Override
	public List<Student> queryDormStuList(String studentNo) {
		return this.baseMapper.queryDormStuList(studentNo);
	}

	/**
	 * 学生基础信息分页-条件多选筛选：与 selectStudentPage 一样按院系数据范围查询
	 */
	@Override
	public IPage<Student> getStuByMulChoolsePage(IPage<Student> page, StudentDTO student) {
		// Unlike selectStudentPage, no filter is wrapped for LIKE matching; the DTO goes to the
		// mapper as given.
		List<Long> deptIds = getDeptIdList(student);
		return page.setRecords(baseMapper.getStuByMulChoolsePage(page, student, deptIds));
	}

	/**
	 * 通过班级获取在校学生人数：学籍状态属于系统参数 INTERNAL_STUDENT_STATUS 所列的在校状态
	 */
	@Override
	public Long getStudentInSchoolNumByClasses(List<String> classIds) {
		// An empty status list from StudentStatusUtil leaves the count unfiltered by status.
		LambdaQueryWrapper<Student> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.in(Student::getClassId, classIds);
		List<String> statusList = StudentStatusUtil.getStatusList();
		if (CollectionUtil.isNotEmpty(statusList)) {
			queryWrapper.in(Student::getStatus, statusList);
		}
		return this.count(queryWrapper);
	}

	/**
	 * 在校生报表移动端统计查询-学院/学校筛选年级：年级等筛选条件同 getInSchoolStudent
	 */
	@Override
	public Map<String, Object> getInSchoolStudentByGrade(StudentVO student, String id) {
		// The second argument is passed on as the report model code.
		return getInSchoolStudent(student, id);
	}

	/**
	 * 获取当前登录用户的教工信息
	 */
	@Override
	public TeacherVO getTeacherInfo() {
		return baseMapper.getTeacherInfo(AuthUtil.getUserId());
	}

	/**
	 * 批量修改：把 studentDTO 中填写的字段写入 studentIds（逗号分隔）所列的学生
	 */
	@Override
	public Boolean batchUpdateStudent(StudentDTO studentDTO) {
		// Applies the DTO's fields to every listed id in one update. MyBatis-Plus writes only the
		// entity's non-null fields by default, so fields left empty in the DTO keep their stored
		// values. The id is cleared so it is not among the written fields, and an empty id list
		// returns FALSE.
		List<Long> idList = Func.toLongList(studentDTO.getStudentIds());
		if (CollectionUtil.isEmpty(idList)) {
			return Boolean.FALSE;
		}
		Student student = BeanUtil.copy(studentDTO, Student.class);
		student.setId(null);
		student.setUpdateUser(AuthUtil.getUserId());
		student.setUpdateTime(DateUtil.now());
		return this.update(student, Wrappers.<Student>lambdaUpdate().in(Student::getId, idList));
	}

	/**
	 * 用户管理的院系id
	 */
	@Override
	public List<String> getManageDeptIds(Long userId, String teamIdentity) {
		return baseMapper.getManageDeptIds(userId, teamIdentity);
	}

	/**
	 * 获取学生的带班教师（type：16 辅导员，18 班主任）
	 */
	@Override
	public List<TeacherVO> getMyTeacherByType(Long userId, String type) {
		// Returns an empty list when the student is missing or has no class.
		Student student = this.getById(userId);
		if (student == null || student.getClassId() == null) {
			return new ArrayList<>();
		}
		return classTeacherService.getMyTeacherByClassIdType(student.getClassId(), type);
	}

	/**
	 * 学生信息更新导入模板：下拉数据同学生导入模板
	 */
	@Override
	public List<StuUpdateImportTemplate> getStuUpdateImportTemplate() {
		// Reuses the full import help rows, copying each into the update template.
		return getExcelImportHelp().stream().map(template -> BeanUtil.copy(template, StuUpdateImportTemplate.class)).collect(Collectors.toList());
	}

	/**
	 * 导入：学生信息更新，逐行同学生导入（按学号更新已有学生）
	 */
	@Override
	public boolean importStuUpdateExcel(List<StuUpdateImportTemplate> data, BladeUser user, Map<String, Object> params) {
		// Each update row is copied into the full template and passed to importExcel, so a row
		// whose student number is not yet known is created as a new student, just as in the normal
		// import.
		List<StudentTemplate> list = data.stream().map(template -> BeanUtil.copy(template, StudentTemplate.class)).collect(Collectors.toList());
		return importExcel(list, user, params);
	}
}
