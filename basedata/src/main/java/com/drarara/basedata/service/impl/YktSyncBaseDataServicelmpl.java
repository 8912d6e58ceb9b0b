/*
 * Pulls base-data rows for departments, majors, classes, teachers and students from a source
 * dataset. Each row is matched by code against the tenant's existing records, and new and changed
 * records are written in bulk. After each write, the source row IDs go to IitoryAndOutIdClient so
 * their sync status is updated. Lookups chain upward: majors resolve departments, classes resolve
 * majors, students resolve classes and teachers resolve departments, so a parent level must be
 * synced first or the child rows are skipped. getBladeUser supplies the user stamped as creator or
 * updater, and getDeptCodeMap supplies the department lookup.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.constant.SimpleSyncBaseDataConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.IYktSyncBaseDataService;
import com.drarara.thirdpart.feign.IitoryAndOutIdClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jodd.util.StringUtil;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述:
 * 同步基础数据：部门、专业、班级、教职工、学生
 */
@Service
public class YktSyncBaseDataServicelmpl implements IYktSyncBaseDataService {

    /**
     * Department writes go through this client, and syncDept checks the results of its
     * saveBatchDept and updateBatchDept calls.
     */
    @Autowired
    private ISysClient iSysClient;
    /**
     * Every sync reads from here: exportDataForMap takes a dataset constant and a parameter map
     * and returns rows as maps keyed by upper-case column names such as ID and DPCODE.
     */
    @Autowired
    private CommonExcelService excelService;
    /**
     * Supplies the tenant's departments to getDeptCodeMap.
     */
    @Autowired
    private DeptExcelService deptExcelServiceImpl;
    /**
     * Receives the source row IDs after each write. updateCustDeptList is used for departments,
     * majors and classes, and updateCustUserList for teachers and students.
     */
    @Autowired
    private IitoryAndOutIdClient itoryAndOutIdClient;
    /**
     * Used only by getBladeUser, to load the fixed account that is recorded as creator and
     * updater.
     */
    @Autowired
    private IUserClient userClient;
    @Autowired
    private  ITeacherService teacherService;
    @Autowired
    private IMajorService majorService;
    @Autowired
    private IClassService classService;
    @Autowired
    private IStudentService studentService;

    @Override
    @Transactional
    public R syncDept(String tenantId) {
        // Resolved before the dataset is read; if the account cannot be loaded, getBladeUser
        // throws ApiException and nothing is read or written.
        BladeUser user = getBladeUser(tenantId);
        Map<String, Dept> deptCodeMap = getDeptCodeMap(tenantId);

        // The dataset query gets no parameters; every sync method passes an empty map.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Only the ID, DPCODE and DPNAME columns of each department row are used.
            List<Map<String, Object>> list = excelService.exportDataForMap(SimpleSyncBaseDataConstant.M_BASE_CUST_DEPT, paramsMap);
            List<Dept> addDeptList = new ArrayList<>(list.size());
            List<Dept> editDeptList = new ArrayList<>(list.size());
            List<String> idList = new ArrayList<>(list.size());
            if (list != null && list.size() > 0) {
                for (Map map : list) {
                    String id = "";
                    // Null and empty-string values both become "", so the isNotBlank check below
                    // rejects them; whitespace-only values also fail that check.
                    if (map.get("ID") != null && !"".equals(map.get("ID"))) {
                        id = map.get("ID").toString();
                    }
                    String dpCode = "";
                    if (map.get("DPCODE") != null && !"".equals(map.get("DPCODE"))) {
                        dpCode = map.get("DPCODE").toString();
                    }
                    String dpName = "";
                    if (map.get("DPNAME") != null && !"".equals(map.get("DPNAME"))) {
                        dpName = map.get("DPNAME").toString();
                    }
                    // A row needs all of ID, DPCODE and DPNAME. A row missing any of them is
                    // dropped, and its ID is left out of the status update.
                    if (StringUtil.isNotBlank(id) && StringUtil.isNotBlank(dpCode) && StringUtil.isNotBlank(dpName)) {
                        Dept dept = deptCodeMap.get(dpCode);
                        if (dept == null) {
                            dept = new Dept();
                            dept.setCreateTime(DateUtil.now());
                            dept.setCreateUser(user.getUserId());
                            dept.setTenantId(user.getTenantId());
                            // New departments sit directly under the top parent, with ancestors
                            // holding only that parent's ID. They also get the fixed value "1" for
                            // classes and sfqy.
                            dept.setParentId(BladeConstant.TOP_PARENT_ID);
                            dept.setAncestors(String.valueOf(BladeConstant.TOP_PARENT_ID));
                            dept.setClasses("1");
                            dept.setSfqy("1");
                            dept.setDeptName(dpName);
                            dept.setDeptCode(dpCode);
                            addDeptList.add(dept);
                        } else {
                            dept.setDeptName(dpName);
                            editDeptList.add(dept);
                        }
                        // Added and edited rows both reach idList, so the single status call
                        // covers both.
                        idList.add(id);
                    }
                }
            }
            // All new departments go in one call with no 500-row batching. A failure here returns
            // before any edits are sent.
            if (addDeptList.size() > 0) {
                R r = iSysClient.saveBatchDept(addDeptList);
                if (!r.isSuccess()) {
                    return R.fail("同步新增部门出错");
                }
            }
            // Reached only when the save batch succeeded or was empty.
            if (editDeptList.size() > 0) {
                R r = iSysClient.updateBatchDept(editDeptList);
                if (!r.isSuccess()) {
                    return R.fail("同步修改部门出错");
                }
            }

            // Sent even when idList is empty, for example when the dataset returns no rows.
            R r = itoryAndOutIdClient.updateCustDeptList(idList);
            if (!r.isSuccess()) {
                return R.fail("更新同步数据状态出错");
            }
        } catch (SQLException e) {
            return R.fail("读取数据集出错！");
        }
        return R.success("true");
    }

    /**
     * Matches teachers by teacher number (the OUTID column) against those already stored for the
     * tenant. New and existing teachers are collected separately and flushed in batches of 500
     * through dealSaveBatchTeacher and dealUpdateBatchTeacher, and each flush also reports its
     * source IDs.
     */
    @Override
    @Transactional
    public R syncTeacher(String tenantId) {
        BladeUser user = getBladeUser(tenantId);
        Map<String, Dept> deptCodeMap = getDeptCodeMap(tenantId);

        // Matching needs only teacher numbers, so the loaded entities are reduced to a set and the
        // list is cleared.
        List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        Set<String> teacherNoSet = new HashSet<>();
        if (teacherList != null && teacherList.size() > 0) {
            teacherList.forEach(teacher -> {
                teacherNoSet.add(teacher.getTeacherNo());
            });
            teacherList.clear();
        }

        Map<String, String> paramsMap = new HashMap<>();
        List<Teacher> needAddList = new ArrayList<>();
        List<String> addIdList = new ArrayList<>();
        List<Teacher> needUpdateList = new ArrayList<>();
        List<String> editIdList = new ArrayList<>();
        try {
            // Teacher rows are read for ID, OUTID, NAME, SEX, IDCARDNO, NATION and DPCODE.
            List<Map<String, Object>> list = excelService.exportDataForMap(SimpleSyncBaseDataConstant.M_BASE_CUST_TEACHER, paramsMap);
            if (list != null && list.size() > 0) {
                for (Map map : list) {
                    String id = "";
                    if (map.get("ID") != null && !"".equals(map.get("ID"))) {
                        id = map.get("ID").toString();
                    }

                    String outId = "";
                    if (map.get("OUTID") != null && !"".equals(map.get("OUTID"))) {
                        outId = map.get("OUTID").toString();
                    }
                    String name = "";
                    if (map.get("NAME") != null && !"".equals(map.get("NAME"))) {
                        name = map.get("NAME").toString();
                    }
                    String sex = "";
                    if (map.get("SEX") != null && !"".equals(map.get("SEX"))) {
                        sex = map.get("SEX").toString();
                    }
                    String idCardNo = "";
                    if (map.get("IDCARDNO") != null && !"".equals(map.get("IDCARDNO"))) {
                        idCardNo = map.get("IDCARDNO").toString();
                    }
                    String nation = "";
                    if (map.get("NATION") != null && !"".equals(map.get("NATION"))) {
                        nation = map.get("NATION").toString();
                    }

                    String dpCode = "";//部门代码
                    // deptId stays null when DPCODE is missing or names a department not yet
                    // synced, and such rows fail the check below.
                    Long deptId = null;
                    if (map.get("DPCODE") != null && !"".equals(map.get("DPCODE"))) {
                        dpCode = map.get("DPCODE").toString();
                        Dept dept = deptCodeMap.get(dpCode);
                        if (dept != null) {
                            deptId = dept.getId();
                        }
                    }
                    // A teacher is written only with a resolved department and a non-blank ID,
                    // OUTID and NAME; SEX, IDCARDNO and NATION may be empty strings.
                    if ((deptId != null) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(outId) && StringUtil.isNotBlank(name)) {
                        // Built fresh for both paths, so no database id is set even when the
                        // object goes to the update list; updateTeacherList receives only the
                        // values set here.
                        Teacher teacher = new Teacher();
                        teacher.setTeacherNo(outId);
                        teacher.setTeacherName(name);
                        teacher.setSex(sex);
                        // The ID type is always the fixed value "1", and IDCARDNO is stored as the
                        // ID number.
                        teacher.setIdType("1");
                        teacher.setIdNo(idCardNo);
                        teacher.setDeptId(deptId);
                        teacher.setNation(nation);

                        // teacherNoSet is not updated as rows are added, so two rows with the same
                        // new OUTID both go to the add list.
                        if (!teacherNoSet.contains(outId)) {//不存在，新增
                            needAddList.add(teacher);//添加到新增列表中
                            addIdList.add(id);
                            // With 1203 new teachers the list flushes at 500 and at 1000, and the
                            // remaining 203 are written after the loop. Clearing both lists
                            // together keeps each ID aligned with its teacher for the next batch.
                            if (needAddList.size() >= 500) {
                                dealSaveBatchTeacher(needAddList, user, addIdList);
                                needAddList.clear();
                                addIdList.clear();
                            }
                        } else {//存在，更新
                            needUpdateList.add(teacher);
                            editIdList.add(id);
                            if (needUpdateList.size() >= 500) {
                                dealUpdateBatchTeacher(needUpdateList, user, editIdList);
                                needUpdateList.clear();
                                editIdList.clear();
                            }
                        }
                    }
                }
                // Writes the remainder of fewer than 500 rows left after the loop; the update list
                // is handled the same way below.
                if (needAddList.size() > 0) {
                    dealSaveBatchTeacher(needAddList, user, addIdList);
                    needAddList.clear();
                    addIdList.clear();
                }

                if (needUpdateList.size() > 0) {
                    dealUpdateBatchTeacher(needUpdateList, user, editIdList);
                    needUpdateList.clear();
                    editIdList.clear();
                }
            }
        } catch (SQLException e) {
            return R.fail("读取数据集出错！");
        }
        return R.success("true");
    }

    /**
     * Saves the teachers through saveTeacherList with the given user, then reports their source
     * IDs. A null or empty list skips both calls. The status call's result is not inspected, so
     * the method returns true whenever it completes without throwing.
     */
    @Transactional
    public boolean dealSaveBatchTeacher(List<Teacher> teacherList, BladeUser currentUser, List<String> ids) {
        if (teacherList != null && teacherList.size() > 0) {
            teacherService.saveTeacherList(teacherList, currentUser);
            itoryAndOutIdClient.updateCustUserList(ids);
        }
        return Boolean.TRUE;
    }

    /**
     * Works like dealSaveBatchTeacher but writes through updateTeacherList, and it too returns
     * true whenever no exception is thrown.
     */
    @Transactional
    public boolean dealUpdateBatchTeacher(List<Teacher> teacherList, BladeUser currentUser, List<String> ids) {
        if (teacherList != null && teacherList.size() > 0) {
            teacherService.updateTeacherList(teacherList, currentUser);
            itoryAndOutIdClient.updateCustUserList(ids);
        }
        return Boolean.TRUE;
    }


    /**
     * Keys majors by major code (DPCODE), names them from DPNAME and attaches each to the
     * department whose code is in DPCODE_P. Existing majors are changed on the loaded entity so
     * that updateBatchById has their ids, and new ones go through saveBatch. Both kinds flush
     * every 500 rows and report their IDs through updateCustDeptList.
     */
    @Override
    @Transactional
    public R syncMajor(String tenantId) {
        BladeUser user = getBladeUser(tenantId);

        Map<String, Major> majorCodeMap = new HashMap<>();
        // If two stored majors share a code, the later one in the list replaces the earlier in the
        // map.
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        majorList.forEach(major -> {
            majorCodeMap.put(major.getMajorCode(), major);
        });

        Map<String, Dept> deptCodeMap = getDeptCodeMap(tenantId);

        Map<String, String> paramsMap = new HashMap<>();
        List<Major> needAddList = new ArrayList<>();
        List<String> needAddIds = new ArrayList<>();
        List<Major> needUpdateList = new ArrayList<>();
        List<String> needUpdateIds = new ArrayList<>();
        try {
            List<Map<String, Object>> list = excelService.exportDataForMap(SimpleSyncBaseDataConstant.M_BASE_CUST_MAJOR, paramsMap);
            new ArrayList<>(list.size());
            if (list != null && list.size() > 0) {
                for (Map map : list) {
                    String id = "";
                    if (map.get("ID") != null && !"".equals(map.get("ID"))) {
                        id = map.get("ID").toString();
                    }
                    String dpCode = "";
                    if (map.get("DPCODE") != null && !"".equals(map.get("DPCODE"))) {
                        dpCode = map.get("DPCODE").toString();
                    }
                    String dpName = "";
                    if (map.get("DPNAME") != null && !"".equals(map.get("DPNAME"))) {
                        dpName = map.get("DPNAME").toString();
                    }
                    String pdpCode = "";//部门代码
                    Long deptId = null;
                    // DPCODE_P holds the parent department's code. If that department is not in
                    // deptCodeMap, deptId stays null and the row is skipped without being
                    // reported.
                    if (map.get("DPCODE_P") != null && !"".equals(map.get("DPCODE_P"))) {
                        pdpCode = map.get("DPCODE_P").toString();
                        Dept dept = deptCodeMap.get(pdpCode);
                        if (dept != null) {
                            deptId = dept.getId();
                        }
                    }

                    if ((deptId != null) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(dpCode) && StringUtil.isNotBlank(dpName)) {
                        // The map is built once and new majors are not added to it, so a new
                        // DPCODE repeated in one run produces two new majors.
                        Major major = majorCodeMap.get(dpCode);
                        if (major == null) {
                            major = new Major();
                            major.setMajorCode(dpCode);
                            major.setMajorName(dpName);
                            major.setDeptId(deptId);
                            // New majors get isDeleted 0, enable "1", sort 0 and the tenant passed
                            // in, and carry the account user as creator.
                            major.setIsDeleted(0);
                            major.setTenantId(tenantId);
                            major.setCreateTime(DateUtil.now());
                            major.setCreateUser(user.getUserId());
                            major.setEnable("1");
                            major.setSort(0);

                            needAddList.add(major);
                            needAddIds.add(id);
                            // The results of saveBatch and updateCustDeptList are not checked, so
                            // a flush never changes the returned result.
                            if (needAddList.size() >= 500) {
                                majorService.saveBatch(needAddList);
                                itoryAndOutIdClient.updateCustDeptList(needAddIds);
                                needAddList.clear();
                                needAddIds.clear();
                            }
                        } else {
                            // Changing the loaded entity keeps its id and its other stored fields.
                            // Code, name and department are overwritten, and the update stamp is
                            // set.
                            major.setMajorCode(dpCode);
                            major.setMajorName(dpName);
                            major.setDeptId(deptId);
                            major.setUpdateTime(DateUtil.now());
                            major.setUpdateUser(user.getUserId());

                            needUpdateList.add(major);
                            needUpdateIds.add(id);
                            if (needUpdateList.size() >= 500) {
                                majorService.updateBatchById(needUpdateList);
                                itoryAndOutIdClient.updateCustDeptList(needUpdateIds);
                                needUpdateList.clear();
                                needUpdateIds.clear();
                            }
                        }
                    }
                }
                // Writes the remainder of fewer than 500 rows left after the loop, followed by any
                // remaining updates.
                if (needAddList.size() > 0) {
                    majorService.saveBatch(needAddList);
                    itoryAndOutIdClient.updateCustDeptList(needAddIds);
                    needAddList.clear();
                    needAddIds.clear();
                }
                if (needUpdateList.size() > 0) {
                    majorService.updateBatchById(needUpdateList);
                    itoryAndOutIdClient.updateCustDeptList(needUpdateIds);
                    needUpdateList.clear();
                    needUpdateIds.clear();
                }
            }
        } catch (SQLException e) {
            return R.fail("读取数据集出错！");
        }
        return R.success("true");
    }

    /**
     * Keys classes by class code (DPCODE) and attaches each to the major whose code is in
     * DPCODE_P; the department comes from that major, not from the row. The flow mirrors
     * syncMajor: saveBatch for new classes, updateBatchById on loaded entities, flushes of 500,
     * and IDs reported through updateCustDeptList.
     */
    @Override
    @Transactional
    public R syncClass(String tenantId) {
        BladeUser user = getBladeUser(tenantId);

        Map<String, Major> majorCodeMap = new HashMap<>();
        List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        majorList.forEach(major -> {
            majorCodeMap.put(major.getMajorCode(), major);
        });

        // Loaded once at the start, and classes saved during this run are not added to it.
        Map<String, Class> classCodeMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        classList.forEach(clazz -> {
            classCodeMap.put(clazz.getClassCode(), clazz);
        });

        List<Class> needAddList = new ArrayList<>();
        List<String> needAddIds = new ArrayList<>();
        List<Class> needUpdateList = new ArrayList<>();
        List<String> needUpdateIds = new ArrayList<>();
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Class rows are read for ID, DPCODE, DPNAME, DPCODE_P and GRADE.
            List<Map<String, Object>> list = excelService.exportDataForMap(SimpleSyncBaseDataConstant.M_BASE_CUST_CLASS, paramsMap);
            new ArrayList<>(list.size());
            if (list != null && list.size() > 0) {
                for (Map map : list) {
                    String id = "";
                    if (map.get("ID") != null && !"".equals(map.get("ID"))) {
                        id = map.get("ID").toString();
                    }
                    String dpCode = "";
                    if (map.get("DPCODE") != null && !"".equals(map.get("DPCODE"))) {
                        dpCode = map.get("DPCODE").toString();
                    }
                    String dpName = "";
                    if (map.get("DPNAME") != null && !"".equals(map.get("DPNAME"))) {
                        dpName = map.get("DPNAME").toString();
                    }
                    String pdpCode = "";//所属专业代码
                    Long deptId = null;
                    Long majorId = null;
                    if (map.get("DPCODE_P") != null && !"".equals(map.get("DPCODE_P"))) {
                        pdpCode = map.get("DPCODE_P").toString();
                        Major major = majorCodeMap.get(pdpCode);
                        if (major != null) {
                            majorId = major.getId();
                            // The department is copied from the major as it was when the map was
                            // built.
                            deptId = major.getDeptId();
                        }
                    }
                    // GRADE is parsed with Integer.valueOf, so "2021" becomes 2021 and a missing
                    // grade stays 0. A non-numeric value throws NumberFormatException, which the
                    // SQLException handler does not catch.
                    int grade = 0;
                    if (map.get("GRADE") != null && !"".equals(map.get("GRADE"))) {
                        grade = Integer.valueOf(map.get("GRADE").toString());
                    }
                    // The check is on majorId. A class whose major was not found is skipped, and
                    // its ID is not reported.
                    if ((majorId != null) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(dpCode) && StringUtil.isNotBlank(dpName)) {
                        Class clazz = classCodeMap.get(dpCode);
                        if (clazz == null) {
                            clazz = new Class();
                            clazz.setClassCode(dpCode);
                            clazz.setClassName(dpName);
                            clazz.setGrade(grade);
                            clazz.setMajorId(majorId);
                            clazz.setDeptId(deptId);
                            clazz.setIsDeleted(0);
                            clazz.setTenantId(tenantId);
                            clazz.setCreateTime(DateUtil.now());
                            clazz.setCreateUser(user.getUserId());
                            clazz.setEnable("1");
                            clazz.setSort(0);
                            needAddList.add(clazz);
                            needAddIds.add(id);
                            if (needAddList.size() >= 500) {
                                classService.saveBatch(needAddList);
                                itoryAndOutIdClient.updateCustDeptList(needAddIds);
                                needAddList.clear();
                                needAddIds.clear();
                            }
                        } else {
                            // Every value from the row overwrites the stored one, including a
                            // grade of 0 when GRADE is empty.
                            clazz.setUpdateTime(DateUtil.now());
                            clazz.setUpdateUser(user.getUserId());
                            clazz.setClassCode(dpCode);
                            clazz.setClassName(dpName);
                            clazz.setGrade(grade);
                            clazz.setMajorId(majorId);
                            clazz.setDeptId(deptId);
                            needUpdateList.add(clazz);
                            needUpdateIds.add(id);
                            if (needUpdateList.size() >= 500) {
                                classService.updateBatchById(needUpdateList);
                                itoryAndOutIdClient.updateCustDeptList(needUpdateIds);
                                needUpdateList.clear();
                                needUpdateIds.clear();
                            }
                        }
                    }
                }
                // Writes the remainder of fewer than 500 rows left after the loop, followed by any
                // remaining updates.
                if (needAddList.size() > 0) {
                    classService.saveBatch(needAddList);
                    itoryAndOutIdClient.updateCustDeptList(needAddIds);
                    needAddList.clear();
                    needAddIds.clear();
                }

                if (needUpdateList.size() > 0) {
                    classService.updateBatchById(needUpdateList);
                    itoryAndOutIdClient.updateCustDeptList(needUpdateIds);
                    needUpdateList.clear();
                    needUpdateIds.clear();
                }
            }
        } catch (SQLException e) {
            return R.fail("读取数据集出错！");
        }
        return R.success("true");
    }

    /**
     * Matches students by student number (OUTID) against those stored for the tenant, and uses the
     * class code in DPCODE to supply class, major, department and grade. Rows are carried as
     * StudentDTO and flushed every 500 through dealSaveBatch and dealUpdateBatch. Those methods
     * write through the student service and report the source IDs through updateCustUserList.
     */
    @Override
    @Transactional
    public R syncStudent(String tenantId) {
        BladeUser user = getBladeUser(tenantId);

        Map<String, Class> classCodeMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        classList.forEach(clazz -> {
            classCodeMap.put(clazz.getClassCode(), clazz);
        });

        // As in syncTeacher, only the numbers are kept for matching, and the entity list is
        // cleared.
        Set<String> studentNoSet = new HashSet<>();
        List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
        if (studentList != null && studentList.size() > 0) {
            studentList.forEach(student -> {
                studentNoSet.add(student.getStudentNo());
            });
            studentList.clear();
        }

        List<StudentDTO> needAddList = new ArrayList<>();
        List<String> needAddIds = new ArrayList<>();
        List<StudentDTO> needUpdateList = new ArrayList<>();
        List<String> needUpdateIds = new ArrayList<>();

        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Student rows are read for ID, OUTID, NAME, SEX, IDCARDNO, NATION and DPCODE; here
            // DPCODE is the class code.
            List<Map<String, Object>> list = excelService.exportDataForMap(SimpleSyncBaseDataConstant.M_BASE_CUST_STUDENT, paramsMap);
            if (list != null && list.size() > 0) {
                for (Map map : list) {
                    String id = "";
                    if (map.get("ID") != null && !"".equals(map.get("ID"))) {
                        id = map.get("ID").toString();
                    }

                    String outId = "";
                    if (map.get("OUTID") != null && !"".equals(map.get("OUTID"))) {
                        outId = map.get("OUTID").toString();
                    }
                    String name = "";
                    if (map.get("NAME") != null && !"".equals(map.get("NAME"))) {
                        name = map.get("NAME").toString();
                    }
                    String sex = "";
                    if (map.get("SEX") != null && !"".equals(map.get("SEX"))) {
                        sex = map.get("SEX").toString();
                    }
                    String idCardNo = "";
                    if (map.get("IDCARDNO") != null && !"".equals(map.get("IDCARDNO"))) {
                        idCardNo = map.get("IDCARDNO").toString();
                    }
                    String nation = "";
                    if (map.get("NATION") != null && !"".equals(map.get("NATION"))) {
                        nation = map.get("NATION").toString();
                    }
                    Long deptId = null;
                    Long majorId = null;
                    Long classId = null;
                    int grade = 0;
                    String dpCode = "";
                    if (map.get("DPCODE") != null && !"".equals(map.get("DPCODE"))) {
                        dpCode = map.get("DPCODE").toString();
                        // Grade, major and department come from the stored class rather than from
                        // the student row, so they match the class as loaded at the start of this
                        // run.
                        Class cla = classCodeMap.get(dpCode);
                        if (cla != null) {
                            deptId = cla.getDeptId();
                            majorId = cla.getMajorId();
                            classId = cla.getId();
                            grade = cla.getGrade();
                        }
                    }

                    // A student needs a resolved class plus a non-blank ID, OUTID and NAME; any
                    // other row is skipped and not reported.
                    if ((classId != null) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(outId) && StringUtil.isNotBlank(name)) {
                        StudentDTO stu = new StudentDTO();
                        stu.setStudentNo(outId);
                        stu.setStudentName(name);
                        stu.setSex(sex);
                        stu.setIdType("1");
                        stu.setIdCard(idCardNo);
                        stu.setGrade(grade);
                        stu.setClassId(classId);
                        stu.setMajorId(majorId);
                        stu.setDeptId(deptId);
                        stu.setNation(nation);

                        // studentNoSet is not updated as rows are added, so a new OUTID repeated
                        // in one dataset goes to the add list twice.
                        if (!studentNoSet.contains(outId)) {//不存在，新增
                            needAddList.add(stu);//添加到新增列表中
                            needAddIds.add(id);
                            // needAddIds stays parallel to needAddList, so each flush of 500
                            // reports exactly the source rows it saved.
                            if (needAddList.size() >= 500) {//添加满500条，批量保存一次
                                dealSaveBatch(needAddList, user, needAddIds);
                                needAddList.clear();
                                needAddIds.clear();
                            }
                        } else {//存在，就更新
                            needUpdateList.add(stu);
                            needUpdateIds.add(id);
                            if (needUpdateList.size() >= 500) {//添加满500条，批量保存一次
                                dealUpdateBatch(needUpdateList, user, needUpdateIds);
                                needUpdateList.clear();
                                needUpdateIds.clear();
                            }
                        }
                    }
                }
                if (needAddList.size() > 0) {//如果添加了，但是不到500条，重新处理
                    dealSaveBatch(needAddList, user, needAddIds);
                    needAddList.clear();
                    needAddIds.clear();
                }

                if (needUpdateList.size() > 0) {//如果更新了，但是不到500条，重新处理
                    dealUpdateBatch(needUpdateList, user, needUpdateIds);
                    needUpdateList.clear();
                    needUpdateIds.clear();
                }
            }
        } catch (SQLException e) {
            return R.fail("读取数据集出错！");
        }
        return R.success("true");
    }

    /**
     * Passes the DTOs and the user to saveStudentList, then reports the IDs; a null or empty list
     * does nothing. It returns true whenever no exception is thrown, and the callers ignore the
     * value.
     */
    @Transactional
    public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser, List<String> ids) {
        if (studentDTOList != null && studentDTOList.size() > 0) {
            studentService.saveStudentList(studentDTOList, currentUser);
            itoryAndOutIdClient.updateCustUserList(ids);
        }
        return Boolean.TRUE;
    }

    /**
     * Works like dealSaveBatch but writes through updateStudentList.
     */
    @Transactional
    public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser, List<String> ids) {
        if (studentDTOList != null && studentDTOList.size() > 0) {
            studentService.updateStudentList(studentDTOList, currentUser);
            itoryAndOutIdClient.updateCustUserList(ids);
        }
        return Boolean.TRUE;
    }

    /**
     * Builds the acting user by looking up the account named by UserAdminConstant.TENANT_ID and
     * USER_ACCOUNT. The lookup does not use the tenantId argument, but the returned BladeUser
     * carries it. Records are therefore created under the tenant being synced while the user and
     * department ids belong to that fixed account.
     */
    @Transactional
    public BladeUser getBladeUser(String tenantId) {
        R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
        // A failed call and an empty payload both end in ApiException, which stops the calling
        // sync before any dataset is read.
        if (r.isSuccess() && r.getData() != null) {
            UserInfo userInfo = r.getData();
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(userInfo.getUser().getId());
            admin.setDeptId(userInfo.getUser().getDeptId());
            return admin;
        }
        throw new ApiException("未获取到用户信息");
    }

    /**
     * Maps department code to department for the tenant. A null or empty list gives an empty map,
     * and then every row that needs a department lookup is skipped.
     */
    @Transactional
    public Map<String, Dept> getDeptCodeMap(String tenantId) {
        Map<String, Dept> deptCodeMap = new HashMap<>();
        List<Dept> deptList = deptExcelServiceImpl.getDeptListByTenantId(tenantId);
        if (deptList != null && deptList.size() > 0) {
            deptList.forEach(dept -> {
                // When two departments share a code, the later one replaces the earlier, so
                // lookups resolve to the last department in the list.
                deptCodeMap.put(dept.getDeptCode(), dept);
            });
        }
        return deptCodeMap;
    }
}
