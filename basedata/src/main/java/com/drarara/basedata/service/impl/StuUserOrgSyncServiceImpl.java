/*
 * Copies teacher accounts, student accounts and organisations from this application's database
 * into a second database, and pushes roles and role members to an HTTP user-group service. Each
 * database sync follows the same path: resolve the target data source from a configured data-model
 * code, load local rows through the mapper, load the target's existing rows keyed by ID, split
 * local rows into new ones and changed ones, then run one batch insert and one batch update over
 * the same connection. Student identity types come from a parsed training-level mapping, and blank
 * certificate numbers are filled before comparison. A failure inside a sync is logged and the
 * connection is always closed.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CasPushConstant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.mapper.StuUserOrgSyncMapper;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IStuUserOrgSyncService;
import com.drarara.basedata.util.CasPushTool;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.AccountRoleSyncVO;
import com.drarara.basedata.vo.AccountSyncVO;
import com.drarara.basedata.vo.OrgSyncVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class StuUserOrgSyncServiceImpl extends ServiceImpl<StuUserOrgSyncMapper, Student> implements IStuUserOrgSyncService {

	/**
	 * Used only by getDataSource, to turn the configured data-model code into a target data
	 * source.
	 */
	private IDatasourceService datasourceService;

	/**
	 * 同步教师账号进入中台(insert 或update)
	 */
	@Override
	public void syncTeacherAccount() {
		log.info("###############开始同步教师账号#############");
		Datasource dataSource = getDataSource();
		// A missing data source skips the whole sync: nothing is queried or written, and only the
		// error is logged.
		if(dataSource==null){
			log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
		}else{
			//查询教师账号数据
			List<AccountSyncVO> teacherAccounts = baseMapper.getTeacherSyncVO();
			// An empty or null local list ends the sync here, before any connection to the target
			// database is opened.
			if (teacherAccounts != null && teacherAccounts.size() > 0) {
				// A blank value makes getTeacherIdentityCode fall back to "teacher"; otherwise the
				// whole value is used as the identity type of every teacher.
				String teacherIdentityConfig = ParamCache.getValue("stuwork_teacher_account2cas_identity_code_config");
				log.info("教工身份代码业务参数配置信息：" + teacherIdentityConfig);
				String teacherIdentity = getTeacherIdentityCode(teacherIdentityConfig);
				teacherAccounts.stream().forEach(teacherAccount -> {
					// The number is filled in place before the comparison below, so a generated
					// number is compared too; because it is derived only from the ID, the same
					// account produces the same number on the next run.
					if (StrUtil.isBlank(teacherAccount.getCertificateNumber())) {
						teacherAccount.setCertificateNumber(generateCertificateNumberByAccount(teacherAccount.getId()));
					}
					teacherAccount.setIdentityTypeId(teacherIdentity);
				});
				// Declared outside the try so the finally block can close whatever connection was
				// opened.
				DBConfigBuilder db = null;
				try {
					db = DBUtils.getConfigBuilder(dataSource);//连接中台数据库
					// Null means that there are no rows, and then every teacher goes to the insert
					// list. A failed query throws instead.
					Map<String, Map<String, Object>> teachers = getExistAccount(db); //查询中台已存在的账号数据
					List<AccountSyncVO> teacherAccountVOS = new ArrayList<>();//插入的数据
					List<AccountSyncVO> teacherAccountUpdateVOS = new ArrayList<>();//需要更新的数据
					// Null or an empty map both mean every local teacher is new; otherwise each
					// local ID is looked up among the existing rows.
					if (teachers != null && teachers.size() > 0) {
						//筛选出需要新增以及需要更新的教师账号
						for (int i = 0; i < teacherAccounts.size(); i++) {
							// Keys are the existing rows' ID values as strings, so matching is by
							// exact string equality with the local ID.
							if (teachers.containsKey(teacherAccounts.get(i).getId())) {
								//判断是否需要更新,其中名称、组织机构、身份证号以及身份类型需要判断
								if (!Objects.equals(teacherAccounts.get(i).getName(), teachers.get(teacherAccounts.get(i).getId()).get("NAME")) ||
									!Objects.equals(teacherAccounts.get(i).getOrganizationId(), teachers.get(teacherAccounts.get(i).getId()).get("ORGANIZATION_ID")) ||
									!Objects.equals(teacherAccounts.get(i).getCertificateNumber(), teachers.get(teacherAccounts.get(i).getId()).get("CERTIFICATE_NUMBER"))||
									!Objects.equals(teacherAccounts.get(i).getIdentityTypeId(), teachers.get(teacherAccounts.get(i).getId()).get("IDENTITY_TYPE_ID"))) {
									// Only matched rows that differ in one of the four compared
									// fields are updated; unchanged rows are not written at all.
									// Objects.equals treats null on both sides as equal.
									teacherAccountUpdateVOS.add(teacherAccounts.get(i));
								}
							} else {
								teacherAccountVOS.add(teacherAccounts.get(i));
							}
						}
					}else{
						// The insert list becomes the local list itself, so every teacher goes to
						// the insert batch and the update list stays empty.
						teacherAccountVOS = teacherAccounts;
					}
					log.info("待新增同步的教师账号数量为："+teacherAccountVOS.size());
					if (teacherAccountVOS != null && teacherAccountVOS.size() > 0) {
						// Inserts run before updates; the two lists are disjoint because a row
						// goes to at most one of them.
						db.insertBatch(CasPushTool.INSTANCE.getSqlAccountBatchInsert(),buildAccountParam(teacherAccountVOS)); //批量插入数据
					}
					log.info("待更新同步的教师账号数量为："+teacherAccountUpdateVOS.size());
					if (teacherAccountUpdateVOS != null && teacherAccountUpdateVOS.size() > 0) {
						db.updateBatch(CasPushTool.INSTANCE.getSqlAccountBatchUpdate(),buildAccountUpdateParam(teacherAccountUpdateVOS));
					}
				}catch(Exception e){
					// Any failure, including one rethrown by getExistAccount, is only logged via
					// the exception's toString, without a stack trace, and the method returns
					// normally.
					log.error("同步教师账号出错："+e);
				}finally{
					// Runs on success and failure alike, so the connection opened above is always
					// released.
					if (db != null) {
						db.closeConn();
					}
				}
			} else {
				log.info("查询学工教师账号数据为空");
			}
		}
		log.info("###############同步教师账号结束#############");
	}

	/**
	 * 同步学生账号进入中台(insert 或update)
	 */
	@Override
	public void syncStudentAccount() {
		log.info("###############开始同步学生账号#############");
		Datasource dataSource = getDataSource();
		if(dataSource==null){
			log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
		}else{
			// Follows the same steps as the teacher sync; only the identity type rule differs.
			List<AccountSyncVO> studentAccounts = baseMapper.getStudentSyncVO();
			if (studentAccounts != null && studentAccounts.size() > 0) {
				String studentConfig = ParamCache.getValue("stuwork_student_account2cas_identity_code_config");
				log.info("学生身份代码业务参数配置信息：" + studentConfig);
				// Parsed once and reused for every student; see getTrainingLevelRefIdentityCode
				// for the format and its defaults.
				Map<String, String> trainingLevelRefIdentityCode = getTrainingLevelRefIdentityCode(studentConfig);
				log.info("培养层次映射学生身份数据：" + JSONObject.toJSONString(trainingLevelRefIdentityCode, true));
				//查询学号对应的培养层次
				Map<String,String> studentNoRefTrainingLevelMap = selectStudentNoRefTrainingLevelMap();
				//设置相关参数
				studentAccounts.stream().forEach(studentAccount -> {
					if (StrUtil.isBlank(studentAccount.getCertificateNumber())) {
						studentAccount.setCertificateNumber(generateCertificateNumberByAccount(studentAccount.getId()));
					}
					// The training-level map is keyed by student number and is looked up here with
					// the account ID; an ID with no entry gives null, which getStudentIdentityCode
					// sends to the wildcard, default or "student" value.
					studentAccount.setIdentityTypeId(getStudentIdentityCode(trainingLevelRefIdentityCode, studentNoRefTrainingLevelMap.get(studentAccount.getId())));
				});
				DBConfigBuilder db = null;
				try {
					db = DBUtils.getConfigBuilder(dataSource);//连接中台数据库
					// Both account syncs read existing rows with the same query, so students and
					// teachers are matched against the same set of existing IDs.
					Map<String, Map<String, Object>> students = getExistAccount(db); //查询中台已存在的学生账号数据
					List<AccountSyncVO> studentAccountVOS = new ArrayList<>();//插入的数据
					List<AccountSyncVO> studentAccountUpdateVOS = new ArrayList<>();//需要更新的数据
					// Null or empty existing data sends every student to the insert list.
					if (students != null && students.size() > 0) {
						//筛选出需要新增以及需要更新的学生账号
						for (int i = 0; i < studentAccounts.size(); i++) {
							if (students.containsKey(studentAccounts.get(i).getId())) {
								//判断是否需要更新,其中名称、组织机构、身份证号以及身份类型需要判断
								if (!Objects.equals(studentAccounts.get(i).getName(), students.get(studentAccounts.get(i).getId()).get("NAME")) ||
										!Objects.equals(studentAccounts.get(i).getOrganizationId(), students.get(studentAccounts.get(i).getId()).get("ORGANIZATION_ID")) ||
										!Objects.equals(studentAccounts.get(i).getCertificateNumber(), students.get(studentAccounts.get(i).getId()).get("CERTIFICATE_NUMBER")) ||
										!Objects.equals(studentAccounts.get(i).getIdentityTypeId(), students.get(studentAccounts.get(i).getId()).get("IDENTITY_TYPE_ID"))) {
									studentAccountUpdateVOS.add(studentAccounts.get(i));
								}
							} else {
								studentAccountVOS.add(studentAccounts.get(i));
							}
						}
					}else{
						studentAccountVOS = studentAccounts;
					}
					log.info("待新增同步的学生账号数量为："+studentAccountVOS.size());
					if (studentAccountVOS != null && studentAccountVOS.size() > 0) {
						db.insertBatch(CasPushTool.INSTANCE.getSqlAccountBatchInsert(),buildAccountParam(studentAccountVOS)); //批量插入数据
					}
					log.info("待更新同步的学生账号数量为："+studentAccountUpdateVOS.size());
					if (studentAccountUpdateVOS != null && studentAccountUpdateVOS.size() > 0) {
						db.updateBatch(CasPushTool.INSTANCE.getSqlAccountBatchUpdate(),buildAccountUpdateParam(studentAccountUpdateVOS));
					}
				}catch(Exception e){
					// Logged and swallowed like the teacher sync; nothing already inserted in this
					// run is undone by this method.
					log.error("同步学生账号出错："+e);
				}finally{
					if (db != null) {
						db.closeConn();
					}
				}
			} else {
				log.info("查询学工学生账号数据为空");
			}
		}
		log.info("###############同步学生账号结束#############");
	}

	/**
	 * 同步组织机构进入中台(insert 或update)
	 */
	@Override
	@Deprecated
	public void syncOrg() {
		// Same new-versus-changed flow for organisations only, comparing name, parent ID,
		// description and type ID.
		log.info("###############开始同步组织机构#############");
		Datasource dataSource = getDataSource();
		if(dataSource==null) {
			log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
		}else{
			List<OrgSyncVO> organizations = baseMapper.getOrgSyncVO();
			DBConfigBuilder db = null;
			// With no local organisations the method returns without opening a connection.
			if(organizations != null && organizations.size() > 0) {
				try {
					db = DBUtils.getConfigBuilder(dataSource);
					Map<String, Map<String, Object>> orgs = getExistOrg(db);
					List<OrgSyncVO> orgSyncVOS = new ArrayList<>();
					List<OrgSyncVO> orgSyncUpdateVOS = new ArrayList<>();
					if (orgs != null && orgs.size() > 0) {
						for (int i = 0; i < organizations.size(); i++) {
							if (orgs.containsKey(organizations.get(i).getId())) {
								if (!Objects.equals(organizations.get(i).getName(), orgs.get(organizations.get(i).getId()).get("NAME")) ||
									!Objects.equals(organizations.get(i).getParentOrganizationId(), orgs.get(organizations.get(i).getId()).get("PARENT_ORGANIZATION_ID")) ||
									!Objects.equals(organizations.get(i).getDescription(), orgs.get(organizations.get(i).getId()).get("DESCRIPTION")) ||
									!Objects.equals(organizations.get(i).getTypeId(), orgs.get(organizations.get(i).getId()).get("TYPE_ID"))) {
									orgSyncUpdateVOS.add(organizations.get(i));
								}
							} else {
								orgSyncVOS.add(organizations.get(i));
							}
						}
					} else {
						// No existing organisations means every local one is inserted.
						orgSyncVOS = organizations;
					}
					log.info("待新增同步的组织机构数量为："+orgSyncVOS.size());
					if (orgSyncVOS != null && orgSyncVOS.size() > 0) {
						db.insertBatch(CasPushTool.INSTANCE.getSqlOrgBatchInsert(),buidOrgParam(orgSyncVOS)); //批量插入数据
					}
					log.info("待更新同步的组织机构数量为："+orgSyncUpdateVOS.size());
					if (orgSyncUpdateVOS != null && orgSyncUpdateVOS.size() > 0) {
						db.updateBatch(CasPushTool.INSTANCE.getSqlOrgBatchUpdate(),buildOrgUpdateParam(orgSyncUpdateVOS));
					}
				} catch (Exception e) {
					log.error("同步组织出错："+e);
				}finally{
					if (db != null) {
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
	 * Extends the organisation sync with majors and classes when the sync_major_class parameter
	 * allows it, classifying every record through dealWithOrgSyncVO against the same
	 * existing-organisation map read once at the start.
	 */
	@Override
	public void syncOrgRelated() {
		log.info("###############开始同步组织机构#############");
		Datasource dataSource = getDataSource();
		if(dataSource==null) {
			log.error("同步功能数据源配置未获取到，请确认参数管理中配置的参数(STU_ACCOUNT_ORG_2_CAS_PARAM)是否已配置以及数据源对应的数据模型是否已添加好，关系是(数据源->数据模型->参数管理中配置的参数[参数值为数据模型的CODE])");
		}else{
			List<OrgSyncVO> organizations = baseMapper.getOrgSyncVO();

			DBConfigBuilder db = null;
			if(CollectionUtil.isNotEmpty(organizations)) {
				try {
					db = DBUtils.getConfigBuilder(dataSource);
					Map<String, Map<String, Object>> orgs = getExistOrg(db);

					List<OrgSyncVO> orgSyncVOS = new ArrayList<>();
					List<OrgSyncVO> orgSyncUpdateVOS = new ArrayList<>();
					// CollectionUtil.isEmpty covers the null returned by getExistOrg when the
					// target has no rows, so all local organisations go straight to inserts
					// without comparison.
					if (CollectionUtil.isEmpty(orgs)) {
						orgSyncVOS.addAll(organizations);
					} else {
						for (int i = 0; i < organizations.size(); i++) {
							dealWithOrgSyncVO(organizations.get(i), orgs, orgSyncVOS, orgSyncUpdateVOS);
						}
					}

					// 同步专业、班级信息
					String sync_major_class = SysCache.getParamByKey("sync_major_class");
					// Only a non-blank value equal to "true" ignoring case, such as "TRUE",
					// enables majors and classes; anything else syncs organisations alone.
					if (StrUtil.isNotBlank(sync_major_class) && sync_major_class.equalsIgnoreCase("true")){
						// Majors go through the same rule as organisations: appended directly when
						// the target is empty, otherwise classified by ID.
						List<OrgSyncVO> majorOrganizations = baseMapper.getMajorSyncVO();
						if (CollectionUtil.isNotEmpty(majorOrganizations)) {
							if (CollectionUtil.isEmpty(orgs)) {
								orgSyncVOS.addAll(majorOrganizations);
							} else {
								for (int i = 0; i < majorOrganizations.size(); i++) {
									dealWithOrgSyncVO(majorOrganizations.get(i), orgs, orgSyncVOS, orgSyncUpdateVOS);
								}
							}
						}

						// Classes are handled exactly like majors and are added after them, so
						// list order is organisations, majors, classes.
						List<OrgSyncVO> classOrganizations = baseMapper.getClassSyncVO();
						if (CollectionUtil.isNotEmpty(classOrganizations)) {
							if (CollectionUtil.isEmpty(orgs)) {
								orgSyncVOS.addAll(classOrganizations);
							} else {
								for (int i = 0; i < classOrganizations.size(); i++) {
									dealWithOrgSyncVO(classOrganizations.get(i), orgs, orgSyncVOS, orgSyncUpdateVOS);
								}
							}
						}
					}


					// One batch insert and one batch update cover all three groups together, after
					// every group has been classified.
					log.info("待新增同步的组织机构数量为："+orgSyncVOS.size());
					if (orgSyncVOS != null && orgSyncVOS.size() > 0) {
						db.insertBatch(CasPushTool.INSTANCE.getSqlOrgBatchInsert(),buidOrgParam(orgSyncVOS)); //批量插入数据
					}
					log.info("待更新同步的组织机构数量为："+orgSyncUpdateVOS.size());
					if (orgSyncUpdateVOS != null && orgSyncUpdateVOS.size() > 0) {
						db.updateBatch(CasPushTool.INSTANCE.getSqlOrgBatchUpdate(),buildOrgUpdateParam(orgSyncUpdateVOS));
					}
				} catch (Exception e) {
					log.error("同步组织出错："+e);
				}finally{
					if (db != null) {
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
	 * Maps each student number to its training level; syncStudentAccount uses it to pick identity
	 * types.
	 */
	@Override
	public Map<String,String> selectStudentNoRefTrainingLevelMap(){
		List<Student> studentList = baseMapper.selectStudentNoRefTrainingLevel();
		// A repeated student number keeps the last training level, and a null training level is
		// kept as null, so neither ends the student sync.
		return studentList.stream().collect(HashMap::new, (map, student) -> map.put(student.getStudentNo(), student.getTrainingLevel()), HashMap::putAll);
	}

	/**
	 * Classifies one record: unknown IDs are added to the insert list, known IDs with a difference
	 * in name, parent ID, description or type ID are added to the update list, and unchanged ones
	 * are dropped. Callers must pass a non-null existing map.
	 */
	private void dealWithOrgSyncVO(OrgSyncVO orgSyncVO,
								   Map<String, Map<String, Object>> orgs,
								   List<OrgSyncVO> orgSyncVOS,
								   List<OrgSyncVO> orgSyncUpdateVOS) {
		if (orgs.containsKey(orgSyncVO.getId())) {
			if (!Objects.equals(orgSyncVO.getName(), orgs.get(orgSyncVO.getId()).get("NAME")) ||
					!Objects.equals(orgSyncVO.getParentOrganizationId(), orgs.get(orgSyncVO.getId()).get("PARENT_ORGANIZATION_ID")) ||
					!Objects.equals(orgSyncVO.getDescription(), orgs.get(orgSyncVO.getId()).get("DESCRIPTION")) ||
					!Objects.equals(orgSyncVO.getTypeId(), orgs.get(orgSyncVO.getId()).get("TYPE_ID"))) {
				orgSyncUpdateVOS.add(orgSyncVO);
			}
		} else {
			orgSyncVOS.add(orgSyncVO);
		}
	}

	/**
	 * 获取数据源配置
	 * @return
	 */
	private Datasource getDataSource(){
		//获取参数管理中配置的参数
		String paramValue = ParamCache.getValue(CasPushConstant.PARAM_KEY_DATASOURCE_DATE_MODEL_CODE);
		// A blank parameter returns null, which every caller treats as "no data source" and skips
		// its sync.
		if(StrUtil.isBlank(paramValue)){
			log.error("请先在参数管理中配置好学工数据同步认证中台数据源对应的数据模型编码参数(STU_ACCOUNT_ORG_2_CAS_PARAM)!");
			return null;
		}
		// The result can still be null when no data source is found for the code; callers check
		// for that.
		return datasourceService.getDataSourceByDataModelCode(paramValue);
	}

	/**
	 * 查询中台已存在的账号数据
	 * @param db
	 * @return
	 */
	private Map<String, Map<String, Object>> getExistAccount(DBConfigBuilder db){
		try {
			// Every row is keyed by String.valueOf of its ID column; with a repeated ID the later
			// row replaces the earlier one.
			List<Map<String, Object>> accounts = db.query(CasPushTool.INSTANCE.getSqlAccountAccountExistSelect());
			if (accounts != null && accounts.size() > 0) {
				return accounts.stream()
					.collect(HashMap::new, (map, accountMapValue) -> map.put(String.valueOf(accountMapValue.get("ID")), accountMapValue), HashMap::putAll);
			}
			return null;
		}catch(Exception e){
			log.error("查询中台已有学生账号出错:"+e);
			// Wrapping and rethrowing makes the caller's catch abandon both the insert and update
			// steps, so nothing is written when the existing rows are unknown.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询中台已存在的组织机构数据
	 * @param db
	 * @return
	 */
	private Map<String, Map<String, Object>> getExistOrg(DBConfigBuilder db){
		try {
			// Mirrors getExistAccount for organisations: rows keyed by their ID as a string, null
			// when the query returns nothing.
			List<Map<String, Object>> orgs = db.query(CasPushTool.INSTANCE.getSqlOrgExistSelect());
			if (orgs != null && orgs.size() > 0) {
				return orgs.stream()
					.collect(HashMap::new, (map, orgMapValue) -> map.put(String.valueOf(orgMapValue.get("ID")), orgMapValue), HashMap::putAll);
			}
			return null;
		}catch(Exception e){
			log.error("查询中台已有组织出错:"+e);
			// As with accounts, a failed read stops the organisation sync before any write.
			throw new RuntimeException(e);
		}
	}

	//构建需要插入的数据
	private List<List<Object>> buildAccountParam(List<AccountSyncVO> accountSyncVOS){
		// Builds one positional row of 13 values per account; the order must match the
		// placeholders of the batch insert statement from CasPushTool.
		List<List<Object>> param = new ArrayList<>();
		for(int i=0;i < accountSyncVOS.size();i++){
			List<Object> paramAccount = new ArrayList<>();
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

	//构建更新的数据
	private List<List<Object>> buildAccountUpdateParam(List<AccountSyncVO> accountSyncVOS){
		// Each row holds the four compared fields followed by the ID, in the positional order the
		// batch update statement binds.
		List<List<Object>> param = new ArrayList<>();
		for(int i=0;i < accountSyncVOS.size();i++) {
			List<Object> paramAccount = new ArrayList<>();
			paramAccount.add(accountSyncVOS.get(i).getName());
			paramAccount.add(accountSyncVOS.get(i).getOrganizationId());
			paramAccount.add(accountSyncVOS.get(i).getCertificateNumber());
			paramAccount.add(accountSyncVOS.get(i).getIdentityTypeId());
			paramAccount.add(accountSyncVOS.get(i).getId());
			param.add(paramAccount);
		}
		return param;
	}

	//构建需要插入的数据
	private List<List<Object>> buidOrgParam(List<OrgSyncVO> orgSyncVOS){
		// One positional row of 10 values per organisation, in the order the organisation insert
		// statement expects.
		List<List<Object>> param = new ArrayList<>();
		for(int i=0;i < orgSyncVOS.size();i++){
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

	//构建更新的数据
	private List<List<Object>> buildOrgUpdateParam(List<OrgSyncVO> orgSyncVOS){
		// Name, parent ID, description and type ID, then the ID, matching the organisation update
		// statement.
		List<List<Object>> param = new ArrayList<>();
		for(int i=0;i < orgSyncVOS.size();i++) {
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

	//根据账号重复拼接生成18位证件号码
	private String generateCertificateNumberByAccount(String account){
		// Repeats the account until the text reaches 18 characters; for "2021001" (7 characters)
		// it grows to 14, then 21, and is cut to "202100120210012021".
		if(StrUtil.isNotBlank(account)){
			StringBuffer cerNum = new StringBuffer(account);
			while (cerNum.length()<18){
				cerNum.append(account);
			}
			// An account of 18 characters or more is returned whole or truncated to its first 18
			// characters, with no repetition.
			return cerNum.length()>18?cerNum.substring(0,18):cerNum.toString();
		}
		// A blank account gives an empty string, which is then stored as the certificate number.
		return "";
	}

	/**
	 * 多条件值用"|"分隔 ,如:"统招生:A00|22:B00",*表示所有
	 * (识别顺序，如果是*，则只返回配置的第一个*，如果前面没有配置*，则识别是否有包含当前的培养层次，如果没有则取"defaultStuworkOtherStudentTypeRefIdentityCode"中的，再没有则取student
	 * @param paramValue 参数值
	 * @return
	 */
	private Map<String,String> getTrainingLevelRefIdentityCode(String paramValue){
		// For "统招生:A00|22:B00" the result is {统招生=A00, 22=B00}; for "a:X|*:Y|b:Z" the wildcard
		// clears "a", stores *=Y and stops, so the result is {*=Y}.
		Map<String,String> trainingLevelCodeRefIdentityCode = new HashMap<>();
		// A null parameter yields no entries and so ends with the single default entry added
		// below.
		String[] identityTypeCodes = paramValue == null ? new String[0] : paramValue.split("\\|");
		for (int i = 0; i < identityTypeCodes.length; i++) {
			String ele=identityTypeCodes[i];
			if(StringUtil.isNotBlank(ele) && ele.contains(":")){
				String[] stuTypeIdentityCode=ele.split(":");
				// Only pieces with exactly one colon and two parts are used: "a:b:c" and "a:" are
				// skipped, as are blank pieces or pieces without a colon.
				if(stuTypeIdentityCode.length==2) {
					String stuType=stuTypeIdentityCode[0];
					String identityCode=stuTypeIdentityCode[1];
					if(StringUtil.isNotBlank(stuType) && StringUtil.isNotBlank(identityCode)){
						if(stuType.equals("*")){
							//如果是*，则清空之前的配置
							trainingLevelCodeRefIdentityCode.clear();
						}
						trainingLevelCodeRefIdentityCode.put(stuType,identityCode);
						if(stuType.equals("*")){
							//如果是*，则表示最后学生身份代码为*配置的值，则结束
							break;
						}
					}
				}
			}
		}
		// With no valid entry the map becomes {*=student}, so every student gets "student".
		if (trainingLevelCodeRefIdentityCode.size() <= 0){
			trainingLevelCodeRefIdentityCode.put("*","student");
		}
		return trainingLevelCodeRefIdentityCode;
	}


	/**
	 * A blank parameter means "teacher"; any other value is returned unchanged.
	 */
	private String getTeacherIdentityCode(String paramValue){
		return StringUtil.isBlank(paramValue)?"teacher":paramValue;
	}

	private String getStudentIdentityCode(Map<String,String> trainingLevelCodeRefIdentityCode,String trainingLevel){
		// A wildcard entry wins over every training level, so once it is present the other entries
		// are never consulted.
		if(trainingLevelCodeRefIdentityCode.containsKey("*")){
			return trainingLevelCodeRefIdentityCode.get("*");
		}
		// Exact match on the training level; a null level only matches if the map has a null key,
		// which the parser never creates.
		if(trainingLevelCodeRefIdentityCode.containsKey(trainingLevel)){
			return trainingLevelCodeRefIdentityCode.get(trainingLevel);
		}
		// This key can only be present if the configuration itself names it as a training level,
		// such as "defaultStuworkOtherStudentTypeRefIdentityCode:C00".
		if(trainingLevelCodeRefIdentityCode.containsKey("defaultStuworkOtherStudentTypeRefIdentityCode")){
			return trainingLevelCodeRefIdentityCode.get("defaultStuworkOtherStudentTypeRefIdentityCode");
		}
		// Final fallback when nothing else matches.
		return "student";
	}

	/**
	 * 同步角色到用户组
	 */
	@Override
	public void syncRoleToUserGroup() {
		// The parameter is used as the host name prefix of an in-cluster service address on port
		// 8080.
		String paramSvc = ParamCache.getValue("svc_user_data_service_goa");
		String apiSvcUrl = "http://"+paramSvc+".svc.cluster.local:8080/api/v1/trans/group?transOrigin=stuwork";
		if(paramSvc == null || paramSvc.isEmpty()){
			log.info("SVC_USER_DATA_SERVICE_GOA参数没有配置");
			return;
		}
		// Sends one POST per role; there is no try/catch, so an exception from a request stops the
		// remaining roles.
		List<Role> roleList = baseMapper.getSyncRole();
		for(Role role: roleList){
			// Group codes are the role alias with a "stuwork-" prefix, the same form the member
			// sync below uses for groupCode.
			String code = "stuwork-"+role.getRoleAlias();
			String name = role.getRoleName();
			long id = role.getId();
			JSONObject json = new JSONObject();
			json.put("code",code);
			json.put("name",name);
			json.put("description","学工角色定时同步到中台用户组");
			json.put("type","1");
			json.put("state",1);
			json.put("common",true);
			json.put("categoryCode","70003");
			json.put("applicationId","0");
			json.put("isDataCenter",true);
			// The local role ID is sent as the external ID; the remaining fields are fixed for
			// every role.
			json.put("externalId",id);
			String resp = HttpUtil.createPost(apiSvcUrl)
				.contentType("application/json")
				.body(json.toJSONString())
				.execute()
				.body();
			// The response body is only logged; its content does not change what happens next.
			log.info("resp = "+resp);
		}
	}

	/**
	 * 同步角色成员到中台用户组成员
	 */
	@Override
	@Deprecated
	public void syncAccountRoleToUserGroupAccount() {
		// Same parameter and host pattern as syncRoleToUserGroup, with a different endpoint path.
		String paramSvc = ParamCache.getValue("svc_user_data_service_goa");
		String apiSvcUrl = "http://"+paramSvc+".svc.cluster.local:8080/api/v1/trans/group/ga/saveOrUpdate?transOrigin=stuwork";
		if(paramSvc == null || paramSvc.isEmpty()){
			log.info("SVC_USER_DATA_SERVICE_GOA参数没有配置");
			return;
		}

		// Passes null as the role alias, then posts each returned account and role pair
		// separately.
		List<AccountRoleSyncVO> voList = baseMapper.getSyncAccountRoleInfo(null);
		for(AccountRoleSyncVO vo: voList){
			// Uses the prefixed group code, so members attach to the groups created by
			// syncRoleToUserGroup.
			String groupCode = "stuwork-"+vo.getRoleAlias();
			String account = vo.getAccount();
			JSONObject json = new JSONObject();
			json.put("groupCode",groupCode);
			json.put("accountName",account);
			String resp = HttpUtil.createPost(apiSvcUrl)
				.contentType("application/json")
				.body(json.toJSONString())
				.execute()
				.body();
			log.info("resp = "+resp);
		}
	}

	@Override
	public Map<String,Object> syncAccountRoleToUserGroupAccount(String roleAlias){
		// A null alias or one made only of whitespace is rejected before any query.
		if(roleAlias == null || roleAlias.trim().isEmpty()){
			throw new IllegalArgumentException("roleAlias cannot be null or empty");
		}
		List<AccountRoleSyncVO> voList ;
		try{
			voList = baseMapper.getSyncAccountRoleInfo(roleAlias);
		}catch (Exception e){
			// A failed query returns an empty map, not the paged shape built below, so callers
			// must handle both.
			return Collections.emptyMap();
		}
		// A null result is treated like no members, giving a page with an empty items list and
		// counts of 0.
		if(voList == null){
			voList = Collections.emptyList();
		}
		// Collects one account per returned row, in mapper order, with no deduplication.
		List<String> items = voList.stream().map(vo -> vo.getAccount()).collect(Collectors.toList());
		Map<String,Object> resultMap = new HashMap<>();
		// The alias is returned exactly as passed, without the "stuwork-" prefix the HTTP syncs
		// add.
		resultMap.put("groupCode", roleAlias);
		resultMap.put("items", items);
		// The result always claims a single page of size 1000; currentCount and totalCount are
		// both the item count even when it exceeds 1000. For two accounts both counts are 2.
		resultMap.put("pageIndex", 0);
		resultMap.put("pageSize", 1000);
		resultMap.put("currentCount", items.size());
		resultMap.put("pageCount", 1);
		resultMap.put("totalCount", items.size());
		return resultMap;
	}


}
