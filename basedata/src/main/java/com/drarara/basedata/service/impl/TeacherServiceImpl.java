/*
 * Spring service for staff (teacher) records. It runs paged and keyword queries, creates and edits
 * single teachers, imports and exports Excel rows, builds a department selector tree with teacher
 * counts, and produces a profile-page address. On every create path the platform user is saved
 * through the remote user client first, and the id it returns becomes the teacher's primary key,
 * so the teacher and the user share one id. Single saves and edits also replace the teacher's
 * honor, certificate, training, research and course rows. Each successful save or update writes
 * id, name, teacher number and ID number into one Redis hash keyed by teacher number.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.TeacherConstant;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.entity.TeacherTrain;
import com.drarara.basedata.excel.template.TeacherTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.TeacherMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.ITeacherCertificateService;
import com.drarara.basedata.service.ITeacherCourseService;
import com.drarara.basedata.service.ITeacherHonorService;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.service.ITeacherScientificService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.ITeacherTrainService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.util.WorkPlatformTokenUtil;
import com.drarara.basedata.vo.QueryTeacherClassVO;
import com.drarara.basedata.vo.QueryTeacherVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.TeacherDeptVO;
import com.drarara.basedata.vo.TeacherSimpleVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.wrapper.TeacherCertificateWrapper;
import com.drarara.basedata.wrapper.TeacherCourseWrapper;
import com.drarara.basedata.wrapper.TeacherHonorWrapper;
import com.drarara.basedata.wrapper.TeacherScientificWrapper;
import com.drarara.basedata.wrapper.TeacherTrainWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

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
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 教工 服务实现类
 *
 */
@Service
public class TeacherServiceImpl extends ServiceImpl<TeacherMapper, Teacher> implements ITeacherService {

    /**
     * Remote user service: saveUser and saveBatchUser return the ids that become teacher primary
     * keys, while userInfoById, updateById and updateBatchUser read and change the linked user
     * account.
     */
    @Autowired
    private IUserClient userClient;
    /**
     * Supplies the campus names listed in the import help sheet, for the current user.
     */
    @Autowired
    private IAreasService areasService;
    /**
     * Stores the teacher photo whenever a DTO carries one, under a photo type read from a system
     * parameter.
     */
    @Autowired
    private ITeacherPhotoService teacherPhotoService;
    /**
     * Supplies per-tenant department lists that getDeptMap turns into a name-to-id table.
     */
    @Autowired
    private DeptExcelService deptExcelService;
    /**
     * These five child-record services back the delete-then-insert replacement of honors,
     * certificates, training, research and courses, keyed by teacher id, in saveTeacher and
     * updateTeacher.
     */
    @Autowired
    private ITeacherHonorService teacherHonorService;
    @Autowired
    private ITeacherCertificateService teacherCertificateService;
    @Autowired
    private ITeacherTrainService teacherTrainService;
    @Autowired
    private ITeacherScientificService teacherScientificService;
    @Autowired
    private ITeacherCourseService teacherCourseService;

    /**
     * Pages teachers in a department scope. The VO is trimmed, and its name, number and query key
     * are each wrapped as %value% when non-blank, so the mapper can match them with LIKE. For
     * example, teacherNo 2021 becomes %2021%. The caller's VO is changed in place.
     */
    @Override
    public IPage<Teacher> selectTeacherPage(IPage<Teacher> page, TeacherVO teacher, Long deptId) {
        BeanAttributeValueTrimUtils.trim(teacher);
        // Department ids are taken from SysCache for deptId and passed to the mapper as a separate
        // argument alongside the filter VO.
        List<Long> deptIdList = SysCache.getDeptChildIds(deptId);
        if(StrUtil.isNotBlank(teacher.getTeacherName())){
            teacher.setTeacherName("%" + teacher.getTeacherName() + "%");
        }
        if(StrUtil.isNotBlank(teacher.getTeacherNo())){
            teacher.setTeacherNo("%" + teacher.getTeacherNo() + "%");
        }
        if(StrUtil.isNotBlank(teacher.getQueryKey())){
            teacher.setQueryKey("%" + teacher.getQueryKey() + "%");
        }
        // The mapper query fills the records, and setRecords returns the same page object, so
        // paging metadata set by the mapper call stays on it.
        return page.setRecords(baseMapper.selectTeacherPage(page, deptIdList, teacher));
    }

    /**
     * Creates one teacher with its platform user and child records. The order matters: normalize
     * the DTO, reject a duplicate teacher number or ID number, validate a resident ID card, create
     * the user remotely, insert the teacher under the returned id, cache it, then store the photo
     * and child lists. Every rejection is a ServiceException with a Chinese message meant for the
     * caller, thrown inside the transaction.
     */
    @Override
    @Transactional
    public boolean saveTeacher(TeacherDTO teacherDTO) {
        // Must run first. It trims the fields and folds the address and department arrays into the
        // comma strings that the checks and the entity copy below read.
        covertTeacherDTO(teacherDTO);
        BladeUser currentUser = SecureUtil.getUser();
        // Counts rows across the table with the same teacher number; any count above zero stops
        // the save before anything is written.
        long teacherNocount = this.count(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, teacherDTO.getTeacherNo()));
        if (teacherNocount > 0) {
            throw new ServiceException("该教工号已存在");
        }
        // An ID number is required for every ID type. This check sits before the uniqueness count
        // so that count never runs on a blank value.
        if (StrUtil.isBlank(teacherDTO.getIdNo())) {
            throw new ServiceException("证件号不能为空");
        }
        long idNoCount = this.count(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getIdNo, teacherDTO.getIdNo()));
        if (idNoCount > 0) {
            throw new ServiceException("该证件号码已存在");
        }
        // Copies the DTO fields into a new entity. Creation time, creator and tenant then come
        // from the logged-in user, not from the request body.
        Teacher teacher = BeanUtil.copyProperties(teacherDTO, Teacher.class);
        teacher.setCreateTime(DateUtil.now());
        teacher.setCreateUser(currentUser.getUserId());
        teacher.setTenantId(currentUser.getTenantId());
        // Only when the ID type equals CERTIFICATE_TYPE_SFZH is the number checked with Hutool's
        // IdcardUtil, which tests the resident ID card layout and checksum. A valid number is
        // passed through ConvertIdCardxUtil.upperCaseX before it is stored or used for the
        // password.
        if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(teacher.getIdType()) && StrUtil.isNotBlank(teacher.getIdNo())) {
            boolean validCard = IdcardUtil.isValidCard(teacher.getIdNo());
            if (!validCard) {
                throw new ServiceException("身份证号不正确");
            }
            teacher.setIdNo(ConvertIdCardxUtil.upperCaseX(teacher.getIdNo()));
        }
        // The user mirrors the teacher: the login account is the teacher number, both name fields
        // hold the teacher name, and status is the default constant.
        User user = new User();
        user.setAccount(teacher.getTeacherNo());
        user.setRealName(teacher.getTeacherName());
        user.setName(teacher.getTeacherName());
        user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
        user.setPhone(teacherDTO.getPhone());
        // Builds the user's dept string from the main department followed by any sub-department
        // ids, comma joined. For example, deptId 12 with deptSubId 15,18 gives 12,15,18, and
        // without sub-departments it is just 12.
        String teacherDept = "";
        if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
            teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
        } else {
            teacherDept = teacherDTO.getDeptId() + "";
        }
        user.setDeptId(teacherDept);
        // Sex arrives as a numeric dictionary code in a string. A non-numeric value makes parseInt
        // throw NumberFormatException, which aborts the whole save.
        if (StrUtil.isNotBlank(teacherDTO.getSex())) {
            user.setSex(Integer.parseInt(teacherDTO.getSex()));
        }
        if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
            user.setAvatar(teacherDTO.getPhoto());
        }
        // Each new user gets the role whose alias is teacher, looked up from SysCache.
        String teacherRole = SysCache.getRoleIdByAlias("teacher");
        user.setRoleId(teacherRole);
        if (teacher.getBirthday() != null) {
            user.setBirthday(teacher.getBirthday());
        }
        user.setCreateTime(teacher.getCreateTime());
        // Initial password: for a resident ID card it is the last six characters of the ID number,
        // so a number ending in 12345X (already upper-cased above) gives 12345X. For any other ID
        // type it is the DEFAULT_PASSWORD system parameter.
        if (!StrUtil.hasBlank(teacher.getIdNo())&& StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, teacher.getIdType())) {
            user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
        } else {
            user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
        }
        // The user must exist first, because its returned id becomes the teacher id. If the remote
        // call fails, no teacher row is inserted and a ServiceException is thrown.
        R<Long> userR = userClient.saveUser(user);
        if (userR.isSuccess()) {
            teacher.setId(userR.getData());
            // Inserts the teacher row and writes its id, name, number and ID number into the Redis
            // hash keyed by teacher number.
            saveTeacherAndCache(teacher);
            if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
                // The photo type comes from a system parameter and is looked up only when a photo
                // was sent.
                String teacherType = SysCache.getParamByKey(TeacherConstant.TEACHER_PHOTO_TYPE);
                teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(), teacherType, currentUser);
            }
            //荣誉
            teacherHonorService.remove(Wrappers.<TeacherHonor>lambdaQuery().eq(TeacherHonor::getTeacherId, teacher.getId()));
            // Each child list is replaced, not merged. Rows for this teacher id were deleted just
            // above; then every given item is stamped with the teacher id, creation time and
            // creator and batch inserted. A null or empty list leaves the teacher with no rows of
            // that kind.
            if (teacherDTO.getTeacherHonorList() != null && teacherDTO.getTeacherHonorList().size() > 0) {
                teacherDTO.getTeacherHonorList().forEach(h -> {
                    h.setTeacherId(teacher.getId());
                    h.setCreateTime(DateUtil.now());
                    h.setCreateUser(currentUser.getUserId());
                });
                teacherHonorService.saveBatch(teacherDTO.getTeacherHonorList());
            }
            //证书
            teacherCertificateService.remove(Wrappers.<TeacherCertificate>lambdaQuery().eq(TeacherCertificate::getTeacherId, teacher.getId()));
            // Certificates follow the same delete-then-insert rule. The DTO's item objects are
            // changed in place before saveBatch.
            if (teacherDTO.getTeacherCertificateList() != null && teacherDTO.getTeacherCertificateList().size() > 0) {
                teacherDTO.getTeacherCertificateList().forEach(h -> {
                    h.setTeacherId(teacher.getId());
                    h.setCreateTime(DateUtil.now());
                    h.setCreateUser(currentUser.getUserId());
                });
                teacherCertificateService.saveBatch(teacherDTO.getTeacherCertificateList());
            }
            //进修交流
            teacherTrainService.remove(Wrappers.<TeacherTrain>lambdaQuery().eq(TeacherTrain::getTeacherId, teacher.getId()));
            // Training and exchange records are replaced the same way, with the same teacher id
            // and audit stamps.
            if (teacherDTO.getTeacherTrainList() != null && teacherDTO.getTeacherTrainList().size() > 0) {
                teacherDTO.getTeacherTrainList().forEach(h -> {
                    h.setTeacherId(teacher.getId());
                    h.setCreateTime(DateUtil.now());
                    h.setCreateUser(currentUser.getUserId());
                });
                teacherTrainService.saveBatch(teacherDTO.getTeacherTrainList());
            }
            //科研
            teacherScientificService.remove(Wrappers.<TeacherScientific>lambdaQuery().eq(TeacherScientific::getTeacherId, teacher.getId()));
            // Research records are replaced the same way.
            if (teacherDTO.getTeacherScientificList() != null && teacherDTO.getTeacherScientificList().size() > 0) {
                teacherDTO.getTeacherScientificList().forEach(h -> {
                    h.setTeacherId(teacher.getId());
                    h.setCreateTime(DateUtil.now());
                    h.setCreateUser(currentUser.getUserId());
                });
                teacherScientificService.saveBatch(teacherDTO.getTeacherScientificList());
            }
            //任课
            teacherCourseService.remove(Wrappers.<TeacherCourse>lambdaQuery().eq(TeacherCourse::getTeacherId, teacher.getId()));
            // Courses are replaced last. Items keep whatever id they arrived with here;
            // updateTeacher differs and clears ids before inserting.
            if (teacherDTO.getTeacherCourseList() != null && teacherDTO.getTeacherCourseList().size() > 0) {
                teacherDTO.getTeacherCourseList().forEach(c -> {
                    c.setTeacherId(teacher.getId());
                    c.setCreateTime(DateUtil.now());
                    c.setCreateUser(currentUser.getUserId());
                });
                teacherCourseService.saveBatch(teacherDTO.getTeacherCourseList());
            }
            return true;
        } else {
            throw new ServiceException("保存用户信息失败");
        }
    }

    /**
     * Bulk creation used by the Excel import. It builds one User per teacher, creates them all
     * with a single saveBatchUser call, then maps the returned ids back by teacher number and
     * batch inserts the teachers. Because the returned map is keyed by teacher number, teacher
     * numbers are expected to be unique within the list.
     */
    @Override
    @Transactional
    public boolean saveTeacherList(List<Teacher> teacherList, BladeUser currentUser) {
        List<User> userList = new ArrayList<>();
        // The teacher role id is looked up once for the whole batch rather than once per row.
        String teacherRole = SysCache.getRoleIdByAlias("teacher");
        teacherList.forEach(teacher -> {
            // Audit fields and tenant come from the explicitly passed user, since this path
            // receives it as a parameter instead of reading the security context.
            teacher.setCreateTime(DateUtil.now());
            teacher.setCreateUser(currentUser.getUserId());
            teacher.setTenantId(currentUser.getTenantId());
            User user = new User();
            user.setTenantId(currentUser.getTenantId());
            user.setAccount(teacher.getTeacherNo());
            user.setRealName(teacher.getTeacherName());
            user.setName(teacher.getTeacherName());
            user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
            user.setPhone(teacher.getPhone());
            String teacherDept = "";
            if (StrUtil.isNotBlank(teacher.getDeptSubId())) {
                teacherDept = teacher.getDeptId() + "," + teacher.getDeptSubId();
            } else {
                teacherDept = teacher.getDeptId() + "";
            }
            user.setDeptId(teacherDept);
            if (StrUtil.isNotBlank(teacher.getSex())) {
                user.setSex(Integer.parseInt(teacher.getSex()));
            }
            user.setRoleId(teacherRole);
            if (teacher.getBirthday() != null) {
                user.setBirthday(teacher.getBirthday());
            }
            user.setCreateUser(currentUser.getUserId());
            user.setCreateTime(teacher.getCreateTime());
            // The ID number must have at least six characters before its last six become the
            // password. Shorter numbers, and any ID type other than a resident ID card, fall back
            // to the DEFAULT_PASSWORD parameter.
            if (StrUtil.isNotBlank(teacher.getIdNo()) && teacher.getIdNo().length() >= 6 && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, teacher.getIdType())) {
                user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
            } else {
                user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
            }
            userList.add(user);
        });
        // The remote call returns a map from account (teacher number) to the new user id, for the
        // given tenant.
        R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
        if (userIdMapR.isSuccess()) {
            Map<String, Long> userIdMap = userIdMapR.getData();
            teacherList.forEach(teacher -> {
                // Ids are matched by teacher number; a teacher whose number is absent from the
                // returned map gets a null id.
                teacher.setId(userIdMap.get(teacher.getTeacherNo()));
            });
            // Inserts the teachers and refreshes the Redis hash for them; its boolean result is
            // what this method returns.
            return saveTeacherListAndCache(teacherList);
        }
        throw new ServiceException("保存用户信息失败");
    }

    /**
     * Bulk update used by the import for teacher numbers that already exist. It returns false for
     * a null or empty list. Existing rows are fetched by number within the tenant to recover their
     * ids and old departments; the users are updated remotely in one call, then the teachers by
     * id, and the Redis hash is refreshed.
     */
    @Override
    @Transactional
    public boolean updateTeacherList(List<Teacher> teacherList, BladeUser currentUser) {
        if (teacherList == null || teacherList.isEmpty()) {
            return false;
        }
        // Builds the tenant's existing rows keyed by teacher number, to look up each incoming
        // row's id and previous department.
        List<String> teacherNoList = teacherList.stream().map(Teacher::getTeacherNo).collect(Collectors.toList());
        Map<String, Teacher> accountMap = getAccountTeacherMap(teacherNoList, currentUser.getTenantId());
        List<UserDTO> userList = new ArrayList<>();
        teacherList.forEach(teacher -> {
            // Each teacher number must match an existing row of this tenant. If it does not,
            // oldTeacher is null and the next line throws NullPointerException, failing the batch.
            Teacher oldTeacher = accountMap.get(teacher.getTeacherNo());
            teacher.setId(oldTeacher.getId());
            teacher.setUpdateTime(new Date());
            teacher.setUpdateUser(currentUser.getUserId());
            UserDTO user = new UserDTO();
            user.setId(oldTeacher.getId());
            user.setRealName(teacher.getTeacherName());
            user.setName(teacher.getTeacherName());
            user.setPhone(teacher.getPhone());
            if (StrUtil.isNotBlank(teacher.getSex())) {
                user.setSex(Integer.parseInt(teacher.getSex()));
            }
            if (teacher.getBirthday() != null) {
                user.setBirthday(teacher.getBirthday());
            }
            user.setUpdateUser(currentUser.getUserId());
            user.setUpdateTime(DateUtil.now());
            // Only the main department is sent as deptId here, with the old main department as
            // originalDept, both as plain id strings.
            user.setDeptId(teacher.getDeptId() + "");
            user.setOriginalDept(oldTeacher.getDeptId() + "");
            user.setAccount(teacher.getTeacherNo());
            user.setTenantId(currentUser.getTenantId());
            userList.add(user);
        });
        // One remote call updates all users of the batch; only on success are the local teacher
        // rows written.
        R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
        if (userR.isSuccess()) {
            updateTeacherListAndCacheById(teacherList);
            return true;
        }
        throw new ServiceException("更新用户信息失败");
    }

    /**
     * Edits one teacher and its user. It mirrors saveTeacher, with these differences: duplicates
     * are counted excluding this teacher's own id, the existing user is fetched and changed rather
     * than created, and the old department string is sent along with the new one.
     */
    @Override
    @Transactional
    public boolean updateTeacher(TeacherDTO teacherDTO) {
        covertTeacherDTO(teacherDTO);
        BladeUser currentUser = SecureUtil.getUser();
        // ne(id) excludes the row being edited, so keeping one's own teacher number or ID number
        // is not a conflict.
        long teacherNoCount = this.count(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, teacherDTO.getTeacherNo()).ne(Teacher::getId, teacherDTO.getId()));
        if (teacherNoCount > 0) {
            throw new ServiceException("该教工号已存在");
        }
        if (StrUtil.isBlank(teacherDTO.getIdNo())) {
            throw new ServiceException("证件号不能为空");
        }
        long idNoCount = this.count(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getIdNo, teacherDTO.getIdNo()).ne(Teacher::getId, teacherDTO.getId()));
        if (idNoCount > 0) {
            throw new ServiceException("该证件号码已存在");
        }
        //原单位
        Teacher teacher = getById(teacherDTO.getId());
        // The old department string is captured before the copy below overwrites the entity. It
        // uses the same main-plus-sub comma format as the new value.
        String originalDept = teacher.getDeptId() + "";
        if (StrUtil.isNotBlank(teacher.getDeptSubId())) {
            originalDept = teacher.getDeptId() + "," + teacher.getDeptSubId();
        } else {
            originalDept = teacher.getDeptId() + "";
        }

        // Copies the DTO onto the entity loaded above, which is later written back by id.
        cn.hutool.core.bean.BeanUtil.copyProperties(teacherDTO, teacher);
        teacher.setUpdateTime(DateUtil.now());
        teacher.setUpdateUser(currentUser.getUserId());
        if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(teacher.getIdType()) && StrUtil.isNotBlank(teacher.getIdNo())) {
            boolean validCard = IdcardUtil.isValidCard(teacher.getIdNo());
            if (!validCard) {
                throw new ServiceException("身份证号不正确");
            }
            teacher.setIdNo(ConvertIdCardxUtil.upperCaseX(teacher.getIdNo()));
        }

        // The user is loaded from the remote service by the teacher id, which is also the user id.
        // A failed lookup falls through to the exception at the end.
        R<User> r = userClient.userInfoById(teacherDTO.getId());
        if (r.isSuccess()) {
            User user = r.getData();
            user.setAccount(teacher.getTeacherNo());
            user.setRealName(teacher.getTeacherName());
            user.setName(teacher.getTeacherName());
            if (teacherDTO.getBirthday() != null) {
                user.setBirthday(teacherDTO.getBirthday());
            }
            // The password is cleared on the outgoing object so the edit does not send the stored
            // password back with the update.
            user.setPassword(null);
            user.setPhone(teacherDTO.getPhone());
            if (StrUtil.isNotBlank(teacherDTO.getSex())) {
                user.setSex(Integer.parseInt(teacherDTO.getSex()));
            }
            user.setUpdateTime(new Date());
            user.setUpdateUser(currentUser.getUserId());
            String teacherDept = "";
            // The new dept string is built the same way as on create: the main id, then any
            // sub-department ids, comma joined.
            if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
                teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
            } else {
                teacherDept = teacherDTO.getDeptId() + "";
            }
            if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
                user.setAvatar(teacherDTO.getPhoto());
            }
            user.setDeptId(teacherDept);
            // The User is copied into a UserDTO, the type updateById accepts and the one that
            // carries the originalDept set below.
            UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
            //设置原单位
            userDTO.setOriginalDept(originalDept);
            R userR = userClient.updateById(userDTO);
            if (userR.isSuccess()) {
                // Writes the teacher by id and refreshes its Redis entry, only after the remote
                // user update succeeded.
                updateTeacherByIdAndCache(teacher);
                if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
                    String teacherType = SysCache.getParamByKey(TeacherConstant.TEACHER_PHOTO_TYPE);
                    teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(), teacherType, currentUser);
                }
                //荣誉
                teacherHonorService.remove(Wrappers.<TeacherHonor>lambdaQuery().eq(TeacherHonor::getTeacherId, teacher.getId()));
                // Child lists are replaced as in saveTeacher, but each item's id is cleared first.
                // saveBatch then inserts fresh rows instead of carrying the ids of the records
                // just deleted.
                if (teacherDTO.getTeacherHonorList() != null && teacherDTO.getTeacherHonorList().size() > 0) {
                    teacherDTO.getTeacherHonorList().forEach(h -> {
                        h.setId(null);
                        h.setTeacherId(teacher.getId());
                        h.setCreateTime(DateUtil.now());
                        h.setCreateUser(currentUser.getUserId());
                    });
                    teacherHonorService.saveBatch(teacherDTO.getTeacherHonorList());
                }
                //证书
                teacherCertificateService.remove(Wrappers.<TeacherCertificate>lambdaQuery().eq(TeacherCertificate::getTeacherId, teacher.getId()));
                // Certificates: cleared ids, then the same stamping and batch insert.
                if (teacherDTO.getTeacherCertificateList() != null && teacherDTO.getTeacherCertificateList().size() > 0) {
                    teacherDTO.getTeacherCertificateList().forEach(h -> {
                        h.setId(null);
                        h.setTeacherId(teacher.getId());
                        h.setCreateTime(DateUtil.now());
                        h.setCreateUser(currentUser.getUserId());
                    });
                    teacherCertificateService.saveBatch(teacherDTO.getTeacherCertificateList());
                }
                //进修交流
                teacherTrainService.remove(Wrappers.<TeacherTrain>lambdaQuery().eq(TeacherTrain::getTeacherId, teacher.getId()));
                // Training and exchange records: same pattern.
                if (teacherDTO.getTeacherTrainList() != null && teacherDTO.getTeacherTrainList().size() > 0) {
                    teacherDTO.getTeacherTrainList().forEach(h -> {
                        h.setId(null);
                        h.setTeacherId(teacher.getId());
                        h.setCreateTime(DateUtil.now());
                        h.setCreateUser(currentUser.getUserId());
                    });
                    teacherTrainService.saveBatch(teacherDTO.getTeacherTrainList());
                }
                //科研
                teacherScientificService.remove(Wrappers.<TeacherScientific>lambdaQuery().eq(TeacherScientific::getTeacherId, teacher.getId()));
                // Research records: same pattern.
                if (teacherDTO.getTeacherScientificList() != null && teacherDTO.getTeacherScientificList().size() > 0) {
                    teacherDTO.getTeacherScientificList().forEach(h -> {
                        h.setId(null);
                        h.setTeacherId(teacher.getId());
                        h.setCreateTime(DateUtil.now());
                        h.setCreateUser(currentUser.getUserId());
                    });
                    teacherScientificService.saveBatch(teacherDTO.getTeacherScientificList());
                }
                //任课
                teacherCourseService.remove(Wrappers.<TeacherCourse>lambdaQuery().eq(TeacherCourse::getTeacherId, teacher.getId()));
                // Courses: same pattern.
                if (teacherDTO.getTeacherCourseList() != null && teacherDTO.getTeacherCourseList().size() > 0) {
                    teacherDTO.getTeacherCourseList().forEach(h -> {
                        h.setId(null);
                        h.setTeacherId(teacher.getId());
                        h.setCreateTime(DateUtil.now());
                        h.setCreateUser(currentUser.getUserId());
                    });
                    teacherCourseService.saveBatch(teacherDTO.getTeacherCourseList());
                }
                return true;
            } else {
                throw new ServiceException("更新用户信息失败");
            }
        }
        // Reached when the remote user lookup fails.
        throw new ServiceException("获取用户信息失败");
    }

    /**
     * Turns parsed Excel rows into teachers and saves them. The map holds lookup tables from
     * display text to stored code or id, one per column; a label missing from its table becomes
     * null. Rows whose teacher number was already known are updated, and the rest are created,
     * flushed in batches of 500.
     */
    @Override
    @Transactional
    public boolean importExcel(List<TeacherTemplate> list, BladeUser currentUser, Map<String, Object> map) {
        try {
            // These casts are unchecked, so the caller must store each table under exactly these
            // keys with these value types. A missing key gives a null map, and the first non-blank
            // cell of that column then throws.
            Map<String, String> politicsCodeMap = (Map<String, String>) map.get("politicsCodeMap");
            Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
            Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
            Map<String, String> nationMap = (Map<String, String>) map.get("nationMap");
            Map<String, String> nationalityMap = (Map<String, String>) map.get("nationalityMap");
            Map<String, String> educationMap = (Map<String, String>) map.get("educationMap");
            Map<String, String> degreeMap = (Map<String, String>) map.get("degreeMap");
            Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
            Map<String, String> teacherTypeMap = (Map<String, String>) map.get("teacherTypeMap");
            Map<String, String> titleMap = (Map<String, String>) map.get("titleMap");
            Map<String, String> jzgzwMap = (Map<String, String>) map.get("jzgzwMap");
            Map<String, String> aurhTypeMap = (Map<String, String>) map.get("aurhTypeMap");
            Map<String, String> teacherStateMap = (Map<String, String>) map.get("teacherStateMap");
            Map<String, String> gatqwMap = (Map<String, String>) map.get("gatqwMap");
            Map<String, String> jobTypeMap = (Map<String, String>) map.get("jobTypeMap");
            Map<String, String> religionMap = (Map<String, String>) map.get("religionMap");
            Map<String, String> healthConditionMap = (Map<String, String>) map.get("healthConditionMap");
            Map<String, String> bloodTypeMap = (Map<String, String>) map.get("bloodTypeMap");
            Map<String, String> chargeWorkMap = (Map<String, String>) map.get("chargeWorkMap");
            Map<String, String> provinceCityMap = (Map<String, String>) map.get("provinceCityMap");
            Map<String, Long> campusMap = (Map<String, Long>) map.get("campusMap");
            Map<String, String> yesNoMap = (Map<String, String>) map.get("yesNoMap");

            SysCache.getRoleIdByAlias("teacher");
            Set<String> teacherNoSet = new HashSet<>();
            // Existing teacher numbers for the tenant come from BaseCache. Only the numbers are
            // kept in a local set, and the returned map is cleared once they are copied.
            Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(currentUser.getTenantId());
            if (teacherMapNoToTeacher != null && !teacherMapNoToTeacher.isEmpty()) {
                teacherMapNoToTeacher.forEach((k, v) -> {
                    teacherNoSet.add(v.getTeacherNo());
                });
                teacherMapNoToTeacher.clear();
            }
            List<Teacher> needAddList = new ArrayList<>();
            List<Teacher> needUpdateList = new ArrayList<>();
            // Each row builds a new Teacher. Blank cells are skipped, so the matching fields stay
            // null.
            for (TeacherTemplate template : list) {
                Teacher teacher = new Teacher();
                teacher.setTeacherName(template.getTeacherName());
                teacher.setTeacherNo(template.getTeacherNo());
                if (StrUtil.isNotBlank(template.getTeacherNameSpell())) {
                    teacher.setTeacherNameSpell(template.getTeacherNameSpell());
                }
                if (StrUtil.isNotBlank(template.getSex())) {
                    teacher.setSex(sexMap.get(template.getSex()));
                }
                //出生日期
                if (StrUtil.isNotBlank(template.getBirthday())) {
                    // Dates are read with the yyyy/MM/dd pattern, the layout shown as a hint in
                    // the first row of the help sheet.
                    teacher.setBirthday(DateUtil.parse(template.getBirthday(), "yyyy/MM/dd"));
                }
                if (StrUtil.isNotBlank(template.getIdType())) {
                    teacher.setIdType(certificateTypeMap.get(template.getIdType()));
                }
                if (StrUtil.isNotBlank(template.getIdNo())) {
                    teacher.setIdNo(template.getIdNo());
                }
                if (StrUtil.isNotBlank(template.getIdValid())) {
                    // The validity cell holds two dates separated by a comma, as the help hint
                    // YYYY/mm/dd,YYYY/mm/dd shows. ValidAndConvertUtils turns them into the stored
                    // text.
                    teacher.setIdValid(ValidAndConvertUtils.covertTwoDateString(template.getIdValid()));
                }
                if (StrUtil.isNotBlank(template.getNation())) {
                    teacher.setNation(nationMap.get(template.getNation()));
                }
                if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                    teacher.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
                }
                if (StrUtil.isNotBlank(template.getNativePlace())) {
                    // Native place is matched against the province/city lookup table, the same
                    // list the help sheet offers.
                    teacher.setNativePlace(provinceCityMap.get(template.getNativePlace()));
                }
                if (StrUtil.isNotBlank(template.getNationality())) {
                    teacher.setNationality(nationalityMap.get(template.getNationality()));
                }
                if (StrUtil.isNotBlank(template.getEducation())) {
                    teacher.setEducation(educationMap.get(template.getEducation()));
                }
                if (StrUtil.isNotBlank(template.getDegree())) {
                    teacher.setDegree(degreeMap.get(template.getDegree()));
                }
                if (StrUtil.isNotBlank(template.getDeptName())) {
                    // The main department name maps to its id through deptMap by exact name; an
                    // unknown name leaves deptId null.
                    teacher.setDeptId(deptMap.get(template.getDeptName()));
                }
                // Sub-departments are a comma-separated list of names. Each known name adds its id
                // and a trailing comma, unknown names are dropped, and the last comma is cut. For
                // example, Math,Unknown,Physics with Math=3 and Physics=7 gives 3,7; if no name
                // matches, an empty string is stored.
                if (StrUtil.isNotBlank(template.getDeptSubName())) {
                    String ids = "";
                    String[] names = template.getDeptSubName().split(",");
                    for (String name : names) {
                        if (Func.notNull(deptMap.get(name))) {
                            ids += (deptMap.get(name) + ",");
                        }
                    }
                    if (StrUtil.isNotBlank(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    teacher.setDeptSubId(ids);
                }

                if (StrUtil.isNotBlank(template.getCurrentTitle())) {
                    teacher.setCurrentTitle(titleMap.get(template.getCurrentTitle()));
                }
                if (StrUtil.isNotBlank(template.getCurrentPosition())) {
                    teacher.setCurrentPosition(jzgzwMap.get(template.getCurrentPosition()));
                }
                if (StrUtil.isNotBlank(template.getAurhType())) {
                    teacher.setAurhType(aurhTypeMap.get(template.getAurhType()));
                }
                if (StrUtil.isNotBlank(template.getState())) {
                    teacher.setState(teacherStateMap.get(template.getState()));
                }
                if (StrUtil.isNotBlank(template.getToDate())) {
                    // The arrival date uses the same yyyy/MM/dd pattern as the birthday.
                    teacher.setToDate(DateUtil.parse(template.getToDate(), "yyyy/MM/dd"));
                }
                if (StrUtil.isNotBlank(template.getEmpJobDate())) {
                    // Employment date stays text, with slashes turned into dashes, so 2019/09
                    // becomes 2019-09.
                    teacher.setEmpJobDate(template.getEmpJobDate().replaceAll("/", "-"));
                }
                if (StrUtil.isNotBlank(template.getJobType())) {
                    teacher.setJobType(jobTypeMap.get(template.getJobType()));
                }
                if (StrUtil.isNotBlank(template.getPhone())) {
                    teacher.setPhone(template.getPhone());
                }
                if (StrUtil.isNotBlank(template.getOfficeTel())) {
                    teacher.setOfficeTel(template.getOfficeTel());
                }
                if (StrUtil.isNotBlank(template.getOpenBank())) {
                    teacher.setOpenBank(template.getOpenBank());
                }
                if (StrUtil.isNotBlank(template.getBankNumber())) {
                    teacher.setBankNumber(template.getBankNumber());
                }
                if (StrUtil.isNotBlank(template.getGatqw())) {
                    teacher.setGatqw(gatqwMap.get(template.getGatqw()));
                }
                if (StrUtil.isNotBlank(template.getReligion())) {
                    teacher.setReligion(religionMap.get(template.getReligion()));
                }
                if (StrUtil.isNotBlank(template.getCampus())) {
                    // Campus ids are stored as strings; an unmatched campus name stores null.
                    teacher.setCampus(campusMap.get(template.getCampus()) == null ? null : campusMap.get(template.getCampus()) + "");
                }
                if (StrUtil.isNotBlank(template.getOfficeAddress())) {
                    teacher.setOfficeAddress(template.getOfficeAddress());
                }
                if (StrUtil.isNotBlank(template.getHealthCondition())) {
                    teacher.setHealthCondition(healthConditionMap.get(template.getHealthCondition()));
                }
                if (StrUtil.isNotBlank(template.getHeight())) {
                    teacher.setHeight(template.getHeight());
                }
                if (StrUtil.isNotBlank(template.getWeight())) {
                    teacher.setWeight(template.getWeight());
                }
                if (StrUtil.isNotBlank(template.getBloodType())) {
                    teacher.setBloodType(bloodTypeMap.get(template.getBloodType()));
                }
                if (StrUtil.isNotBlank(template.getArchivesNo())) {
                    teacher.setArchivesNo(template.getArchivesNo());
                }
                if (StrUtil.isNotBlank(template.getDetailPlace())) {
                    teacher.setDetailPlace(template.getDetailPlace());
                }
                if (StrUtil.isNotBlank(template.getWechat())) {
                    teacher.setWechat(template.getWechat());
                }
                if (StrUtil.isNotBlank(template.getQq())) {
                    teacher.setQq(template.getQq());
                }
                if (StrUtil.isNotBlank(template.getEmail())) {
                    teacher.setEmail(template.getEmail());
                }
                if (StrUtil.isNotBlank(template.getGraduateUniversity())) {
                    teacher.setGraduateUniversity(template.getGraduateUniversity());
                }
                if (StrUtil.isNotBlank(template.getIsStuDorm())) {
                    // The dormitory flag is translated through the yes/no dictionary table.
                    teacher.setIsStuDorm(yesNoMap.get(template.getIsStuDorm()));
                }
                if (StrUtil.isNotBlank(template.getShortPhone())) {
                    teacher.setShortPhone(template.getShortPhone());
                }
                if (StrUtil.isNotBlank(template.getRemark())) {
                    teacher.setRemark(template.getRemark());
                }

                // Charge work accepts several comma-separated labels, converted to codes like the
                // sub-departments. For example, two known labels with codes 1 and 4 give 1,4, and
                // unknown labels are skipped.
                if (StrUtil.isNotBlank(template.getChargeWork())) {
                    String[] chargeWorkAry = template.getChargeWork().split(",");
                    String chargeWorkKey = "";
                    for (String cw : chargeWorkAry) {
                        if (chargeWorkMap.get(cw) != null) {
                            chargeWorkKey += (chargeWorkMap.get(cw) + ",");
                        }
                    }
                    if (StrUtil.isNotBlank(chargeWorkKey)) {
                        chargeWorkKey = chargeWorkKey.substring(0, chargeWorkKey.length() - 1);
                    }
                    teacher.setChargeWork(chargeWorkKey);
                }
                if (StrUtil.isNotBlank(template.getEmpStuworkDate())) {
                    // This date holds only year and month, parsed with yyyy/MM.
                    teacher.setEmpStuworkDate(DateUtil.parse(template.getEmpStuworkDate(), "yyyy/MM"));
                }
                if (StrUtil.isNotBlank(template.getSendWord())) {
                    teacher.setSendWord(template.getSendWord());
                }
                if (StrUtil.isNotBlank(template.getMottoWord())) {
                    teacher.setMottoWord(template.getMottoWord());
                }

                // Routing uses only the set built before the loop. The set is not updated as rows
                // are queued, so the decision reflects the data present when the import began.
                if (!teacherNoSet.contains(template.getTeacherNo())) {
                    needAddList.add(teacher);
                    // Each list is flushed when it reaches 500 rows, which caps each remote user
                    // call at 500 users. The list is then cleared and reused.
                    if (needAddList.size() >= 500) {
                        dealSaveBatch(needAddList, currentUser);
                        needAddList.clear();
                    }
                } else {
                    needUpdateList.add(teacher);
                    if (needUpdateList.size() >= 500) {
                        dealUpdateBatch(needUpdateList, currentUser);
                        needUpdateList.clear();
                    }
                }
            }
            // Leftover rows below the batch size are flushed after the loop, adds before updates.
            if (needAddList.size() > 0) {
                dealSaveBatch(needAddList, currentUser);
                needAddList.clear();
            }
            if (needUpdateList.size() > 0) {
                dealUpdateBatch(needUpdateList, currentUser);
                needUpdateList.clear();
            }
        } catch (Exception e) {
            // Any exception from mapping or saving is printed and rethrown as one ServiceException
            // with a generic message, so the caller sees a single import failure.
            e.printStackTrace();
            throw new ServiceException("导入教职工保存失败");
        }
        return true;
    }

    /**
     * Prepares the filter like the page query, but only the name gets wildcards. Native place and
     * detail place codes returned by the mapper are replaced with province/city/county names from
     * BaseCache.
     */
    @Override
    public List<TeacherTemplate> exportExcelByQuery(TeacherVO teacher) {
        BeanAttributeValueTrimUtils.trim(teacher);
        if(StrUtil.isNotBlank(teacher.getTeacherName())){
            teacher.setTeacherName("%" + teacher.getTeacherName() + "%");
        }
        List<TeacherTemplate> list = baseMapper.exportExcelByQuery(teacher);
        list.forEach(t -> {
            t.setNativePlace(BaseCache.getProvinceCityCountyName(t.getNativePlace()));
            t.setDetailPlace(BaseCache.getProvinceCityCountyName(t.getDetailPlace()));
        });
        return list;
    }

    /**
     * Builds the options sheet for the import template. Each column lists the allowed values of
     * one dictionary or lookup, one value per row, and these are the same labels importExcel
     * translates back into codes.
     */
    @Override
    public List<TeacherTemplate> getExcelImportHelp() {
        List<String> politicsCodeList = DictCache.getValueList("politics_code");
        List<String> certificateTypeList = DictCache.getValueList("certificate_type");
        List<String> sexList = DictCache.getValueList("sex");
        List<String> nationList = DictCache.getValueList("nation");
        List<String> nationalityList = DictCache.getValueList("nationality");
        List<String> educationList = DictCache.getValueList("education");
        List<String> degreeList = DictCache.getValueList("degree");
        List<String> deptList = getDeptList();
        List<String> titleList = DictCache.getValueList("zyjszw");
        List<String> jzgzwList = DictCache.getValueList("jzgzw");
        List<String> aurhTypeList = DictCache.getValueList("aurh_type");
        List<String> teacherStateList = DictCache.getValueList("teacher_state");
        List<String> gatqwList = DictCache.getValueList("gatqw");
        List<String> jobTypeList = DictCache.getValueList("job_type");
        List<String> religionList = DictCache.getValueList("religion");
        List<String> provinceCityList = BaseCache.getProvinceCityValList();
        List<String> campusList = areasService.getCampusStringList(SecureUtil.getUser());
        List<String> healthConditionList = DictCache.getValueList("health_condition");
        List<String> bloodTypeList = DictCache.getValueList("blood_type");
        List<String> chargeWorkList = DictCache.getValueList("charge_work");
        List<String> yesNoList = DictCache.getValueList("yes_no");

        // Collects every column's length; the sheet needs as many rows as the longest list.
        int[] aryTemp = {
                politicsCodeList.size(),
                certificateTypeList.size(),
                sexList.size(),
                nationList.size(),
                nationalityList.size(),
                educationList.size(),
                degreeList.size(),
                deptList.size(),
                titleList.size(),
                jzgzwList.size(),
                aurhTypeList.size(),
                teacherStateList.size(),
                gatqwList.size(),
                jobTypeList.size(),
                religionList.size(),
                provinceCityList.size(),
                campusList.size(),
                healthConditionList.size(),
                bloodTypeList.size(),
                chargeWorkList.size(),
                yesNoList.size()
        };

        // Sorting only serves to find the maximum. For example, sizes 2, 56 and 31 give 56 rows,
        // and shorter columns stay empty below their last value.
        Arrays.sort(aryTemp);
        int max = aryTemp[aryTemp.length - 1];
        List<TeacherTemplate> list = new ArrayList<TeacherTemplate>(max);
        for (int i = 0; i < max; i++) {
            TeacherTemplate template = new TeacherTemplate();
            // Only the first row carries hints: a uniqueness note for teacher number and the date
            // layouts the importer parses.
            if (i == 0) {
                template.setTeacherNo("教工号唯一");

                template.setBirthday("YYYY/mm/dd");
                template.setToDate("YYYY/mm/dd");
                template.setEmpJobDate("YYYY/mm");

                template.setIdValid("YYYY/mm/dd,YYYY/mm/dd");
                template.setEmpStuworkDate("YYYY/mm");
            }
            if (i < politicsCodeList.size()) {
                template.setPoliticsCode(politicsCodeList.get(i));
            }
            if (i < certificateTypeList.size()) {
                template.setIdType(certificateTypeList.get(i));
            }
            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            if (i < nationList.size()) {
                template.setNation(nationList.get(i));
            }
            if (i < nationalityList.size()) {
                template.setNationality(nationalityList.get(i));
            }
            if (i < educationList.size()) {
                template.setEducation(educationList.get(i));
            }
            if (i < degreeList.size()) {
                template.setDegree(degreeList.get(i));
            }
            // The same department name list fills both the main and the sub-department columns.
            if (i < deptList.size()) {
                template.setDeptName(deptList.get(i));
                template.setDeptSubName(deptList.get(i));
            }
            if (i < titleList.size()) {
                template.setCurrentTitle(titleList.get(i));
            }
            if (i < jzgzwList.size()) {
                template.setCurrentPosition(jzgzwList.get(i));
            }
            if (i < aurhTypeList.size()) {
                template.setAurhType(aurhTypeList.get(i));
            }
            if (i < teacherStateList.size()) {
                template.setState(teacherStateList.get(i));
            }
            if (i < gatqwList.size()) {
                template.setGatqw(gatqwList.get(i));
            }
            if (i < jobTypeList.size()) {
                template.setJobType(jobTypeList.get(i));
            }
            if (i < religionList.size()) {
                template.setReligion(religionList.get(i));
            }
            if (i < provinceCityList.size()) {
                template.setNativePlace(provinceCityList.get(i));
            }
            if (i < campusList.size()) {
                template.setCampus(campusList.get(i));
            }
            if (i < healthConditionList.size()) {
                template.setHealthCondition(healthConditionList.get(i));
            }
            if (i < bloodTypeList.size()) {
                template.setBloodType(bloodTypeList.get(i));
            }
            if (i < chargeWorkList.size()) {
                template.setChargeWork(chargeWorkList.get(i));
            }
            if (i < yesNoList.size()) {
                template.setIsStuDorm(yesNoList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Collects department names from SysCache, called with an empty string argument. Duplicates
     * are kept in the order returned, and the result is an empty list when nothing comes back.
     */
    @Override
    public List<String> getDeptList() {
        List<String> deptNames = new ArrayList<>();
        List<Dept> list = SysCache.getDeptList("");
        if (list != null && list.size() > 0) {
            list.forEach(dept -> {
                deptNames.add(dept.getDeptName());
            });
        }
        return deptNames;
    }

    /**
     * Maps department name to id for one tenant. When two departments share a name, the later one
     * in the list wins, since HashMap.put overwrites.
     */
    @Override
    public Map<String, Long> getDeptMap(String tenantId) {
        Map<String, Long> deptNames = new HashMap<>();
        List<Dept> list = deptExcelService.getDeptListByTenantId("", tenantId);
        if (list != null && list.size() > 0) {
            list.forEach(dept -> {
                deptNames.put(dept.getDeptName(), dept.getId());
            });
        }
        return deptNames;
    }

    /**
     * When a college id is given, the department filter covers its child departments plus the
     * college itself. For example, college 5 with children 8 and 9 gives [8, 9, 5]. The college is
     * a string parsed with Long.valueOf, which throws on non-numeric text.
     */
    @Override
    public IPage<TeacherStudentDTO> getTeacherStudentInfo(IPage<TeacherStudentDTO> page, TeacherStudentDTO teacher) {
        List<Long> deptIds = new ArrayList<>();
        if (teacher.getCollege() != null && !"".equals(teacher.getCollege())) {
            List<Dept> deptChild = SysCache.getDeptChild(Long.valueOf(teacher.getCollege()));
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(Long.valueOf(teacher.getCollege()));
            teacher.setDeptIds(deptIds);
        }
        // The query key becomes a %key% LIKE pattern only when non-blank.
        if(StrUtil.isNotBlank(teacher.getQueryKey())){
            teacher.setQueryKey("%" + teacher.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.getTeacherStudentInfo(page, teacher));
    }

    /**
     * Only a non-blank keyword is wrapped in %; a blank or null keyword is passed to the mapper
     * unchanged, along with type.
     */
    @Override
    public List<Teacher> getListByKeyword(String keyword,String type) {
        if (StrUtil.isNotBlank(keyword)) {
            keyword = "%" + keyword + "%";
        }
        return baseMapper.getListByKeyword(keyword,type);
    }

    /**
     * One map holds both teacher numbers and ID numbers as keys, each pointing at the teacher id,
     * for non-deleted rows of the user's tenant. If a teacher number equals some other teacher's
     * ID number, the later put wins, and a null ID number is stored under the null key.
     */
    @Override
    public Map<String, Long> getTeacherNoAndIdNoToIdMap(BladeUser user) {
        Map<String, Long> teacherNoAndIdNosMap = new HashMap<>();
        List<Teacher> list = this.list(Wrappers.<Teacher>lambdaQuery()
                .eq(TenantBasicEntity::getTenantId, user.getTenantId())
                .eq(BasicEntity::getIsDeleted, 0));
        if (list != null && list.size() > 0) {
            list.forEach(teacher -> {
                teacherNoAndIdNosMap.put(teacher.getTeacherNo(), teacher.getId());
                teacherNoAndIdNosMap.put(teacher.getIdNo(), teacher.getId());
            });
        }
        return teacherNoAndIdNosMap;
    }

    @Override
    public List<TeacherSimpleVO> getMajorListByTeacherId(Long teacherId) {
        return baseMapper.getMajorListByTeacherId(teacherId);
    }

    /**
     * The query key is passed through ValidAndConvertUtils.covertString. A result containing a
     * comma is treated as an exact list of teacher numbers and the fuzzy key is dropped; otherwise
     * it becomes a %...% pattern. For example, T01,T02 gives teacherNoList [T01, T02], and li
     * gives %li%.
     */
    @Override
    public IPage<QueryTeacherVO> getTeacherListByQuery(IPage<QueryTeacherVO> page, QueryTeacherVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(",")){
                String[] split = str.split(",");
                List<String> resultList = new ArrayList<>(split.length);
                Collections.addAll(resultList, split);
                query.setTeacherNoList(resultList);
                query.setQueryKey(null);
            }else{
                query.setQueryKey("%" + str.trim() + "%");
            }
            // The role id is turned into a pattern only when a query key was also given.
            if(StrUtil.isNotBlank(query.getRoleId())){
                query.setRoleId("%" + query.getRoleId().trim() + "%");
            }
        }
        // A deptId equal to 0 returns an empty page without querying. A null deptId or any other
        // id goes on to the mapper.
        Long deptId = 0L;
        if(deptId.equals(query.getDeptId())){
            return page.setRecords(new ArrayList<>(0));
        }
        List<QueryTeacherVO> teacherListByQuery = baseMapper.getTeacherListByQuery(page, query);
        if( teacherListByQuery != null && !teacherListByQuery.isEmpty()){
            // After the query, codes in each row are turned into display names: position and sex
            // from DictCache, department from SysCache.
            teacherListByQuery.forEach(teacher->{
                if(StrUtil.isNotBlank(teacher.getCurrentPosition())) {
                    teacher.setCurrentPositionName(DictCache.getValue("jzgzw", teacher.getCurrentPosition()));
                }
                if(teacher.getDeptId()!=null) {
                    teacher.setDeptName(SysCache.getDeptName(teacher.getDeptId()));
                }
                if(StrUtil.isNotBlank(teacher.getSex())) {
                    teacher.setSexName(DictCache.getValue("sex", teacher.getSex()));
                }
            });
        }

        return page.setRecords(teacherListByQuery);
    }

    /**
     * The key is always wrapped, so a null key becomes the text %null%.
     */
    @Override
    public List<QueryTeacherClassVO> selectTeacherByQueryKey(String queryKey) {
        queryKey = "%" + queryKey + "%";
        return baseMapper.selectTeacherByQueryKey(queryKey);
    }

    /**
     * Child lists are read from BaseCache by teacher id and turned into view objects by their
     * wrappers. A null or empty list leaves that field of the VO as it was.
     */
    @Override
    public void fillTeacherVO(TeacherVO teacherVO) {
        //荣誉
        List<TeacherHonor> teacherHonorList = BaseCache.getTeacherHonorList(teacherVO.getId());
        if (teacherHonorList != null && teacherHonorList.size() > 0) {
            teacherVO.setTeacherHonorList(TeacherHonorWrapper.build().listVO(teacherHonorList));
        }
        //证书
        List<TeacherCertificate> teacherCertificateList = BaseCache.getTeacherCertificateList(teacherVO.getId());
        if (teacherCertificateList != null && teacherCertificateList.size() > 0) {
            teacherVO.setTeacherCertificateList(TeacherCertificateWrapper.build().listVO(teacherCertificateList));
        }
        //进修交流
        List<TeacherTrain> teacherTrainList = BaseCache.getTeacherTrainList(teacherVO.getId());
        if (teacherTrainList != null && teacherTrainList.size() > 0) {
            teacherVO.setTeacherTrainList(TeacherTrainWrapper.build().listVO(teacherTrainList));
        }
        //科研
        List<TeacherScientific> teacherScientificList = BaseCache.getTeacherScientificList(teacherVO.getId());
        if (teacherScientificList != null && teacherScientificList.size() > 0) {
            teacherVO.setTeacherScientificList(TeacherScientificWrapper.build().listVO(teacherScientificList));
        }
        //教师任课
        List<TeacherCourse> teacherCourseList = BaseCache.getTeacherCourseList(teacherVO.getId());
        if (teacherCourseList != null && teacherCourseList.size() > 0) {
            teacherVO.setTeacherCourseList(TeacherCourseWrapper.build().listVO(teacherCourseList));
        }
    }


    /**
     * Builds a flat selector list for a department tree. A synthetic root with id 0 comes first,
     * then one node per department row from the mapper. Each node's total is its own teacher count
     * plus the counts of rows naming it as parent, and the root total is the sum over all rows; an
     * empty result gives an empty list.
     */
    @Override
    public List<SelectorVO> getTeacherTreeSelector(QueryTeacherVO teacher) {
        List<SelectorVO> list = new ArrayList<>();
        List<TeacherDeptVO> teacherDeptList = baseMapper.getTeacherDeptList(teacher);
        if(teacherDeptList != null && !teacherDeptList.isEmpty()){
            Map<Long,Integer> map = new HashMap<>();
            AtomicInteger count = new AtomicInteger();
            SelectorVO selector = new SelectorVO();
            selector.setEnable("1");
            selector.setCode("0");
            selector.setId(0L);
            selector.setName("组织机构");
            selector.setParentCode("");
            selector.setTotal(count.get());
            list.add(selector);
            teacherDeptList.forEach(teacherDeptVO->{
                // This running sum becomes the root total in the second pass.
                count.addAndGet(teacherDeptVO.getTeacherNum());
                SelectorVO selectorVO=new SelectorVO();
                selectorVO.setId(teacherDeptVO.getDeptId());
                selectorVO.setTotal(teacherDeptVO.getTeacherNum());
                selectorVO.setName(teacherDeptVO.getDeptName());
                selectorVO.setCode(teacherDeptVO.getDeptCode());
                selectorVO.setEnable("1");
                selectorVO.setParentId(teacherDeptVO.getParentId());
                selectorVO.setParentCode(teacherDeptVO.getParentCode());
                selectorVO.setParentName(teacherDeptVO.getParentName());
                // The level comes from the ancestors string: 0 is level 1, and anything else is
                // the number of comma-separated ids, so 0,3,17 gives level 3.
                if(teacherDeptVO.getAncestors().equals("0")){
                    selectorVO.setTypeId("1");
                    selectorVO.setTypeName("1级");
                }else{
                    String[] split = teacherDeptVO.getAncestors().split(",");
                    selectorVO.setTypeId(split.length+"");
                    selectorVO.setTypeName(split.length+"级");
                }
                list.add(selectorVO);
                // Counts are added only to the direct parent, not to higher ancestors, and a
                // parent of 0 or a self-parent is skipped. For example, department 3 with 10
                // teachers and its child 17 with 4 gives 3 a total of 14.
                if(!teacherDeptVO.getParentId().equals(0L) && !teacherDeptVO.getParentId().equals(teacherDeptVO.getDeptId())){
                    if(map.containsKey(teacherDeptVO.getParentId())){
                        Integer num = map.get(teacherDeptVO.getParentId());
                        num = num + teacherDeptVO.getTeacherNum();
                        map.put(teacherDeptVO.getParentId(),num);
                    }else{
                        map.put(teacherDeptVO.getParentId(), teacherDeptVO.getTeacherNum());
                    }
                }
                // The department's own count goes into the same map entry its children add to, so
                // the result does not depend on row order.
                if(map.containsKey(teacherDeptVO.getDeptId())){
                    Integer num = map.get(teacherDeptVO.getDeptId());
                    num = num + teacherDeptVO.getTeacherNum();
                    map.put(teacherDeptVO.getDeptId(),num);
                }else{
                    map.put(teacherDeptVO.getDeptId(), teacherDeptVO.getTeacherNum());
                }


            });
            // Second pass: totals from the map replace the per-row counts, and the node with id 0
            // gets the overall sum.
            list.forEach(selectorVO->{
                if(map.containsKey(selectorVO.getId())){
                    selectorVO.setTotal(map.get(selectorVO.getId()));
                }
                if(selectorVO.getId().equals(0L)){
                    selectorVO.setTotal(count.get());
                }
            });
        }
        return list;
    }

    /**
     * Lets the logged-in teacher update their own profile. The stored teacher is loaded by the
     * current user id, only the self-service fields listed below are taken from the VO, and the
     * result goes through updateTeacher, so all its checks, the user update and the child list
     * replacement apply.
     */
    @Override
    public boolean completeInfo(TeacherVO teacherVO) {
        Long userId = SecureUtil.getUserId();
        Teacher teacher = this.getById(userId.toString());
        // A missing teacher row is reported with ApiException rather than the ServiceException
        // used elsewhere.
        if(Func.isNull(teacher)) throw new ApiException("教职工信息不存在");
        TeacherDTO teacherDTO = BeanUtil.copy(teacher, TeacherDTO.class);
        teacherDTO.setCampus(teacherVO.getCampus());
        teacherDTO.setEmpJobDate(teacherVO.getEmpJobDate());
        teacherDTO.setInstructorYear(teacherVO.getInstructorYear());
        teacherDTO.setChargeWork(teacherVO.getChargeWork());
        teacherDTO.setSendWord(teacherVO.getSendWord());
        teacherDTO.setMottoWord(teacherVO.getMottoWord());
        teacherDTO.setNowPlaceArray(teacherVO.getNowPlaceArray());
        teacherDTO.setDetailPlace(teacherVO.getDetailPlace());
        teacherDTO.setOfficeAddress(teacherVO.getOfficeAddress());
        teacherDTO.setOfficeTel(teacherVO.getOfficeTel());
        teacherDTO.setPhone(teacherVO.getPhone());
        teacherDTO.setShortPhone(teacherVO.getShortPhone());
        teacherDTO.setIsStuDorm(teacherVO.getIsStuDorm());
        teacherDTO.setWechat(teacherVO.getWechat());
        teacherDTO.setQq(teacherVO.getQq());
        teacherDTO.setEmail(teacherVO.getEmail());
        teacherDTO.setPhoto(teacherVO.getPhoto());
        if (teacherVO.getTeacherHonorList() != null && teacherVO.getTeacherHonorList().size() > 0) {
            // map(t -> t) collects a new list holding the same item objects. Child lists are
            // copied only when non-empty; otherwise the DTO keeps what the entity copy gave it.
            teacherDTO.setTeacherHonorList(teacherVO.getTeacherHonorList().stream().map(t -> t).collect(Collectors.toList()));
        }
        if (teacherVO.getTeacherCertificateList() != null && teacherVO.getTeacherCertificateList().size() > 0) {
            teacherDTO.setTeacherCertificateList(teacherVO.getTeacherCertificateList().stream().map(t -> t).collect(Collectors.toList()));
        }
        if (teacherVO.getTeacherTrainList() != null && teacherVO.getTeacherTrainList().size() > 0) {
            teacherDTO.setTeacherTrainList(teacherVO.getTeacherTrainList().stream().map(t -> t).collect(Collectors.toList()));
        }
        if (teacherVO.getTeacherScientificList() != null && teacherVO.getTeacherScientificList().size() > 0) {
            teacherDTO.setTeacherScientificList(teacherVO.getTeacherScientificList().stream().map(t -> t).collect(Collectors.toList()));
        }
        if (teacherVO.getTeacherCourseList() != null && teacherVO.getTeacherCourseList().size() > 0) {
            teacherDTO.setTeacherCourseList(teacherVO.getTeacherCourseList().stream().map(t -> t).collect(Collectors.toList()));
        }

        return this.updateTeacher(teacherDTO);
    }

    /**
     * Builds the text of an SQL IN list for the mapper. A list holding only the root id 0 passes
     * null, so no department filter applies. Otherwise the ids are quoted and joined, so [4, 9]
     * gives ('4', '9'), and an empty list gives ('').
     */
    @Override
    public List<Long> getTeacherIdsByDeptList(List<Long> deptIdList) {
        String deptIds = null;
        if(deptIdList.size() == 1 && deptIdList.get(0).equals(0L)){
            // 只有根节点时不限制部门
        }else{
            //转换成in条件
            deptIds = CollUtil.join(deptIdList, "', '");
            deptIds = StrUtil.format("('{}')",deptIds);
        }
        return baseMapper.getTeacherIdsByDeptList(deptIds);
    }

    /**
     * 根据教工号查询教师信息
     *
     * @param accountList 教工号账号list
     * @return 教工号与教师信息的映射
     */
    private Map<String, Teacher> getAccountTeacherMap(List<String> accountList, String tenantId) {
        Map<String, Teacher> map = new HashMap<>();
        // Matches rows by teacher number within the tenant. If a number appears on more than one
        // row, the last row listed ends up in the map.
        List<Teacher> teacherList = this.list(Wrappers.<Teacher>lambdaQuery()
                .eq(TenantBasicEntity::getTenantId, tenantId)
                .in(Teacher::getTeacherNo, accountList));
        if (teacherList != null && teacherList.size() > 0) {
            teacherList.forEach(s -> map.put(s.getTeacherNo(), s));
        }
        return map;
    }

    @Override
    public Map<String, TeacherCache> getTeacherMapNoToTeacher(String tenantId) {
        // Maps teacher number to the cached projection for a tenant, skipping rows with a blank
        // number. A repeated number keeps the last row.
        Map<String, TeacherCache> map = new HashMap<>();
        List<TeacherCache> list = baseMapper.getTeacherList(tenantId);
        if(list != null && !list.isEmpty()){
            list.forEach(teacher->{
                if(StrUtil.isNotBlank(teacher.getTeacherNo())){
                    map.put(teacher.getTeacherNo(),teacher);
                }
            });
        }
        return map;
    }

    private void covertTeacherDTO(TeacherDTO teacherDTO) {
        // Prepares a DTO for saving: trims fields, joins each non-empty address array with commas,
        // so [a, b] becomes a,b, and collapses the department arrays through
        // DeptUtil.getDeptIdStr.
        BeanAttributeValueTrimUtils.trim(teacherDTO);
        //地址
        if (ArrayUtil.isNotEmpty(teacherDTO.getNativePlaceArray())) {
            teacherDTO.setNativePlace(StrUtil.join(",", teacherDTO.getNativePlaceArray()));
        }
        if (ArrayUtil.isNotEmpty(teacherDTO.getBirthPlaceArray())) {
            teacherDTO.setBirthPlace(StrUtil.join(",", teacherDTO.getBirthPlaceArray()));
        }
        if (ArrayUtil.isNotEmpty(teacherDTO.getArchivesPlaceArray())) {
            teacherDTO.setArchivesPlace(StrUtil.join(",", teacherDTO.getArchivesPlaceArray()));
        }
        if (ArrayUtil.isNotEmpty(teacherDTO.getRegisteredPlaceArray())) {
            teacherDTO.setRegisteredPlace(StrUtil.join(",", teacherDTO.getRegisteredPlaceArray()));
        }
        if (ArrayUtil.isNotEmpty(teacherDTO.getNowPlaceArray())) {
            teacherDTO.setNowPlace(StrUtil.join(",", teacherDTO.getNowPlaceArray()));
        }

        /******************处理组织机构********************/
        if (ArrayUtil.isNotEmpty(teacherDTO.getDeptIdArray())) {
            // The main department string is parsed with Long.valueOf, so it must be a single
            // numeric id, or this throws. Sub-departments stay a string.
            teacherDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(teacherDTO.getDeptIdArray())));
        }
        if (ArrayUtil.isNotEmpty(teacherDTO.getDeptSubIdArray())) {
            teacherDTO.setDeptSubId(DeptUtil.getDeptIdStr(teacherDTO.getDeptSubIdArray()));
        }

    }
    /**
     * 保存后放到redis中
     */
    public boolean saveTeacherAndCache(Teacher teacher) {
        // The cache projection is built before the insert, so its id is copied from the teacher
        // after a successful save.
        TeacherCache entity = getTeacherCache(teacher);
        boolean save = this.save(teacher);
        if (save) {
            entity.setId(teacher.getId());
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            // Writes into the IMPORT_TEACHER_NO_TEACHER hash under the teacher number, replacing
            // any earlier entry for that number.
            bladeRedis.hSet(CacheConstant.IMPORT_TEACHER_NO_TEACHER, entity.getTeacherNo(), entity);
        }
        return save;
    }

    /**
     * 更新后放到redis中
     */
    public boolean updateTeacherByIdAndCache(Teacher teacher) {
        // The projection is built from the in-memory entity, not re-read, and is written only when
        // updateById reports success.
        TeacherCache entity = getTeacherCache(teacher);
        boolean save = this.updateById(teacher);
        if (save) {
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            bladeRedis.hSet(CacheConstant.IMPORT_TEACHER_NO_TEACHER, entity.getTeacherNo(), entity);
        }
        return save;
    }

    private TeacherCache getTeacherCache(Teacher teacher) {
        // The projection holds id, name, teacher number and ID number only.
        TeacherCache entity = new TeacherCache();
        entity.setId(teacher.getId());
        entity.setTeacherName(teacher.getTeacherName());
        entity.setTeacherNo(teacher.getTeacherNo());
        entity.setIdNo(teacher.getIdNo());
        return entity;
    }

    private boolean saveTeacherListAndCache(List<Teacher> list) {
        // After the batch insert, the rows are re-read by teacher number and written to the Redis
        // hash in one hMset, keyed by number.
        boolean save = this.saveBatch(list);
        if (save) {
            List<String> noList = new ArrayList<>();
            list.forEach(teacher -> {
                if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
                    noList.add(teacher.getTeacherNo());
                }
            });
            Map<Object, Object> map = new HashMap<>();
            List<Teacher> savedTeachers = this.list(Wrappers.<Teacher>lambdaQuery().in(Teacher::getTeacherNo, noList));
            savedTeachers.forEach(teacher -> {
                if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
                    map.put(teacher.getTeacherNo(), getTeacherCache(teacher));
                }
            });
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER, map);
        }
        return save;
    }

    private boolean updateTeacherListAndCacheById(List<Teacher> list) {
        // Same as the save version, but rows are re-read by id; only teachers with a non-blank
        // number have their id collected.
        boolean save = this.updateBatchById(list);
        if (save) {
            List<Long> idList = new ArrayList<>();
            list.forEach(teacher -> {
                if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
                    idList.add(teacher.getId());
                }
            });
            Map<Object, Object> map = new HashMap<>();
            List<Teacher> updatedTeachers = this.list(Wrappers.<Teacher>lambdaQuery().in(BasicEntity::getId, idList));
            updatedTeachers.forEach(teacher -> {
                if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
                    map.put(teacher.getTeacherNo(), getTeacherCache(teacher));
                }
            });
            BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
            bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER, map);
        }
        return save;
    }

    /**
     * 批量处理插入
     *
     * @param teacherList
     * @param currentUser
     */
    @Transactional
    public boolean dealSaveBatch(List<Teacher> teacherList, BladeUser currentUser) {
        // Always returns true. Failures surface only as exceptions thrown from saveTeacherList.
        if (teacherList != null && teacherList.size() > 0) {
            //满足单批次, 直接插入
            saveTeacherList(teacherList, currentUser);
        }
        return true;
    }

    /**
     * Ignores updateTeacherList's boolean result and returns true, so an empty list and a
     * successful update look the same to the caller.
     */
    @Transactional
    public boolean dealUpdateBatch(List<Teacher> teacherList, BladeUser currentUser) {
        //满足单批次, 直接更新
        if (teacherList != null && teacherList.size() > 0) {
            updateTeacherList(teacherList, currentUser);
        }
        return true;
    }

    @Override
    public QueryTeacherClassVO classTeacherByDeptId(QueryTeacherClassVO queryTeacherClassVO) {

        // The query key becomes a %key% pattern only when non-blank.
        if(StrUtil.isNotBlank(queryTeacherClassVO.getQueryKey())){
            queryTeacherClassVO.setQueryKey("%" + queryTeacherClassVO.getQueryKey() + "%");
        }
        return baseMapper.classTeacherByDeptId(queryTeacherClassVO);
    }

    @Override
    public List<Teacher> getTeacherByRoleAlias(String roleAlias) {
        return baseMapper.getTeacherByRoleAlias(roleAlias);
    }

    @Override
    public List<Long> getDeptListByTeacherId(Long teacherId, String roleAlias) {
        // The role alias becomes a %alias% pattern only when non-empty; otherwise it reaches the
        // mapper unchanged.
        if(StrUtil.isNotEmpty(roleAlias)) {
            roleAlias = "%" + roleAlias + "%";
        }
        return baseMapper.getDeptManageList(teacherId,roleAlias);
    }

	/**
	 * 带中台 token 的个人画像地址：系统参数 PERSONAL_ADDRESS 所配的地址，附上该账号在中台网关的 access_token；
	 * 未配置地址时为 null，取不到 token 时返回不带 token 的地址
	 */
	@Override
	public String queryPersonalAddress(String teacherNo) {
		String address = ParamCache.getValue("PERSONAL_ADDRESS");
		if (StrUtil.isBlank(address)) {
			return null;
		}
		JSONObject tokenJson = WorkPlatformTokenUtil.getAccessToken(teacherNo);
		if (tokenJson == null || StrUtil.isBlank(tokenJson.getStr("access_token"))) {
			return address;
		}
		// The token is added with ? or & depending on whether the address already has a query
		// string, so an address ending in ?x=1 gets &access_token=... appended.
		return address + (address.contains("?") ? "&" : "?") + "access_token=" + tokenJson.getStr("access_token");
	}
}
