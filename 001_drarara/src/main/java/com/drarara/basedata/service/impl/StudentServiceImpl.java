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

@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {
    private static final Logger log = LoggerFactory.getLogger(StudentServiceImpl.class);
    @Value("${eams.api.config.host}")
    private String host;
    @Value("${eams.api.config.userId}")
    private String userId;
    @Value("${eams.api.config.password}")
    private String password;
    private static final String LOGIN_URL_PATH = "/rest/core/auth/login";
    private static final String STUDENT_INFOR_URL_PATH = "/rest/tch.studentInfor/studentInfor.query";
    private static final String STUDENT_PHOTO_URL_PATH = "/api/pub.ecard/getPhotoBase64";
    @Autowired
    private OssBuilder ossBuilder;
    @Autowired
    private IClassService classService;
    @Autowired
    private IMajorService majorService;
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
    @Autowired
    private ISysClient sysClient;
    @Autowired
    private IClassTeacherService classTeacherService;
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
    @Autowired
    private StudentSnapshotConfiguration studentSnapshotConfiguration;
    @Autowired
    private IDeptManagerClient deptManagerClient;
    @Autowired
    IRecordService recordService;

    @Override
    public IPage<Student> selectStudentPage(IPage<Student> page, StudentDTO student) {
        // 根据部门id获取部门树id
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
        return page.setRecords(baseMapper.selectStudentPage(page, student, deptIds));
    }

    /**
     * 获取部门及其子部门的id列表
     * @param student
     * @return
     */
    private List<Long> getDeptIdList(StudentDTO student) {
        List<Long> deptIds = new ArrayList<>();
        // 如果部门id为空，则不用查询子部门的id
        if (Func.notNull(student.getDeptId())) {
            //获取指定部门下的子部门id
            List<Dept> deptChild = SysCache.getDeptChild(student.getDeptId());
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
        covertStudentDTO(studentDTO);
        BladeUser bladeUser = SecureUtil.getUser();

        if (StrUtil.isNotBlank(studentDTO.getStudentNo())) {
            int count = this.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentDTO.getStudentNo()));
            if (count > 0) {
                throw new ServiceException("该学号已存在");
            }
        }
        if (StrUtil.isBlank(studentDTO.getIdCard())) {
            throw new ServiceException("证件号不能为空");
        }
        if ("1".equals(studentDTO.getIdType())) {
            if (StrUtil.isNotBlank(studentDTO.getIdCard()) && !IdcardUtil.isValidCard(studentDTO.getIdCard())) {
                throw new ServiceException("身份证号不正确");
            }
        }
        if (StrUtil.isNotBlank(studentDTO.getIdCard()) && selectIsExistsIdNo(studentDTO.getIdCard(), bladeUser.getTenantId(), null)) {
            throw new ServiceException("该证件号已存在");
        }
        if (StrUtil.isNotBlank(studentDTO.getPersonalTel()) && !Validator.isMobile(studentDTO.getPersonalTel())) {
            throw new ServiceException("个人电话不正确");
        }
        if (StrUtil.isNotBlank(studentDTO.getEmergencyTel()) && !Validator.isMobile(studentDTO.getEmergencyTel())) {
            throw new ServiceException("紧急联系电话不正确");
        }

        Student student = BeanUtil.copyProperties(studentDTO, Student.class);
        student.setCreateTime(DateUtil.now());
        student.setCreateUser(bladeUser.getUserId());
        student.setTenantId(bladeUser.getTenantId());
        //新增用户信息
        User user = new User();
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
            user.setSex(Integer.parseInt(studentDTO.getSex()));
        }
        if(StrUtil.isNotBlank(studentDTO.getPhoto())) {
            user.setAvatar(studentDTO.getPhoto());
        }
        String roleAlias = "student";
        String roleIds = SysCache.getRoleIdByAlias(roleAlias);
        user.setRoleId(roleIds);
        if (student.getBirthday() != null) {
            user.setBirthday(student.getBirthday());
        }
        user.setCreateDept(Func.toLongList(bladeUser.getDeptId()).iterator().next());
        user.setCreateTime(student.getCreateTime());
        if (StrUtil.hasBlank(student.getIdCard()) || !StrUtil.equals("1", student.getIdType())) {
            user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        } else {
            user.setPassword(student.getIdCard().substring(student.getIdCard().length() - 6));
        }
        user.setDeptId(studentDTO.getDeptId() + "");
        if (StrUtil.isNotBlank(studentDTO.getCandidateNo())) {
            long candidateNoCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentDTO.getCandidateNo()));
            if (candidateNoCount > 0) {
                throw new ServiceException("考生号已存在");
            }
        }
        R<Long> userR = userClient.saveUser(user);
        if (userR.isSuccess()) {
            student.setId(userR.getData());
            // 关联用户信息，学生id与用户id相同
            saveStudentAndCache(student);
            studentDTO.setId(student.getId());
            studentDTO.setId(userR.getData());
            StudentConnection studentConnection = studentConnectionService.convertToStudentConnection(studentDTO);
            studentConnection.setCreateUser(bladeUser.getUserId());
            studentConnection.setCreateTime(DateUtil.now());
            studentConnectionService.saveOrUpdateStudentConnection(studentConnection);
            // 保存附属信息
            studentSubInfoService.saveOrUpdateStudentSubInfoByOne(studentDTO, bladeUser);
            // 保存照片
            studentPhotoService.saveOrUpdateStudentPhoto(studentDTO, bladeUser);
            // 保存家庭信息
            if (studentDTO.getStudentFamily() != null && studentDTO.getStudentFamily().size() > 0) {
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
            if (StrUtil.isNotBlank(studentEnrol.getCandidateNo())) {
                int candidateNoRepeatCount = studentEnrolService.count(Wrappers.<StudentEnrol>lambdaQuery().eq(StudentEnrol::getCandidateNo, studentEnrol.getCandidateNo()));
                if (candidateNoRepeatCount > 0) {
                    throw new ServiceException("考生号已存在");
                }
            }
            studentEnrolService.save(studentEnrol);


            // 其他信息
            studentExpandService.saveOrUpdateStudentExpand(studentDTO);

            // 保存实习信息
            if (studentDTO.getStudentInternList() != null && studentDTO.getStudentInternList().size() > 0) {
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
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                studentEconomics.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
            studentEconomics.setCreateTime(DateUtil.now());
            studentEconomics.setCreateUser(bladeUser.getUserId());
            studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);

            // 社会信息
            if (CollectionUtil.isNotEmpty(studentDTO.getStudentSocialList())) {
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
            return studentDTO.getId();
        } else {
            throw new ServiceException("保存用户信息失败");
        }
    }
}
