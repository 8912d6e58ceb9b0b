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

@Service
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
    private CommonExcelService excelService;
    private IStudentSnapshotService studentSnapshotService;
    /**
     * 学生快照
     */
    private StudentSnapshotConfiguration studentSnapshotConfiguration;
    private IDeptManagerClient deptManagerClient;
    private IBusinessRoleService businessRoleService;
    private DormStayFeign dormStayFeign;

    @Override
    public IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student) {
        List<Long> deptIds = getDeptIdList(student);

        // The query object is changed in place. Each filled text filter is wrapped as "%value%"
        // for a LIKE match, so passing the same DTO twice would wrap it again ("%%a%%").
        if (StrUtil.isNotBlank(student.getQueryKey())) {
            // Only the query key is trimmed; the address, place and phone filters below are
            // wrapped exactly as given.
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

        // A comma list becomes the status array, for example "1,2" gives ["1", "2"]. A blank
        // status leaves the array unset.
        if (StrUtil.isNotBlank(student.getStatus())) {
            student.setStatusArray(student.getStatus().split(","));
            student.getStatusArray();
        }

        return page.setRecords(baseMapper.selectStudentPage(page, student, deptIds));
    }

    /**
     * Returns an empty list when no department is given. Otherwise it returns the cached child
     * departments and then the department itself, so the department is included even when the
     * cache has no children for it.
     */
    private List<Long> getDeptIdList(StudentDTO student) {
        List<Long> deptIds = new ArrayList<>();

        // 查询部门及其下级部门
        if (Func.notNull(student.getDeptId())) {
            // 根据部门id，获取该部门及下面的子部门
            List<Dept> deptChild = SysCache.getDeptChild(student.getDeptId());

            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(student.getDeptId());
        }
        return deptIds;
    }

    /**
     * Creates the platform user first and reuses its id as the student id. It then writes the
     * student and all of its related records under that id.
     */
    @Override
    @Transactional
    public Long saveStudent(StudentDTO studentDTO) {
        covertStudentDTO(studentDTO);

        // This fallback is used when there is no logged-in user, as in a call outside a request.
        // The record is then attributed to the "admin" account of tenant "000000", and its tenant
        // id is used for the duplicate check and the new rows.
        User cuUser = UserCache.getUser("000000", "admin");
        BladeUser currentUserTmp = new BladeUser();
        currentUserTmp.setUserId(cuUser.getId());
        currentUserTmp.setAccount(cuUser.getAccount());
        currentUserTmp.setTenantId("000000");
        BladeUser currentUser = ObjectUtil.isNull(SecureUtil.getUser()) ? currentUserTmp : SecureUtil.getUser();

        // 检查学号重复性
        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            // The student number is checked for uniqueness only when one is given. A blank number
            // skips the check.
            int count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }

        // 证件号不能为空
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }

        // 证件类型为身份证时，校验身份证号
        if ("1".equals(studentDTO.getIdType()) && StrUtil.isNotBlank(studentDTO.getIdCard())) {
            if (!IdcardUtil.isValidCard(studentDTO.getIdCard())) {
                throw new ServiceException("身份证号不正确");
            }

            // 身份证号末尾的x统一转换为大写X
            studentDTO.setIdCard(ConvertIdCardxUtil.upperCaseX(studentDTO.getIdCard()));

        }

        // 检查证件号重复性
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && this.selectIsExistsIdNo(studentDTO.getIdCard(), currentUser.getTenantId(), null, null)) {
            throw new ServiceException("该证件号已存在");
        }

        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }

        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }


        // The entity is copied after validation and normalisation, so it holds the adjusted id
        // card.
        Student student = BeanUtil.copyProperties(studentDTO, Student.class);
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(currentUser.getUserId());
        student.setTenantId(currentUser.getTenantId());

        User user = new User();

        // saveType为1且没有学号时，以考生号作为平台账号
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
            // The sex value must be numeric text; any other text makes parseInt throw
            // NumberFormatException.
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        if (StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }


        // 获取学生角色id
        String roleIds = SysCache.getRoleIdByAlias("student");
        user.setRoleId(roleIds);
        if (student.getBirthday() != null) {
            user.setBirthday(student.getBirthday());
        }
        // The user is given the student's creation time, so both records carry the same timestamp.
        user.setCreateTime(student.getCreateTime());

        // 证件类型为身份证时，身份证号后6位作为平台账号密码；否则用系统参数中的默认密码
        if (!StrUtil.hasBlank(student.getIdCard()) && StrUtil.equals("1", student.getIdType())) {
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        } else {
            user.setPassword(SysCache.getParamByKey("account.initPassword"));
        }

        user.setDeptId(studentDTO.getDeptId() + "");
        //保存user信息, 返回用户主键
        R<Long> userR = userClient.saveUser(user);
        if (userR.isSuccess()) {
            student.setId(userR.getData());
            // 保存学生并刷新缓存
            this.saveStudentAndCache(student);

            // 保存学生所有内容
            studentDTO.setId(student.getId());
            // 用户主键作为学生主键
            studentDTO.setId(userR.getData());
            // 保存学生联系信息
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);

            studentConnection.setCreateUser(currentUser.getUserId());
            studentConnection.setCreateTime(DateUtil.now());
            studentConnectionService.saveOrUpdateStudentConnection(studentConnection);

            studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, currentUser);

            // 保存学生照片
            studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, currentUser);

            //保存信息 -- 学生家庭成员信息 数组
            if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
                List<StudentFamily> studentFamilyList = studentDTO.getStudentFamily();
                // The caller's lists are modified in place. Each row is linked to the student and
                // stamped with the creator and the creation time.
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
            studentEnrol.setCreateUser(currentUser.getUserId());
            studentEnrol.setCreateTime(DateUtil.now());
            // The enrolment row is saved explicitly as not deleted.
            studentEnrol.setIsDeleted(0);
            // 如果考生号重复，则不允许
            if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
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

            StudentEconomicsVO studentEconomics = new StudentEconomicsVO();
            studentEconomics.setStudentId(student.getId());
            // One economics record is created with the family income and family type from the
            // form.
            studentEconomics.setPerCapitaAnnualIncome(studentDTO.getPerCapitaAnnualIncome());
            studentEconomics.setFamilyType(studentDTO.getFamilyType());
            // 获取当前学年
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            // Without a current term in the cache, the economics record is saved with no school
            // year. The snapshot below also receives a null term.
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
            studentSnapshotService.save(studentSnapshot);
            // This is the user key, which is also the student's id.
            return studentDTO.getId();
        } else {
            // Reached only when user creation reports failure. No student rows have been written
            // at this point.
            throw new ServiceException("保存用户信息失败");
        }
    }

}
