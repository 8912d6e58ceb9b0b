/*
 * Manages student information collection batches: paging and listing them, building a default
 * template of approval steps and fields, saving or copying a batch with its child rows, working
 * out headcounts and fill rates for a teacher's view, and starting a to-do message task. Field and
 * flow child rows live in their own tables and point back through a batch id, so save and copy
 * must know the batch id before they write children. On update, saveOrUpdate deletes and
 * re-inserts the children and clears the cached field list for that batch. getTeacherBatchPage
 * resolves the caller's role alias through the system client, and that alias decides which class
 * or department scope filters both the batch query and the headcounts.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.entity.StuCollectMessage;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.mapper.StuCollectBatchMapper;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.service.IStuCollectMessageService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.threads.SendMessageThread;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生信息采集批次定义 服务实现类
 *
 */
@Service
public class StuCollectBatchServiceImpl extends BasicServiceImpl<StuCollectBatchMapper, StuCollectBatch> implements IStuCollectBatchService {

	/**
	 * Set by the constructor, like the next four fields, and used to write and read a batch's
	 * field and flow child rows.
	 */
	private IStuCollectBatchFieldService stuCollectBatchFieldService;

	private IStuCollectBatchFlowService stuCollectBatchFlowService;

	/**
	 * Remote system client, used to turn dictionary keys into role ids and role ids into role
	 * aliases.
	 */
	private ISysClient sysClient;

	private IClassTeacherClient classTeacherClient;

	/**
	 * Remote lookup of the departments a manager-type user manages, used in getTeacherBatchPage.
	 */
	private IDeptManagerClient deptManagerClient;

	/**
	 * Gives the classes a headmaster or tutor teaches, which scope that user's batches and
	 * headcounts.
	 */
	private final IClassTeacherService classTeacherService;

	/**
	 * Unlike the constructor-set collaborators, this field and the next are injected after
	 * construction and are only handed to the message task.
	 */
	@Autowired
	private IStudentService studentService;

	@Autowired
	private IStuCollectMessageService stuCollectMessageService;




	@Override
	public IPage<StuCollectBatchVO> selectStuCollectBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {
		// Wraps the name in wildcards for a LIKE match, for example "2023" becomes "%2023%". The
		// caller's VO is changed in place.
		if(StrUtil.isNotBlank(stuCollectBatch.getBatchName())){
			stuCollectBatch.setBatchName("%" + stuCollectBatch.getBatchName() + "%");
		}
		// The mapper's rows become the records of the page that was passed in.
		return page.setRecords(baseMapper.selectStuCollectBatchPage(page, stuCollectBatch));
	}

	@Override
	public StuCollectBatchVO getInitField() {
		// Returns an unsaved template: flow steps come from the "approve_node" dictionary, and
		// field rows come from ten field groups.
		StuCollectBatchVO stuCollectBatchVO = new StuCollectBatchVO();
		List<DictBiz> approve_nodeList = DictBizCache.getList("approve_node");
		if(approve_nodeList != null && !approve_nodeList.isEmpty()){
			// Sorting by the dictionary sort value sets the order of the flow steps, which also
			// keep that value as their own sort.
			approve_nodeList.sort(Comparator.comparingInt(DictBiz::getSort));
			List<StuCollectBatchFlow> stuCollectBatchFlowList = new ArrayList<>();
			approve_nodeList.forEach(vo -> {
				// Makes one remote call per node. A node whose key maps to no role id is left out
				// of the template.
				String roleId = sysClient.getRoleIdByAlias(vo.getDictKey()).getData();
				if (StringUtils.isNotBlank(roleId)){
					StuCollectBatchFlow stuCollectBatchFlow = new StuCollectBatchFlow();
					stuCollectBatchFlow.setApproveNode(vo.getDictValue());
					// Long.valueOf throws NumberFormatException if the role id returned is not
					// numeric.
					stuCollectBatchFlow.setApproveRole(Long.valueOf(roleId));
					stuCollectBatchFlow.setSort(vo.getSort());
					stuCollectBatchFlowList.add(stuCollectBatchFlow);
				}
			});
			// If the dictionary is null or empty, the flow list is never set on the VO.
			stuCollectBatchVO.setStuCollectBatchFlowList(stuCollectBatchFlowList);
		}

		List<StuCollectBatchField> stuCollectBatchFieldList = new ArrayList<>();
		// Each of the ten groups gets the same treatment: names become camelCase, classify is set
		// to "01" up to "10" in query order, and each field is marked required "1". Rows with a
		// blank field name are still added, but with none of these values set.
		List<StuCollectBatchField> baseInfoList = baseMapper.getFieldByCode("student_info_by_collection_oracle");
		if(baseInfoList != null && !baseInfoList.isEmpty()){
			baseInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("01");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(baseInfoList);
		}
		List<StuCollectBatchField> connectionInfoList = baseMapper.getFieldByCode("student_connection_oracle");
		if(connectionInfoList != null && !connectionInfoList.isEmpty()){
			connectionInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("02");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(connectionInfoList);
		}
		List<StuCollectBatchField> familyInfoList = baseMapper.getFieldByCode("student_family_oracle");
		if(familyInfoList != null && !familyInfoList.isEmpty()){
			familyInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("03");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(familyInfoList);
		}
		List<StuCollectBatchField> satelliteInfoList = baseMapper.getFieldByCode("student_subinfo_by_collection_oracle");
		if(satelliteInfoList != null && !satelliteInfoList.isEmpty()){
			satelliteInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("04");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(satelliteInfoList);
		}
		List<StuCollectBatchField> studentPhotoList = baseMapper.getFieldByCode("student_photo_oracle");
		if(studentPhotoList != null && !studentPhotoList.isEmpty()){
			studentPhotoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("05");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentPhotoList);
		}
		List<StuCollectBatchField> studentEnrolList = baseMapper.getFieldByCode("student_enrol_by_collection_oracle");
		if(studentEnrolList != null && !studentEnrolList.isEmpty()){
			studentEnrolList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("06");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentEnrolList);
		}
		List<StuCollectBatchField> studentEconomicsList = baseMapper.getFieldByCode("student_economics_by_collection_oracle");
		if(studentEconomicsList != null && !studentEconomicsList.isEmpty()){
			studentEconomicsList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("07");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentEconomicsList);
		}
		List<StuCollectBatchField> studentEduList = baseMapper.getFieldByCode("student_edu_by_collection_oracle");
		if(studentEduList != null && !studentEduList.isEmpty()){
			studentEduList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("08");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentEduList);
		}
		List<StuCollectBatchField> studentWorkList = baseMapper.getFieldByCode("student_work_by_collection_oracle");
		if(studentWorkList != null && !studentWorkList.isEmpty()){
			studentWorkList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("09");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentWorkList);
		}
		List<StuCollectBatchField> studentPreHonorList = baseMapper.getFieldByCode("student_pre_honor_by_collection_oracle");
		if(studentPreHonorList != null && !studentPreHonorList.isEmpty()){
			studentPreHonorList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())){
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					vo.setFieldClassify("10");
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentPreHonorList);
		}
		stuCollectBatchVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
		return stuCollectBatchVO;
	}
	//转驼峰
	public String fieldToProperty(String field) {
		// A null name gives an empty string instead of an exception.
		if (null == field) {
			return "";
		}
		// Each underscore is dropped and the next character is upper-cased, while all other
		// characters are lower-cased. For example, "STU_NAME" gives "stu" then "N" then "ame", so
		// "stuName". A trailing underscore is just dropped, so "A_" gives "a".
		char[] chars = field.toCharArray();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '_') {
				int j = i+1;
				if (j < chars.length) {
					sb.append(StringUtils.upperCase(CharUtils.toString(chars[j])));
					// This skips the character already upper-cased. So in "A__B" the second
					// underscore is appended as itself and the result is "a_b".
					i++;
				}
			} else {
				sb.append(StringUtils.lowerCase(CharUtils.toString(c)));
			}
		}
		return sb.toString();
	}
	@Override
	@Transactional
	public boolean saveOrUpdate(StuCollectBatchVO stuCollectBatch) {
		// The current user supplies the creator and tenant written on every child row below.
		BladeUser currentUser = SecureUtil.getUser();
		// isSuccess tracks the latest insert step, isBatchUpdated records that the batch row was
		// updated, and isFlowRemoved whether old flow rows existed to be removed. On update isSuccess stays false unless a
		// child saveBatch runs, so an update that saves no child rows returns false.
		boolean isSuccess = false,isBatchUpdated = false,isFlowRemoved = false;
		if(Func.isEmpty(stuCollectBatch.getId())){
			// The child rows below take the batch id from this entity after the save, so they
			// depend on the save having set it.
			isSuccess = this.save(stuCollectBatch);
		}else{
			// If no row is updated, the cache, old children and new children are all left alone
			// and the method returns false.
			if (updateById(stuCollectBatch)){
				// The key joins the collect cache prefix, the separator and the field-list
				// constant, with the batch id appended directly.
				String redisKey = CacheConstant.STUDENT_COLLECT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_COLLECT_BATCH_FIELD_LIST).concat(stuCollectBatch.getId()+"");
				// Evicting this entry makes the next reader load the new field rows instead of the
				// cached old ones.
				RedisCacheUtils.clearOne(redisKey);
				// Old field rows are deleted before the incoming list is inserted, so an update
				// replaces the whole field set.
				stuCollectBatchFieldService.remove(Wrappers.<StuCollectBatchField>lambdaQuery()
					.eq(StuCollectBatchField::getBatchId, stuCollectBatch.getId()));
				isBatchUpdated = true;
				// If the batch had no flow rows, this returns false. New flows are then inserted
				// only if the field save set isSuccess, so an update with no fields and no prior
				// flows inserts no flows.
				isFlowRemoved = stuCollectBatchFlowService.remove(Wrappers.<StuCollectBatchFlow>lambdaQuery()
					.eq(StuCollectBatchFlow::getBatchId, stuCollectBatch.getId()));
			}
		}
		// On update, fields are inserted once the batch row update succeeded. On
		// insert they follow a successful batch save. A null or empty field list inserts nothing.
		if ((isSuccess||isBatchUpdated) && stuCollectBatch.getStuCollectBatchFieldList() != null && !stuCollectBatch.getStuCollectBatchFieldList().isEmpty()){
			// Stamps the batch id, creator, time, tenant and not-deleted flag on each incoming
			// row. The row ids are left as the caller sent them.
			stuCollectBatch.getStuCollectBatchFieldList().forEach(vo -> {
				vo.setBatchId(stuCollectBatch.getId());
				vo.setCreateUser(currentUser.getUserId());
				vo.setCreateTime(DateUtil.now());
				vo.setTenantId(currentUser.getTenantId());
				vo.setIsDeleted(0);
			});
			isSuccess = stuCollectBatchFieldService.saveBatch(stuCollectBatch.getStuCollectBatchFieldList());
		}
		// This runs after the field insert, so isSuccess here is the result of that insert, or of
		// the batch save if no fields were sent.
		if ((isSuccess||isFlowRemoved) && stuCollectBatch.getStuCollectBatchFlowList() != null && !stuCollectBatch.getStuCollectBatchFlowList().isEmpty()){
			stuCollectBatch.getStuCollectBatchFlowList().forEach(stuCollectBatchFlow -> {
				stuCollectBatchFlow.setBatchId(stuCollectBatch.getId());
				stuCollectBatchFlow.setCreateUser(currentUser.getUserId());
				stuCollectBatchFlow.setCreateTime(DateUtil.now());
				stuCollectBatchFlow.setTenantId(currentUser.getTenantId());
				stuCollectBatchFlow.setIsDeleted(0);
			});
			isSuccess = stuCollectBatchFlowService.saveBatch(stuCollectBatch.getStuCollectBatchFlowList());
		}
		// Returns the result of the last step that ran, not the result of every step combined.
		return isSuccess;
	}


	public StuCollectBatchServiceImpl(IStuCollectBatchFieldService stuCollectBatchFieldService, IStuCollectBatchFlowService stuCollectBatchFlowService, ISysClient sysClient, IClassTeacherClient classTeacherClient, IDeptManagerClient deptManagerClient, IClassTeacherService classTeacherService) {
		this.stuCollectBatchFieldService = stuCollectBatchFieldService;
		this.stuCollectBatchFlowService = stuCollectBatchFlowService;
		this.sysClient = sysClient;
		this.classTeacherClient = classTeacherClient;
		this.deptManagerClient = deptManagerClient;
		this.classTeacherService = classTeacherService;
	}

	@Override
	@Transactional
	public boolean copy(Long id) {
		BladeUser currentUser = SecureUtil.getUser();
		// A missing id ends in a ServiceException, which rolls back the transaction.
		StuCollectBatch stuCollectBatch = getById(id);
		if (stuCollectBatch == null){
			throw new ServiceException("根据id未找到批次信息");
		}
		// The new id is made up front so the copied child rows can point at it before the batch
		// save returns.
		Long copyId = IdWorker.getId();
		stuCollectBatch.setId(copyId);
		// The loaded entity is reused, so every other column carries over. The name gets a suffix,
		// for example "Fall" becomes "Fall_copy", and the collection window is cleared.
		stuCollectBatch.setBatchName(stuCollectBatch.getBatchName()+"_"+"copy");
		stuCollectBatch.setStartTime(null);
		stuCollectBatch.setEndTime(null);
		stuCollectBatch.setCreateUser(currentUser.getUserId());
		stuCollectBatch.setCreateTime(DateUtil.now());
		stuCollectBatch.setUpdateTime(null);
		stuCollectBatch.setUpdateUser(null);
		// The result of the save is not checked, and the child rows are copied either way.
		save(stuCollectBatch);
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, id));
		if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
			stuCollectBatchFlowList.forEach(stuCollectBatchFlow -> {
				// Clearing the id lets saveBatch give new ids instead of writing over the source
				// rows.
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
		// The source field rows are copied the same way as the flows, pointing at copyId with
		// fresh audit columns.
		List<StuCollectBatchField> stuCollectBatchFieldList = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, id));
		if (stuCollectBatchFieldList != null && !stuCollectBatchFieldList.isEmpty()){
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
		// Returns true whenever no exception was thrown, whatever the save calls returned.
		return Boolean.TRUE;
	}

	@Override
	public List<StuCollectBatchVO> getListByRoleId(String roleId) {
		// Passes the role id straight to the mapper query.
		return this.baseMapper.getListByRoleId(roleId);
	}

	@Override
	public List<StuCollectBatchVO> getList(StuCollectBatchVO stuCollectBatch) {
		// All three filters are wrapped for LIKE matching, for example grade "2022" becomes
		// "%2022%". The caller's VO is changed.
		if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())){
			stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getGrade())){
			stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())){
			stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
		}
		// Calls the same query as the teacher page, but with no page object.
		return baseMapper.getTeacherBatchPage(null,stuCollectBatch);
	}

	@Override
	public IPage<StuCollectBatchVO> getTeacherBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatchVO) {
		// A null user is rejected with the ServiceException at the end of this method.
		BladeUser currentUser = SecureUtil.getUser();
		List<StuCollectBatchVO> stuCollectBatchList = new ArrayList<>();
		if (currentUser != null){
			String  roleId = "";
			String roleAlias = "";
			List<Long> deptIdList = new ArrayList<>();
			List<Long> classIdList = new ArrayList<>();
			// With several roles, the first one whose alias is headmaster or tutor becomes roleId.
			// If none matches, roleId stays blank and roleAlias takes a manager alias the user
			// holds, else the alias of the last role checked, which then picks the branch below.
			if (currentUser.getRoleId().contains(",")){
				String[] splits = currentUser.getRoleId().split(",");
				String managerAlias = "";
				for (int i = 0; i < splits.length ; i++) {
					// Makes one remote call per role id. Long.valueOf throws on an id that is not
					// numeric.
					roleAlias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
					if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
						roleId = splits[i];
						break;
					}
					if ("dept_manager".equals(roleAlias) || ("College Student Work Office").equals(roleAlias) || ("College leaders").equals(roleAlias)){
						managerAlias = roleAlias;
					}
				}
				if (StrUtil.isBlank(roleId) && StrUtil.isNotBlank(managerAlias)){
					roleAlias = managerAlias;
				}
			}else {
				// With a single role, its id is always used as the approval-role filter, whatever
				// its alias is.
				roleId = currentUser.getRoleId();
				roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
			}
			if (StrUtil.isNotBlank(roleId)){
				// The approval-role filter is only set when a role id was chosen. A multi-role
				// manager gets no such filter.
				stuCollectBatchVO.setApproveRole(roleId);
			}
			if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
				List<Long> deptIds = new ArrayList<>();
				//根据教职工id查询出班级信息
				List<com.drarara.basedata.entity.Class> classList = classTeacherService.selectClassListByTeacherId(currentUser.getUserId());
				// A headmaster or tutor with no classes gets an error instead of an empty page.
				if(classList == null || classList.isEmpty()){
					throw new ServiceException("该辅导员没有带班信息！");
				}else{
					for (com.drarara.basedata.entity.Class c : classList) {
						classIdList.add(c.getId());
						// Department ids are deduplicated by comparing their string forms. For
						// example, classes in departments 5, 5 and 7 give [5, 7].
						if (deptIds.stream().noneMatch(deptId -> deptId.toString().equals(c.getDeptId().toString()))){
							deptIds.add(c.getDeptId());
						}
					}
				}
				// The training levels and grades of the teacher's classes are added as filters
				// together with the class and department ids.
				List<String> trainingLevelList = baseMapper.getTrainingLevelByClassId(classIdList);
				List<Integer> gradeList = baseMapper.getGradeByClassId(classIdList);
				stuCollectBatchVO.setDeptIds(deptIds);
				stuCollectBatchVO.setGradedS(gradeList);
				stuCollectBatchVO.setTrainingLevels(trainingLevelList);
				stuCollectBatchVO.setClassIds(classIdList);
				stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
			}else if("dept_manager".equals(roleAlias) || ("College Student Work Office").equals(roleAlias) || ("College leaders").equals(roleAlias)) {
				//如果该老师是administrative时，则只需要获取这个老师所管理的部门即可
				Long teacherId = currentUser.getUserId();
				// If the client response is null, no query runs and the page comes back with an
				// empty list.
				R<List<Long>> managerDeptId = deptManagerClient.getManagerDeptIdByTeacherId(teacherId);
				if(managerDeptId != null){
					deptIdList = managerDeptId.getData();
					stuCollectBatchVO.setDeptIds(deptIdList);
					stuCollectBatchList = baseMapper.getTeacherBatchPage(page,stuCollectBatchVO);
				}
			}else {
				// Any other alias runs the query with only the filters the caller sent, plus the
				// approval role if one was set.
				stuCollectBatchList = baseMapper.getTeacherBatchPage(page,stuCollectBatchVO);
			}
			if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
				for (StuCollectBatchVO vo : stuCollectBatchList) {
					// Runs one query per batch, loading only flow steps whose enable flag is 1.
					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, vo.getId()).eq(StuCollectBatchFlow::getIsEnable,1));
					vo.setStuCollectBatchFlowList(stuCollectBatchFlowList);
					//根据专业，年级，层次查出人数
					StudentCollectVO studentCollect = new StudentCollectVO();
					// The headcount uses the same department or class scope as the batch query, so
					// it counts only students this user can see.
					if("dept_manager".equals(roleAlias) || ("College Student Work Office").equals(roleAlias) || ("College leaders").equals(roleAlias)){
						studentCollect.setDeptIdList(deptIdList);
					}else if("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
						studentCollect.setClassIdList(classIdList);
					}
					studentCollect.setDeptIdS(vo.getDeptId());
					studentCollect.setGradeS(vo.getGrade());
					studentCollect.setTrainingLevelS(vo.getTrainingLevel());
					// Full-width commas are turned into ASCII commas before splitting, so "1，2"
					// becomes ["1", "2"].
					String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
					if (StringUtil.isNotBlank(status)) {
						studentCollect.setStatusList(Func.toStrList(status.replaceAll("，", ",")));
					}
					Integer sumPeople = baseMapper.getSumPeople(studentCollect);
					vo.setSumPeople(sumPeople);
					// The percentage is rounded half-up to two places. For example, 37 filled out
					// of 120 gives 30.83. Since doubleValue is turned into a string, 25 out of 50
					// shows as "50.0". With a headcount of zero the percent is not set.
					if (sumPeople != 0){
						vo.setPercent(new BigDecimal((double)vo.getFilledPeople()/sumPeople).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()+ "");
					}
				}
			}
			// The records are replaced with this list, including the case where no batches were
			// found.
			return page.setRecords(stuCollectBatchList);
		}else {
			throw new ServiceException("获取用户信息失败！");
		}
	}

	@Override
	public IPage<StuCollectBatchVO> getStudentBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {
		// Uses the same in-place wildcard wrapping as getList.
		if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())){
			stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getGrade())){
			stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())){
			stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
		}
		// The mapper gets no page object, so the records are not limited to a page by this code.
		return page.setRecords(baseMapper.getStudentBatchPage(stuCollectBatch));
	}

	@Override
	public Integer getSumPeople(StudentCollectVO studentCollect) {
		// Applies the same status normalisation as getTeacherBatchPage before counting students.
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			studentCollect.setStatusList(Func.toStrList(status.replaceAll("，", ",")));
		}
		return baseMapper.getSumPeople(studentCollect);
	}

	@Override
	public List<String> getTrainingLevelByClassId(List<Long> classIdList) {
		// Passes through to the mapper. getTeacherBatchPage calls the mapper method directly
		// instead of this one.
		return baseMapper.getTrainingLevelByClassId(classIdList);
	}

	@Override
	public List<Integer> getGradeByClassId(List<Long> classIdList) {
		return baseMapper.getGradeByClassId(classIdList);
	}

	/**
	 * 根据工号查询角色id
	 *
	 * @param teacherNo 工号
	 * @return 角色id
	 */
	@Override
	public String getRoleIdByAccount(String teacherNo) {
		return baseMapper.getRoleIdByAccount(teacherNo);
	}

	/**
	 * 发送待办消息
	 */
	@Override
	public boolean sendTodoMessage(StuCollectBatchVO stuCollectBatch) {

		// An unknown batch id returns false and starts no task.
		StuCollectBatch batch = this.getById(stuCollectBatch.getId());

		if (batch != null) {
			// Each call creates its own pool with two threads, but only one task is submitted to
			// it.
			ExecutorService executorService = Executors.newFixedThreadPool(2);

			// The message holds only the batch id, and the task also receives the batch and the
			// two services.
			StuCollectMessage stuCollectMessage = new StuCollectMessage();

			stuCollectMessage.setBatchId(batch.getId());
			try {
				executorService.submit(new SendMessageThread(stuCollectMessage, stuCollectMessageService, batch, studentService));

			} catch (Exception e) {
				// Only exceptions from submitting the task are caught here. An exception inside
				// the task stays in its Future, which is not kept.
				e.printStackTrace();
			}
			// shutdown lets the task finish without waiting for it, so true means the task was
			// started, not that messages were sent.
			executorService.shutdown();
			return true;
		}

		return false;
	}
}
