/*
 * Copies teacher accounts, student accounts and organizations from this application's own tables
 * into an external database whose datasource is resolved from a parameter-managed data model code.
 * Each sync method reads the local rows through the mapper and opens a connection built from that
 * datasource. It then loads the rows already present there into a map keyed by the text form of
 * their ID. Local rows whose ID is absent go to an insert batch, and rows whose compared columns
 * differ go to an update batch, both run with the CasPushConstant statements before the connection
 * is closed. Failures are logged and never rethrown to the caller.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CasPushConstant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.mapper.StuUserOrgSyncMapper;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IStuUserOrgSyncService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.AccountSyncVO;
import com.drarara.basedata.vo.OrgSyncVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.system.cache.ParamCache;
import org.springframework.stereotype.Service;

/**
 * Lombok generates a constructor taking every field, so the datasource service below is injected
 * through it.
 */
@Service
@AllArgsConstructor
public class StuUserOrgSyncServiceImpl extends ServiceImpl<StuUserOrgSyncMapper, Student> implements IStuUserOrgSyncService {

    private static final Logger log = LoggerFactory.getLogger(StuUserOrgSyncServiceImpl.class);

    /**
     * Only getDataSource uses this service, to turn the configured data model code into connection
     * settings.
     */
    private IDatasourceService datasourceService;

    @Override
    public void syncTeacherAccount(){
        log.info("###############开始同步教师账号#############");
        //获取数据源
        Datasource dataSource = getDataSource();
        // A null datasource means the parameter is blank or resolves to nothing; the method then
        // logs, skips all database work and just writes the end marker.
        if(dataSource == null){
            log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
        }else{
            //获取学工系统本应用中所有的教师账号
            List<AccountSyncVO> teacherAccounts = baseMapper.getTeacherSyncVO();
            if(teacherAccounts != null && teacherAccounts.size() > 0){
                // Blank certificate numbers are filled before the comparison below, so the
                // generated value is what gets compared with the remote CERTIFICATE_NUMBER.
                // Because generation is deterministic, the same account does not show up as
                // changed on every run.
                teacherAccounts.stream().forEach(teacherAccount -> {
                    if(StrUtil.isBlank(teacherAccount.getCertificateNumber())){
                        //必填字段：身份证件号码为空时由账号生成
                        teacherAccount.setCertificateNumber(generateCertificateNumberByAccount(teacherAccount.getId()));
                    }
                });
                //构建获取数据库连接
                DBConfigBuilder db = null;
                try {
                    // The external connection is opened only once the local list is known to be
                    // non-empty, and the finally block closes it.
                    db = DBUtils.getConfigBuilder(dataSource);
                    //查询已同步过的教师账号
                    Map<String, Map<String, Object>> teachers = getExistTeacher(db);
                    //待新增同步的教师账号
                    List<AccountSyncVO> teacherAccountVOS = new ArrayList<>();
                    //待更新同步的教师账号
                    List<AccountSyncVO> teacherAccountUpdateVOS = new ArrayList<>();
                    // getExistTeacher returns null when nothing has been synced yet, and then every
                    // local account goes to the insert list. A failed query throws instead.
                    if (teachers != null && teachers.size() > 0){
                        for (int i =0;i<teacherAccounts.size();i++){
                            // Map keys are String.valueOf of the remote ID column, so a local ID
                            // matches only when its text equals that string form.
                            if(teachers.containsKey(teacherAccounts.get(i).getId())){
                                // Only name, organization and certificate number are compared, so
                                // a change to any other column, such as password or state, does
                                // not cause an update. Objects.equals is type-sensitive: a remote
                                // value of a different Java type than the getter returns counts as
                                // changed.
                                if(!Objects.equals(teacherAccounts.get(i).getName(),teachers.get(teacherAccounts.get(i).getId()).get("NAME"))||
                                !Objects.equals(teacherAccounts.get(i).getOrganizationId(),teachers.get(teacherAccounts.get(i).getId()).get("ORGANIZATION_ID"))||
                                !Objects.equals(teacherAccounts.get(i).getCertificateNumber(),teachers.get(teacherAccounts.get(i).getId()).get("CERTIFICATE_NUMBER"))){
                                    teacherAccountUpdateVOS.add(teacherAccounts.get(i));
                                }
                            }else{
                                teacherAccountVOS.add(teacherAccounts.get(i));
                            }
                        }
                    }else{
                        // The insert list becomes the mapper's own list rather than a copy, so
                        // every local account, including its generated certificate number, is
                        // inserted.
                        teacherAccountVOS = teacherAccounts;
                    }
                    log.info("待新增同步的教师账号数量为："+teacherAccountVOS.size());
                    if(teacherAccountVOS!=null && teacherAccountVOS.size() > 0) {
                        //批量插入教师账号数据
                        db.insertBatch(CasPushConstant.ACCOUNT_BATCH_INSERT, buildAccountParam(teacherAccountVOS));
                    }
                    log.info("待更新同步的教师账号数量为："+teacherAccountUpdateVOS.size());
                    if(teacherAccountUpdateVOS!=null && teacherAccountUpdateVOS.size() > 0){
                        //批量更新教师账号数据
                        db.updateBatch(CasPushConstant.ACCOUNT_BATCH_UPDATE, buildAccountUpdateParam(teacherAccountUpdateVOS));
                    }
                } catch (Exception e) {
                    // Every failure ends here, including the RuntimeException thrown by
                    // getExistTeacher. Only the exception's toString is logged, and the method
                    // returns normally. If the insert batch already ran before the update failed,
                    // its work is not undone by this method.
                    log.error("同步教师账号出错："+e);
                } finally {
                    // db is still null when building the connection threw, so there is nothing to
                    // close.
                    if(db!=null){
                        db.closeConn();
                    }
                }
            }else{
                log.info("查询学工教师账号数据为空");
            }
        }
        log.info("###############同步教师账号结束#############");
    }

    /**
     * Same flow as the teacher sync, but it reads student rows through the mapper and checks them
     * against ACCOUNT_STUDENT_EXIST_SELECT. The insert and update statements are the same ones the
     * teacher sync uses.
     */
    @Override
    public void syncStudentAccount(){
        log.info("###############开始同步学生账号#############");
        //获取数据源
        Datasource dataSource = getDataSource();
        if(dataSource == null){
            log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
        }else{
            //获取学工系统本应用中所有的学生账号
            List<AccountSyncVO> studentAccounts = baseMapper.getStudentSyncVO();
            // An empty or null local list skips the remote query and the connection entirely.
            if(studentAccounts != null && studentAccounts.size() > 0){
                studentAccounts.stream().forEach(studentAccount -> {
                    if(StrUtil.isBlank(studentAccount.getCertificateNumber())){
                        //必填字段：身份证件号码为空时由账号生成
                        studentAccount.setCertificateNumber(generateCertificateNumberByAccount(studentAccount.getId()));
                    }
                });
                //构建获取数据库连接
                DBConfigBuilder db = null;
                try {
                    db = DBUtils.getConfigBuilder(dataSource);
                    //查询已同步过的学生账号
                    Map<String, Map<String, Object>> students = getExistStudents(db);
                    //待新增同步的学生账号
                    List<AccountSyncVO> studentAccountVOS = new ArrayList<>();
                    //待更新同步的学生账号
                    List<AccountSyncVO> studentAccountUpdateVOS = new ArrayList<>();
                    // getExistStudents returns null when the remote table has no student rows,
                    // which sends every local student to the insert list; a failed query throws
                    // instead.
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < studentAccounts.size(); i++) {
                            if (students.containsKey(studentAccounts.get(i).getId())) {
                                // As for teachers, only name, organization and certificate number
                                // decide whether an existing student is updated.
                                if(!Objects.equals(studentAccounts.get(i).getName(),students.get(studentAccounts.get(i).getId()).get("NAME"))||
                                    !Objects.equals(studentAccounts.get(i).getOrganizationId(),students.get(studentAccounts.get(i).getId()).get("ORGANIZATION_ID"))||
                                    !Objects.equals(studentAccounts.get(i).getCertificateNumber(),students.get(studentAccounts.get(i).getId()).get("CERTIFICATE_NUMBER"))){
                                    studentAccountUpdateVOS.add(studentAccounts.get(i));
                                }
                            } else {
                                studentAccountVOS.add(studentAccounts.get(i));
                            }
                        }
                    } else {
                        // The mapper's list is reused as the insert list.
                        studentAccountVOS = studentAccounts;
                    }
                    log.info("待新增同步的学生账号数量为："+studentAccountVOS.size());
                    if(studentAccountVOS!=null && studentAccountVOS.size() > 0) {
                        //批量插入学生账号数据
                        db.insertBatch(CasPushConstant.ACCOUNT_BATCH_INSERT, buildAccountParam(studentAccountVOS));
                    }
                    log.info("待更新同步的学生账号数量为："+studentAccountUpdateVOS.size());
                    if(studentAccountUpdateVOS!=null && studentAccountUpdateVOS.size() > 0){
                        //批量更新学生账号数据
                        db.updateBatch(CasPushConstant.ACCOUNT_BATCH_UPDATE, buildAccountUpdateParam(studentAccountUpdateVOS));
                    }
                } catch (Exception e) {
                    log.error("同步学生账号出错："+e);
                } finally {
                    // Closing happens whether the batches succeeded or not.
                    if(db!=null){
                        db.closeConn();
                    }
                }
            }else{
                log.info("查询学工学生账号数据为空");
            }
        }
        log.info("###############同步学生账号结束#############");
    }

    @Override
    public void syncOrg(){
        log.info("###############开始同步组织机构#############");
        //获取数据源
        Datasource dataSource = getDataSource();
        if(dataSource == null){
            log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
        }else{
            //获取学工系统本应用中所有的组织机构
            List<OrgSyncVO> organizations = baseMapper.getOrgSyncVO();
            //构建获取数据库连接
            DBConfigBuilder db = null;
            // Unlike the account methods, db is declared before this check, but it is still
            // assigned only inside the try block when there are organizations to sync.
            if(organizations != null && organizations.size() > 0){
                try {
                    db = DBUtils.getConfigBuilder(dataSource);
                    //查询已同步过的组织机构
                    Map<String, Map<String, Object>> orgs = getExistOrg(db);
                    //待新增同步的组织机构
                    List<OrgSyncVO> orgSyncVOS = new ArrayList<>();
                    //待更新同步的组织机构
                    List<OrgSyncVO> orgSyncUpdateVOS = new ArrayList<>();
                    // A null map from getExistOrg, meaning nothing synced yet,
                    // sends every organization to the insert list.
                    if (orgs != null && orgs.size() > 0) {
                        for (int i = 0; i < organizations.size(); i++) {
                            if (orgs.containsKey(organizations.get(i).getId())) {
                                // Four fields are compared: name, parent, description and type.
                                // Code, state and enable are written on insert but never trigger
                                // an update.
                                if(!Objects.equals(organizations.get(i).getName(),orgs.get(organizations.get(i).getId()).get("NAME"))||
                                !Objects.equals(organizations.get(i).getParentOrganizationId(),orgs.get(organizations.get(i).getId()).get("PARENT_ORGANIZATION_ID"))||
                                !Objects.equals(organizations.get(i).getDescription(),orgs.get(organizations.get(i).getId()).get("DESCRIPTION"))||
                                !Objects.equals(organizations.get(i).getTypeId(),orgs.get(organizations.get(i).getId()).get("TYPE_ID"))){
                                    orgSyncUpdateVOS.add(organizations.get(i));
                                }
                            } else {
                                orgSyncVOS.add(organizations.get(i));
                            }
                        }
                    } else {
                        orgSyncVOS = organizations;
                    }
                    log.info("待新增同步的组织机构数量为："+orgSyncVOS.size());
                    // Insert rows are built by buidOrgParam with ten positional values each.
                    if(orgSyncVOS!=null && orgSyncVOS.size() > 0) {
                        //批量插入组织机构数据
                        db.insertBatch(CasPushConstant.ORG_BATCH_INSERT, buidOrgParam(orgSyncVOS));
                    }
                    log.info("待更新同步的组织机构数量为："+orgSyncUpdateVOS.size());
                    // Update rows carry exactly the four compared fields plus the ID, in the order
                    // buildOrgUpdateParam produces.
                    if(orgSyncUpdateVOS!=null && orgSyncUpdateVOS.size() > 0){
                        //批量更新组织机构数据
                        db.updateBatch(CasPushConstant.ORG_BATCH_UPDATE, buildOrgUpdateParam(orgSyncUpdateVOS));
                    }
                } catch (Exception e) {
                    // As in the account syncs, the error is logged without a stack trace and
                    // nothing is rethrown.
                    log.error("同步组织出错："+e);
                } finally {
                    if(db!=null){
                        db.closeConn();
                    }
                }
            }else{
                log.info("查询学工组织机构数据为空");
            }
        }
        log.info("###############同步组织机构结束#############");
    }

    /**
     * 获取数据源
     */
    private Datasource getDataSource(){
        // The parameter holds a data model code, not connection details; datasourceService maps
        // that code to a Datasource.
        String paramValue = ParamCache.getValue("STU_ACCOUNT_ORG_2_CAS_PARAM");
        if(StrUtil.isBlank(paramValue)){
            log.error("请先在参数管理中配置好学工数据同步认证中台数据源对应的数据模型编码参数(STU_ACCOUNT_ORG_2_CAS_PARAM)!");
            // Callers treat null as missing configuration and skip the sync.
            return null;
        }else{
            // A null result from the service is handled by the callers in the same way as a blank
            // parameter.
            return datasourceService.getDataSourceByDataModelCode(paramValue);
        }
    }

    /**
     * 获取中台已存在的学生账号
     */
    private Map<String, Map<String, Object>> getExistStudents(DBConfigBuilder db){
        try {
            // Rows come back as column-name maps; the ID column is what the lookup map is keyed
            // on.
            List<Map<String, Object>> students = db.query(CasPushConstant.ACCOUNT_STUDENT_EXIST_SELECT);
            if(students != null && students.size() > 0){
                // Each row is stored under String.valueOf its ID, so a null ID becomes the key
                // "null". On duplicate IDs a later row overwrites an earlier one.
                Map<String, Map<String, Object>> map = students.stream().collect(HashMap::new, (k, v) -> k.put(String.valueOf(v.get("ID")), v), HashMap::putAll);
                return map;
            }
        } catch (Exception e) {
            log.error("查询中台已有学生账号出错:"+e);
            // The query error is rethrown as unchecked, so the caller's catch block aborts the
            // whole sync rather than treating every account as new.
            throw new RuntimeException(e);
        }
        // No rows yields null, not an empty map; callers check for both.
        return null;
    }

    /**
     * 获取中台已存在的教师账号
     */
    private Map<String, Map<String, Object>> getExistTeacher(DBConfigBuilder db){
        try {
            List<Map<String, Object>> teachers = db.query(CasPushConstant.ACCOUNT_TEACHER_EXIST_SELECT);
            if(teachers != null && teachers.size() > 0){
                // Same keying as for students: text form of ID, and the last duplicate wins.
                Map<String, Map<String, Object>> map = teachers.stream().collect(HashMap::new, (k, v) -> k.put(String.valueOf(v.get("ID")), v), HashMap::putAll);
                return map;
            }
        } catch (Exception e) {
            log.error("查询中台已有教师账号出错:"+e);
            // Rethrowing keeps a query failure from being read as an empty remote table, which
            // would insert every teacher again.
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 获取中台已存在的组织机构
     */
    private Map<String, Map<String, Object>> getExistOrg(DBConfigBuilder db){
        try {
            List<Map<String, Object>> orgs = db.query(CasPushConstant.ORG_EXIST_SELECT);
            if(orgs != null && orgs.size() > 0){
                // Organizations are keyed the same way, so the local getId must equal the remote
                // ID's string form to match.
                Map<String, Map<String, Object>> map = orgs.stream().collect(HashMap::new, (k, v) -> k.put(String.valueOf(v.get("ID")), v), HashMap::putAll);
                return map;
            }
        } catch (Exception e) {
            log.error("查询中台已有组织出错:"+e);
            throw new RuntimeException(e);
        }
        // Null here sends every organization to the insert batch.
        return null;
    }

    /**
     * 构建账号待同步的数据格式
     */
    private List<List<Object>> buildAccountParam(List<AccountSyncVO> accountSyncVOS) {
        // Each inner list is one batch row of thirteen values whose order must line up with the
        // placeholders of ACCOUNT_BATCH_INSERT; moving a line shifts every later column.
        List<List<Object>> param = new ArrayList<>();
        for (int i = 0; i < accountSyncVOS.size(); i++) {
            List<Object> paramAccount = new ArrayList<>();
            // ID is the first value, the same key the existence maps use.
            paramAccount.add(accountSyncVOS.get(i).getId());
            paramAccount.add(accountSyncVOS.get(i).getDeleted());
            paramAccount.add(accountSyncVOS.get(i).getUid());
            paramAccount.add(accountSyncVOS.get(i).getPassword());
            paramAccount.add(accountSyncVOS.get(i).getName());
            paramAccount.add(accountSyncVOS.get(i).getCertificateTypeId());
            paramAccount.add(accountSyncVOS.get(i).getCertificateNumber());
            paramAccount.add(accountSyncVOS.get(i).getAccountName());
            paramAccount.add(accountSyncVOS.get(i).getOrganizationId());
            paramAccount.add(accountSyncVOS.get(i).getIdentityTypeId());
            paramAccount.add(accountSyncVOS.get(i).getActivation());
            paramAccount.add(accountSyncVOS.get(i).getState());
            paramAccount.add(accountSyncVOS.get(i).getIsDataCenter());
            param.add(paramAccount);
        }
        return param;
    }

    /**
     * 构建账号待更新的数据格式
     */
    private List<List<Object>> buildAccountUpdateParam(List<AccountSyncVO> accountSyncVOS) {
        // Four values per row: the three compared columns, then the ID, matching the placeholder
        // order of ACCOUNT_BATCH_UPDATE.
        List<List<Object>> param = new ArrayList<>();
        for (int i = 0; i < accountSyncVOS.size(); i++) {
            List<Object> paramAccount = new ArrayList<>();
            paramAccount.add(accountSyncVOS.get(i).getName());
            paramAccount.add(accountSyncVOS.get(i).getOrganizationId());
            paramAccount.add(accountSyncVOS.get(i).getCertificateNumber());
            // ID goes last, after name, organization and certificate number.
            paramAccount.add(accountSyncVOS.get(i).getId());
            param.add(paramAccount);
        }
        return param;
    }

    /**
     * 构建组织机构待同步的数据格式
     */
    private List<List<Object>> buidOrgParam(List<OrgSyncVO> orgSyncVOS) {
        // Ten positional values per row, in the order ORG_BATCH_INSERT expects, from ID through
        // the data-center flag.
        List<List<Object>> param = new ArrayList<>();
        for (int i = 0; i < orgSyncVOS.size(); i++) {
            List<Object> paramOrg = new ArrayList<>();
            paramOrg.add(orgSyncVOS.get(i).getId());
            paramOrg.add(orgSyncVOS.get(i).getDeleted());
            paramOrg.add(orgSyncVOS.get(i).getParentOrganizationId());
            paramOrg.add(orgSyncVOS.get(i).getCode());
            paramOrg.add(orgSyncVOS.get(i).getName());
            paramOrg.add(orgSyncVOS.get(i).getDescription());
            paramOrg.add(orgSyncVOS.get(i).getTypeId());
            paramOrg.add(orgSyncVOS.get(i).getState());
            paramOrg.add(orgSyncVOS.get(i).getEnable());
            paramOrg.add(orgSyncVOS.get(i).getIsDataCenter());
            param.add(paramOrg);
        }
        return param;
    }

    /**
     * 构建组织机构待更新的数据格式
     */
    private List<List<Object>> buildOrgUpdateParam(List<OrgSyncVO> orgSyncVOS) {
        // The four fields checked in syncOrg are followed by the ID, in the placeholder order
        // ORG_BATCH_UPDATE expects.
        List<List<Object>> param = new ArrayList<>();
        for (int i = 0; i < orgSyncVOS.size(); i++) {
            List<Object> paramOrg = new ArrayList<>();
            paramOrg.add(orgSyncVOS.get(i).getName());
            paramOrg.add(orgSyncVOS.get(i).getParentOrganizationId());
            paramOrg.add(orgSyncVOS.get(i).getDescription());
            paramOrg.add(orgSyncVOS.get(i).getTypeId());
            paramOrg.add(orgSyncVOS.get(i).getId());
            param.add(paramOrg);
        }
        return param;
    }

    /**
     * 通过学工默认初始的登录账号创建有字段CERTIFICATE_NUMBER(身份证件号码)必填字段值
     * (重复拼接账号直至18位)
     */
    private String generateCertificateNumberByAccount(String account){
        // A blank account yields an empty string, so that row is written with an empty certificate
        // number.
        if(StrUtil.isNotBlank(account)){
            StringBuffer cerNum = new StringBuffer(account);
            // Whole copies are appended until the value reaches at least 18 characters. For
            // example, account "abc12345" (8) grows to 16 and then 24 characters, and is cut to
            // "abc12345abc12345ab".
            while(cerNum.length()<18){
                cerNum.append(account);
            }
            // An account of 18 characters or more never enters the loop and is simply truncated to
            // its first 18 characters.
            return cerNum.length() > 18?cerNum.substring(0,18):cerNum.toString();
        }
        return "";
    }
}
