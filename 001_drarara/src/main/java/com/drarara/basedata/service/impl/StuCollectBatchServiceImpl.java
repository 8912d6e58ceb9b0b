/*
 * Manages student information collection batches: it builds a default template of collection
 * fields and approval steps, saves and copies a batch together with its field and flow rows, and
 * lists batches for teachers and students. A batch row owns child field rows and flow rows keyed
 * by batch id. Save and copy write the batch first, so its id exists before the children are
 * stamped with it, and an update deletes the old children before writing the new ones. Teacher
 * listing resolves the user's role, limits the query to the classes or departments that role
 * covers, then adds enabled flows and filled and total head counts with a percentage. Student
 * listing keeps only batches whose date window contains today, and to-do messages are handed to a
 * background task.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StuCollectMessage;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.basedata.mapper.StuCollectBatchMapper;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStuCollectMessageService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.threads.SendMessageThread;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生信息采集批次 服务实现类
 */
@Service
@AllArgsConstructor
public class StuCollectBatchServiceImpl extends BasicServiceImpl<StuCollectBatchMapper, StuCollectBatch> implements IStuCollectBatchService {

    private static final Logger log = LoggerFactory.getLogger(StuCollectBatchServiceImpl.class);
    /**
     * These collaborators are filled through the constructor Lombok generates for every non-static
     * field, which Spring uses for injection; the static logger is not part of it.
     */
    private IStuCollectBatchFieldService stuCollectBatchFieldService;
    private IStuCollectBatchFlowService stuCollectBatchFlowService;
    private ISysClient sysClient;
    private IClassTeacherClient classTeacherClient;
    private IMajorClient majorClient;
    private IDeptManagerClient deptManagerClient;
    private IStudentService studentService;
    private IStuCollectMessageService stuCollectMessageService;

    /**
     * Wraps a non-blank batch name in percent signs so the mapper can match it as a substring with
     * LIKE; a blank name is left unchanged. The passed object itself is modified.
     */
    @Override
    public IPage<StuCollectBatchVO> selectStuCollectBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {

        if (StrUtil.isNotBlank(stuCollectBatch.getBatchName())) {
            stuCollectBatch.setBatchName("%" + stuCollectBatch.getBatchName() + "%");
        }

        return page.setRecords(baseMapper.selectStuCollectBatchPage(page, stuCollectBatch));
    }

    /**
     * 获取采集字段
     */
    @Override
    public StuCollectBatchVO getInitField() {

        // Builds an unsaved template for a new batch: a list of approval steps and a list of
        // collectable fields, neither with a batch id yet.
        StuCollectBatchVO stuCollectBatchVO = new StuCollectBatchVO();

        // 审核节点处理
        List<DictBiz> approve_nodeList = DictBizCache.getList("approve_node");
        // Steps are ordered by the dictionary sort value ascending, and each step keeps that
        // value, so the saved flow rows carry the same order.
        approve_nodeList.sort(Comparator.comparingInt(DictBiz::getSort));

        if (approve_nodeList != null && !approve_nodeList.isEmpty()) {

            List<StuCollectBatchFlow> stuCollectBatchFlowList = new ArrayList<>();

            approve_nodeList.forEach(vo -> {
                // The dictionary key is taken as a role alias; a node whose alias resolves to a
                // blank role id is skipped, so the template may hold fewer steps than the
                // dictionary has entries.
                String data = sysClient.getRoleIdByAlias(vo.getDictKey()).getData();
                if (StringUtils.isNotBlank(data)) {
                    StuCollectBatchFlow stuCollectBatchFlow = new StuCollectBatchFlow();
                    stuCollectBatchFlow.setApproveNode(vo.getDictValue());
                    // The role id comes back as a string; a non-numeric value makes Long.valueOf
                    // throw NumberFormatException and aborts the whole call.
                    stuCollectBatchFlow.setApproveRole(Long.valueOf(data));
                    stuCollectBatchFlow.setSort(vo.getSort());

                    stuCollectBatchFlowList.add(stuCollectBatchFlow);
                }
            });

            stuCollectBatchVO.setStuCollectBatchFlowList(stuCollectBatchFlowList);
        }

        // Field groups are appended in a fixed order, so the final list runs from group 01 through
        // 11, each group in the order the mapper returns it.
        List<StuCollectBatchField> stuCollectBatchFieldList = new ArrayList<>();

        // 学生基础信息
        List<StuCollectBatchField> baseInfoList = baseMapper.getFieldByCode("student_info_by_collection_oracle");
        // For every group, a row with a blank field name is still added but keeps its own name,
        // classify and required values; only named rows are renamed and tagged.
        if (baseInfoList != null && !baseInfoList.isEmpty()) {
            baseInfoList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    // Column names are turned into property names, for example STU_NAME becomes
                    // stuName, so they can be matched to entity properties.
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("01");
                    // Every field in the template starts out as required, whatever the database
                    // row held.
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(baseInfoList);
        }

        // 学生联系方式
        List<StuCollectBatchField> connectionInfoList = baseMapper.getFieldByCode("student_connection_oracle");
        if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
            connectionInfoList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("02");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(connectionInfoList);
        }

        // 学生家庭信息
        List<StuCollectBatchField> familyInfoList = baseMapper.getFieldByCode("student_family_oracle");
        if (familyInfoList != null && !familyInfoList.isEmpty()) {
            familyInfoList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("03");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(familyInfoList);
        }

        // 学生附属信息
        List<StuCollectBatchField> satelliteInfoList = baseMapper.getFieldByCode("student_subinfo_by_collection_oracle");
        if (satelliteInfoList != null && !satelliteInfoList.isEmpty()) {
            satelliteInfoList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("04");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(satelliteInfoList);
        }

        // 学生照片信息
        List<StuCollectBatchField> studentPhotoList = baseMapper.getFieldByCode("student_photo_oracle");
        if (studentPhotoList != null && !studentPhotoList.isEmpty()) {
            studentPhotoList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("05");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentPhotoList);
        }

        // 学生入学信息
        List<StuCollectBatchField> studentEnrolList = baseMapper.getFieldByCode("student_enrol_by_collection_oracle");
        if (studentEnrolList != null && !studentEnrolList.isEmpty()) {
            studentEnrolList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("06");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentEnrolList);
        }

        // 学生经济信息
        List<StuCollectBatchField> studentEconomicsList = baseMapper.getFieldByCode("student_economics_by_collection_oracle");
        if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
            studentEconomicsList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("07");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentEconomicsList);
        }

        // 学生之前荣誉信息
        List<StuCollectBatchField> studentPreHonorList = baseMapper.getFieldByCode("student_pre_honor_oracle");
        if (studentPreHonorList != null && !studentPreHonorList.isEmpty()) {
            studentPreHonorList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("08");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentPreHonorList);
        }

        // 学生社会关系信息
        List<StuCollectBatchField> studentSocialList = baseMapper.getFieldByCode("student_social_oracle");
        if (studentSocialList != null && !studentSocialList.isEmpty()) {
            studentSocialList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("09");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentSocialList);
        }

        // 学生教育经历信息
        List<StuCollectBatchField> studentEduList = baseMapper.getFieldByCode("student_education_oracle");
        if (studentEduList != null && !studentEduList.isEmpty()) {
            studentEduList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("10");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentEduList);
        }

        // 学生工作经历信息
        List<StuCollectBatchField> studentWorkList = baseMapper.getFieldByCode("student_work_oracle");
        if (studentWorkList != null && !studentWorkList.isEmpty()) {
            studentWorkList.forEach(vo -> {
                if (StringUtils.isNotBlank(vo.getFieldName())) {
                    String fieldName = fieldToProperty(vo.getFieldName());
                    vo.setFieldName(fieldName);
                    vo.setFieldClassify("11");
                    vo.setIsRequired("1");
                }
            });
            stuCollectBatchFieldList.addAll(studentWorkList);
        }
        stuCollectBatchVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);

        return stuCollectBatchVO;
    }

    /**
     * 将_xxx转换成驼峰
     */
    public String fieldToProperty(String field) {
        // Null gives an empty string instead of an exception. Otherwise every underscore is
        // dropped and the character after it is upper-cased, while all other characters are
        // lower-cased.
        if (null == field) {
            return "";
        }
        char[] chars = field.toCharArray();
        StringBuffer sb = new StringBuffer();
        // Trace for "STU_NAME": s, t, u, then the underscore makes N upper-case and skips it, then
        // a, m, e, giving "stuName".
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Character code 95 is the underscore. When it is the last character, nothing is
            // appended, so "ABC_" becomes "abc".
            if (c == 95) {
                int j = i + 1;
                if (j < chars.length) {
                    sb.append(StringUtils.upperCase(CharUtils.toString(chars[j])));
                    // Skips the character that was just appended in upper case. For "A__B" the
                    // second underscore is appended as itself, giving "a_b".
                    i++;
                }
            } else {
                sb.append(StringUtils.lowerCase(CharUtils.toString(c)));
            }
        }
        return sb.toString();
    }

    /**
     * Runs in one transaction, so a failure while rewriting fields or flows also rolls back the
     * batch insert or update.
     */
    @Override
    @Transactional
    public boolean saveOrUpdate(StuCollectBatchVO stuCollectBatch) {

        BladeUser currentUser = SecureUtil.getUser();

        boolean isSuccess = false;
        boolean isSuccess1 = false;
        boolean isSuccess2 = false;

        // A missing id means a new batch. The save fills in the id, and the field and flow rows
        // below then use it.
        if (Func.isEmpty(stuCollectBatch.getId())) {
            isSuccess = this.save(stuCollectBatch);
        } else {

            boolean updateById = this.updateById(stuCollectBatch);

            if (updateById) {

                // Builds the key "basedata:studentCollect::batchFieldList:<id>" and drops that
                // cache entry, so reads after the update do not return the old field list.
                String redisKey = "basedata:" + "studentCollect" + "::" + "batchFieldList" + ":" + stuCollectBatch.getId();

                RedisCacheUtils.clearOne(redisKey);

                // Old field rows of this batch are deleted before the submitted list is inserted,
                // so the saved set matches the request exactly.
                stuCollectBatchFieldService.remove(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, stuCollectBatch.getId()));
                isSuccess1 = true;
                // This flag is the delete result, which is true only when at least one old flow
                // row was removed. If the batch had no flows, new flows here depend on the field
                // insert having succeeded instead.
                isSuccess2 = stuCollectBatchFlowService.remove(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, stuCollectBatch.getId()));
            }
        }

        // Fields are written when the batch was just inserted or when the existing batch was
        // updated and its old field rows were cleared, even if it had none.
        if (isSuccess || isSuccess1) {
            if (stuCollectBatch.getStuCollectBatchFieldList() != null && !stuCollectBatch.getStuCollectBatchFieldList().isEmpty()) {

                stuCollectBatch.getStuCollectBatchFieldList().forEach(vo -> {
                    vo.setBatchId(stuCollectBatch.getId());
                    vo.setCreateUser(currentUser.getUserId());
                    vo.setCreateTime(DateUtil.now());
                    vo.setTenantId(currentUser.getTenantId());
                    vo.setIsDeleted(0);
                });

                // The insert result replaces the flag. A failed field insert therefore also blocks
                // the flow insert, unless old flows were just removed.
                isSuccess = stuCollectBatchFieldService.saveBatch(stuCollectBatch.getStuCollectBatchFieldList());
            }
        }

        // On insert, flows are written when the batch save and any field insert succeeded. On
        // update, they are written when old flows were removed or the field insert succeeded.
        if (isSuccess || isSuccess2) {
            if (stuCollectBatch.getStuCollectBatchFlowList() != null && !stuCollectBatch.getStuCollectBatchFlowList().isEmpty()) {

                stuCollectBatch.getStuCollectBatchFlowList().forEach(stuCollectBatchFlow -> {
                    stuCollectBatchFlow.setBatchId(stuCollectBatch.getId());
                    stuCollectBatchFlow.setCreateUser(currentUser.getUserId());
                    stuCollectBatchFlow.setCreateTime(DateUtil.now());
                    stuCollectBatchFlow.setTenantId(currentUser.getTenantId());
                    stuCollectBatchFlow.setIsDeleted(0);
                });

                // The flow insert result becomes the return value when flows are written.
                isSuccess = stuCollectBatchFlowService.saveBatch(stuCollectBatch.getStuCollectBatchFlowList());
            }
        }

        // Returns the result of the last write attempted. An update with empty field and flow
        // lists returns false even though the batch row itself was updated.
        return isSuccess;
    }

    /**
     * 复制批次.
     *
     * @param id 批次id.
     * @return boolean
     */
    @Override
    @Transactional
    public boolean copy(Long id) {
        // Copies a batch and its child rows under a new id inside one transaction; an unknown id
        // throws before anything is written.
        BladeUser currentUser = SecureUtil.getUser();
        StuCollectBatch stuCollectBatch = this.getById(id);
        if (stuCollectBatch == null) {
            throw new ServiceException("根据id未找到批次信息");
        }

        // The new id is generated up front so the batch and all copied children can share it
        // before any insert.
        Long copyId = IdWorker.getId();
        stuCollectBatch.setId(copyId);
        // The copy gets "_copy" appended to its name, for example "Autumn" becomes "Autumn_copy".
        // It has no start or end time, so it stays out of student listings until dates are set.
        stuCollectBatch.setBatchName(stuCollectBatch.getBatchName() + "_" + "copy");
        stuCollectBatch.setStartTime(null);
        stuCollectBatch.setEndTime(null);
        stuCollectBatch.setCreateUser(currentUser.getUserId());
        stuCollectBatch.setCreateTime(DateUtil.now());
        stuCollectBatch.setUpdateTime(null);
        stuCollectBatch.setUpdateUser(null);
        // The fetched entity itself is reused with its id replaced, so this save inserts a new row
        // and leaves the source row unchanged.
        this.save(stuCollectBatch);

        // 复制流程配置
        List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                .eq(StuCollectBatchFlow::getBatchId, id));
        if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()) {
            stuCollectBatchFlowList.forEach(stuCollectBatchFlow -> {
                stuCollectBatchFlow.setId(null);
                stuCollectBatchFlow.setBatchId(copyId);
                stuCollectBatchFlow.setCreateUser(currentUser.getUserId());
                stuCollectBatchFlow.setCreateTime(DateUtil.now());
                stuCollectBatchFlow.setTenantId(currentUser.getTenantId());
                stuCollectBatchFlow.setIsDeleted(0);
                stuCollectBatchFlow.setUpdateTime(null);
                stuCollectBatchFlow.setUpdateUser(null);
            });
            stuCollectBatchFlowService.saveBatch(stuCollectBatchFlowList);
        }

        // 复制采集字段
        List<StuCollectBatchField> stuCollectBatchFieldList = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, id));
        if (stuCollectBatchFieldList != null && !stuCollectBatchFieldList.isEmpty()) {
            stuCollectBatchFieldList.forEach(stuCollectBatchField -> {
                stuCollectBatchField.setId(null);
                stuCollectBatchField.setBatchId(copyId);
                stuCollectBatchField.setCreateUser(currentUser.getUserId());
                stuCollectBatchField.setCreateTime(DateUtil.now());
                stuCollectBatchField.setTenantId(currentUser.getTenantId());
                stuCollectBatchField.setIsDeleted(0);
                stuCollectBatchField.setUpdateTime(null);
                stuCollectBatchField.setUpdateUser(null);
            });
            stuCollectBatchFieldService.saveBatch(stuCollectBatchFieldList);
        }

        // Always returns true once it is reached; failures surface only as exceptions.
        return Boolean.TRUE;
    }

    /**
     * 根据当前角色id获取批次列表
     */
    @Override
    public List<StuCollectBatchVO> getListByRoleId(String roleId) {
        // Passes the role id through unchanged; all matching is done in the mapper query.
        return baseMapper.getListByRoleId(roleId);
    }

    /**
     * 获取信息采集批次列表
     */
    @Override
    public List<StuCollectBatchVO> getList(StuCollectBatchVO stuCollectBatch) {

        // Non-blank department, grade and training level filters are wrapped in percent signs for
        // LIKE substring matching, and the passed object is changed in place.
        if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())) {
            stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
        }
        if (StrUtil.isNotBlank(stuCollectBatch.getGrade())) {
            stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
        }
        if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())) {
            stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
        }

        // Uses the teacher query with a null page, so every matching row comes back unpaged.
        return baseMapper.getTeacherBatchPage(null, stuCollectBatch);

    }


    /**
     * 获取信息采集批次列表
     */
    @Override
    public IPage<StuCollectBatchVO> getTeacherBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatchVO) {

        // Without a logged-in user the method throws instead of returning an empty page.
        BladeUser currentUser = SecureUtil.getUser();

        List<StuCollectBatchVO> stuCollectBatchList = new ArrayList<>();

        if (currentUser != null) {

            log.info("currentUser.getRoleId() = " + currentUser.getRoleId());

            // 当前用户的审核角色id
            String roleId = "";
            // 当前用户的审核角色别名
            String roleAlias = "";

            List<Long> deptIdList = new ArrayList<>();
            List<Long> classIdList = new ArrayList<>();

            // With several comma-separated roles, the first one whose alias is headmaster or tutor
            // wins. If none matches, a dept_manager role is used when held; otherwise roleId
            // stays "" and roleAlias keeps the alias of the last role checked, and that alias
            // decides the branch below.
            if (currentUser.getRoleId().contains(",")) {

                // Each part is parsed with Long.valueOf, so a non-numeric role id throws. One
                // remote alias lookup is made per role until a break.
                String[] splits = currentUser.getRoleId().split(",");

                for (int i = 0; i < splits.length; i++) {

                    String alias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();

                    // Once a dept_manager alias has been seen, later aliases no longer replace it.
                    // Example: roles A=dept_manager, B=other gives roleAlias dept_manager and
                    // roleId A.
                    if (!"dept_manager".equals(roleAlias)) {
                        roleAlias = alias;
                    }

                    // A headmaster or tutor role ends the scan at once and takes priority over a
                    // dept_manager seen earlier. Example: A=dept_manager, B=tutor gives roleId B
                    // and alias tutor.
                    if ("headmaster".equals(alias) || "tutor".equals(alias)) {
                        roleId = splits[i];
                        roleAlias = alias;
                        break;
                    }

                    if ("dept_manager".equals(alias)) {
                        roleId = splits[i];
                    }

                }

            } else {
                // A single role is used directly as the approval role, whatever its alias is.
                roleId = currentUser.getRoleId();
                roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
            }

            // Headmasters and tutors see only batches matching the departments, grades, training
            // levels and classes of the classes they lead.
            if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)) {

                List<Long> deptIds = new ArrayList<>();
                List<Integer> gradedS = new ArrayList<>();
                List<String> trainingLevels = new ArrayList<>();

                // The teacher's classes are looked up by user id; every class adds its id, and its
                // department, grade and training level are added once each.
                List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();

                if (classList != null && !classList.isEmpty()) {

                    for (com.drarara.basedata.entity.Class c : classList) {

                        classIdList.add(c.getId());

                        // Duplicates are found by comparing string forms, so two classes in
                        // department 5 add 5 only once.
                        if (deptIds.stream().noneMatch(deptId -> deptId.toString().equals(c.getDeptId().toString()))) {
                            deptIds.add(c.getDeptId());
                        }

                        if (gradedS.stream().noneMatch(graded -> graded.toString().equals(c.getGrade().toString()))) {
                            gradedS.add(c.getGrade());
                        }

                        // One remote call per class. The training level is the major's education
                        // code, and a missing major or a major without an id adds nothing.
                        Major major = majorClient.getMajorById(c.getMajorId()).getData();
                        if (major != null) {
                            if (major.getId() != null) {
                                if (trainingLevels.stream().noneMatch(trainingLevel -> trainingLevel.equals(major.getEducationCode()))) {
                                    trainingLevels.add(major.getEducationCode());
                                }
                            }
                        }
                    }

                } else {
                    // A headmaster or tutor without classes gets an exception rather than an empty
                    // list.
                    throw new ServiceException("该辅导员没有带班信息！");
                }

                stuCollectBatchVO.setDeptIds(deptIds);
                stuCollectBatchVO.setGradedS(gradedS);
                stuCollectBatchVO.setTrainingLevels(trainingLevels);
                stuCollectBatchVO.setClassIds(classIdList);
                // roleId can be blank only when several roles were held and none matched, in which
                // case no approval-role filter is applied.
                if (StrUtil.isNotBlank(roleId)) {
                    stuCollectBatchVO.setApproveRole(roleId);
                }

                stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);

            } else if ("dept_manager".equals(roleAlias)) {

                // Department managers are limited to the departments they manage, with duplicates
                // removed by string comparison.
                List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();

                if (deptList != null && !deptList.isEmpty()) {

                    deptList.forEach(vo -> {

                        if (deptIdList.stream().noneMatch(deptId -> deptId.toString().equals(vo.getId().toString()))) {

                            deptIdList.add(vo.getId());
                        }

                    });

                    if (StrUtil.isNotBlank(roleId)) {
                        stuCollectBatchVO.setApproveRole(roleId);
                    }
                    stuCollectBatchVO.setDeptIds(deptIdList);

                    // When the user manages no department, no query runs and the result stays
                    // empty.
                    stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
                }

            } else {

                // Any other role is filtered only by its approval role, if one was resolved.
                if (StrUtil.isNotBlank(roleId)) {
                    stuCollectBatchVO.setApproveRole(roleId);
                }

                stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
            }

            if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()) {
                for (StuCollectBatchVO vo : stuCollectBatchList) {

                    // Only enabled flow rows are attached, in whatever order the list query
                    // returns them.
                    List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery()
                            .eq(StuCollectBatchFlow::getBatchId, vo.getId()).eq(StuCollectBatchFlow::getIsEnable, 1));

                    vo.setStuCollectBatchFlowList(stuCollectBatchFlowList);


                    StudentCollectVO studentCollect = new StudentCollectVO();

                    // The head count is limited to the same scope used for the batch query:
                    // managed departments, led classes, or neither for other roles.
                    if ("dept_manager".equals(roleAlias)) {
                        studentCollect.setDeptIdList(deptIdList);
                    } else if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)) {
                        studentCollect.setClassIdList(classIdList);
                    }
                    studentCollect.setDeptIdS(vo.getDeptId());
                    studentCollect.setGradeS(vo.getGrade());
                    studentCollect.setTrainingLevelS(vo.getTrainingLevel());
                    studentCollect.setIsAbsentee(vo.getIsAbsentee());

                    // The total is counted before the batch id is set, so it covers all students
                    // in scope regardless of whether they have filled in this batch.
                    Integer sumPeople = baseMapper.getSumPeople(studentCollect);

                    // The filled count adds this batch's id to the same criteria, so it counts
                    // only submissions for this batch.
                    studentCollect.setBatchId(vo.getId());
                    Integer filledPeople = baseMapper.getFilledPeople(studentCollect);

                    vo.setFilledPeople(filledPeople);
                    vo.setSumPeople(sumPeople);
                    // With a total of zero the percent stays unset instead of dividing by zero.
                    if (sumPeople != 0) {
                        // Gives a percentage rounded half-up to two decimals and rendered from a
                        // double. For example, 3 of 8 gives "37.5" and 1 of 3 gives "33.33".
                        String v = new BigDecimal((double) filledPeople / (double) sumPeople).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                        vo.setPercent(v);
                    }

                }
            }

            return page.setRecords(stuCollectBatchList);
        } else {
            throw new ServiceException("获取用户信息失败！");
        }
    }

    /**
     * 学生可用待办任务列表
     */
    @Override
    public IPage<StuCollectBatchVO> getStudentBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {

        // Non-blank filters are wrapped in percent signs for LIKE substring matching before the
        // mapper query; the passed object is changed in place.
        if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())) {
            stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
        }
        if (StrUtil.isNotBlank(stuCollectBatch.getGrade())) {
            stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
        }
        if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())) {
            stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
        }
        if (StrUtil.isNotBlank(stuCollectBatch.getIsAbsentee())) {
            stuCollectBatch.setIsAbsentee("%" + stuCollectBatch.getIsAbsentee() + "%");
        }
        // The query is not paged; all rows are fetched, and date filtering happens in memory
        // below.
        List<StuCollectBatchVO> studentBatchPage = baseMapper.getStudentBatchPage(stuCollectBatch);

        List<StuCollectBatchVO> batchVOList = new ArrayList<>();

        // The formatter keeps only the date part, so "now" becomes midnight of the current day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (StuCollectBatchVO stuCollectBatchVO : studentBatchPage) {
            // Batches missing either time are left out, which includes fresh copies.
            if (stuCollectBatchVO.getStartTime() != null && stuCollectBatchVO.getEndTime() != null) {
                Long startTime = stuCollectBatchVO.getStartTime().getTime();
                Long endTime = stuCollectBatchVO.getEndTime().getTime();
                String format1 = format.format(DateUtil.now());
                Date now = new Date();
                try {
                    // Parsing the formatted date drops the time of day. If it failed, the current
                    // instant would be used instead.
                    now = format.parse(format1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Both ends are inclusive against today's midnight. A batch ending at midnight
                // today still shows, while one starting later today does not show until tomorrow.
                if (now.getTime() >= startTime && now.getTime() <= endTime) {
                    batchVOList.add(stuCollectBatchVO);
                }
            }
        }
        // The total is the number of open batches, and every one of them is set as records
        // regardless of the page size.
        page.setTotal(batchVOList.size());
        return page.setRecords(batchVOList);
    }

    /**
     * 学生人数
     */
    @Override
    public Integer getSumPeople(StudentCollectVO studentCollect) {
        // Passes the criteria straight to the mapper count used by the teacher listing.
        return baseMapper.getSumPeople(studentCollect);
    }

    /**
     * 根据工号查询角色id
     *
     * @param teacherNo 工号
     * @return 角色id
     */
    @Override
    public String getRoleIdByAccount(String teacherNo) {
        // The lookup by staff number is done entirely by the mapper.
        return baseMapper.getRoleIdByAccount(teacherNo);
    }

    /**
     * 发送待办消息
     */
    @Override
    public boolean sendTodoMessage(StuCollectBatchVO stuCollectBatch) {

        // Only the batch id of the argument is used. An unknown batch returns false and sends
        // nothing.
        StuCollectBatch batch = this.getById(stuCollectBatch.getId());

        if (batch != null) {
            // A new pool is created on every call and runs the single sending task in the
            // background.
            ExecutorService executorService = Executors.newFixedThreadPool(2);

            StuCollectMessage stuCollectMessage = new StuCollectMessage();

            stuCollectMessage.setBatchId(batch.getId());
            try {
                // The message carries only the batch id; building and sending the individual
                // messages is up to the submitted task.
                executorService.submit(new SendMessageThread(stuCollectMessage, stuCollectMessageService, batch, studentService));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shutdown lets the submitted task finish but does not wait for it, so the method
            // returns before sending completes.
            executorService.shutdown();
            // True means the task was handed over, not that any message was delivered.
            return true;
        }

        return false;
    }

}
