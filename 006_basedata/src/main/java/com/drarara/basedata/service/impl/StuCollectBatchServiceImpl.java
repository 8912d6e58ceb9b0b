/*
 * Manages student information collection batches, where each batch row owns a list of field rows
 * and a list of approval flow rows, both linked by batchId. getInitField builds an unsaved default
 * batch from the approve_node dictionary and seven field code groups. saveOrUpdate and copy write
 * a batch together with its child rows inside one transaction. The query methods wrap filter
 * values in percent signs for LIKE matching before passing them to the mapper. getTeacherBatchPage
 * picks one of the user's roles and narrows the query to the classes or departments that role
 * covers. It then adds enabled flows, a student total and a completion percentage to each batch
 * row.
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
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.basedata.mapper.StuCollectBatchMapper;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.service.IStuCollectBatchService;
import com.drarara.basedata.vo.StuCollectBatchVO;
import com.drarara.basedata.vo.StudentCollectVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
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
 * 学生信息收集批次 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StuCollectBatchServiceImpl extends BasicServiceImpl<StuCollectBatchMapper, StuCollectBatch> implements IStuCollectBatchService {

	/**
	 * 学生字段
	 */
	private IStuCollectBatchFieldService stuCollectBatchFieldService;

	/**
	 * 批次流程
	 */
	private IStuCollectBatchFlowService stuCollectBatchFlowService;

	/**
	 * 系统接口
	 */
	private ISysClient sysClient;

	/**
	 * 班级（辅导员）接口
	 */
	private IClassTeacherClient classTeacherClient;

	/**
	 * 专业（辅导员）接口
	 */
	private IMajorClient majorClient;

	/**
	 * 院系（院系专职）接口
	 */
	private IDeptManagerClient deptManagerClient;

	/**
	 * Pages batches filtered by the given VO: the page goes to the mapper, and the rows the mapper
	 * returns are set on that same page, which is then returned.
	 */
	@Override
	public IPage<StuCollectBatchVO> selectStuCollectBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {
		//由于模糊查询，需要用到like，在此为batchName添加好%%
		if (StrUtil.isNotBlank(stuCollectBatch.getBatchName())){
			// Changes the caller's VO in place, so a non-blank batchName such as math reaches the
			// mapper as %math%.
			stuCollectBatch.setBatchName("%" + stuCollectBatch.getBatchName() + "%");
		}
		return page.setRecords(baseMapper.selectStuCollectBatchPage(page, stuCollectBatch));
	}

	/**
	 * 获取初始字段
	 *
	 * @return
	 */
	@Override
	public StuCollectBatchVO getInitField() {
		// Builds a template batch that has no id. Only the flow list, when the dictionary has
		// entries, and the field list are filled, and nothing here writes to the database.
		StuCollectBatchVO stuCollectBatchVO = new StuCollectBatchVO();
		// Approval nodes come from the approve_node business dictionary. When that list is null or
		// empty, the flow list is never set on the VO, rather than being set to an empty list.
		List<DictBiz> approve_nodeList = DictBizCache.getList("approve_node");
		if (approve_nodeList != null && !approve_nodeList.isEmpty()) {
			//按照sort升序
			approve_nodeList.sort(Comparator.comparingInt(DictBiz::getSort));
			List<StuCollectBatchFlow> stuCollectBatchFlowList = new ArrayList<>();
			approve_nodeList.forEach(vo -> {
				//获取roleId
				String data = sysClient.getRoleIdByAlias(vo.getDictKey()).getData();
				// Each dictKey is used as a role alias and resolved to a role id. A node whose
				// alias yields a blank id is dropped, so the flow list can be shorter than the
				// dictionary. A non-blank id must be numeric, because Long.valueOf parses it.
				if (StringUtils.isNotBlank(data)) {
					StuCollectBatchFlow stuCollectBatchFlow = new StuCollectBatchFlow();
					stuCollectBatchFlow.setApproveNode(vo.getDictValue());
					stuCollectBatchFlow.setApproveRole(Long.valueOf(data));
					// The dictionary sort value is copied, so the flows keep the ascending
					// approve_node order set by the sort above.
					stuCollectBatchFlow.setSort(vo.getSort());
					stuCollectBatchFlowList.add(stuCollectBatchFlow);
				}
			});
			//存入批次流
			stuCollectBatchVO.setStuCollectBatchFlowList(stuCollectBatchFlowList);
		}

		// Seven field groups are appended in a fixed order and classified 01 to 07: base, contact,
		// family, extra, photo, enrolment and economic data. Each group comes from getFieldByCode
		// with its own code string, and a null or empty group is skipped.
		List<StuCollectBatchField> stuCollectBatchFieldList = new ArrayList<>();
		//先获取基本信息
		List<StuCollectBatchField> baseInfoList = baseMapper.getFieldByCode("student_info_by_collection_oracle");
		if (baseInfoList != null && !baseInfoList.isEmpty()) {
			baseInfoList.forEach(vo -> {
				// Only rows with a non-blank field name get the converted name, the classification
				// and the required flag. A blank-named row is still appended, but it keeps
				// whatever classification and required values the query returned.
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					// Column names become camel-case property names; for example, STU_NAME becomes
					// stuName.
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("01");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(baseInfoList);
		}
		//获取联系信息
		List<StuCollectBatchField> connectionInfoList = baseMapper.getFieldByCode("student_connection_oracle");
		// Contact fields follow the same conversion as the base group, with classification 02.
		if (connectionInfoList != null && !connectionInfoList.isEmpty()) {
			connectionInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("02");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(connectionInfoList);
		}
		//获取家庭信息
		List<StuCollectBatchField> familyInfoList = baseMapper.getFieldByCode("student_family_oracle");
		if (familyInfoList != null && !familyInfoList.isEmpty()) {
			familyInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("03");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(familyInfoList);
		}
		//获取附加信息
		List<StuCollectBatchField> satelliteInfoList = baseMapper.getFieldByCode("student_subinfo_by_collection_oracle");
		if (satelliteInfoList != null && !satelliteInfoList.isEmpty()) {
			satelliteInfoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("04");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(satelliteInfoList);
		}
		//获取学生照片
		List<StuCollectBatchField> studentPhotoList = baseMapper.getFieldByCode("student_photo_oracle");
		// Photo fields are also marked required ("1"), like every other group in this method.
		if (studentPhotoList != null && !studentPhotoList.isEmpty()) {
			studentPhotoList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("05");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentPhotoList);
		}
		//获取学籍信息
		List<StuCollectBatchField> studentEnrolList = baseMapper.getFieldByCode("student_enrol_by_collection_oracle");
		if (studentEnrolList != null && !studentEnrolList.isEmpty()) {
			studentEnrolList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("06");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentEnrolList);
		}
		//获取经济信息
		List<StuCollectBatchField> studentEconomicsList = baseMapper.getFieldByCode("student_economics_by_collection_oracle");
		if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
			studentEconomicsList.forEach(vo -> {
				if (StringUtils.isNotBlank(vo.getFieldName())) {
					//字段转化为属性
					String fieldName = fieldToProperty(vo.getFieldName());
					vo.setFieldName(fieldName);
					//字段分类
					vo.setFieldClassify("07");
					//是否必填
					vo.setIsRequired("1");
				}
			});
			stuCollectBatchFieldList.addAll(studentEconomicsList);
		}
		//存入字段
		stuCollectBatchVO.setStuCollectBatchFieldList(stuCollectBatchFieldList);
		// The field list order is the group order above, and within each group it is the order the
		// mapper returned.
		return stuCollectBatchVO;
	}

	/**
	 * 字段转化属性名
	 *
	 * @param field
	 * @return
	 */
	public String fieldToProperty(String field) {
		// A null column name gives an empty string instead of an exception.
		if (null == field) {
			return "";
		}
		char[] chars = field.toCharArray();
		StringBuffer sb = new StringBuffer();
		// Each underscore is dropped, and the character after it is upper-cased and skipped; every
		// other character is lower-cased. For A__B the first underscore upper-cases the second,
		// which gives a_b. A trailing underscore, as in NAME_, is simply dropped, which gives
		// name.
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '_') {
				int j = i + 1;
				if (j < chars.length) {
					sb.append(StringUtils.upperCase(CharUtils.toString(chars[j])));
					i++;
				}
			} else {
				sb.append(StringUtils.lowerCase(CharUtils.toString(c)));
			}
		}
		return sb.toString();
	}

	/**
	 * 新增或修改
	 * @param stuCollectBatch
	 * @return
	 */
	@Transactional
	@Override
	public boolean saveOrUpdate(StuCollectBatchVO stuCollectBatch) {
		// The current user supplies the creator id and tenant id that are stamped on every child
		// row written below.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = false;
		boolean isSuccess1 = false;
		boolean isSuccess2 = false;
		// An empty id means a new batch. Otherwise the batch row is updated and all of its field
		// and flow rows are replaced.
		if (Func.isEmpty(stuCollectBatch.getId())) {
			// isSuccess holds the insert result, and the child rows below are linked by the id
			// found on the VO after this save.
			isSuccess = save(stuCollectBatch);
		} else {
			boolean updateById = updateById(stuCollectBatch);
			if (updateById){
				// For id 42 the cleared key is basedata:studentCollect::batchFieldList:42. It is
				// cleared before the field rows for this batch are deleted and rewritten.
				String redisKey = "basedata:studentCollect".concat("::").concat("batchFieldList:").concat(stuCollectBatch.getId()+"");
				RedisCacheUtils.clearOne(redisKey);
				//删除已有的字段
				stuCollectBatchFieldService.remove(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, stuCollectBatch.getId()));
				// The field deletion result is ignored; isSuccess1 only records that updateById
				// succeeded.
				isSuccess1 = true;
				//删除以前的流程节点
				isSuccess2 = stuCollectBatchFlowService.remove(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, stuCollectBatch.getId()));
			}
		}
		// On update, fields are saved again once the row update succeeded, whether or not the
		// removal above deleted any rows.
		if (isSuccess || isSuccess1) {
			//保存字段
			if (stuCollectBatch.getStuCollectBatchFieldList() != null && !stuCollectBatch.getStuCollectBatchFieldList().isEmpty()) {
				// Every field row is stamped with the batch id, creator, current time, tenant and
				// isDeleted 0 before the batch insert.
				stuCollectBatch.getStuCollectBatchFieldList().forEach(vo -> {
					vo.setBatchId(stuCollectBatch.getId());
					vo.setCreateUser(currentUser.getUserId());
					vo.setCreateTime(DateUtil.now());
					vo.setTenantId(currentUser.getTenantId());
					vo.setIsDeleted(0);
				});
				// isSuccess now holds the field insert result, which also decides whether the flow
				// step below runs.
				isSuccess = stuCollectBatchFieldService.saveBatch(stuCollectBatch.getStuCollectBatchFieldList());
			}
		}
		// Flows are saved if the last step succeeded or, on update, if the flow removal returned
		// true. Example: an update with no field list leaves isSuccess false, so flows are
		// rewritten only when isSuccess2 is true.
		if (isSuccess || isSuccess2) {
			//保存流程节点
			if (stuCollectBatch.getStuCollectBatchFlowList() != null && !stuCollectBatch.getStuCollectBatchFlowList().isEmpty()) {
				stuCollectBatch.getStuCollectBatchFlowList().forEach(stuCollectBatchFlow -> {
					stuCollectBatchFlow.setBatchId(stuCollectBatch.getId());
					stuCollectBatchFlow.setCreateUser(currentUser.getUserId());
					stuCollectBatchFlow.setCreateTime(DateUtil.now());
					stuCollectBatchFlow.setTenantId(currentUser.getTenantId());
					stuCollectBatchFlow.setIsDeleted(0);
				});
				isSuccess = stuCollectBatchFlowService.saveBatch(stuCollectBatch.getStuCollectBatchFlowList());
			}
		}
		// Returns the result of the last write that ran, or false when updateById failed. Because
		// the method is transactional, a runtime exception from any step rolls back every write
		// made here.
		return isSuccess;
	}

	/**
	 * 复制批次
	 * @param id
	 * @return
	 */
	@Transactional
	@Override
	public boolean copy(Long id) {
		// Copies a batch under a new id together with its flow and field rows. A missing source id
		// raises ServiceException before anything is written.
		BladeUser currentUser = SecureUtil.getUser();
		StuCollectBatch stuCollectBatch = getById(id);
		if (stuCollectBatch == null){
			throw new ServiceException("根据id未找到批次信息");
		}
		//生成主键id
		Long copyId = IdWorker.getId();
		// The key is generated up front so that the copied child rows can reference copyId
		// directly, without reading it back after save.
		stuCollectBatch.setId(copyId);
		//copy出来的名字在原名字后面加上_copy
		stuCollectBatch.setBatchName(stuCollectBatch.getBatchName() + "_" + "copy");
		//清空起止时间
		stuCollectBatch.setStartTime(null);
		// The start and end times are cleared, so the copy starts without a collection window; for
		// example, Spring batch becomes Spring batch_copy.
		stuCollectBatch.setEndTime(null);
		//重置创建信息
		stuCollectBatch.setCreateUser(currentUser.getUserId());
		stuCollectBatch.setCreateTime(DateUtil.now());
		stuCollectBatch.setUpdateTime(null);
		// The update fields are cleared, so the copy carries only the new creator and creation
		// time.
		stuCollectBatch.setUpdateUser(null);
		//插入批次信息
		save(stuCollectBatch);
		//获取批次原流程信息节点
		List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, id));
		// Every flow row of the source batch is read, enabled or not, and re-inserted under copyId
		// with its id cleared, so the copies do not reuse the source rows' ids.
		if (stuCollectBatchFlowList != null && !stuCollectBatchFlowList.isEmpty()){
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
		//获取批次原字段信息
		List<StuCollectBatchField> stuCollectBatchFieldList = stuCollectBatchFieldService.list(Wrappers.<StuCollectBatchField>lambdaQuery().eq(StuCollectBatchField::getBatchId, id));
		// Field rows are copied in the same way as the flows: id cleared, linked to copyId, and
		// the creation info reset.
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
		// Returns true whenever no exception was thrown; the results of save and saveBatch are not
		// checked.
		return Boolean.TRUE;
	}

	/**
	 * 获取数据（角色）
	 * @param roleId
	 * @return
	 */
	@Override
	public List<StuCollectBatchVO> getListByRoleId(String roleId) {
		// Passes the role id string straight to the mapper, with no LIKE wrapping.
		return baseMapper.getListByRoleId(roleId);
	}

	/**
	 * 获取数据（辅导员主任辅导员会用）
	 * @param stuCollectBatch
	 * @return
	 */
	@Override
	public List<StuCollectBatchVO> getList(StuCollectBatchVO stuCollectBatch) {
		//由于模糊查询，需要用到like，在此为deptIds、grade、traininglEVELS添加好%%
		if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())){
			// The dept id, grade and training level are wrapped in percent signs on the caller's
			// VO; for example, grade 2021 becomes %2021%.
			stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getGrade())){
			stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())){
			stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
		}
		// The mapper's page query is reused here with a null page argument, and the result is
		// returned as a plain list.
		return baseMapper.getTeacherBatchPage(null, stuCollectBatch);
	}

	/**
	 * 获取分页数据（辅导员主任辅导员会用）
	 * @param stuCollectBatchVO
	 * @return
	 */
	@Override
	public IPage<StuCollectBatchVO> getTeacherBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatchVO) {
		//获取用户信息
		BladeUser currentUser = SecureUtil.getUser();
		// Starts empty, so a department manager with no managed departments gets an empty page.
		List<StuCollectBatchVO> stuCollectBatchList = new ArrayList<>();
		if (currentUser != null){
			// roleId stays blank unless there is a single role or a headmaster or tutor role is
			// found. A blank roleId means no approveRole filter is set below.
			String roleId = "";
			String roleAlias = "";
			// These lists are filled in the role branches and reused later to scope each batch's
			// student count.
			List<Long> classIdList = new ArrayList<>();
			List<Long> deptIdList = new ArrayList<>();
			//多角色中选用其中一个角色，办理事务
			if (currentUser.getRoleId().contains(",")){
				// With several roles, the first headmaster or tutor role wins. If none matches,
				// roleId stays blank and roleAlias is dept_manager when the user holds it, else the
				// alias of the last role checked, and that alias decides the branch below.
				String[] splits = currentUser.getRoleId().split(",");
				for (int i = 0; i < splits.length; i++) {
					//根据id获取角色别名
					String alias = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
					if (!"dept_manager".equals(roleAlias)){
						roleAlias = alias;
					}
					if ("headmaster".equals(alias) || "tutor".equals(alias)){
						roleAlias = alias;
						roleId = splits[i];
						break;
					}
				}
			}else {
				//获取当前角色
				roleId = currentUser.getRoleId();
				//根据id获取角色别名
				roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
			}
			//当前角色为辅导员或班主任
			if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
				List<Long> deptIds = new ArrayList<>();
				List<Integer> gradedS = new ArrayList<>();
				List<String> trainingLevels = new ArrayList<>();
				//获取所带班级
				List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
				// A headmaster or tutor with no classes gets a ServiceException instead of an
				// empty page.
				if (classList == null || classList.isEmpty()){
					throw new ServiceException("该辅导员没有带班信息！");
				}
				for (com.drarara.basedata.entity.Class c : classList){
					classIdList.add(c.getId());
					// Dept ids and grades are deduplicated by comparing their string forms, so two
					// classes in dept 10 add 10 only once.
					if (deptIds.stream().noneMatch(deptId -> deptId.toString().equals(c.getDeptId().toString()))){
						deptIds.add(c.getDeptId());
					}
					if (gradedS.stream().noneMatch(graded -> graded.toString().equals(c.getGrade().toString()))){
						gradedS.add(c.getGrade());
					}
					//根据专业id获取专业信息
					Major major = majorClient.getMajorById(c.getMajorId()).getData();
					// Each class costs one remote major lookup. A missing major adds no training
					// level, and levels are deduplicated with equals.
					if (major != null && trainingLevels.stream().noneMatch(trainingLevel -> trainingLevel.equals(major.getMajorLevel()))){
						trainingLevels.add(major.getMajorLevel());
					}
				}
				// The teacher filter combines the departments, grades and training levels of all
				// the user's classes with the class ids themselves.
				stuCollectBatchVO.setDeptIds(deptIds);
				stuCollectBatchVO.setGradedS(gradedS);
				stuCollectBatchVO.setTrainingLevels(trainingLevels);
				stuCollectBatchVO.setClassIds(classIdList);
				// approveRole is set only when a concrete role id was chosen.
				if (StrUtil.isNotBlank(roleId)){
					stuCollectBatchVO.setApproveRole(roleId);
				}
				stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
			}else if ("dept_manager".equals(roleAlias)){
				//当前角色为院系专职
				//获取所管理的院系
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
				// If the manager has no departments, no query runs and the page gets the empty
				// list.
				if (deptList != null && !deptList.isEmpty()){
					deptList.forEach(vo -> {
						if (deptIdList.stream().noneMatch(deptId -> deptId.toString().equals(vo.getId().toString()))){
							deptIdList.add(vo.getId());
						}
					});
					if (StrUtil.isNotBlank(roleId)){
						stuCollectBatchVO.setApproveRole(roleId);
					}
					stuCollectBatchVO.setDeptIds(deptIdList);
					stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
				}
			}else {
				if (StrUtil.isNotBlank(roleId)){
					stuCollectBatchVO.setApproveRole(roleId);
				}
				// Any other role queries with only the caller's filters, plus the role id when one
				// is known.
				stuCollectBatchList = baseMapper.getTeacherBatchPage(page, stuCollectBatchVO);
			}
			//获取批次流程信息
			if (stuCollectBatchList != null && !stuCollectBatchList.isEmpty()){
				for (StuCollectBatchVO vo : stuCollectBatchList){
					//获取批次流程信息
					List<StuCollectBatchFlow> stuCollectBatchFlowList = stuCollectBatchFlowService.list(Wrappers.<StuCollectBatchFlow>lambdaQuery().eq(StuCollectBatchFlow::getBatchId, vo.getId()).eq(StuCollectBatchFlow::getIsEnable, 1));
					vo.setStuCollectBatchFlowList(stuCollectBatchFlowList);
					//获取学生总数与填报人数
					StudentCollectVO studentCollect = new StudentCollectVO();
					//根据当前角色设置相对应的信息
					if ("dept_manager".equals(roleAlias)){
						// The count is scoped by the same ids used for the batch query: department
						// ids for a manager, class ids for a headmaster or tutor, and nothing
						// extra for any other role.
						studentCollect.setDeptIdList(deptIdList);
					}else if ("headmaster".equals(roleAlias) || "tutor".equals(roleAlias)){
						studentCollect.setClassIdList(classIdList);
					}
					// The batch's own dept, grade and training level strings also narrow the
					// count.
					studentCollect.setDeptIdS(vo.getDeptId());
					studentCollect.setGradeS(vo.getGrade());
					studentCollect.setTrainingLevelS(vo.getTrainingLevel());
					//获取学生总数
					Integer sumPeople = baseMapper.getSumPeople(studentCollect);
					vo.setSumPeople(sumPeople);
					//计算完整率
					if (sumPeople != 0){
						// With zero students the percent stays unset. Example: 3 filled out of 8
						// gives 0.375, times 100 is 37.5 after half-up rounding to two places, and
						// it is stored as the string 37.5.
						String v = new BigDecimal(vo.getFilledPeople().doubleValue() / sumPeople).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+ "";
						vo.setPercent(v);
					}
				}
			}
			// The enriched rows are set on the page that was passed in, and that page is returned.
			return page.setRecords(stuCollectBatchList);
		}else {
			// With no logged-in user the call fails instead of returning an empty page.
			throw new ServiceException("获取用户信息失败！");
		}
	}


	/**
	 * 获取分页数据（学生用）
	 * @param stuCollectBatch
	 * @return
	 */
	@Override
	public IPage<StuCollectBatchVO> getStudentBatchPage(IPage<StuCollectBatchVO> page, StuCollectBatchVO stuCollectBatch) {
		//由于模糊查询，需要用到like，在此为deptIds、grade、traininglEVELS添加好%%
		if (StrUtil.isNotBlank(stuCollectBatch.getDeptId())){
			// Uses the same in-place LIKE wrapping as getList, but the page is passed on to the
			// student query.
			stuCollectBatch.setDeptId("%" + stuCollectBatch.getDeptId() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getGrade())){
			stuCollectBatch.setGrade("%" + stuCollectBatch.getGrade() + "%");
		}
		if (StrUtil.isNotBlank(stuCollectBatch.getTrainingLevel())){
			stuCollectBatch.setTrainingLevel("%" + stuCollectBatch.getTrainingLevel() + "%");
		}
		return page.setRecords(baseMapper.getStudentBatchPage(page, stuCollectBatch));
	}

	/**
	 * 获取学生总人数
	 * @param studentCollect
	 * @return
	 */
	@Override
	public Integer getSumPeople(StudentCollectVO studentCollect) {
		// Delegates to the same count query that getTeacherBatchPage runs for each batch.
		return baseMapper.getSumPeople(studentCollect);
	}
}
